/*
 * Shows one profile picture enlarged in a dialog. The caller passes the image URL through
 * setOpenBigProfileImageUrl, and onCreateView reads it once while building the view. Volley's
 * shared image loader fetches the picture. The user_1 drawable is shown instead when no URL was
 * set, when the loader returns no bitmap, or when the request fails. The close text dismisses the
 * dialog, and onCreateDialog attaches an exit animation style to the dialog window.
 */
package com.sydetix.airtelkaraoke.fragment;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.asynctask.VolleyImageLoader;
import com.sydetix.airtelkaraoke.util.SpiceTextView;

/**
 * The URL has to be set before the dialog's view is created, because onCreateView reads it only
 * once and nothing reloads it later.
 */
public class ProfileImageBigFragment extends DialogFragment {
    private View rootView;
    private SpiceTextView textview_close;

    /**
     * Holds the image URL given by the caller; while it stays null, only the placeholder drawable
     * is shown.
     */
    private String finalProPic;
    private ImageView profile_image;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The animation style goes into the dialog window's attributes, so it applies to that
        // window's show and dismiss transitions.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) dialog.getWindow().getAttributes().windowAnimations = R.style.ProfileImageBigTransitionOut;
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.profile_image_big_dialog_layout, container, false);

        // remove the dialog title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        textview_close = (SpiceTextView) rootView.findViewById(R.id.textview_close);
        profile_image = (ImageView) rootView.findViewById(R.id.profile_image);

        // With no URL, the else branch below shows the placeholder and no network request is made.
        if (finalProPic!=null)
        VolleyImageLoader.getInstance(getActivity()).getImageLoader().get(finalProPic, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley's ImageLoader calls onResponse right away with a null bitmap when the
                // image is not cached. The placeholder appears first and is replaced when the
                // second call brings the loaded bitmap.
                if (response.getBitmap() != null) {
                      profile_image.setImageBitmap(response.getBitmap());
                } else {
                    profile_image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.user_1));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // getResources throws IllegalStateException once the fragment is detached, so an
                // error that arrives after the dialog is gone is ignored rather than crashing.
                try {
                     profile_image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.user_1));
                }catch (IllegalStateException e){

                }

            }
        });
        else {
            profile_image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.user_1));
        }
        // Tapping the close text is the dialog's own way to dismiss it.
        textview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Stores the URL for the next onCreateView. Passing null makes the dialog show the default
     * picture.
     */
    public void setOpenBigProfileImageUrl(String proURL) {
        finalProPic = proURL;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
