/*
 * Drives the account screens end to end under Robolectric: login, registration, forgotten and
 * changed passwords, phone binding, settings, logout, feedback and reports, static pages, QQ and
 * WeChat sign-in, and push notifications. Each test creates users through Account or logIn, taps
 * real views through the base class helpers (each tap settles pending requests), then checks three
 * places: toasts and activity results, the "userInfo" shared preferences the app keeps its login
 * in, and the rows and requests recorded by Backend. Screens reached by taps are opened with
 * follow, which starts the intent the previous screen last launched.
 */
package com.cylato.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.cylato.travel.activity.AboutUs_Activity;
import com.cylato.travel.activity.Agreement_Activity;
import com.cylato.travel.activity.BindPhone_Activity;
import com.cylato.travel.activity.ForGetPassWordActivity;
import com.cylato.travel.activity.Login_Activity;
import com.cylato.travel.activity.Opinion_Activity;
import com.cylato.travel.activity.Registered_Activity;
import com.cylato.travel.activity.Setup_Activity;
import com.cylato.travel.activity.Terms_Activity;

import io.rong.imkit.RongIM;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Account;
import standin.Backend;

/** Account: login, registration, password and phone, settings and logout, feedback, static pages, sign-in, push. */
public class AccountTest extends AppTestBase {

    /**
     * Clears both sign-in identities after each test so an identity set by one test cannot make a
     * later QQ or WeChat tap succeed.
     */
    @After
    public void forgetIdentities() {
        Platform.setTestIdentity(QQ.NAME, null, null, null);
        Platform.setTestIdentity(Wechat.NAME, null, null, null);
    }

