/*
 * Shows the signed-in user's order list in a pull-to-refresh WebView and lets its pages start a
 * payment. onCreateView builds the page URL from the stored user id and key, loads it only when
 * logged in, and exposes this fragment to page JavaScript as androidObj. Pages call goPay through
 * that bridge, which opens PayActivity with the order details. onResume reloads the page each time
 * the fragment comes back into view.
 */
package com.melnolia.wanwanyou.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.melnolia.wanwanyou.R;
import com.melnolia.wanwanyou.common.BaseFragment;
import com.melnolia.wanwanyou.model.MemberModel;
import com.melnolia.wanwanyou.utils.TitleBuilder;
import com.melnolia.wanwanyou.utils.ToastUtils;

public class OrderlistFragment extends BaseFragment {

	
	private View view;
	private WebView webView;
	private PullToRefreshWebView mPullRefreshWebView;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		activity.hideTab();
		view = inflater.inflate(R.layout.fragment_orderlist, container, false);
		
		
		// popBackStack only queues the pop, so the rest of onCreateView still runs for a
		// logged-out user; the isLogin check before loadUrl keeps the order page from loading.
		if (!MemberModel.isLogin()) {
			ToastUtils.showToast(activity, "请先登录!", Toast.LENGTH_SHORT);
			getFragmentManager().popBackStack();
		}
		TitleBuilder builder = new TitleBuilder(view);
		builder.setTitleText("我的订单").setLeftText("返回")
				.setLeftOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						getFragmentManager().popBackStack();
					}
		});

		
		// 加载webView
		mPullRefreshWebView = (PullToRefreshWebView) view.findViewById(R.id.webView);
		webView = mPullRefreshWebView.getRefreshableView();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Built even when logged out, with an empty id and key, but loaded only under the isLogin
		// check that follows.
		String url = "http://user.travelshop.example/order_index.html?source=app&platform=android&user_id="+MemberModel.getUserId()+"&user_key="+MemberModel.getKey();
		if (MemberModel.isLogin()) {
			webView.loadUrl(url);
		}
		webView.setWebViewClient(new WebViewClient() {
			// Every link opens in this same WebView. The androidObj bridge is attached only when
			// the new page's host is the order site and removed for any other host, so goPay is
			// reachable only from order pages.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 在WebView中打开新的Url，只有订单站的页面能调用支付
				if ("user.travelshop.example".equals(Uri.parse(url).getHost())) {
					view.addJavascriptInterface(OrderlistFragment.this, "androidObj");
				} else {
					view.removeJavascriptInterface("androidObj");
				}
				view.loadUrl(url);
				return true;
			}
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Swaps the browser's error page for an empty document before showing the
				// network-error toast.
				view.loadData("", "text/html", "UTF-8");
				Toast.makeText(activity,R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		});
		// 加载JS
		webView.addJavascriptInterface(this, "androidObj");
		
		final ProgressBar bar = (ProgressBar) view.findViewById(R.id.myProgressBar); 
		webView.setWebChromeClient(new WebChromeClient() { 
			public void onProgressChanged(WebView view, int newProgress) { 
				// At 100 the pull-to-refresh spinner is closed and the bar hidden; any lower value
				// makes the bar visible again and sets its progress, so a reload such as the one
				// in onResume shows it again.
				if(newProgress==100) 
				{ 
					mPullRefreshWebView.onRefreshComplete(); 
					bar.setVisibility(View.INVISIBLE); 
				} 
				else 
				{ 
					if(View.INVISIBLE == bar.getVisibility()) 
					{ 
						bar.setVisibility(View.VISIBLE); 
					} 
					bar.setProgress(newProgress); 
				} 
				super.onProgressChanged(view, newProgress); 
			} 
		}); 

		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// webView is assigned in onCreateView, which the fragment lifecycle runs before onResume.
		webView.reload();
	};

	/**
	 * Invoked from page JavaScript through androidObj; the three strings go to PayActivity
	 * unchanged as the extras orderNo, amount and title.
	 */
	@JavascriptInterface
	public void goPay(String orderNo,String amount,String title){

		Log.e("tag",orderNo);
		Log.e("tag",amount);
		Log.e("tag",title);
		Intent intent=new Intent(activity, PayActivity.class);
		intent.putExtra("orderNo",orderNo);
		intent.putExtra("amount",amount);
		intent.putExtra("title",title);
		startActivity(intent);


	}

	
}
