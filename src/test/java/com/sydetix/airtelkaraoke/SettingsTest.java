/*
 * Robolectric tests that drive the Setting tab of the home screen after a signed-in launch. They
 * cover the language choice, in-app and outside web pages, logout with confirm and cancel, and the
 * account rows with subscribe and unsubscribe. Every test calls openSettings first, which fills
 * the home, fragment and settings fields that the other helpers read. chooseLanguage reaches into
 * the fragment's private popWindow field by reflection to click a row of its language list.
 * Assertions check the views, StoreManager preferences, ModelManager state and the server's user
 * records, which are read under the server's lock.
 */
package com.sydetix.airtelkaraoke;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydetix.airtelkaraoke.fragment.SettingFragment;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.preference.StoreManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Setting tab: language, web pages, log out, subscription. */
public class SettingsTest extends AppTest {

    /**
     * Set by openSettings to the ScrollingActivity that the launcher leads to after sign-in.
     */
    private ScrollingActivity home;
    /**
     * Found by scanning home's support fragments for a SettingFragment that already has a view.
     */
    private SettingFragment fragment;
    /**
     * The fragment's root view; all Setting tab lookups go through it.
     */
    private View settings;

    /** A signed-in start, then the Setting tab (7) once its account rows are filled. */
    private void openSettings() throws Exception {
        // Signing in first makes the launcher lead to ScrollingActivity. The logout test shows
        // that with no stored user it leads to LoginActivity instead.
        signIn(USER);
        home = next(Robolectric.buildActivity(LauncherActivity.class).setup().get(), ScrollingActivity.class);
        ((TabLayout) home.findViewById(R.id.tabLayoutbottom)).getTabAt(7).select();
        // Polls until the fragment exists and its account card is visible, so the rows that
        // accountRows reads are already filled.
        await(() -> {
            // The loop keeps the last match, and fragment stays null until the tab's view has been
            // created.
            for (Fragment f : home.getSupportFragmentManager().getFragments())
                if (f instanceof SettingFragment && f.getView() != null) fragment = (SettingFragment) f;
            // The null check must come first, because fragment.getView() is only safe once a match
            // was found.
            return fragment != null && fragment.getView().findViewById(R.id.account_card).getVisibility() == View.VISIBLE;
        });
        settings = fragment.getView();
    }

    private String urlOfLink(int index) {
        // index selects from the launch data's web link list, in the order the tests use it: 0 for
        // terms, 2 for help and 3 for FAQ.
        return ModelManager.getInstance().getLaunchModel().getWebLinkList().get(index).getURL();
    }

    /** Picks row index of the language list and waits until the Setting tab shows that language's name. */
    private void chooseLanguage(int index, String name) throws Exception {
        // The click makes the fragment build its popWindow. The field is read by name through
        // reflection, so renaming it breaks this helper.
        settings.findViewById(R.id.ll_language).performClick();
        await(() -> {
            PopupWindow languages = ReflectionHelpers.getField(fragment, "popWindow");
            return languages != null && languages.isShowing();
        });
        // Read again outside the lambda, since the popup found inside the polling lambda is not
        // visible out here.
        RecyclerView list = ((PopupWindow) ReflectionHelpers.getField(fragment, "popWindow")).getContentView()
                .findViewById(R.id.rv_languagelist);
        // The list is expected to hold exactly two rows, English at 0 and Bangla at 1, as the
        // tests pass them.
        await(() -> list.getChildCount() == 2);
        list.getChildAt(index).performClick();
        // Waiting on the shown name makes sure the choice took effect before callers compare
        // labels.
        await(() -> ((TextView) settings.findViewById(R.id.lang_value)).getText().toString().equals(name));
    }

    /** The Setting tab's "Social" label and the last bottom tab's word. */
    private String socialAndTabWord() {
        // The two labels are joined with "|" so one assertEquals checks both, for example
        // "Social|Settings" in English.
        TabLayout tabs = home.findViewById(R.id.tabLayoutbottom);
        return ((TextView) settings.findViewById(R.id.tv_social)).getText() + "|"
                + ((TextView) tabs.getTabAt(7).getCustomView().findViewById(R.id.tab_text)).getText();
    }

    @Test
    public void chosenLanguageIsStoredAndScreensRedrawInIt() throws Exception {
        openSettings();
        // The starting labels are English.
        assertEquals("Social|Settings", socialAndTabWord());
        chooseLanguage(1, "Bangla");
        // After choosing row 1, both labels come from the Bangla resources.
        assertEquals("সোশ্যাল|সেটিংস", socialAndTabWord());
        // The choice is stored under lang_data as the language code, "bn" here.
        assertEquals("bn", StoreManager.getInstance(app).getPrefByKey("lang_data"));
        // The activity's resource configuration is switched as well, so screens built later use
        // the new locale.
        assertEquals("bn", home.getResources().getConfiguration().locale.getLanguage());
        // The server's record of the user gets the same code.
        synchronized (server) {
            assertEquals("bn", server.users.get(USER).lang);
        }
        // The home tab hears spice.UPDATE_UI_FRAGMENT and fetches its songs again.
        await(() -> ModelManager.getInstance().getCategoryListModel() != null);

        // Going back to row 0 restores the English labels, so the switch works both ways.
        chooseLanguage(0, "English");
        assertEquals("Social|Settings", socialAndTabWord());
    }

