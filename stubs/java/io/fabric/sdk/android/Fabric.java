// Stand-in for Fabric: with(...) accepts the kits; they need no set-up here (the Twitter kits are stand-ins
// that share through the system, see TweetComposer).
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
