/*
 * Recycler adapter that lists singers from a search. Each row shows a profile picture, a display
 * name and a user id, plus a Re-Invite label for singers already invited. Tapping a row hands its
 * SearchSingerList back to the hosting SingerSearchActivity. addData appends rows and reports the
 * inserted range, while updateData replaces the whole list; both clear isLoading.
 */
package com.sydetix.airtelkaraoke.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.SingerSearchActivity;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.SpiceTextView;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;

public class SearchSendMsgToSingerListAdapter extends RecyclerView.Adapter {

    private ArrayList<SearchSingerList> dataList = new ArrayList<>();
    /**
     * Must be a SingerSearchActivity: the row click casts it, and any other context throws
     * ClassCastException on tap.
     */
    private Context context;
    boolean isLoading = false, isMoreDataAvailable = true;

    public SearchSendMsgToSingerListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only type 0 is handled, and getItemViewType always returns 0, so every row uses
        // singer_invite_list.
        switch (viewType) {
            case 0:
                View viewForAll = inflater.inflate(R.layout.singer_invite_list, parent, false);
                viewHolder = new ViewHolder0(viewForAll);
                break;

        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                configureViewHolder0((ViewHolder0) holder, position, dataList.get(position));
                break;

        }
    }

    private void configureViewHolder0(ViewHolder0 viewHolder, final int position, final SearchSingerList searchSingerList) {
        if (Utility.isNotNULL(searchSingerList.getUser_profile_photo())) {
            // Boolean.parseBoolean yields true only for "true" in any case, so a null or any other
            // is_pro value passes false.
            Utility.updateProfileIcon(context, viewHolder.user_profile, searchSingerList.getUser_profile_photo(), Boolean.parseBoolean(searchSingerList.getIs_pro()));
        } else {
            ((CircularImageViewNonNetwork) viewHolder.user_profile.findViewById(R.id.user_1_formp4)).setImageResource(R.drawable.user_1);
        }
        // Falls back to the user id when first_name fails Utility.isNotNULL.
        viewHolder.tv_singer.setText(Utility.isNotNULL(searchSingerList.getFirst_name()) ? searchSingerList.getFirst_name() : searchSingerList.getUser_id());
        viewHolder.tv_userid.setText(searchSingerList.getUser_id());

        viewHolder.ll_singer_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SingerSearchActivity) context).sendSelectedSinger(searchSingerList);
            }
        });
        // Always visible; for singers not yet invited, the text is set to empty rather than the
        // view being hidden.
        viewHolder.txt_reinvited.setVisibility(View.VISIBLE);
        viewHolder.txt_reinvited.setText(searchSingerList.isinvited() ? "Re-Invite" : "");


    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Example: with 5 rows, adding 3 notifies an insertion of 3 items starting at position 5. The
     * incoming elements are copied into the adapter's current list.
     */
    public void addData(ArrayList<SearchSingerList> dataList) {
        int init = this.dataList.size();
        this.dataList.addAll(dataList);
        try {
            notifyItemRangeInserted(init, this.dataList.size() - init);
        } catch (IndexOutOfBoundsException ie) {
            // ignore notification failures
        }
        isLoading = false;
    }

    /**
     * Keeps the caller's list by reference, so later addData calls append into that same list.
     */
    public void updateData(ArrayList<SearchSingerList> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
        isLoading = false;
    }


    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        return viewType;
    }

    private class ViewHolder0 extends RecyclerView.ViewHolder {
        private FrameLayout user_profile;
        private SpiceTextView tv_singer, tv_userid, txt_reinvited;
        private LinearLayout ll_singer_list;
        private CheckBox check_box_for_isfollow;

        /**
         * The follow checkbox in the shared row layout is hidden for this list.
         */
        public ViewHolder0(View convertView) {
            super(convertView);
            user_profile = (FrameLayout) convertView.findViewById(R.id.user_profile);
            tv_singer = (SpiceTextView) convertView.findViewById(R.id.tv_singer);
            tv_userid = (SpiceTextView) convertView.findViewById(R.id.tv_userid);
            check_box_for_isfollow = (CheckBox) convertView.findViewById(R.id.check_box_for_isfollow);
            check_box_for_isfollow.setVisibility(View.GONE);
            ll_singer_list = (LinearLayout) convertView.findViewById(R.id.ll_singer_list);
            txt_reinvited = (SpiceTextView) convertView.findViewById(R.id.txt_reinvited);
        }
    }
}
