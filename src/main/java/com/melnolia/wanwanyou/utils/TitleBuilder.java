/*
 * Wraps the include_titlebar title and left TextViews found under a root view, with chained
 * setters for their text and the left click listener.
 */
package com.melnolia.wanwanyou.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melnolia.wanwanyou.R;

/**
 * 设置页面的标题栏（include_titlebar）
 */
public class TitleBuilder {

	private TextView titlebar_tv;
	private TextView titlebar_tv_left;

	public TitleBuilder(Activity context) {
		// The decor view holds the content set by setContentView, so this must run after it.
		this(context.getWindow().getDecorView());
	}

	public TitleBuilder(View context) {
		titlebar_tv = (TextView) context.findViewById(R.id.titlebar_tv);
		titlebar_tv_left = (TextView) context.findViewById(R.id.titlebar_tv_left);
	}

	public TitleBuilder setTitleText(String text) {
		titlebar_tv.setText(text);
		return this;
	}

	public TitleBuilder setLeftText(String text) {
		titlebar_tv_left.setText(text);
		return this;
	}

	public TitleBuilder setLeftOnClickListener(View.OnClickListener listener) {
		titlebar_tv_left.setOnClickListener(listener);
		return this;
	}
}
