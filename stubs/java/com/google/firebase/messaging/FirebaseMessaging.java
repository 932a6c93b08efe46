// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (push messaging needs Google's servers, so it is
// not rebuilt): getInstance() is always there; the app only calls it.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }
}
