/*
 * Connects RepositoryInfoActivity to its layout. It finds each required view inside the source
 * view, assigns it to the matching field, and sends img_more and img_back_new clicks through
 * debouncing listeners to onViewClicked. unbind undoes this once: it clears the fields and
 * listeners and nulls target, so a second call throws.
 */
package com.elnorio.paizhaoshiwu.appui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnorio.paizhaoshiwu.R;

public class RepositoryInfoActivity_ViewBinding implements Unbinder {
  private RepositoryInfoActivity target;

  private View imgMoreView;

  private View imgBackNewView;

  public RepositoryInfoActivity_ViewBinding(RepositoryInfoActivity target) {
    // Uses the window's decor view as the source, so this only finds the views after
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public RepositoryInfoActivity_ViewBinding(final RepositoryInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mImgBack'", ImageView.class);
    // img_more is both a field and a click target, so it is fetched as a plain View and then cast.
    // The description string names the field and method in the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.img_more, "field 'mImgMore' and method 'onViewClicked'");
    target.mImgMore = Utils.castView(view, R.id.img_more, "field 'mImgMore'", ImageView.class);
    imgMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
    target.mImgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mImgIcon'", ImageView.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    // img_back_new has no field. The view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.img_back_new, "method 'onViewClicked'");
    imgBackNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RepositoryInfoActivity target = this.target;
    // target doubles as the bound flag; it is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBack = null;
    target.mImgMore = null;
    target.mLlTop = null;
    target.mImgIcon = null;
    target.mVp = null;

    imgMoreView.setOnClickListener(null);
    imgMoreView = null;
    imgBackNewView.setOnClickListener(null);
    imgBackNewView = null;
  }
}
