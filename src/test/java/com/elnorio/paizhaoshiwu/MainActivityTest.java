/*
 * Checks the main screen's tabs. The screen starts on the recognition tab with a grid of nine
 * categories, and the mine button changes both the fragment shown and the selected tab icon. A
 * second test recreates the activity and checks that only one tab fragment comes back, that the
 * recognition tab is shown again, and that the old recognition fragment's timer was cancelled.
 */
package com.elnorio.paizhaoshiwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorio.paizhaoshiwu.appui.fragment.DiscernFragment;
import com.elnorio.paizhaoshiwu.appui.fragment.MineFragment;
import com.elnorio.paizhaoshiwu.appui.fragment.RepositoryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    /**
     * Returns the first fragment in the manager's list that is not hidden, or null. Tabs switch by
     * hiding fragments, so this is the tab on screen.
     */
    private static Fragment visible(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void startsOnDiscernTabWithNineCategoriesAndSwitchesToMine() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragment transactions run on the main looper, so the test waits rather than checking
        // right after setup.
        AppTestSupport.waitFor(() -> visible(activity) instanceof DiscernFragment);
        RecyclerView grid = activity.findViewById(R.id.rv);
        assertEquals(9, grid.getAdapter().getItemCount());
        assertTrue(activity.findViewById(R.id.img_discern).isSelected());

        activity.findViewById(R.id.ll_mine).performClick();
        AppTestSupport.waitFor(() -> visible(activity) instanceof MineFragment);
        assertTrue(activity.findViewById(R.id.img_mine).isSelected());
        assertFalse(activity.findViewById(R.id.img_discern).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_unlogined).getVisibility());
    }

    @Test
    public void recreatedScreenShowsOneTabAndStopsTheOldCrownTimer() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.waitFor(() -> visible(controller.get()) instanceof DiscernFragment);
        // The timer is taken from the fragment that exists before recreate, so it can be tried
        // once that fragment is gone.
        Timer crown = (Timer) AppTestSupport.field(DiscernFragment.class, visible(controller.get()), "mTimer");
        controller.get().findViewById(R.id.ll_mine).performClick();
        AppTestSupport.waitFor(() -> visible(controller.get()) instanceof MineFragment);

        controller.recreate();
        // Only the three tab fragment types are counted, since the manager may hold other
        // fragments too.
        long tabs = controller.get().getSupportFragmentManager().getFragments().stream().filter(f ->
                f instanceof DiscernFragment || f instanceof RepositoryFragment || f instanceof MineFragment).count();
        assertEquals(1, tabs);
        assertTrue(visible(controller.get()) instanceof DiscernFragment);
        // Timer.schedule throws IllegalStateException once the timer is cancelled, so the throw
        // proves the old fragment cancelled it.
        assertThrows(IllegalStateException.class, () -> crown.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }
}
