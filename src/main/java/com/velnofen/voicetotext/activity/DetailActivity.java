package com.velnofen.voicetotext.activity;

/**
 * A library record's screen; the title names the record it is handed.
 */
public class DetailActivity extends TitleActivity {

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getIntent().getStringExtra("name"));
    }
}
