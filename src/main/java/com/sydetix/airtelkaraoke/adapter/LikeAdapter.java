/*
 * Lists users from a LoveListData list, each row with a name, pro badge, profile icon and a follow
 * or following toggle, plus an optional trailing progress footer. getItemCount and getItemViewType
 * both read show_footer: when it is on, the extra position equal to data.size() is the footer. A
 * tap on the toggle follows at once, or, for a user already followed, first asks for confirmation
 * in a dialog. Both paths swap the toggle text for a spinner and call hitApi, whose request
 * listener flips the item's followed flag on success and redraws every row, which brings the
 * toggle text back in place of the spinner.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.model.LoveListData;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.Utility;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ResponseListener<JSONObject> {
    ArrayList<LoveListData> data;
    Context activity;
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    /**
     * When true, one footer row is counted after the data. hideFooter and setShow_footer change
     * only this flag, so a redraw must follow before the list reflects it; updateAdapter redraws
     * by itself.
     */
    boolean show_footer;
    private boolean isFoll;
    /**
     * Index of the most recently tapped row, read in onReqSuccess.
     */
    private int positions;

    public LikeAdapter(FragmentActivity context, ArrayList<LoveListData> list) {

        data = list;
        activity = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // list items use the rowlikelist layout
        if (viewType == TYPE_ITEM) {

            View sView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowlikelist, parent, false);
            return new ViewHolder(sView);

            // the footer uses the item_progress layout
        } else if (viewType == TYPE_FOOTER) {
            View sView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_progress, parent, false);
            return new FooterViewHolder(sView);
        }

        // getItemViewType returns only TYPE_ITEM or TYPE_FOOTER, so the adapter's own types never
        // reach this line.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {
            final ViewHolder itemHolder = (ViewHolder) holder;
            // A recycled row may still show the spinner from an earlier tap, so every bind resets
            // it to the text and hides the spinner; the redraw after a reply relies on this to
            // clear the spinner.
            itemHolder.text_isfollowing.setVisibility(View.VISIBLE);
            itemHolder.avi_prgress.hide();
            itemHolder.avi_prgress.setVisibility(View.GONE);
            itemHolder.userName.setText(data.get(position).getUserId());
            itemHolder.vipIcon.setVisibility((data.get(position).isPro() ? View.VISIBLE : View.GONE));
            Utility.updateProfileIcon(activity,itemHolder.follow_user_profile,data.get(position).getProfileThumb(),data.get(position).isPro());
            // The text follows the stored flag only; it changes once hitApi's listener calls
            // setFollowed and the rows are redrawn.
            if (data.get(position).isFollowed()) {
                itemHolder.text_isfollowing.setText(activity.getResources().getString(R.string.txt_following));
            } else
                itemHolder.text_isfollowing.setText(activity.getResources().getString(R.string.txt_follow));


            itemHolder.text_isfollowing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // isFoll is the state the tap asks for, where true means follow. It and
                    // positions are shared by the whole adapter; each reply is applied to the
                    // item its own request was sent for.
                    isFoll = !data.get(position).isFollowed();
                    positions = position;
                    // Unfollowing needs confirmation, and the dialog's user line itself is the
                    // confirm target. Dismissing the cancelable dialog sends nothing and leaves
                    // the text visible.
                    if (!isFoll) {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.unfollowlayout);
                        dialog.setCancelable(true);

                        ((TextView) dialog.findViewById(R.id.dialog_user)).setText(activity.getResources().getString(R.string.txt_unfollowing) + data.get(position).getUserId());

                        dialog.findViewById(R.id.dialog_user).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                itemHolder.text_isfollowing.setVisibility(View.GONE);
                                itemHolder.avi_prgress.show();
                                itemHolder.avi_prgress.setVisibility(View.VISIBLE);
                                // position is the value captured when this row was bound, so the
                                // request goes for the item at that index.
                                hitApi(data.get(position));

                                dialog.cancel();
                            }
                        });

                        dialog.show();
                    } else {
                        itemHolder.text_isfollowing.setVisibility(View.GONE);
                        itemHolder.avi_prgress.show();
                        itemHolder.avi_prgress.setVisibility(View.VISIBLE);
                        hitApi(data.get(position));
                    }
                }
            });


        } else if (holder instanceof FooterViewHolder) {
            final FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // The progress bar is hidden on every bind, so the footer row shows without its
            // spinner.
            footerHolder.progressBar.setVisibility(View.GONE);
        }


    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout follow_user_profile;
        public CircularImageViewNonNetwork userIcon;
        public TextView userName, text_isfollowing;
        public ImageView vipIcon;
        AVLoadingIndicatorView avi_prgress;

        public ViewHolder(View itemView) {
            super(itemView);

            avi_prgress = (AVLoadingIndicatorView) itemView.findViewById(R.id.avi_prgress);
            text_isfollowing = (TextView) itemView.findViewById(R.id.text_isfollowing);
            follow_user_profile = (FrameLayout) itemView.findViewById(R.id.follow_user_profile);
            userIcon = (CircularImageViewNonNetwork) itemView.findViewById(R.id.user_1_formp4);
            vipIcon = (ImageView) itemView.findViewById(R.id.img_singer_vip_user);
            userName = (TextView) itemView.findViewById(R.id.user_name);


        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView tvloadmore;

        public FooterViewHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);

        }
    }

    @Override
    public int getItemCount() {
        // show_footer adds exactly one row after the data.
        if (show_footer)
            return data.size() + 1;
        else
            return data.size();
    }

    /**
     * The parameter shadows the data field, so here data is the single user being toggled. The
     * parameters, the target state and the captured item all come from this one user.
     */
    private void hitApi(LoveListData data) {
        HashMap param = Utility.getDefaultMsIsdnData(activity);

        param.put("to_follow_user_msisdn", data.getMsisdn());
        // Sent as the text of the inverted flag; for example, a user currently followed gives
        // "false", which is an unfollow.
        param.put("follow_flag", "" + !data.isFollowed());

        // With no network nothing is sent, and the rows are redrawn to clear the spinner.
        final LoveListData item = data;
        final boolean follow = !data.isFollowed();
        if (NetworkChecking.isNetworkAvailable(activity))
            VolleyManager.makePostReq(102, "follow_user", new ResponseListener<JSONObject>() {
                @Override
                public void onReqSuccess(int requestCode, JSONObject response) {
                    // An errorCode of "1" counts as failure and leaves the flag unchanged; any
                    // other value, including a missing key, counts as success. Either way every
                    // row is redrawn to replace the spinner.
                    if (response != null && !"1".equals(response.optString("errorCode")))
                        item.setFollowed(follow);
                    notifyDataSetChanged();
                }

                @Override
                public void onReqError(int requestCode, VolleyError error) {
                    notifyDataSetChanged();
                }
            }, param,
                    RequestDataManager.getDefaultHeaderData(activity));
        else
            notifyDataSetChanged();
    }

    @Override
    public void onReqSuccess(int requestCode, JSONObject response) {
        // Parses the reply's text into a new JSONObject and applies the same errorCode rule as
        // hitApi's listener, but to the item at positions and with the state held in isFoll.
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(response));
            if (!"1".equals(jsonObject.optString("errorCode"))) {
                if (isFoll)
                    data.get(positions).setFollowed(true);
                else
                    data.get(positions).setFollowed(false);


                updateData(data.get(positions));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The model argument is not used; the whole list is redrawn.
     */
    public void updateData(LoveListData model) {
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and the footer flag together before a single redraw, so the row
     * count and the view types agree.
     */
    public void updateAdapter(ArrayList<LoveListData> data, Boolean isFollow) {
        this.data = data;
        show_footer = isFollow;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With show_footer false, every position is an item.
        if (show_footer) {
            if (isPositionFooter(position)) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEM;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onReqError(int requestCode, VolleyError error) {

    }

    /**
     * The footer sits just past the last item: with 10 users, position 10 and a count of 11.
     */
    private boolean isPositionFooter(int position) {
        return position == data.size();
    }

    public void hideFooter() {

        show_footer = false;

    }

    public void setShow_footer() {
        show_footer = true;
    }
}
