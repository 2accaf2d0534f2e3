/*
 * Drives the camera screen end to end under Robolectric. Each test opens it through the main
 * screen once a recognition token is stored, then gives it a picture, either through the shadowed
 * camera's JPEG callback or through an album result sent by hand. The recognition request goes to
 * the shared test server, or in one test to a throwaway HTTP server that answers without results.
 * The tests check what the screen does with each answer: the result screen and the sticky
 * AnalysisBean, the failure dialog, toasts, or the login and unlock gates that the SPUtils
 * counters decide. Setup registers a back camera and a front camera so that switching has a second
 * camera to open.
 */
package com.elnorio.paizhaoshiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.paizhaoshiwu.appui.activity.CameraActivity;
import com.elnorio.paizhaoshiwu.appui.activity.RepositoryInfoActivity;
import com.elnorio.paizhaoshiwu.base.BaseApplication;
import com.elnorio.paizhaoshiwu.base.RequestManager;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisBean;
import com.elnorio.paizhaoshiwu.utils.ClickUtils;
import com.elnorio.paizhaoshiwu.widget.camera.CameraPreview;
import com.elnorio.paizhaoshiwu.widget.camera.OverCameraView;
import com.elnorio.paizhaoshiwu.widget.dialog.DeblockingDialog;
import com.elnorio.paizhaoshiwu.widget.dialog.DiscernFailedDialog;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        Field last = ClickUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // Camera 0 faces back with a sensor turned 90°, and camera 1 faces front at 270°. The
        // shutter test depends on the front camera's 270° to predict how the saved picture is
        // turned.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    /**
     * Reads a private field reflectively, cast to whatever type the caller assigns it to. A wrong
     * name or type surfaces as an exception that fails the test.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    /** The app starts (it fetches the recognition token); startMe then opens the screen once access is granted. */
    private static CameraActivity open(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Blocks until bd_token is non-empty in SPUtils, within waitFor's ten seconds. The tests
        // that pick pictures later swap this value to force a refused request.
        AppTestSupport.waitFor(() -> !SPUtils.getInstance().getString("bd_token", "").isEmpty());
        // Camera and storage are granted before startMe, so it starts the camera screen instead of
        // asking. The started intent is then built into a real activity.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // position selects the category the screen starts on; these tests use 0, 1 and 7.
        CameraActivity.startMe(main, 2005, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    /** A landscape JPEG as a sensor gives it: left half green, right half dark green. */
    private static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0, 110, 0));
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        new Canvas(bitmap).drawRect(0, 0, 32, 48, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /**
     * Builds a two-finger event centred at x=160, y=200, with each finger spread pixels to one
     * side. A spread of 20 puts the fingers 40 px apart and a spread of 150 puts them 300 px
     * apart, so a pointer-down at 20 followed by a move at 150 reads as a pinch outwards.
     */
    private static MotionEvent touch(int action, float spread) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 160 + (i == 0 ? -spread : spread);
            coords[i].y = 200;
        }
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void previewFlipStripAndShutterSaveTheTurnedPictureAndOpenTheResult() throws Exception {
        CameraActivity screen = open(1);
        FrameLayout preview = screen.findViewById(R.id.fl_preview);
        assertTrue(preview.getChildAt(0) instanceof CameraPreview);
        assertTrue(preview.getChildAt(1) instanceof OverCameraView);

        // pinch zoom on a camera that zooms
        Camera device = field(CameraActivity.class, screen, "mCamera");
        Camera.Parameters parameters = device.getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "10");
        parameters.set("zoom", "0");
        device.setParameters(parameters);
        // The second finger goes down (pointer index 1 shifted into the action), then the move
        // widens the gap from 40 to 300 px. The screen must answer by raising the zoom above 0 and
        // moving the progress bar with it.
        screen.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20));
        screen.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150));
        assertTrue(device.getParameters().getZoom() > 0);
        assertTrue(((ProgressBar) screen.findViewById(R.id.progress_bar)).getProgress() > 0);

        // tv_change switches cameras, so the last opened id becomes 1, the front camera. The
        // preview frame still holds exactly two children, so the new preview replaces the old one
        // rather than stacking on top of it.
        screen.findViewById(R.id.tv_change).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(2, preview.getChildCount());

        RecyclerView strip = screen.findViewById(R.id.rv);
        // Clicking the first strip entry sets the overlay mask; the drawable's source resource id
        // shows which mask was chosen.
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        ImageView mask = screen.findViewById(R.id.mask_img);
        assertEquals(R.mipmap.ic_flowers, shadowOf(mask.getDrawable()).getCreatedFromResId());

        // The shutter only hands a callback to the shadowed camera. mCamera is read again because
        // the switch replaced it, and its stored JPEG callback is invoked by hand to deliver the
        // picture.
        screen.findViewById(R.id.take_photo_button).performClick();
        device = field(CameraActivity.class, screen, "mCamera");
        Camera.PictureCallback taken = field(Camera.class, device, "mJpegCallback");
        taken.onPictureTaken(jpeg(), device);
        // waitFor keeps the looper turning until the recognition answer has been handled and the
        // result screen has been started.
        AppTestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(RepositoryInfoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The screen passes the analysis to the result screen as a sticky EventBus event, which
        // the test reads here directly.
        AnalysisBean result = EventBus.getDefault().getStickyEvent(AnalysisBean.class);
        assertEquals(0, result.getHomePosition());
        assertEquals("绿萝", result.getAnalysisMoreResultBean().getResult().get(0).getName());

        // saved under DCIM/Camera, turned 270° for the front camera: the bright left half is now at the bottom
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM" + File.separator + "Camera");
        assertEquals(dir.getAbsolutePath(), new File(result.getShowImgPath()).getParent());
        Bitmap saved = BitmapFactory.decodeFile(result.getShowImgPath());
        // Width and height swap from 64x48 to 48x64 because of the quarter turn. Pixel (24,56)
        // lies in the bottom part and (24,8) in the top part, and the bottom must be greener by
        // more than 60. That rules out a turn the other way, which would put the bright half on
        // top.
        assertEquals(48, saved.getWidth());
        assertEquals(64, saved.getHeight());
        assertTrue(Color.green(saved.getPixel(24, 56)) > Color.green(saved.getPixel(24, 8)) + 60);
    }

    /** Picks the picture in the album. */
    private static void choose(CameraActivity screen, File picture) {
        // Clicks the album button, takes the picker intent it started, and replies RESULT_OK with
        // a one-path list under EXTRA_SELECTED_PHOTOS, the way the picker would.
        screen.findViewById(R.id.tv_xiangce).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        Intent data = new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS",
                new ArrayList<>(Collections.singletonList(picture.getPath())));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, data);
    }

    /** Picks the picture; answers the next screen started once the recognition answer is handled. */
    private static Intent pick(CameraActivity screen, File picture) {
        choose(screen, picture);
        // The latest dialog after choosing is the waiting dialog. Once it closes the answer has
        // been handled, whether or not a screen was started, so the returned intent can be null.
        Dialog waiting = ShadowDialog.getLatestDialog();
        AppTestSupport.waitFor(() -> !waiting.isShowing());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void unreadablePictureAndRefusedRequestLeaveNoWaitingDialog() throws Exception {
        CameraActivity screen = open(0);
        File picture = new File(screen.getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(jpeg());
        }
        // a file that is no picture: the toast, no request, and no waiting dialog left up
        choose(screen, File.createTempFile("broken", ".jpg", screen.getCacheDir()));
        assertEquals("图片解析错误，换张图片试试吧", ShadowToast.getTextOfLatestToast());
        // mDiscernDialog is the waiting dialog the screen keeps, and the later steps reuse it.
        Dialog waiting = field(CameraActivity.class, screen, "mDiscernDialog");
        assertFalse(waiting.isShowing());
        // a request the service refuses: DiscernFailedDialog, and the waiting dialog closed
        SPUtils sp = SPUtils.getInstance();
        // The real token is kept and replaced with one the server does not know, so the request is
        // refused. The real token is put back before the good pick.
        String token = sp.getString("bd_token");
        sp.put("bd_token", "unknown");
        choose(screen, picture);
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DiscernFailedDialog);
        assertFalse(waiting.isShowing());
        // a good picture still opens its result
        sp.put("bd_token", token);
        assertEquals(RepositoryInfoActivity.class.getName(), pick(screen, picture).getComponent().getClassName());
        // a capture after those album picks, cancelled while waiting: the camera opens again
        Camera device = field(CameraActivity.class, screen, "mCamera");
        // AppTestSupport.click clears the click guards, which the album picks just tripped.
        AppTestSupport.click(screen.findViewById(R.id.take_photo_button));
        Camera.PictureCallback taken = field(Camera.class, device, "mJpegCallback");
        taken.onPictureTaken(jpeg(), device);
        waiting.findViewById(R.id.tv_cancel).performClick();
        assertNotSame(device, field(CameraActivity.class, screen, "mCamera"));
    }

    @Test
    public void answersWithoutAResultShowTheFailureDialog() throws Exception {
        // Two screens are opened, on categories 0 and 7, so the empty answer is checked under
        // both.
        CameraActivity plants = open(0), money = open(7);
        File picture = new File(plants.getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(jpeg());
        }
        // Listens on a free loopback port and answers every path with 200 and a JSON body that
        // holds only log_id, with no result list.
        HttpServer blank = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        blank.createContext("/", exchange -> {
            byte[] body = "{\"log_id\":1}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        blank.start();
        // The server setting is switched for this test only. The finally block restores it and
        // stops the server, so later tests in the same run reach the shared server again.
        String server = System.getProperty(RequestManager.SERVER_PROPERTY);
        System.setProperty(RequestManager.SERVER_PROPERTY, "http://127.0.0.1:" + blank.getAddress().getPort());
        try {
            for (CameraActivity screen : new CameraActivity[]{plants, money}) {
                choose(screen, picture);
                AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DiscernFailedDialog
                        && ShadowDialog.getLatestDialog().isShowing());
                // Dismissing the dialog matters because the next screen's wait checks only the
                // latest dialog. A failure dialog still showing from the last screen could pass
                // that wait before the new answer arrives.
                ShadowDialog.getLatestDialog().dismiss();
            }
        } finally {
            System.setProperty(RequestManager.SERVER_PROPERTY, server);
            blank.stop(0);
        }
    }

    @Test
    public void freeUsesCountUpToThreeThenLoginOrUnlockAndMembersAreFree() throws Exception {
        CameraActivity screen = open(0);
        File picture = new File(screen.getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(jpeg());
        }
        SPUtils sp = SPUtils.getInstance();
        // logged out: the third free use still opens the result
        sp.put("free_num", 3);
        assertEquals(RepositoryInfoActivity.class.getName(), pick(screen, picture).getComponent().getClassName());
        assertEquals("您的免费次数剩余0次", ShadowToast.getTextOfLatestToast());
        assertEquals(4, sp.getInt("free_num"));
        // then login, back to the result afterwards; with free_count changed, login then close
        Intent login = pick(screen, picture);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("result", login.getStringExtra("goto_result"));
        // With free_count lowered to 2, the same logged-out pick sends goto_result close instead
        // of result.
        sp.put("free_count", 2);
        assertEquals("close", pick(screen, picture).getStringExtra("goto_result"));

        // logged in, ordinary account with the free uses spent: the unlock dialog
        BaseApplication.mInstance.mIsLogin = true;
        sp.put("vip_type", "NORMAL");
        assertNull(pick(screen, picture));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DeblockingDialog);
        // a member opens results without counting
        sp.put("vip_type", "YEAR");
        assertEquals(RepositoryInfoActivity.class.getName(), pick(screen, picture).getComponent().getClassName());
        // free_num is still 4, so a member's pick leaves the counter alone.
        assertEquals(4, sp.getInt("free_num"));
        // no account type known
        sp.put("vip_type", "");
        assertNull(pick(screen, picture));
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
    }
}
