/*
 * Full-screen page that hides the host tab bar, titles itself from the "title" argument, loads the
 * "url" argument into its WebView and pops itself off the back stack when the left title text is
 * tapped.
 */
package com.melnolia.wanwanyou.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melnolia.wanwanyou.R;
import com.melnolia.wanwanyou.utils.TitleBuilder;

/**
 * 显示参数title为标题，并加载参数url的网页
 */
public class WebViewFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity.hideTab();
		View view = inflater.inflate(R.layout.fragment_webview, container, false);

		TitleBuilder builder = new TitleBuilder(view);
		// Requires arguments set before display; without them getArguments() is null and this
		// throws.
		builder.setTitleText(getArguments().getString("title")).setLeftText("返回")
				.setLeftOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						getFragmentManager().popBackStack();
					}
				});

		WebView webView = (WebView) view.findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getArguments().getString("url"));
		return view;
	}
}
