/*
 * Shows a list of song invites in a RecyclerView, optionally followed by one progress footer row,
 * and sends row taps to the hosting activity. Tapping a row plays or toggles its song through
 * ScrollingActivity, while the other controls open a profile or send screen or ask the server for
 * an options list. The reply to that options request (id 104) becomes a popup menu, and each menu
 * entry posts a bookmark or favorite request. The fields pos, requestedItem and menuview carry the
 * tapped row from the click to the server reply, and playingPos records which row started
 * playback. Player callbacks and most replies just redraw the whole list.
 */
package com.sydetix.airtelkaraoke.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sydetix.airtelkaraoke.OtherUserInfoActivity;
import com.sydetix.airtelkaraoke.R;
import com.sydetix.airtelkaraoke.ScrollingActivity;
import com.sydetix.airtelkaraoke.SendAsMessageActivity;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyImageLoader;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.fragment.NotificationInviteFragment;
import com.sydetix.airtelkaraoke.jcplayer.PlayerViewListener;
import com.sydetix.airtelkaraoke.listener.ClickResponseListener;
import com.sydetix.airtelkaraoke.model.CategoryListModel;
import com.sydetix.airtelkaraoke.model.FeedModel;
import com.sydetix.airtelkaraoke.model.FeedUser;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MoreActionList;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.reciever.UpdateUiReceiver;
import com.sydetix.airtelkaraoke.util.CircularImageView;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.SpiceButton;
import com.sydetix.airtelkaraoke.util.SpiceTextView;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the ResponseListener for each request it sends and as the PlayerViewListener
 * given to ScrollingActivity, so network replies and player start/pause events come back to this
 * instance.
 */
public class NotificationInviteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ResponseListener<JSONObject>, PlayerViewListener {

    /**
     * Used for inflating and resources and also as the host; the constructor casts it to
     * ClickResponseListener and several click handlers cast it to ScrollingActivity.
     */
    Context context;
    private CircularImageView user_1_formp4;
    /**
     * Backing list shared with the caller: addNew appends to it in place, while updateData and
     * updateAdapterData swap in a different list.
     */
    private ArrayList<MusicItemModelPost> feedModels;
    private ClickResponseListener clickResponseListener;
    private PopupWindow popupWindowCompat;
    /**
     * Anchor view for the options popup, set when an options icon is tapped and read when the id
     * 104 reply arrives.
     */
    private View menuview;
    /**
     * Row index of the last options tap, kept in one field, so a second tap before the first reply
     * arrives overwrites it.
     */
    private int pos;
    private int requestedItem;
    private int menuviewPos;
    private boolean isPlaying;
    /**
     * Row whose song was started from this adapter; -1 means none, so no row shows the playing
     * layout.
     */
    private int playingPos = -1;
    private UpdateUiReceiver updateUiReceiver;
    private CategoryListModel.SortingModel sortBy;
    private FeedModel feedModel;
    /**
     * When true, one extra footer row is placed at index feedModels.size().
     */
    boolean show_footer;
    private static int reposition = -1;


    /**
     * View type returned for the footer row; onCreateViewHolder checks only for this value.
     */
    public static final int TYPE_FOOTER = 4;

