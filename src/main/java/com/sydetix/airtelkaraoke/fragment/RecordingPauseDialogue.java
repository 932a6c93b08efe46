/*
 * Offers the choices available while a recording is paused: retry, start a new song, or save.
 * onCreateView builds the list of items, and setUpClickableItems turns each one into a full-width
 * TextView row with an icon on its left. Tapping a row dismisses the dialog and then hands that
 * item's type string to the listener set through setRecordingPauseItemClickListener. If no
 * listener is set, a tap only closes the dialog.
 */
package com.sydetix.airtelkaraoke.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetix.airtelkaraoke.R;

import java.util.ArrayList;

public class RecordingPauseDialogue extends DialogFragment{
    private View rootView = null;
    private RecordingPauseItemClickListener recordingPauseItemClickListener;
    private ArrayList<ClickableItem> clickableItems;


    /**
     * Describes one row. type is the key sent to the listener, title is the visible text, and
     * resID is the drawable drawn to the left of the text.
     */
    public class ClickableItem{
        int resID;
        String title;
        String type;
        public ClickableItem(String type, String title, int resID) {
            this.resID = resID;
            this.type = type;
            this.title = title;
        }

    }

    /**
     * The callback receives one of the type strings "retry", "newSong" or "saveSong", as built in
     * onCreateView.
     */
    public interface RecordingPauseItemClickListener{
        public void onPauseItemClick(String itemType);
    }


    /**
     * The listener can be set before or after the view exists, because each click handler reads
     * this field only at click time.
     */
    public void setRecordingPauseItemClickListener(RecordingPauseItemClickListener recordingPauseItemClickListener){
        this.recordingPauseItemClickListener = recordingPauseItemClickListener;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pause_recording_view,container,false);
        // The list is rebuilt each time the view is created, so the same three items are always
        // shown in this order.
        clickableItems = new ArrayList<ClickableItem>();
        clickableItems.add(new ClickableItem("retry","Retry",R.drawable.ic_replay));
        clickableItems.add(new ClickableItem("newSong","New Song",R.drawable.ic_music_note));
        clickableItems.add(new ClickableItem("saveSong","Save",R.drawable.ic_file_download));
        setUpClickableItems();

        return rootView;
    }

    /**
     * Needs rootView to be inflated and an attached activity. removeAllViews clears the earlier
     * rows, so calling this again replaces the rows instead of adding duplicates.
     */
    public void setUpClickableItems(){

        LinearLayout container = (LinearLayout) rootView.findViewById(R.id.container_view);
        container.removeAllViews();
        for(final ClickableItem clickableItem : clickableItems){
            TextView textView = new TextView(getActivity());
            textView.setCompoundDrawablesWithIntrinsicBounds(clickableItem.resID,0,0,0);
            textView.setText(clickableItem.title);
            // getDimension returns the margin in pixels. For example, 16dp at density 2 gives
            // 32px, so each row gets 32px of left and right padding, 16px top and bottom, and a
            // 32px gap between icon and text.
            int pixel = (int) getActivity().getResources().getDimension(R.dimen.activity_horizontal_margin);
            textView.setPadding(pixel,pixel/2,pixel,pixel/2);
            textView.setCompoundDrawablePadding(pixel);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, so the listener acts with
                    // the dialog already closing.
                    dismiss();
                    if(recordingPauseItemClickListener != null){
                        recordingPauseItemClickListener.onPauseItemClick(clickableItem.type);
                    }
                }
            });
            // Full parent width makes the whole row tappable, not just the text.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            container.addView(textView);
        }

    }
}
