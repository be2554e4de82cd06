/*
 * Registration screen: collects user name, email, password and confirmation, strips spaces, checks
 * them locally and posts them to the user site with Volley. A successful reply stores the returned
 * login name, user id and key in the shared preferences that MemberModel reads, so the user counts
 * as logged in once the activity closes. The screen closes at once if a login is already saved.
 * Text watchers show a clear button beside each non-empty field, and the eye buttons toggle
 * password masking.
 */
package com.melnolia.wanwanyou.profile;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Message codes for uiManagerHandler, which acts only on LOGIN_ENABLE and LOGIN_UNABLE; any
     * other value, PASS_ERROR and NAME_ERROR included, goes to its default branch.
     */
    public static final int LOGIN_ENABLE = 1;
    public static final int LOGIN_UNABLE = 2;
    public static final int PASS_ERROR = 3;
    public static final int NAME_ERROR = 4;
    private TextView coutryName, coutry_phone_sn;
    int selectIndex = 1;
    int tempSelect = selectIndex;
    boolean isReLogin = false;
    private Button ONLYTEST;
    private int SERVER_FLAG = 0;
    private Button mLoginError;
    private Button mRegister;//添加按钮"注册"
    private RelativeLayout countryselect;
    private View view;
    private Button bt_username_clear, bt_email_clear, bt_pwd_clear, bt_pwd_eye,bt_repwd_clear, bt_repwd_eye;
    private EditText et_name, et_pass, et_email, et_repass;//添加EditText变量：username, password, email, repassword

    /**
     * Null until initWatcher runs, which is why onCreate calls it before attaching them to the
     * fields.
     */
    private TextWatcher username_watcher, email_watcher, password_watcher, repassword_watcher;
    /**
     * Created on the first doregister call and reused for every later attempt from this activity.
     */
    private RequestQueue requestQueue;

    // 根据消息切换注册按钮是否可点击
    final Handler uiManagerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_ENABLE:
                    mRegister.setClickable(true);
                    break;
                case LOGIN_UNABLE:
                    mRegister.setClickable(false);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // finish does not return from onCreate, so the rest of the setup still runs before the
        // activity closes.
        if (MemberModel.isLogin()) {
            ToastUtils.showToast(this, "您已经登录过了", Toast.LENGTH_SHORT);
            finish();
        }

        TitleBuilder builder = new TitleBuilder(this);
        builder.setTitleText("注册")
                .setLeftText("关闭")
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });


        et_name = (EditText) findViewById(R.id.username);
        et_email = (EditText) findViewById(R.id.email);
        et_pass = (EditText) findViewById(R.id.password);
        et_repass = (EditText) findViewById(R.id.repassword);

        bt_username_clear = (Button) findViewById(R.id.bt_username_clear);
        bt_email_clear = (Button) findViewById(R.id.bt_email_clear);
        bt_pwd_clear = (Button) findViewById(R.id.bt_pwd_clear);
        bt_pwd_eye = (Button) findViewById(R.id.bt_pwd_eye);
        bt_repwd_clear = (Button) findViewById(R.id.bt_repwd_clear);
        bt_repwd_eye = (Button) findViewById(R.id.bt_repwd_eye);

        bt_username_clear.setOnClickListener(this);
        bt_email_clear.setOnClickListener(this);
        bt_pwd_clear.setOnClickListener(this);
        bt_pwd_eye.setOnClickListener(this);
        bt_repwd_clear.setOnClickListener(this);
        bt_repwd_eye.setOnClickListener(this);

        // Must come before the addTextChangedListener calls, since the watcher fields are only
        // assigned inside it.
        initWatcher();
        et_name.addTextChangedListener(username_watcher);
        et_email.addTextChangedListener(email_watcher);
        et_pass.addTextChangedListener(password_watcher);
        et_repass.addTextChangedListener(repassword_watcher);

        // Its click runs validation and the request; the handler above can switch that
        // clickability on or off.
        mRegister = (Button) findViewById(R.id.register);
        mRegister.setOnClickListener(this);
    }

    /**
     * Builds four watchers that react only after a change: each shows its field's clear button
     * while the field has text and hides it as INVISIBLE, keeping its layout space, once the field
     * is empty.
     */
    private void initWatcher() {
        username_watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    bt_username_clear.setVisibility(View.VISIBLE);
                } else {
                    bt_username_clear.setVisibility(View.INVISIBLE);
                }
            }
        };

        email_watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    bt_email_clear.setVisibility(View.VISIBLE);
                } else {
                    bt_email_clear.setVisibility(View.INVISIBLE);
                }
            }
        };

        password_watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    bt_pwd_clear.setVisibility(View.VISIBLE);
                } else {
                    bt_pwd_clear.setVisibility(View.INVISIBLE);
                }
            }
        };

        repassword_watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    bt_repwd_clear.setVisibility(View.VISIBLE);
                } else {
                    bt_repwd_clear.setVisibility(View.INVISIBLE);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        Log.e("tag", "点击" + v.getId());

        switch (v.getId()) {
            case R.id.register:
                Log.e("tag", "注册");
                // The keyboard is closed first so the validation toasts and the screen are not
                // covered.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Passes the raw text of all four fields; spaces are removed inside register.
                register(et_name.getText().toString(), et_email.getText().toString(), et_pass.getText().toString(), et_repass.getText().toString());
                break;
            case R.id.bt_username_clear:
                // The user-name clear button also empties the password, but leaves email and
                // confirmation alone.
                et_name.setText("");
                et_pass.setText("");
                break;
            case R.id.bt_pwd_clear:
                et_pass.setText("");
                break;
            case R.id.bt_pwd_eye:
                // Masked means exactly TEXT plus PASSWORD; any other type, such as plain text, is
                // switched to masked and plain text is switched back, so each tap flips between
                // the two.
                int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                int inputTypeText = InputType.TYPE_CLASS_TEXT;
                if (et_pass.getInputType() == inputType) {
                    et_pass.setInputType(inputTypeText);
                } else {
                    et_pass.setInputType(inputType);
                }
                // Puts the cursor back at the end of the text after the type change.
                et_pass.setSelection(et_pass.getText().toString().length());
                break;
            case R.id.bt_email_clear:
                et_email.setText("");
                break;
            case R.id.bt_repwd_clear:
                et_repass.setText("");
                break;
            case R.id.bt_repwd_eye:
                // Same toggle as the password eye, applied to the confirmation field.
                int inputType2 = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                int inputTypeText2 = InputType.TYPE_CLASS_TEXT;
                if (et_repass.getInputType() == inputType2) {
                    et_repass.setInputType(inputTypeText2);
                } else {
                    et_repass.setInputType(inputType2);
                }
                et_repass.setSelection(et_repass.getText().toString().length());
                break;
            default:
                // Clicks from any other view are only logged.
                Log.e("tag", "v.getId()=" + v.getId());
                break;
        }
    }

    /**
     * Removes every space, not only leading and trailing ones, so "a b" becomes "ab". The fields
     * are then checked in order and the first problem stops the chain with its toast: an empty
     * name is reported before anything else is looked at. doregister runs only when all four are
     * non-empty and the passwords match.
     */
    private void register(String name, String email, String password, String repassword) {
        String nameTrimmed = name.replace(" ",""); //去除空格
        String passwordTrimmed = password.replace(" ",""); //去除空格
        String repasswordTrimmed = repassword.replace(" ",""); //去除空格
        String emailTrimmed = email.replace(" ",""); //去除空格

        if (nameTrimmed.isEmpty()) {
            ToastUtils.showToast(RegisterActivity.this,"请填写用户名",Toast.LENGTH_SHORT);

        } else if (emailTrimmed.isEmpty()) {
            ToastUtils.showToast(RegisterActivity.this,"请填写电子邮件",Toast.LENGTH_SHORT);

        } else if (passwordTrimmed.isEmpty()) {
            ToastUtils.showToast(RegisterActivity.this,"请填写密码",Toast.LENGTH_SHORT);

        } else if (repasswordTrimmed.isEmpty()) {
            ToastUtils.showToast(RegisterActivity.this,"请填写确认密码",Toast.LENGTH_SHORT);

        }else if (!passwordTrimmed.equals(repasswordTrimmed)) {
            ToastUtils.showToast(RegisterActivity.this,"两次密码填写不一致，请重新填写",Toast.LENGTH_SHORT);
            // Both password fields are emptied so they are typed again; name and email are kept.
            et_pass.setText("");
            et_repass.setText("");
        } else{
            // Both passwords are sent in the form, and after the check above they are always
            // equal.
            doregister(nameTrimmed, emailTrimmed, passwordTrimmed, repasswordTrimmed);
        }

    }

    /**
     * Posts the stripped values as a URL-encoded form through FormRequest, and Volley delivers the
     * JSON reply or the error on the main thread. A status of "success" stores info's loginname,
     * userid and key, the three keys MemberModel.isLogin requires, then closes the screen. Any
     * other status, a missing one included, shows the server's msg instead.
     */
    private void doregister(String loginname, String email, String password, String repassword) {
        if (requestQueue == null) {
            // Uses the application context, so the queue holds no reference to this activity.
            requestQueue = Volley.newRequestQueue(MyApplication.getAppContext());
        }
        String url = "http://user.travelshop.example/Public_doregisterajax.html";
        // Uri.encode escapes characters such as & and = so a value cannot split the form; a
        // password a&b is sent as a%26b.
        String form = "loginname=" + Uri.encode(loginname) + "&password=" + Uri.encode(password) + "&repassword=" + Uri.encode(repassword) + "&email=" + Uri.encode(email);

        JsonObjectRequest jsonObjectRequest = new FormRequest(url, form,

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Stays null when the reply has no status, because getString throws and
                        // the catch only prints, which sends the reply to the failure branch.
                        String status = null;
                        try {
                            System.out.println("status222=" + response.getString("status"));
                            status = response.getString("status");

                        } catch (Exception ex) {
                            System.out.println("错误=" + ex);
                        }

                        if ("success".equals(status)) {
                            try {
                                // If info or any of its three fields is missing, getString throws
                                // before commit and the catch only logs, so the login is not
                                // committed and the screen stays open.
                                JSONObject info = response.getJSONObject("info");
                                // 保存值
                                MyApplication.getEditor().putString("loginname", info.getString("loginname"));
                                MyApplication.getEditor().putString("userid", info.getString("userid"));
                                MyApplication.getEditor().putString("key", info.getString("key"));
                                MyApplication.getEditor().commit();
                                Log.e("tag", "注册成功");
                                ToastUtils.showToast(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT);
                                // Closing after commit means the screen underneath resumes with
                                // the new login saved; ProfileFragment's onResume re-reads
                                // loginname and shows it.
                                finish();

                            } catch (Exception e) {
                                Log.e("tag", "注册成功后失败");
                            }

                        } else {
                            System.out.println("登录失败=" + status);
                            try {
                                // A reply without msg throws here, and the empty catch means no
                                // toast appears at all.
                                ToastUtils.showToast(RegisterActivity.this, response.getString("msg"), Toast.LENGTH_SHORT);
                            } catch (Exception e) {
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, connection failures and HTTP errors all get the same generic
                // network-error toast.
                System.out.println("对不起，有问题");
                ToastUtils.showToast(RegisterActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT);
            }
        });

        // Queuing starts the request in the background; onCreate's screen stays usable while it
        // runs.
        requestQueue.add(jsonObjectRequest);
    }


    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.register:
                if (SERVER_FLAG > 9) {
                }
                break;
            default:
                break;
        }
        return true;
    }


}
