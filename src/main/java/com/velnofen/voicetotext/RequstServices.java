/*
 * Declares the server's form-post endpoints. Each call posts its body to its path under base_url
 * and decodes the answer into the entity named in its return type. The Observable is handed to
 * APP.mAppRetrofit.connection with a TrustRetrofitCallBack, as LoginActivity does.
 */
package com.velnofen.voicetotext;

import com.velnofen.voicetotext.entity.IndexEntity;
import com.velnofen.voicetotext.entity.LibraryEntity;
import com.velnofen.voicetotext.entity.NoDataEntity;
import com.velnofen.voicetotext.entity.RealSaveEntity;
import com.velnofen.voicetotext.entity.UpdateEntity;
import com.velnofen.voicetotext.entity.UserInfoEntity;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The server's form posts; each body comes from APP.mAppRetrofit.addFormsParms.
 */
public interface RequstServices {
    /**
     * The body carries the installed version under versions.
     */
    @POST("updateandroid")
    Observable<UpdateEntity> updateandroid(@Body RequestBody body);

    @POST("monitor")
    Observable<NoDataEntity> monitor(@Body RequestBody body);

    @POST("stat")
    Observable<NoDataEntity> stat(@Body RequestBody body);

    @POST("index")
    Observable<IndexEntity> index(@Body RequestBody body);

    @POST("realsave")
    Observable<RealSaveEntity> realsave(@Body RequestBody body);

    @POST("librarylist")
    Observable<LibraryEntity> librarylist(@Body RequestBody body);

    @POST("librarydel")
    Observable<NoDataEntity> librarydel(@Body RequestBody body);

    @POST("userinfo")
    Observable<UserInfoEntity> userinfo(@Body RequestBody body);

    @POST("praise")
    Observable<NoDataEntity> praise(@Body RequestBody body);

    /**
     * Answers with the same user record as userinfo; LoginActivity keeps only its user_id.
     */
    @POST("login")
    Observable<UserInfoEntity> login(@Body RequestBody body);
}
