// Stand-in for the Facebook Android SDK's com.facebook.AccessToken: the token the stand-in sign-in (login.LoginManager) issues.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static AccessToken current;
    private final String token, applicationId, userId;
    private final Set<String> permissions;

    public AccessToken(String token, String applicationId, String userId, Collection<String> permissions) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<String>(permissions));
    }

    public static synchronized AccessToken getCurrentAccessToken() { return current; }

    public static synchronized void setCurrentAccessToken(AccessToken token) { current = token; }

    public String getToken() { return token; }

    public String getApplicationId() { return applicationId; }

    public String getUserId() { return userId; }

    public Set<String> getPermissions() { return permissions; }

    /**
     * Prints the raw token; the real class prints ACCESS_TOKEN_REMOVED unless access-token logging
     * is turned on.
     */
    @Override
    public String toString() { return "{AccessToken token:" + token + " permissions:" + permissions + "}"; }
}
