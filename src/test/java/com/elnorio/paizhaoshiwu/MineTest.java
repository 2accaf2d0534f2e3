/*
 * Tests the mine tab and the screens it opens, against the shared test server and using
 * LoginTest's helpers. Each test starts a fresh main screen on the mine tab. Login happens in a
 * separate screen, so refresh pauses and resumes the main screen and waits for the new name; this
 * is how the tab picks up account changes. The tests cover the logged-out view and the entries
 * that need login, the vip badge and expiry for each account type, profile editing with nickname,
 * avatar upload and logout, and the feedback screen with its topic form, contact dialog and
 * account cancellation.
 */
package com.elnorio.paizhaoshiwu;

import static com.elnorio.paizhaoshiwu.AppTestSupport.SERVER;
import static com.elnorio.paizhaoshiwu.AppTestSupport.waitFor;
import static com.elnorio.paizhaoshiwu.LoginTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.paizhaoshiwu.appui.activity.*;
import com.elnorio.paizhaoshiwu.base.BaseApplication;
import com.elnorio.paizhaoshiwu.utils.ClickUtils;
import com.elnorio.paizhaoshiwu.widget.dialog.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MineTest {

    /**
     * The controller is kept so the main screen can be paused and resumed after other screens
     * change the account.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
        click(mMain, R.id.ll_mine);
    }

    /**
     * Clears the click guard and clicks the row at position in the given list, then runs the
     * looper. It returns the next started intent and takes it off the queue; the result is null
     * when the row only showed a dialog or switched tabs.
     */
    private static Intent tap(Activity activity, int list, int position) throws Exception {
        AppTestSupport.field(ClickUtils.class, null, "sLastClickTime", 0L);
        ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Back on the tab from another screen. */
    private void refresh(String name) {
        // Pausing then resuming makes the tab reload the account. The wait ends once the shown
        // name equals name, within ten seconds.
        mController.pause().resume();
        waitFor(() -> name.equals(text(mMain, R.id.tv_user_name)));
    }

    private int visibility(int id) {
        return mMain.findViewById(id).getVisibility();
    }

    /**
     * The fragment in fl_container must not be hidden, and its pager must be on the given page,
     * which shows the switch to the repository tab.
     */
    private void assertRepositoryPage(int page) {
        assertFalse(mMain.getSupportFragmentManager().findFragmentById(R.id.fl_container).isHidden());
        assertEquals(page, ((ViewPager) mMain.findViewById(R.id.vp)).getCurrentItem());
    }

    @Test
    public void loggedOutThenTheAccountAndTheShortcutsOpenTheirScreens() throws Exception {
        assertEquals(View.VISIBLE, visibility(R.id.ll_unlogined));
        assertEquals(R.mipmap.ic_default, shadowOf(((ImageView) mMain.findViewById(R.id.img_user)).getDrawable()).getCreatedFromResId());
        assertEquals("已鉴定了0种物品，击败了0%的用户", text(mMain, R.id.tv_num));

        String phone = "13800000011";
        logIn(phone, "close");
        // The progress is stored under a key that starts with the phone number; a stored 42 shows
        // as 42% of users beaten.
        SPUtils.getInstance().put(phone + "last_progress", 42L);
        refresh(SERVER.accountsByPhone.get(phone).nickname);
        // Visibilities are ANDed: VISIBLE is 0, INVISIBLE 4 and GONE 8. Only 8 & 8 gives 8, so
        // both views must be GONE.
        assertEquals(View.GONE, visibility(R.id.ll_unlogined) & visibility(R.id.img_vip));
        assertEquals("已鉴定了0种物品，击败了42%的用户", text(mMain, R.id.tv_num));
        int grid = R.id.rv_changyonggongneng;
        // Grid rows 0, 3, 4 and 5 start screens; rows 1 and 2 switch tabs, which is checked below.
        assertEquals("OpenVip:null", name(tap(mMain, grid, 0)));
        assertEquals("Theme:null", name(tap(mMain, grid, 3)));
        assertEquals("AboutUs:null", name(tap(mMain, grid, 4)));
        assertEquals("Setting:null", name(tap(mMain, grid, 5)));
        click(mMain, R.id.img_user);
        assertEquals("SelfMessage:null", next(mMain));
        click(mMain, R.id.img_goto_vip);
        assertEquals("OpenVip:null", next(mMain));
        // collections, records and the banner switch to the repository tab
        tap(mMain, grid, 1);
        assertRepositoryPage(1);
        click(mMain, R.id.ll_mine);
        tap(mMain, grid, 2);
        assertRepositoryPage(0);
        click(mMain, R.id.ll_mine);
        click(mMain, R.id.rl_repository);
        assertRepositoryPage(0);
    }

    @Test
    public void loginGatedEntriesSendALoggedOutUserToLogin() throws Exception {
        int grid = R.id.rv_changyonggongneng;
        // When logged out, row 0 and the vip button lead to login with goto_result vip, and the
        // other gated entries lead there with close.
        assertEquals("Login:vip", name(tap(mMain, grid, 0)));
        assertEquals("Login:close", name(tap(mMain, grid, 1)));
        assertEquals("Login:close", name(tap(mMain, grid, 2)));
        click(mMain, R.id.img_user);
        assertEquals("Login:close", next(mMain));
        click(mMain, R.id.img_goto_vip);
        assertEquals("Login:vip", next(mMain));
    }

    @Test
    public void vipTypesShowTheirBadgeAndExpiry() throws Exception {
        logIn("13800000012", "close");
        StandInServer.Account account = SERVER.accountsByPhone.get("13800000012");
        // The expiry is set on the server account. Each round sets the type and the nickname to
        // the same string, so refresh waiting on the name proves the new type has been loaded.
        account.vipExpireTime = "2031-02-03 04:05:06";
        // badge and expiry: 0 shown, 8 gone
        for (String[] c : new String[][]{{"VIP", "0 0 会员到期时间:2031-02-03"}, {"FOREVER_VIP", "0 0 会员到期时间:无限期"}, {"NORMAL", "8 8 会员到期时间:无限期"}}) {
            account.type = account.nickname = c[0];
            refresh(c[0]);
            // The badge visibility, the expiry visibility and the expiry text are joined; for
            // example, VIP gives "0 0" followed by the date without its time.
            String shown = visibility(R.id.img_vip) + " " + visibility(R.id.tv_time) + " " + text(mMain, R.id.tv_time);
            assertEquals(c[1], shown);
            assertEquals(c[0], SPUtils.getInstance().getString("vip_type"));
        }
    }

    @Test
    public void profileShowsTheAccountEditsNicknameAndAvatarAndLogsOut() throws Exception {
        logIn("13800000021", "close");
        StandInServer.Account account = SERVER.accountsByPhone.get("13800000021");
        refresh(account.nickname);
        ActivityController<SelfMessageActivity> controller = Robolectric.buildActivity(SelfMessageActivity.class).setup();
        SelfMessageActivity self = controller.get();
        assertEquals(account.nickname + "13800000021", text(self, R.id.tv_nick_name) + text(self, R.id.tv_mobile));

        // nickname: empty refused, unchanged closes, a new one is saved and shown
        click(self, R.id.ll_nicheng);
        EditNickNameActivity edit = start(EditNickNameActivity.class, null);
        // After img_cancel the field is empty, so submitting gives the empty-name toast.
        click(edit, R.id.img_cancel);
        click(edit, R.id.tv_right);
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
        // Submitting the current name finishes the screen without a change. A new name goes to the
        // server and shows on the profile after a resume.
        type(edit, R.id.ed_nick_name, account.nickname);
        click(edit, R.id.tv_right);
        assertTrue(edit.isFinishing());
        edit = start(EditNickNameActivity.class, null);
        type(edit, R.id.ed_nick_name, "小明");
        click(edit, R.id.tv_right);
        waitFor(edit::isFinishing);
        controller.pause().resume();
        assertEquals("小明小明", account.nickname + text(self, R.id.tv_nick_name));

        // avatar: picked, compressed, uploaded, saved, shown
        shadowOf(self.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        click(self, R.id.ll_touxiang);
        Intent picker = shadowOf(self).getNextStartedActivity();
        File picture = new File(self.getCacheDir(), "picked.png");
        // The picked file is a 40x30 PNG, so the uploaded bytes show whether the screen converted
        // it.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        ArrayList<String> picked = new ArrayList<>(List.of(picture.getPath()));
        shadowOf(self).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", picked));
        // Waits until the server account has a head image that equals the avatar held in memory.
        waitFor(() -> !account.headImg.isEmpty() && account.headImg.equals(BaseApplication.mInstance.mAccountInfo.mAvatar));
        // Stored files are keyed by the last path segment of the image URL.
        StandInServer.StoredFile stored = SERVER.files.get(account.headImg.replaceAll(".*/", ""));
        // 216 is 0xD8, the second byte of every JPEG start marker; together with the head folder
        // type it shows a converted avatar upload.
        assertEquals("head:216", stored.folderType + ":" + (stored.data[1] & 0xff)); // compressed to JPEG
        ImageView avatar = self.findViewById(R.id.img_user);
        waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.mipmap.ic_default);

        // logout: confirm, the server, then logged out everywhere
        SPUtils sp = SPUtils.getInstance();
        // theme is set to 3 before logout. Token, user id and vip type must read back empty and
        // theme 0, so together they spell "0".
        sp.put("theme", 3);
        click(self, R.id.tv_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(self::isFinishing);
        assertEquals("0", sp.getString("token") + sp.getString("user_id") + sp.getString("vip_type") + sp.getInt("theme"));
        // The account must be logged out in memory, and the server must no longer map any token to
        // it.
        assertFalse(BaseApplication.mInstance.mIsLogin || SERVER.accountsByToken.containsValue(account));
        mController.pause().resume();
        assertEquals(View.VISIBLE, visibility(R.id.ll_unlogined));
    }

    @Test
    public void feedbackChecksTopicContactAndAccountCancellation() throws Exception {
        logIn("13800000022", "close");
        StandInServer.Account account = SERVER.accountsByPhone.get("13800000022");
        FeedBackActivity feedBack = start(FeedBackActivity.class, null);
        // The intent started by row 0 of the feedback list is used to build the topic screen.
        FeedBackInfoActivity info = start(FeedBackInfoActivity.class, tap(feedBack, R.id.rv, 0));
        assertEquals("识别不准确", text(info, R.id.tv_second_title));
        // The feedback count is taken first, so the new entry can be found at that index.
        int before = SERVER.feedbacks.size();
        click(info, R.id.btn_submit);
        // Empty content and two characters are refused; four characters are accepted.
        assertEquals("不能为空～", ShadowToast.getTextOfLatestToast());
        type(info, R.id.ed_content, "太慢");
        click(info, R.id.btn_submit);
        assertEquals("至少输入4个字符～", ShadowToast.getTextOfLatestToast());
        type(info, R.id.ed_content, "认错了花");
        click(info, R.id.btn_submit);
        waitFor(info::isFinishing);
        assertEquals("感谢您的反馈～", ShadowToast.getTextOfLatestToast());
        StandInServer.Feedback sent = SERVER.feedbacks.get(before);
        // Content, type, user id and the new count are joined into one string so a single
        // comparison checks them all.
        assertEquals("认错了花DISCERN_INACCURATE" + account.userId + (before + 1),
                sent.content + sent.type + sent.userId + SERVER.feedbacks.size());

        // Row 6 starts nothing and shows the contact dialog instead.
        assertNull(tap(feedBack, R.id.rv, 6));
        assertTrue(ShadowDialog.getLatestDialog() instanceof WechatQQCallDialog);
        // cancel account, then the entry opens LogoutActivity directly
        assertNull(tap(feedBack, R.id.rv, 7));
        ((LogoffDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_sure).performClick();
        waitFor(() -> shadowOf(feedBack).peekNextStartedActivity() != null);
        LogoutActivity logout = start(LogoutActivity.class, shadowOf(feedBack).getNextStartedActivity());
        String applied = "\n注销申请时间：" + account.applyCancelTime;
        assertEquals("\n注销账号：13800000022" + applied, text(logout, R.id.tv_account) + text(logout, R.id.tv_time));
        assertTrue(text(logout, R.id.tv_info).startsWith("账号注销将于" + StandInServer.CANCEL_DAYS + "日以内完成"));
        // Once the request has been made, row 7 starts the logout screen directly and passes the
        // request time as "time".
        assertEquals(applied, tap(feedBack, R.id.rv, 7).getStringExtra("time"));
    }
}
