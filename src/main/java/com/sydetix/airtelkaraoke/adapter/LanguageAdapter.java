/*
 * Shows a list of languages, ticking the row whose name equals the stored "lang_key" preference,
 * and handles a tap in one of two modes fixed at construction. With hit_api false, a tap only
 * stores the language name and code in preferences and asks the UpdateFrag to refresh. With
 * hit_api true, a tap first remembers the currently stored language in prevLang, posts a
 * "lang_change" request, and saves the new choice at once, with the adapter itself as the response
 * listener. A failed request writes prevLang back into preferences, while a successful one reloads
 * the launcher, profile and user models from the reply and then broadcasts a UI update.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.listener.UpdateFrag;
import com.sydetix.airtelkaraoke.model.LanguageListData;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.ProfileModel;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ResponseListener<JSONObject> {
    /**
     * When true, a tap sends the change to the server and rows keep their layout background; when
     * false, rows get a light grey background and a tap only saves locally.
     */
    private boolean hit_api;
    private ArrayList<LanguageListData> data;
    private UpdateFrag updateFrag;
    private ProfileModel profileModel;
    /**
     * Language that was stored before the latest server-bound tap, or null when no row's name
     * matched the stored one.
     */
    private LanguageListData prevLang;
    Context activity;

    public LanguageAdapter(FragmentActivity context, ArrayList<LanguageListData> data, UpdateFrag updateFrag, boolean hit_api) {
        this.data = data;
        this.activity = context;
        this.updateFrag = updateFrag;
        this.hit_api = hit_api;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View sView = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_selector_row, parent, false);
        return new ViewHolder(sView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {

            final ViewHolder itemHolder = (ViewHolder) holder;

            itemHolder.tv_popup.setText(data.get(position).getLanguage());
            itemHolder.iv_popup.setImageResource(R.drawable.cir);
            // Only the local-only mode recolours the row; the server mode keeps whatever
            // background the layout sets.
            if (!hit_api) {
                itemHolder.ll_pop_main.setBackgroundColor(Color.parseColor("#E6E6E6"));
            }
            // The match is by display name, not by code, so every entry with the stored name shows
            // the tick. The default icon set above is overwritten here in either branch.
            if (data.get(position).getLanguage().equals(StoreManager.getInstance(activity).getPrefByKey("lang_key")))
                itemHolder.iv_popup.setImageResource(R.drawable.ok_icon);

            else
                itemHolder.iv_popup.setImageResource(R.drawable.cir);

            itemHolder.ll_pop_main.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (hit_api) {
                        String current = StoreManager.getInstance(activity).getPrefByKey("lang_key");
                        // Cleared first so a match from an earlier tap cannot carry over; the loop
                        // keeps the last entry whose name equals the stored one.
                        prevLang = null;
                        for (LanguageListData d : data) {
                            if (d.getLanguage().equals(current))
                                prevLang = d;
                        }
                        // The request is only queued here, and the saves below happen at once, so
                        // the preferences already hold the new choice while the reply is pending
                        // and onReqError can roll it back.
                        hitApi(String.valueOf(data.get(position).getLangCode()));
                        StoreManager.getInstance(activity).savePreferences("lang_key", data.get(position).getLanguage());
                        StoreManager.getInstance(activity).savePreferences("lang_data", data.get(position).getLangCode());

                    } else {
                        StoreManager.getInstance(activity).savePreferences("lang_key", data.get(position).getLanguage());
                        StoreManager.getInstance(activity).savePreferences("lang_data", data.get(position).getLangCode());

                        // Local mode refreshes at once, since no reply is awaited.
                        updateFrag.updatefrag();
                    }
                }
            });
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_popup;
        TextView tv_popup;
        LinearLayout ll_pop_main;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_popup = (ImageView) itemView.findViewById(R.id.iv_popup);
            tv_popup = (TextView) itemView.findViewById(R.id.tv_popup);
            ll_pop_main = (LinearLayout) itemView.findViewById(R.id.ll_pop_main);
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Adds the language code to the default MSISDN parameters. With no network nothing is posted,
     * so neither onReqSuccess nor onReqError runs and the preferences saved by the tap stay as
     * they are.
     */
    private void hitApi(String lang) {


        HashMap<String, String> params = Utility.getDefaultMsIsdnData(activity);
        params.put("lang", lang);


        if (NetworkChecking.isNetworkAvailable(activity)) {
            VolleyManager.makePostReq(132, "lang_change", this,
                    params, true, activity, RequestDataManager.getDefaultHeaderData(activity));
        }
    }


    @Override
    public void onReqError(int requestCode, VolleyError error) {
        // When prevLang is null the new choice stays saved; the fragment refresh runs in both
        // cases.
        if (prevLang != null) {
            StoreManager.getInstance(activity).savePreferences("lang_key", prevLang.getLanguage());
            StoreManager.getInstance(activity).savePreferences("lang_data", prevLang.getLangCode());
        }
        updateFrag.updatefrag();
    }

    @Override
    public void onReqSuccess(int requestCode, JSONObject response) {
        profileModel = new ProfileModel(response.toString());

        // changeLanguage runs before any model is replaced, and each model is replaced only when
        // its key is present, so a reply without launcher_data keeps the old launcher model.
        ModelManager.getInstance().changeLanguage();
        if (response.has("launcher_data"))
            ModelManager.getInstance().setLaunchModel(response.optJSONObject("launcher_data").toString());

        if (response.has("profile_data"))
            ModelManager.getInstance().setProfileCategorySingListModel(response.optJSONObject("profile_data").toString());

        if (response.has("user_status_data"))
            ModelManager.getInstance().setUserModel(response.optJSONObject("user_status_data").toString());

        // The calling fragment is refreshed first, then other receivers of the
        // spice.UPDATE_UI_FRAGMENT action are told through a broadcast.
        updateFrag.updatefrag();
        callingReceiverForUiUpdater();
    }

    /**
     * Any exception from sendBroadcast is caught and ignored, so the success path still completes.
     */
    private void callingReceiverForUiUpdater() {
        Intent mIntent = new Intent("spice.UPDATE_UI_FRAGMENT");

        try {
            activity.sendBroadcast(mIntent);
        } catch (Exception e) {
        }
    }

}
