/*
 * Checks profile editing on the Setting tab against the test server. openSettings signs in as
 * USER, waits until the header shows the loaded profile, and then waits until the Setting tab's
 * first-name field holds the stored name. It sets the home and settings fields that each test then
 * uses. The photo test runs the picker, crop and upload steps by hand. It answers each activity
 * started for a result, read off the shadows, with a file, so no real picker or cropper runs.
 */
package com.sydetix.airtelkaraoke;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ImageView;

import com.sydetix.airtelkaraoke.fragment.SettingFragment;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import siclo.com.ezphotopicker.api.EZPhotoPickActivity;
import stubserver.KaraokeServer;

import static com.sydetix.airtelkaraoke.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit one's profile on the Setting tab (7), and change the photo (pick, crop, upload). */
public class EditProfileTest extends AppTest {

    private ScrollingActivity home;
    private SettingFragment settings;

    /** Signed in, the profile loaded, then the Setting tab with the stored values in its fields. */
    private void openSettings() throws Exception {
        signIn(USER);
        home = next(Robolectric.buildActivity(LauncherActivity.class).setup().get(), ScrollingActivity.class);
        // A follower count starting "2 " shows the profile reply has arrived before the tab is
        // chosen.
        await(() -> text(home.findViewById(R.id.tv_followers)).startsWith("2 "));
        ((TabLayout) home.findViewById(R.id.tabLayoutbottom)).getTabAt(7).select();
        // The search is inside await because the SettingFragment and its view appear only after
        // later looper tasks; settings is kept once found.
        await(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments())
                if (f instanceof SettingFragment && f.getView() != null) settings = (SettingFragment) f;
            return settings != null && text(settings.getView().findViewById(R.id.edt_fname)).equals("Asha");
        });
    }

    /** The signed-in user's record on the server. */
    private KaraokeServer.User me() {
        synchronized (server) {
            return server.users.get(USER);
        }
    }

    @Test
    public void editNameAndPhoto() throws Exception {
        openSettings();
        // The tap before setText and the one after it bracket the edit; the second tap leads to
        // the server update awaited below.
        settings.getView().findViewById(R.id.iv_fname).performClick();
        ((EditText) settings.getView().findViewById(R.id.edt_fname)).setText("Ashalata");
        settings.getView().findViewById(R.id.iv_fname).performClick();
        await(() -> me().firstName.equals("Ashalata"));
        // The title joins first and last name, so the new first name appears beside the stored
        // last name.
        await(() -> "Ashalata Rahman".equals("" + home.getSupportActionBar().getTitle()));

        // Pick: the picker opens the system's image picker, which hands back a 200 x 200 photo.
        String oldPhoto = me().photo;
        settings.getView().findViewById(R.id.user_1_formp4).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(9068, pick.requestCode);
        // The picker is built from the very intent the home screen started, so it sees the same
        // extras.
        Activity picker = Robolectric.buildActivity(EZPhotoPickActivity.class, pick.intent).setup().get();
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's own request to the system image picker is answered with the 200 x 200 PNG.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // A finishing picker has set its result, which is passed on next.
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are delivered by hand to home under the picker's
        // original request.
        shadowOf(home).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Crop: UCropActivity writes the square crop to the output path and returns that file.
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Uri input = crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        File output = new File(((Uri) crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)).getPath());
        // Copying the input unchanged to the output path plays the cropper's part, so the cropped
        // file stays 200 pixels wide.
        Files.copy(new File(input.getPath()).toPath(), output.toPath());
        // The output URI goes under EXTRA_OUTPUT_URI, where UCrop's result reader looks for it.
        shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(output)));

        // Upload: the reply puts the server's copy in the header (the local preview was replaced by then).
        await(() -> "Profile photo updated".equals(ShadowToast.getTextOfLatestToast()));
        // After the upload the server holds a different photo name for the user.
        assertNotEquals(oldPhoto, me().photo);
        ImageView icon = home.findViewById(R.id.profile_icon);
        // A 200-pixel-wide bitmap means the header now shows a decoded copy of the picked image.
        await(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 200);
    }

    @Test
    public void submitIsOffWhileTheFieldsMatchTheProfile() throws Exception {
        openSettings();
        EditText firstName = settings.getView().findViewById(R.id.edt_fname);
        firstName.setText("Ashalata");
        // Submit turns on as soon as a field differs from the loaded profile.
        assertTrue(settings.getView().findViewById(R.id.sptextview_submit_changes).isEnabled());
        firstName.setText("Asha");
        // Restoring the stored name turns submit off again, without any server call in between.
        assertFalse(settings.getView().findViewById(R.id.sptextview_submit_changes).isEnabled());
    }

    @Test
    public void blankUserIdIsNotSent() throws Exception {
        openSettings();
        settings.getView().findViewById(R.id.iv_username).performClick();
        ((EditText) settings.getView().findViewById(R.id.edt_username)).setText("");
        settings.getView().findViewById(R.id.iv_username).performClick();
        // An empty user id yields the blank-id toast, and the server keeps userId "asha".
        assertEquals(home.getString(R.string.toast_blanck_userid), ShadowToast.getTextOfLatestToast());
        assertEquals("asha", me().userId);
    }
}
