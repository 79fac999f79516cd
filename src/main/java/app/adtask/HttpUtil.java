/*
 * Sends a GET through OkHttpUtils and forwards either the string body or the exception's message
 * to a two-method callback.
 */
package app.adtask;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * GET requests through the app's one HTTP client, answered on the main thread.
 */
public class HttpUtil {

    public interface HttpCallback {
        void onSuccess(String response);

        void onError(String error);
    }

    public static void get(String url, final HttpCallback callback) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only the exception's message is passed on, and it can be null.
                callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                callback.onSuccess(response);
            }
        });
    }
}
