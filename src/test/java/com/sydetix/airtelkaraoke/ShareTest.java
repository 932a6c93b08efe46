/*
 * Tests for sharing: the invite post screen's share dialog sending a post link through WhatsApp,
 * SMS, mail, a chooser, the clipboard and the Twitter switch, the share tab's app message, and the
 * Facebook switch's login failure path. Both tests begin with shareDialog. It signs in, fetches an
 * invite over HTTP, registers the invite's media with ShadowMediaPlayer, opens
 * InvitePostWithJoinedActivity with the invite as an extra and waits for the ShareDialogFragment's
 * view. The home, screen and link fields carry that state into the tests. sent clicks one channel
 * and takes the next intent started from screen.
 */
package com.sydetix.airtelkaraoke;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Switch;

import com.facebook.FacebookActivity;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Share: the share tab's app message, and the share dialog's channels for a post's link. */
public class ShareTest extends AppTest {

    /**
     * Home screen of the signed-in launch; the share tab part of the test uses it.
     */
    private ScrollingActivity home;
    /**
     * The invite post screen that hosts the share dialog and starts every channel's intent.
     */
    private InvitePostWithJoinedActivity screen;
    /** The shared link of the seed's duet invite "City Lights", as the stand-in gives it. */
    private String link;

    /**
     * The share dialog of the invite post screen, opened as its callers open it (the invite
     * rows, closed here with the duet feature), once the post plays.
     */
    private View shareDialog() throws Exception {
        // A signed-in launch is needed before the post screen can load the post.
        signIn(USER);
        home = next(Robolectric.buildActivity(LauncherActivity.class).setup().get(), ScrollingActivity.class);
        JSONObject invite;
        // The test reads the same JSON the app would parse, taking the first entry of invites_list
        // for the keyword City.
        try (InputStream in = new URL(server.baseUrl() + "search_invites_list?keyword=City&msisdn=" + USER).openStream()) {
            invite = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("invites_list").getJSONObject(0);
        }
        // shared_post is the text each channel must carry.
        link = invite.getString("shared_post");
        // Gives the player a length of 60 000 ms and a preparation delay of 0 for url_play, so the
        // post can be prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(invite.getString("url_play")), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The screen is built directly from a MusicItemModelPost made from the fetched JSON,
        // passed under invite_post_data_model.
        screen = Robolectric.buildActivity(InvitePostWithJoinedActivity.class, new Intent(home, InvitePostWithJoinedActivity.class)
                .putExtra("invite_post_data_model", new MusicItemModelPost(invite))).setup().get();
        // Clicking img_icon plays the post.
        screen.findViewById(R.id.img_icon).performClick();
        // The share button answers once post_detail has come.
        View share = screen.findViewById(R.id.image_share_in_big_container);
        // Polls the shadow's click listener because the button has none until post_detail arrives.
        await(() -> shadowOf(share).getOnClickListener() != null);
        share.performClick();
        // The fragment is added by tag first, and its view only exists after its own creation,
        // hence the two waits.
        await(() -> screen.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment");
        await(() -> dialog.getView() != null);
        return dialog.getView();
    }

    /**
     * Each call consumes one started intent, so channels are checked one at a time in the order
     * they are clicked.
     */
    private Intent sent(View dialog, int channel) {
        dialog.findViewById(channel).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void shareTabSendsAppMessageAndDialogSendsPostLinkThroughEachChannel() throws Exception {
        View dialog = shareDialog();
        // The message channel targets the WhatsApp package with the link as EXTRA_TEXT.
        Intent whatsApp = sent(dialog, R.id.ll_message);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(link, whatsApp.getStringExtra(Intent.EXTRA_TEXT));
        // SMS carries the link in sms_body rather than EXTRA_TEXT.
        assertEquals(link, sent(dialog, R.id.ll_sms).getStringExtra("sms_body"));
        // Mail is wrapped in a chooser; the inner ACTION_SENDTO intent sits in EXTRA_INTENT.
        Intent mail = sent(dialog, R.id.ll_mail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(link, mail.getStringExtra(Intent.EXTRA_TEXT));
        // More is also a chooser, around a plain ACTION_SEND.
        Intent more = sent(dialog, R.id.ll_more).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, more.getAction());
        assertEquals(link, more.getStringExtra(Intent.EXTRA_TEXT));
        // Copy link puts the link on the system clipboard as the first item of the primary clip.
        dialog.findViewById(R.id.ll_copylink).performClick();
        assertEquals(link, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        ((Switch) dialog.findViewById(R.id.switch_twitter)).setChecked(true);
        // Turning the Twitter switch on starts a chooser-wrapped intent with the link.
        Intent tweet = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link, tweet.getStringExtra(Intent.EXTRA_TEXT));

        // The share tab sends the app's share message of the launch data.
        ((TabLayout) home.findViewById(R.id.tabLayoutbottom)).getTabAt(6).select();
        // The tab's content appears asynchronously, so the test waits until share_images is shown.
        await(() -> home.findViewById(R.id.share_images).isShown());
        home.findViewById(R.id.share_images).performClick();
        Intent message = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, message.getAction());
        // The expected text is a fixed phrase plus the base URL with appapi/ replaced by files/,
        // then help.html.
        assertEquals("Sing karaoke with me! " + server.baseUrl().replace("appapi/", "files/") + "help.html",
                message.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookOutOfReachEndsInTheLoginErrorToast() throws Exception {
        // This test follows the Facebook switch until login fails.
        View dialog = shareDialog();
        ((Switch) dialog.findViewById(R.id.switch1)).setChecked(true);
        // The served SDK's login screen: no Facebook app here, so it opens its web login dialog.
        Intent login = shadowOf(screen).getNextStartedActivity();
        // Robolectric records started intents without launching them, so the SDK's activity is
        // built by hand from the recorded intent.
        ActivityController<FacebookActivity> facebook = Robolectric.buildActivity(FacebookActivity.class, login);
        // Setting a calling activity lets FacebookActivity return a result to screen.
        shadowOf(facebook.get()).setCallingActivity(screen.getComponentName());
        facebook.setup();
        // A one-element array lets the polling lambda hand back the WebView it finds.
        WebView[] web = new WebView[1];
        // Searches each DialogFragment that has a dialog for a WebView inside its window.
        await(() -> {
            for (android.support.v4.app.Fragment f : facebook.get().getSupportFragmentManager().getFragments())
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null)
                    web[0] = webView(((DialogFragment) f).getDialog().getWindow().getDecorView());
            return web[0] != null;
        });
        // Facebook cannot be reached from here: the page load fails as without a network.
        shadowOf(web[0]).getWebViewClient().onReceivedError(web[0], WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED",
                shadowOf(web[0]).getLastLoadedUrl());
        // Idling runs the queued callbacks so FacebookActivity sets its result before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Delivers FacebookActivity's result code and intent to screen as a returning activity
        // would.
        shadowOf(screen).receiveResult(login, shadowOf(facebook.get()).getResultCode(), shadowOf(facebook.get()).getResultIntent());
        // The toast shows the error description that was passed to onReceivedError.
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search for the first WebView, returning null when the tree holds none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = webView(((ViewGroup) view).getChildAt(i));
            if (web != null) return web;
        }
        return null;
    }
}
