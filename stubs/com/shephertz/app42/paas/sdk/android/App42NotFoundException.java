// Stand-in for the App42 cloud SDK, which no registry serves: what the scoreboard answers when it holds nothing asked for.
package com.shephertz.app42.paas.sdk.android;

public class App42NotFoundException extends RuntimeException {

    private final int mAppErrorCode;

    public App42NotFoundException(String message, int appErrorCode) {
        super(message);
        mAppErrorCode = appErrorCode;
    }

    public int getAppErrorCode() {
        return mAppErrorCode;
    }
}
