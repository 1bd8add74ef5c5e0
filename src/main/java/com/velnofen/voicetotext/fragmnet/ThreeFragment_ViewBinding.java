/*
 * Connects ThreeFragment's annotated fields to views found by id in the inflated layout. It
 * attaches one debouncing click listener to each of eleven views, and each listener forwards to
 * target.onViewClicked. Lookups fail straight away with the quoted field and method description
 * when an id is missing or has the wrong class. The clickable views are kept in this object's own
 * fields so that unbind can detach their listeners. unbind then nulls every fragment field, and it
 * may run only once.
 */
package com.velnofen.voicetotext.fragmnet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnofen.voicetotext.R;

public class ThreeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  private ThreeFragment target;

  /**
   * Each clickable view is kept here so unbind can remove its listener. Three of them,
   * imgTopRightRecordView, llLoginView and rlLxkfView, have no field in the fragment, so this is
   * their only reference.
   */
  private View rlVipView;
  private View rlHelpView;
  private View rlTjView;
  private View rlYjfkView;
  private View rlGoodView;
  private View rlBbView;
  private View rlSettingView;
  private View imgVipbgView;
  private View imgTopRightRecordView;
  private View llLoginView;
  private View rlLxkfView;

  @UiThread
  public ThreeFragment_ViewBinding(final ThreeFragment target, View source) {
    this.target = target;

    // A reused temporary for views that get both a field and a listener.
    View view;
    // Finds the view by id and checks its class in one call, throwing with the quoted description
    // on either failure.
    target.rlDefultTopBg = Utils.findRequiredViewAsType(source, R.id.rl_defult_top_bg, "field 'rlDefultTopBg'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
    target.tvVipstate = Utils.findRequiredViewAsType(source, R.id.tv_vipstate, "field 'tvVipstate'", TextView.class);
    // Looked up as a plain View first because the same view is both cast into the field and given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.rl_vip, "field 'rlVip' and method 'onViewClicked'");
    target.rlVip = Utils.castView(view, R.id.rl_vip, "field 'rlVip'", RelativeLayout.class);
    rlVipView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help, "field 'rlHelp' and method 'onViewClicked'");
    target.rlHelp = Utils.castView(view, R.id.rl_help, "field 'rlHelp'", RelativeLayout.class);
    rlHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tj, "field 'rlTj' and method 'onViewClicked'");
    target.rlTj = Utils.castView(view, R.id.rl_tj, "field 'rlTj'", RelativeLayout.class);
    rlTjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_yjfk, "field 'rlYjfk' and method 'onViewClicked'");
    target.rlYjfk = Utils.castView(view, R.id.rl_yjfk, "field 'rlYjfk'", RelativeLayout.class);
    rlYjfkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_good, "field 'rlGood' and method 'onViewClicked'");
    target.rlGood = Utils.castView(view, R.id.rl_good, "field 'rlGood'", RelativeLayout.class);
    rlGoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bb, "field 'rlBb' and method 'onViewClicked'");
    target.rlBb = Utils.castView(view, R.id.rl_bb, "field 'rlBb'", RelativeLayout.class);
    rlBbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting, "field 'rlSetting' and method 'onViewClicked'");
    target.rlSetting = Utils.castView(view, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    rlSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_vipbg, "field 'imgVipbg' and method 'onViewClicked'");
    target.imgVipbg = Utils.castView(view, R.id.img_vipbg, "field 'imgVipbg'", ImageView.class);
    imgVipbgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvBanben = Utils.findRequiredViewAsType(source, R.id.tv_banben, "field 'tvBanben'", TextView.class);
    // This id has a click handler but no fragment field, so only the listener is attached.
    view = Utils.findRequiredView(source, R.id.img_top_right_recod, "method 'onViewClicked'");
    imgTopRightRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login, "method 'onViewClicked'");
    llLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lxkf, "method 'onViewClicked'");
    rlLxkfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses overriding this must call super so the fields and listeners are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    ThreeFragment target = this.target;
    // A second call finds target already null and throws rather than failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later call is detected as repeated.
    this.target = null;

    target.rlDefultTopBg = null;
    target.tvName = null;
    target.imgVip = null;
    target.tvVipstate = null;
    target.rlVip = null;
    target.rlHelp = null;
    target.rlTj = null;
    target.rlYjfk = null;
    target.rlGood = null;
    target.rlBb = null;
    target.rlSetting = null;
    target.llTitle = null;
    target.imgVipbg = null;
    target.imgHead = null;
    target.tvId = null;
    target.tvBanben = null;

    // Removing each listener drops the reference its anonymous class holds to the fragment, so the
    // views no longer keep the fragment reachable.
    rlVipView.setOnClickListener(null);
    rlVipView = null;
    rlHelpView.setOnClickListener(null);
    rlHelpView = null;
    rlTjView.setOnClickListener(null);
    rlTjView = null;
    rlYjfkView.setOnClickListener(null);
    rlYjfkView = null;
    rlGoodView.setOnClickListener(null);
    rlGoodView = null;
    rlBbView.setOnClickListener(null);
    rlBbView = null;
    rlSettingView.setOnClickListener(null);
    rlSettingView = null;
    imgVipbgView.setOnClickListener(null);
    imgVipbgView = null;
    imgTopRightRecordView.setOnClickListener(null);
    imgTopRightRecordView = null;
    llLoginView.setOnClickListener(null);
    llLoginView = null;
    rlLxkfView.setOnClickListener(null);
    rlLxkfView = null;
  }
}
