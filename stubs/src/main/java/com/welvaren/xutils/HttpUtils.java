// Stands in for xUtils 2's HttpUtils (com.lidroid.xutils.HttpUtils), which the SDK carries renamed as com.welvaren.xutils.
package com.welvaren.xutils;

import android.os.Handler;
import android.os.Looper;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.HttpCache;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests run on a background thread over HttpURLConnection (body parameters form-encoded in the request body); results
 * are posted to the main looper: status below 300 gives onSuccess with the trimmed body, any other status
 * onFailure(HttpException(status, reason), reason).
 */
public class HttpUtils {

    public static final HttpCache sHttpCache = new HttpCache();

    /**
     * In this stub every request takes a thread from an unbounded cached pool, unlike xUtils 2,
     * which runs them on a pool of three threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "HttpUtils");
        thread.setDaemon(true);
        return thread;
    });

    private final int timeout;
    private long currentRequestExpiry = HttpCache.getDefaultExpiryTime();

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int connTimeout) {
        timeout = connTimeout;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        currentRequestExpiry = currRequestExpiry;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> void send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        String requestUrl = withQuery(url, params);
        long expiry = currentRequestExpiry;
        callBack.onStart();
        EXECUTOR.execute(() -> {
            boolean cacheable = sHttpCache.isEnabled(method);
            String cached = cacheable ? sHttpCache.get(requestUrl) : null;
            if (cached != null) {
                main.post(() -> callBack.onSuccess(new ResponseInfo<>((T) cached)));
                return;
            }
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                conn.setRequestMethod(method.name());
                if (params != null) {
                    for (String[] header : params.getHeaders()) {
                        conn.addRequestProperty(header[0], header[1]);
                    }
                }
                if (params != null && !params.getBodyParams().isEmpty()) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    conn.getOutputStream().write(encode(params.getBodyParams()).getBytes(StandardCharsets.UTF_8));
                }
                int status = conn.getResponseCode();
                if (status >= 300) {
                    String reason = conn.getResponseMessage();
                    conn.disconnect();
                    main.post(() -> callBack.onFailure(new HttpException(status, reason), reason));
                    return;
                }
                StringBuilder body = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        body.append(line).append('\n');
                    }
                }
                String result = body.toString().trim();
                if (cacheable) {
                    sHttpCache.put(requestUrl, result, expiry);
                }
                main.post(() -> callBack.onSuccess(new ResponseInfo<>((T) result)));
            } catch (IOException e) {
                // A failed connection is reported at once in this stub, while xUtils 2 retries
                // failed requests, three times by default.
                main.post(() -> callBack.onFailure(new HttpException(e), e.toString()));
            }
        });
    }

    private static String withQuery(String url, RequestParams params) {
        if (params == null || params.getQueryStringParams().isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + encode(params.getQueryStringParams());
    }

    // A parameter with a null value is written as the bare name; spaces become "+".
    private static String encode(List<String[]> pairs) {
        StringBuilder query = new StringBuilder();
        for (String[] pair : pairs) {
            query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(pair[0], StandardCharsets.UTF_8));
            if (pair[1] != null) {
                query.append('=').append(URLEncoder.encode(pair[1], StandardCharsets.UTF_8));
            }
        }
        return query.toString();
    }
}
