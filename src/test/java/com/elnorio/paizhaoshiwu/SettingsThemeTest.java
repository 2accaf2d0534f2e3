/*
 * Robolectric tests of the settings, theme and about screens, driven by clicks and checked through
 * the next started Intent, toasts and the drawable resource ids that views were loaded from. Each
 * test clears SPUtils after AppTestSupport.reset(), so theme, switch and login state start from
 * defaults. Login and VIP state are set directly on the BaseApplication fields before a screen is
 * started. The theme tests also keep home and settings screens open to check that a theme change
 * reaches them.
 */
package com.elnorio.paizhaoshiwu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.paizhaoshiwu.appui.activity.*;
import com.elnorio.paizhaoshiwu.base.BaseApplication;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsThemeTest {

    private final BaseApplication mApp = BaseApplication.mInstance;
    private SPUtils mSp;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        mSp = SPUtils.getInstance();
        mSp.clear();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Returns the Intent the click started, or null if it started nothing.
     */
    private static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click a frame
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String name(Intent intent) {
        return intent.getComponent().getShortClassName();
    }

    private static int res(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static View item(Activity screen, int position) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // a frame lays the list out
        return ((RecyclerView) screen.findViewById(R.id.rv)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shown(View item, int id) {
        return item.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsCacheSwitchAndEntries() throws Exception {
        // Marks external storage as mounted so the external cache directory can be written and
        // counted with the internal one.
        ShadowEnvironment.setExternalStorageState("mounted");
        new File(mApp.getCacheDir(), "img").mkdirs();
        Files.write(new File(mApp.getCacheDir(), "img/a.jpg").toPath(), new byte[3072]);
        Files.write(new File(mApp.getExternalCacheDir(), "b.jpg").toPath(), new byte[1024]);
        SettingActivity screen = start(SettingActivity.class, null);
        // 3072 bytes in the internal cache plus 1024 in the external cache give 4096 bytes, shown
        // as 4.00KB; clearing removes both and shows "0K".
        assertEquals("4.00KB", text(screen, R.id.tv_cache));
        click(screen, R.id.ll_qingchuhuancun);
        assertEquals("已清理4.00KB缓存", getTextOfLatestToast());
        assertEquals("0K", text(screen, R.id.tv_cache));
        assertEquals(0, mApp.getCacheDir().list().length + mApp.getExternalCacheDir().list().length);
        // A second clear with nothing left should give the already-clean toast instead of a size.
        click(screen, R.id.ll_qingchuhuancun);
        assertEquals("已经是最棒的状态了", getTextOfLatestToast());

        Switch sw = screen.findViewById(R.id.alertSwitch);
        // With cleared preferences the switch track uses the yellow selector of the default theme
        // 0.
        assertEquals(R.drawable.switch_selector_yellow, res(sw.getTrackDrawable()));
        sw.performClick();
        assertTrue(mSp.getBoolean("open_video"));
        // A new screen must read the saved open_video flag back, so the switch starts checked.
        screen = start(SettingActivity.class, null);
        assertTrue(((Switch) screen.findViewById(R.id.alertSwitch)).isChecked());

        // Logged out, personal info goes to login with goto_result "close"; logged in, it opens
        // SelfMessageActivity.
        assertEquals("close", click(screen, R.id.ll_gerenxinxi).getStringExtra("goto_result"));
        mApp.mIsLogin = true;
        assertEquals(".appui.activity.SelfMessageActivity", name(click(screen, R.id.ll_gerenxinxi)));
        // Permission management should open the system app-details settings for this package.
        Intent settings = click(screen, R.id.ll_quanxianguanli);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:com.elnorio.paizhaoshiwu",
                settings.getAction() + " " + settings.getDataString());
    }

    @Test
    public void vipChoosesThemeAndOpenScreensRecolour() {
        mApp.mIsLogin = true;
        mApp.mAccountInfo.mVipType = "VIP";
        MainActivity main = start(MainActivity.class, null);
        // The repository and mine tabs are visited before the theme changes; their views are
        // checked after the change.
        click(main, R.id.ll_repository);
        click(main, R.id.ll_mine);
        SettingActivity setting = start(SettingActivity.class, null);
        ThemeActivity screen = start(ThemeActivity.class, null);
        String names = "";
        for (int i = 0; i < 6; i++) {
            View item = item(screen, i);
            names += ((TextView) item.findViewById(R.id.tv_theme)).getText();
            // With cleared preferences theme 0 is in use; a VIP sees no lock overlay on any of the
            // six themes.
            assertEquals(i == 0, shown(item, R.id.tv_use));
            assertFalse(shown(item, R.id.ll_bg));
        }
        assertEquals("活力黄天空蓝清新绿少女粉元气橙梦幻紫", names);

        // Choosing item 1 moves the in-use mark, saves theme 1 and recolours the already open home
        // and settings screens with blue resources.
        item(screen, 1).performClick();
        assertTrue(shown(item(screen, 1), R.id.tv_use) && !shown(item(screen, 0), R.id.tv_use));
        assertEquals(1, mSp.getInt("theme"));
        assertEquals(R.drawable.selector_discern_blue, res(((ImageView) main.findViewById(R.id.img_discern)).getDrawable()));
        assertEquals(R.mipmap.ic_blue_bg, res(main.findViewById(R.id.rl_repository).getBackground()));
        assertEquals(R.drawable.shape_gradient_line_radius_half_blue, res(((ImageView) main.findViewById(R.id.img_record)).getDrawable()));
        assertEquals(R.drawable.switch_selector_blue, res(((Switch) setting.findViewById(R.id.alertSwitch)).getTrackDrawable()));
    }

    @Test
    public void themeLockForUsersWhoAreNotVip() {
        mSp.put("theme", 2);
        // Runs once logged out ("") and once as a NORMAL user; neither is VIP.
        for (String type : new String[]{"", "NORMAL"}) {
            mApp.mIsLogin = !type.isEmpty();
            mApp.mAccountInfo.mVipType = type;
            ThemeActivity screen = start(ThemeActivity.class, null);
            for (int i = 0; i < 6; i++) {
                // Only theme 0 is free, so every other item shows its lock overlay.
                assertEquals(i != 0, shown(item(screen, i), R.id.ll_bg));
            }
            item(screen, 3).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            // A locked theme sends a logged-out user to login with goto_result "vip" and a NORMAL
            // user to OpenVipActivity with no extra, and the stored theme 2 stays unchanged.
            assertEquals(type.isEmpty() ? ".LoginActivity" : ".appui.activity.OpenVipActivity", name(next));
            assertEquals(type.isEmpty() ? "vip" : null, next.getStringExtra("goto_result"));
            assertEquals(2, mSp.getInt("theme"));
        }
        // The free theme 0 can be chosen without VIP and replaces the stored theme.
        item(start(ThemeActivity.class, null), 0).performClick();
        assertEquals(0, mSp.getInt("theme"));
    }

    @Test
    public void aboutOpensDocumentsThatGoBackBeforeClosing() {
        AboutUsActivity about = start(AboutUsActivity.class, null);
        assertEquals("当前版本：V1.0.0", text(about, R.id.tv_version));
        String[][] docs = {{"用户协议", "network.html"}, {"隐私政策", "yinsi.html"}};
        int[] links = {R.id.tv_user_agreement, R.id.tv_privacy};
        ProxyActivity proxy = null;
        ShadowWebView web = null;
        // Each link opens ProxyActivity with that document's title and bundled asset file; after
        // the loop, proxy and web refer to the privacy page.
        for (int i = 0; i < 2; i++) {
            proxy = start(ProxyActivity.class, click(about, links[i]));
            web = shadowOf((WebView) proxy.findViewById(R.id.web_view));
            assertEquals(docs[i][0], text(proxy, R.id.web_title));
            assertEquals("file:///android_asset/" + docs[i][1], web.getLastLoadedUrl());
        }
        web.setCanGoBack(true); // a link was followed
        // Back first navigates the WebView while it has history, and only finishes the screen once
        // it cannot go back.
        proxy.findViewById(R.id.web_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(proxy.isFinishing());
        web.setCanGoBack(false);
        proxy.findViewById(R.id.web_back).performClick();
        assertTrue(proxy.isFinishing());
    }
}
