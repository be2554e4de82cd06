/*
 * Creates and immediately shows a Toast in one call.
 */
package com.melnolia.wanwanyou.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}
}
