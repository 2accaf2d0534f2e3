/*
 * End-to-end Robolectric tests of photo recognition, driving real screens from the home grid
 * through the camera, its album picker and shutter, and on to the result, text and repository
 * screens. Static helpers build each step: they grant permissions, fetch the recognition token,
 * pick an image or tap the category strip, and catch the next screen started. Shared state lives
 * in SPUtils (token, free uses, progress), the BaseApplication login fields and the analysis
 * database, and AppTestSupport.reset() clears it before each test. Most tests follow the same
 * order: camera(), then pick(), then opened(), then show() on the Intent that opened() returned.
 */
package com.elnorio.paizhaoshiwu;

import static com.elnorio.paizhaoshiwu.AppTestSupport.click;
import static com.elnorio.paizhaoshiwu.AppTestSupport.field;
import static com.elnorio.paizhaoshiwu.AppTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.paizhaoshiwu.appui.activity.AnalysisActivity;
import com.elnorio.paizhaoshiwu.appui.activity.Camera2Activity;
import com.elnorio.paizhaoshiwu.appui.activity.RepositoryInfoActivity;
import com.elnorio.paizhaoshiwu.appui.fragment.RepositoryFragment;
import com.elnorio.paizhaoshiwu.appui.fragment.RepositoryInfoFragment;
import com.elnorio.paizhaoshiwu.base.BaseApplication;
import com.elnorio.paizhaoshiwu.base.RequestManager;
import com.elnorio.paizhaoshiwu.db.bean.DbAnalysis;
import com.elnorio.paizhaoshiwu.db.helper.AnalysisImpl;
import com.elnorio.paizhaoshiwu.db.manager.DbManager;
import com.elnorio.paizhaoshiwu.entity.bean.AnalysisBean;
import com.elnorio.paizhaoshiwu.utils.ClickUtils;
import com.elnorio.paizhaoshiwu.utils.JsonUtil;
import com.elnorio.paizhaoshiwu.widget.dialog.DeblockingDialog;
import com.elnorio.paizhaoshiwu.widget.dialog.DiscernFailedDialog;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecognitionTest {

    @Before
    public void setUp() {
        // Runs before every test so SharedPreferences, the login and the stored analyses from one
        // test do not leak into the next.
        AppTestSupport.reset();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SPUtils sp() {
        return SPUtils.getInstance();
    }

    static void login(String phone, String vipType) {
        // Writes straight into the application's account fields, so the app treats the user as
        // logged in without any login screen.
        BaseApplication.mInstance.mIsLogin = true;
        BaseApplication.mInstance.mAccountInfo.mPhoneNum = phone;
        BaseApplication.mInstance.mAccountInfo.mVipType = vipType;
    }

    static void grant() {
        // Grants exactly the three permissions the camera flow asks for; the home-grid test checks
        // the denial toast first and only then calls this.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static Bitmap solid(int argb, int size) {
        // A single-colour square ARGB_8888 bitmap, size by size pixels; it gives the recognisers a
        // plain, predictable image.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(argb);
        return bitmap;
    }

    static String picture(Bitmap bitmap) throws Exception {
        // The file goes under the app cache directory, where the app can read it back as a picked
        // album path.
        File file = File.createTempFile("album", ".png", app().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    static String green() throws Exception {
        return picture(solid(0xFF40C040, 64));
    }

    static Camera2Activity camera(int category) {
        grant();
        // The token request finishes later, so camera() polls until "bd_token" is non-empty before
        // it opens the screen; later picks would otherwise go out with no token.
        new RequestManager().getBdToken();
        waitFor(() -> !sp().getString("bd_token").isEmpty());
        // The "position" extra is the home category; tap() and the text test show that it picks
        // which recogniser and mask the camera uses.
        return show(Camera2Activity.class, new Intent(app(), Camera2Activity.class).putExtra("position", category)).get();
    }

    /** The album button, then the picker's answer. */
    static void pick(Camera2Activity camera, String path) {
        click(camera.findViewById(R.id.tv_xiangce));
        // Answers the picker Activity that the album click started with RESULT_OK and a
        // one-element EXTRA_SELECTED_PHOTOS list, as the photo picker would.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", new ArrayList<>(List.of(path))));
    }

    static Intent opened(Activity from, Class<?> screen) {
        // A one-slot array, because the lambda can only capture effectively final locals.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll takes the next started Intent off the queue and drops it if it is for
            // another screen, so a call can skip over unrelated launches; it returns only when one
            // matches.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && new ComponentName(app(), screen).equals(next.getComponent())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    static Dialog waiting(Camera2Activity camera) {
        // Reads the private mDiscernDialog by reflection; it is null until the camera first
        // creates its waiting dialog, which usedUpFreeUsesStopNonVipUsersOnly relies on.
        return (Dialog) field(Camera2Activity.class, camera, "mDiscernDialog");
    }

    static int tap(RecyclerView strip, int position) {
        // Scrolls first because RecyclerView only binds visible rows; the wait ensures the holder
        // exists before it is clicked.
        strip.scrollToPosition(position);
        waitFor(() -> strip.findViewHolderForAdapterPosition(position) != null);
        click(strip.findViewHolderForAdapterPosition(position).itemView);
        ImageView mask = ((Activity) strip.getContext()).findViewById(R.id.mask_img);
        // Returns the resource id the mask ImageView's drawable was loaded from, so callers can
        // assert which overlay a strip position selects.
        return shadowOf(mask.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void discernTabOpensTheCameraOnceGrantedAndTryAsksToLogIn() {
        MainActivity main = show(MainActivity.class, null).get();
        RecyclerView grid = main.findViewById(R.id.rv);
        // The home grid has nine category cells; index 2 is tried while permissions are still
        // denied, and index 4 after they are granted.
        waitFor(() -> grid.getChildCount() == 9);
        click(grid.getChildAt(2));
        // AndPermission's request screen answers: nothing granted
        show(PermissionActivity.class, opened(main, PermissionActivity.class)).get().onRequestPermissionsResult(0, null, null);
        waitFor(() -> main.getString(R.string.p_camra_storage).equals(getTextOfLatestToast()));
        grant();
        click(grid.getChildAt(4));
        assertEquals(4, opened(main, Camera2Activity.class).getIntExtra("position", -1));
        // The try button while logged out should route to login with goto_result "vip".
        click(main.findViewById(R.id.tv_try));
        assertEquals("vip", opened(main, LoginActivity.class).getStringExtra("goto_result"));
    }

    @Test
    public void albumPickAndShutterOpenTheResultAndSpendFreeUses() throws Exception {
        Camera2Activity camera = camera(0);
        assertTrue(((RecyclerView) camera.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.img).isShown());
        pick(camera, green());
        // The waiting dialog must be showing while recognition runs and gone once the result
        // screen opens.
        assertTrue(waiting(camera).isShowing());
        Intent result = opened(camera, RepositoryInfoActivity.class);
        // One album recognition uses one free try: the default count of 3 drops to 2, and the
        // shutter below takes it to 1.
        assertEquals(2, sp().getInt("free_num"));
        assertFalse(waiting(camera).isShowing());
        // logged out: back saves nothing; replay opens no second camera
        RepositoryInfoActivity info = show(RepositoryInfoActivity.class, result).get();
        info.onBackPressed();
        click(info.findViewById(R.id.tv_replay));
        // Nothing is saved while logged out, and replay with no login starts no new activity; both
        // conditions are checked in one assertion.
        assertTrue(AnalysisImpl.queryAll(app()).isEmpty() && shadowOf(info).getNextStartedActivity() == null);

        // the shutter: what CameraView hands its listener
        Constructor<?>[] make = {PictureResult.Stub.class.getDeclaredConstructor(), PictureResult.class.getDeclaredConstructors()[0]};
        Constructor.setAccessible(make, true);
        PictureResult.Stub shot = (PictureResult.Stub) make[0].newInstance();
        shot.data = Files.readAllBytes(Paths.get(green()));
        CameraView view = camera.findViewById(R.id.camera);
        ((List<CameraListener>) field(CameraView.class, view, "mListeners")).get(0).onPictureTaken((PictureResult) make[1].newInstance(shot));
        // The extra defaults to true here, so false proves the camera path sets is_from_pic
        // explicitly.
        assertFalse(opened(camera, RepositoryInfoActivity.class).getBooleanExtra("is_from_pic", true));
        assertEquals(1, sp().getInt("free_num"));
    }

    @Test
    public void usedUpFreeUsesStopNonVipUsersOnly() throws Exception {
        // With no free tries left, a NORMAL user must get the unlock dialog and the waiting dialog
        // must never be created (null); a VIP goes through and the count stays at 0.
        sp().put("free_num", 0);
        Camera2Activity camera = camera(0);
        login(ME, "NORMAL");
        pick(camera, green());
        assertTrue(getLatestDialog() instanceof DeblockingDialog && waiting(camera) == null);
        login(ME, "VIP");
        pick(camera, green());
        opened(camera, RepositoryInfoActivity.class);
        assertEquals(0, sp().getInt("free_num"));
    }

    @Test
    public void answersRouteByCategoryAndOutcome() throws Exception {
        Camera2Activity camera = camera(0);
        RecyclerView strip = camera.findViewById(R.id.rv);
        // A grey square is expected to be rejected with the plant-only toast, and the check with
        // default 3 shows no free try was spent.
        pick(camera, picture(solid(0xFF808080, 64)));
        waitFor(() -> "请选择植物类图片".equals(getTextOfLatestToast()));
        assertEquals(3, sp().getInt("free_num", 3));
        // An empty .jpg file cannot be decoded; the app should show its parse-error toast and
        // close the waiting dialog.
        pick(camera, File.createTempFile("broken", ".jpg", app().getCacheDir()).getPath());
        assertEquals("图片解析错误，换张图片试试吧", getTextOfLatestToast());
        assertFalse(waiting(camera).isShowing());

        // Strip position 4 selects the map mask; a bad token then makes the request fail, which
        // should open DiscernFailedDialog and close the waiting dialog.
        assertEquals(R.mipmap.ic_map, tap(strip, 4));
        String token = sp().getString("bd_token");
        sp().put("bd_token", "unknown");
        pick(camera, green());
        waitFor(() -> getLatestDialog() instanceof DiscernFailedDialog);
        assertFalse(waiting(camera).isShowing());

        // Restores the real token so the next recognitions succeed.
        sp().put("bd_token", token);
        // Position 5 has a transparent mask and routes to the text screen, AnalysisActivity,
        // rather than the result screen.
        assertEquals(R.color.colorTransparent, tap(strip, 5));
        pick(camera, green());
        opened(camera, AnalysisActivity.class);
        tap(strip, 8);
        pick(camera, green());
        // Cancels from inside the waiting dialog at position 8.
        waiting(camera).findViewById(R.id.tv_cancel).performClick();
        long end = System.currentTimeMillis() + 1500;
        // Lets 1.5 seconds of wall-clock time pass through waitFor, so a result that arrives after
        // the cancel has time to start a screen; then checks none was started.
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(camera).getNextStartedActivity());
        // After a cancel, a fresh pick must still reach the result screen.
        pick(camera, green());
        opened(camera, RepositoryInfoActivity.class);
    }

    static final String ME = "13800000003";

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static <T extends Activity> ActivityController<T> show(Class<T> screen, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned screen is
        // ready for clicks.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static View page(ViewPager pager, int index) {
        // Asks the pager adapter for the fragment at the index and returns its view; this is null
        // while that fragment has not been created yet, which list() relies on.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    static void store(String phone, String date, int category, boolean collected) {
        // Inserts straight into the DB_ANALYSIS DAO with a bean parsed from single-quoted JSON:
        // the given date, category and collected flag, one object result named 绿萝 at score 0.5 and
        // one text line "HELLO".
        DbManager.getDaoSession(app(), "DB_ANALYSIS").getDbAnalysisDao().insert(new DbAnalysis(null, phone, JsonUtil.parse(
                "{'mCreatedAt':'" + date + "','mHomePosition':" + category + ",'mIsCollected':" + collected
                + ",'mAnalysisMoreResultBean':{'result':[{'name':'绿萝','score':0.5}]},"
                + "'mAnalysisCharResultBean':{'words_result':[{'words':'HELLO'}]}}", AnalysisBean.class)));
    }

    @Test
    public void resultScreenShowsEveryResultAndSavesItOnBack() throws Exception {
        Camera2Activity camera = camera(0);
        pick(camera, picture(solid(0xFF80FF80, 64)));
        RepositoryInfoActivity info = show(RepositoryInfoActivity.class, opened(camera, RepositoryInfoActivity.class)).get();
        ViewPager pager = info.findViewById(R.id.vp);
        // The light-green image should give three result pages; the first shows name, pinyin, a
        // 90–99.99% score and a description that starts with the name.
        assertEquals(3, pager.getAdapter().getCount());
        View first = page(pager, 0), last = page(pager, 2);
        assertEquals("绿萝", text(first.findViewById(R.id.tv_zhongwen)));
        assertEquals("lǜ luó", text(first.findViewById(R.id.tv_pinyin)));
        assertTrue(text(first.findViewById(R.id.tv_percent)).matches("9\\d\\.\\d\\d%"));
        assertTrue(text(first.findViewById(R.id.tv_content)).startsWith("绿萝："));
        RecyclerView tabs = last.findViewById(R.id.rv);
        waitFor(() -> tabs.getChildCount() == 3);
        // The last page's tab strip should label its third tab "3/3".
        assertEquals("3/3", text(tabs.getChildAt(2).findViewById(R.id.tv)));
        click(first.findViewById(R.id.img_like));
        // A like while logged out should go to login with goto_result "close"; after login the
        // like on page one should show on the last page too, so pages share the collected state.
        assertEquals("close", opened(info, LoginActivity.class).getStringExtra("goto_result"));
        login(ME, "NORMAL");
        click(first.findViewById(R.id.img_like));
        assertTrue(last.findViewById(R.id.img_like).isSelected());
        click(first.findViewById(R.id.ll_search));
        // The search dialog's WebView should load a URL ending in the URL-encoded plant name.
        assertTrue(shadowOf((WebView) getLatestDialog().findViewById(R.id.web_view)).getLastLoadedUrl().endsWith(Uri.encode("绿萝")));

        // Back on a logged-in result saves it: today's date in the app's yyyy年MM月dd日 format, the
        // collected flag, and a copied image file under a /picture/IMG_ path.
        info.onBackPressed();
        AnalysisBean saved = AnalysisImpl.queryAll(app()).get(0).getAnalysisBean();
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), saved.getCreatedAt());
        assertTrue(saved.isCollected() && saved.getShowImgPath().contains("/picture/IMG_") && new File(saved.getShowImgPath()).isFile());
    }

    @Test
    public void resultPagesComeBackWhenTheScreenIsRecreated() throws Exception {
        Camera2Activity camera = camera(0);
        pick(camera, picture(solid(0xFF80FF80, 64)));
        ActivityController<RepositoryInfoActivity> info = show(RepositoryInfoActivity.class, opened(camera, RepositoryInfoActivity.class));
        // Recreating the activity drops the original fragment instances, so the page is found
        // again among the restored fragments to show that its data survived.
        info.recreate();
        View first = info.get().getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof RepositoryInfoFragment).findFirst().get().getView();
        assertEquals("绿萝", text(first.findViewById(R.id.tv_zhongwen)));
        assertEquals(3, ((RecyclerView) first.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void textResultShowsTheLinesAndIsSaved() throws Exception {
        login(ME, "NORMAL");
        Bitmap bitmap = solid(0xFFFFFFFF, 480);
        Paint paint = new Paint();
        paint.setTextSize(64);
        // Draws "HELLO 42" at 64px on a 480px white square so text recognition at category 5 has
        // one known line to read back.
        new Canvas(bitmap).drawText("HELLO 42", 20, 240, paint);
        Camera2Activity camera = camera(5);
        pick(camera, picture(bitmap));
        AnalysisActivity analysis = show(AnalysisActivity.class, opened(camera, AnalysisActivity.class)).get();
        assertEquals("HELLO 42", text(analysis.findViewById(R.id.tv_content)));
        // Back saves the text result only because of the login above; the stored home position
        // must match the category 5 the camera was opened with.
        analysis.onBackPressed();
        assertEquals(5, AnalysisImpl.queryAll(app()).get(0).getAnalysisBean().getHomePosition());
    }

    /** Records (0) or collections (1) of the repository tab: a row per date. */
    static RecyclerView list(MainActivity main, int index) {
        // Scans the current fragments for the repository tab and returns its pager page's list; it
        // returns null until the tab has been opened, so callers wait on it.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            View view = tab instanceof RepositoryFragment ? page(tab.getView().findViewById(R.id.vp), index) : null;
            if (view != null) return view.findViewById(R.id.rv);
        }
        return null;
    }

    static View entry(MainActivity main, int date, int i) {
        // Records are nested: each outer row is one date and holds an inner list of that date's
        // entries.
        return ((RecyclerView) list(main, 0).getChildAt(date).findViewById(R.id.rv)).getChildAt(i);
    }

    /** An entry's screen, then an item of its menu. */
    static ActivityController<RepositoryInfoActivity> reopen(MainActivity main, View entry, int item) {
        // Opens the entry's result screen, opens its more-menu, then clicks the given item in the
        // latest popup window.
        click(entry);
        ActivityController<RepositoryInfoActivity> info = show(RepositoryInfoActivity.class, opened(main, RepositoryInfoActivity.class));
        click(info.get().findViewById(R.id.img_more));
        click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(item));
        return info;
    }

    /** A finger held on the view past the long-press time, then lifted. */
    static void longPress(View view) {
        // Zeroes ClickUtils' static last-click time, so the clicks made earlier in the test leave
        // no stored time behind when this gesture is sent.
        field(ClickUtils.class, null, "sLastClickTime", 0L);
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Holding for twice the long-press timeout lets the long-press callback run while the
        // finger is still down.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() * 2L, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void repositoryTabListsReopensCollectsAndDeletes() {
        // Three records belong to this phone (one collected on 01-01, two on 01-02) and one to
        // another phone, which must not be listed: the check for a third entry on 01-02 expects
        // null.
        store(ME, "2024年01月01日", 0, true);
        store(ME, "2024年01月02日", 5, false);
        store("13900000000", "2024年01月02日", 0, false);
        store(ME, "2024年01月02日", 0, false);
        // The stored token and phone number are what let the repository tab list this phone's
        // records, as the assertions below expect.
        sp().put("token", "t");
        sp().put("phone_num", ME);
        grant();
        ActivityController<MainActivity> controller = show(MainActivity.class, null);
        MainActivity main = controller.get();
        click(main.findViewById(R.id.ll_repository));
        // Expects two date rows in records and one in collections, with the newest date first and
        // the latest insert first within a date.
        waitFor(() -> list(main, 1) != null && list(main, 0).getChildCount() == 2 && list(main, 1).getChildCount() == 1);
        assertEquals("2024年01月02日", text(list(main, 0).getChildAt(0).findViewById(R.id.tv_time)));
        assertNull(entry(main, 0, 2));
        View line = main.findViewById(R.id.tv_percent);
        assertTrue(text(line).startsWith("已鉴定了3种物品"));

        // Entry 1 on 01-02 is the category-5 record, so it opens the text screen as history and
        // shows the stored "HELLO".
        click(entry(main, 0, 1));
        Intent text = opened(main, AnalysisActivity.class);
        assertTrue(text.getBooleanExtra("is_history", false));
        assertEquals("HELLO", text(show(AnalysisActivity.class, text).get().findViewById(R.id.tv_content)));

        ActivityController<RepositoryInfoActivity> info = reopen(main, entry(main, 0, 0), R.id.tv_collect);
        info.get().onBackPressed();
        info.destroy();
        // Pausing and resuming the home screen makes the repository tab reload; the newly
        // collected record then adds a second collections row.
        controller.pause().resume();
        waitFor(() -> list(main, 1).getChildCount() == 2);
        info = reopen(main, entry(main, 0, 0), R.id.tv_delete);
        assertTrue(info.get().isFinishing());
        waitFor(() -> text(line).startsWith("已鉴定了2种物品"));
        // Clears the queue so the check after the long press only sees launches made by the long
        // press itself.
        shadowOf(app()).clearNextStartedActivities();
        longPress(entry(main, 0, 0));
        assertNull(shadowOf(main).getNextStartedActivity());
        // The long press should ask for confirmation rather than open the entry; confirming
        // deletes it, leaving one record and one collection row.
        click(getLatestDialog().findViewById(R.id.tv_sure));
        waitFor(() -> text(line).startsWith("已鉴定了1种物品") && list(main, 1).getChildCount() == 1);
        click(entry(main, 0, 0));
        info = show(RepositoryInfoActivity.class, opened(main, RepositoryInfoActivity.class));
        click(info.get().findViewById(R.id.tv_replay));
        Intent replay = opened(info.get(), Camera2Activity.class);
        // Replay from a saved record reopens the camera at the record's category, and the camera
        // shows the count with 0% beaten.
        assertEquals(0, replay.getIntExtra("position", -1));
        assertEquals("已鉴定了1种物品，击败了0%的用户", text(show(Camera2Activity.class, replay).get().findViewById(R.id.tv_num)));
    }

    @Test
    public void progressFollowsTiersInsertNeverLowersDeleteNeverRaises() {
        login(ME, "NORMAL");
        long last = 0;
        for (int n = 1; n <= 400; n++) {
            // Inserts 200 records one by one, then deletes them one by one, checking the stored
            // "last_progress" for this phone after each step.
            if (n <= 200) AnalysisImpl.insertData(app(), new DbAnalysis(null, ME, new AnalysisBean()));
            else AnalysisImpl.deleteOne(app(), AnalysisImpl.queryAll(app()).get(0).getId());
            // tiers by count: 0, 1-10, 11-99, 100-199, 200 and more
            long p = sp().getLong(ME + "last_progress"), c = Math.min(n, 400 - n);
            // For c=150 the bounds are 70..99, for c=200 both are 99, for c=5 they are 1..5, and
            // for c=0 both are 0.
            long low = c == 0 ? 0 : c <= 10 ? 1 : c < 100 ? 5 : c < 200 ? 70 : 99, high = c == 0 ? 0 : c <= 10 ? 5 : c < 100 ? 70 : 99;
            // Besides the tier bounds, progress must never drop while inserting and never rise
            // while deleting.
            assertTrue(p >= low && p <= high && (n <= 200 ? p >= last : p <= last));
            last = p;
        }
        assertEquals(0, last);
    }
}
