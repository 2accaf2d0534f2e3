/*
 * Boots the app the way a launcher would: it looks up the package's launch intent and builds and
 * fully sets up that activity. It then turns the main looper for about three seconds so posted
 * work and network answers land, draws the window's decor view into a bitmap and saves it as a
 * PNG.
 */
package com.elnorio.paizhaoshiwu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app in its host: the manifest's launcher activity with the real Application under Robolectric, then
 * writes the screen to target/screen.png. Run it with the README's start command (not part of the test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent names the activity only by class name, so the class is loaded
        // reflectively before Robolectric can build it.
        Class<?> activity = Class.forName(launch.getComponent().getClassName());
        android.app.Activity screen = Robolectric.buildActivity((Class<android.app.Activity>) activity, launch).setup().get();
        long end = System.currentTimeMillis() + 3000;
        // Idles in 100 ms slices with short real sleeps between them, so background threads can
        // post their results before the next slice runs them.
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        View root = screen.getWindow().getDecorView();
        // The decor view is laid out at the configured 360x640 dp and xhdpi, so the bitmap has the
        // screen's pixel size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
    }
}
