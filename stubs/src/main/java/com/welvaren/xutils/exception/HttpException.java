// Stands in for xUtils 2's HttpException (com.lidroid.xutils.exception.HttpException), which the SDK carries renamed as com.welvaren.xutils.
package com.welvaren.xutils.exception;

public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