    /**
     * The preferences file the app writes its login into; the assertions read keys such as
     * InfoKey, UserID and MyName from it.
     */
    private static SharedPreferences login() {
        return context().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /**
     * Replaces the text of the EditText with the given id; it fails with a ClassCastException if
     * that id is not an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Latest toast text from Robolectric, so each check must follow the tap that should raise the
     * toast.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Asserts the screen closed itself with result code 555 and returns its result intent; any
     * screen that stays open fails here.
     */
    private static Intent result(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(555, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void loginChecksThePasswordAndKeepsTheLogin() {
        // The stored user is created before the screen starts, since a login screen started with a
        // kept login finishes at once.
        Map<String, Object> user = Account.createUser("traveller", "secret1", "13800000001");
        Login_Activity screen = start(Login_Activity.class);
        type(screen, R.id.login_name, "traveller");
        type(screen, R.id.login_paw, "wrong99");
        // A wrong password must raise the error toast, keep the screen open and leave InfoKey
        // unset.
        tap(screen.findViewById(R.id.login_but));
        assertEquals("用户名或密码错误", toast());
        assertFalse(screen.isFinishing());
        assertEquals("", login().getString("InfoKey", ""));

        type(screen, R.id.login_paw, "secret1");
        tap(screen.findViewById(R.id.login_but));
        // Success closes the screen with code 555; the login request was sent without a URL query
        // string.
        result(screen);
        assertNull(Backend.last("/home/login/index").query);
        // The password itself is not kept on the device, while InfoKey "1" marks a kept login.
        assertEquals("", login().getString("userPassword", ""));
        assertEquals("1", login().getString("InfoKey", ""));
        assertEquals(user.get("userid"), login().getString("UserID", ""));
        assertEquals("traveller", login().getString("MyName", ""));
        assertEquals("旅行者", login().getString("Myzhiye", ""));
        // The push alias is "zdd" followed by the user id, and the chat library is connected as
        // the same user.
        assertEquals("zdd" + user.get("userid"), JPushInterface.lastAlias);
        assertEquals(user.get("userid"), RongIM.getCurrentUserId());
        // After login the stored user's "guo" value is checked to be this string.
        assertEquals("外太空", user.get("guo"));

        // A kept login closes the screen at once.
        assertTrue(start(Login_Activity.class).isFinishing());
    }

    @Test
    public void registrationNeedsValidInputTheSmsCodeAndTheAgreement() throws Exception {
        // Registration is reached from the login screen so its result can later be handed back to
        // that screen.
        Login_Activity loginScreen = start(Login_Activity.class);
        tap(loginScreen.findViewById(R.id.register_but));
        Registered_Activity screen = (Registered_Activity) follow(loginScreen);
        type(screen, R.id.register_name, "abc");
        // A three-letter name is refused by length before the other fields are checked.
        tap(screen.findViewById(R.id.register_but));
        assertEquals("用户名不能小于4位或大于16位.", toast());
        type(screen, R.id.register_name, "newcomer");
        type(screen, R.id.register_paw, "secret1");
        type(screen, R.id.confirm_paw, "secret2");
        tap(screen.findViewById(R.id.register_but));
        assertEquals("确认密码与密码不匹配，请重新输入...", toast());
        type(screen, R.id.confirm_paw, "secret1");
        type(screen, R.id.phone_ed, "13900000002");
        tap(screen.findViewById(R.id.send_sms));
        // The code the app sent to this phone; null would mean no code was sent.
        String code = Account.smsCode("13900000002");
        assertNotNull(code);
        // Picks a code sure to differ from the sent one: if the real code is "000000" it types
        // "111111", otherwise "000000".
        type(screen, R.id.verification_code, "000000".equals(code) ? "111111" : "000000");
        tap(screen.findViewById(R.id.register_but));
        assertEquals("验证码不同，请重新输入...", toast());
        type(screen, R.id.verification_code, code);
        tap(screen.findViewById(R.id.register_but));
        assertEquals("请同意用户协议...", toast());
        // Every refusal so far happened before any user was stored.
        assertNull(Backend.find("users", "account", "newcomer"));

        tap(screen.findViewById(R.id.xieyi_tv));
        Agreement_Activity agreement = (Agreement_Activity) follow(screen);
        // The agreement link opens a web view on the hosted agreement page.
        assertEquals("https://www.travel-app.example/yonghuxieyi.html",
                shadowOf((WebView) agreement.findViewById(R.id.web_agreement)).getLastLoadedUrl());

        ((CheckBox) screen.findViewById(R.id.checkbox_agree)).setChecked(true);
        // With the box checked the same form now registers: the user row holds the phone and
        // password, and the app logs in at once.
        tap(screen.findViewById(R.id.register_but));
        Map<String, Object> user = Backend.find("users", "account", "newcomer");
        assertEquals("13900000002", user.get("shoujihao"));
        assertEquals("secret1", user.get("password"));
        assertNull(Backend.last("/home/login/login").query);
        assertEquals(user.get("userid"), login().getString("UserID", ""));
        assertEquals("zdd" + user.get("userid"), JPushInterface.lastAlias);
        // The success dialog's positive button is what closes the screen with Stringdata "1".
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1", result(screen).getStringExtra("Stringdata"));
        // Hands the registration result back to the login screen, which then closes itself with a
        // "login" extra of "1".
        shadowOf(loginScreen).receiveResult(new Intent(loginScreen, Registered_Activity.class), 555, result(screen));
        assertEquals("1", result(loginScreen).getStringExtra("login"));

        // The phone is taken now.
        Registered_Activity again = start(Registered_Activity.class);
        // A phone that already belongs to a user is refused when the code is requested.
        type(again, R.id.phone_ed, "13900000002");
        tap(again.findViewById(R.id.send_sms));
        assertEquals("该手机号已注册", toast());
    }

    @Test
    public void forgottenPasswordIsReplacedAfterTheSmsCode() throws Exception {
        // The user registered with phone 13800000001; 13800000009 belongs to no one.
        Map<String, Object> user = Account.createUser("traveller", "secret1", "13800000001");
        Login_Activity loginScreen = start(Login_Activity.class);
        tap(loginScreen.findViewById(R.id.forgotpassword_tv));
        ForGetPassWordActivity screen = (ForGetPassWordActivity) follow(loginScreen);
        assertEquals("找回密码", ((TextView) screen.findViewById(R.id.title_tv)).getText().toString());
        type(screen, R.id.phone_ed, "13800000009");
        tap(screen.findViewById(R.id.send_sms));
        // No code is sent to an unregistered phone.
        assertEquals("该手机号未注册", toast());
        type(screen, R.id.phone_ed, "13800000001");
        tap(screen.findViewById(R.id.send_sms));
        type(screen, R.id.newpaw_ed, "newpass1");
        type(screen, R.id.confirm_newpaw, "newpass1");
        // The code is read only after send_sms was tapped for this phone.
        type(screen, R.id.verification_code, Account.smsCode("13800000001"));
        tap(screen.findViewById(R.id.forget_but));
        assertEquals("密码设置成功！", toast());
        // The reset screen closes after success, leaving the login screen below it for the checks
        // that follow.
        assertTrue(screen.isFinishing());

        type(loginScreen, R.id.login_name, "traveller");
        type(loginScreen, R.id.login_paw, "secret1");
        tap(loginScreen.findViewById(R.id.login_but));
        // The old password no longer works, and the new one logs in.
        assertEquals("用户名或密码错误", toast());
        type(loginScreen, R.id.login_paw, "newpass1");
        tap(loginScreen.findViewById(R.id.login_but));
        assertEquals(user.get("userid"), login().getString("UserID", ""));
    }

    /**
     * Opens settings with a "type" extra; the tests show "1" hides the change-password row and "3"
     * shows it.
     */
    private static Setup_Activity settings(String type) {
        Intent intent = new Intent(context(), Setup_Activity.class).putExtra("type", type);
        return start(Setup_Activity.class, intent);
    }

    @Test
    public void boundPhoneIsChangedAndThenUsedToChangeThePassword() throws Exception {
        Map<String, Object> user = logIn("traveller", "secret1");
        Setup_Activity setup = settings("3");
        tap(setup.findViewById(R.id.bind_phone_rl));
        BindPhone_Activity screen = (BindPhone_Activity) follow(setup);
        type(screen, R.id.phone_ed, "13700000003");
        tap(screen.findViewById(R.id.send_sms));
        type(screen, R.id.verification_code, Account.smsCode("13700000003"));
        tap(screen.findViewById(R.id.forget_but));
        assertEquals("更换手机成功！", toast());
        // Read through the same user map returned by logIn.
        assertEquals("13700000003", user.get("shoujihao"));

        tap(setup.findViewById(R.id.modifypwd_rl));
        ForGetPassWordActivity change = (ForGetPassWordActivity) follow(setup);
        // The change-password screen comes prefilled with the newly bound phone.
        assertEquals("13700000003", ((EditText) change.findViewById(R.id.phone_ed)).getText().toString());
        tap(change.findViewById(R.id.send_sms));
        type(change, R.id.newpaw_ed, "newpass1");
        type(change, R.id.confirm_newpaw, "newpass1");
        type(change, R.id.verification_code, Account.smsCode("13700000003"));
        tap(change.findViewById(R.id.forget_but));
        assertEquals("newpass1", user.get("password"));
        // Changing the password clears the kept login and sends the user to the login screen.
        assertEquals("", login().getString("UserID", ""));
        assertEquals(Login_Activity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheLoginAndSignInAccountsCannotChangeThePassword() {
        Map<String, Object> user = logIn("traveller", "secret1");
        assertEquals(View.GONE, settings("1").findViewById(R.id.modifypwd_rl).getVisibility());
        Setup_Activity setup = settings("3");
        assertEquals(View.VISIBLE, setup.findViewById(R.id.modifypwd_rl).getVisibility());
        // The version row shows "1.0".
        assertEquals("1.0", ((TextView) setup.findViewById(R.id.version_tv)).getText().toString());
        tap(setup.findViewById(R.id.tuichu));
        // Logout posts the user id to the setup endpoint before the kept login is cleared.
        assertEquals(user.get("userid"), Backend.last("/home/login/setup").get("userid"));
        result(setup);
        assertEquals("", login().getString("InfoKey", ""));
        assertEquals("", login().getString("userName", ""));
        // The chat library is disconnected as well.
        assertNull(RongIM.getCurrentUserId());
    }

    @Test
    public void feedbackAndReportsAreStored() throws Exception {
        Map<String, Object> user = logIn("traveller", "secret1");
        Setup_Activity setup = settings("3");
        tap(setup.findViewById(R.id.yijian));
        Opinion_Activity feedback = (Opinion_Activity) follow(setup);
        assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.title)).getText().toString());
        // Sending an empty box fails with a toast and keeps the screen open.
        tap(feedback.findViewById(R.id.seng_tv));
        assertEquals("提交失败", toast());
        type(feedback, R.id.opinion_ed, "希望多些目的地");
        // The counter starts from 200 characters: seven typed leave 193.
        assertEquals("剩余193个字", ((TextView) feedback.findViewById(R.id.remaining_tv)).getText().toString());
        tap(feedback.findViewById(R.id.seng_tv));
        assertTrue(feedback.isFinishing());
        assertEquals("希望多些目的地", Backend.table("feedback").get(0).get("content"));

        // Opened with type "2" the same screen becomes a report form for the question id and user
        // id in the extras.
        Intent intent = new Intent(context(), Opinion_Activity.class).putExtra("type", "2")
                .putExtra("WenDa_ID", "42").putExtra("User_ID", (String) user.get("userid"));
        Opinion_Activity report = start(Opinion_Activity.class, intent);
        assertEquals("举报", ((TextView) report.findViewById(R.id.title)).getText().toString());
        type(report, R.id.opinion_ed, "广告");
        tap(report.findViewById(R.id.seng_tv));
        Map<String, Object> tip = Backend.table("tips").get(0);
        // A report is stored in "tips" with the question id as tid, the reporter as uid and the
        // typed reason.
        assertEquals("42", tip.get("tid"));
        assertEquals(user.get("userid"), tip.get("uid"));
        assertEquals("广告", tip.get("reason"));
    }

    @Test
    public void aboutAndTermsPagesOpen() throws Exception {
        logIn("traveller", "secret1");
        Setup_Activity setup = settings("3");
        tap(setup.findViewById(R.id.guanyu));
        AboutUs_Activity about = (AboutUs_Activity) follow(setup);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.title)).getText().toString());
        Terms_Activity terms = start(Terms_Activity.class);
        String url = shadowOf((WebView) terms.findViewById(R.id.web_terms)).getLastLoadedUrl();
        assertEquals("https://www.travel-app.example/mianzeshenming.html", url);
        // Fetches the loaded terms URL with OkHttp and checks that the page really contains the
        // disclaimer title.
        okhttp3.Response page = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute();
        assertTrue(page.body().string().contains("免责声明"));
    }

    @Test
    public void qqAndWechatSignInFailWithoutAnIdentityAndLogInWithOne() {
        Login_Activity screen = start(Login_Activity.class);
        // With no identity set the QQ tap fails with a toast and the screen stays open.
        tap(screen.findViewById(R.id.qq_login));
        assertEquals("登录失败", toast());
        assertFalse(screen.isFinishing());

        // Sets the identity WeChat will return; the openid becomes the account name and the user
        // type "2".
        Platform.setTestIdentity(Wechat.NAME, "wx-openid-1", "微信游客", "https://www.travel-app.example/uploads/wx.png");
        tap(screen.findViewById(R.id.weixin_login));
        // Sign-in finishes through requests that tap alone may not settle, hence the extra settle.
        settle();
        Map<String, Object> user = Backend.find("users", "account", "wx-openid-1");
        assertEquals("2", user.get("type"));
        assertEquals("微信游客", user.get("nickname"));
        result(screen);
        assertEquals(user.get("userid"), login().getString("UserID", ""));
        assertEquals("微信游客", login().getString("MyName", ""));

        // The same identity signs in to the same account.
        login().edit().clear().commit();
        Login_Activity again = start(Login_Activity.class);
        tap(again.findViewById(R.id.weixin_login));
        settle();
        // Signing in again with the same openid reuses its row instead of creating a second user.
        assertEquals(1, Backend.findAll("users", "account", "wx-openid-1").size());
        assertEquals(user.get("userid"), login().getString("UserID", ""));
    }

    @Test
    public void openingANotificationOpensTheMainScreen() {
        // A push library notification-opened broadcast addressed to this package, as the library
        // sends it when a notification is tapped.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory("com.cylato.travel")
                .setPackage(context().getPackageName()).putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        context().sendBroadcast(opened);
        settle();
        Intent started = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(MainActivity_Standby.class.getName(), started.getComponent().getClassName());
        // The main screen is started with FLAG_ACTIVITY_NEW_TASK, which Android requires when
        // starting an activity from a context that is not an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

}
