// Stands in for xUtils 2's ResponseInfo (com.lidroid.xutils.http.ResponseInfo), which the SDK carries renamed as com.welvaren.xutils.
package com.welvaren.xutils.http;

/**
 * Carries only the result, unlike xUtils 2, which also gives the status code.
 */
public class ResponseInfo<T> {

    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
