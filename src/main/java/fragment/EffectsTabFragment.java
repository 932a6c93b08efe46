/*
 * Builds the pitch tab's view and passes the user's slider moves to the hosting activity, which
 * must implement OnFragmentInteractionListener. onAttach stores the host as the listener before
 * the view exists, so the slider callbacks always have a receiver.
 */
package fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.sydetix.karaoke_sdk.R;

/**
 * Pitch tab of the review screen. The slider reports the pitch in units where 44100 means
 * unchanged, from half (22050) to double (88200), with the effect name "Pitch".
 */
public class EffectsTabFragment extends Fragment {
    private static final int MIN_PITCH = 22050;
    private static final int NORMAL_PITCH = 44100;
    private static final int MAX_PITCH = 88200;
    private OnFragmentInteractionListener mListener;

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int progress, String tabId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails here with a ClassCastException when
        // the fragment is attached.
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_effects_tab, container, false);
        SeekBar pitch = (SeekBar) view.findViewById(R.id.seekBar_pitch);
        // The bar counts from 0, so positions 0 to 66150 are shifted by MIN_PITCH when reported:
        // position 22050 gives 44100, the top gives 88200.
        pitch.setMax(MAX_PITCH - MIN_PITCH);
        // 44100 - 22050 = 22050, the position that means unchanged pitch.
        pitch.setProgress(NORMAL_PITCH - MIN_PITCH);
        pitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags are reported, not programmatic setProgress calls.
                if (fromUser) {
                    mListener.onFragmentInteraction(MIN_PITCH + progress, "Pitch");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return view;
    }
}
