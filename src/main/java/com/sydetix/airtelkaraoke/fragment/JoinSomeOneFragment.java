/*
 * Builds a vertical RecyclerView in code, with no layout file, backed by a JoinSomeOneAdapter over
 * the given music item and its video-only flag.
 */
package com.sydetix.airtelkaraoke.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydetix.airtelkaraoke.adapter.JoinSomeOneAdapter;
import com.sydetix.airtelkaraoke.model.MusicItemModel;

/**
 * Shows a single list for one music item. Call updateMusicData and setIsVideoOnly before the view
 * is created; both are kept in the saved state for a fragment that the system rebuilds.
 */
public class JoinSomeOneFragment extends Fragment {

    private RecyclerView rootView;
    private JoinSomeOneAdapter adapter;
    private MusicItemModel musicModel;
    private boolean isVideoOnly;

    public void updateMusicData(MusicItemModel musicModel) {
        this.musicModel = musicModel;
    }

    public void setIsVideoOnly(boolean isVideoOnly) {
        this.isVideoOnly = isVideoOnly;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // State is restored only when updateMusicData was not called on this instance, so data
        // passed in directly takes priority over the saved bundle.
        if (musicModel == null && savedInstanceState != null) {
            musicModel = (MusicItemModel) savedInstanceState.getSerializable("musicData");
            isVideoOnly = savedInstanceState.getBoolean("isVideoOnly");
        }
        rootView = new RecyclerView(getActivity());
        // The adapter outlives view recreation, so a later call to updateMusicData or
        // setIsVideoOnly does not reach an adapter that already exists.
        if (adapter == null) {
            adapter = new JoinSomeOneAdapter(getActivity(), musicModel);
            adapter.setIsVideoOnly(isVideoOnly);
        }
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rootView.setLayoutManager(llm);
        rootView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null model is saved as null, and on restore the model stays null.
        outState.putSerializable("musicData", musicModel);
        outState.putBoolean("isVideoOnly", isVideoOnly);
    }
}
