/*
 * Stand-in for zhy okhttputils (com.zhy:okhttputils 2.6.x), which is not served:
 * the callback of a request; parseNetworkResponse runs on okhttp's thread, onResponse and
 * onError on the main looper.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
