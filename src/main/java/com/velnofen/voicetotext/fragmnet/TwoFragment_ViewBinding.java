/*
 * Wires TwoFragment's view fields to views in its inflated layout by id, and routes clicks on the
 * top-right text to onViewClicked. The constructor binds everything at once, and unbind reverses
 * it.
 */
package com.velnofen.voicetotext.fragmnet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnofen.voicetotext.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TwoFragment_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind; a null value marks the bindings as already cleared.
   */
  private TwoFragment target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View tvToprightComitView;

  @UiThread
  public TwoFragment_ViewBinding(final TwoFragment target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    View view = Utils.findRequiredView(source, R.id.tv_topright_comit, "field 'tvToprightComit' and method 'onViewClicked'");
    target.tvToprightComit = Utils.castView(view, R.id.tv_topright_comit, "field 'tvToprightComit'", TextView.class);
    tvToprightComitView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so onViewClicked is not run twice for
    // a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.notdata = Utils.findRequiredViewAsType(source, R.id.notdata, "field 'notdata'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.smart = Utils.findRequiredViewAsType(source, R.id.smart, "field 'smart'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwoFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.tvToprightComit = null;
    target.notdata = null;
    target.mRecyclerView = null;
    target.llTitle = null;
    target.smart = null;

    // Removing the listener drops its captured reference to the fragment.
    tvToprightComitView.setOnClickListener(null);
    tvToprightComitView = null;
  }
}
