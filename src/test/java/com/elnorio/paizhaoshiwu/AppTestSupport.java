package com.elnorio.paizhaoshiwu;

import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.elnorio.paizhaoshiwu.base.BaseApplication;
import com.elnorio.paizhaoshiwu.base.RequestManager;
import com.elnorio.paizhaoshiwu.db.manager.DbManager;
import com.elnorio.paizhaoshiwu.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import standin.StandInServer;

/**
 * Shared by the tests: one stand-in server on this machine for the whole run, the setting that points the app at
 * it, and a wait that runs the main looper while OkHttp answers arrive.
 */
public final class AppTestSupport {

    public static final StandInServer SERVER;

    static {
        try {
            SERVER = StandInServer.start(0, "1.0.0");
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty(RequestManager.SERVER_PROPERTY, "http://127.0.0.1:" + SERVER.port());
    }

    private AppTestSupport() {
    }

    /**
     * Call first in each test. Static state outlives a test: EventBus keeps sticky events and the screens left
     * registered, SPUtils the previous test's preferences (a stored token would log the next test in), DbManager
     * the session of a deleted database, ButterKnife's debouncing and ClickUtils their last click, and a request
     * of the last test would answer into this one.
     */
    public static void reset() {
        // answers to the last test's requests run now, then what they stored is dropped
        okhttp3.Dispatcher dispatcher = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        dispatcher.cancelAll();
        waitFor(() -> dispatcher.runningCallsCount() == 0);
        ((Map<?, ?>) field(SPUtils.class, null, "SP_UTILS_MAP")).clear();
        SPUtils.getInstance().clear();
        BaseApplication.mInstance.mIsLogin = false;
        BaseApplication.mInstance.mAccountInfo.clear();
        for (String name : new String[]{"mDbManager", "mDevOpenHelper", "mDaoMaster", "mDaoSession"}) {
            field(DbManager.class, null, name, (Object) null);
        }
        field(EventBus.class, null, "defaultInstance", (Object) null);
        field(DebouncingOnClickListener.class, null, "enabled", true);
        field(ClickUtils.class, null, "sLastClickTime", 0L);
    }

    /** A click that ClickUtils' 500 ms guard and ButterKnife's one-click-a-frame guard let through. */
    public static void click(View view) {
        ShadowLooper.idleMainLooper();
        field(ClickUtils.class, null, "sLastClickTime", 0L);
        view.performClick();
    }

    /** Reads a private field, or sets it when a value is given (target null: a static field). */
    public static Object field(Class<?> owner, Object target, String name, Object... value) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            if (value.length > 0) f.set(target, value[0]);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
