// Stand-in for the Facebook Android SDK's com.facebook.FacebookRequestError.
package com.facebook;

public final class FacebookRequestError {
    private final int errorCode;
    private final String errorMessage;

    public FacebookRequestError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorMessage() { return errorMessage; }

    /**
     * HttpStatus is fixed at 400, unlike the real response status.
     */
    @Override
    public String toString() { return "{HttpStatus: 400, errorCode: " + errorCode + ", errorMessage: " + errorMessage + "}"; }
}
