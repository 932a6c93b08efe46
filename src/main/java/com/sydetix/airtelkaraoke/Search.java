/*
 * Drives a search screen that sends a query as the user types, lists the results, and plays a
 * chosen item in a sliding bottom panel with like, comment, share, follow and menu actions. Every
 * network call goes through VolleyManager with a numeric request id, and onReqSuccess switches on
 * that id to update the shared fields songDetail, commentModels and searchList and the views.
 * Adapter rows call one of the playMusic overloads. A MusicItemModel plays at once, while a
 * MusicItemModelPost first fetches its post detail, and that response feeds playMusic(SongDetail)
 * and then the comment list. playerIdMap carries a tapped item's player id across that round trip.
 * The player's current audio id is compared with an item's id to decide whether the playlist must
 * be rebuilt.
 */
package com.sydetix.airtelkaraoke;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.daimajia.swipe.SwipeLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.skyfishjy.library.RippleBackground;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sydetix.airtelkaraoke.adapter.CommentRecycleAdapter;
import com.sydetix.airtelkaraoke.adapter.SearchAdapter;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyImageLoader;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.jcplayer.JcAudio;
import com.sydetix.airtelkaraoke.jcplayer.JcNotificationPlayer;
import com.sydetix.airtelkaraoke.jcplayer.JcPlayerView;
import com.sydetix.airtelkaraoke.jcplayer.PlayerViewListener;
import com.sydetix.airtelkaraoke.listener.ClickResponseListener;
import com.sydetix.airtelkaraoke.model.CommentModel;
import com.sydetix.airtelkaraoke.model.FeedUser;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MoreActionList;
import com.sydetix.airtelkaraoke.model.MusicItemModel;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.model.SongDetail;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.reciever.LikeCountReceiver;
import com.sydetix.airtelkaraoke.reciever.PlayCountReciver;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.SensibolUtility;
import com.sydetix.airtelkaraoke.util.SpiceButton;
import com.sydetix.airtelkaraoke.util.SpiceTextView;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class Search extends AppCompatActivity implements CommentRecycleAdapter.DeleteCommentfromList, ResponseListener<JSONObject>, PlayerViewListener, View.OnClickListener, PlayCountReciver.PlayCountListener, LikeCountReceiver.LikeCountListener, ClickResponseListener, DialogInterface.OnClickListener {

    SwipeLayout swipe;
    ArrayList<MusicItemModel> searchSongLists;
    RecyclerView rv;
    /**
     * Playlist handed to jcPlayerView.initPlaylist. Each rebuild in the playMusic overloads first
     * removes its old entries from the player, then clears it, so it holds exactly one entry
     * afterwards.
     */
    private ArrayList<JcAudio> jcAudios;
    private ImageView img_back;
    private SpiceTextView song_content_formp3;
    private RippleBackground content_formp3;
    private RippleBackground content_formp4;
    private JcPlayerView jcPlayerView;
    /**
     * Detail of the recorded post now loaded in the panel. It is set by playMusic(SongDetail), by
     * cases 107 and 108 of onReqSuccess and by clickResponse. The like, comment, follow, share,
     * menu and count handlers read it and expect a post to be loaded.
     */
    private SongDetail songDetail;
    private SimpleExoPlayerView player_slider_layout;
    private LinearLayout fl_formp3;
    /**
     * Last original song passed to playMusic(MusicItemModel). The sing button and recordSong send
     * it to SingUnlockedActivity as the musicData extra.
     */
    MusicItemModel musicModel;
    private SpiceTextView tv_artist_name_bottom;
    private SpiceTextView tv_song_title_bottom;
    private RelativeLayout rl_jcplayer;
    /**
     * Rows of the latest search response, held as plain Objects and handed to SearchAdapter. Each
     * successful search response replaces it.
     */
    private ArrayList<Object> searchList;
    private SearchAdapter searchAdapter;
    private AppCompatImageView image_like;
    private LinearLayout fl_formp4;
    private CircularImageViewNonNetwork zoomout_image_formp3;
    private CircularImageViewNonNetwork zoomout_image_formp4;
    private SlidingUpPanelLayout slidingLayout;
    LinearLayout ll_empty;
    private ImageView thumbnail_formp4_bg;
    private ImageView thumbnail_formp3_bg;
    private AppCompatImageView image_likes_in_big_container;
    private AppCompatImageView image_comment_in_big_container;
    private AppCompatImageView image_more_in_big_container;
    private AppCompatImageView image_share_in_big_container;
    private FloatingActionButton sing_image;
    private SpiceTextView txt_comment;
    private SpiceTextView txt_love;
    private SpiceTextView txt_join_people_name;
    private RelativeLayout rl_comment;
    private FrameLayout duet_singer_user_mp3_container;
    private FrameLayout duet_singer_user_plus_container;
    private FrameLayout duet_singer_user_1_container;
    private FrameLayout duet_singer_user_2_container;
    private SpiceTextView txt_num_user_play_andago;
    private TextView txt_play_song_before_time;
    private SpiceTextView txt_singer_name_first;
    private SpiceTextView txt_singer_name_second;
    private CircularImageViewNonNetwork user_1;
    private SpiceButton btn_follow_user;
    private FrameLayout fl_user1_img;
    private FrameLayout fl_user2_img;
    private LinearLayout ll_user1_img;
    private LinearLayout ll_user2_img;
    private SpiceTextView plus;
    private SpiceTextView is_follow;
    private AppCompatImageView play_pause_icon;
    private AppCompatImageView play_pause_icon_slide;
    private SimpleExoPlayerView player_slider_layout_feed;
    /**
     * Listener of the adapter row that last started or toggled playback. onPauseMusic and
     * onStartPlaying forward their events to it, and the singer avatar clicks send it
     * onStopPlaying before leaving the screen.
     */
    private PlayerViewListener playerViewListener;
    private ProgressBar progress_bar_player;
    /**
     * Comments of the current post. A case 105 response replaces it with a new list, which is then
     * pushed into commentRecycleadapter.
     */
    private ArrayList<CommentModel> commentModels;
    JcNotificationPlayer jcNotificationPlayer;
    private SpiceButton follow_user;
    private FrameLayout fl_view_of_squareimg_playerframe;
    private PlayCountReciver playCountReciver;
    private LikeCountReceiver likeCountReceiver;
    /**
     * Post most recently passed to playMusic(MusicItemModelPost). Case 107 uses its player id for
     * the parsed detail when playerIdMap has no entry for it, and the share icon falls back to its
     * link while no songDetail is set.
     */
    private MusicItemModelPost musicItemModelPost;
    /**
     * Comment field in the panel. Tapping it opens the comment popup, and doComment reads the text
     * to post from it, so the popup copies the typed text here before posting.
     */
    private TextView etComment;
    private CommentRecycleAdapter commentRecycleadapter;
    private RecyclerView recyclerView;
    private TextView textview_commentcount;
    /**
     * Comment input popup, built once in showPopup and reused. Its send button and editor
     * listeners are bound again on every show.
     */
    private PopupWindow popWindow;
    private View view;
    /**
     * Post chosen for joining in clickResponse. onActivityResult hands it to SensibolUtility for
     * any request code it does not handle itself.
     */
    private MusicItemModelPost clickForJoin;
    /**
     * Maps a post_code or song_code to the player id of the item that asked for it. An entry is
     * stored before post_detail or song_details is sent, and cases 107 and 108 remove it once they
     * have used it. Example: tapping post P whose player id is X stores P to X, and the 107 reply
     * for P then gets uniquePlayerId X, so it matches the JcAudio built from that detail.
     */
    private HashMap<String, String> playerIdMap = new HashMap<>();


    /**
     * Locks the screen to portrait, hides the action bar, binds the views, and wires the search
     * box, the swipeable mini player, the sliding panel and the back arrow. The result list stays
     * hidden behind ll_empty until the first search response arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(
                ActivityInfo.
                SCREEN_ORIENTATION_PORTRAIT);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
        setContentView(R.layout.activity_search);

        ll_user1_img = findViewById(R.id.ll_user1_img);
        ll_user2_img = findViewById(R.id.ll_user2_img);

        duet_singer_user_mp3_container = findViewById(R.id.duet_singer_user_mp3_container);
        duet_singer_user_plus_container = findViewById(R.id.duet_singer_user_plus_container);
        duet_singer_user_1_container = findViewById(R.id.duet_singer_user_1_container);
        rl_comment = findViewById(R.id.rl_comment);
        rl_comment.setVisibility(View.GONE);
        sing_image = findViewById(R.id.sing_image);
        sing_image.setOnClickListener(this);
        sing_image.setVisibility(View.GONE);
        image_comment_in_big_container = findViewById(R.id.image_comment_in_big_container);
        image_comment_in_big_container.setOnClickListener(this);
        jcNotificationPlayer = new JcNotificationPlayer(this);
        rl_jcplayer = findViewById(R.id.rl_jcplayer);
        recyclerView = findViewById(R.id.recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setBackgroundResource(R.color.background_light);
        // The list is created here on a fresh activity and the adapter is bound to that same
        // instance. Case 105 later passes each newly fetched list to the adapter through
        // updateData.
        if (commentModels == null) {
            commentModels = new ArrayList<>();
        }
        commentRecycleadapter = new CommentRecycleAdapter(this, commentModels);
        recyclerView.setAdapter(commentRecycleadapter);
        getWindow().setBackgroundDrawableResource(R.color.red);
        textview_commentcount = findViewById(R.id.textview_commentcount);
        txt_play_song_before_time = findViewById(R.id.txt_play_song_before_time);
        img_back = findViewById(R.id.img_back);
        plus = findViewById(R.id.plus);
        txt_num_user_play_andago = findViewById(R.id.txt_num_user_play_andago);
        txt_join_people_name = findViewById(R.id.txt_join_people_name);
        txt_love = findViewById(R.id.txt_love);
        txt_comment = findViewById(R.id.txt_comment);
        is_follow = findViewById(R.id.is_follow);
        duet_singer_user_2_container = findViewById(R.id.duet_singer_user_2_container);
        txt_singer_name_first = findViewById(R.id.txt_singer_name_first);
        txt_singer_name_second = findViewById(R.id.txt_singer_name_second);
        zoomout_image_formp3 = findViewById(R.id.zoomout_image_formp3);
        zoomout_image_formp4 = findViewById(R.id.zoomout_image_formp4);
        fl_user1_img = findViewById(R.id.fl_user1_img);
        fl_user2_img = findViewById(R.id.fl_user2_img);
        // This field and follow_user below both look up R.id.follow_user, so they name one button.
        // playMusic(SongDetail) sets its text, the panel listener hides it, and
        // playMusic(MusicItemModel) binds its click.
        btn_follow_user = findViewById(R.id.follow_user);
        thumbnail_formp4_bg = findViewById(R.id.thumbnail_formp4_bg);
        player_slider_layout = findViewById(R.id.player_slider_layout);
        tv_artist_name_bottom = findViewById(R.id.tv_artist_name_bottom);
        tv_song_title_bottom = findViewById(R.id.tv_song_title_bottom);
        follow_user = findViewById(R.id.follow_user);
        image_like = findViewById(R.id.image_like);
        image_like.setVisibility(View.GONE);
        user_1 = findViewById(R.id.user_1);
        rv = findViewById(R.id.rv_search);
        thumbnail_formp3_bg = findViewById(R.id.thumbnail_formp3_bg);
        slidingLayout = findViewById(R.id.sliding_layout);
        content_formp3 = findViewById(R.id.content_formp3);
        content_formp4 = findViewById(R.id.content_formp4);
        ll_empty = findViewById(R.id.ll_empty);
        jcPlayerView = findViewById(R.id.jcplayer);
        play_pause_icon = findViewById(R.id.play_pause_icon);
        fl_formp3 = findViewById(R.id.fl_formp3);
        fl_formp4 = findViewById(R.id.fl_formp4);
        image_likes_in_big_container = findViewById(R.id.image_likes_in_big_container);
        image_more_in_big_container = findViewById(R.id.image_more_in_big_container);
        image_share_in_big_container = findViewById(R.id.image_share_in_big_container);
        // Looks up the same view again, so the click listener set above stays on it.
        image_comment_in_big_container = findViewById(R.id.image_comment_in_big_container);
        song_content_formp3 = findViewById(R.id.song_content_formp3);

        // The activity implements PlayerViewListener, so the player's start and pause events land
        // in onStartPlaying and onPauseMusic below.
        jcPlayerView.setPlayerViewListener(this);

        rv.setLayoutManager(new LinearLayoutManager(this));
        // No query has been typed yet, so the empty view shows and the result list stays hidden.
        ll_empty.setVisibility(View.VISIBLE);
        rv.setVisibility(View.GONE);

        swipe = findViewById(R.id.swipe);
        progress_bar_player = findViewById(R.id.progress_bar_player);
        play_pause_icon_slide = findViewById(R.id.play_pause_icon_slide);
        etComment = findViewById(R.id.et_comment);
        fl_view_of_squareimg_playerframe = (FrameLayout) findViewById(R.id.fl_view_of_squareimg_playerframe);
        // Full-screen toggle. setUpVideoHeight gets true here, while every panel state change
        // calls it with false, so leaving a panel state also resets the video frame size.
        jcPlayerView.setFullScreenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jcPlayerView.changeback(Utility.setUpVideoHeight(Search.this, fl_view_of_squareimg_playerframe, player_slider_layout, true));
            }
        });
        // Anchor for the comment popup, which showPopup places at the bottom of this view.
        final View playMusicView = findViewById(R.id.bottom_play_container);
        etComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(playMusicView);

            }
        });


        // Every change that leaves text sends a search for the whole current text. Clearing the
        // box only swaps back to the empty view, and the adapter keeps its old rows.
        EditText et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    if (s.length() > 0)
                        populateList(s.toString());
                    else {
                        ll_empty.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    }
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Both swipe directions are enabled on the mini player, and the denier never blocks a
        // swipe.
        swipe.setRightSwipeEnabled(true);
        swipe.setLeftSwipeEnabled(true);
        swipe.addSwipeDenier(new SwipeLayout.SwipeDenier() {
            @Override
            public boolean shouldDenySwipe(MotionEvent ev) {
                return false;
            }
        });
        swipe.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            // Swiping the mini player open dismisses it. The panel hides, the pause UI runs,
            // playback is paused and killed if running, and the notification is removed.
            @Override
            public void onOpen(SwipeLayout layout) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                onPauseMusic();
                if (jcPlayerView.isPlaying()) {
                    jcPlayerView.pauseAudio();
                    jcPlayerView.kill();
                }
                jcNotificationPlayer.cancelNotification();
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                jcNotificationPlayer.cancelNotification();
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });


        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i("sliding", "onPanelSlide, offset " + slideOffset);
            }

            // Each state change resets the video frame to its normal size and shows or hides the
            // mini player's swipe container. It then goes through updateStatusSlidingLayout, which
            // applies the state to the panel again unless it is DRAGGING.
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                jcPlayerView.changeback(Utility.setUpVideoHeight(Search.this, fl_view_of_squareimg_playerframe, player_slider_layout, false));

                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    follow_user.setVisibility(View.GONE);
                    swipe.setVisibility(View.VISIBLE);
                } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    swipe.setVisibility(View.GONE);
                } else {
                    swipe.setVisibility(View.VISIBLE);
                    follow_user.setText(getResources().getString(R.string.btn_sing));
                    image_like.setVisibility(View.GONE);
                    follow_user.setVisibility(View.GONE);
                }
                updateStatusSlidingLayout(newState);
            }

        });

        slidingLayout.findViewById(R.id.play_pause_icon_slide).setOnClickListener(this);
        // The back arrow stops audio and removes the notification before closing, whatever the
        // panel state. onBackPressed first collapses an open panel instead.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jcPlayerView.isPlaying()) {
                    jcPlayerView.pauseAudio();
                    jcPlayerView.kill();
                }
                if (jcNotificationPlayer != null) {
                    jcNotificationPlayer.cancelNotification();
                }
                finish();
            }
        });
    }

    /**
     * Sends the typed text as keyword, along with the msisdn read from the USER_MODEL_KEY_DATA
     * preference, under request id 110, which case 110 of onReqSuccess handles. Offline nothing is
     * sent, so the list keeps its last results.
     */
    private void populateList(String charSequence) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("msisdn", StoreManager.getInstance(this).getPrefByKey("USER_MODEL_KEY_DATA"));
        hashMap.put("keyword", Utility.convertToUTF8(charSequence));
        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(110, "search_items_list", Search.this, hashMap, RequestDataManager.getDefaultHeaderData(this));
        }
    }

    /**
     * Resets the comment field to its prompt text, returns the video frame to its normal size,
     * applies newState to the panel and closes the more-actions menu. DRAGGING is not passed back
     * to the panel. togglePlayPause calls this with EXPANDED to open the panel while resuming. Any
     * exception is only logged.
     */
    private void updateStatusSlidingLayout(SlidingUpPanelLayout.PanelState newState) {
        try {
            etComment.setText(getString(R.string.dialog_comment));
            jcPlayerView.changeback(Utility.setUpVideoHeight(Search.this, fl_view_of_squareimg_playerframe, player_slider_layout, false));
            if (slidingLayout != null && !(SlidingUpPanelLayout.PanelState.DRAGGING == newState)) {
                slidingLayout.setPanelState(newState);
            }
            // Hides the mini player's swipe container while the panel is expanded and shows it in
            // every other state, the same rule the panel listener applies.
            if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                swipe.setVisibility(View.GONE);
            } else {
                swipe.setVisibility(View.VISIBLE);
            }

            // The more-actions menu drops down from the panel's more icon, so it is closed on
            // every panel state change.
            if (popupWindowCompat != null && popupWindowCompat.isShowing()) {
                popupWindowCompat.dismiss();
            }


        } catch (IllegalArgumentException illegal) {
            Log.e("error", illegal.getMessage());
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
    }

    /**
     * Handles each response by the request id it was sent with. 110 brings search results, 8 to 11
     * menu toggles, 12 a posted or deleted comment, 105 the comment list, 102 a follow, 106 a
     * like, 107 a post detail and 108 an original song detail.
     */
    @Override
    public void onReqSuccess(int requestId, JSONObject responseObject) {
        switch (requestId) {
            case 110:
                // The list is made visible before the result count is checked. The first response
                // always creates the adapter, even with no rows. Only later responses switch to
                // the errorMessage text when the result is empty.
                ll_empty.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);
                // ModelManager parses and keeps the search detail. onLikeCountUp later patches the
                // kept copy and pushes it to the adapter again.
                ModelManager.getInstance().setSearchDetail(responseObject.toString());
                searchList = ModelManager.getInstance().getSearchDetail().getSearchObjectList();
                if (searchAdapter == null) {
                    searchAdapter = new SearchAdapter(this, searchList);
                    rv.setAdapter(searchAdapter);
                } else {
                    if (searchList.size() > 0) {
                        rv.setVisibility(View.VISIBLE);
                        ll_empty.setVisibility(View.GONE);
                        searchAdapter.updateData(searchList);
                    } else {
                        TextView msgContainer=(TextView)ll_empty.findViewById(R.id.txt_msg);
                        msgContainer.setText(responseObject.optString("errorMessage"));
                        rv.setVisibility(View.GONE);
                        ll_empty.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Writes the returned action_type and title into the menu entry at menuActionPosition,
            // which the menu click set, so the next showMenu reflects the toggle. Example: tapping
            // Favorite sets position 0. If the reply's action_type is Unfavorite, entry 0 shows
            // that title next time.
            case 8:
                //Favorite always true
                songDetail.getMoreActionListArrayListForSongDetail().get(menuActionPosition).setAction_type(responseObject.optString("action_type"));
                songDetail.getMoreActionListArrayListForSongDetail().get(menuActionPosition).setActin_title(responseObject.optString("actin_title"));
                break;
            case 9:
                //unFavorite always false
                if (songDetail != null) {
                    songDetail.getMoreActionListArrayListForSongDetail().get(menuActionPosition).setAction_type(
                            responseObject.optString("action_type"));
                    songDetail.getMoreActionListArrayListForSongDetail().get(menuActionPosition).setActin_title(
                            responseObject.optString("actin_title"));
                }
                break;

            case 12:
                // Any errorCode other than "0" shows the server message, or the generic one, and
                // keeps the typed comment. A missing errorCode defaults to "" and counts as an
                // error. On success the field is cleared and the comment list is fetched again.
                if (!responseObject.optString("errorCode", "").equalsIgnoreCase("0")) {
                    Utility.showAlertDialog(this, responseObject.optString("errorMessage", getResources().getString(R.string.dialog_something_wentwrong)), null);
                    return;
                }
                etComment.setText("");
                callingCommentApi(songDetail);

                break;
            case 105:
                //FETCH THE RECENT COMMENT LIST
                ModelManager.getInstance().setCommentListModel(responseObject.toString());
                commentModels = ModelManager.getInstance().getCommentListModel().getCommentList();
                // The counter shows the size of the returned list, so it tracks the comments
                // actually fetched rather than the detail's comments_counts.
                textview_commentcount.setText(String.valueOf(commentModels.size()));
                commentRecycleadapter.updateData(commentModels);
                break;
            case 10:
                //Bookmark always true
                songDetail.getMoreActionListArrayListForSongDetail().get(menuActionPosition).setAction_type(
                        responseObject.optString("action_type"));
                songDetail.getMoreActionListArrayListForSongDetail().get(menuActionPosition).setActin_title(
                        responseObject.optString("actin_title"));
                break;
            case 11:
                //Bookmark always false
                songDetail.getMoreActionListArrayListForSongDetail().get(menuActionPosition).setAction_type(
                        responseObject.optString("action_type"));
                songDetail.getMoreActionListArrayListForSongDetail().get(menuActionPosition).setActin_title(
                        responseObject.optString("actin_title"));
                break;
            case 102:
                // The follow label and the cached flag of singer 0 both take is_following from the
                // reply, so the next tap on is_follow sends the opposite flag.
                is_follow.setText((responseObject.optBoolean("is_following") ? getString(R.string.txt_following).toUpperCase() : getString(R.string.txt_follow).toUpperCase()));
                songDetail.getSingers().get(0).setFollowed(responseObject.optBoolean("is_following"));

                try {
                    // Broadcasts the new follow state as a string, together with the singer's
                    // msisdn or an empty string when Utility.isNotNULL rejects it, under
                    // spice.FOLLOWUNFOLLOW_ACTION_OUTER. Any failure here is ignored.
                    Intent intent = new Intent("spice.FOLLOWUNFOLLOW_ACTION_OUTER");
                    intent.putExtra("follow_unfollow_action", "" + responseObject.optBoolean("is_following"));
                    intent.putExtra("msisdn", Utility.isNotNULL(songDetail.getSingers().get(0).getMsisdn()) ? songDetail.getSingers().get(0).getMsisdn() : "");
                    sendBroadcast(intent);
                } catch (Exception e) {
                }

                break;
            case 106:
                // Applies the returned love_count to the panel. postLiked then broadcasts the
                // now-stored count and applies it again from the parsed string. Example:
                // love_count 12 stores "12", broadcasts "12", parses it back to 12 and sets the
                // label to 12 followed by the loved text.
                postLikedScrollingContainer(responseObject.optInt("love_count"));
                postLiked(songDetail.getLove_count(), songDetail.getPost_code());
                Utility.showToast(this, getString(R.string.txt_lovedit));
                break;

            case 107:
                // Parses the post detail, then overwrites its player id with the one saved when
                // the item was tapped, if any, and frees that map entry. It logs the play event,
                // starts playback and loads the comments for the post.
                ModelManager.getInstance().setSongDetail(responseObject.toString(), musicItemModelPost != null ? musicItemModelPost.getUniquePlayerId() : "" + Calendar.getInstance().getTimeInMillis());
                if (playerIdMap.containsKey(ModelManager.getInstance().getSongDetail().getPost_code()))
                    ModelManager.getInstance().getSongDetail().setUniquePlayerId(playerIdMap.get(ModelManager.getInstance().getSongDetail().getPost_code()));
                songDetail = ModelManager.getInstance().getSongDetail();
                playerIdMap.remove(ModelManager.getInstance().getSongDetail().getPost_code());
                HashMap<String, String> hashMap1 = Utility.getDefaultMsIsdnData(Search.this);
                hashMap1.put("post_code", songDetail.getPost_code());
                hashMap1.put("fragment", "search");
                hashMap1.put("Song_Type", "recorded");
                hashMap1.put("song_name", songDetail.getSong_name());
                hashMap1.put("Song_Action", "play");
                Utility.logAnswerEvent("Search_Song_Detail", hashMap1);
                playMusic(songDetail);
                callingCommentApi(songDetail);

                break;

            case 108:
                // Song Info menu reply. The original song detail gets the player id stored under
                // its song_code, and the map entry is removed. If the player is running that same
                // id, it is paused and killed before SingInfoActivity opens. songDetail is reset
                // to the post detail kept by ModelManager.
                ModelManager.getInstance().setOriginalSongDetail(responseObject.toString());
                ModelManager.getInstance().getOriginalSongDetail().setUniquePlayerId(playerIdMap.get(ModelManager.getInstance().getOriginalSongDetail().getSong_code()));
                songDetail = ModelManager.getInstance().getSongDetail();
                playerIdMap.remove(ModelManager.getInstance().getOriginalSongDetail().getSong_code());
                JcAudio jcAudioo = jcPlayerView.getCurrentAudio();
                if (jcAudioo != null && jcAudioo.getSong_post_id().equalsIgnoreCase(ModelManager.getInstance().getOriginalSongDetail().getUniquePlayerId())) {
                    if (jcPlayerView != null && jcPlayerView.isPlaying()) {
                        jcPlayerView.pauseAudio();
                        jcPlayerView.kill();
                    }
                }
                startActivity(new Intent(Search.this, SingInfoActivity.class));


                break;

        }
    }

    /**
     * Broadcasts spice.LIKED_POST with the count and post code, the action the receiver registered
     * in onResume listens for. It then applies the count to the panel. A count that does not parse
     * as an integer skips the panel update, and any exception is ignored.
     */
    private void postLiked(String likeCount, String post_code) {
        Intent intent = new Intent("spice.LIKED_POST");
        try {
            intent.putExtra("love_count", likeCount);
            intent.putExtra("post_code", post_code);
            sendBroadcast(intent);
        } catch (Exception e) {
        }
        try {
            int likebdgecount = Integer.parseInt(likeCount);
            postLikedScrollingContainer(likebdgecount);
        } catch (Exception e) {
        }
    }

    /**
     * Stores the count in songDetail, marks it liked as "yes", tints the heart, and sets the label
     * to the count plus the loved text. Example: 7 sets love_count to "7" and the label to "7 "
     * followed by txt_loved.
     */
    private void postLikedScrollingContainer(int likebdgecount) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(Search.this, R.drawable.ic_love_18dp));

        if (songDetail != null) {
            DrawableCompat.setTint(
                    drawable.mutate(), ContextCompat.getColor(Search.this, R.color.red));
        } else {
            DrawableCompat.setTint(
                    drawable.mutate(), ContextCompat.getColor(Search.this, R.color.background_moderate));
        }

        songDetail.setLove_count("" + likebdgecount);
        songDetail.setLiked("yes");
        image_like.setImageDrawable(drawable);
        image_likes_in_big_container.setImageDrawable(drawable);

        txt_love.setText(songDetail.getLove_count() + " " + (songDetail.getLiked().equalsIgnoreCase("yes") ? getResources().getString(R.string.txt_loved) : getResources().getString(R.string.txt_love)));
    }


    @Override
    public void onReqError(int requestId, VolleyError error) {
        // Every failed request, whatever its id, shows the same generic toast. No view or field is
        // rolled back.
        Toast.makeText(Search.this, "" + getResources().getString(R.string.dialog_something_wentwrong), Toast.LENGTH_SHORT).show();
    }

    /**
     * True when the player's current audio carries this item's player id, compared ignoring case,
     * whether or not it is playing right now.
     */
    public boolean isCurrentlyPlaying(MusicItemModel musicModel) {
        jcPlayerView.isVideoPlaying();
        JcAudio jcAudio = jcPlayerView.getCurrentAudio();
        return (jcAudio != null && jcAudio.getSong_post_id().equalsIgnoreCase(musicModel.getUniquePlayerId()));
    }

    /**
     * Pauses video or audio, whichever the player is running. Unlike the stop paths, it does not
     * kill the player.
     */
    public void pauseMusic() {
        if (jcPlayerView == null) {
            return;
        }
        if (jcPlayerView.isPlaying()) {
            if (jcPlayerView.isVideoPlaying()) {
                jcPlayerView.pauseVideo();
            } else {
                jcPlayerView.pauseAudio();
            }
        }
    }

    /**
     * Forwards the pause to the row's listener, sets the panel and bottom-bar play/pause icons and
     * stops whichever ripple animations are running.
     */
    @Override
    public void onPauseMusic() {
        if (playerViewListener != null) {
            playerViewListener.onPauseMusic();
        }

        ((ImageView) slidingLayout.findViewById(R.id.play_pause_icon_slide)).setImageResource(android.R.drawable.ic_media_play);
        ((ImageView) findViewById(R.id.play_pause_icon_bottom)).setImageResource(android.R.drawable.ic_media_pause);
        if (content_formp4 != null && content_formp4.isRippleAnimationRunning()) {
            content_formp4.stopRippleAnimation();

        }
        if (content_formp3 != null && content_formp3.isRippleAnimationRunning()) {
            content_formp3.stopRippleAnimation();
        }
    }

    /**
     * The counterpart of onPauseMusic. It starts both ripples, looking the views up again if the
     * fields are null, and hides the spinner that playMusic(SongDetail) shows. It then sets the
     * two play/pause icons the other way round.
     */
    @Override
    public void onStartPlaying() {
        if (playerViewListener != null) {
            playerViewListener.onStartPlaying();
        }
        if (content_formp3 == null) {
            content_formp3 = findViewById(R.id.content_formp3);
        }
        content_formp3.startRippleAnimation();
        if (content_formp4 == null) {
            content_formp4 = findViewById(R.id.content_formp4);
        }
        content_formp4.startRippleAnimation();

        findViewById(R.id.progress_bar_player).setVisibility(View.GONE);

        ((ImageView) slidingLayout.findViewById(R.id.play_pause_icon_slide)).setImageResource(android.R.drawable.ic_media_pause);
        ((ImageView) findViewById(R.id.play_pause_icon_bottom)).setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    public void onStopPlaying() {

    }

    /**
     * Lets an adapter row take over playerViewListener before toggling, so the start or pause
     * event that follows is forwarded to that row.
     */
    public void toggleFromAdapter(PlayerViewListener playerViewListener) {
        this.playerViewListener = playerViewListener;
        togglePlayPause();
    }

    /**
     * Pausing leaves a visible panel as it is and only reopens a HIDDEN one as EXPANDED. Resuming
     * always expands the panel through updateStatusSlidingLayout.
     */
    public void togglePlayPause() {
        if (jcPlayerView.isPlaying()) {
            jcPlayerView.pauseAudio();
            if (slidingLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.HIDDEN)) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        } else {
            jcPlayerView.continueAudio();
            updateStatusSlidingLayout(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }


    /**
     * Shows an original song in the mp3 layout. The panel collapses, titles, lyrics and thumbnails
     * are filled, and the sing button is bound to open SingUnlockedActivity with this song. The
     * playlist is rebuilt only when the current audio's id differs from the song's player id.
     * Otherwise the player is left untouched.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void playMusic(MusicItemModel musicModel, PlayerViewListener playerViewListener, String str, int clickCount) {
        this.musicModel = musicModel;
        this.playerViewListener = playerViewListener;


        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        fl_formp3.setVisibility(View.VISIBLE);
        rl_jcplayer.setVisibility(View.VISIBLE);
        fl_formp4.setVisibility(View.GONE);

        // The heart is reset to the neutral tint only on Lollipop and above, and stays hidden for
        // original songs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(Search.this, R.drawable.ic_love_18dp));

            DrawableCompat.setTint(
                    drawable.mutate(), ContextCompat.getColor(Search.this, R.color.text_moderate));
            image_like.setImageDrawable(drawable);
            image_like.setVisibility(View.GONE);
            image_likes_in_big_container.setImageDrawable(drawable);
        }

        if (jcAudios == null) {
            jcAudios = new ArrayList<>();
        }

        // Example: current id "A" and item id "a" match ignoring case, so nothing is rebuilt. Item
        // id "B" pauses the player, removes each old entry, and initialises a one-entry playlist
        // whose video flag is false.
        JcAudio jcAudio = jcPlayerView.getCurrentAudio();
        if (jcAudio == null || !jcAudio.getSong_post_id().equalsIgnoreCase(musicModel.getUniquePlayerId())) {
            if (jcPlayerView != null) {
                jcPlayerView.pause();
                for (JcAudio data : jcAudios) {
                    jcPlayerView.removeAudio(data);
                }
            }
            jcAudios.clear();
            jcAudios.add(JcAudio.createFromURL(musicModel.getSong_name(), musicModel.getUrl_play(), false, musicModel.getUrl_thumbnail(), musicModel.getUniquePlayerId()));
            if (jcPlayerView != null)
                jcPlayerView.initPlaylist(jcAudios, player_slider_layout);
        }


        ((TextView) findViewById(R.id.tv_song_title_bottom)).setText(Utility.isNotNULL(musicModel.getSong_name()) ? musicModel.getSong_name() : "");
        ((TextView) findViewById(R.id.tv_artist_name_bottom)).setText(Utility.isNotNULL(musicModel.getSinger_name()) ? musicModel.getSinger_name() : "");
        ((TextView) findViewById(R.id.feed_single_users)).setText(Utility.isNotNULL(musicModel.getSinger_name()) ? musicModel.getSinger_name() : "");
        // The same thumbnail URL is requested for three views. Volley's getImageListener shows
        // bkg_profile as the default image and the alert icon on failure.
        ImageLoader imageLoader = VolleyImageLoader.getInstance(this).getImageLoader();
        imageLoader.get(musicModel.getUrl_thumbnail(), ImageLoader.getImageListener((CircularImageViewNonNetwork) duet_singer_user_mp3_container.findViewById(R.id.user_1_formp4), R.drawable.bkg_profile, android.R.drawable.ic_dialog_alert));

        // Lyrics go through Html.fromHtml, so any markup in them is rendered. Missing lyrics leave
        // the text empty.
        song_content_formp3.setText(Utility.isNotNULL(musicModel.getLyrics()) ? Html.fromHtml(musicModel.getLyrics()) : "");


        imageLoader.get(musicModel.getUrl_thumbnail(), ImageLoader.getImageListener(thumbnail_formp3_bg, R.drawable.bkg_profile, android.R.drawable.ic_dialog_alert));
        imageLoader.get(musicModel.getUrl_thumbnail(), ImageLoader.getImageListener(zoomout_image_formp3, R.drawable.bkg_profile, android.R.drawable.ic_dialog_alert));
        thumbnail_formp3_bg.setAlpha(0.8f);


        if (Utility.isNotNULL(musicModel.getUrl_thumbnail())) {
            Utility.image_download(this, (ImageView) slidingLayout.findViewById(R.id.img_icon_play), musicModel.getUrl_thumbnail(), true);
        }

        // Each call replaces the earlier listener, and the new one holds this call's song, so the
        // button opens the song shown last. An analytics failure does not stop the navigation.
        btn_follow_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jcPlayerView != null && jcPlayerView.isPlaying()) {
                    jcPlayerView.pauseAudio();
                    jcPlayerView.kill();
                }
                try {
                    HashMap<String, String> hashMap = Utility.getDefaultMsIsdnData(Search.this);
                    hashMap.put("fragment", "search");
                    hashMap.put("Song_Action", "sing");
                    hashMap.put("song_name", musicModel.getSong_name());
                    hashMap.put("Song_Type", "Original");
                    Utility.logAnswerEvent("Search_Song_Detail", hashMap);
                } catch (Exception e) {
                }

                Intent intent = new Intent(Search.this, SingUnlockedActivity.class);
                intent.putExtra("fromActivity", "search");
                intent.putExtra("musicData", musicModel);
                startActivity(intent);
            }
        });
    }

    /**
     * Only starts loading a recorded post. It stores its player id under its post_code, requests
     * post_detail with id 107, and fills the time-ago text and the mini player's heart in the
     * meantime. Playback starts later, when case 107 calls playMusic(SongDetail). Offline no
     * request is sent, so nothing plays.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void playMusic(MusicItemModelPost musicItemModelPost, PlayerViewListener playerViewListener, String str, int clickCount) {
        this.playerViewListener = playerViewListener;
        this.musicItemModelPost = musicItemModelPost;
        HashMap<String, String> hashMap = Utility.getDefaultMsIsdnData(this);
        hashMap.put("post_code", musicItemModelPost.getPost_code());
        playerIdMap.put(musicItemModelPost.getPost_code(), musicItemModelPost.getUniquePlayerId());
        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(107, "post_detail", Search.this, hashMap, RequestDataManager.getDefaultHeaderData(this));
        }

        if (txt_play_song_before_time != null && Utility.isNotNULL(musicItemModelPost.getInserted_date())) {
            // When getTimeCounterDelay gives no usable text, the label falls back to "0 sec", and
            // the ago suffix is added in both cases.
            txt_play_song_before_time.setText((Utility.isNotNULL(Utility.getTimeCounterDelay(Search.this, musicItemModelPost.getInserted_date())) ? "" + Utility.getTimeCounterDelay(Search.this, musicItemModelPost.getInserted_date()) : "0 sec") + " " + getResources().getString(R.string.txt_ago));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(Search.this, R.drawable.ic_love_18dp));
            DrawableCompat.setTint(
                    drawable.mutate(), ContextCompat.getColor(Search.this, R.color.text_moderate));
            image_like.setImageDrawable(drawable);

        }

        // Each tap on the mini player's heart sends a like with id 106 for this post. Unlike the
        // panel heart in onClick, it does not check the liked state first.
        image_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> hashMap = Utility.getDefaultMsIsdnData(Search.this);
                hashMap.put("post_code", musicItemModelPost.getPost_code());
                hashMap.put("like", "true");
                VolleyManager.makePostReq(106, "post_like", Search.this, hashMap, RequestDataManager.getDefaultHeaderData(Search.this));
            }
        });

    }

    /**
     * Fills the panel for a recorded post. Visibility and heart tint are set on every call.
     * Everything from the playlist rebuild down to the thumbnail only runs when the post differs
     * from the current audio. Any exception is swallowed, so a malformed detail leaves the panel
     * partly filled.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void playMusic(SongDetail songDetail) {
        try {
            this.songDetail = songDetail;
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            fl_formp3.setVisibility(View.GONE);
            rl_jcplayer.setVisibility(View.VISIBLE);
            fl_formp4.setVisibility(View.VISIBLE);
            image_like.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(Search.this, R.drawable.ic_love_18dp));
                // The heart is red when liked equals "yes" ignoring case, and the neutral text
                // colour otherwise.
                DrawableCompat.setTint(
                        drawable.mutate(), ContextCompat.getColor(Search.this, ("yes".equalsIgnoreCase(songDetail.getLiked()) ? R.color.red : R.color.text_moderate)));
                image_like.setImageDrawable(drawable);
                image_likes_in_big_container.setImageDrawable(drawable);

                Drawable vectorDrawableCompat = DrawableCompat.wrap(ContextCompat.getDrawable(Search.this, R.drawable.icn_comment));
                DrawableCompat.setTint(
                        vectorDrawableCompat.mutate(), ContextCompat.getColor(Search.this, R.color.text_moderate));
                image_comment_in_big_container.setImageDrawable(vectorDrawableCompat);
            }


            if (jcAudios == null) {
                jcAudios = new ArrayList<>();
            }
            JcAudio jcAudio = jcPlayerView.getCurrentAudio();
            // Tapping the post already loaded skips this block, so labels, counters and listeners
            // keep the values set when it was first loaded.
            if (jcAudio == null || !jcAudio.getSong_post_id().equalsIgnoreCase(songDetail.getUniquePlayerId())) {


                // The spinner stays visible until onStartPlaying hides it.
                findViewById(R.id.progress_bar_player).setVisibility(View.VISIBLE);
                if (jcPlayerView != null) {
                    jcPlayerView.pause();
                    for (JcAudio data : jcAudios) {
                        jcPlayerView.removeAudio(data);
                    }
                }
                jcAudios.clear();
                jcAudios.add(JcAudio.createFromURL(songDetail.getSong_name(), songDetail.getUrl_play(), songDetail.getVideo_available(), songDetail.getUrl_thumbnail(), songDetail.getUniquePlayerId()));
                // Video posts show the ExoPlayer view instead of the ripple and the thumbnail
                // background. Audio posts show the ripple and thumbnail and hide the video view.
                if (songDetail.getVideo_available()) {
                    content_formp4.setVisibility(View.GONE);
                    thumbnail_formp4_bg.setVisibility(View.GONE);
                    player_slider_layout.setVisibility(View.VISIBLE);
                } else {
                    content_formp4.setVisibility(View.VISIBLE);
                    thumbnail_formp4_bg.setVisibility(View.VISIBLE);
                    player_slider_layout.setVisibility(View.GONE);
                }

                if (jcPlayerView != null) {

                    if (player_slider_layout_feed != null) {
                        player_slider_layout_feed.setVisibility(View.GONE);
                    }
                    jcPlayerView.initPlaylist(jcAudios, player_slider_layout);
                }


                ((TextView) findViewById(R.id.tv_song_title_bottom)).setText(songDetail.getSong_name());
                VolleyImageLoader.getInstance(this).getImageLoader();

                if (Utility.isNotNULL(songDetail.getUrl_thumbnail())) {
                    Utility.image_download(this, (ImageView) slidingLayout.findViewById(R.id.img_icon_play), songDetail.getUrl_thumbnail(), true);
                }
                // SOLO posts show one singer with a follow label. Other post types show two singer
                // slots, filled according to duet_type.
                if (songDetail.getPost_type().equalsIgnoreCase("SOLO")) {
                    btn_follow_user.setText(getResources().getString(R.string.btn_sing));
                    duet_singer_user_plus_container.setVisibility(View.VISIBLE);
                    ll_user1_img.setVisibility(View.GONE);
                    ll_user2_img.setVisibility(View.GONE);

                    plus.setVisibility(View.VISIBLE);
                    is_follow.setVisibility(View.VISIBLE);
                    try {
                        // Singer 0 must exist. Otherwise get(0) throws, the catch skips the rest
                        // of this block, and the labels keep their earlier values.
                        plus.setText(songDetail.getSingers().get(0).getUserName());
                        is_follow.setText(
                                (songDetail.getSingers().get(0).getIs_following() ? getString(R.string.txt_following).toUpperCase() : getString(R.string.txt_follow).toUpperCase()));
                        Utility.updateProfileIcon(this, duet_singer_user_plus_container, songDetail.getSingers().get(0).getProfileThumb(), songDetail.getSingers().get(0).isPro());
                        ((TextView) findViewById(R.id.tv_artist_name_bottom)).setText("" + songDetail.getSingers().get(0).getUserName());
                        ((TextView) findViewById(R.id.feed_single_users)).setText("" + songDetail.getSingers().get(0).getUserName());
                        // A final copy is needed for the anonymous listener. Tapping the avatar
                        // pauses and kills the player, tells the row listener playback stopped,
                        // and opens that singer's profile by msisdn.
                        final SongDetail finalSongDetail2 = songDetail;
                        duet_singer_user_plus_container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jcPlayerView.pause();
                                jcPlayerView.kill();
                                if (Search.this.playerViewListener != null) {
                                    Search.this.playerViewListener.onStopPlaying();
                                }

                                Search.this.pauseMusic();
                                Intent intent = new Intent(Search.this, OtherUserInfoActivity.class);
                                intent.putExtra("otherusermsisdn", finalSongDetail2.getSingers().get(0).getMsisdn());
                                startActivity(intent);
                            }
                        });

                    } catch (Exception e) {
                    }
                    // Clicks on is_follow go to onClick, which asks for confirmation before
                    // unfollowing.
                    is_follow.setOnClickListener(this);

                } else {
                    duet_singer_user_plus_container.setVisibility(View.GONE);
                    ll_user1_img.setVisibility(View.VISIBLE);
                    ll_user2_img.setVisibility(View.VISIBLE);

                    plus.setVisibility(View.VISIBLE);
                    plus.setText("+");
                    is_follow.setVisibility(View.GONE);

                    // An initiated duet has one singer and the button reads join. part_sung "1"
                    // puts that singer in the first slot and the part 2 text in the second. Any
                    // other value fills the second slot and puts the part 1 text in the first.
                    if (songDetail.getDuet_type().equalsIgnoreCase("initiate")) {
                        btn_follow_user.setText(getResources().getString(R.string.btn_join));

                        try {
                            ((TextView) findViewById(R.id.tv_artist_name_bottom)).setText("" + songDetail.getSingers().get(0).getUserName());
                            if (songDetail.getSingers().get(0).getPart_sung().equalsIgnoreCase("1")) {
                                Utility.updateProfileIcon(this, duet_singer_user_1_container, songDetail.getSingers().get(0).getProfileThumb(), songDetail.getSingers().get(0).isPro());
                                ((TextView) findViewById(R.id.txt_singer_name_first)).setText("" + songDetail.getSingers().get(0).getUserName());
                                ((TextView) findViewById(R.id.txt_singer_name_second)).setText("" + getResources().getString(R.string.txt_part2));
                                final SongDetail finalSongDetail1 = songDetail;
                                duet_singer_user_1_container.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        jcPlayerView.pause();
                                        jcPlayerView.kill();
                                        if (Search.this.playerViewListener != null) {
                                            Search.this.playerViewListener.onStopPlaying();
                                        }

                                        Search.this.pauseMusic();
                                        Intent intent = new Intent(Search.this, OtherUserInfoActivity.class);
                                        intent.putExtra("otherusermsisdn", finalSongDetail1.getSingers().get(0).getMsisdn());
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                Utility.updateProfileIcon(this, duet_singer_user_2_container, songDetail.getSingers().get(0).getProfileThumb(), songDetail.getSingers().get(0).isPro());
                                ((TextView) findViewById(R.id.txt_singer_name_second)).setText("" + songDetail.getSingers().get(0).getUserName());
                                ((TextView) findViewById(R.id.txt_singer_name_first)).setText("" + getResources().getString(R.string.txt_part1));
                                final SongDetail finalSongDetail = songDetail;
                                duet_singer_user_2_container.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        jcPlayerView.pause();
                                        jcPlayerView.kill();
                                        if (Search.this.playerViewListener != null) {
                                            Search.this.playerViewListener.onStopPlaying();
                                        }
                                        Search.this.pauseMusic();
                                        Intent intent = new Intent(Search.this, OtherUserInfoActivity.class);
                                        intent.putExtra("otherusermsisdn", finalSongDetail.getSingers().get(0).getMsisdn());
                                        startActivity(intent);
                                    }
                                });
                            }

                        } catch (Exception e) {
                        }
                    } else {

                        // A completed duet needs two singers, index 0 in the first slot and index
                        // 1 in the second. With fewer, get(1) throws and the catch leaves the
                        // names and avatar clicks unset.
                        btn_follow_user.setText("SING");
                        try {

                            Utility.updateProfileIcon(this, duet_singer_user_1_container, songDetail.getSingers().get(0).getProfileThumb(), songDetail.getSingers().get(0).isPro());
                            Utility.updateProfileIcon(this, duet_singer_user_2_container, songDetail.getSingers().get(1).getProfileThumb(), songDetail.getSingers().get(1).isPro());
                            ((TextView) findViewById(R.id.tv_artist_name_bottom)).setText("" + songDetail.getSingers().get(0).getUserName());
                            ((TextView) findViewById(R.id.txt_singer_name_first)).setText("" + songDetail.getSingers().get(0).getUserName());
                            ((TextView) findViewById(R.id.txt_singer_name_second)).setText("" + songDetail.getSingers().get(1).getUserName());
                            final SongDetail finalSongDetail = songDetail;
                            duet_singer_user_2_container.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    jcPlayerView.pause();
                                    jcPlayerView.kill();
                                    if (Search.this.playerViewListener != null) {
                                        Search.this.playerViewListener.onStopPlaying();
                                    }

                                    Search.this.pauseMusic();
                                    Intent intent = new Intent(Search.this, OtherUserInfoActivity.class);
                                    intent.putExtra("otherusermsisdn", finalSongDetail.getSingers().get(1).getMsisdn());
                                    startActivity(intent);
                                }
                            });
                            final SongDetail finalSongDetail1 = songDetail;
                            duet_singer_user_1_container.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    jcPlayerView.pause();
                                    jcPlayerView.kill();
                                    if (Search.this.playerViewListener != null) {
                                        Search.this.playerViewListener.onStopPlaying();
                                    }

                                    Search.this.pauseMusic();
                                    Intent intent = new Intent(Search.this, OtherUserInfoActivity.class);
                                    intent.putExtra("otherusermsisdn", finalSongDetail1.getSingers().get(0).getMsisdn());
                                    startActivity(intent);
                                }
                            });

                        } catch (Exception e) {
                        }
                    }


                }
                // The post title line is shown only when a title is present. The plays and love
                // labels pair the raw counts with their text resources.
                txt_join_people_name.setVisibility(Utility.isNotNULL(songDetail.getPost_title()) ? View.VISIBLE : View.GONE);
                txt_join_people_name.setText(Utility.isNotNULL(songDetail.getPost_title()) ? songDetail.getPost_title() : "");
                txt_num_user_play_andago.setText(songDetail.getPlays_count() + " " + getResources().getString(R.string.txt_plays));
                txt_love.setText(songDetail.getLove_count() + " " + (songDetail.getLiked().equalsIgnoreCase("yes") ? getResources().getString(R.string.txt_loved) : getResources().getString(R.string.txt_love)));

                // The score is shown with two decimals. Null or "NA" shows 0.00, and "7.5" shows
                // 7.50. A score that does not parse as a float throws, and the outer catch ends
                // the method before the listeners below are set.
                if (songDetail.getPost_score() == null || songDetail.getPost_score().equalsIgnoreCase("NA")) {
                    txt_comment.setText(String.format("%1$.2f", Float.parseFloat("0.0")) + " " + getResources().getString(R.string.score));
                } else {
                    txt_comment.setText(String.format("%1$.2f", Float.parseFloat(songDetail.getPost_score())) + " " + getResources().getString(R.string.score));
                }
                textview_commentcount.setText(songDetail.getComments_counts());
                // The like, more and share icons get this activity as their listener only here,
                // once a recorded post has loaded.
                image_more_in_big_container.setOnClickListener(this);
                image_share_in_big_container.setOnClickListener(this);
                image_comment_in_big_container.setOnClickListener(this);
                image_likes_in_big_container.setOnClickListener(this);
                // A custom listener lets one bitmap fill both the round image and the background.
                // Callbacks with a null bitmap, such as Volley's immediate call before an uncached
                // image arrives, are skipped, and errors are ignored.
                VolleyImageLoader.getInstance(this).getImageLoader().get(songDetail.getUrl_thumbnail(), new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                        if (imageContainer.getBitmap() != null) {
                            zoomout_image_formp4.setImageBitmap(imageContainer.getBitmap());
                            thumbnail_formp4_bg.setImageBitmap(imageContainer.getBitmap());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
                thumbnail_formp4_bg.setAlpha(0.8f);


            }
        } catch (Exception e) {
        }
    }


    /**
     * Registers the like and play count receivers on the first resume, so that each broadcast
     * reaches them once. Registration errors are ignored, and onDestroy releases them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (likeCountReceiver != null)
            return;
        likeCountReceiver = new LikeCountReceiver(this);
        IntentFilter it = new IntentFilter();
        it.addAction("spice.LIKED_POST");
        try {
            registerReceiver(likeCountReceiver, it);
        } catch (Exception e) {
        }
        // playCountReciver is created only if absent but is registered on this pass. The early
        // return above keeps both receivers from being registered twice.
        if (playCountReciver == null)
            playCountReciver = new PlayCountReciver(this);
        IntentFilter itPlayCount = new IntentFilter();
        itPlayCount.addAction("spice.PLAYED_POST");
        try {
            registerReceiver(playCountReciver, itPlayCount);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters both receivers, and an exception from either call is ignored.
        try {
            unregisterReceiver(likeCountReceiver);
            unregisterReceiver(playCountReciver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }


    @Override
    public void onPlayCountUp(String totalPlayCount, String post_code) {
    }

    /**
     * Broadcasts spice.PLAYED_POST with the count and post code, then shows the count on the panel
     * if it parses as an integer. Example: "15" stores plays_count "15" and sets the label to 15
     * followed by txt_plays. A non-numeric count skips the update.
     */
    public void postPlayCount(String totalPlayCount, String post_code) {
        Intent intent = new Intent("spice.PLAYED_POST");
        try {
            intent.putExtra("plays_count", totalPlayCount);
            intent.putExtra("post_code", post_code);
            sendBroadcast(intent);
        } catch (Exception e) {
        }
        try {
            int playCountBdge = Integer.parseInt(totalPlayCount);
            postPlayCountScrollingContainer(playCountBdge);
        } catch (Exception e) {
        }
    }

    /**
     * Needs a loaded songDetail. A null one throws, and postPlayCount's catch absorbs it.
     */
    private void postPlayCountScrollingContainer(int likebdgecount) {
        songDetail.setPlays_count("" + likebdgecount);
        txt_num_user_play_andago.setText(songDetail.getPlays_count() + " " + getResources().getString(R.string.txt_plays));
    }

    /**
     * Switches the panel to the mp3 layout as a side effect. It then reports whether this item is
     * the current audio and the player is running.
     */
    public boolean isPlayerPlaying(MusicItemModel musicItemModel) {
        fl_formp3.setVisibility(View.VISIBLE);
        fl_formp4.setVisibility(View.GONE);
        JcAudio jcAudio = jcPlayerView.getCurrentAudio();

        if (jcAudio != null && jcAudio.getSong_post_id().equalsIgnoreCase(musicItemModel.getUniquePlayerId())) {

            return jcPlayerView.isPlaying();
        } else {

            return false;
        }
    }


    /**
     * Handles the panel's icons, the slide play/pause icon, the sing button and the follow label,
     * each registered with this activity as its listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.image_comment_in_big_container:
                Intent it = new Intent(Search.this, CommentFeedActivity.class);
                Bundle bnd = new Bundle();
                // Opens the full comment screen only after a post detail has loaded, passing it as
                // MUSIC_MODELS with FEED_POS 1 and IS_FROM_FEED true.
                if (songDetail != null) {
                    bnd.putSerializable("MUSIC_MODELS", songDetail);
                    bnd.putInt("FEED_POS", 1);
                    bnd.putBoolean("IS_FROM_FEED", true);
                    it.putExtras(bnd);
                    startActivity(it);
                    overridePendingTransition(R.anim.slide_up_trans, R.anim.slide_down_trans);
                }
                break;
            case R.id.image_likes_in_big_container:
                HashMap<String, String> hashMap = Utility.getDefaultMsIsdnData(Search.this);
                if (songDetail != null) {
                    hashMap.put("post_code", songDetail.getPost_code());
                }
                hashMap.put("like", "true");

                // A like is sent only while liked is "no", and only when online. A liked post
                // ignores taps, and nothing here ever sends an unlike. The liked state changes
                // once case 106 succeeds.
                if (songDetail.getLiked().equalsIgnoreCase("no")) {
                    if (NetworkChecking.isNetworkAvailable(Search.this)) {
                        VolleyManager.makePostReq(106, "post_like", Search.this, hashMap, RequestDataManager.getDefaultHeaderData(this));

                        HashMap<String, String> hasMapAdjust = Utility.getDefaultMsIsdnData(Search.this);
                        hasMapAdjust.put("fragment", "search");
                        hasMapAdjust.put("post_code", songDetail.getPost_code());

                        Utility.logAnswerEvent("Search_Liked", hasMapAdjust);
                    }
                }
                break;
            case R.id.image_share_in_big_container:
                // Shares the loaded detail's link, or the tapped post's link while its detail is
                // still loading. With neither set, nothing happens.
                if (songDetail != null)
                    Utility.shareSongLink(this, songDetail.getShared_post());
                else if (musicItemModelPost != null)
                    Utility.shareSongLink(this, musicItemModelPost.getShared_post());
                break;
            case R.id.image_more_in_big_container:
                showMenu(songDetail);
                break;
            case R.id.play_pause_icon_slide:
                togglePlayPause();
                break;
            case R.id.sing_image:
                recordSong();
                break;
            case R.id.is_follow:
                if (songDetail != null) {
                    // Unfollowing needs confirmation. Tapping the user name in the dialog sends
                    // the toggle and closes the dialog. Following is sent at once without a
                    // dialog.
                    if (songDetail.getSingers().get(0).isFollowed()) {
                        final Dialog dialog = new Dialog(this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        dialog.setContentView(R.layout.unfollowlayout);
                        dialog.setCancelable(true);
                        ((TextView) dialog.findViewById(R.id.dialog_user)).setText(songDetail.getSingers().get(0).getUserName());
                        dialog.findViewById(R.id.dialog_user).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hitIsFollowApi();
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                    } else {
                        hitIsFollowApi();
                    }
                }

                break;

        }

    }

    /**
     * Sends follow_flag as the opposite of the cached state, so followed true sends "false". Case
     * 102 then stores the server's is_following, so the cache follows the reply rather than this
     * guess.
     */
    private void hitIsFollowApi() {
        HashMap<String, String> hashMapWithNoMsisdn = new HashMap<>();
        hashMapWithNoMsisdn.put("msisdn", StoreManager.getInstance(this).getPrefByKey("USER_MODEL_KEY_DATA"));
        hashMapWithNoMsisdn.put("to_follow_user_msisdn", songDetail.getSingers().get(0).getMsisdn());
        hashMapWithNoMsisdn.put("follow_flag", "" + !songDetail.getSingers().get(0).isFollowed());
        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(102, "follow_user", Search.this, hashMapWithNoMsisdn, RequestDataManager.getDefaultHeaderData(this));
        }
    }

    /**
     * Stops playback and opens SingUnlockedActivity with musicModel, the last original song
     * played. If musicModel is null, the analytics call throws and is ignored, and the intent
     * carries a null musicData.
     */
    private void recordSong() {
        if (jcPlayerView != null && jcPlayerView.isPlaying()) {
            jcPlayerView.pauseAudio();
            jcPlayerView.kill();
        }
        try {
            HashMap<String, String> hashMap = Utility.getDefaultMsIsdnData(Search.this);
            hashMap.put("fragment", "search");
            hashMap.put("Song_Action", "sing");
            hashMap.put("song_name", musicModel.getSong_name());
            hashMap.put("Song_Type", "Original");
            Utility.logAnswerEvent("Search_Song_Detail", hashMap);
        } catch (Exception e) {
        }

        Intent intent = new Intent(Search.this, SingUnlockedActivity.class);
        intent.putExtra("fromActivity", "search");
        intent.putExtra("musicData", musicModel);
        startActivity(intent);
    }

    /**
     * Single more-actions window, reused across showMenu calls and closed by
     * updateStatusSlidingLayout on any panel change.
     */
    private PopupWindow popupWindowCompat = null;
    /**
     * Index in the detail's action list that the pending menu reply will update: 0 for the
     * favourite pair, 1 for the bookmark pair. Being static, it is shared by every instance of
     * this activity.
     */
    private static int menuActionPosition;

    /**
     * Builds a new content view on each call, with one row per action of the detail, sets it on
     * the reused window and drops it below the more icon. The width is a fixed 550 pixels and the
     * height wraps the rows.
     */
    private void showMenu(SongDetail songDetail) {

        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_window_blank_layout, null, false);
        LinearLayout container = popupView.findViewById(R.id.container);

        if (popupWindowCompat == null) {
            popupWindowCompat = new PopupWindow();
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindowCompat.setElevation(5.0f);
        }
        popupWindowCompat.setContentView(popupView);
        popupWindowCompat.setOutsideTouchable(true);
        popupWindowCompat.setFocusable(false);
        popupWindowCompat.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindowCompat.setWidth(550);


        final HashMap<String, String> eventMap = Utility.getDefaultMsIsdnData(this);
        eventMap.put("fragment", "search");
        eventMap.put("post_code", songDetail.getPost_code());

        for (MoreActionList.MoreAction action : songDetail.getMoreActionListArrayListForSongDetail()) {
            TextView menuItem = (TextView) LayoutInflater.from(this).inflate(R.layout.popup_item_view, container, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            menuItem.setLayoutParams(params);
            // Edit and Delete rows are hidden, and every other action shows its title text.
            if (action.getAction_type().equalsIgnoreCase("Favorite")) {
                menuItem.setText(action.getActin_title());
            } else if (action.getAction_type().equalsIgnoreCase("Bookmark Invite")) {
                menuItem.setText(action.getActin_title());
            } else if (action.getAction_type().equalsIgnoreCase("Unbookmark Invite")) {
                menuItem.setText(action.getActin_title());
            } else if (action.getAction_type().equalsIgnoreCase("Unfavorite")) {
                menuItem.setText(action.getActin_title());
            } else if (action.getAction_type().equalsIgnoreCase("Edit")) {
                menuItem.setVisibility(View.GONE);
            } else if (action.getAction_type().equalsIgnoreCase("Delete")) {
                menuItem.setVisibility(View.GONE);
            } else {
                menuItem.setText(action.getActin_title());
            }
            // Each row is tagged with its title, and the click handler below matches on that tag
            // rather than on action_type.
            if (action.getAction_type() != "Delete" || action.getAction_type() != "Edit") {
                menuItem.setTag(action.getActin_title());
            }

            container.addView(menuItem);

            final PopupWindow finalPopupWindowCompat = popupWindowCompat;
            menuItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> hashMap = Utility.getDefaultMsIsdnData(Search.this);
                    // A row acts only when its title equals one of the strings below, ignoring
                    // case. Each toggle sets menuActionPosition before its request, so the reply
                    // updates the matching entry.
                    String tag = v.getTag().toString();
                    if (tag.equalsIgnoreCase("Bookmark Invite")) {
                        menuActionPosition = 1;

                        hashMap.put("post_code", songDetail.getPost_code());
                        hashMap.put("bookmark", "true");
                        if (NetworkChecking.isNetworkAvailable(Search.this)) {
                            VolleyManager.makePostReq(10, "post_bookmark", Search.this, hashMap, true, Search.this);

                            eventMap.put("Bookmark Invite", "Bookmark Invite");
                            Utility.logAnswerEvent("Menu_Action", eventMap);
                        }

                    }

                    if (tag.equalsIgnoreCase("Unbookmark Invite")) {
                        menuActionPosition = 1;

                        hashMap.put("post_code", songDetail.getPost_code());
                        hashMap.put("bookmark", "false");
                        if (NetworkChecking.isNetworkAvailable(Search.this)) {
                            VolleyManager.makePostReq(11, "post_bookmark", Search.this, hashMap, true, Search.this);

                            eventMap.put("Action_Un_BookMark", "Action_Un_BookMark");
                            Utility.logAnswerEvent("Menu_Action", eventMap);
                        }

                    }

                    if (tag.equalsIgnoreCase("Favorite")) {
                        menuActionPosition = 0;

                        hashMap.put("post_code", songDetail.getPost_code());
                        hashMap.put("favorite", "true");
                        if (NetworkChecking.isNetworkAvailable(Search.this)) {
                            VolleyManager.makePostReq(8, "post_favorite", Search.this, hashMap, true, Search.this);

                            eventMap.put("Favorite", "Favorite");
                            Utility.logAnswerEvent("Menu_Action", eventMap);
                        }

                    }

                    if (tag.equalsIgnoreCase("Unfavorite")) {
                        menuActionPosition = 0;
                        hashMap.put("post_code", songDetail.getPost_code());
                        hashMap.put("favorite", "false");
                        if (NetworkChecking.isNetworkAvailable(Search.this)) {
                            VolleyManager.makePostReq(9, "post_favorite", Search.this, hashMap, true, Search.this);

                            eventMap.put("Unfavorite", "Unfavorite");
                            Utility.logAnswerEvent("Menu_Action", eventMap);
                        }

                    }

                    // Song Info saves the detail's player id under its song code. Case 108 reads
                    // it back to decide whether the current playback must stop.
                    if (tag.equalsIgnoreCase("Song Info")) {
                        hashMap.put("song_code", songDetail.getSong_code());
                        playerIdMap.put(songDetail.getSong_code(), songDetail.getUniquePlayerId());
                        if (NetworkChecking.isNetworkAvailable(Search.this)) {
                            VolleyManager.makePostReq(108, "songlist/song_details", Search.this, hashMap, true, Search.this);
                        }
                    }
                    if (tag.equalsIgnoreCase("Cancel")) {
                        finalPopupWindowCompat.dismiss();
                    }

                    if (tag.equalsIgnoreCase("Edit")) {
                    }
                    if (tag.equalsIgnoreCase("Delete")) {
                    }

                    // Every row tap closes the menu, including titles that match no action.
                    if (finalPopupWindowCompat.isShowing()) {
                        finalPopupWindowCompat.dismiss();
                    }
                }
            });
        }

        popupWindowCompat.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowCompat.showAsDropDown(image_more_in_big_container);
    }


    /**
     * Back first collapses an expanded or anchored panel. From COLLAPSED it stops playback,
     * removes the notification, hides the panel and lays the swipe layout down before finishing.
     * From any other state it just finishes.
     */
    @Override
    public void onBackPressed() {

        if (slidingLayout != null && (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                if (jcPlayerView.isPlaying()) {
                    jcPlayerView.pause();
                    jcPlayerView.kill();
                }
                if (jcNotificationPlayer != null) {
                    jcNotificationPlayer.cancelNotification();
                }
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                SwipeLayout swipeLayout = findViewById(R.id.swipe);
                swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            }
            finish();
        }
    }


    /**
     * Same id match as the MusicItemModel overload, for recorded posts.
     */
    public boolean isCurrentlyPlaying(MusicItemModelPost musicModel) {
        JcAudio jcAudio = jcPlayerView.getCurrentAudio();
        return (jcAudio != null && jcAudio.getSong_post_id().equalsIgnoreCase(musicModel.getUniquePlayerId()));
    }

    /**
     * Hands playback events to the calling row's listener, then pauses or resumes the way
     * togglePlayPause does.
     */
    public void toggleFromAdapter(PlayerViewListener playerListener, String url) {
        this.playerViewListener = playerListener;
        togglePlayPause();
    }


    /**
     * Switches the panel to the mp4 layout as a side effect, then reports whether this post is the
     * current audio and the player is running.
     */
    public boolean isPlayerPlaying(MusicItemModelPost musicItemModelPost) {
        fl_formp3.setVisibility(View.GONE);
        fl_formp4.setVisibility(View.VISIBLE);
        JcAudio jcAudio = jcPlayerView.getCurrentAudio();
        if (jcAudio != null && jcAudio.getSong_post_id().equalsIgnoreCase(musicItemModelPost.getUniquePlayerId())) {
            return jcPlayerView.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * Patches the like count of the matching post in the kept search detail and pushes the whole
     * result list to the adapter again.
     */
    @Override
    public void onLikeCountUp(String totalLiked, String post_code) {
        if (ModelManager.getInstance().getSearchDetail() != null) {
            ModelManager.getInstance().getSearchDetail().updatePostLikeCount(post_code, totalLiked);
            searchAdapter.updateData(ModelManager.getInstance().getSearchDetail().getSearchObjectList());
        }
    }


    /**
     * Shows the comment input at the bottom of v. The window is created once with the
     * input_popup_height height, and the send button and editor listeners are bound again on every
     * show. The header shows the user's name, or the user id when the name is missing.
     */
    private void showPopup(View v) {
        if (popWindow == null) {
            view = getLayoutInflater().inflate(R.layout.edit_text_dialog, null);
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen
                            .input_popup_height), true
            );
        }
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A non-null background lets the focusable window close on outside touches.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener
                () {
            @Override
            public void onDismiss() {
            }
        });

        if (Utility.isNotNULL(ModelManager.getInstance().getUserModel().getUserProfilePhoto()))
            Utility.updateProfileIcon(this, (FrameLayout) view.findViewById(R.id.fl_comment_profile_img), ModelManager.getInstance().getUserModel().getUserProfilePhoto(), false);
        final EditText et_dialog_comment = (EditText) view.findViewById(R.id.et_dialog_comment);

        et_dialog_comment.setHint(Html.fromHtml(getResources().getString(R.string.dialog_comment)));

        // Posting the keyboard call 100 ms later lets it run after showAtLocation has attached the
        // window.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (et_dialog_comment != null)
                    Utility.showKeyboard(Search.this, et_dialog_comment);
            }
        }, 100);

        ((TextView) view.findViewById(R.id.tv_dialog_user)).setText(getResources().getString(R.string.dialog_comment_user_name) + " " + ((Utility.isNotNULL(ModelManager.getInstance().getUserModel().getUserName())) ? (ModelManager.getInstance().getUserModel().getUserName()) : (ModelManager.getInstance().getUserModel().getUserId())));
        Button dialog_send = (Button) view.findViewById(R.id.dialog_send);
        dialog_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is ignored. The trimmed text is copied into
                // etComment because doComment reads from there, and the input is cleared before
                // the window closes.
                if (!et_dialog_comment.getText().toString().trim().equals("")) {
                    etComment.setText(et_dialog_comment.getText().toString().trim());
                    et_dialog_comment.setText("");
                    doComment();
                    Utility.hideKeyboard(Search.this);
                    popWindow.dismiss();
                }
            }
        });


        et_dialog_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's send action hides the keyboard first and then posts like the send
                // button, but does not clear the input field.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    handled = true;
                    Utility.hideKeyboard(Search.this);
                    if (!et_dialog_comment.getText().toString().trim().equals("")) {
                        etComment.setText(et_dialog_comment.getText().toString().trim());
                        doComment();

                        popWindow.dismiss();
                    }
                }
                return handled;
            }
        });

        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Posts etComment's text under id 12. Without a loaded detail, no post_code is sent. Case 12
     * then clears the field and reloads the list on success.
     */
    private void doComment() {
        HashMap<String, String> hashMap = Utility.getDefaultMsIsdnData(this);
        if (songDetail != null) {
            hashMap.put("post_code", songDetail.getPost_code());
        }

        hashMap.put("comment", etComment.getText().toString());

        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(12, "post_comment", Search.this, hashMap, true, Search.this);
        }
    }

    /**
     * @param songDetail : Calling comment Api
     */
    private void callingCommentApi(SongDetail songDetail) {
        HashMap<String, String> hashMap = new HashMap<>();
        // Both branches read post_code from the argument, not the field. Case 105 handles the
        // reply and replaces the comment list.
        if (this.songDetail != null) {
            hashMap.put("post_code", songDetail.getPost_code());
        } else {
            hashMap.put("post_code", songDetail.getPost_code());
        }

        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(105, "post_display_comment", Search.this, hashMap, RequestDataManager.getDefaultHeaderData(this));
        }
    }

    /**
     * Called from the comment adapter. It uses request id 12 like posting, so a successful delete
     * also clears the comment field and reloads the list.
     */
    @Override
    public void deleteComment(CommentModel model) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("comment_id", model.getCommentId());
        if (songDetail != null) {
            hashMap.put("post_code", songDetail.getPost_code());
        }

        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(12, "delete_comment", Search.this, hashMap, true, Search.this);
        }
    }

    /**
     * obj is either a MusicItemModelPost or a SongDetail. A SongDetail clears the post of an
     * earlier join, so the clicked one is joined.
     */
    @Override
    public void clickResponse(Object obj, String purpose) {
        if (jcPlayerView != null && jcPlayerView.isPlaying()) {
            jcPlayerView.pauseAudio();
            jcPlayerView.kill();
        }
        try {
            this.clickForJoin = obj instanceof MusicItemModelPost ? (MusicItemModelPost) obj : null;
        } catch (Exception e) {
        }
        try {
            if (clickForJoin == null)
                this.songDetail = (SongDetail) obj;
        } catch (Exception e) {
        }
        // Hands the chosen item to SensibolUtility. onActivityResult later passes clickForJoin to
        // SensibolUtility for any request code it does not handle itself.
        if (clickForJoin != null) {
            SensibolUtility.joinWithPost(this, clickForJoin);
        } else if (songDetail != null) {
            SensibolUtility.joinWithPost(this, songDetail);
        }
    }

    /**
     * Request code 65 repeats the search when the box has text. 1 copies a returned COOMENT_COUNT
     * into the counter. 2 reloads a post detail by the returned code unless it is "101". Any other
     * code goes to SensibolUtility with clickForJoin.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 65) {
            if (Utility.isNotNULL(((EditText) findViewById(R.id.et_search)).getText().toString()))
                populateList(((EditText) findViewById(R.id.et_search)).getText().toString());

        } else if (requestCode == 1) {
            try {
                if (textview_commentcount != null && data != null && data.getStringExtra("COOMENT_COUNT") != null) {
                    textview_commentcount.setText(data.getStringExtra("COOMENT_COUNT"));
                    if (data.getStringExtra("COOMENT_COUNT").equals("0")) {

                    }
                }
            } catch (Exception e) {
            }

        } else if (requestCode == 2) {
            HashMap<String, String> hashMap = Utility.getDefaultMsIsdnData(this);
            // Case 107 handles this reply, so the player id comes from playerIdMap if it still
            // holds this code. Otherwise it comes from musicItemModelPost, or from a timestamp
            // when that is null.
            if (data != null && !"101".equals(data.getStringExtra("code"))) {
                hashMap.put("post_code", data.getStringExtra("code"));
                if (NetworkChecking.isNetworkAvailable(this)) {
                    VolleyManager.makePostReq(107, "post_detail", Search.this, hashMap, RequestDataManager.getDefaultHeaderData(this));
                }
            }
        } else {
            SensibolUtility.getJoinResponseBySdkGoToCustomizeActivity(this, requestCode, resultCode, data, clickForJoin);
        }
    }

    /**
     * Dialog button handler that only dismisses the dialog when one is given.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }

    /**
     * Pauses playback, clears the local playlist list and hides the panel, ahead of a refresh of
     * the caller's list.
     */
    public void beforeRefreshCloseSong() {
        pauseMusic();
        try {
            if (jcAudios != null) {
                jcAudios.clear();
            }
        } catch (Exception e) {

        }
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

    }
}
