// Stand-in for the App42 cloud SDK, which no registry serves: the answer of a scoreboard call, given on a background thread.
package com.shephertz.app42.paas.sdk.android;

public interface App42CallBack {
    void onSuccess(Object response);

    void onException(Exception ex);
}
