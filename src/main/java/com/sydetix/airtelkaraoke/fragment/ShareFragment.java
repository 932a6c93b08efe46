/*
 * Shows a share screen whose share image and card view both share the app's share message from the
 * launch model through Utility.shareSongLink. A click does nothing when the launch model or its
 * message is null, and any exception from sharing is swallowed. Once the view exists, the share
 * text label is set again each time the page's visibility hint changes.
 */
package com.sydetix.airtelkaraoke.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.util.Utility;

public class ShareFragment extends Fragment{

    View rootView;
    public ShareFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView=inflater.inflate(R.layout.fragment_share, container, false);
        initComponent(rootView);
        return rootView;
    }
    private void initComponent(final View v){
        ImageView shate_img=v.findViewById(R.id.share_images);
        shate_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The message is read only when both the launch model and its message are
                    // present, so a missing launch model turns the click into a no-op.
                    if(ModelManager.getInstance().getLaunchModel() != null && ModelManager.getInstance().getLaunchModel().getApp_share_message() != null) {
                        String app_share_message = ModelManager.getInstance().getLaunchModel().getApp_share_message();
                        Utility.shareSongLink(getActivity(),app_share_message);
                    }
                } catch (Exception ignored) {
                }
            }
        });
        // The card view repeats the same share action as the share image.
        ImageView card_view=v.findViewById(R.id.card_view);
        card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(ModelManager.getInstance().getLaunchModel() != null && ModelManager.getInstance().getLaunchModel().getApp_share_message() != null) {
                        String app_share_message = ModelManager.getInstance().getLaunchModel().getApp_share_message();
                        Utility.shareSongLink(getActivity(),app_share_message);

                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onCreateView, while rootView is still null, so the
        // label update is skipped until the view exists.
        if(rootView != null) {
            TextView text_msg=rootView.findViewById(R.id.share_txt);
            text_msg.setText(getString(R.string.txt_share));
        }
    }

}
