/*
 * Shows a list of FeedUser rows. Each row has a name, a VIP badge, a profile icon that opens
 * OtherUserInfoActivity with that user's msisdn, and a Follow/Following button. A tap on the
 * button follows at once, or first asks in a dialog when it would unfollow. Both paths hide the
 * button, show the spinner and call hitApi, which posts a follow_user request. The request's
 * listener copies the row index and target state into the shared fields positions and isFoll just
 * before handing the reply to onReqSuccess. That method reads them, updates the user's followed
 * flag and rebinds, and every rebind resets the button and spinner.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sydetix.airtelkaraoke.OtherUserInfoActivity;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.model.FeedUser;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.Utility;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists users with a Follow/Following toggle per row. Each follow_user reply is handed to the
 * adapter's own listener methods with the row it was sent for, so it updates the tapped row.
 */
public class FollowFollowingAdapter extends RecyclerView.Adapter<FollowFollowingAdapter.ViewHolder> implements ResponseListener<JSONObject> {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<FeedUser> feedUsers;
    /**
     * Target follow state read by onReqSuccess; set on each tap, then overwritten with the sent
     * state just before each reply is delegated, so it matches the reply being handled.
     */
    private boolean isFoll;
    /**
     * Index of the row that the reply being handled belongs to; written only by the request
     * listener in hitApi.
     */
    private int positions;
    /**
     * Parameters of the latest request; hitApi replaces the map on every call.
     */
    private HashMap<String, String> hMaps ;

    public FollowFollowingAdapter(Activity activity, ArrayList<FeedUser> feedUsers) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.feedUsers = feedUsers;
        // Base analytics map from Utility.getDefaultMsIsdnData; hitApi puts Other_User and
        // activity_type into this same map on every send, so the last send's values stay in it.
        eventMap= Utility.getDefaultMsIsdnData(activity);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.follow_following_user_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final FeedUser feedUser = feedUsers.get(position);

        // Holders are recycled, and a tap leaves the button hidden and the spinner showing, so
        // every bind restores the idle state; notifyDataSetChanged relies on this to end a pending
        // request's spinner.
        holder.text_isfollowing.setVisibility(View.VISIBLE);
        holder.avi_prgress.hide();
        holder.avi_prgress.setVisibility(View.GONE);

