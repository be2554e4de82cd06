/*
 * Shows ProfileFragment in fl_content on first creation; fragments call hideTab and showTab to
 * toggle the tab bar under it.
 */
package com.melnolia.wanwanyou;

import android.os.Bundle;
import android.view.View;

import com.melnolia.wanwanyou.profile.ProfileFragment;

/**
 * 启动页：上面是内容区fl_content，下面是标签栏
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Skipped on recreation, when the fragment manager restores the existing fragment instead.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_content, new ProfileFragment()).commit();
		}
	}

	public void hideTab() {
		findViewById(R.id.tab_bar).setVisibility(View.GONE);
	}

	public void showTab() {
		findViewById(R.id.tab_bar).setVisibility(View.VISIBLE);
	}
}
