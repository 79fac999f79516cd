/*
 * App.prepare() installs one of these per test, and tests then register answers and inspect the
 * urls recorded. intercept never calls chain.proceed, so no request leaves the test. answer() and
 * intercept() lock the same object, so answers can be added while calls come in.
 */
package testing;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plays the servers through OkHttpUtils' client: it records each request and answers the first
 * answer whose url part the request's url contains, else 200 "{}". Calls run on the caller's
 * thread, so only the main looper is left to idle.
 */
public class PlayedServer implements Interceptor {
    /**
     * A copy-on-write list, so tests can iterate it while intercept adds to it.
     */
    public final List<HttpUrl> requests = new CopyOnWriteArrayList<>();
    /**
     * Insertion order decides which answer wins when several url parts match one request.
     */
    private final Map<String, Object[]> answers = new LinkedHashMap<>();

    public static PlayedServer install() {
        return new PlayedServer().reinstall();
    }

    /** Installs it again, e.g. after SysMgr.afterInit put in a plain client. */
    public PlayedServer reinstall() {
        // Replaces OkHttpUtils' shared client, so requests made after this call go through this
        // interceptor.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(this)
                .dispatcher(new Dispatcher(new AbstractExecutorService() {
                    // Runs each enqueued call inline, so a callback's post to the main looper has
                    // happened by the time enqueue returns.
                    public void execute(Runnable command) { command.run(); }
                    public void shutdown() {}
                    public List<Runnable> shutdownNow() { return new ArrayList<>(); }
                    // The dispatcher treats the executor as never shut down and keeps handing it
                    // calls.
                    public boolean isShutdown() { return false; }
                    public boolean isTerminated() { return false; }
                    public boolean awaitTermination(long timeout, TimeUnit unit) { return true; }
                })).build());
        return this;
    }

    public synchronized PlayedServer answer(String urlPart, int code, String body) {
        // Answering the same url part again replaces its answer but keeps its place in the order.
        answers.put(urlPart, new Object[]{code, body});
        return this;
    }

    public List<HttpUrl> requests(String urlPart) {
        List<HttpUrl> found = new ArrayList<>();
        for (HttpUrl url : requests) {
            if (url.toString().contains(urlPart)) {
                found.add(url);
            }
        }
        return found;
    }

    @Override
    public synchronized Response intercept(Chain chain) {
        HttpUrl url = chain.request().url();
        requests.add(url);
        // Used when no url part matches.
        Object[] answer = {200, "{}"};
        for (Map.Entry<String, Object[]> entry : answers.entrySet()) {
            if (url.toString().contains(entry.getKey())) {
                answer = entry.getValue();
                break;
            }
        }
        // The body is sent as text/plain with the message "played", whatever the request asked
        // for.
        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                .code((Integer) answer[0]).message("played")
                .body(ResponseBody.create(MediaType.get("text/plain"), (String) answer[1])).build();
    }
}
