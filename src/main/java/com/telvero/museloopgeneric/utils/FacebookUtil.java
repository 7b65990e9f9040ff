/*
 * Helpers for Facebook login. They supply the read permissions to request, start an asynchronous
 * Graph "me" request for a fixed set of profile fields with the current access token, and install
 * a token tracker that copies each new token into the SDK's current token.
 */
package com.telvero.museloopgeneric.utils;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.GraphRequest;
import com.telvero.museloopgeneric.user.DatabaseUser;

import java.util.LinkedList;
import java.util.List;

public class FacebookUtil {

    private static final String TAG = "FacebookUtil";
    static AccessTokenTracker sTracker;

    /**
     * Callback contract for delivering a DatabaseUser built from fetched profile data.
     */
    public interface OnUserDataReceived {

        void UserDataReceived(DatabaseUser data);

    }

    /**
     * Returns a new mutable list on each call, so callers may add their own permissions.
     */
    public static List<String> getFacebookReadPermissions() {

        List<String> permissions = new LinkedList<>();

        permissions.add("public_profile");
        permissions.add("email");

        return permissions;

    }


    public static void fetchFacebookData(GraphRequest.GraphJSONObjectCallback facebookCallback) {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        GraphRequest request = GraphRequest.newMeRequest(accessToken, facebookCallback);
        Bundle parameters = new Bundle();
        // The comma-separated field list decides which profile values the callback's JSON object
        // holds; fields that the token's permissions do not cover may be absent.
        parameters.putString("fields", "id,first_name,last_name,email,age_range,locale,gender");

        request.setParameters(parameters);
        try {
            // Runs on the SDK's background executor, and facebookCallback receives the response;
            // exceptions thrown while starting the request are logged instead of propagated.
            request.executeAsync();
        } catch (Throwable cause) {
            Logger.logException(cause);
        }

    }

    /**
     * Stored in a static field, so each call replaces the previous tracker reference.
     */
    public static void setTracker() {
        sTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                AccessToken.setCurrentAccessToken(currentAccessToken);
            }
        };
    }

}
