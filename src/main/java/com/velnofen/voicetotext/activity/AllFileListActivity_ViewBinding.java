/*
 * Binds AllFileListActivity's list, back image and title views into its fields and routes
 * back-image clicks to onViewClicked. unbind undoes each step, nulling every bound field and
 * removing the listener.
 */
package com.velnofen.voicetotext.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnofen.voicetotext.R;

public class AllFileListActivity_ViewBinding implements Unbinder {
  private AllFileListActivity target;

  private View imgBackView;

  @UiThread
  public AllFileListActivity_ViewBinding(AllFileListActivity target) {
    // Views are looked up from the window's decor view, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllFileListActivity_ViewBinding(final AllFileListActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // findRequiredView fails with the quoted description when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    // Kept so that unbind can clear the listener on the same view.
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllFileListActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.imgBack = null;
    target.tvTitle = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
