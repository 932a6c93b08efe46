/*
 * Builds the vocal tab's view and passes the user's slider moves to the hosting activity, which
 * must implement OnVocalFragmentInteractionListener. Volume is reported on every step of a drag
 * and echo once per release.
 */
package fragment;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.sydetix.karaoke_sdk.R;

/**
 * Vocal tab of the review screen: a volume slider over the music stream's index range, starting at
 * the current volume, and an echo slider from 0 to 100, reported when the user lets go of it
 * (each report attaches new audio effects).
 */
public class VocalTabFragment extends Fragment {
    private OnVocalFragmentInteractionListener mListener;

    public interface OnVocalFragmentInteractionListener {
        void volumeEffect(int progress);

        void echoEffect(int progress);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails here with a ClassCastException when
        // the fragment is attached.
        mListener = (OnVocalFragmentInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vocal_tab, container, false);
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = (SeekBar) view.findViewById(R.id.seekBar_volume);
        // The bar position is the music stream's own volume index, so a stream with a maximum of
        // 15 gives positions 0 to 15, reported unchanged.
        volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // This runs before the listener is set, so the starting position is not reported.
        volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Fires for each step the finger passes, so a quick drag can send many calls
                    // in a row.
                    mListener.volumeEffect(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        SeekBar echo = (SeekBar) view.findViewById(R.id.seekBar_echo);
        // Progress starts at the SeekBar default of 0.
        echo.setMax(100);
        echo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Intermediate positions are ignored; only the final one counts.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reads the position at release, which means one report per touch, even for a tap
                // that leaves the value unchanged.
                mListener.echoEffect(seekBar.getProgress());
            }
        });
        return view;
    }
}
