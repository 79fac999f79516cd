/*
 * Replacement for okhttputils (not served), on okhttp3, with only what the app calls: one shared
 * client, GET requests with query parameters, and StringCallback answered on the main thread. A
 * non-2xx answer is an error.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient client) {
        mOkHttpClient = client;
    }

    /**
     * The client given here serves every request made after it.
     */
    public static OkHttpUtils initClient(OkHttpClient client) {
        // Each call replaces the shared instance here, unlike okhttputils, whose initClient keeps
        // the first instance and ignores any later client.
        mInstance = new OkHttpUtils(client);
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            initClient(new OkHttpClient());
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public GetBuilder addParams(String key, String val) {
            params.put(key, val);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(url, params);
        }
    }

    public static class RequestCall {
        private final String url;
        private final Map<String, String> params;

        RequestCall(String url, Map<String, String> params) {
            this.url = url;
            this.params = params;
        }

        public void execute(final StringCallback callback) {
            final OkHttpUtils utils = getInstance();
            Request request;
            try {
                HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    builder.addQueryParameter(param.getKey(), param.getValue());
                }
                request = new Request.Builder().url(builder.build()).get().build();
            } catch (RuntimeException e) {
                utils.sendError(callback, null, e);
                return;
            }
            utils.mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    utils.sendError(callback, call, e);
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        final String body = response.body().string();
                        if (!response.isSuccessful()) {
                            utils.sendError(callback, call, new IOException("request failed, response's code is : " + response.code()));
                            return;
                        }
                        utils.mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(body, 0);
                            }
                        });
                    } catch (IOException e) {
                        utils.sendError(callback, call, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }

    private void sendError(final StringCallback callback, final Call call, final Exception e) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
