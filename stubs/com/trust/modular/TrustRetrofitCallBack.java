// Stand-in for the TrustModular network library (not served on Maven Central):
// result callback used by TrustRetrofit.connection, called on the main thread.
package com.trust.modular;

public interface TrustRetrofitCallBack<T> {
    void accept(T t);

    void failure(Throwable e);
}
