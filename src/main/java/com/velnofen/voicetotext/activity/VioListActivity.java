package com.velnofen.voicetotext.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velnofen.voicetotext.R;

/**
 * Import screen; its title's right text 全部文件 opens the storage scan, which closes this screen
 * through vioListActivity once a file is imported.
 */
public class VioListActivity extends TitleActivity {
    public static VioListActivity vioListActivity;

    @Override
    public void initData() {
        vioListActivity = this;
        TextView allFiles = findViewById(R.id.tv_topright_comit);
        allFiles.setText("全部文件");
        allFiles.setVisibility(View.VISIBLE);
        allFiles.setOnClickListener(v -> startActivity(new Intent(this, AllFileListActivity.class)));
    }
}
