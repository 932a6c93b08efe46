/*
 * Searches a server for songs or posts by keyword, pages the results into a list, and plays a
 * chosen result in a sliding player panel that carries like, comment, follow, share and menu
 * actions. Text changes and list scrolling both call populateList, and its response (request id
 * 110) is merged into the search detail cached in ModelManager and handed to SingleSearchAdapter.
 * The public playMusic, toggle and isPlaying methods work on list rows. A post row first fetches
 * its detail (id 107), and only that response calls playMusic(SongDetail) and loads comments.
 * playerIdMap carries each row's player id from a request to its response, and the broadcast
 * receivers registered on the first resume are released in onDestroy.
 */
package com.sydetix.airtelkaraoke;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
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
import com.sydetix.airtelkaraoke.adapter.SingleSearchAdapter;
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
import com.sydetix.airtelkaraoke.model.SingleComponentSearchDetail;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the callback interfaces so that network responses, player events, like and play count
 * broadcasts, row clicks and dialog clicks all arrive in this one activity. Each
 * VolleyManager.makePostReq call passes an integer id, and onReqSuccess switches on that id to
 * decide which screen state the JSON updates.
 */
public class SingleComponentSearchActivity extends AppCompatActivity implements CommentRecycleAdapter.DeleteCommentfromList, ResponseListener<JSONObject>, PlayerViewListener, View.OnClickListener, PlayCountReciver.PlayCountListener, LikeCountReceiver.LikeCountListener, ClickResponseListener, DialogInterface.OnClickListener {

    /**
     * Search results list. It is shown in place of ll_empty once a search response arrives, and
     * hidden again when the keyword is cleared or the response lacks the result key.
     */
    RecyclerView rv;
    /**
     * Menu popup for the more-actions button. showMenu creates it once and gives it new content on
     * each call, and updateStatusSlidingLayout dismisses it whenever the panel state changes.
     */
    private PopupWindow popupWindowCompat = null;
    SwipeLayout swipe;
    private ImageView img_back;
    LinearLayout ll_empty;
    private TextView textview_commentcount, txt_play_song_before_time;
    private CircularImageViewNonNetwork zoomout_image_formp3;
    private CircularImageViewNonNetwork zoomout_image_formp4;
    private FloatingActionButton sing_image;
    private SpiceButton btn_follow_user;
    private ProgressBar progress_bar_player;
    ArrayList<MusicItemModel> searchSongLists;
    private String searchLetter;
    private LikeCountReceiver likeCountReceiver;
    private PlayCountReciver playCountReciver;
    /**
     * Load-more gate. 1 means no page request is in flight and 2 means one has been sent. The
     * scroll listener sets 2, and the id 110 response or any request error resets it to 1, so
     * scrolling asks for at most one page at a time.
     */
    private int checkedLoading = 1;
    /**
     * Set while more pages may exist. It is cleared when a page returns fewer than 10 items and
     * set again by populateList when a fresh search starts, so a new keyword can page again.
     */
    public boolean loadingMore=true;
    /**
     * Current keyword. It comes from the intent extra and is then replaced on each non-empty text
     * change, and load-more requests reuse it.
     */
    private String search_word;
    /**
     * Name of the JSON array that holds the results in a search response. A response without this
     * key shows the empty view instead of the list.
     */
    private String searchKey;
    private PopupWindow popWindow;
    private ImageView thumbnail_formp4_bg;
    private ImageView thumbnail_formp3_bg;
    private TextView etComment;
    private RecyclerView recyclerView;
    private ArrayList<CommentModel> commentModels;
    private CommentRecycleAdapter commentRecycleadapter;
    private View view;
    private SlidingUpPanelLayout slidingLayout;
    private JcPlayerView jcPlayerView;
    private SpiceButton follow_user;
    private AppCompatImageView image_like;
    private AppCompatImageView play_pause_icon_slide;
    private CircularImageViewNonNetwork user_1;
    private ArrayList<Object> searchList;
    private SingleSearchAdapter searchAdapter;
    /**
     * Last completely visible list position, written on every scroll event.
     */
    private int count = 0;
    private RippleBackground content_formp3;
    private RippleBackground content_formp4;
    /**
     * Player playlist. It holds at most the one track being played, because both playMusic
     * overloads clear it before adding the newly chosen track.
     */
    private ArrayList<JcAudio> jcAudios;
    private RelativeLayout rl_jcplayer;
    private FrameLayout duet_singer_user_1_container, duet_singer_user_2_container, duet_singer_user_mp3_container,
            duet_singer_user_plus_container, fl_user1_img, fl_user2_img, fl_view_of_squareimg_playerframe;
    private LinearLayout fl_formp3, fl_formp4, ll_user1_img, ll_user2_img;
    private AppCompatImageView play_pause_icon, image_likes_in_big_container, image_more_in_big_container, image_comment_in_big_container, image_share_in_big_container;
    /**
     * Last original song passed to playMusic(MusicItemModel). The sing button and recordSong send
     * it to SingUnlockedActivity.
     */
    MusicItemModel musicModel;
    /**
     * Most recent post row passed to playMusic(MusicItemModelPost). The id 107 response takes the
     * player id from it, and sharing falls back to it when no song detail is loaded.
     */
    private MusicItemModelPost musicItemModelPost;
    /**
     * Listener from the list row that started playback. onStartPlaying and onPauseMusic forward to
     * it, and the profile clicks notify it on stop.
     */
    private PlayerViewListener playerViewListener;
    /**
     * Maps a post_code (post rows) or a song_code (the Song Info menu action) to the row's player
     * id at request time. The matching response copies that id onto the fetched detail and removes
     * the entry, so the detail and the row compare equal in the isPlaying checks.
     */
    private HashMap<String, String> playerIdMap = new HashMap<>();
    private SpiceTextView tv_song_title_bottom;
    private SpiceTextView tv_artist_name_bottom;
    private RelativeLayout rl_comment;
    private SpiceTextView song_content_formp3, txt_singer_name_first, txt_singer_name_second, txt_num_user_play_andago, txt_join_people_name, txt_love, plus, txt_comment;
    private SpiceTextView is_follow;
    private SimpleExoPlayerView player_slider_layout_feed;
    private SimpleExoPlayerView player_slider_layout;

