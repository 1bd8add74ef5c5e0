package com.velnofen.voicetotext;

import android.app.Application;

import com.trust.modular.TrustRetrofit;

/**
 * Holds the app-wide form-post client. The server address comes from the base_url setting.
 */
public class APP extends Application {
    public static APP app;
    public static TrustRetrofit mAppRetrofit;
    public static RequstServices mRequstServices;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        mAppRetrofit = new TrustRetrofit(getString(R.string.base_url));
        mRequstServices = mAppRetrofit.create(RequstServices.class);
    }
}
