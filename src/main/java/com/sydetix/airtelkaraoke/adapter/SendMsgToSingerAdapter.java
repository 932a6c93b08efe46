/*
 * Lists singers, each with a checkbox, for SendAsMessageActivity to pick who gets an invite.
 * Ticking or unticking a row stores the state on the SearchSingerList model and tells the activity
 * to add or remove that singer, so recycled rows rebind with the right tick. Pages of singers come
 * in through addData. The activity unticks a row by position with updateAfterRemovedData. The
 * click handler casts the context, so this adapter must be created with a SendAsMessageActivity.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.SendAsMessageActivity;
import com.sydetix.airtelkaraoke.model.SearchSingerList;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.SpiceTextView;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;

public class SendMsgToSingerAdapter extends RecyclerView.Adapter {
    private Context context;
    boolean isLoading = false;
    boolean isMoreDataAvailable = true;
    /**
     * Starts empty and grows only through addData, so getItemCount is never driven by a null list.
     */
    private ArrayList<SearchSingerList> dataList = new ArrayList<>();

    public SendMsgToSingerAdapter(Context c) {
        this.context = c;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0:
                View v0 = inflater.inflate(R.layout.singer_invite_list, parent, false);
                viewHolder = new ViewHolder0(v0);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 0:
                configureViewHolder0((ViewHolder0) holder, position, dataList.get(position));
                break;

        }
    }

    private void configureViewHolder0(final ViewHolder0 holder, final int position, final SearchSingerList searchSingerList) {
        // Without a photo, the default image is set on the circular view nested inside the profile
        // frame.
        if (Utility.isNotNULL(searchSingerList.getUser_profile_photo())) {
            Utility.updateProfileIcon(context, holder.user_profile, searchSingerList.getUser_profile_photo(),
                    Boolean.parseBoolean(searchSingerList.getIs_pro()));
        } else {
            CircularImageViewNonNetwork imageview = holder.user_profile.findViewById(R.id.user_1_formp4);
            imageview.setImageResource(R.drawable.user_1);
        }

        // Shows the first name when present, otherwise the user id.
        holder.tv_singer.setText(Utility.isNotNULL(searchSingerList.getFirst_name()) ? searchSingerList.getFirst_name() : searchSingerList.getUser_id());
        holder.tv_userid.setText(searchSingerList.getUser_id());
        // The tick is restored from the model before the listener is attached. Because the
        // listener reacts to clicks and not to checked changes, this setChecked never triggers an
        // add or remove.
        holder.check_box_for_isfollow.setChecked(searchSingerList.isChecked());
        holder.check_box_for_isfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the box has already toggled, so isChecked gives the
                // new state.
                if (holder.check_box_for_isfollow.isChecked()) {
                    searchSingerList.setChecked(true);
                    ((SendAsMessageActivity) context).addInviteSinger(searchSingerList);
                } else {
                    searchSingerList.setChecked(false);
                    ((SendAsMessageActivity) context).removeInviteSinger(searchSingerList);
                }
            }
        });

        // The label stays visible for every row and shows "Re-Invite" only for singers already
        // invited.
        holder.txt_reinvited.setVisibility(View.VISIBLE);
        holder.txt_reinvited.setText(searchSingerList.isinvited() ? "Re-Invite" : "");

    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the single type 0 layout.
        int VIEW_TYPE_ITEM0 = 0;
        return VIEW_TYPE_ITEM0;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    private class ViewHolder0 extends RecyclerView.ViewHolder {
        private SpiceTextView txt_reinvited;
        private FrameLayout user_profile;
        private SpiceTextView tv_singer;
        private SpiceTextView tv_userid;
        private CheckBox check_box_for_isfollow;

        public ViewHolder0(View view) {
            super(view);
            txt_reinvited = view.findViewById(R.id.txt_reinvited);
            user_profile = view.findViewById(R.id.user_profile);
            tv_singer = view.findViewById(R.id.tv_singer);
            tv_userid = view.findViewById(R.id.tv_userid);
            check_box_for_isfollow = view.findViewById(R.id.check_box_for_isfollow);
        }
    }

    /**
     * Appends after the current rows. An IndexOutOfBoundsException from the insert notice is
     * swallowed, so the rows stay appended and isLoading is still reset.
     */
    public void addData(ArrayList<SearchSingerList> addList) {
        int pos = dataList.size();
        dataList.addAll(addList);
        try {
            notifyItemRangeInserted(pos, addList.size());
        } catch (IndexOutOfBoundsException e) {

        }
        isLoading = false;
    }

    /**
     * A position of -1 is ignored. Otherwise the row's tick is cleared and only that row is
     * redrawn.
     */
    public void updateAfterRemovedData(int pos) {
        if (pos > -1) {
            dataList.get(pos).setChecked(false);
            notifyItemChanged(pos);
        }
    }
}
