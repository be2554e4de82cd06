/*
 * Screen with a back title and one button; tapping it clears the saved login through
 * MemberModel.logout, shows a toast and closes.
 */
package com.melnolia.wanwanyou.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.melnolia.wanwanyou.BaseActivity;
import com.melnolia.wanwanyou.R;
import com.melnolia.wanwanyou.model.MemberModel;
import com.melnolia.wanwanyou.utils.TitleBuilder;
import com.melnolia.wanwanyou.utils.ToastUtils;

/**
 * 清除本机保存的登录授权（loginname、userid和key）
 */
public class AuthclearActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authclear);

        // TitleBuilder(Activity) looks up the title views from the decor view, so it must run
        // after setContentView.
        TitleBuilder builder = new TitleBuilder(this);
        builder.setTitleText("清除授权")
                .setLeftText("返回")
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        findViewById(R.id.authclear).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The activity is the listener only for the authclear button, so v is not checked.
        MemberModel.logout();
        ToastUtils.showToast(this, "授权已清除", Toast.LENGTH_SHORT);
        finish();
    }
}
