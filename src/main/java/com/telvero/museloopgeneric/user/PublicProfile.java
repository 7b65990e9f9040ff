/*
 * Plain data holder for a user's public display name, email and photo URL.
 */
package com.telvero.museloopgeneric.user;

public class PublicProfile {
    public String display_name;
    public String email;
    public String photo_url;
}
