// Stand-in for Firebase's FirebaseInstanceId (push registration needs Google's servers, so it is not rebuilt):
// getToken() gives an id made once per install (a random UUID kept in SharedPreferences), or null while the app
// has no context yet. The app's context is the one commonutils.KaraokeMusic.getContext() holds, reached by
// name so that this stand-in compiles apart from the app's classes.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        Context context = appContext();
        if (context == null) return null;
        SharedPreferences prefs = context.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }

    private static Context appContext() {
        try {
            return (Context) Class.forName("commonutils.KaraokeMusic").getMethod("getContext").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
