/*
 * An unpaid user goes from the first home song's sing button to SingUnlockedActivity and taps
 * solo. Taking the negative button of the resulting dialog, read as the latest dialog and cast to
 * AlertDialog, must lead to SubscribeActivity.
 */
package com.sydetix.airtelkaraoke;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The recording check: an unpaid user who taps solo on a song's sing screen is sent to subscribe. */
public class RecordingCheckTest extends AppTest {

    @Test
    public void unpaidUserTappingSoloIsSentToSubscribe() throws Exception {
        RecyclerView songs = homeCategory(0).getView().findViewById(R.id.recycleData);
        await(() -> songs.getChildCount() > 0);
        songs.getChildAt(0).findViewById(R.id.img_sing).performClick();
        SingUnlockedActivity sing = next((ScrollingActivity) songs.getContext(), SingUnlockedActivity.class);
        sing.findViewById(R.id.img_solo).performClick();
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        refusal.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        next(sing, SubscribeActivity.class);
    }
}
