/*
 * Reads and clears the login state kept in the app's shared preferences under the keys loginname,
 * userid and key. isLogin needs all three to be non-empty, and each getter returns an empty string
 * when its key is absent. logout clears the editor from MyApplication and commits it, so those
 * keys and everything else in the editor go.
 */
package com.melnolia.wanwanyou.model;

import com.melnolia.wanwanyou.MyApplication;

/**
 * 会员相关信息
 */
public class MemberModel {
	/**
	 * 是否登陆
	 * 
	 * @return
	 */
	public static boolean isLogin() {
		String loginname = MyApplication.getPreferences().getString("loginname", "");
		String userid = MyApplication.getPreferences().getString("userid", "");
		String key = MyApplication.getPreferences().getString("key", "");

		// 用户名、用户id和key都已保存才算登录
		return !loginname.isEmpty() && !userid.isEmpty() && !key.isEmpty();
	}

	/**
	 * 取得loginname
	 * 
	 * @return
	 */
	public static String getLoginName() {
		return MyApplication.getPreferences().getString("loginname", "");
	}
	/**
	 * 取得userid
	 * 
	 * @return
	 */
	public static String getUserId() {
		return MyApplication.getPreferences().getString("userid", "");
	}
	/**
	 * 取得key
	 * 
	 * @return
	 */
	public static String getKey() {
		return MyApplication.getPreferences().getString("key", "");
	}

	/**
	 * 退出登录，清除保存的全部信息
	 */
	public static void logout() {
		MyApplication.getEditor().clear();
		MyApplication.getEditor().commit();
	}

}