        holder.userName.setText(feedUser.getUserName());
        holder.vipIcon.setVisibility(feedUser.isPro()?View.VISIBLE:View.GONE);
        holder.follow_user_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,OtherUserInfoActivity.class);
                intent.putExtra("otherusermsisdn",feedUser.getMsisdn());
                activity.startActivity(intent);
            }
        });
        // The pro flag passed here is the signed-in user's from ModelManager, not
        // feedUser.isPro().
        Utility.updateProfileIcon(activity, holder.follow_user_profile, feedUser.getProfileThumb(), ModelManager.getInstance().getUserModel().isPro());
        // The label follows the model's followed flag, which onReqSuccess changes before it
        // rebinds.
        if (feedUser.isFollowed()) {
            holder.text_isfollowing.setText(activity.getResources().getString(R.string.txt_following));
        } else {
            holder.text_isfollowing.setText(activity.getResources().getString(R.string.txt_follow));
        }
        holder.text_isfollowing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isFoll is the target state: true means this tap asks to follow.
                isFoll= !feedUser.isFollowed();
                if (!isFoll) {
                    // Ask for confirmation before unfollowing
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.unfollowlayout);
                    dialog.setCancelable(true);
                    // Tapping the user line in the dialog is the confirmation; dismissing the
                    // dialog sends nothing and leaves the button as it was.
                    TextView disname = (TextView) dialog.findViewById(R.id.dialog_user);
                    // The unfollowing string is followed directly by the user name, with no
                    // separator added.
                    String dname = activity.getResources().getString(R.string.txt_unfollowing) +
                            "" + feedUser.getUserName();
                    disname.setText(dname);
                    disname.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Swaps the button for the spinner, as the follow path does; the
                            // spinner stays until a reply or an error rebinds the row.
                            holder.text_isfollowing.setVisibility(View.GONE);
                            holder.avi_prgress.show();
                            holder.avi_prgress.setVisibility(View.VISIBLE);
                           hitApi(feedUser);
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }else {
                    holder.text_isfollowing.setVisibility(View.GONE);
                    holder.avi_prgress.show();
                    holder.avi_prgress.setVisibility(View.VISIBLE);
                     hitApi(feedUser);
                }
            }
        });
    }
   private HashMap<String ,String> eventMap;
    private void hitApi(FeedUser feedUser){
        // Each request gets its own map, and its reply updates this user's row with the state sent.
        hMaps = new HashMap<>();
        // The row index is looked up in the list at send time rather than taken from the bound
        // position, and it is captured with the target state as finals, so each reply targets its
        // own row even when another request is sent meanwhile.
        final int position = feedUsers.indexOf(feedUser);
        final boolean follow = !feedUser.isFollowed();
        hMaps.put("msisdn",StoreManager.getInstance(activity).getPrefByKey("USER_MODEL_KEY_DATA"));
        hMaps.put("to_follow_user_msisdn", feedUser.getMsisdn());
        // Sent as "true" or "false"; for example, a user not yet followed gives "true", a request
        // to follow.
        hMaps.put("follow_flag", String.valueOf(!feedUser.isFollowed()));
        // Without a network nothing is sent and no event is logged; the rebind brings the button
        // back.
        if (NetworkChecking.isNetworkAvailable(activity))
        {
            // Request id 102 comes back in both callbacks; the anonymous listener forwards to this
            // adapter's methods, rather than the adapter being passed directly, so that positions
            // and isFoll can be set first.
            VolleyManager.makePostReq(102, "follow_user", new ResponseListener<JSONObject>() {
                @Override
                public void onReqSuccess(int requestId, JSONObject result) {
                    positions = position;
                    isFoll = follow;
                    FollowFollowingAdapter.this.onReqSuccess(requestId, result);
                }

                @Override
                public void onReqError(int requestId, VolleyError error) {
                    FollowFollowingAdapter.this.onReqError(requestId, error);
                }
            }, hMaps, RequestDataManager.getDefaultHeaderData(activity));
            // The event is logged once the request is queued, whatever the server later answers;
            // activity_type is taken from the followed flag as it was before the change.
            eventMap.put("Other_User",feedUser.getMsisdn());
            eventMap.put("activity_type",feedUser.isFollowed()?"Follow":"Following");
            Utility.logAnswerEvent("Follow_UnFollow",eventMap);
        } else {
            // The rebind restores the button that the click handler hid.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return feedUsers.size();
    }

    /**
     * Replaces the list reference and rebinds every row; a pending reply's stored index then
     * refers to whatever list is current when it arrives.
     */
    public void updateData(ArrayList<FeedUser> feedUsers) {
        this.feedUsers = feedUsers;
        notifyDataSetChanged();
    }

    @Override
    public void onReqSuccess(int requestCode, JSONObject result) {
        try {
            // Parsing the reply's string form gives a separate JSONObject to read from.
            JSONObject resultJson = new JSONObject(String.valueOf(result));
            String errorCode = resultJson.optString("errorCode");
            // errorCode "1" leaves the flag unchanged. Any other value, including an absent key
            // (optString then returns an empty string), applies isFoll. For example, with
            // positions 3, isFoll true and errorCode "0", row 3 becomes followed and shows the
            // following label.
            if (!"1".equals(errorCode)) {

                if(isFoll)
                {
                    feedUsers.get(positions).setFollowed(true);
                }else
                {
                    feedUsers.get(positions).setFollowed(false);
                }
            }
            // The list is the same one, so this only triggers a full rebind that redraws the
            // button text and brings back the button of a refused request.
            updateData(feedUsers);
        }catch(JSONException e){
            // On a parse failure the rebind is skipped, so the row keeps its spinner until another
            // refresh.
            e.printStackTrace();
        }


    }

    @Override
    public void onReqError(int requestCode, VolleyError error) {
        // A network error only rebinds: the flag is untouched, the spinner goes and the button
        // comes back with its old label.
        notifyDataSetChanged();
    }

    /**
     * Caches the views of one inflated follow_following_user_item, looked up once per holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView userName;
        public ImageView vipIcon;
        private FrameLayout follow_user_profile;
        public CircularImageViewNonNetwork userIcon;
        public TextView text_isfollowing;
        AVLoadingIndicatorView avi_prgress;

        public ViewHolder(View itemView) {
            super(itemView);
            avi_prgress=(AVLoadingIndicatorView)itemView.findViewById(R.id.avi_prgress);
            text_isfollowing= (TextView) itemView.findViewById(R.id.text_isfollowing);
            follow_user_profile=(FrameLayout) itemView.findViewById(R.id.follow_user_profile);
            userIcon = (CircularImageViewNonNetwork) itemView.findViewById(R.id.user_1_formp4);
            vipIcon = (ImageView) itemView.findViewById(R.id.img_singer_vip_user);
            userName = (TextView) itemView.findViewById(R.id.user_name);
        }
    }

}
