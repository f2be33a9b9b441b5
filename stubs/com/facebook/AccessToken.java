/*
 * Stand-in for Facebook Login's AccessToken, not the real SDK: the token the stand-in login screen
 * gave, kept as the current one for 60 days.
 */
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    private final String userId;
    private final long expiresAt;

    public AccessToken(String userId) {
        this.userId = userId;
        this.expiresAt = System.currentTimeMillis() + 60L * 24 * 3600 * 1000;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }

    public String getUserId() {
        return userId;
    }
}
