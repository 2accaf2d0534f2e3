/*
 * Tests the membership purchase screen against the shared test server: the price, the pay channel
 * dialog, the title for each membership type, and the WeChat answer handled by WXPayEntryActivity.
 * setUp puts a fresh account straight into the server's token map and copies its token and id into
 * the app's account info, so requests are accepted without signing in. pay drives a purchase until
 * the server holds an order with a channel. The server leaves orders unpaid, so a test marks one
 * paid by setting its status itself.
 */
package com.elnorio.paizhaoshiwu;

import static com.elnorio.paizhaoshiwu.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.paizhaoshiwu.appui.activity.OpenVipActivity;
import com.elnorio.paizhaoshiwu.base.BaseApplication;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisBean;
import com.elnorio.paizhaoshiwu.widget.dialog.PayMethodDialog;
import com.elnorio.paizhaoshiwu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own Account. mInfo is the
     * application's account info object, which setUp and the screens change.
     */
    private final StandInServer.Account mAccount = new StandInServer.Account();
    private final BaseApplication.AccountInfo mInfo = BaseApplication.mInstance.mAccountInfo;

    @Before
    public void setUp() throws Exception {
        reset();
        // nanoTime makes the user id unique, so orders that earlier tests left in the shared
        // server never match this user in pay.
        mAccount.userId = "U" + System.nanoTime();
        SERVER.accountsByToken.put("T" + mAccount.userId, mAccount);
        BaseApplication.mInstance.mIsLogin = true;
        mInfo.mToken = "T" + mAccount.userId;
        mInfo.mUserId = mAccount.userId;
        mInfo.mVipType = "NORMAL";
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static OpenVipActivity open(boolean gotoResult) {
        Intent intent = new Intent().putExtra("goto_result", gotoResult);
        return Robolectric.buildActivity(OpenVipActivity.class, intent).setup().get();
    }

    /** Pays through this row of the pay dialog; returns the order. */
    private StandInServer.Order pay(OpenVipActivity screen, int row) {
        // The product's discount price of 28 shows as 28.0; a non-empty price means the product
        // list reply has arrived.
        waitFor(() -> !text(screen, R.id.tv_price).isEmpty());
        assertEquals("28.0", text(screen, R.id.tv_price));
        screen.findViewById(R.id.tv_open_vip).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayMethodDialog);
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay).performClick();
        StandInServer.Order[] order = new StandInServer.Order[1];
        // Only submitOrder sets payChannel, so an order for this user with a channel means the pay
        // request reached the server. The one-slot array lets the lambda hand out the order.
        waitFor(() -> (order[0] = SERVER.orders.values().stream().filter(o -> o.userId.equals(mAccount.userId)
                && !o.payChannel.isEmpty()).findFirst().orElse(null)) != null);
        return order[0];
    }

    private static Activity wechatAnswers(int errCode) {
        // Passes the answer straight to onResp. In the WeChat SDK, errCode 0 means success and -2
        // means the user cancelled.
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        screen.onResp(resp);
        return screen;
    }

    @Test
    public void normalUserPaysWithAlipayUnpaidAndStaysNormal() {
        OpenVipActivity screen = open(false);
        StandInServer.Order order = pay(screen, R.id.rl_alipay);
        assertEquals("ALIPAY", order.payChannel);
        waitFor(() -> "支付失败".equals(getTextOfLatestToast()));
        assertEquals("NORMAL", mInfo.mVipType);
    }

    @Test
    public void vipTypeBranches() {
        mInfo.mVipExpireTime = "2030-01-01";
        // Each case gives a type, the expected title, and the expected time text, or null when the
        // time is hidden. rl_bottom shows exactly when no time is shown: for example, an empty
        // type gives 开通会员 with rl_bottom visible, and FOREVER_VIP gives 无限期 with rl_bottom hidden.
        String[][] cases = {{"", "开通会员", null}, {"VIP", "会员中心", "会员到期时间:2030-01-01"},
                {"FOREVER_VIP", "会员中心", "会员到期时间:无限期"}};
        for (String[] c : cases) {
            mInfo.mVipType = c[0];
            OpenVipActivity screen = open(false);
            assertEquals(c[1], text(screen, R.id.tv_title));
            boolean time = screen.findViewById(R.id.tv_time).getVisibility() == View.VISIBLE;
            assertEquals(c[2], time ? text(screen, R.id.tv_time) : null);
            assertEquals(c[2] == null, screen.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void payChannelDialogModes() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        String[] paid = new String[1];
        for (int mode : new int[]{0, 1, 3}) { // alipay only, wechat only, both
            Dialog dialog = new PayMethodDialog(screen, mode, "28.0", c -> paid[0] = c);
            dialog.show();
            assertEquals(mode != 1, dialog.findViewById(R.id.rl_alipay).getVisibility() == View.VISIBLE);
            assertEquals(mode != 0, dialog.findViewById(R.id.rl_wechat).getVisibility() == View.VISIBLE);
            // Pay is pressed without choosing a row, so the callback gets the preset channel:
            // ALIPAY whenever the Alipay row shows, and WECHAT_PAY in mode 1.
            dialog.findViewById(R.id.tv_pay).performClick();
            assertEquals(mode == 1 ? "WECHAT_PAY" : "ALIPAY", paid[0]);
        }
    }

    @Test
    public void wechatOrderQueryUnpaidThenPaidOpensTheResult() {
        AnalysisBean bean = new AnalysisBean();
        // Posted sticky so that the result screen opened after payment can read the bean; the last
        // assertion checks that the payment flow leaves it in place.
        EventBus.getDefault().postSticky(bean);
        OpenVipActivity screen = open(true);
        StandInServer.Order order = pay(screen, R.id.rl_wechat);
        assertEquals("WECHAT_PAY", order.payChannel);

        assertTrue(wechatAnswers(-2).isFinishing()); // cancelled: no query
        // Waits a full second with nothing to poll, so a query after the cancel would have had
        // time to show a toast.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(getTextOfLatestToast());

        wechatAnswers(0); // the server says not paid
        waitFor(() -> "订单未支付".equals(getTextOfLatestToast()));
        assertEquals("NORMAL", mInfo.mVipType);

        // The server never marks orders paid, so the test sets the status and the next query
        // answers SUCCESS.
        order.status = "PAID";
        wechatAnswers(0);
        waitFor(() -> "支付成功".equals(getTextOfLatestToast()));
        // Success sets the type both in memory and in the stored vip_type. With goto_result set,
        // it also opens RepositoryInfoActivity and finishes the purchase screen.
        assertEquals("VIP", mInfo.mVipType);
        assertEquals("VIP", SPUtils.getInstance().getString("vip_type"));
        assertEquals(".appui.activity.RepositoryInfoActivity",
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getShortClassName());
        assertTrue(screen.isFinishing());
        assertSame(bean, EventBus.getDefault().getStickyEvent(AnalysisBean.class));
    }
}
