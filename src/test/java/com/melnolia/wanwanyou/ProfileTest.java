/*
 * Robolectric tests that drive the profile tab of MainActivity by clicking views and reading
 * texts, toasts, started intents and WebView shadows. @Before starts a fresh local UserServer and
 * the main activity; open, click, fill and started wrap repeated steps, and waitFor polls the main
 * looper while Volley answers arrive from other threads.
 */
package com.melnolia.wanwanyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.melnolia.wanwanyou.common.WebViewFragment;
import com.melnolia.wanwanyou.model.MemberModel;
import com.melnolia.wanwanyou.profile.*;
import com.melnolia.wanwanyou.stubs.PayService;
import com.melnolia.wanwanyou.stubs.UserServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private UserServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        // Starting the server also sets the JVM HTTP proxy properties, so the app's fixed URLs
        // reach it.
        server = UserServer.start();
        // setup() runs create, start and resume, so ProfileFragment is already added when the
        // tests begin.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @Test
    public void startShowsProfileAndRefreshesItWhenASubScreenIsPopped() {
        assertTrue(top() instanceof ProfileFragment);
        assertEquals("点击登录/注册", text(top().getView(), R.id.textLogin));
        assertEquals(View.VISIBLE, tabBar());

        // The login is saved while the Wechat page covers the profile, and the name is expected
        // only after going back to it.
        View wechat = open(R.id.layoutWechat);
        saveLogin();
        click(wechat, R.id.titlebar_tv_left);
        assertEquals("alice", text(top().getView(), R.id.textLogin));
        assertEquals(View.VISIBLE, tabBar());
    }

    @Test
    public void wechatPageOpensOverProfileAndGoesBack() {
        View wechat = open(R.id.layoutWechat);
        assertTrue(top() instanceof WechatFragment);
        assertEquals("微信公众账号", text(wechat, R.id.titlebar_tv));
        assertEquals(View.GONE, tabBar());
        click(wechat, R.id.titlebar_tv_left);
        assertTrue(top() instanceof ProfileFragment);
    }

    @Test
    public void kefuRowCallsCustomerService() {
        open(R.id.layoutKefu);
        // getNextStartedActivity removes the oldest recorded intent, so each call consumes one
        // start.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void loginFromProfile() throws Exception {
        server.register("alice", "secret");
        open(R.id.layoutLogin);
        LoginActivity login = started(LoginActivity.class);
        // The empty-field cases are checked locally, so the toast is there right after the click
        // without waiting.
        click(fill(login, "", "secret"), R.id.login);
        assertEquals("请填写用户名", toast());
        click(fill(login, "alice", ""), R.id.login);
        assertEquals("请填写密码", toast());

        click(fill(login, "alice", "wrong"), R.id.login);
        // A wrong password needs a real round trip, so the test polls until the server's msg
        // arrives as a toast.
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertFalse(MemberModel.isLogin());

        click(fill(login, "alice", "secret"), R.id.login);
        // Success is detected by the login screen finishing, which LoginActivity does only after
        // saving the answer.
        waitFor(login::isFinishing);
        // Pausing and resuming main mimics returning from the login screen, which the assertion
        // below relies on to refresh the profile.
        controller.pause().resume();
        assertEquals("alice", text(top().getView(), R.id.textLogin));
    }

    @Test
    public void registerChecksEachFieldBeforeSending() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each row fills username, password, email and repassword in that order, then names the
        // toast expected when the register button is tapped.
        String[][] cases = {
                {"", "pw", "b@x.cn", "pw", "请填写用户名"},
                {"bob", "pw", "", "pw", "请填写电子邮件"},
                {"bob", "", "b@x.cn", "pw", "请填写密码"},
                {"bob", "pw", "b@x.cn", "", "请填写确认密码"},
                {"bob", "pw", "b@x.cn", "px", "两次密码填写不一致，请重新填写"}};
        for (String[] c : cases) {
            click(fill(register, c[0], c[1], c[2], c[3]), R.id.register);
            assertEquals(c[4], toast());
        }
        // After the mismatch the test expects both password fields to be emptied.
        assertEquals("", text(register.getWindow().getDecorView(), R.id.password));
        assertEquals("", text(register.getWindow().getDecorView(), R.id.repassword));
    }

    @Test
    public void registerFromLoginScreen() throws Exception {
        server.register("alice", "secret");
        open(R.id.layoutLogin);
        LoginActivity login = started(LoginActivity.class);
        click(login.getWindow().getDecorView(), R.id.register);
        assertTrue(login.isFinishing());
        RegisterActivity register = started(RegisterActivity.class);

        click(fill(register, "alice", "pw", "b@x.cn", "pw"), R.id.register);
        waitFor(() -> "用户名已存在".equals(toast()));
        assertFalse(MemberModel.isLogin());

        click(fill(register, "bob", "pw", "b@x.cn", "pw"), R.id.register);
        waitFor(register::isFinishing);
        assertEquals("注册成功", toast());
        controller.pause().resume();
        assertEquals("bob", text(top().getView(), R.id.textLogin));

        assertTrue(Robolectric.buildActivity(RegisterActivity.class).setup().get().isFinishing());
        assertEquals("您已经登录过了", toast());
    }

    @Test
    public void registerFormClearAndEyeButtons() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View form = fill(register, "bob", "pw");
        View clear = form.findViewById(R.id.bt_username_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        click(form, R.id.bt_username_clear);
        assertEquals("", text(form, R.id.username) + text(form, R.id.password));
        // The clear button is expected to hide once the name field is empty, and to empty the
        // password too.
        assertEquals(View.INVISIBLE, clear.getVisibility());

        EditText password = (EditText) form.findViewById(R.id.password);
        click(form, R.id.bt_pwd_eye);
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        click(form, R.id.bt_pwd_eye);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    @Test
    public void logoutFromSettingsClearsTheLogin() {
        saveLogin();
        View setting = open(R.id.layoutSetting);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.logout).getVisibility());
        click(setting, R.id.logout);
        assertFalse(MemberModel.isLogin());
        assertEquals("点击登录/注册", text(top().getView(), R.id.textLogin));
    }

    @Test
    public void settingsAndOrdersWhileLoggedOutAskToLogIn() {
        // Same checks for both rows: a logged-out tap shows the login prompt and no new fragment
        // replaces the profile.
        for (int row : new int[] {R.id.layoutSetting, R.id.layoutOrder}) {
            open(row);
            assertEquals("请先登录!", toast());
            assertTrue(top() instanceof ProfileFragment);
        }
    }

    @Test
    public void authclearClearsTheSavedLogin() {
        saveLogin();
        open(R.id.auth);
        AuthclearActivity authclear = started(AuthclearActivity.class);
        click(authclear.getWindow().getDecorView(), R.id.authclear);
        assertFalse(MemberModel.isLogin());
        assertTrue(authclear.isFinishing());
    }

    @Test
    public void ordersLoadTheUsersOrderPage() {
        WebView view = openOrders();
        ShadowWebView web = shadowOf(view);
        // The order page URL carries the userid 7 and key k7 written by saveLogin.
        assertEquals("http://user.travelshop.example/order_index.html?source=app&platform=android&user_id=7&user_key=k7",
                web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("androidObj") instanceof OrderlistFragment);
        assertEquals(View.GONE, tabBar());

        ProgressBar bar = (ProgressBar) top().getView().findViewById(R.id.myProgressBar);
        // Progress 100 hides the bar; a lower value shows it and sets that progress, as the 40
        // case checks.
        web.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        web.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());

        // On a load error the page is expected to be blanked through loadData and network_error
        // toasted; the error code and text are passed straight to the client.
        web.getWebViewClient().onReceivedError(view, -2, "offline", web.getLastLoadedUrl());
        assertEquals("", web.getLastLoadData().data);
        assertEquals(main.getString(R.string.network_error), toast());
    }

    @Test
    public void pageOpensPayAndPayingNeedsTheBillingService() {
        WebView view = openOrders();
        OrderlistFragment page = (OrderlistFragment) shadowOf(view).getJavascriptInterface("androidObj");
        // Calls the JavaScript interface method directly, as the page would, to open PayActivity
        // with these extras.
        page.goPay("A1001", "99.00", "台北一日游");
        PayActivity pay = started(PayActivity.class);
        View screen = pay.getWindow().getDecorView();
        assertEquals("台北一日游", text(screen, R.id.pay_title));
        assertTrue(text(screen, R.id.pay_orderno).contains("A1001"));
        assertTrue(text(screen, R.id.pay_amount).contains("99.00"));

        click(screen, R.id.pay);
        assertEquals("支付失败，请重试", toast());
        assertFalse(pay.isFinishing());
        // setPaid is static, so the finally block resets it for the other tests even if the click
        // throws.
        PayService.setPaid(true);
        try {
            click(screen, R.id.pay);
        } finally {
            PayService.setPaid(false);
        }
        assertEquals("支付成功", toast());
        assertTrue(pay.isFinishing());

        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/");
        assertNull(shadowOf(view).getJavascriptInterface("androidObj"));
    }

    @Test
    public void otherAppsPageLoadsAndGoesBack() {
        View other = open(R.id.layoutOther);
        assertTrue(top() instanceof WebViewFragment);
        assertEquals("其它台湾APP", text(other, R.id.titlebar_tv));
        assertEquals("http://m.travelshop.example/appweb/wanwanyouandroid/otherapp/",
                shadowOf((WebView) other.findViewById(R.id.webView)).getLastLoadedUrl());
        click(other, R.id.titlebar_tv_left);
        assertTrue(top() instanceof ProfileFragment);
        assertEquals(View.VISIBLE, tabBar());
    }

    /**
     * Performs the click, then idles the main looper so posted work such as fragment transactions
     * runs before the next check.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads only the latest toast, so each check follows directly after the action that should
     * show it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 seconds, idling the main looper each round
     * so Volley's delivered callbacks run; fails if the condition is still false after that.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Writes the same keys LoginActivity stores, with userid 7 and key k7, so tests can log in
     * without the server.
     */
    private static void saveLogin() {
        MyApplication.getEditor().putString("loginname", "alice");
        MyApplication.getEditor().putString("userid", "7");
        MyApplication.getEditor().putString("key", "k7");
        MyApplication.getEditor().commit();
    }

    /**
     * Values map by position to username, password, email, repassword; fewer values leave the
     * later fields untouched. Returns the decor view so the call can be passed straight to click.
     */
    private static View fill(Activity screen, String... values) {
        int[] ids = {R.id.username, R.id.password, R.id.email, R.id.repassword};
        for (int i = 0; i < values.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(values[i]);
        }
        return screen.getWindow().getDecorView();
    }

    private Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    private int tabBar() {
        return main.findViewById(R.id.tab_bar).getVisibility();
    }

    /**
     * Clicks a profile row in the main window and returns the view of whatever fragment is then in
     * fl_content, which is still the profile if nothing was pushed.
     */
    private View open(int row) {
        click(main.getWindow().getDecorView(), row);
        return top().getView();
    }

    private WebView openOrders() {
        saveLogin();
        // The orders page wraps its WebView in a PullToRefreshWebView; getRefreshableView returns
        // the inner WebView.
        return ((PullToRefreshWebView) open(R.id.layoutOrder).findViewById(R.id.webView)).getRefreshableView();
    }

    /**
     * Checks that the next recorded start targets the expected class, then builds that activity
     * from the same intent so its extras reach onCreate.
     */
    private static <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
