package com.velnofen.voicetotext.activity;

import android.widget.TextView;

import com.velnofen.voicetotext.R;

/**
 * A screen with the shared title bar: tv_title shows the activity's label, img_back closes it.
 */
public class TitleActivity extends BaseActivity {
    protected TextView tvTitle;

    @Override
    public int intiLayout() {
        return R.layout.activity_title;
    }

    @Override
    public void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getTitle());
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
    }
}