    public NotificationInviteAdapter(Context context, ArrayList<MusicItemModelPost> musicList, boolean show_footer) {
        this.context = context;
        this.feedModels = musicList;

        this.show_footer = show_footer;
        try {
            // If the context does not implement ClickResponseListener, the cast throws, the
            // exception is printed, and the listener stays null; the join handlers check for null
            // before calling it.
            this.clickResponseListener = (ClickResponseListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer rows get the progress layout; every other view type gets the invite row layout.
        if (viewType==TYPE_FOOTER)
        {
            View rootview=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress,parent,false);
            FooterViewHolder viewHodler=new FooterViewHolder(rootview);
            return viewHodler;
        }
        else {
            View rootView = LayoutInflater.from(context).inflate(R.layout.invite_item_view_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(rootView);
            return viewHolder;
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder baseHolder, final int position)
    {
        // A footer holder has no song data, so only ViewHolder rows read feedModels here.
        if(baseHolder instanceof ViewHolder)
        {
            if (feedModels != null) {

                final ViewHolder holder = (ViewHolder) baseHolder;

                // The message view is shown on every third row: positions 1, 4 and 7 are visible,
                // and positions 0, 2, 3 and 5 are hidden.
                holder.itemView.findViewById(R.id.feed_song_msg).setVisibility(position%3==1 ? View.VISIBLE : View.GONE);
                // Relative time since the insert date, followed by the localized "ago" suffix.
                holder.feed_time.setText(Utility.getTimeCounterDelay(context, feedModels.get(position).getInserted_date()) + context.getResources().getString(R.string.txt_ago));
                holder.join_time.setText(" ");
                // The row is credited to the first entry in the singers list; the profile picture
                // and the profile and invite extras use that entry too.
                holder.feed_user.setText(feedModels.get(position).getSingers().get(0).getUserName());
                holder.tv_song_title.setText(feedModels.get(position).getSong_name());
                ImageLoader loader = VolleyImageLoader.getInstance(context).getImageLoader();
                // Shows bkg_profile while the thumbnail loads and the system alert icon if loading
                // fails.
                loader.get(feedModels.get(position).getUrl_thumbnail(), ImageLoader.getImageListener(holder.img_icon, R.drawable.bkg_profile, android.R.drawable.ic_dialog_alert));

                // Each handler captures this bind's position and reads feedModels at click time,
                // so it uses whatever item is at that index when the tap happens.
                holder.btn_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickResponseListener != null)
                            clickResponseListener.clickResponse(feedModels.get(position), "notificationInvite");
                    }
                });

                holder.option_bkmarkfav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Starts from the default MSISDN parameters and adds this post's code and
                        // duet type.
                        final HashMap<String, String> mparam = Utility.getDefaultMsIsdnData(context);
                        mparam.put("post_code", feedModels.get(position).getPost_code());
                        mparam.put("duet_type", feedModels.get(position).getDuet_type());
                        // Request id 104 marks the reply that onReqSuccess turns into the options
                        // popup.
                        VolleyManager.makePostReq(104, "post_favnbkmrk", NotificationInviteAdapter.this, mparam, RequestDataManager.getDefaultHeaderData(context));

                        // These fields let the asynchronous 104 reply find the anchor view and
                        // row, because the callback itself receives only the request id and the
                        // JSON.
                        menuview = holder.option_bkmarkfav;
                        pos = position;
                        requestedItem = position;

                    }
                });

                // joinIcon and btn_join come from the same view id, so this listener replaces the
                // one set just above, and the join tap reports the lower-case "notificationinvite"
                // tag.
                holder.joinIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickResponseListener != null)
                            clickResponseListener.clickResponse(feedModels.get(position), "notificationinvite");
                    }
                });
                // With a profile thumbnail, the picture is loaded through Utility together with
                // the current user's pro flag; otherwise the local user_1 drawable is shown.
                if (Utility.isNotNULL(feedModels.get(position).getSingers().get(0).getProfileThumb()))
                {
                    Utility.updateProfileIcon(context, holder.user_profile, feedModels.get(position).getSingers().get(0).getProfileThumb(), ModelManager.getInstance().getUserModel().isPro());
                }
                else
                {
                    CircularImageViewNonNetwork image =(CircularImageViewNonNetwork)holder.user_profile.findViewById(R.id.user_1_formp4);
                    image.setImageResource(R.drawable.user_1);
                }
                // Pauses the player through ScrollingActivity before opening the other user's
                // profile, passing the singer's msisdn as an extra.
                holder.user_profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ((ScrollingActivity) context).pauseMusic();
                        Intent info = new Intent(context, OtherUserInfoActivity.class);
                        info.putExtra("otherusermsisdn", feedModels.get(position).getSingers().get(0).getMsisdn());
                        context.startActivity(info);
                    }
                });
                // The view named tv_user_name shows the play count.
                holder.tv_user_name.setText(feedModels.get(position).getPlays_count());
                holder.tv_love_count.setText(feedModels.get(position).getLove_count());


                // The invite button is hidden in the ViewHolder constructor; if it is made
                // visible, this passes the song image, post code, song name and first singer's
                // name to SendAsMessageActivity.
                holder.btn_invite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(context, SendAsMessageActivity.class);
                        intent.putExtra("SONG_IMAGE", feedModels.get(position).getUrl_thumbnail());
                        intent.putExtra("post_code", feedModels.get(position).getPost_code());
                        intent.putExtra("SONG_NAME", feedModels.get(position).getSong_name());
                        intent.putExtra("SINGER_NAME", feedModels.get(position).getSingers().get(0).getUserName());
                        context.startActivity(intent);

                    }
                });
                // The playing layout appears only when this row started playback here and the
                // player reports this item as playing. Every other row, including a row whose song
                // was started elsewhere, shows the pause layout.
                if (playingPos == position && (((ScrollingActivity) context).isPlayerPlaying(feedModels.get(position)))) {
                    holder.playingView.setVisibility(View.VISIBLE);

                    holder.pauseView.setVisibility(View.GONE);
                }
                else
                {
                    holder.playingView.setVisibility(View.GONE);
                    holder.pauseView.setVisibility(View.VISIBLE);

                }
                // The pause icon acts only when this row's item is the player's current one; it
                // toggles playback and redraws every row.
                holder.pauseIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (context instanceof ScrollingActivity) {
                            if (((ScrollingActivity) context).isCurrentlyPlaying(feedModels.get(position))) {

                                ((ScrollingActivity) context).toggleFromAdapter(NotificationInviteAdapter.this, "listen");

                                notifyDataSetChanged();
                            }
                        }



                    }


                });


                // A tap on the current item toggles playback. Any other tap records playingPos and
                // starts this item. Both paths redraw the list, so the row that played before
                // flips back to its pause layout.
                holder.ll_song_widget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final MusicItemModelPost musicItemModelPost = feedModels.get(position);

                        if (context instanceof ScrollingActivity) {

                            if (context instanceof ScrollingActivity) {
                                if (((ScrollingActivity) context).isCurrentlyPlaying(musicItemModelPost)) {
                                    ((ScrollingActivity) context).toggleFromAdapter(NotificationInviteAdapter.this, "notificationinvite");
                                    notifyDataSetChanged();
                                } else {
                                    playingPos = position;

                                    ((ScrollingActivity) context).playMusic(musicItemModelPost, NotificationInviteAdapter.this, "notificationinvite", position);
                                    notifyDataSetChanged();
                                }
                            }
                        }

                    }
                });

            }
        }
        else if(baseHolder instanceof FooterViewHolder)
        {
            FooterViewHolder footerviewHolder=(FooterViewHolder)baseHolder;
            // When the fragment's static loadingMore flag is false the spinner is hidden; when it
            // is true the bar is left as it was.
            if (!NotificationInviteFragment.loadingMore)
            {
                footerviewHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // With the footer on, every non-footer row returns -5, which onCreateViewHolder treats as
        // a normal row because it tests only for TYPE_FOOTER. With the footer off, the default
        // type 0 is used.
        if(show_footer) {
            if (isPositionFooter(position))
                return TYPE_FOOTER;
            return -5;
        }
        else
        {
            return super.getItemViewType(position);
        }
    }
    private boolean isPositionFooter(int position){
        // The footer sits right after the last item: with 10 items it is position 10, and
        // getItemCount returns 11.
        return position ==feedModels.size();
    }

    @Override
    public int getItemCount() {
        if (show_footer)
            return feedModels.size()+1;
        else
            return feedModels.size();
    }


    /**
     * Builds the options popup from actionList. One PopupWindow is reused across calls and gets
     * fresh content each time. It is 550 pixels wide, non-focusable and dismissed by outside
     * touches. The pos parameter shadows the field, so the menu handlers use the index passed in.
     */
    public void showMenu(View view, int pos, MoreActionList actionList) {
        View  popupView  = LayoutInflater.from(context).inflate(R.layout.popup_window_blank_layout,null,false);
        LinearLayout ll = (LinearLayout)popupView .findViewById(R.id.container);
        int width = 550;
        if(popupWindowCompat==null)
        {
            popupWindowCompat = new PopupWindow();
        }
        boolean focusable = false;


        // setElevation exists only from API 21 (Lollipop), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            popupWindowCompat.setElevation(5.0f);
        }
        popupWindowCompat.setContentView(popupView);
        popupWindowCompat.setOutsideTouchable(true);
        popupWindowCompat.setFocusable(focusable);


        popupWindowCompat.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindowCompat.setWidth(width);


        // Adds one TextView per action to the container, in list order.
        for(MoreActionList.MoreAction action : actionList.getMoreActionArrayList())
        {
            TextView text = (TextView)LayoutInflater.from(context).inflate(R.layout.popup_item_view,ll,false);
            text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            // For favorite and bookmark actions, a set state changes the label to "Un Favourite"
            // or "Un Bookmark"; otherwise the label is the action title.
            if(action.getAction_type()== "Favorite")
            {
                if(action.getFavorite())
                {
                    text.setText("Un Favourite");
                }
                else
                {
                    text.setText(action.getActin_title());
                }
            }
            else if(action.getAction_type()== "Bookmark Invite")
            {
                if(action.getBookmark())
                {
                    text.setText("Un Bookmark");
                }
                else
                {
                    text.setText(action.getActin_title());
                }
            }
            else if(action.getAction_type()=="Unbookmark Invite")
            {
                if(action.getBookmark())
                {
                    text.setText("Un Bookmark");
                }
                else
                {
                    text.setText(action.getActin_title());
                }
            }
            else if(action.getAction_type()=="Unfavorite")
            {
                if(action.getFavorite())
                {
                    text.setText("Un Favourite");
                }
                else
                {
                    text.setText(action.getActin_title());
                }
            }
            else
            {
                text.setText(action.getActin_title());
            }
            // The tag holds the action title, not the shown label, and the click switch dispatches
            // on it. A title matching none of the case labels sends no request but still closes
            // the popup.
            text.setTag(action.getActin_title());
            ll.addView(text);

            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final HashMap<String,String> param = Utility.getDefaultMsIsdnData(context);
                    switch(view.getTag().toString()){
                        case "Bookmark Invite":
                            //bookmark current post
                            param.put("post_code", feedModels.get(pos).getPost_code());
                            param.put("bookmark", "true");
                            // Request ids 10, 8, 11 and 9 let onReqSuccess tell bookmark,
                            // favorite, unbookmark and unfavorite replies apart.
                            VolleyManager.makePostReq(10,"post_bookmark",NotificationInviteAdapter.this,param,true,context);
                            break;
                        case "Favorite":
                            // favorite current post
                            requestedItem=pos;
                            param.put("post_code",feedModels.get(pos).getPost_code());
                            param.put("favorite","true");
                            VolleyManager.makePostReq(8,"post_favorite",NotificationInviteAdapter.this,param,true,context);
                            break;
                        case "Unbookmark Invite":

                            param.put("post_code", feedModels.get(pos).getPost_code());
                            param.put("bookmark", "false");
                            VolleyManager.makePostReq(11,"post_bookmark",NotificationInviteAdapter.this,param,true,context);
                            break;
                        case "Unfavorite":
                            // remove favorite current post
                            requestedItem=pos;
                            param.put("post_code",feedModels.get(pos).getPost_code());
                            param.put("favorite","false");
                            VolleyManager.makePostReq(9,"post_favorite",NotificationInviteAdapter.this,param,true,context);
                            break;
                        case "Cancel":
                            break;
                    }
                    // Runs after every menu tap, including Cancel and unmatched titles.
                    popupWindowCompat.dismiss();
                }
            });
        }
        popupWindowCompat.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Opens the popup below the anchor view, with its height fitted to the inflated items.
        popupWindowCompat.showAsDropDown(view);
    }




    /**
     * Appends to the shared list and reports only the new range: with 10 items and 5 new ones,
     * positions 10 to 14 are inserted.
     */
    public void addNew(ArrayList<MusicItemModelPost> models) {
        int lastPos = feedModels.size();

        this.feedModels.addAll(models);
        notifyItemRangeInserted(lastPos, models.size());
    }
    /**
     * Replaces both the list and the footer flag, then redraws everything, since the row count may
     * change by the footer alone.
     */
    public void  updateData(ArrayList<MusicItemModelPost> musicItemModelPosts, boolean shows ){
        feedModels=musicItemModelPosts;
        show_footer=shows;
        notifyDataSetChanged();
    }



    @Override
    public void onReqSuccess(int requestId, JSONObject response) {

        // Any reply first closes an open popup; for id 104 a new popup is then shown with the
        // returned actions.
        if(popupWindowCompat!=null) {
            popupWindowCompat.dismiss();

        }
        try {
            // An errorCode of "1" skips all refreshing. A missing errorCode reads as an empty
            // string through optString, so the reply is still handled.
            JSONObject postObject = new JSONObject(response.toString());
            if (!"1".equals(postObject.optString("errorCode"))) {
                switch (requestId) {
                    case 10:
                        notifyItemChanged(pos);
                        notifyDataSetChanged();
                        break;

                    case 8:

                        notifyDataSetChanged();
                        break;

                    case 11:

                        notifyItemChanged(pos);
                        notifyDataSetChanged();
                        break;
                    case 9:
                        notifyDataSetChanged();

                        break;

                    case 104:

                        // Stores the reply as the shared more-action list in ModelManager, then
                        // reads it back to build the menu at the saved anchor and row.
                        ModelManager.getInstance().setMoreActionList(response.toString());
                        showMenu(menuview, pos, ModelManager.getInstance().getMoreActionList());
                        break;
                    default:
                        break;
                    // Ids 13 and 14 come after default in the switch, which does not change
                    // matching; both just redraw the list.
                    case 13:
                        notifyDataSetChanged();

                        break;
                    case 14:
                        notifyDataSetChanged();

                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showToast(String message) {
        // The empty-string prefix turns a null message into the text "null" instead of passing
        // null to makeText.
        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReqError(int requestId, VolleyError error) {
        // A failed request only closes the popup; pos, menuview and the list stay unchanged.
        if(popupWindowCompat!=null) {
            popupWindowCompat.dismiss();
        }

    }


    @Override
    public void onStopPlaying() {

    }


    @Override
    public void onPauseMusic() {
        // Redrawing makes onBindViewHolder query the player again, so each row's play/pause layout
        // matches the new state.
        notifyDataSetChanged();
    }

    @Override
    public void onStartPlaying() {
        notifyDataSetChanged();
    }

    /**
     * Looks up each row view once, in the constructor, so binding does not search the view tree
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_icon, timelineIcon, followIcon, vipIcon;
        CircularImageView img_singer_user;
        Button joinIcon;
        AppCompatImageView option_bkmarkfav, playIcon,pauseIcon;
        LinearLayout ll_song_widget,playingView,pauseView;
        FrameLayout user_profile;
        private SpiceTextView join_time, feed_user, feed_time, tv_user_name, tv_love_count, tv_song_title;
        private SpiceButton btn_join, btn_invite;
        private View musicContainer;
        private CircularImageViewNonNetwork user_1_formp4;



        public ViewHolder(View itemView) {
            super(itemView);
            btn_invite = (SpiceButton) itemView.findViewById(R.id.btn_invite);
            // Hidden as soon as the row is created, so the invite button starts out invisible on
            // every row.
            btn_invite.setVisibility(View.GONE);
            user_profile = (FrameLayout) itemView.findViewById(R.id.user_profile);
            feed_time = (SpiceTextView) itemView.findViewById(R.id.feed_time);
            join_time = (SpiceTextView) itemView.findViewById(R.id.join_time);
            playIcon = (AppCompatImageView) itemView.findViewById(R.id.play_pause_icon);
            pauseIcon = (AppCompatImageView) itemView.findViewById(R.id.img_pause);
            playingView = (LinearLayout) itemView.findViewById(R.id.playing_view_layout);
            pauseView = (LinearLayout) itemView.findViewById(R.id.pause_view_layout);
            user_1_formp4 =(CircularImageViewNonNetwork) itemView.findViewById(R.id.user_1_formp4);
            ll_song_widget = (LinearLayout) itemView.findViewById(R.id.ll_song_widget);
            btn_join = (SpiceButton) itemView.findViewById(R.id.btn_join);
            tv_user_name = (SpiceTextView) itemView.findViewById(R.id.tv_user_name);
            tv_love_count = (SpiceTextView) itemView.findViewById(R.id.tv_love_count);
            option_bkmarkfav = (AppCompatImageView) itemView.findViewById(R.id.option_bkmarkfav);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            img_singer_user = (CircularImageView) itemView.findViewById(R.id.img_singer_user);
            followIcon = (ImageView) itemView.findViewById(R.id.follow_user);
            joinIcon = (Button) itemView.findViewById(R.id.btn_join);
            timelineIcon = (ImageView) itemView.findViewById(R.id.img_timeline);
            vipIcon = (ImageView) itemView.findViewById(R.id.img_vip);
            musicContainer = itemView.findViewById(R.id.music_container);
            feed_user = (SpiceTextView) itemView.findViewById(R.id.feed_user);
            tv_song_title = (SpiceTextView) itemView.findViewById(R.id.tv_song_title);
        }
    }

    /**
     * Redraws all rows without changing the data, for callers that changed the items in place.
     */
    public void updateAdapterData() {
        notifyDataSetChanged();
    }
    /**
     * Swaps in a new backing list but keeps the current footer flag.
     */
    public void updateAdapterData(ArrayList<MusicItemModelPost> musicItemModelPosts) {
        this.feedModels=musicItemModelPosts;
        notifyDataSetChanged();
    }

    /**
     * Holds the footer's spinner, whose visibility onBindViewHolder sets from
     * NotificationInviteFragment.loadingMore.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar=(ProgressBar)itemView.findViewById(R.id.progress_bar);
        }
    }
}
