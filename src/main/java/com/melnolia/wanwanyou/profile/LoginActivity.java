/*
 * Login screen: both fields are stripped of spaces, checked for emptiness, then POSTed as a form
 * through Volley. A success answer saves loginname, userid and key through the shared Editor and
 * closes; otherwise the server's msg or network_error is toasted. The register button swaps this
 * screen for RegisterActivity.
 */
package com.melnolia.wanwanyou.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.melnolia.wanwanyou.BaseActivity;
import com.melnolia.wanwanyou.MyApplication;
import com.melnolia.wanwanyou.R;
import com.melnolia.wanwanyou.model.MemberModel;
import com.melnolia.wanwanyou.utils.FormRequest;
import com.melnolia.wanwanyou.utils.TitleBuilder;
import com.melnolia.wanwanyou.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Acts as the click listener for both the login and register buttons, told apart by view id in
 * onClick.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_name, et_pass;
    /**
     * Created on the first login attempt and reused after, so repeated taps share one queue.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        if (MemberModel.isLogin()) {
            ToastUtils.showToast(this, "您已经登录过了", Toast.LENGTH_SHORT);
            finish();
        }

        TitleBuilder builder = new TitleBuilder(this);
        builder.setTitleText("登录")
                .setLeftText("关闭")
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        et_name = (EditText) findViewById(R.id.username);
        et_pass = (EditText) findViewById(R.id.password);

        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                login(et_name.getText().toString(), et_pass.getText().toString());
                break;
            case R.id.register:
                // 注册页代替登录页
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    private void login(String name, String password) {
        // Removes every space, not only leading and trailing ones: " a b " becomes "ab".
        String loginname = name.replace(" ",""); //去除空格
        password = password.replace(" ",""); //去除空格

        // Name is checked before password, so with both empty only the name toast appears.
        if (loginname.isEmpty()) {
            ToastUtils.showToast(LoginActivity.this,"请填写用户名",Toast.LENGTH_SHORT);
            return;
        } else if (password.isEmpty()) {
            ToastUtils.showToast(LoginActivity.this,"请填写密码",Toast.LENGTH_SHORT);
            return;
        }

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(MyApplication.getAppContext());
        }
        String url = "http://user.travelshop.example/Public_dologinajax.html";
        // Uri.encode percent-escapes & and = so a password like a&b=c cannot break the key=value
        // pairs; FormRequest sends this string as the POST body.
        String form = "loginname=" + Uri.encode(loginname) + "&password=" + Uri.encode(password);

        JsonObjectRequest jsonObjectRequest = new FormRequest(url, form,

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // optJSONObject and optString give null or an empty string instead of
                        // throwing when a field is missing, so a malformed answer falls to the
                        // else branch.
                        JSONObject info = response.optJSONObject("info");
                        if ("success".equals(response.optString("status")) && info != null) {
                            // 保存值
                            MyApplication.getEditor().putString("loginname", info.optString("loginname"));
                            MyApplication.getEditor().putString("userid", info.optString("userid"));
                            MyApplication.getEditor().putString("key", info.optString("key"));
                            MyApplication.getEditor().commit();
                            ToastUtils.showToast(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT);
                            finish();
                        } else {
                            // Shows the server's msg; when the answer has no msg, optString yields
                            // an empty toast.
                            ToastUtils.showToast(LoginActivity.this, response.optString("msg"), Toast.LENGTH_SHORT);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for failed connections, timeouts, non-success HTTP status and
                // unparsable responses alike.
                ToastUtils.showToast(LoginActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT);
            }
        });

        // Volley runs the request on its own threads and delivers both callbacks on the main
        // thread.
        requestQueue.add(jsonObjectRequest);
    }
}
