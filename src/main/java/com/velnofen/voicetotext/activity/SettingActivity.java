package com.velnofen.voicetotext.activity;

import com.velnofen.voicetotext.R;
import com.velnofen.voicetotext.entity.EventMainMessage;
import com.velnofen.voicetotext.tools.ShareUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings: signing out clears the stored user and sends the main screen back to the home tab.
 */
public class SettingActivity extends TitleActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData() {
        findViewById(R.id.tv_logout).setOnClickListener(v -> {
            ShareUtils.putString(this, "userid", "");
            EventBus.getDefault().post(new EventMainMessage("未登录"));
            finish();
        });
    }
}
