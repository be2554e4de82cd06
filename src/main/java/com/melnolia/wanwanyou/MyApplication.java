/*
 * Holds process-wide statics set once in onCreate: the application Context and the private
 * "member" preferences that store the login, with a single Editor.
 */
package com.melnolia.wanwanyou;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用入口，保存全局的Context和登录信息的SharedPreferences
 */
public class MyApplication extends Application {

	private static Context context;
	private static SharedPreferences preferences;
	/**
	 * Pending puts from one caller are written by whichever caller commits next.
	 */
	private static SharedPreferences.Editor editor;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		preferences = getSharedPreferences("member", MODE_PRIVATE);
		// 每次都返回同一个Editor，调用者分几次put/clear后再commit
		editor = preferences.edit();
	}

	public static Context getAppContext() {
		return context;
	}

	public static SharedPreferences getPreferences() {
		return preferences;
	}

	public static SharedPreferences.Editor getEditor() {
		return editor;
	}
}