    @Test
    public void languageListOfflineOnlyWarns() throws Exception {
        // This test checks that the offline language click only warns and opens nothing.
        openSettings();
        // Taken offline after the tab is open, so only the language click sees the lost network.
        goOffline();
        settings.findViewById(R.id.ll_language).performClick();
        // The click only shows the check_internet toast.
        assertEquals(home.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
        // popWindow is never created, so the reflected field is still null.
        assertNull(ReflectionHelpers.getField(fragment, "popWindow"));
    }

    @Test
    public void webPagesOpenInAppOrInBrowserAsTheLinkSays() throws Exception {
        openSettings();
        // Terms opens inside the app in BrowserActivity, which loads link 0 into its WebView.
        settings.findViewById(R.id.textview_tos).performClick();
        BrowserActivity browser = next(home, BrowserActivity.class);
        WebView page = browser.findViewById(R.id.webView);
        assertEquals(urlOfLink(0), shadowOf(page).getLastLoadedUrl());

        // Help is an outside link: it goes to whichever app opens web pages.
        ResolveInfo webApp = new ResolveInfo();
        // The same object is used as package and class name; any non-null names satisfy the
        // resolver.
        webApp.activityInfo = new ActivityInfo();
        webApp.activityInfo.packageName = webApp.activityInfo.name = "web.app";
        // Registers an activity for the exact ACTION_VIEW intent of link 2, so the package manager
        // reports an app that can open it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(urlOfLink(2))), webApp);
        settings.findViewById(R.id.textview_help).performClick();
        // Help starts a plain VIEW intent carrying the link's URL rather than BrowserActivity.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(urlOfLink(2), started.getDataString());

        // FAQ is an in-app link again, loading link 3.
        settings.findViewById(R.id.textview_faq).performClick();
        assertEquals(urlOfLink(3), shadowOf((WebView) next(home, BrowserActivity.class).findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void webPageOfflineShowsOfflineMessage() throws Exception {
        openSettings();
        // Going offline before the click makes BrowserActivity open without a network.
        goOffline();
        settings.findViewById(R.id.textview_privacy).performClick();
        BrowserActivity browser = next(home, BrowserActivity.class);
        // With no network, BrowserActivity shows its textviewnet message.
        assertEquals(View.VISIBLE, browser.findViewById(R.id.textviewnet).getVisibility());
        // The WebView never loads a URL.
        assertNull(shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void logoutClearsDataAndNextStartAsksToSignIn() throws Exception {
        openSettings();
        // In the confirm dialog the negative button is the one that logs out, as this test and
        // cancelledLogout show.
        settings.findViewById(R.id.txt_logout_card).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Confirming moves straight to LoginActivity.
        next(home, LoginActivity.class);
        // Both the stored user key and the in-memory user model are cleared.
        assertNull(StoreManager.getInstance(app).getPrefByKey("USER_MODEL_KEY_DATA"));
        assertNull(ModelManager.getInstance().getUserModel());
        // A fresh launcher now leads to LoginActivity, showing that the logout persisted.
        next(Robolectric.buildActivity(LauncherActivity.class).setup().get(), LoginActivity.class);
    }

    @Test
    public void cancelledLogoutKeepsUserSignedIn() throws Exception {
        openSettings();
        // Here the positive button is the cancel choice.
        settings.findViewById(R.id.txt_logout_card).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The real sleep plus one second of main-looper time give any background work from the
        // dialog a chance to start an activity before asserting that none did.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(home).getNextStartedActivity());
        // The stored user is still USER.
        assertEquals(USER, StoreManager.getInstance(app).getPrefByKey("USER_MODEL_KEY_DATA"));
    }

    /** The values of the account rows: pack, user type, status. */
    private List<String> accountRows() {
        // Returns one value per child row of account_layout, in layout order; the tests read index
        // 2 as the status.
        LinearLayout rows = settings.findViewById(R.id.account_layout);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++)
            values.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_value)).getText().toString());
        return values;
    }

    @Test
    public void unpaidUserSeesStatusAndPacksAndChoosingOneDoesNotPay() throws Exception {
        openSettings();
        // An unpaid user has an empty pack, the non-subscriber type and the Inactive status.
        assertEquals(Arrays.asList("", "non-subscriber", "Inactive"), accountRows());
        // Unsubscribe is hidden while there is nothing to cancel.
        assertEquals(View.GONE, settings.findViewById(R.id.txt_unsubscribe_card).getVisibility());
        // The subscribe card lives on home, not on the Setting tab, and shows up asynchronously.
        await(() -> home.findViewById(R.id.crd_subs).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.btn_subs).performClick();
        SubscribeActivity subscribe = next(home, SubscribeActivity.class);
        LinearLayout packs = subscribe.findViewById(R.id.ll_auto_renewal);
        await(() -> packs.getChildCount() > 0);
        // Picking the first pack opens BrowserActivity on a charging URL under the server's base
        // URL.
        packs.getChildAt(0).performClick();
        BrowserActivity charging = next(subscribe, BrowserActivity.class);
        assertTrue(charging.getIntent().getStringExtra("web_links").startsWith(server.baseUrl() + "charging?"));
        // Opening the charging page alone changes nothing: both the server and the ModelManager
        // user stay Inactive.
        synchronized (server) {
            assertEquals("Inactive", server.users.get(USER).status);
        }
        assertEquals("Inactive", ModelManager.getInstance().getUserModel().getStatus());
    }

    @Test
    public void activeUserCanUnsubscribe() throws Exception {
        // payUser must run before openSettings so the account rows load as active.
        payUser();
        openSettings();
        View unsubscribe = settings.findViewById(R.id.txt_unsubscribe_card);
        assertEquals(View.VISIBLE, unsubscribe.getVisibility());
        unsubscribe.performClick();
        // Unsubscribing hides the button once the call completes.
        await(() -> unsubscribe.getVisibility() == View.GONE);
        // Row 2, the status row, then reads Inactive, and the server agrees.
        assertEquals("Inactive", accountRows().get(2));
        synchronized (server) {
            assertEquals("Inactive", server.users.get(USER).status);
        }
    }
}
