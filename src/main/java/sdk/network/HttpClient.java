/*
 * A single OkHttp wrapper that sends JSON POST requests asynchronously and hands results back on
 * the Android main thread. post turns a header map into OkHttp headers, queues the call, and
 * routes each response or failure through dispatchSuccess/dispatchFailure to
 * notifySuccess/notifyFailure. Those post to a Handler bound to the main looper. Successful bodies
 * arrive as a String typed as Object; HTTP error statuses and I/O failures, including a body that
 * can't be read, arrive as an error string.
 */
package sdk.network;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class HttpClient {
    /**
     * Applied separately to connect, read and write, so each phase may take up to 10 seconds.
     */
    private final int timeoutSeconds = 10;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built client to
     * other threads.
     */
    private volatile static HttpClient instance;

    private OkHttpClient client;

    private Handler mainHandler;

    private HttpClient(Context context) {
        client = new OkHttpClient().newBuilder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        // Bound to the main looper, so callbacks run on the UI thread whatever thread called
        // post.
        mainHandler = new Handler(context.getMainLooper());
    }

    public static HttpClient getInstance(Context context) {

        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    // Uses the application context. The context given on later calls is ignored
                    // once the instance exists.
                    instance = new HttpClient(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    // 将参数表转换为请求头，值先经URL编码再解码，空值以空字符串加入
    private Headers buildHeaders(HashMap paramMap) {
        Headers.Builder headers = new Headers.Builder();
        for (String key : (Set<String>) paramMap.keySet()) {
            try {
                String value = "";
                String paramStr = (String) paramMap.get(key);
                // A null or empty value is added as an empty header rather than being dropped.
                if (!TextUtils.isEmpty(paramStr)) {
                    value = URLEncoder.encode(paramStr, "utf-8");
                }
                // The decoded value is the value given, so a non-ASCII one is sent as UTF-8.
                headers.addUnsafeNonAscii(key, URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return headers.build();
    }

    // 遍历请求头并将请求体写入缓冲区
    private void logRequest(String url, Request request) {
        Headers headers = request.headers();
        int headerCount = headers.size();

        for (int i = 0; i < headerCount; i++) {
            String targetName = headers.name(i);
            String targetValue = headers.value(i);
        }

        Request copy = null;
        try {
            copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * With null headers the request carries only what OkHttp adds itself. The body is always sent
     * as UTF-8 JSON.
     */
    public Call post(String url, String jsonParam, HashMap headers, ResponseCallback callback) {
        // The game.server.url setting (for example http://127.0.0.1:8080) sends the request to that
        // server, keeping the url's path; unset, the url is used as it is.
        String server = System.getProperty("game.server.url");
        if (server != null) {
            url = server + HttpUrl.get(url).encodedPath();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonParam);

        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            builder.headers(buildHeaders(headers));
        }
        Request request = builder
                .url(url)
                .post(body)
                .build();

        // log
        logRequest(url, request);

        Call call = client.newCall(request);
        // Runs on OkHttp's own threads and returns at once. The returned Call lets the caller
        // cancel the request.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read here on the background thread, because string() reads the
                    // stream and can block. Only the resulting text is sent to the main thread.
                    // A body cut off or timed out mid-read arrives as a failure.
                    String body;
                    try {
                        body = response.body().string();
                    } catch (IOException e) {
                        dispatchFailure(e.getMessage(), callback);
                        return;
                    }

                    dispatchSuccess(body, callback);
                } else {
                    // For an error status the message is the response summary, with status code
                    // and URL, not the response body, which is closed unread to free the connection.
                    response.close();
                    dispatchFailure(response.toString(), callback);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // e.getMessage() can be null, so onFailure may receive null.
                dispatchFailure(e.getMessage(), callback);
            }
        });
        return call;
    }

    private void dispatchSuccess(final Object result, final ResponseCallback callback) {
        notifySuccess(result, callback);
    }

    private void dispatchFailure(final String error, final ResponseCallback callback) {
        notifyFailure(error, callback);
    }

    private void notifySuccess(final Object result, final ResponseCallback callback) {
        // The null check runs inside the posted task, so a null callback still costs one
        // main-thread post and is then ignored.
        mainHandler.post(new Runnable() { 
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    private void notifyFailure(final String error, final ResponseCallback callback) {
        mainHandler.post(new Runnable() { 
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * onSuccess receives the response body String as an Object. Any parsing is up to the
     * implementer.
     */
    public interface ResponseCallback<T> {
        void onSuccess(T result);

        void onFailure(String error);
    }
}
