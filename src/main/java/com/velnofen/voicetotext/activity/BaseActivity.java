package com.velnofen.voicetotext.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

/**
 * Sets the layout from intiLayout, then runs initView and initData. setState(true), called before
 * onCreate, lays the content under a translucent status bar.
 */
public abstract class BaseActivity extends FragmentActivity {
    private boolean state;

    public void setState(boolean state) {
        this.state = state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (state) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(intiLayout());
        initView();
        initData();
    }

    public abstract int intiLayout();

    public abstract void initView();

    public abstract void initData();
}
