/*
 * Wires OneFragment's views for ButterKnife. The constructor finds mBanner2 and llTitle by id and
 * assigns them to the fragment. It then finds the five clickable views and gives each one a
 * debouncing listener that forwards to onViewClicked. unbind undoes all of this, and it may run
 * only once per binding, since a second call throws.
 */
package com.velnofen.voicetotext.fragmnet;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnofen.voicetotext.R;
import com.zhouwei.mzbanner.MZBannerView;

public class OneFragment_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, which also uses it as its already-cleared flag.
     */
    private OneFragment target;

    private View lyjView;
    private View ssView;
    private View fyView;
    private View drView;
    private View kfView;

    @UiThread
    public OneFragment_ViewBinding(OneFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted name appears in that error.
        target.mBanner2 = Utils.findRequiredViewAsType(source, R.id.mBanner2, "field 'mBanner2'", MZBannerView.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        lyjView = Utils.findRequiredView(source, R.id.ll_lyj, "method 'onViewClicked'");
        // The debouncing listener ignores a tap that arrives right after another one, so a quick
        // double tap does not open a screen twice.
        lyjView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        ssView = Utils.findRequiredView(source, R.id.ll_ss, "method 'onViewClicked'");
        ssView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        fyView = Utils.findRequiredView(source, R.id.ll_fy, "method 'onViewClicked'");
        fyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        drView = Utils.findRequiredView(source, R.id.ll_dr, "method 'onViewClicked'");
        drView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        kfView = Utils.findRequiredView(source, R.id.img_kf, "method 'onViewClicked'");
        kfView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OneFragment target = this.target;
        // The local copy is taken before target is nulled so the fields can still be cleared
        // through it; a second call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBanner2 = null;
        target.llTitle = null;

        // Each listener is removed before its view reference is dropped, so the view no longer
        // holds the fragment through that listener.
        lyjView.setOnClickListener(null);
        lyjView = null;
        ssView.setOnClickListener(null);
        ssView = null;
        fyView.setOnClickListener(null);
        fyView = null;
        drView.setOnClickListener(null);
        drView = null;
        kfView.setOnClickListener(null);
        kfView = null;
    }
}
