/*
 * Profile tab page: shows the saved login name, or a login prompt, and routes each row click
 * either to an activity or to a child fragment. Fragments are added on top of fl_content with a
 * back-stack entry rather than replacing this one, so this fragment stays resumed underneath and
 * popping them does not call its onResume. A back-stack listener therefore calls onResume once the
 * stack is empty, which shows the tab bar again and re-reads the login name.
 */
package com.melnolia.wanwanyou.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.melnolia.wanwanyou.MyApplication;
import com.melnolia.wanwanyou.R;
import com.melnolia.wanwanyou.common.BaseFragment;
import com.melnolia.wanwanyou.common.WebViewFragment;

public class ProfileFragment extends BaseFragment implements View.OnClickListener{

	
	private View view;
	private TextView textLogin;
	private TextView	titlebar_tv;
	public WebView webView;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Log.e("tag", "onCreateView");
		activity.showTab();

		
		view = inflater.inflate(R.layout.fragment_profile, container, false);

		view.findViewById(R.id.layoutOrder).setOnClickListener(this);
		view.findViewById(R.id.layoutWechat).setOnClickListener(this);
		view.findViewById(R.id.layoutKefu).setOnClickListener(this);
		view.findViewById(R.id.layoutSetting).setOnClickListener(this);
		view.findViewById(R.id.layoutOther).setOnClickListener(this);
		view.findViewById(R.id.layoutLogin).setOnClickListener(this);
		view.findViewById(R.id.auth).setOnClickListener(this);

		textLogin = (TextView) view.findViewById(R.id.textLogin);
		// The default is the login prompt, shown when no login name is saved, for example after
		// logout.
		String loginName = MyApplication.getPreferences().getString("loginname", "点击登录/注册");
		textLogin.setText(loginName);

		// 回到本页时刷新登录状态
		getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				// A count of zero means every fragment added from onClick has been popped and this
				// page is on top again.
				if(getFragmentManager().getBackStackEntryCount() == 0) {
					onResume();
				}
			}
		});

		return view;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		Log.e("tag", "Profile_onResume");
		activity.showTab();

		String loginName = MyApplication.getPreferences().getString("loginname", "点击登录/注册");
		textLogin.setText(loginName);


	};

	@Override
	public void onClick(View view) {

		// A transaction is begun for every click but committed only in the branches that add a
		// fragment; the bundle is filled only for layoutOther.
		Bundle bundle = new Bundle();
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		switch (view.getId()) {
			case R.id.layoutLogin:
				Log.e("tag", "登录");
				intent2Activity(LoginActivity.class);
				break;
			case R.id.layoutOrder:
				Log.e("tag", "我的订单");
				// 取得我的订单
				OrderlistFragment orderlistFr = new OrderlistFragment();
				ft.addToBackStack(null);
				ft.add(R.id.fl_content, orderlistFr);
				ft.commit();
				break;
			case R.id.layoutWechat:
				Log.e("tag", "微信");
				WechatFragment wechatFr = new WechatFragment();
				ft.addToBackStack(null);
				ft.add(R.id.fl_content, wechatFr);
				ft.commit();
				break;
			case R.id.layoutKefu:
				Log.e("tag", "layoutKefu");
				// ACTION_CALL dials the number directly instead of opening the dialer, which needs
				// the call-phone permission.
				Intent intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:4000000000"));
				startActivity(intent);
				break;
			case R.id.layoutSetting:
				Log.e("tag", "layoutSetting");
				SettingFragment settingFr = new SettingFragment();
				ft.addToBackStack(null);
				ft.add(R.id.fl_content, settingFr);
				ft.commit();
				break;
			case R.id.layoutOther:
				Log.e("tag", "layoutOther");
				// The page title and address reach WebViewFragment through its arguments bundle.
				WebViewFragment webFr = new WebViewFragment();
				bundle.putString("title", "其它台湾APP");
				bundle.putString("url", "http://m.travelshop.example/appweb/wanwanyouandroid/otherapp/");
				webFr.setArguments(bundle);
				ft.addToBackStack(null);
				ft.add(R.id.fl_content, webFr);
				ft.commit();
				break;
			case R.id.auth:
				Log.e("tag", "auth");
				intent2Activity(AuthclearActivity.class);
				break;

			default:
				break;
		}
	}

}
