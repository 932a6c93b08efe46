// Stand-in for Crashlytics Answers (an analytics service, not rebuilt): getInstance() is always there and
// logCustom writes the event to the log (tag "Answers") instead of sending it.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.name + " " + event.attributes);
    }
}