    /**
     * Detail of the post loaded in the player. It is set by the id 107 response or by
     * clickResponse, and most panel actions read it, so it is null until one of those has
     * happened.
     */
    private SongDetail songDetail;
    /**
     * Post row of the last clickResponse. It is null when the click carried a SongDetail, and
     * onActivityResult passes it to the join result handler.
     */
    private MusicItemModelPost clickForJoin;
    JcNotificationPlayer jcNotificationPlayer;
    /**
     * Index into the song detail's more-action list that the pending favorite (0) or bookmark (1)
     * request will update. It is static, so every instance of this activity shares it.
     */
    private static int menuActionPosition;
    /**
     * Endpoint name taken from the launching intent and passed unchanged to every search request.
     */
    private String apiNameToCall;
    /**
     * True when the pending search request is a new keyword rather than a further page. The id 110
     * response then clears the cached results before adding the new ones.
     */
    private boolean freshSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        /*
         * hiding action bar for given activity
         * */
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.activity_search);
        // The extras drive the whole search. search_item_from names the endpoint, search_key names
        // the result array in its response, and search_key_word is an optional keyword to start
        // with.
        apiNameToCall = getIntent().getStringExtra("search_item_from");
        searchKey = getIntent().getStringExtra("search_key");
        search_word = getIntent().getStringExtra("search_key_word");
        ll_user1_img = findViewById(R.id.ll_user1_img);
        ll_user2_img = findViewById(R.id.ll_user2_img);
        duet_singer_user_mp3_container = findViewById(R.id.duet_singer_user_mp3_container);
        duet_singer_user_plus_container = findViewById(R.id.duet_singer_user_plus_container);
        duet_singer_user_1_container = findViewById(R.id.duet_singer_user_1_container);
        rl_comment = findViewById(R.id.rl_comment);
        // The comment box and the sing button stay hidden on this screen until other code shows
        // them.
        rl_comment.setVisibility(View.GONE);
        sing_image = (FloatingActionButton) findViewById(R.id.sing_image);
        sing_image.setOnClickListener(this);
        sing_image.setVisibility(View.GONE);
        image_comment_in_big_container = findViewById(R.id.image_comment_in_big_container);
        image_comment_in_big_container.setOnClickListener(this);
        jcNotificationPlayer = new JcNotificationPlayer(this);
        rl_jcplayer = findViewById(R.id.rl_jcplayer);

        recyclerView = findViewById(R.id.recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundResource(R.color.background_light);
        // The comment list starts empty. The id 105 response replaces it through updateData.
        if (commentModels == null)
            commentModels = new ArrayList<CommentModel>();
        commentRecycleadapter = new CommentRecycleAdapter(this, commentModels);
        recyclerView.setAdapter(commentRecycleadapter);
        getWindow().setBackgroundDrawableResource(R.color.red);

        textview_commentcount = findViewById(R.id.textview_commentcount);
        txt_play_song_before_time = findViewById(R.id.txt_play_song_before_time);
        img_back = findViewById(R.id.img_back);


        plus = (SpiceTextView) findViewById(R.id.plus);
        txt_num_user_play_andago = (SpiceTextView) findViewById(R.id.txt_num_user_play_andago);
        txt_join_people_name = (SpiceTextView) findViewById(R.id.txt_join_people_name);
        txt_love = (SpiceTextView) findViewById(R.id.txt_love);
        txt_comment = (SpiceTextView) findViewById(R.id.txt_comment);
        is_follow = (SpiceTextView) findViewById(R.id.is_follow);

        duet_singer_user_2_container = (FrameLayout) findViewById(R.id.duet_singer_user_2_container);
        txt_singer_name_first = (SpiceTextView) findViewById(R.id.txt_singer_name_first);
        txt_singer_name_second = (SpiceTextView) findViewById(R.id.txt_singer_name_second);
        zoomout_image_formp3 = (CircularImageViewNonNetwork) findViewById(R.id.zoomout_image_formp3);
        zoomout_image_formp4 = (CircularImageViewNonNetwork) findViewById(R.id.zoomout_image_formp4);
        fl_user1_img = (FrameLayout) findViewById(R.id.fl_user1_img);
        fl_user2_img = (FrameLayout) findViewById(R.id.fl_user2_img);
        btn_follow_user = (SpiceButton) findViewById(R.id.follow_user);
        thumbnail_formp4_bg = findViewById(R.id.thumbnail_formp4_bg);
        player_slider_layout = (SimpleExoPlayerView) findViewById(R.id.player_slider_layout);
        tv_artist_name_bottom = (SpiceTextView) findViewById(R.id.tv_artist_name_bottom);
        tv_song_title_bottom = (SpiceTextView) findViewById(R.id.tv_song_title_bottom);
        follow_user = findViewById(R.id.follow_user);
        image_like = findViewById(R.id.image_like);
        image_like.setVisibility(View.GONE);
        user_1 = findViewById(R.id.user_1);
        rv = findViewById(R.id.rv_search);


        thumbnail_formp3_bg = findViewById(R.id.thumbnail_formp3_bg);
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        content_formp3 = findViewById(R.id.content_formp3);
        content_formp4 = findViewById(R.id.content_formp4);
        ll_empty = findViewById(R.id.ll_empty);
        jcPlayerView = (JcPlayerView) findViewById(R.id.jcplayer);
        play_pause_icon = findViewById(R.id.play_pause_icon);
        fl_formp3 = findViewById(R.id.fl_formp3);
        fl_formp4 = findViewById(R.id.fl_formp4);
        image_likes_in_big_container = findViewById(R.id.image_likes_in_big_container);
        image_more_in_big_container = findViewById(R.id.image_more_in_big_container);
        image_share_in_big_container = findViewById(R.id.image_share_in_big_container);
        image_comment_in_big_container = findViewById(R.id.image_comment_in_big_container);
        song_content_formp3 = findViewById(R.id.song_content_formp3);
        // Registering the activity makes the player call onStartPlaying, onPauseMusic and
        // onStopPlaying here, and these keep the play/pause icons and ripple animations in step.
        jcPlayerView.setPlayerViewListener(this);

        /*
         * setting Adapter with recycle view
         * */
        rv.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new SingleSearchAdapter(this);
        rv.setAdapter(searchAdapter);


        // The empty view is shown until the first search response (id 110) switches to the list.
        ll_empty.setVisibility(View.VISIBLE);
        rv.setVisibility(View.GONE);


        swipe = (SwipeLayout) findViewById(R.id.swipe);
        progress_bar_player = findViewById(R.id.progress_bar_player);
        play_pause_icon_slide = findViewById(R.id.play_pause_icon_slide);
        etComment = (TextView) findViewById(R.id.et_comment);
        fl_view_of_squareimg_playerframe = (FrameLayout) findViewById(R.id.fl_view_of_squareimg_playerframe);

        /*
         * on click listener for getting full screen player
         * */
        jcPlayerView.setFullScreenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passing true to setUpVideoHeight sizes the frame for full screen. The result
                // goes to changeback, the same call the panel listener makes with false to size it
                // back.
                jcPlayerView.changeback(Utility.setUpVideoHeight(SingleComponentSearchActivity.this, fl_view_of_squareimg_playerframe, player_slider_layout, true));
            }
        });


        final View playMusicView = findViewById(R.id.bottom_play_container);


        etComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(playMusicView);
            }
        });
        /*
         * Setting search key
         * */
        if (search_word != null) {
            ((EditText) findViewById(R.id.et_search)).setText(search_word);
            // Puts the cursor after the prefilled keyword so that typing continues it.
            int pos = search_word.length();
            ((EditText) findViewById(R.id.et_search)).setSelection(pos);
            // The text watcher is added after setText, so the prefill does not trigger it, and
            // this call is the only request for the starting keyword.
            populateList(search_word, apiNameToCall, false);

        }
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-empty change sends a fresh search (offset 0) for the whole current
                // text. Cleared text only shows the empty view and sends no request.
                if (s != null) {
                    if (s.length() > 0) {
                        search_word = s.toString();
                        populateList(search_word, apiNameToCall, false);
                    } else {
                        ll_empty.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    }
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                try {
                    // Load-more fires when the last completely visible row is the last item. For
                    // example, with 10 items and row 9 fully visible, populateList runs with
                    // offset 10, and checkedLoading stays 2 until that response or an error.
                    LinearLayoutManager layoutManager0 = (LinearLayoutManager) recyclerView.getLayoutManager();
                    count = layoutManager0.findLastCompletelyVisibleItemPosition();
                    if (loadingMore && (layoutManager0.findLastCompletelyVisibleItemPosition()) == layoutManager0.getItemCount() - 1 && checkedLoading == 1) {
                        checkedLoading = 2;
                        populateList(search_word, apiNameToCall, true);
                    }
                } catch (Exception e) {
                }
            }
        });

        /*
         * Swiping the player bar away hides the panel and stops playback
         * */
        swipe.setRightSwipeEnabled(true);
        // Both swipe directions open the bar, and the denier below returns false, so no gesture is
        // refused.
        swipe.setLeftSwipeEnabled(true);
        swipe.addSwipeDenier(new SwipeLayout.SwipeDenier() {
            @Override
            public boolean shouldDenySwipe(MotionEvent motionEvent) {
                return false;
            }
        });
        swipe.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // A fully swiped bar hides the panel, resets the icons and ripples through
                // onPauseMusic, stops audio that is playing and removes the playback notification.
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
                // Closing the swipe also removes the notification, but playback is left as it is.
                jcNotificationPlayer.cancelNotification();
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });


        /*
         * Sliding panel listener: resizes the player and toggles the bottom bar views per panel state.
         * */
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i("sliding", "onPanelSlide, offset " + slideOffset);

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Every state change sizes the video frame back to its non-full-screen height, so
                // leaving the panel ends full screen.
                jcPlayerView.changeback(Utility.setUpVideoHeight(SingleComponentSearchActivity.this, fl_view_of_squareimg_playerframe, player_slider_layout, false));

                // Collapsed shows the swipe bar and hides the follow button. Expanded hides the
                // swipe bar. Hidden, anchored and dragging reset the button text to sing and hide
                // the like icon and the button.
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
                // Passes the new state on so the comment box text, the video size, the swipe bar
                // and the menu popup follow it too.
                updateStatusSlidingLayout(newState);
            }
        });

        // The panel's play/pause icon is handled in onClick, which calls togglePlayPause.
        slidingLayout.findViewById(R.id.play_pause_icon_slide).setOnClickListener(this);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow stops audio and removes the notification before finishing, so
                // playback does not outlive the screen.
                if (jcPlayerView.isPlaying()) {
                    jcPlayerView.pauseAudio();
                    jcPlayerView.kill();
                }
                if (jcNotificationPlayer != null) {
                    jcNotificationPlayer.cancelNotification();
                }
                SingleComponentSearchActivity.this.finish();
            }
        });


    }


    /*
     * Filtering data from server via search word
     * */
    private void populateList(String searchWord, String apiNameToCall, boolean loadingMore) {
        // Makes sure a cached search detail exists, because the load-more branch reads the size of
        // its list as the offset.
        if (ModelManager.getInstance().getSingleComponentSearchDetail() == null)
            ModelManager.getInstance().setSingleComponentSearchDetail("{}");
        HashMap<String, String> map = new HashMap<>();
        // The user key stored in preferences under USER_MODEL_KEY_DATA is sent with each search.
        map.put("msisdn", StoreManager.getInstance(this).getPrefByKey("USER_MODEL_KEY_DATA"));
        map.put("keyword", searchWord);
        // The page size is 10. The id 110 handler treats a shorter page as the last one.
        map.put("limit", "10");
        int offset = 0;
        if (loadingMore) {
            freshSearch = false;

            // The offset is the number of results already cached. After two full pages it is 20,
            // so the server returns items from position 20 onward.
            offset = ModelManager.getInstance().getSingleComponentSearchDetail().getSearchObjectList().size();
        } else {
            freshSearch = true;
            // A new word may have more pages than the last one had.
            this.loadingMore = true;
        }
        map.put("offset", "" + offset);
        // Every search uses request id 110, whether it is fresh or a further page. freshSearch
        // tells the two apart when the response arrives.
        VolleyManager.makePostReq(110, apiNameToCall, this, map, RequestDataManager.getDefaultHeaderData(this));
    }

    /**
     * Puts the player UI into newState. It resets the comment box to its hint text, sizes the
     * video back, moves the panel, shows the swipe bar unless the panel is expanded, and closes
     * the more-actions popup. Exceptions are logged and ignored.
     */
    private void updateStatusSlidingLayout(SlidingUpPanelLayout.PanelState newState) {
        try {
            etComment.setText(getString(R.string.dialog_comment));

            jcPlayerView.changeback(Utility.setUpVideoHeight(SingleComponentSearchActivity.this, fl_view_of_squareimg_playerframe, player_slider_layout, false));
            // DRAGGING is only reported while a drag is in progress, so it is never set as a
            // target state.
            if (slidingLayout != null && SlidingUpPanelLayout.PanelState.DRAGGING != newState) {
                slidingLayout.setPanelState(newState);
            }
            if (newState.name().equals("EXPANDED")) {
                swipe.setVisibility(View.GONE);
            } else {
                swipe.setVisibility(View.VISIBLE);
            }
            if (popupWindowCompat != null && popupWindowCompat.isShowing())
                popupWindowCompat.dismiss();
        } catch (IllegalArgumentException e) {
            Log.e("error", e.getMessage());
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }

    }

    /**
     * Handles every successful response, chosen by the request id given when the request was sent.
     * An id with no case here is ignored.
     */
    @Override
    public void onReqSuccess(int id, JSONObject jsonObject) {

        switch (id) {
            case 102:
                // Follow response (id 102). It updates the label and the first singer's flag, then
                // broadcasts the new state as the text "true" or "false" together with the
                // singer's key, which is empty when the key is null.
                is_follow.setText((jsonObject.optBoolean("is_following") ? getString(R.string.txt_following) : getString(R.string.txt_follow)).toUpperCase());
                ((FeedUser) songDetail.getSingers().get(0)).setFollowed(jsonObject.optBoolean("is_following"));
                try {
                    Intent followUnfollowIntent = new Intent("spice.FOLLOWUNFOLLOW_ACTION_OUTER");
                    followUnfollowIntent.putExtra("follow_unfollow_action", "" + jsonObject.optBoolean("is_following"));
                    followUnfollowIntent.putExtra("msisdn", Utility.isNotNULL(((FeedUser) songDetail.getSingers().get(0)).getMsisdn()) ? ((FeedUser) songDetail.getSingers().get(0)).getMsisdn() : "");
                    this.sendBroadcast(followUnfollowIntent);
                } catch (Exception e) {
                }
                break;

            case 105:
                // Comments response (id 105). It replaces the cached list and shows its size as
                // the comment count.
                ModelManager.getInstance().setCommentListModel(jsonObject.toString());
                commentModels = ModelManager.getInstance().getCommentListModel().getCommentList();
                textview_commentcount.setText(String.valueOf(commentModels.size()));
                commentRecycleadapter.updateData(commentModels);

                break;

            case 106:

                // Like response (id 106). It shows the server's new love_count, then postLiked
                // broadcasts that same stored count and repaints it. The receiver registered in
                // onResume listens for that same action.
                postLikedScrollingContainer(jsonObject.optInt("love_count"));
                postLiked(songDetail.getLove_count(), songDetail.getPost_code());

                break;
            case 107:
                // Post detail response (id 107). The detail is stored with the last post row's
                // player id, or with the current time in milliseconds as text when no row is
                // known; the playerIdMap entry below replaces that id when one exists.
                ModelManager.getInstance().setSongDetail(jsonObject.toString(), musicItemModelPost != null ? musicItemModelPost.getUniquePlayerId() : "" + Calendar.getInstance().getTimeInMillis());
                // Copies the remembered player id, if any, onto the fetched detail.
                // isCurrentlyPlaying and isPlayerPlaying compare against it to mark the right row
                // as playing.
                if (playerIdMap.containsKey(ModelManager.getInstance().getSongDetail().getPost_code()))
                    ModelManager.getInstance().getSongDetail().setUniquePlayerId(playerIdMap.get(ModelManager.getInstance().getSongDetail().getPost_code()));
                // The entry is removed once used, so a later response for the same post_code keeps
                // the id assigned above.
                songDetail = ModelManager.getInstance().getSongDetail();
                playerIdMap.remove(ModelManager.getInstance().getSongDetail().getPost_code());
                // Logs an analytics event for playing a recorded song from search, then plays the
                // detail and requests its comments.
                HashMap<String, String> data1 = Utility.getDefaultMsIsdnData(SingleComponentSearchActivity.this);
                data1.put("post_code", songDetail.getPost_code());
                data1.put("fragment", "search");
                data1.put("Song_Type", "recorded");
                data1.put("song_name", songDetail.getSong_name());
                data1.put("Song_Action", "play");
                Utility.logAnswerEvent("Search_Song_Detail", data1);


                playMusic(songDetail);
                callingCommentApi(songDetail);
                break;

            case 108:
                ModelManager.getInstance().setOriginalSongDetail(jsonObject.toString());
                // Song info response (id 108). The player id is looked up by song_code, the key
                // that the Song Info menu action stored it under.
                ModelManager.getInstance().getOriginalSongDetail().setUniquePlayerId(playerIdMap.get(ModelManager.getInstance().getOriginalSongDetail().getSong_code()));
                songDetail = ModelManager.getInstance().getSongDetail();
                playerIdMap.remove(ModelManager.getInstance().getOriginalSongDetail().getSong_code());

                JcAudio tempCurrentAudio = jcPlayerView.getCurrentAudio();
                // If the player has that same id loaded and is playing, playback is stopped before
                // the song info screen opens.
                if (tempCurrentAudio != null && tempCurrentAudio.getSong_post_id().equalsIgnoreCase(ModelManager.getInstance().getOriginalSongDetail().getUniquePlayerId())) {

                    if (jcPlayerView != null) {
                        if (jcPlayerView.isPlaying()) {
                            jcPlayerView.pauseAudio();
                            jcPlayerView.kill();
                        }
                    }
                }

                startActivity(new Intent(this, SingInfoActivity.class));
                break;

            case 8:
                // Favorite (8), unfavorite (9), bookmark (10) and unbookmark (11) responses. Each
                // writes the new action type and title into the menu entry at menuActionPosition,
                // so the next showMenu shows the toggled action.
                songDetail.getMoreActionListArrayListForSongDetail().get(menuActionPosition).setAction_type(jsonObject.optString("action_type"));
                songDetail.getMoreActionListArrayListForSongDetail().get(menuActionPosition).setActin_title(jsonObject.optString("actin_title"));
                break;

            case 9:
                if (songDetail != null) {
                    songDetail.getMoreActionListArrayListForSongDetail().get(menuActionPosition).setAction_type(jsonObject.optString("action_type"));
                    songDetail.getMoreActionListArrayListForSongDetail().get(menuActionPosition).setActin_title(jsonObject.optString("actin_title"));
                }
                break;
            case 10:
                songDetail.getMoreActionListArrayListForSongDetail().get(menuActionPosition).setAction_type(jsonObject.optString("action_type"));
                songDetail.getMoreActionListArrayListForSongDetail().get(menuActionPosition).setActin_title(jsonObject.optString("actin_title"));
                break;
            case 11:
                songDetail.getMoreActionListArrayListForSongDetail().get(menuActionPosition).setAction_type(jsonObject.optString("action_type"));
                songDetail.getMoreActionListArrayListForSongDetail().get(menuActionPosition).setActin_title(jsonObject.optString("actin_title"));
                break;

            case 12:
                // Comment post or delete response (id 12). errorCode "0" clears the comment box
                // and reloads the comments. Any other code shows the server's errorMessage, or the
                // generic message when it is missing.
                if (jsonObject.optString("errorCode", "").equalsIgnoreCase("0")) {
                    etComment.setText("");
                    callingCommentApi(songDetail);
                } else {
                    String errorMessage = jsonObject.optString("errorMessage", getResources().getString(R.string.dialog_something_wentwrong));
                    Utility.showAlertDialog(this, errorMessage, null);
                }
                break;
            case 110:
                // Search response (id 110). The list is shown first and the empty view again only
                // when no results are cached.
                ll_empty.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);

                try {
                    if (jsonObject.has(searchKey)) {
                        try {
                            JSONArray array = jsonObject.getJSONArray(searchKey);
                            ArrayList<Object> arrayList = getListFromArray(jsonObject);

                            // A page shorter than the page size of 10 stops load-more. For
                            // example, 7 items clears loadingMore, and 0 items also leaves the
                            // empty view visible.
                            if (array.length() < Integer.parseInt("10")) {
                                loadingMore = false;
                                if (arrayList.size() == 0) {
                                    showErrorView(getString(R.string.no_data));
                                    ll_empty.setVisibility(View.VISIBLE);
                                }
                            }

                            if (id == 110) {
                                if (ModelManager.getInstance().getSingleComponentSearchDetail() == null) {
                                    ModelManager.getInstance().setSingleComponentSearchDetail("{}");
                                }
                                // Each response to a fresh search replaces the cached results,
                                // so the last keyword's results are shown alone. Only a load-more
                                // request clears the flag, and its pages append.
                                if (freshSearch) {
                                    ModelManager.getInstance().getSingleComponentSearchDetail().clearList();
                                }

                                // New items are appended after the clear, so a fresh search shows
                                // only its own page and load-more pages follow the earlier ones.
                                ModelManager.getInstance().getSingleComponentSearchDetail().addDataInCatList(arrayList);
                                searchList = ModelManager.getInstance().getSingleComponentSearchDetail().getSearchObjectList();

                                ll_empty.setVisibility((searchList.size() > 0) ? View.GONE : View.VISIBLE);
                                ((TextView) ll_empty.findViewById(R.id.txt_msg)).setText(jsonObject.optString("errorMessage"));
                                searchAdapter.updateData(searchList);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ll_empty.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Re-opens the load-more gate whether parsing succeeded or threw.
                checkedLoading = 1;
                break;

        }

    }

    /**
     * Parses the whole response into a new SingleComponentSearchDetail and returns its item list.
     * The cached detail in ModelManager is not touched.
     */
    private ArrayList<Object> getListFromArray(JSONObject jsonObject) {
        ArrayList<Object> arrayList = new ArrayList();
        SingleComponentSearchDetail singleComponentSearchDetail = new SingleComponentSearchDetail(jsonObject.toString());
        arrayList.add(singleComponentSearchDetail);
        return ((SingleComponentSearchDetail) arrayList.get(0)).getSearchObjectList();
    }

    /**
     * Broadcasts the post's new love_count and post_code for other listeners, then repaints the
     * count here. A count that does not parse as an integer only skips the repaint.
     */
    private void postLiked(String love_count, String post_code) {
        Intent mIntent = new Intent("spice.LIKED_POST");
        try {
            mIntent.putExtra("love_count", love_count);
            mIntent.putExtra("post_code", post_code);
            this.sendBroadcast(mIntent);
        } catch (Exception e) {

        }
        try {
            postLikedScrollingContainer(Integer.parseInt(love_count));
        } catch (Exception e) {
        }
    }

    /**
     * Marks the loaded detail as liked with the given count and shows a red heart on both like
     * icons. For example, love_count 12 makes the text "12 " followed by the loved string.
     */
    private void postLikedScrollingContainer(int love_count) {
        Drawable heart = ContextCompat.getDrawable(this, R.drawable.ic_love_18dp);
        heart = DrawableCompat.wrap(heart);
        if (songDetail != null)
            DrawableCompat.setTint(heart.mutate(), ContextCompat.getColor(this, R.color.red));
        else
            DrawableCompat.setTint(heart.mutate(), ContextCompat.getColor(this, R.color.background_moderate));

        songDetail.setLove_count("" + love_count);
        songDetail.setLiked("yes");

        image_like.setImageDrawable(heart);

        image_likes_in_big_container.setImageDrawable(heart);
        txt_love.setText(Integer.parseInt(songDetail.getLove_count()) + " " + this.getResources().getString(R.string.txt_loved));
    }



    /**
     * Any failed request reopens the load-more gate and shows the generic error toast, whatever
     * its id.
     */
    @Override
    public void onReqError(int id, VolleyError volleyError) {
        checkedLoading = 1;
        showToast(this.getResources().getString(R.string.dialog_something_wentwrong));
    }


    @Override

    public void onStartPlaying() {
        // Forwards the start to the row's listener, starts both ripple animations and hides the
        // loading spinner that playMusic(SongDetail) shows while a new track loads.
        if (playerViewListener != null)
            playerViewListener.onStartPlaying();
        if (content_formp3 == null)
            content_formp3 = (RippleBackground) findViewById(R.id.content_formp3);
        content_formp3.startRippleAnimation();

        if (content_formp4 == null)
            content_formp4 = (RippleBackground) findViewById(R.id.content_formp4);
        content_formp4.startRippleAnimation();

        SingleComponentSearchActivity.this.findViewById(R.id.progress_bar_player).setVisibility(View.GONE);

        // The slide icon shows pause while the track plays. The bottom bar icon is set the other
        // way round.
        ImageView playPauseIvSlide = ((ImageView) slidingLayout.findViewById(R.id.play_pause_icon_slide));
        playPauseIvSlide.setImageResource(android.R.drawable.ic_media_pause);

        ImageView playPauseIvBottom = ((ImageView) findViewById(R.id.play_pause_icon_bottom));
        playPauseIvBottom.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    public void onPauseMusic() {
        // Forwards the pause to the row's listener, swaps both play/pause icons back and stops any
        // ripple animation that is running.
        if (playerViewListener != null)
            playerViewListener.onPauseMusic();
        ImageView playPauseIvSlide = ((ImageView) slidingLayout.findViewById(R.id.play_pause_icon_slide));
        playPauseIvSlide.setImageResource(android.R.drawable.ic_media_play);

        ImageView playPauseIvBottom = ((ImageView) findViewById(R.id.play_pause_icon_bottom));
        playPauseIvBottom.setImageResource(android.R.drawable.ic_media_pause);

        if (content_formp4 != null) {
            if (content_formp4.isRippleAnimationRunning()) {
                content_formp4.stopRippleAnimation();
            }
        }
        if (content_formp3 != null) {
            if (content_formp3.isRippleAnimationRunning()) {
                content_formp3.stopRippleAnimation();
            }
        }
    }

    @Override
    public void onStopPlaying() {
    }

    /**
     * True when the player's loaded track has this row's player id, compared without regard to
     * case, whether or not it is playing at the moment.
     */
    public boolean isCurrentlyPlaying(MusicItemModel musicItemModel) {
        jcPlayerView.isVideoPlaying();
        JcAudio tempCurrentAudio = jcPlayerView.getCurrentAudio();
        if (tempCurrentAudio != null && tempCurrentAudio.getSong_post_id().equalsIgnoreCase(musicItemModel.getUniquePlayerId())) {
            return true;
        }


        return false;
    }

    /**
     * Pauses through the video or the audio path, depending on what the player reports is playing.
     * It does nothing when the player is idle.
     */
    public void pauseMusic() {
        if (jcPlayerView != null) {
            if (jcPlayerView.isPlaying()) {

                boolean isVideoPlaying = jcPlayerView.isVideoPlaying();
                if (isVideoPlaying) {
                    jcPlayerView.pauseVideo();
                } else
                    jcPlayerView.pauseAudio();
            }
        }
    }

    /**
     * Stores the row's listener so the next start or pause event is forwarded to it, then toggles
     * playback.
     */
    public void toggleFromAdapter(PlayerViewListener playerViewListener) {
        this.playerViewListener = playerViewListener;
        togglePlayPause();
    }

    /**
     * When playing, it pauses and brings a hidden panel back up expanded. Otherwise it continues
     * the loaded track and expands the panel through updateStatusSlidingLayout.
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
     * Plays an original song row. It expands the panel in audio mode, reloads the player only when
     * a different track is chosen, fills the titles, lyrics and thumbnails, and makes the button
     * open SingUnlockedActivity for this song.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void playMusic(MusicItemModel musicItemModel, PlayerViewListener playerViewListener, String listFromSearchFrag, int position) {
        this.musicModel = musicItemModel;
        this.playerViewListener = playerViewListener;
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

        fl_formp3.setVisibility(View.VISIBLE);
        rl_jcplayer.setVisibility(View.VISIBLE);
        fl_formp4.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable heart = ContextCompat.getDrawable(this, R.drawable.ic_love_18dp);
            heart = DrawableCompat.wrap(heart);
            DrawableCompat.setTint(heart.mutate(), ContextCompat.getColor(this, R.color.text_moderate));
            image_like.setImageDrawable(heart);
            image_like.setVisibility(View.GONE);
            image_likes_in_big_container.setImageDrawable(heart);
        }

        if (jcAudios == null) {
            jcAudios = new ArrayList<>();
        }

        // Rebuild the playlist only when a different track is selected
        JcAudio tempCurrentAudio = jcPlayerView.getCurrentAudio();
        // Keeping the loaded track when the ids match lets a second tap on the same row leave
        // playback running instead of restarting it.
        if (tempCurrentAudio == null || !tempCurrentAudio.getSong_post_id().equalsIgnoreCase(musicItemModel.getUniquePlayerId())) {
            if (jcPlayerView != null) {
                jcPlayerView.pause();
                for (JcAudio tempJcAudio : jcAudios) {
                    jcPlayerView.removeAudio(tempJcAudio);
                }
            }
            jcAudios.clear();
            // The playlist holds just this track, keyed by the row's player id so that
            // isCurrentlyPlaying and isPlayerPlaying can recognise it.
            jcAudios.add(JcAudio.createFromURL(musicItemModel.getSong_name(), musicItemModel.getUrl_play(), false, musicItemModel.getUrl_thumbnail(), musicItemModel.getUniquePlayerId()));
            if (jcPlayerView != null)
                jcPlayerView.initPlaylist(jcAudios, player_slider_layout);
        }

        ((TextView) findViewById(R.id.tv_song_title_bottom)).setText(Utility.isNotNULL(musicItemModel.getSong_name()) ? musicItemModel.getSong_name() : "");
        ((TextView) findViewById(R.id.tv_artist_name_bottom)).setText(Utility.isNotNULL(musicItemModel.getSinger_name()) ? musicItemModel.getSinger_name() : "");
        ((TextView) findViewById(R.id.feed_single_users)).setText(Utility.isNotNULL(musicItemModel.getSinger_name()) ? musicItemModel.getSinger_name() : "");
        VolleyImageLoader volleyImageLoader = VolleyImageLoader.getInstance(this);
        ImageLoader imageLoader = volleyImageLoader.getImageLoader();

        // Volley's ImageLoader puts the profile placeholder in each image view until the thumbnail
        // loads, and the alert icon if loading fails.
        imageLoader.get(musicItemModel.getUrl_thumbnail(),
                ImageLoader.getImageListener((CircularImageViewNonNetwork) duet_singer_user_mp3_container.findViewById(R.id.user_1_formp4), R.drawable.bkg_profile,
                        android.R.drawable.ic_dialog_alert));

        song_content_formp3.setText(Utility.isNotNULL(musicItemModel.getLyrics()) ? musicItemModel.getLyrics() : "");
        imageLoader.get(musicItemModel.getUrl_thumbnail(),
                ImageLoader.getImageListener(thumbnail_formp3_bg, R.drawable.bkg_profile,
                        android.R.drawable.ic_dialog_alert));
        imageLoader.get(musicItemModel.getUrl_thumbnail(),
                ImageLoader.getImageListener(zoomout_image_formp3, R.drawable.bkg_profile,
                        android.R.drawable.ic_dialog_alert));

        thumbnail_formp3_bg.setAlpha(0.8f);

        if (Utility.isNotNULL(musicItemModel.getUrl_thumbnail()))
            Utility.image_download(this, (ImageView) slidingLayout.findViewById(R.id.img_icon_play), musicItemModel.getUrl_thumbnail(), true);

        // The button stops audio that is playing, logs a sing event and opens the recording screen
        // with musicModel. The log is inside a try, so a failure there does not stop the
        // navigation.
        btn_follow_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (jcPlayerView != null) {
                    if (jcPlayerView.isPlaying()) {
                        jcPlayerView.pauseAudio();
                        jcPlayerView.kill();
                    }
                }

                try {
                    HashMap<String, String> data1 = Utility.getDefaultMsIsdnData(SingleComponentSearchActivity.this);
                    data1.put("fragment", "search");
                    data1.put("Song_Action", "sing");
                    data1.put("song_name", musicModel.getSong_name());
                    data1.put("Song_Type", "Original");
                    Utility.logAnswerEvent("Search_Song_Detail", data1);
                } catch (Exception e) {
                }

                Intent intent = new Intent(SingleComponentSearchActivity.this, SingUnlockedActivity.class);
                intent.putExtra("fromActivity", "search");
                intent.putExtra("musicData", musicModel);
                startActivity(intent);

            }
        });
    }


    /**
     * Starts playing a post row. It only remembers the row and its player id and requests the post
     * detail (id 107); the response calls playMusic(SongDetail). Without a network nothing is
     * requested, and only the time label and the like icon change.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void playMusic(MusicItemModelPost musicItemModelPost, PlayerViewListener playerViewListener, String listFromSearchFrag, int position) {
        this.playerViewListener = playerViewListener;
        this.musicItemModelPost = musicItemModelPost;

        HashMap<String, String> data = Utility.getDefaultMsIsdnData(this);
        data.put("post_code", musicItemModelPost.getPost_code());
        playerIdMap.put(musicItemModelPost.getPost_code(), musicItemModelPost.getUniquePlayerId());
        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(107, "post_detail", this, data, RequestDataManager.getDefaultHeaderData(this));
        }
        // Shows how long ago the post was inserted, with "0 sec" when the delay text comes back
        // empty.
        if (txt_play_song_before_time != null && Utility.isNotNULL(musicItemModelPost.getInserted_date()))
            txt_play_song_before_time.setText((Utility.isNotNULL(Utility.getTimeCounterDelay(this, musicItemModelPost.getInserted_date())) ? "" + Utility.getTimeCounterDelay(this, musicItemModelPost.getInserted_date()) : "0 sec") + " " + getResources().getString(R.string.txt_ago));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable heart = ContextCompat.getDrawable(this, R.drawable.ic_love_18dp);
            heart = DrawableCompat.wrap(heart);
            DrawableCompat.setTint(heart.mutate(), ContextCompat.getColor(this, R.color.text_moderate));
            image_like.setImageDrawable(heart);
        }
        // Tapping the small heart sends a like for this row's post (id 106), whatever its current
        // liked state.
        image_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> data = Utility.getDefaultMsIsdnData(SingleComponentSearchActivity.this);
                data.put("post_code", musicItemModelPost.getPost_code());
                data.put("like", "true");


                VolleyManager.makePostReq(106, "post_like", SingleComponentSearchActivity.this, data, RequestDataManager.getDefaultHeaderData(SingleComponentSearchActivity.this));

            }
        });
    }


    /**
     * Fills the panel from a fetched post detail. The player is reloaded only for a different
     * track, and the singer area is laid out for a solo post, a duet waiting for a partner
     * ("initiate") or a finished duet. The whole body is in a try, so an exception skips the rest
     * of the setup.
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
                Drawable heart = ContextCompat.getDrawable(this, R.drawable.ic_love_18dp);
                heart = DrawableCompat.wrap(heart);
                // The heart is red only when liked is "yes", compared without regard to case. Any
                // other value, including null, gives the neutral tint.
                DrawableCompat.setTint(heart.mutate(), ContextCompat.getColor(this, "yes".equalsIgnoreCase(songDetail.getLiked()) ? R.color.red : R.color.text_moderate));
                image_like.setImageDrawable(heart);
                image_likes_in_big_container.setImageDrawable(heart);

                Drawable commnet = ContextCompat.getDrawable(this, R.drawable.icn_comment);
                commnet = DrawableCompat.wrap(commnet);
                DrawableCompat.setTint(commnet.mutate(), ContextCompat.getColor(this, R.color.text_moderate));
                image_comment_in_big_container.setImageDrawable(commnet);
            }

            if (jcAudios == null) {
                jcAudios = new ArrayList<>();
            }
            // The detail view is refreshed only when a different track is selected
            JcAudio tempCurrentAudio = jcPlayerView.getCurrentAudio();
            if (tempCurrentAudio == null || !tempCurrentAudio.getSong_post_id().equalsIgnoreCase(songDetail.getUniquePlayerId())) {
                // The spinner shows while the new track loads. onStartPlaying hides it.
                SingleComponentSearchActivity.this.findViewById(R.id.progress_bar_player).setVisibility(View.VISIBLE);
                if (jcPlayerView != null) {
                    jcPlayerView.pause();
                    for (JcAudio tempJcAudio : jcAudios) {
                        jcPlayerView.removeAudio(tempJcAudio);
                    }
                }
                jcAudios.clear();
                jcAudios.add(JcAudio.createFromURL(songDetail.getSong_name(), songDetail.getUrl_play(), songDetail.getVideo_available(), songDetail.getUrl_thumbnail(), songDetail.getUniquePlayerId()));
                // A post with video shows the video surface and hides the ripple and the blurred
                // thumbnail. An audio post does the reverse.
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
                    if (player_slider_layout_feed != null)
                        player_slider_layout_feed.setVisibility(View.GONE);
                    jcPlayerView.initPlaylist(jcAudios, player_slider_layout);
                }

                ((TextView) findViewById(R.id.tv_song_title_bottom)).setText(songDetail.getSong_name());
                VolleyImageLoader.getInstance(this).getImageLoader();

                if (Utility.isNotNULL(songDetail.getUrl_thumbnail()))
                    Utility.image_download(this, (ImageView) slidingLayout.findViewById(R.id.img_icon_play), songDetail.getUrl_thumbnail(), true);

                // A solo post shows its single singer with a follow label that is routed to
                // onClick. A missing singer is caught and leaves those views as they were.
                if (songDetail.getPost_type().equalsIgnoreCase("SOLO")) {
                    btn_follow_user.setText(getResources().getString(R.string.btn_sing));
                    duet_singer_user_plus_container.setVisibility(View.VISIBLE);
                    ll_user1_img.setVisibility(View.GONE);
                    ll_user2_img.setVisibility(View.GONE);
                    plus.setVisibility(View.VISIBLE);
                    is_follow.setVisibility(View.VISIBLE);
                    try {
                        plus.setText(((FeedUser) songDetail.getSingers().get(0)).getUserName());
                        is_follow.setText(( ((FeedUser) songDetail.getSingers().get(0)).getIs_following() ? getString(R.string.txt_following) : getString(R.string.txt_follow)).toUpperCase());
                        Utility.updateProfileIcon(this, duet_singer_user_plus_container, ((FeedUser) songDetail.getSingers().get(0)).getProfileThumb(), ((FeedUser) songDetail.getSingers().get(0)).isPro());
                        ((TextView) findViewById(R.id.tv_artist_name_bottom)).setText("" + ((FeedUser) songDetail.getSingers().get(0)).getUserName());
                        ((TextView) findViewById(R.id.feed_single_users)).setText("" + ((FeedUser) songDetail.getSingers().get(0)).getUserName());

                        duet_singer_user_plus_container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                jcPlayerView.pause();
                                jcPlayerView.kill();
                                if (playerViewListener != null)
                                    playerViewListener.onStopPlaying();

                                pauseMusic();

                                Intent intent = new Intent(SingleComponentSearchActivity.this, OtherUserInfoActivity.class);
                                intent.putExtra("otherusermsisdn",
                                        ((FeedUser) songDetail.getSingers().get(0)).getMsisdn());
                                startActivity(intent);
                            }
                        });

                    } catch (Exception e) {
                    }
                    is_follow.setOnClickListener(this);
                } else {

                    duet_singer_user_plus_container.setVisibility(View.GONE);
                    ll_user1_img.setVisibility(View.VISIBLE);
                    ll_user2_img.setVisibility(View.VISIBLE);
                    plus.setVisibility(View.VISIBLE);
                    plus.setText("+");
                    is_follow.setVisibility(View.GONE);

                    // An initiated duet has one singer so far. part_sung "1" puts that singer in
                    // the first slot and labels the second slot as part 2. Any other value uses
                    // the second slot and labels the first as part 1.
                    if (songDetail.getDuet_type().equalsIgnoreCase("initiate")) {
                        btn_follow_user.setText(getResources().getString(R.string.btn_join));


                        try {
                            ((TextView) findViewById(R.id.tv_artist_name_bottom)).setText("" + ((FeedUser) songDetail.getSingers().get(0)).getUserName());

                            if (((FeedUser) songDetail.getSingers().get(0)).getPart_sung().equalsIgnoreCase("1")) {

                                Utility.updateProfileIcon(this, duet_singer_user_1_container, ((FeedUser) songDetail.getSingers().get(0)).getProfileThumb(), ((FeedUser) songDetail.getSingers().get(0)).isPro());
                                ((TextView) findViewById(R.id.txt_singer_name_first)).setText("" + ((FeedUser) songDetail.getSingers().get(0)).getUserName());
                                ((TextView) findViewById(R.id.txt_singer_name_second)).setText("" + getResources().getString(R.string.txt_part2));

                                duet_singer_user_1_container.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        jcPlayerView.pause();
                                        jcPlayerView.kill();
                                        if (playerViewListener != null)
                                            playerViewListener.onStopPlaying();

                                        pauseMusic();

                                        Intent intent = new Intent(SingleComponentSearchActivity.this, OtherUserInfoActivity.class);
                                        intent.putExtra("otherusermsisdn",
                                                ((FeedUser) songDetail.getSingers().get(0)).getMsisdn());
                                        startActivity(intent);
                                    }
                                });
                            } else {

                                Utility.updateProfileIcon(this, duet_singer_user_2_container, ((FeedUser) songDetail.getSingers().get(0)).getProfileThumb(), ((FeedUser) songDetail.getSingers().get(0)).isPro());
                                ((TextView) findViewById(R.id.txt_singer_name_second)).setText("" + ((FeedUser) songDetail.getSingers().get(0)).getUserName());
                                ((TextView) findViewById(R.id.txt_singer_name_first)).setText("" + getResources().getString(R.string.txt_part1));
                                duet_singer_user_2_container.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        jcPlayerView.pause();
                                        jcPlayerView.kill();
                                        if (playerViewListener != null)
                                            playerViewListener.onStopPlaying();

                                        pauseMusic();

                                        Intent intent = new Intent(SingleComponentSearchActivity.this, OtherUserInfoActivity.class);
                                        intent.putExtra("otherusermsisdn",
                                                ((FeedUser) songDetail.getSingers().get(0)).getMsisdn());
                                        startActivity(intent);
                                    }
                                });

                            }
                        } catch (Exception e) {
                        }

                    } else {

                        // A finished duet shows both singers, from entries 0 and 1 of the singer
                        // list. If the second entry is missing, the exception skips the rest of
                        // this block.
                        btn_follow_user.setText("SING");

                        try {
                            Utility.updateProfileIcon(this, duet_singer_user_1_container, ((FeedUser) songDetail.getSingers().get(0)).getProfileThumb(), ((FeedUser) songDetail.getSingers().get(0)).isPro());
                            Utility.updateProfileIcon(this, duet_singer_user_2_container, ((FeedUser) songDetail.getSingers().get(1)).getProfileThumb(), ((FeedUser) songDetail.getSingers().get(1)).isPro());
                            ((TextView) findViewById(R.id.tv_artist_name_bottom)).setText("" + ((FeedUser) songDetail.getSingers().get(0)).getUserName());
                            ((TextView) findViewById(R.id.txt_singer_name_first)).setText("" + ((FeedUser) songDetail.getSingers().get(0)).getUserName());
                            ((TextView) findViewById(R.id.txt_singer_name_second)).setText("" + ((FeedUser) songDetail.getSingers().get(1)).getUserName());

                            duet_singer_user_2_container.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    jcPlayerView.pause();
                                    jcPlayerView.kill();
                                    if (playerViewListener != null)
                                        playerViewListener.onStopPlaying();

                                    pauseMusic();

                                    Intent intent = new Intent(SingleComponentSearchActivity.this, OtherUserInfoActivity.class);
                                    intent.putExtra("otherusermsisdn",
                                            ((FeedUser) songDetail.getSingers().get(0)).getMsisdn());
                                    startActivity(intent);
                                }
                            });
                            duet_singer_user_1_container.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    jcPlayerView.pause();
                                    jcPlayerView.kill();
                                    if (playerViewListener != null)
                                        playerViewListener.onStopPlaying();

                                    pauseMusic();

                                    Intent intent = new Intent(SingleComponentSearchActivity.this, OtherUserInfoActivity.class);
                                    intent.putExtra("otherusermsisdn",
                                            ((FeedUser) songDetail.getSingers().get(1)).getMsisdn());
                                    startActivity(intent);
                                }
                            });
                        } catch (Exception e) {
                        }


                    }
                }
                // The post title line is hidden when the title is empty.
                txt_join_people_name.setVisibility(Utility.isNotNULL(songDetail.getPost_title()) ? View.VISIBLE : View.GONE);
                txt_join_people_name.setText(songDetail.getPost_title());
                txt_num_user_play_andago.setText(songDetail.getPlays_count() + " " + this.getResources().getString(R.string.txt_plays));
                txt_love.setText(songDetail.getLove_count() + " " + this.getResources().getString(R.string.txt_loved));
                // A null or "NA" score shows 0.00. Otherwise the score is parsed and rounded to
                // two places, for example "3.456" becomes "3.46". Text that does not parse throws,
                // and the outer catch skips the remaining setup.
                if (songDetail.getPost_score() == null || songDetail.getPost_score().equalsIgnoreCase("NA"))
                    txt_comment.setText(String.format("%1$.2f", Float.parseFloat("0.0")) + " " + this.getResources().getString(R.string.score));
                else
                    txt_comment.setText(String.format("%1$.2f", Float.parseFloat(songDetail.getPost_score())) + " " + this.getResources().getString(R.string.score));


                textview_commentcount.setText(songDetail.getComments_counts());

                image_more_in_big_container.setOnClickListener(this);
                image_share_in_big_container.setOnClickListener(this);
                image_comment_in_big_container.setOnClickListener(this);
                image_likes_in_big_container.setOnClickListener(this);

                ImageLoader imageLoader = VolleyImageLoader.getInstance(this).getImageLoader();
                // Both the round image and the blurred background get the thumbnail only once a
                // bitmap arrives. A failed load leaves their previous images.
                imageLoader.get(songDetail.getUrl_thumbnail(), new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        if (response.getBitmap() != null) {
                            zoomout_image_formp4.setImageBitmap(response.getBitmap());
                            thumbnail_formp4_bg.setImageBitmap(response.getBitmap());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                thumbnail_formp4_bg.setAlpha(0.8f);
            }
        }catch (Exception e){

        }
    }

    /**
     * Registers the like and play count receivers the first time only. Later resumes return early,
     * and onDestroy unregisters both.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Receivers are created and registered on the first resume, so that each broadcast
        // reaches them once, and released at destroy. A registration that throws is ignored.
        if (likeCountReceiver != null)
            return;
        likeCountReceiver = new LikeCountReceiver(this);
        IntentFilter intentForLike = new IntentFilter();
        intentForLike.addAction("spice.LIKED_POST");
        try {
            registerReceiver(likeCountReceiver, intentForLike);
        } catch (Exception e) {
        }

        if (playCountReciver == null) {
            playCountReciver = new PlayCountReciver(this);

        }
        IntentFilter intentForPlayCount = new IntentFilter();
        intentForPlayCount.addAction("spice.PLAYED_POST");
        try {
            registerReceiver(playCountReciver, intentForPlayCount);
        } catch (Exception e) {
        }
    }




    @Override
    public void onPlayCountUp(String plays_count, String post_code) {

    }

    /**
     * Broadcasts a new play count for a post, then shows it in the panel. A count that does not
     * parse as an integer only skips the display.
     */
    public void postPlayCount(String plays_count, String post_code) {
        Intent mIntent = new Intent("spice.PLAYED_POST");
        try {
            mIntent.putExtra("plays_count", plays_count);
            mIntent.putExtra("post_code", post_code);
            this.sendBroadcast(mIntent);
        } catch (Exception e) {

        }
        try {
            postPlayCountScrollingContainer(Integer.parseInt(plays_count));
        } catch (Exception e) {
        }
    }


    /**
     * Stores the count on the loaded detail and shows it followed by the plays string.
     */
    private void postPlayCountScrollingContainer(int plays_count) {

        songDetail.setPlays_count("" + plays_count);

        txt_num_user_play_andago.setText(songDetail.getPlays_count() + " " + this.getResources().getString(R.string.txt_plays));
    }


    public boolean isPlayerPlaying(MusicItemModel musicItemModel) {
        fl_formp3.setVisibility(View.VISIBLE);
        fl_formp4.setVisibility(View.GONE);
        // False when no track is loaded or when another row's track is loaded. Otherwise the
        // player's own isPlaying decides.
        boolean isPlaying = jcPlayerView.getCurrentAudio() == null || !jcPlayerView.getCurrentAudio().getSong_post_id().equalsIgnoreCase(musicItemModel.getUniquePlayerId()) ? false : jcPlayerView.isPlaying();
        return isPlaying;
    }

    /**
     * Routes clicks from the panel's action icons, the slide play/pause icon, the sing button and
     * the follow label.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_comment_in_big_container: {


                Intent intent = new Intent(SingleComponentSearchActivity.this, CommentFeedActivity.class);
                Bundle bundle = new Bundle();
                // Opens the comment screen with the loaded detail. It does nothing before a detail
                // has been fetched.
                if (songDetail != null) {
                    bundle.putSerializable("MUSIC_MODELS", songDetail);
                    bundle.putInt("FEED_POS", 1);
                    bundle.putBoolean("IS_FROM_FEED", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_up_trans, R.anim.slide_down_trans);
                }
                break;
            }
            case R.id.image_likes_in_big_container: {
                HashMap<String, String> data = Utility.getDefaultMsIsdnData(this);
                if (songDetail != null)
                    data.put("post_code", songDetail.getPost_code());
                data.put("like", "true");
                // A like is sent only when the detail's liked value is "no", so tapping an already
                // liked post sends nothing. The like event is logged only after the request has
                // been sent.
                if (songDetail.getLiked().equalsIgnoreCase("no")) {
                    if (NetworkChecking.isNetworkAvailable(this)) {
                        VolleyManager.makePostReq(106, "post_like", this, data, RequestDataManager.getDefaultHeaderData(this));

                        HashMap<String, String> data1 = Utility.getDefaultMsIsdnData(this);
                        data1.put("fragment", "search");
                        data1.put("post_code", songDetail.getPost_code());
                        Utility.logAnswerEvent("Search_Liked", data1);

                    }

                }
                break;
            }
            case R.id.image_more_in_big_container:
                showMenu(songDetail);
                break;
            case R.id.image_share_in_big_container:

                // Shares the loaded detail's link, or the last post row's link when no detail has
                // been fetched yet.
                if (songDetail != null) {
                    Utility.shareSongLink(this, songDetail.getShared_post());
                } else if (musicItemModelPost != null) {
                    Utility.shareSongLink(this, musicItemModelPost.getShared_post());
                }
                break;
            case R.id.play_pause_icon_slide:
                togglePlayPause();
                break;
            case R.id.sing_image:
                recordSong();
                break;
            case R.id.is_follow:
                if (songDetail != null) {
                    // Unfollowing goes through a confirmation dialog, where tapping the user name
                    // sends the request. Following sends it straight away.
                    if (((FeedUser) songDetail.getSingers().get(0)).isFollowed()) {
                        final Dialog dialog = new Dialog(this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        dialog.setContentView(R.layout.unfollowlayout);
                        dialog.setCancelable(true);
                        ((TextView) dialog.findViewById(R.id.dialog_user)).setText(((FeedUser) songDetail.getSingers().get(0)).getUserName());
                        dialog.findViewById(R.id.dialog_user)
                                .setOnClickListener(new View.OnClickListener() {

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
     * Sends the opposite of the first singer's current follow flag. A followed singer gives
     * follow_flag "false", and the id 102 response stores the server's answer.
     */
    private void hitIsFollowApi() {

        HashMap<String, String> data = new HashMap<String, String>();
        data.put("msisdn", StoreManager.getInstance(this).getPrefByKey("USER_MODEL_KEY_DATA"));
        data.put("to_follow_user_msisdn", ((FeedUser) songDetail.getSingers().get(0)).getMsisdn());
        data.put("follow_flag", !((FeedUser) songDetail.getSingers().get(0)).isFollowed() + "");
        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(102, "follow_user", this, data, RequestDataManager.getDefaultHeaderData(this));
        }

    }

    /**
     * Stops audio that is playing, logs a sing event, and opens the recording screen with the last
     * original song passed to playMusic.
     */
    private void recordSong() {
        if (jcPlayerView != null) {
            if (jcPlayerView.isPlaying()) {
                jcPlayerView.pauseAudio();
                jcPlayerView.kill();
            }
        }
        try {
            HashMap<String, String> data1 = Utility.getDefaultMsIsdnData(SingleComponentSearchActivity.this);
            data1.put("fragment", "search");
            data1.put("Song_Action", "sing");
            data1.put("song_name", musicModel.getSong_name());
            data1.put("Song_Type", "Original");
            Utility.logAnswerEvent("Search_Song_Detail", data1);
        } catch (Exception e) {
        }
        Intent intent = new Intent(SingleComponentSearchActivity.this, SingUnlockedActivity.class);
        intent.putExtra("fromActivity", "search");
        intent.putExtra("musicData", musicModel);
        startActivity(intent);
    }


    /**
     * Builds the more-actions popup from the detail's action list. Each entry becomes a text row
     * tagged with its title, and a click matches that title to send a favorite, bookmark or song
     * info request before the popup is dismissed.
     */
    private void showMenu(final SongDetail songDetail) {
        View popupView =
                LayoutInflater.from(this).inflate(R.layout.popup_window_blank_layout, null, false);
        final LinearLayout container = (LinearLayout) popupView.findViewById(R.id.container);
        if (popupWindowCompat == null) {
            popupWindowCompat = new PopupWindow();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            popupWindowCompat.setElevation(5.0f);
        // New content is inflated on each call, so rows from an earlier opening are not carried
        // over even though the window is reused.
        popupWindowCompat.setContentView(popupView);
        // Closes the popup window when touch outside.
        popupWindowCompat.setOutsideTouchable(true);
        popupWindowCompat.setFocusable(false);

        // Removes default background.
        popupWindowCompat.setBackgroundDrawable(new ColorDrawable(0));

        // PopupWindow.setWidth takes pixels, so the menu is 550 pixels wide on every screen
        // density.
        popupWindowCompat.setWidth(550);

        final HashMap<String, String> data1 = Utility.getDefaultMsIsdnData(this);
        data1.put("fragment", "search");
        data1.put("post_code", songDetail.getPost_code());

        // Edit and Delete entries are added but hidden. Every other action type shows its title.
        for (MoreActionList.MoreAction item : songDetail.getMoreActionListArrayListForSongDetail()) {
            TextView tView = (TextView) LayoutInflater.from(this).inflate(R.layout.popup_item_view, container, false);
            tView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (item.getAction_type().equalsIgnoreCase("Favorite")) {
                tView.setText(item.getActin_title());
            } else if (item.getAction_type().equalsIgnoreCase("Bookmark Invite")) {
                tView.setText(item.getActin_title());
            } else if (item.getAction_type().equalsIgnoreCase("Unbookmark Invite")) {
                tView.setText(item.getActin_title());
            } else if (item.getAction_type().equalsIgnoreCase("Unfavorite")) {
                tView.setText(item.getActin_title());
            } else if (item.getAction_type().equalsIgnoreCase("Edit")) {
                tView.setVisibility(View.GONE);
            } else if (item.getAction_type().equalsIgnoreCase("Delete")) {
                tView.setVisibility(View.GONE);
            } else {
                tView.setText(item.getActin_title());
            }


            if (item.getAction_type() != "Delete" || item.getAction_type() != "Edit") {
                tView.setTag(item.getActin_title());
            }

            container.addView(tView);


            tView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {

                    HashMap<String, String> data = Utility.getDefaultMsIsdnData(SingleComponentSearchActivity.this);
                    // Clicks are matched on the tag, which is the entry's title, while the loop
                    // above sorted the entries by action type.
                    String menuItemTitle = clickedView.getTag().toString();
                    if (menuItemTitle.equalsIgnoreCase("Bookmark Invite")) {
                        // Bookmark actions update menu entry 1 and favorite actions entry 0 when
                        // their responses arrive, so the action list is expected to keep that
                        // order.
                        menuActionPosition = 1;
                        data.put("post_code", songDetail.getPost_code());
                        data.put("bookmark", true + "");

                        if (NetworkChecking.isNetworkAvailable(SingleComponentSearchActivity.this)) {
                            VolleyManager.makePostReq(10, "post_bookmark", SingleComponentSearchActivity.this, data, true, SingleComponentSearchActivity.this);
                            data1.put("Bookmark Invite", "Bookmark Invite");
                            Utility.logAnswerEvent("Menu_Action", data1);
                        }
                    }
                    if (menuItemTitle.equalsIgnoreCase("Unbookmark Invite")) {
                        menuActionPosition = 1;
                        data.put("post_code", songDetail.getPost_code());
                        data.put("bookmark", false + "");

                        if (NetworkChecking.isNetworkAvailable(SingleComponentSearchActivity.this)) {
                            VolleyManager.makePostReq(11, "post_bookmark", SingleComponentSearchActivity.this, data, true, SingleComponentSearchActivity.this);
                            data1.put("Action_Un_BookMark", "Action_Un_BookMark");
                            Utility.logAnswerEvent("Menu_Action", data1);
                        }
                    }
                    if (menuItemTitle.equalsIgnoreCase("Favorite")) {
                        menuActionPosition = 0;
                        data.put("post_code", songDetail.getPost_code());
                        data.put("favorite", true + "");

                        if (NetworkChecking.isNetworkAvailable(SingleComponentSearchActivity.this)) {
                            VolleyManager.makePostReq(8, "post_favorite", SingleComponentSearchActivity.this, data, true, SingleComponentSearchActivity.this);
                            data1.put("Favorite", "Favorite");
                            Utility.logAnswerEvent("Menu_Action", data1);
                        }

                    }
                    if (menuItemTitle.equalsIgnoreCase("Unfavorite")) {
                        menuActionPosition = 0;
                        data.put("post_code", songDetail.getPost_code());
                        data.put("favorite", false + "");

                        if (NetworkChecking.isNetworkAvailable(SingleComponentSearchActivity.this)) {
                            VolleyManager.makePostReq(9, "post_favorite", SingleComponentSearchActivity.this, data, true, SingleComponentSearchActivity.this);
                            data1.put("Unfavorite", "Unfavorite");
                            Utility.logAnswerEvent("Menu_Action", data1);
                        }
                    }
                    if (menuItemTitle.equalsIgnoreCase("Song Info")) {
                        data.put("song_code", songDetail.getSong_code());
                        // Stores the player id under song_code for the id 108 response, which uses
                        // it to decide whether to stop playback before opening song info.
                        playerIdMap.put(songDetail.getSong_code(), songDetail.getUniquePlayerId());

                        if (NetworkChecking.isNetworkAvailable(SingleComponentSearchActivity.this)) {
                            VolleyManager.makePostReq(108, "songlist/song_details", SingleComponentSearchActivity.this, data, true, SingleComponentSearchActivity.this);
                        }
                    }
                    if (menuItemTitle.equalsIgnoreCase("Cancel")) {
                        SingleComponentSearchActivity.this.popupWindowCompat.dismiss();
                    }
                    if (menuItemTitle.equalsIgnoreCase("Edit")) {

                    } else if (menuItemTitle.equalsIgnoreCase("Delete")) {
                    }

                    // Dismisses after every handled click, including Cancel, which has already
                    // dismissed it.
                    if (popupWindowCompat.isShowing())
                        popupWindowCompat.dismiss();

                }
            });
        }
        popupWindowCompat.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindowCompat.showAsDropDown(image_more_in_big_container);


    }

    /**
     * Back first collapses an expanded or anchored panel. From collapsed it stops audio, removes
     * the notification, hides the panel and finishes. From any other state it finishes straight
     * away.
     */
    @Override
    public void onBackPressed() {
        if (slidingLayout != null && (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            if (jcPlayerView.isPlaying()) {
                jcPlayerView.pause();
                jcPlayerView.kill();
            }
            if (jcNotificationPlayer != null)
                jcNotificationPlayer.cancelNotification();
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            ((SwipeLayout) findViewById(R.id.swipe)).setShowMode(SwipeLayout.ShowMode.LayDown);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Asks the server to delete a comment (id 12). The post_code goes with it only when a detail
     * is loaded, and the response reloads the comment list.
     */
    @Override
    public void deleteComment(CommentModel commentModel) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("comment_id", commentModel.getCommentId());
        if (songDetail != null)
            data.put("post_code", songDetail.getPost_code());
        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(12,
                    "delete_comment", this, data, true,
                    this);

        }
    }

    /**
     * True when the player's loaded track carries this post row's player id, whether playing or
     * paused.
     */
    public boolean isCurrentlyPlaying(MusicItemModelPost musicItemModelPost) {


        JcAudio tempCurrentAudio = jcPlayerView.getCurrentAudio();
        if (tempCurrentAudio != null && tempCurrentAudio.getSong_post_id().equalsIgnoreCase(musicItemModelPost.getUniquePlayerId())) {
            return true;
        }
        return false;
    }

    /**
     * Behaves like the one-argument overload: it stores the listener and toggles playback.
     */
    public void toggleFromAdapter(PlayerViewListener playerViewListener, String uniqueId) {
        this.playerViewListener = playerViewListener;
        togglePlayPause();
    }

    /**
     * True only when this post row's track is loaded and the player reports that it is playing.
     */
    public boolean isPlayerPlaying(MusicItemModelPost musicItemModelPost) {
        fl_formp3.setVisibility(View.GONE);
        fl_formp4.setVisibility(View.VISIBLE);
        JcAudio tempCurrentAudio = jcPlayerView.getCurrentAudio();
        if (tempCurrentAudio != null && tempCurrentAudio.getSong_post_id().equalsIgnoreCase(musicItemModelPost.getUniquePlayerId())) {
            return jcPlayerView.isPlaying();
        }
        return false;
    }

    /**
     * Applies a broadcast like count to the matching post in the cached search results and redraws
     * the list. It does nothing before the first search has created the cache.
     */
    @Override
    public void onLikeCountUp(String likeCount, String postCode) {

        // The like count is updated in this screen's search detail, and the adapter is refreshed
        // from that list.
        if (ModelManager.getInstance().getSingleComponentSearchDetail() != null) {
            ModelManager.getInstance().getSingleComponentSearchDetail().updatePostLikeCount(postCode, likeCount);
            searchAdapter.updateData(ModelManager.getInstance().getSingleComponentSearchDetail().getSearchObjectList());
        }
    }

    /********************
     * popup window for add comment
     *****************/
    private void showPopup(final View anchorView) {
        if (popWindow == null) {
            LayoutInflater layoutInflater = getLayoutInflater();
            view = layoutInflater.inflate(R.layout.edit_text_dialog, null);
            popWindow = new PopupWindow(
                    view,
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.input_popup_height),
                    true // Expand popup view
            );


        }
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A background is set so that outside touches can dismiss the window on older platform
        // versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        if (Utility.isNotNULL(ModelManager.getInstance().getUserModel().getUserProfilePhoto()))
            Utility.updateProfileIcon(this, (FrameLayout) view.findViewById(R.id.fl_comment_profile_img), ModelManager.getInstance().getUserModel().getUserProfilePhoto(), false);

        final EditText et_dialog_comment = (EditText) view.findViewById(R.id.et_dialog_comment);

        et_dialog_comment.setHint(Html.fromHtml(getResources().getString(R.string.dialog_comment)));
        Handler handler = new Handler();
        // The keyboard opens after a 100 ms delay, once the popup has been shown, so the edit
        // field can take focus.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (et_dialog_comment != null)
                    Utility.showKeyboard(SingleComponentSearchActivity.this, et_dialog_comment);

            }
        }, 100);
        ((TextView) view.findViewById(R.id.tv_dialog_user)).setText((getResources().getString(R.string.dialog_comment_user_name) + " " + ModelManager.getInstance().getUserModel().getUserName()));
        ((Button) view.
                findViewById(R.id.dialog_send)).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Blank input is ignored. Otherwise the trimmed text is copied to
                        // etComment first, because doComment reads the comment from there.
                        if (!et_dialog_comment.getText().toString().trim().equals("")) {

                            etComment.setText(et_dialog_comment.getText().toString().trim());
                            et_dialog_comment.setText("");
                            doComment();
                            Utility.hideKeyboard(SingleComponentSearchActivity.this);
                            popWindow.dismiss();
                        }
                    }
                });
        et_dialog_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                // The keyboard send action follows the same path but leaves the typed text in the
                // popup field.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    handled = true;
                    Utility.hideKeyboard(SingleComponentSearchActivity.this);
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
     * Posts the text in etComment as a comment on the loaded post. It shares request id 12 with
     * deletion, so both responses reload the comment list.
     */
    private void doComment() {
        HashMap<String, String> data = Utility.getDefaultMsIsdnData(this);
        if (songDetail != null)
            data.put("post_code", songDetail.getPost_code());
        data.put("comment", etComment.getText().toString());
        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(12,
                    "post_comment", this, data,
                    true,
                    this);
        }

    }

    /**
     * Requests the post's comments (id 105). The response replaces the list and the comment count.
     */
    private void callingCommentApi(SongDetail modelObject) {
        HashMap<String, String> data = new HashMap<String, String>();
        if (songDetail != null)
            data.put("post_code", modelObject.getPost_code());

        else
            data.put("post_code", modelObject.getPost_code());
        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(105,
                    "post_display_comment", this, data,
                    RequestDataManager.getDefaultHeaderData(this));
        }
    }

    /**
     * Handles a join click. Audio that is playing is stopped, and the click data is treated as a
     * post row or else as a song detail, which becomes the loaded detail before the join starts.
     */
    @Override
    public void clickResponse(Object data, String from) {
        if (jcPlayerView != null) {
            if (jcPlayerView.isPlaying()) {
                jcPlayerView.pauseAudio();
                jcPlayerView.kill();
            }
        }
        try {
            // The click data is either a post row or a SongDetail; a SongDetail clears the post
            // of an earlier join and is tried next.
            clickForJoin = data instanceof MusicItemModelPost ? (MusicItemModelPost) data : null;
        } catch (Exception ex) {
        }
        try {
            if (clickForJoin == null)
                songDetail = (SongDetail) data;
        } catch (Exception ex) {
        }

        if (clickForJoin != null)
            SensibolUtility.joinWithPost(this, clickForJoin);
        else if (songDetail != null)
            SensibolUtility.joinWithPost(this, songDetail);

    }

    /**
     * Request 1 carries back a comment count to show. Request 2 reloads the post detail (id 107)
     * for the returned code, unless the code is "101". Any other request goes to the join result
     * handler with the last joined post row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check result
        if (requestCode == 1) {
            try {
                if (textview_commentcount != null && data != null && data.getStringExtra("COOMENT_COUNT") != null) {
                    textview_commentcount.setText(data.getStringExtra("COOMENT_COUNT"));
                    data.getStringExtra("COOMENT_COUNT").equals("0");
                }
            } catch (Exception e) {
            }
        } else if (requestCode == 2) {
            HashMap<String, String> data1 = Utility.getDefaultMsIsdnData(SingleComponentSearchActivity.this);
            if (data != null && !"101".equals(data.getStringExtra("code"))) {
                data1.put("post_code", data.getStringExtra("code"));
                if (NetworkChecking.isNetworkAvailable(SingleComponentSearchActivity.this)) {
                    VolleyManager.makePostReq(107, "post_detail", SingleComponentSearchActivity.this, data1, RequestDataManager.getDefaultHeaderData(SingleComponentSearchActivity.this));
                }
            }
        } else
            SensibolUtility.getJoinResponseBySdkGoToCustomizeActivity(this, requestCode, resultCode, data, clickForJoin);
    }

    /**
     * Closes whichever dialog was clicked, for any button.
     */
    @Override
    public void onClick(DialogInterface dialog, int position) {

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The empty-string prefix turns a null message into the text "null" rather than passing null
     * on.
     */
    private void showToast(String errorMessage) {
        Toast.makeText(this, "" + errorMessage, Toast.LENGTH_SHORT).show();
    }

    private void showErrorView(String message) {

    }


    /**
     * Result code 65 is set before the activity finishes. Unregistering is inside a try, so a
     * receiver that was never registered does not stop the rest of the teardown.
     */
    @Override
    protected void onDestroy() {
        setResult(65, new Intent());
        try {
            unregisterReceiver(likeCountReceiver);
            unregisterReceiver(playCountReciver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }


}
