/*
 * Posts the trimmed phone number to login. On code 1 it keeps the returned user id and closes. Any
 * other code, or a failed request, shows a toast and leaves the screen open.
 */
package com.velnofen.voicetotext.activity;

import android.widget.EditText;

import com.trust.modular.TrustRetrofitCallBack;
import com.velnofen.voicetotext.APP;
import com.velnofen.voicetotext.R;
import com.velnofen.voicetotext.entity.UserInfoEntity;
import com.velnofen.voicetotext.tools.HttpHelper;
import com.velnofen.voicetotext.tools.ShareUtils;
import com.velnofen.voicetotext.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in with a phone number; the server's user id is stored under "userid", which every login
 * gate reads.
 */
public class LoginActivity extends TitleActivity {

    /**
     * This replaces the title layout, yet TitleActivity.initView still looks up tv_title and
     * img_back, so activity_login must contain both.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
        EditText etPhone = findViewById(R.id.et_phone);
        // Nothing checks the phone here: an empty field is posted as an empty string, and the
        // answer's msg is shown.
        findViewById(R.id.btn_login).setOnClickListener(v -> Login(etPhone.getText().toString().trim()));
    }

    private void Login(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        APP.mAppRetrofit.connection(APP.mRequstServices.login(APP.mAppRetrofit.addFormsParms(HttpHelper.map(map))), new TrustRetrofitCallBack<UserInfoEntity>() {
            @Override
            public void accept(UserInfoEntity entity) {
                if (entity.getCode() == 1) {
                    // Stored before finish, so any login gate read afterwards sees the id.
                    ShareUtils.putString(LoginActivity.this, "userid", entity.getData().getUser_id());
                    finish();
                } else {
                    ToastUtil.showTextToas(LoginActivity.this, entity.getMsg());
                }
            }

            @Override
            public void failure(Throwable e) {
                // Appending "" turns a null message into the text "null" instead of passing null.
                ToastUtil.showTextToas(LoginActivity.this, e.getMessage() + "");
            }
        });
    }
}
