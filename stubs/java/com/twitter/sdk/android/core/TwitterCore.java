// Stand-in for Twitter Kit's TwitterCore: the kit handed to Fabric.with; there is no Twitter sign-in here.
package com.twitter.sdk.android.core;

import io.fabric.sdk.android.Kit;

public class TwitterCore extends Kit {

    public TwitterCore(TwitterAuthConfig authConfig) {
    }
}
