// Stand-in for Twitter Kit's TwitterAuthConfig: the app's consumer key and secret, which nothing uses here as
// there is no Twitter sign-in (see TweetComposer).
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
