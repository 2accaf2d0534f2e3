/*
 * Connects MainActivity's annotated view fields to the views found by id in a source view and
 * routes clicks on the three tab containers to onViewClicked. The constructor fills every field
 * and attaches one debouncing listener per container, keeping those container views in its own
 * fields. unbind reverses this by nulling the target's fields and detaching the listeners, and can
 * succeed only once.
 */
package com.elnorio.paizhaoshiwu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings were already cleared.
   */
  private MainActivity target;

  private View view7f080164;

  private View view7f080172;

  private View view7f08016a;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mImgDiscern = Utils.findRequiredViewAsType(source, R.id.img_discern, "field 'mImgDiscern'", ImageView.class);
    target.mTvDiscern = Utils.findRequiredViewAsType(source, R.id.tv_discern, "field 'mTvDiscern'", TextView.class);
    // The description names both the field and the click method and goes into the exception thrown
    // when the id is not found; castView then checks that the view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_discern, "field 'mLlDiscern' and method 'onViewClicked'");
    target.mLlDiscern = Utils.castView(view, R.id.ll_discern, "field 'mLlDiscern'", LinearLayout.class);
    // Kept so unbind can remove the click listener from this exact view after the target's field
    // is nulled.
    view7f080164 = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // runs, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImgRepository = Utils.findRequiredViewAsType(source, R.id.img_repository, "field 'mImgRepository'", ImageView.class);
    target.mTvRepository = Utils.findRequiredViewAsType(source, R.id.tv_repository, "field 'mTvRepository'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_repository, "field 'mLlRepository' and method 'onViewClicked'");
    target.mLlRepository = Utils.castView(view, R.id.ll_repository, "field 'mLlRepository'", LinearLayout.class);
    view7f080172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImgMine = Utils.findRequiredViewAsType(source, R.id.img_mine, "field 'mImgMine'", ImageView.class);
    target.mTvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'mTvMine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mine, "field 'mLlMine' and method 'onViewClicked'");
    target.mLlMine = Utils.castView(view, R.id.ll_mine, "field 'mLlMine'", LinearLayout.class);
    view7f08016a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind fails the check above and
    // throws.
    this.target = null;

    target.mImgDiscern = null;
    target.mTvDiscern = null;
    target.mLlDiscern = null;
    target.mImgRepository = null;
    target.mTvRepository = null;
    target.mLlRepository = null;
    target.mImgMine = null;
    target.mTvMine = null;
    target.mLlMine = null;
    target.mLlBottom = null;

    // Removing the listeners drops the reference each listener holds to the activity through
    // target.
    view7f080164.setOnClickListener(null);
    view7f080164 = null;
    view7f080172.setOnClickListener(null);
    view7f080172 = null;
    view7f08016a.setOnClickListener(null);
    view7f08016a = null;
  }
}
