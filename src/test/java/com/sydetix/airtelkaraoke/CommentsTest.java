/*
 * Checks posting and deleting comments through the app against the test server. A comment sent
 * from the player's popup must reach the server and raise row 0's count from 1 to 2. Deleting it
 * in the comment screen must bring both the row count and that screen's list back to one. A
 * comment of only spaces must not be sent and must leave the popup open.
 */
package com.sydetix.airtelkaraoke;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Comments on a post; karim's "Lovely voice!" is the one comment on asha's p1001, row 0 of her feed. */
public class CommentsTest extends AppTest {

    /** The comment count shown on row 0 of the feed ("" while the row is being laid out again). */
    private static String rowCount(RecyclerView rows) {
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        return row == null ? "" : ((TextView) row.itemView.findViewById(R.id.tv_comment_count)).getText().toString();
    }

    /** Opens the comment popup of screen, types text and taps send; returns the popup's field. */
    private static EditText comment(Activity screen, String text) throws Exception {
        screen.findViewById(R.id.et_comment).performClick();
        // The field sits in a popup window rather than in the screen's own views, hence the search
        // through every window.
        EditText field = (EditText) shownView(v -> v.getId() == R.id.et_dialog_comment);
        field.setText(text);
        // The send button is found from the field's root view, which belongs to the popup, not to
        // screen.
        field.getRootView().findViewById(R.id.dialog_send).performClick();
        return field;
    }

    @Test
    public void playerCommentIsCountedInTheFeedAndDeletedInTheCommentScreen() throws Exception {
        RecyclerView rows = feedRows();
        playFirstRow(rows, "p1001");
        ScrollingActivity home = (ScrollingActivity) rows.getContext();
        comment(home, "Sung from the heart");
        // Two only appears once the server has accepted the comment and row 0 has been bound again
        // with the new count.
        await(() -> "2".equals(rowCount(rows)));
        assertEquals(USER, server.comments.get(0).by);
        assertEquals("Sung from the heart", server.comments.get(0).text);

        home.findViewById(R.id.image_comment_in_big_container).performClick();
        CommentFeedActivity screen = next(home, CommentFeedActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycleView);
        // A holder at position 1 means both comments are listed; the new one is at position 0, so
        // its menu is opened.
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.showmenu_delete).performClick();
        tapText(screen.getString(R.string.popup_delete_comment));
        shownView(v -> v.getId() == R.id.text_delete).performClick();
        // Both the feed row and the comment screen must be back to a single comment.
        await(() -> "1".equals(rowCount(rows)) && list.getAdapter().getItemCount() == 1);
        assertTrue(server.comments.stream().noneMatch(c -> c.by.equals(USER) && c.postCode.equals("p1001")));
    }

    @Test
    public void blankCommentIsNotSent() throws Exception {
        RecyclerView rows = feedRows();
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_comment_count).performClick();
        CommentFeedActivity screen = next((Activity) rows.getContext(), CommentFeedActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycleView);
        await(() -> list.getAdapter().getItemCount() == 1);
        EditText field = comment(screen, "   ");
        // The popup stays open, which is how the blank text is turned down.
        assertTrue(field.isShown());
        // The server's list keeps its starting size of 2, so nothing was posted.
        assertEquals(2, server.comments.size());
    }
}
