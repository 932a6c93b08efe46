/*
 * RecyclerView adapter that shows the singers currently picked for a message as a row of avatars,
 * each with a close icon. The backing list arrives through updateListOfSelectedUser, which swaps
 * it in and redraws every row. Binding loads each avatar, toggles the VIP badge and wires the
 * close icon, which passes that singer to removeInviteSinger on the hosting SendAsMessageActivity.
 */
package com.sydetix.airtelkaraoke.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.SendAsMessageActivity;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;

public class SelectedSingerTosendMsg extends RecyclerView.Adapter {
    private ArrayList<SearchSingerList> dataList = new ArrayList<>();
    private Context context;
    boolean isLoading = false, isMoreDataAvailable = true;

    /**
     * The context is later cast to SendAsMessageActivity in the click handler, so it must be that
     * activity.
     */
    public SelectedSingerTosendMsg(Context context) {
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                View v = inflater.inflate(R.layout.selected_singer_list, parent, false);
                viewHolder = new SelectedSingerTosendMsg.ViewHolder0(v);
                break;
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        switch (getItemViewType(position)) {
            case 0:
                configureViewHolder0((ViewHolder0) holder, position, dataList.get(position));
                break;

        }
    }


    private void configureViewHolder0(ViewHolder0 holder, int position, final SearchSingerList searchSingerList) {

        // When the photo is rejected, the bundled user_1 drawable is set on the inner image view
        // instead of loading from the network.
        if (Utility.isNotNULL(searchSingerList.getUser_profile_photo())) {
            Utility.updateProfileIcon(context, holder.user_dp, searchSingerList.getUser_profile_photo(), Boolean.parseBoolean(searchSingerList.getIs_pro()));
        } else {
            CircularImageViewNonNetwork userIV = (CircularImageViewNonNetwork) holder.user_dp.findViewById(R.id.user_1_formp4);
            userIV.setImageResource(R.drawable.user_1);
        }
        ImageView img_singer_vip_user = (ImageView) holder.user_dp.findViewById(R.id.img_singer_vip_user);
        // getIs_pro must be non-null here, which holds whenever the item was parsed from a
        // non-null JSON object. The match ignores case, the same rule Boolean.parseBoolean applies
        // above.
        if (searchSingerList.getIs_pro().equalsIgnoreCase("true")) {
            img_singer_vip_user.setVisibility(View.VISIBLE);
        } else {
            img_singer_vip_user.setVisibility(View.GONE);
        }
        ImageView img_singer_close = (ImageView) holder.user_dp.findViewById(R.id.img_singer_close);
        // A new listener is set on every bind, so a recycled view always removes the singer it
        // currently shows rather than an earlier one.
        img_singer_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SendAsMessageActivity) context).removeInviteSinger(searchSingerList);
            }
        });

    }


    @Override
    public int getItemCount() {
        // Guards against a null list passed to updateListOfSelectedUser by reporting zero rows.
        return dataList != null ? dataList.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        return viewType;
    }

    public void updateListOfSelectedUser(ArrayList<SearchSingerList> dataList) {
        // Keeps the caller's list object itself, so later edits to that list are seen here, though
        // rows redraw only after a notify.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    private class ViewHolder0 extends RecyclerView.ViewHolder {
        private FrameLayout user_dp;

        public ViewHolder0(View itemView) {
            super(itemView);
            user_dp = (FrameLayout) itemView.findViewById(R.id.user_dp);
            ImageView img_singer_close = (ImageView) user_dp.findViewById(R.id.img_singer_close);
            // The close icon is made visible for every row, since each selected singer can be
            // removed.
            img_singer_close.setVisibility(View.VISIBLE);

        }
    }


}
