/*
 * Robolectric tests of the sharing screen. The first test opens it from a recognition result
 * screen that is fed by a sticky AnalysisBean; the second builds it on its own and feeds it
 * ShareEvent posts. The helper result builds the bean for both tests, parsing the JSON into one of
 * two result types by home position. NATIVE graphics mode gives bitmaps real pixels, so the cached
 * PNG, the card picture and the snapshot decoded from the send intent all have real sizes.
 */
package com.elnorio.paizhaoshiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnorio.paizhaoshiwu.appui.activity.RepositoryInfoActivity;
import com.elnorio.paizhaoshiwu.appui.activity.ShareActivity;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisBean;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisLittleResultBean;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisMoreResultBean;
import com.elnorio.paizhaoshiwu.entity.event.ShareEvent;
import com.elnorio.paizhaoshiwu.utils.ClickUtils;
import com.elnorio.paizhaoshiwu.utils.JsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // Sets the static sLastClickTime of ClickUtils to 0 through reflection. The first test
        // calls setUp again between its two clicks on the same result screen, so the field is 0
        // before each click.
        Field last = ClickUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    private static AnalysisBean result(int position, String json) {
        AnalysisBean bean = new AnalysisBean();
        bean.setHomePosition(position);
        // Positions above 3 other than 8 use the single-result type, so 4 to 7 go to
        // AnalysisLittleResultBean. Positions 0 to 3 and 8, and any negative position, use the
        // list type AnalysisMoreResultBean.
        if (position > 3 && position != 8) {
            bean.setAnalysisLittleResultBean(JsonUtil.parse(json, AnalysisLittleResultBean.class));
        } else {
            bean.setAnalysisMoreResultBean(JsonUtil.parse(json, AnalysisMoreResultBean.class));
        }
        return bean;
    }

    @Test
    public void resultOpensShareAndQuizCardAndTheCardGoesToWeChat() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        Bitmap green = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AnalysisBean bean = result(0, "{\"result\":[{\"name\":\"月季花\",\"score\":0.9},{\"name\":\"向日葵\",\"score\":0.5}]}");
        bean.setShowImgPath(picture.getPath());
        // Posted sticky because EventBus keeps a sticky event for subscribers that register later,
        // such as the result screen built on the next line; a plain post would not be kept.
        EventBus.getDefault().postSticky(bean);
        RepositoryInfoActivity info = Robolectric.buildActivity(RepositoryInfoActivity.class).setup().get();

        // the result's share: the picture panel
        info.findViewById(R.id.tv_share).performClick();
        // The share screen is built from the intent the result screen started, so the extras set
        // by that click decide its mode. After tv_share, the picture panel shows and the quiz card
        // is gone.
        ShareActivity plain = Robolectric.buildActivity(ShareActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, plain.findViewById(R.id.ll_share).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.ll_kk).getVisibility());

        // the quiz card: picture and the result names as options
        setUp();
        info.findViewById(R.id.tv_kk).performClick();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        View card = share.findViewById(R.id.ll_kk);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.ll_share).getVisibility());
        // With two names, every option line ends in a newline, B included. The letters follow the
        // order of the result list.
        assertEquals("A、月季花\nB、向日葵\n", ((TextView) share.findViewById(R.id.tv_option)).getText().toString());
        ImageView image = share.findViewById(R.id.img_kk);
        // The card picture may arrive after setup, so the test waits for a BitmapDrawable before
        // the share button snapshots the card.
        AppTestSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

        // WeChat installed: the snapshot of the card goes to it with the send intent
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(share.getPackageManager()).addActivityIfNotPresent(weChat);
        share.findViewById(R.id.tv_share_wx).performClick();
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(weChat, send.getComponent());
        // The file behind EXTRA_STREAM is decoded and its size matched to the card's laid-out
        // size, which shows that the whole card view is what gets shared.
        Bitmap sent = BitmapFactory.decodeFile(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(card.getWidth(), sent.getWidth());
        assertEquals(card.getHeight(), sent.getHeight());

        ShadowLooper.idleMainLooper(); // ButterKnife takes the next click once the looper has run
        share.findViewById(R.id.btn_cancel).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void optionCardListsUpToFourNamesOrTheNameWithFixedAlternatives() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("type", 1);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        TextView option = share.findViewById(R.id.tv_option);
        String five = "{\"result\":[{\"name\":\"a\"},{\"name\":\"b\"},{\"name\":\"c\"},{\"name\":\"d\"},{\"name\":\"e\"}]}";
        for (int position : new int[]{0, 1, 2, 3, 8}) {
            // Cleared before each post so that text left by the previous position cannot pass the
            // assertion. For each of 0 to 3 and 8, the names a to d become A to D, e is dropped
            // and no newline follows D.
            option.setText("");
            EventBus.getDefault().post(new ShareEvent(result(position, five)));
            assertEquals("position " + position, "A、a\nB、b\nC、c\nD、d", option.getText().toString());
        }
        // Landmark, wine and currency results carry one name. The card puts it at A and fills B to
        // D with three fixed alternatives of that kind: for example, 天安门 is followed by 黄鹤楼, 故宫
        // and 埃菲尔铁塔.
        EventBus.getDefault().post(new ShareEvent(result(4, "{\"result\":{\"landmark\":\"天安门\"}}")));
        assertEquals("A、天安门\nB、黄鹤楼\nC、故宫\nD、埃菲尔铁塔", option.getText().toString());
        EventBus.getDefault().post(new ShareEvent(result(6, "{\"result\":{\"wineNameCn\":\"张裕\"}}")));
        assertEquals("A、张裕\nB、拉菲98款\nC、白莫斯卡托\nD、桃乐丝", option.getText().toString());
        EventBus.getDefault().post(new ShareEvent(result(7, "{\"result\":{\"currencyName\":\"人民币\"}}")));
        assertEquals("A、人民币\nB、港币\nC、英镑\nD、美元", option.getText().toString());
        // text recognition has no card options: the text stays
        EventBus.getDefault().post(new ShareEvent(result(5, "{}")));
        assertEquals("A、人民币\nB、港币\nC、英镑\nD、美元", option.getText().toString());
    }
}
