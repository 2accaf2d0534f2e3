/*
 * Tests the update prompt that the main screen shows after asking the server for the newest
 * version, and the exit dialog opened by its back key. Each update case runs its own server
 * through start, which points RequestManager's server property at that server. tearDown points the
 * property back at the shared AppTestSupport server and stops the private one. setUp removes the
 * remembered-close preference, so no version is remembered at the start of a test.
 */
package com.elnorio.paizhaoshiwu;

import static com.elnorio.paizhaoshiwu.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.paizhaoshiwu.base.RequestManager;
import com.elnorio.paizhaoshiwu.widget.dialog.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import okhttp3.Dispatcher;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateExitTest {

    private StandInServer mServer;

    @Before
    public void setUp() {
        reset();
        SPUtils.getInstance().remove("close_update_and_fuck_you");
    }

    @After
    public void tearDown() {
        System.setProperty(RequestManager.SERVER_PROPERTY, "http://127.0.0.1:" + SERVER.port());
        if (mServer != null) mServer.stop();
    }

    /** Starts the app, the server announcing this version; returns the prompts so far. */
    private long start(String version) throws Exception {
        if (mServer != null) mServer.stop();
        mServer = StandInServer.start(0, version);
        System.setProperty(RequestManager.SERVER_PROPERTY, "http://127.0.0.1:" + mServer.port());
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until OkGo's dispatcher has no running or queued call, so the version reply has
        // been handled before the dialogs are counted.
        Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // getShownDialogs keeps every dialog shown in the test, so the count adds up across
        // starts. In the first test, counts of 1, 2 and 2 mean the third start showed no new
        // prompt.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdateDialog).count();
    }

    @Test
    public void newerVersionPromptsAndClosingRemembersIt() throws Exception {
        assertEquals(1, start("9.9.9"));
        Dialog dialog = getLatestDialog();
        assertEquals("V9.9.9", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("新版本 9.9.9：修复已知问题，提升识别体验。", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_update).performClick();
        Intent link = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1:" + mServer.port() + "/download", link.getDataString());
        assertFalse(dialog.isShowing());

        // Tapping update does not remember the version, so this start prompts again. tv_close does
        // remember it, so the next start leaves the count at 2.
        assertEquals(2, start("9.9.9"));
        getLatestDialog().findViewById(R.id.tv_close).performClick();
        assertFalse(getLatestDialog().isShowing());
        assertEquals(2, start("9.9.9"));
    }

    @Test
    public void versionComparisonRememberedVersionAndForce() throws Exception {
        assertEquals(0, start("0.9.9"));
        assertEquals(1, start("1.0.2"));
        getLatestDialog().onBackPressed(); // back closes it, and remembers it
        ShadowLooper.idleMainLooper();
        assertEquals(1, start("1.0.2"));
        // segment by segment: older though its digits run longer, newer though they run shorter
        assertEquals(1, start("0.9.10"));
        // A version other than the remembered 1.0.2 that is newer still prompts, taking the count
        // from 1 to 2.
        assertEquals(2, start("1.1"));

        UpdateDialog forced = new UpdateDialog(Robolectric.buildActivity(MainActivity.class).setup().get(),
                R.style.style_common_dialog);
        // A forced dialog hides its close button and ignores back: after the looper has run, the
        // dialog is still showing.
        forced.isForce(true);
        forced.show();
        assertEquals(View.GONE, forced.findViewById(R.id.tv_close).getVisibility());
        forced.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(forced.isShowing());
    }

    @Test
    public void backAsksBeforeClosingTheApp() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // true means the back key was consumed: it opens the confirm dialog instead of finishing
        // the screen.
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog dialog = getLatestDialog();
        assertTrue(dialog instanceof LogoutHintDialog && dialog.isShowing());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());

        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(screen.isFinishing());
    }
}
