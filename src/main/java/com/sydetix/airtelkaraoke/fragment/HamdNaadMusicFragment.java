/*
 * Replaces the track list with a single "sing own" button. When tapped, the button opens
 * RecordingLandingNewActivity for a music item, passed as the "MUSIC_MODEL" extra. If no item has
 * been chosen yet, it takes the first track of catId from the shared category cache at tap time.
 */
package com.sydetix.airtelkaraoke.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.RecordingLandingNewActivity;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MusicItemModel;

import java.util.ArrayList;

public class HamdNaadMusicFragment extends Fragment {
    private View rootView;
    private String catId;
    private MusicItemModel musicModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rowinflater, container, false);

        // The list is hidden and only the button is shown.
        rootView.findViewById(R.id.recycleData).setVisibility(View.GONE);
        rootView.findViewById(R.id.sing_own).setVisibility(View.VISIBLE);

        rootView.findViewById(R.id.sing_own).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fall back to the first track of the category
                if (musicModel == null && ModelManager.getInstance().getCategoryListModel() != null) {
                    ArrayList<MusicItemModel> list = ModelManager.getInstance().getCategoryListModel().getMusicListByCatId(HamdNaadMusicFragment.this.catId);

                    // An empty category leaves musicModel null, so the tap does nothing.
                    if (list.size() > 0)
                        musicModel = list.get(0);
                }

                // Once picked, the same model is reused on later taps, even if catId changes
                // afterwards.
                if (musicModel != null) {
                    Intent intent = new Intent(getActivity(), RecordingLandingNewActivity.class);
                    intent.putExtra("MUSIC_MODEL", musicModel);
                    startActivity(intent);

                }
            }
        });

        return rootView;
    }

    /**
     * The lookup only happens at tap time, so this can be called any time before the first tap.
     */
    public void setCatId(String catId) {
        this.catId = catId;
    }
}
