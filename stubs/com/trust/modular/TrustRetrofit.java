// Stand-in for the TrustModular network library (not served on Maven Central):
// a form-post client over Retrofit 2 + Gson + RxJava2.
package com.trust.modular;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TrustRetrofit {
    private final Retrofit retrofit;

    public TrustRetrofit(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public <S> S create(Class<S> service) {
        return retrofit.create(service);
    }

    /** Form body (application/x-www-form-urlencoded) of the map; a null value is sent as "". */
    public RequestBody addFormsParms(Map<String, String> parms) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : parms.entrySet()) {
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return body.build();
    }

    /** Runs the call on the io scheduler and reports the result on the main thread. */
    public <T> void connection(Observable<T> observable, TrustRetrofitCallBack<T> callBack) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack::accept, callBack::failure);
    }
}
