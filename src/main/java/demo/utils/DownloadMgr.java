/*
 * downloadByHttps builds a request and enqueues it on OkHttp's client. On the background callback,
 * _save streams the body into the file and posts progress as it goes. On success, the final 1.0F
 * and the installer launch are posted to the main thread. A malformed URL, a network error, a
 * non-2xx code or a write error all go through _fail to onFail. The one Handler on the main looper
 * is the only route to the listener.
 */
package demo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an apk into the app's files as <appid>.apk through the app's HTTP client, then opens
 * the system installer on it. Listeners are called on the main thread.
 */
public class DownloadMgr {
    private static final String TAG = "DownloadMgr";
    private static DownloadMgr _inst;
    private final Handler _handler = new Handler(Looper.getMainLooper());

    public interface OnProgressListener {
        /** The fraction done; 1.0F exactly once, when the file is complete. */
        void onProgress(float progress);

        void onFail();
    }

    public static DownloadMgr getInstance() {
        if (_inst == null) {
            _inst = new DownloadMgr();
        }
        return _inst;
    }

    public void downloadByHttps(final Context context, String url, String appid, final String title, final OnProgressListener listener) {
        Log.d(TAG, "download " + title + ": " + url);
        // FileOutputStream does not append, so a new download for the same appid truncates the
        // previous file.
        final File file = new File(context.getFilesDir(), appid + ".apk");
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed or non-http(s)
            // URL. Catching it here turns that into onFail instead of a crash.
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            _fail(title, e, listener);
            return;
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                _fail(title, e, listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the throw for a
                // failed status.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // Without this check, the body of a 404 or 500 would be saved as the apk.
                        throw new IOException("response code " + response.code());
                    }
                    _save(body, file, listener);
                } catch (IOException e) {
                    _fail(title, e, listener);
                    // Returning here skips the completion post, so a listener never gets both
                    // onFail and the final 1.0F.
                    return;
                }
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "download " + title + " complete");
                        listener.onProgress(1.0F);
                        _install(context, file);
                    }
                });
            }
        });
    }

    private void _save(ResponseBody body, File file, final OnProgressListener listener) throws IOException {
        long total = body.contentLength();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // Posts only fractions below 1. When contentLength is -1 (unknown), done is never
                // below total, so no intermediate progress appears. The chunk that reaches total
                // is skipped and left to the completion post. For example, with total 16384, the
                // first 8192 bytes post 0.5 and the second 8192 post nothing.
                if (done < total) {
                    final float progress = (float) done / total;
                    _handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(progress);
                        }
                    });
                }
            }
        }
    }

    private void _fail(String title, Exception e, final OnProgressListener listener) {
        Log.e(TAG, "download " + title + " failed: " + e);
        _handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail();
            }
        });
    }

    private void _install(Context context, File file) {
        // The authority must match a FileProvider declared as <package>.fileprovider whose paths
        // cover getFilesDir; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK is required when
        // context is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
