/*
 * Checks phone-and-code login against the shared test server. The server records each code it
 * sends, so the tests read the code back and type it into the login screen. The static helpers
 * here are also used by MineTest. The tests cover the input checks, a wrong code, the login event
 * and the stored account fields, logging in again from a stored token after a restart, where
 * goto_result leads after login, and renewal of an expired token during a later request.
 */
package com.elnorio.paizhaoshiwu;

import static com.elnorio.paizhaoshiwu.AppTestSupport.SERVER;
import static com.elnorio.paizhaoshiwu.AppTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.paizhaoshiwu.appui.activity.EditNickNameActivity;
import com.elnorio.paizhaoshiwu.base.BaseApplication;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisBean;
import com.elnorio.paizhaoshiwu.entity.event.LoginStatusEvent;
import com.elnorio.paizhaoshiwu.utils.ClickUtils;


import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;


import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Counts the LoginStatusEvent posts received while this test object is registered on EventBus.
     */
    private int mLoginEvents;

    @Subscribe
    public void onLogin(LoginStatusEvent event) {
        mLoginEvents++;
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T start(Class<T> clazz, Intent intent) {
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Clears ClickUtils' last click time so back-to-back clicks pass its guard, then runs the
     * looper so the work the click posted is done before the test checks anything.
     */
    static void click(Activity activity, int id) throws Exception {
        AppTestSupport.field(ClickUtils.class, null, "sLastClickTime", 0L);
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The screen started last and its goto_result, e.g. "Login:vip". */
    static String next(Activity activity) {
        return name(shadowOf(activity).getNextStartedActivity());
    }

    static String name(Intent intent) {
        // Strips the package and every "Activity" from the class name; for example,
        // OpenVipActivity without the extra gives "OpenVip:null". A null intent gives null.
        return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.|Activity", "") + ":" + intent.getStringExtra("goto_result");
    }

    static void enterPhoneAndCode(LoginActivity login, String phone) throws Exception {
        type(login, R.id.ed_phone, phone);
        click(login, R.id.tv_get_code);
        // Waits both for the server to have recorded a code for this phone and for the sent toast,
        // so the code typed is the one just sent.
        waitFor(() -> SERVER.lastCode(phone) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.ed_code, SERVER.lastCode(phone));
    }

    /**
     * A null phone only opens the screen with the given goto_result. Otherwise the helper logs in
     * and waits until the screen finishes.
     */
    static LoginActivity logIn(String phone, String gotoResult) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("goto_result", gotoResult);
        LoginActivity login = start(LoginActivity.class, intent);
        if (phone != null) {
            enterPhoneAndCode(login, phone);
            click(login, R.id.tv_login);
            waitFor(login::isFinishing);
        }
        return login;
    }

    @Test
    public void newUserLogsInWithTheSentCodeAndIsLoggedInAgainAfterRestart() throws Exception {
        String phone = "13800000001";
        LoginActivity login = logIn(null, "close");
        click(login, R.id.tv_get_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ed_phone, phone);
        click(login, R.id.tv_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The empty-field checks must not have asked the server for a code.
        assertNull(SERVER.lastCode(phone));
        click(login, R.id.tv_user_agreement);
        // The user agreement opens with type 0 and the privacy policy with type 1.
        assertEquals(0, shadowOf(login).getNextStartedActivity().getIntExtra("type", -1));
        click(login, R.id.tv_privacy);
        assertEquals(1, shadowOf(login).getNextStartedActivity().getIntExtra("type", -1));

        enterPhoneAndCode(login, phone);
        // Types six digits other than the sent code: "111111" if the code happens to be "000000",
        // otherwise "000000".
        type(login, R.id.ed_code, SERVER.lastCode(phone).equals("000000") ? "111111" : "000000");
        click(login, R.id.tv_login);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Registered only around the successful login, so exactly one event is counted.
        EventBus.getDefault().register(this);
        enterPhoneAndCode(login, phone);
        click(login, R.id.tv_login);
        waitFor(login::isFinishing);
        EventBus.getDefault().unregister(this);
        // goto_result close finishes the screen without starting another one.
        assertNull(next(login));
        assertEquals(1, mLoginEvents);
        StandInServer.Account account = SERVER.accountsByPhone.get(phone);
        SPUtils sp = SPUtils.getInstance();
        assertSame(account, SERVER.accountsByToken.get(sp.getString("token")));
        assertEquals(account.userId + "NORMAL" + phone, sp.getString("user_id") + sp.getString("vip_type") + sp.getString("phone_num"));

        // restart: the stored token logs in again
        BaseApplication.mInstance.mIsLogin = false;
        BaseApplication.mInstance.mAccountInfo.clear();
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.ll_mine);
        waitFor(() -> account.nickname.equals(text(main, R.id.tv_user_name)));
    }

    @Test
    public void gotoResultRouting() throws Exception {
        // goto_result vip leads to OpenVip after login.
        assertEquals("OpenVip:null", next(logIn("13800000003", "vip")));

        // A sticky AnalysisBean with home position 5 routes to Analysis with is_history false and
        // leaves the sticky event in place; a default bean routes to RepositoryInfo instead.
        AnalysisBean text = new AnalysisBean();
        text.setHomePosition(5);
        EventBus.getDefault().postSticky(text);
        Intent next = shadowOf(logIn("13800000003", "result")).getNextStartedActivity();
        assertEquals("Analysis:null", name(next));
        assertFalse(next.getBooleanExtra("is_history", true));
        assertSame(text, EventBus.getDefault().getStickyEvent(AnalysisBean.class));

        EventBus.getDefault().postSticky(new AnalysisBean());
        assertEquals("RepositoryInfo:null", next(logIn("13800000003", "result")));
    }

    @Test
    public void expiredSessionRenewsTheTokenAndTheCallerRetries() throws Exception {
        logIn("13800000004", "close");
        StandInServer.Account account = SERVER.accountsByPhone.get("13800000004");
        // Only the in-memory token is spoiled. Saving the nickname must get past the expired
        // answer by renewing the token and retrying, and the newly stored token must map to the
        // same account on the server.
        BaseApplication.mInstance.mAccountInfo.mToken = "expired";
        EditNickNameActivity edit = start(EditNickNameActivity.class, null);
        type(edit, R.id.ed_nick_name, "续期后的名字");
        click(edit, R.id.tv_right);
        waitFor(edit::isFinishing);
        assertEquals("续期后的名字", account.nickname);
        assertSame(account, SERVER.accountsByToken.get(SPUtils.getInstance().getString("token")));
    }
}
