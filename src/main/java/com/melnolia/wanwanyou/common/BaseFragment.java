/*
 * Base for fragments shown in MainActivity, keeping the host from onAttach for tab bar calls and
 * intent2Activity.
 */
package com.melnolia.wanwanyou.common;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.melnolia.wanwanyou.MainActivity;

/**
 * 所有Fragment的基类
 */
public class BaseFragment extends Fragment {

	protected MainActivity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Any other host activity makes this cast throw ClassCastException.
		activity = (MainActivity) context;
	}

	/**
	 * 跳转到指定的Activity
	 */
	protected void intent2Activity(Class<?> tarActivity) {
		startActivity(new Intent(activity, tarActivity));
	}
}
