/*
 * Opens a post's detail screen from a shared-link intent carrying the post's token, taps the love
 * count and reads the likers dialog it shows under the tag "ShareDialogFragment". likers treats a
 * filled-in count text as the sign that the dialog has loaded. That count reads "0" for a post
 * nobody liked, so the same wait also serves the empty case.
 */
package com.sydetix.airtelkaraoke;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;

/** Who liked a post, opened from the post's shared link. */
public class LikersTest extends AppTest {

    /** Opens the post's shared link signed in, taps its love count and returns the likers' dialog once loaded. */
    private DialogFragment likers(String post) throws Exception {
        signIn(USER);
        ShadowChoreographer.setPaused(true);
        // The link is the API base URL plus "post_detail?share_post=" and the post's token, so the
        // post is found by token rather than by code.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "post_detail?share_post=" + server.posts.get(post).token));
        SongDetailActivity detail = Robolectric.buildActivity(SongDetailActivity.class, link).setup().get();
        String song = server.songs.get(server.posts.get(post).songCode).name;
        // The song's name in the bottom title shows the detail has loaded the post before the
        // count is tapped.
        await(() -> song.contentEquals(((TextView) detail.findViewById(R.id.tv_song_title_bottom)).getText()));
        detail.findViewById(R.id.txt_love).performClick();
        DialogFragment[] dialog = new DialogFragment[1];
        // The dialog is assigned inside the condition so that the last poll leaves it in dialog[0]
        // for the return.
        await(() -> (dialog[0] = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment")) != null
                && dialog[0].getView() != null && !"".contentEquals(((TextView) dialog[0].getView().findViewById(R.id.textview_allcomment)).getText()));
        return dialog[0];
    }

    @Test
    public void likersListedAndFollowedFromTheList() throws Exception {
        // rahim and karim like asha's p1001; asha follows karim only.
        RecyclerView list = likers("p1001").getView().findViewById(R.id.rv_likelist);
        // Row 1 being bound means both likers are listed; rahim comes first and karim, already
        // followed, second.
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        View rahim = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("rahim", ((TextView) rahim.findViewById(R.id.user_name)).getText().toString());
        assertEquals(list.getContext().getString(R.string.txt_following),
                ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text_isfollowing)).getText().toString());
        rahim.findViewById(R.id.text_isfollowing).performClick();
        String following = list.getContext().getString(R.string.txt_following);
        // The row is looked up again on each poll because it may be rebound after the follow, and
        // the view read earlier may no longer show row 0.
        await(() -> server.follows.contains(USER + "|9000000002") && list.findViewHolderForAdapterPosition(0) != null
                && following.contentEquals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_isfollowing)).getText()));
    }

    @Test
    public void postNobodyLikedShowsAnEmptyList() throws Exception {
        View view = likers("p1002").getView();
        assertEquals("0", ((TextView) view.findViewById(R.id.textview_allcomment)).getText().toString());
        // With no likers, the list itself is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.rv_likelist).getVisibility());
    }
}
