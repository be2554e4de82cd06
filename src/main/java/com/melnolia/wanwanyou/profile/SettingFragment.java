/*
 * Settings page whose only action is logging out. It hides the tab bar and shows the logout button
 * only when MemberModel reports a login. A click calls MemberModel.logout and pops this page off
 * the back stack, back to the page beneath.
 */
package com.melnolia.wanwanyou.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.melnolia.wanwanyou.R;
import com.melnolia.wanwanyou.common.BaseFragment;
import com.melnolia.wanwanyou.model.MemberModel;
import com.melnolia.wanwanyou.utils.TitleBuilder;
import com.melnolia.wanwanyou.utils.ToastUtils;

/**
 * 设置
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

	private View view;
	private Button logoutBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// popBackStack only queues the pop, so for a logged-out user the view is still built, with
		// the logout button hidden, until the pop runs.
		if (!MemberModel.isLogin()) {
			ToastUtils.showToast(activity, "请先登录!", Toast.LENGTH_SHORT);
			getFragmentManager().popBackStack();
		}
		activity.hideTab();
		View view = inflater.inflate(R.layout.fragment_setting, container, false);

		TitleBuilder builder = new TitleBuilder(view);
		builder.setTitleText("设置").setLeftText("返回")
				.setLeftOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						getFragmentManager().popBackStack();
					}
				});

		Button logoutBtn = (Button) view.findViewById(R.id.logout);
		if (MemberModel.isLogin()) {
			logoutBtn.setVisibility(View.VISIBLE);
		} else {
			logoutBtn.setVisibility(View.GONE);
		}
		logoutBtn.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.logout:
			System.out.println("退出");
			MemberModel.logout();
			// When this pop empties the back stack, ProfileFragment's listener re-reads the login
			// name, which now shows the login prompt.
			getFragmentManager().popBackStack();

			break;
		default:

			break;
		}
	}

}
