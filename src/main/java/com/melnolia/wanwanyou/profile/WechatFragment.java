/*
 * Shows the WeChat account page: hides the tab bar and inflates its layout under a title bar whose
 * back button pops this fragment. ProfileFragment, which adds it, shows the tab bar again once the
 * back stack is empty.
 */
package com.melnolia.wanwanyou.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnolia.wanwanyou.R;
import com.melnolia.wanwanyou.common.BaseFragment;
import com.melnolia.wanwanyou.utils.TitleBuilder;

public class WechatFragment extends BaseFragment {

	
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		activity.hideTab();
		View view = inflater.inflate(R.layout.fragment_wechat, container, false);
		
		TitleBuilder builder = new TitleBuilder(view);
		builder.setTitleText("微信公众账号").setLeftText("返回")
				.setLeftOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						getFragmentManager().popBackStack();
					}
		});
		return view;
	}
}
