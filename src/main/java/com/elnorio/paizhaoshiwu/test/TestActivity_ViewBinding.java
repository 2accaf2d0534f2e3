/*
 * Binds TestActivity's camera view and snapshot button from a root view, and routes clicks on the
 * button to onViewClicked. The one-argument constructor uses the window's decor view as that root.
 * unbind undoes every binding and may run only once.
 */
package com.elnorio.paizhaoshiwu.test;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnorio.paizhaoshiwu.R;
import com.otaliastudios.cameraview.CameraView;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  /**
   * Holds the button itself so that unbind can still detach its listener after the target's fields
   * are cleared.
   */
  private View capturePictureSnapshotView;

  public TestActivity_ViewBinding(TestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", CameraView.class);
    // Throws if the id is absent, with this text naming what failed.
    view = Utils.findRequiredView(source, R.id.capturePictureSnapshot, "field 'mCapturePictureSnapshot' and method 'onViewClicked'");
    target.mCapturePictureSnapshot = Utils.castView(view, R.id.capturePictureSnapshot, "field 'mCapturePictureSnapshot'", LinearLayout.class);
    capturePictureSnapshotView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first makes a second unbind call throw.
    this.target = null;

    target.camera = null;
    target.mCapturePictureSnapshot = null;

    capturePictureSnapshotView.setOnClickListener(null);
    capturePictureSnapshotView = null;
  }
}
