/*
 * Holds only the token that Gson fills at login; it is null on a fresh instance.
 */
package com.zallavia.fastphoto.model;

public class UserInfo {

    private String token;

    public String getToken() {
        return token;
    }
}
