/*
 * Checks, against the shared AppTestSupport server, that starting the main screen fetches and
 * stores a recognition access token and shows no update prompt.
 */
package com.elnorio.paizhaoshiwu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.paizhaoshiwu.widget.dialog.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StandInServerSettingTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @Test
    public void startFetchesTheRecognitionTokenAndVersionFromTheStandIn() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The test waits until bd_token is stored, then checks that the server issued it:
        // accessTokens holds only tokens that its token endpoint handed out.
        AppTestSupport.waitFor(() -> !SPUtils.getInstance().getString("bd_token", "").isEmpty());
        assertTrue(AppTestSupport.SERVER.accessTokens.containsKey(SPUtils.getInstance().getString("bd_token")));
        // the stand-in announces the app's own version, so no update prompt
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }
}
