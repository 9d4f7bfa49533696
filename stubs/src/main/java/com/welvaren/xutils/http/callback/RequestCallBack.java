// Stands in for xUtils 2's RequestCallBack (com.lidroid.xutils.http.callback.RequestCallBack), which the SDK carries renamed as com.welvaren.xutils.
package com.welvaren.xutils.http.callback;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

/** Result of one request, delivered on the main looper. */
public abstract class RequestCallBack<T> {

    /**
     * Only start, success and failure here; xUtils 2 also reports progress through onLoading.
     */
    public void onStart() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
