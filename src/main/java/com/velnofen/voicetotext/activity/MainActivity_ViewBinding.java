/*
 * Connects MainActivity's annotated fields to the views under a given root and sends clicks on the
 * three bottom items to onViewClicked. Constructing an instance does all the binding. unbind
 * reverses it once: it nulls the fields and detaches the listeners.
 */
package com.velnofen.voicetotext.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnofen.voicetotext.R;
import com.next.easynavigation.view.EasyNavigationBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The clickable bottom items are kept here so unbind can remove their listeners after the
   * target's fields are nulled.
   */
  private View LLMainMapView;

  private View LLMainFriendView;

  private View LLMainMyView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Throws if a view with this id is missing or has another type, so a layout mismatch fails at
    // bind time rather than on first use.
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", EasyNavigationBar.class);
    target.ivMainMap = Utils.findRequiredViewAsType(source, R.id.iv_main_map, "field 'ivMainMap'", ImageView.class);
    target.tvMainMap = Utils.findRequiredViewAsType(source, R.id.tv_main_map, "field 'tvMainMap'", TextView.class);
    target.llMap = Utils.findRequiredViewAsType(source, R.id.ll_Map, "field 'llMap'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.LL_main_map, "field 'LLMainMap' and method 'onViewClicked'");
    target.LLMainMap = Utils.castView(view, R.id.LL_main_map, "field 'LLMainMap'", LinearLayout.class);
    LLMainMapView = view;
    // The debouncing listener ignores a repeat click until the main loop re-enables it, so a
    // double tap starts only one tab switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMainFriend = Utils.findRequiredViewAsType(source, R.id.iv_main_friend, "field 'ivMainFriend'", ImageView.class);
    target.tvMainFriend = Utils.findRequiredViewAsType(source, R.id.tv_main_friend, "field 'tvMainFriend'", TextView.class);
    target.llChart = Utils.findRequiredViewAsType(source, R.id.ll_Chart, "field 'llChart'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.LL_main_friend, "field 'LLMainFriend' and method 'onViewClicked'");
    target.LLMainFriend = Utils.castView(view, R.id.LL_main_friend, "field 'LLMainFriend'", LinearLayout.class);
    LLMainFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMainMy = Utils.findRequiredViewAsType(source, R.id.iv_main_my, "field 'ivMainMy'", ImageView.class);
    target.tvMainMy = Utils.findRequiredViewAsType(source, R.id.tv_main_my, "field 'tvMainMy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.LL_main_my, "field 'LLMainMy' and method 'onViewClicked'");
    target.LLMainMy = Utils.castView(view, R.id.LL_main_my, "field 'LLMainMy'", LinearLayout.class);
    LLMainMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.LLMainBottom = Utils.findRequiredViewAsType(source, R.id.LL_main_bottom, "field 'LLMainBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.ivMainMap = null;
    target.tvMainMap = null;
    target.llMap = null;
    target.LLMainMap = null;
    target.ivMainFriend = null;
    target.tvMainFriend = null;
    target.llChart = null;
    target.LLMainFriend = null;
    target.ivMainMy = null;
    target.tvMainMy = null;
    target.LLMainMy = null;
    target.LLMainBottom = null;

    // Removing the listeners drops the last references these views hold to the activity.
    LLMainMapView.setOnClickListener(null);
    LLMainMapView = null;
    LLMainFriendView.setOnClickListener(null);
    LLMainFriendView = null;
    LLMainMyView.setOnClickListener(null);
    LLMainMyView = null;
  }
}
