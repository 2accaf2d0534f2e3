/*
 * Connects RepositoryFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it to the field's type and stores it in the fragment. It also attaches debounced
 * click listeners to the two tab buttons, and these call onViewClicked. unbind reverses this by
 * clearing every view field and both listeners, and it may run only once per binding.
 */
package com.elnorio.paizhaoshiwu.appui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnorio.paizhaoshiwu.R;

public class RepositoryFragment_ViewBinding implements Unbinder {
  private RepositoryFragment target;

  /**
   * Keeps the record button so unbind can remove its listener; view7f0801da does the same for the
   * collect button.
   */
  private View view7f0801dd;

  private View view7f0801da;

  public RepositoryFragment_ViewBinding(final RepositoryFragment target, View source) {
    this.target = target;

    View view;
    target.mImgTop = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'mImgTop'", ImageView.class);
    target.mImgRecord = Utils.findRequiredViewAsType(source, R.id.img_record, "field 'mImgRecord'", ImageView.class);
    target.mTvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'mTvRecord'", TextView.class);
    // The view is looked up once and used both for the field and for the click listener, which is
    // why the error text names both.
    view = Utils.findRequiredView(source, R.id.rl_record, "field 'mRlRecord' and method 'onViewClicked'");
    target.mRlRecord = Utils.castView(view, R.id.rl_record, "field 'mRlRecord'", RelativeLayout.class);
    view7f0801dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImgCollect = Utils.findRequiredViewAsType(source, R.id.img_collect, "field 'mImgCollect'", ImageView.class);
    target.mTvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'mTvCollect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_collect, "field 'mRlCollect' and method 'onViewClicked'");
    target.mRlCollect = Utils.castView(view, R.id.rl_collect, "field 'mRlCollect'", RelativeLayout.class);
    view7f0801da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    target.mTvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'mTvPercent'", TextView.class);
  }

  @Override
  public void unbind() {
    RepositoryFragment target = this.target;
    // A second call finds target null and throws, so each binding is cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgTop = null;
    target.mImgRecord = null;
    target.mTvRecord = null;
    target.mRlRecord = null;
    target.mImgCollect = null;
    target.mTvCollect = null;
    target.mRlCollect = null;
    target.mVp = null;
    target.mTvPercent = null;

    // Detaching the listeners drops the references to the fragment that they hold through target.
    view7f0801dd.setOnClickListener(null);
    view7f0801dd = null;
    view7f0801da.setOnClickListener(null);
    view7f0801da = null;
  }
}
