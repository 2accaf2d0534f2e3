/*
 * Binds DiscernFragment's three view fields from the inflated layout and forwards clicks on tv_try
 * to onViewClicked; unbind undoes both.
 */
package com.elnorio.paizhaoshiwu.appui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnorio.paizhaoshiwu.R;

public class DiscernFragment_ViewBinding implements Unbinder {
  private DiscernFragment target;

  /**
   * Keeps the tv_try view so unbind can remove its click listener.
   */
  private View view2131231658;

  public DiscernFragment_ViewBinding(final DiscernFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
    // another type; the quoted text names the member in that message.
    target.mImgTop = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'mImgTop'", ImageView.class);
    target.mImgHuangguan = Utils.findRequiredViewAsType(source, R.id.img_huangguan, "field 'mImgHuangguan'", ImageView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_try, "method 'onViewClicked'");
    view2131231658 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DiscernFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgTop = null;
    target.mImgHuangguan = null;
    target.mRv = null;

    view2131231658.setOnClickListener(null);
    view2131231658 = null;
  }
}
