package com.telvero.museloopgeneric.user;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonObject;

/**
 * The body of POST /users. Field names are the Facebook Graph /me keys, so Gson fills it straight
 * from that JSON.
 */
public class DatabaseUser {
    private String id;
    private String first_name;
    private String last_name;
    private String email;
    /**
     * Kept as raw JSON, since the range is a nested object.
     */
    private JsonObject age_range;
    private String locale;
    private String gender;
    private String provider;

    public DatabaseUser() {
    }

    /**
     * The whole name goes into first_name; last_name stays null.
     */
    public DatabaseUser(String name, String email) {
        this.first_name = name;
        this.email = email;
        this.provider = "Email";
    }

    /**
     * The Google account id fills id; any of these values may be null.
     */
    public DatabaseUser(GoogleSignInAccount account) {
        this.id = account.getId();
        this.first_name = account.getGivenName();
        this.last_name = account.getFamilyName();
        this.email = account.getEmail();
        this.provider = "Google";
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
