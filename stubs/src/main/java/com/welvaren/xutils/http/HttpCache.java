// Stands in for xUtils 2's HttpCache (com.lidroid.xutils.http.HttpCache), which the SDK carries renamed as com.welvaren.xutils.
package com.welvaren.xutils.http;

import com.welvaren.xutils.http.client.HttpMethod;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** In-memory response cache keyed by the full request URL; only GET is cached until setEnabled says otherwise. */
public class HttpCache {

    private static long defaultExpiryTime = 60 * 1000;

    private final Map<HttpMethod, Boolean> enabled = new EnumMap<>(HttpMethod.class);
    /**
     * Holds at most 100 entries and drops the oldest inserted, unlike xUtils 2, which bounds its
     * LRU memory cache by the total length of the cached texts.
     */
    private final Map<String, Object[]> entries = new LinkedHashMap<String, Object[]>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Object[]> eldest) {
            return size() > 100;
        }
    };

    public HttpCache() {
        enabled.put(HttpMethod.GET, true);
    }

    public static void setDefaultExpiryTime(long expiryTime) {
        defaultExpiryTime = expiryTime;
    }

    public static long getDefaultExpiryTime() {
        return defaultExpiryTime;
    }

    public synchronized void setEnabled(HttpMethod method, boolean enable) {
        enabled.put(method, enable);
    }

    public synchronized boolean isEnabled(HttpMethod method) {
        return Boolean.TRUE.equals(enabled.get(method));
    }

    public synchronized String get(String url) {
        Object[] entry = entries.get(url);
        if (entry == null || (Long) entry[1] < System.currentTimeMillis()) {
            entries.remove(url);
            return null;
        }
        return (String) entry[0];
    }

    public synchronized void put(String url, String result, long expiry) {
        entries.put(url, new Object[] { result, System.currentTimeMillis() + expiry });
    }
}
