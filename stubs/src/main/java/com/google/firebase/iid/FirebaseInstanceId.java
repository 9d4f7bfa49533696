// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (old IID API): makes a registration token once and keeps it.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
    private String token;

    public static FirebaseInstanceId getInstance() { return instance; }

    public String getId() { return id; }

    /**
     * Never null here; Firebase returns null until the token has been made.
     */
    public synchronized String getToken() {
        if (token == null) token = id + ":APA91b" + UUID.randomUUID().toString().replace("-", "");
        return token;
    }
}
