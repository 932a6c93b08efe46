/*
 * Shows a single shared song post, opened either from a link in the launching intent's data or
 * from a "shareLinkFromSongLink" extra. It fetches the post, plays its audio or video in
 * JcPlayerView, and lets the user like, follow the singer, comment, share and use a more-actions
 * menu. Control runs from onCreate, which resolves the share key and sends the post_detail
 * request, to onReqSuccess, which stores the reply in ModelManager, posts playMusic to fill the UI
 * and then asks for comments. Every server reply comes back through onReqSuccess and is told apart
 * by its numeric request code; any failed request goes to onReqError. The songDetail field and the
 * ModelManager singleton hold the shared post state that the menu, like, follow and comment paths
 * read and update.
 */
package com.sydetix.airtelkaraoke;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.skyfishjy.library.RippleBackground;
import com.sydetix.airtelkaraoke.adapter.CommentRecycleAdapter;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.fragment.LikeFragment;
import com.sydetix.airtelkaraoke.fragment.ProfileImageBigFragment;
import com.sydetix.airtelkaraoke.jcplayer.JcAudio;
import com.sydetix.airtelkaraoke.jcplayer.JcNotificationPlayer;
import com.sydetix.airtelkaraoke.jcplayer.JcPlayerView;
import com.sydetix.airtelkaraoke.jcplayer.PlayerViewListener;
import com.sydetix.airtelkaraoke.listener.PostLikeListener;
import com.sydetix.airtelkaraoke.model.CommentModel;
import com.sydetix.airtelkaraoke.model.FeedUser;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MoreActionList;
import com.sydetix.airtelkaraoke.model.SongDetail;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.SpiceTextView;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as the listener for the player, its own widget clicks, liked-post callbacks, comment
 * deletion callbacks and every Volley reply it requests. The requests are told apart by code: 8
 * and 9 favorite, 10 and 11 bookmark, 12 comment, 102 follow, 105 comment list, 106 like, 107 post
 * detail, 108 song details and 114 remove.
 */
public class SongDetailActivity extends AppCompatActivity implements PostLikeListener, CommentRecycleAdapter.DeleteCommentfromList, View.OnClickListener, ResponseListener<JSONObject>, PlayerViewListener {

    private AppCompatImageView img_back;
    private JcPlayerView jcPlayerView;
    private AppCompatImageView image_like;
    private AppCompatImageView image_more_in_big_container, image_share_in_big_container, image_comment_in_big_container, image_likes_in_big_container;
    private SpiceTextView tv_song_title_bottom;
    private SpiceTextView tv_artist_name_bottom;
    private SpiceTextView txt_join_people_name, txt_num_user_play_andago, txt_play_song_before_time, txt_love, plus, txt_comment, is_follow;
    private SimpleExoPlayerView player_slider_layout;
    private LinearLayout ll_progressBar;
    private FrameLayout fl_formp4;
    private FrameLayout duet_singer_user_2_container;
    private JcNotificationPlayer jcNotificationPlayer;
    private SongDetail songDetail;
    private ImageView thumbnail_formp4_bg;
    private CircularImageViewNonNetwork zoomout_image_formp4;
    private RippleBackground content_formp4;
    private View playMusicView;
    private View view;
    private TextView etComment, textview_commentcount;
    private RecyclerView recyclerView;
    private ArrayList<CommentModel> commentModels;
    private CommentRecycleAdapter commentRecycleadapter;
    private PopupWindow popWindow, popupWindowCompat;
    Handler handler;
    /**
     * Keyed by post code. A matching entry supplies the unique player id for a freshly loaded
     * post, and the entry is removed once it has been used.
     */
    private HashMap<String, String> playerIdMap = new HashMap<>();
    /**
     * Share key sent as "share_post" in the post_detail request. If it stays empty, no request is
     * made and the loading state stays on screen.
     */
    private String shareLinkFromSongLink;
    /**
     * The playlist handed to jcPlayerView, holding at most the current post. It is kept across
     * playMusic calls so old entries can be removed from the player before the list is rebuilt.
     */
    private ArrayList<JcAudio> jcAudios;
    private FrameLayout fl_view_of_squareimg_playerframe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced before the layout is set, so the screen is never laid out in
        // landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setBackgroundDrawableResource(R.color.red);
        handler = new Handler();
        setContentView(R.layout.activity_song_detail);

        try {
            // The stored user value is appended to "" before the check, so a missing preference
            // reaches Utility.isNotNULL as the text "null" rather than as null.
            Object USER_MODEL_KEY_DATA = StoreManager.getInstance(SongDetailActivity.this).getPrefByKey("USER_MODEL_KEY_DATA");
            if (!Utility.isNotNULL(USER_MODEL_KEY_DATA + ""))
            {
                // With no accepted user, the launcher opens and this activity finishes. finish()
                // does not return early, so the view binding below still runs.
                startActivity(new Intent(SongDetailActivity.this, LauncherActivity.class));
                finish();
            }
            else
            {
                Uri data = getIntent().getData();
                if (data != null)
                {
                    String dataStringUri = data.toString();
                    shareLinkFromSongLink = Utility.getEncriptionDataFromShareSongLink(dataStringUri);
                }
                // When both are present, the explicit extra wins over the key decoded from the
                // intent's URI.
                if (Utility.isNotNULL(getIntent().getStringExtra("shareLinkFromSongLink")))
                {
                    shareLinkFromSongLink = getIntent().getStringExtra("shareLinkFromSongLink");
                }
            }

            txt_comment = (SpiceTextView) findViewById(R.id.txt_comment);
            is_follow = (SpiceTextView) findViewById(R.id.is_follow);
            jcNotificationPlayer = new JcNotificationPlayer(this);
            ll_progressBar = (LinearLayout) findViewById(R.id.ll_progressBar);
            fl_formp4 = (FrameLayout) findViewById(R.id.fl_formp4);
            img_back = (AppCompatImageView) findViewById(R.id.img_back);
            image_like = (AppCompatImageView) findViewById(R.id.image_like);
            textview_commentcount = (TextView) findViewById(R.id.textview_commentcount);
            tv_song_title_bottom = (SpiceTextView) findViewById(R.id.tv_song_title_bottom);
            tv_artist_name_bottom = (SpiceTextView) findViewById(R.id.tv_artist_name_bottom);
            tv_song_title_bottom = (SpiceTextView) findViewById(R.id.tv_song_title_bottom);
            playMusicView = (View) findViewById(R.id.bottom_play_container);

            txt_join_people_name = (SpiceTextView) findViewById(R.id.txt_join_people_name);
            txt_num_user_play_andago = (SpiceTextView) findViewById(R.id.txt_num_user_play_andago);
            txt_play_song_before_time = (SpiceTextView) findViewById(R.id.txt_play_song_before_time);
            txt_love = (SpiceTextView) findViewById(R.id.txt_love);
            txt_love.setOnClickListener(this);
            plus = (SpiceTextView) findViewById(R.id.plus);

            player_slider_layout = (SimpleExoPlayerView) findViewById(R.id.player_slider_layout);
            thumbnail_formp4_bg = (ImageView) findViewById(R.id.thumbnail_formp4_bg);
            zoomout_image_formp4 = (CircularImageViewNonNetwork) findViewById(R.id.zoomout_image_formp4);
            content_formp4 = (RippleBackground) findViewById(R.id.content_formp4);
            duet_singer_user_2_container = (FrameLayout) findViewById(R.id.duet_singer_user_2_container);

            image_more_in_big_container = (AppCompatImageView) findViewById(R.id.image_more_in_big_container);
            image_share_in_big_container = (AppCompatImageView) findViewById(R.id.image_share_in_big_container);
            image_comment_in_big_container = (AppCompatImageView) findViewById(R.id.image_comment_in_big_container);
            image_likes_in_big_container = (AppCompatImageView) findViewById(R.id.image_likes_in_big_container);
            image_more_in_big_container.setOnClickListener(this);
            image_share_in_big_container.setOnClickListener(this);
            image_comment_in_big_container.setOnClickListener(this);
            image_likes_in_big_container.setOnClickListener(this);

            jcPlayerView = (JcPlayerView) findViewById(R.id.jcplayer);

            fl_view_of_squareimg_playerframe = (FrameLayout) findViewById(R.id.fl_view_of_squareimg_playerframe);
            jcPlayerView.setFullScreenClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the result of Utility.setUpVideoHeight, computed for the square frame
                    // and the exo player view with the flag true, to changeback on each
                    // full-screen tap.
                    jcPlayerView.changeback(Utility.setUpVideoHeight(SongDetailActivity.this, fl_view_of_squareimg_playerframe, player_slider_layout, true));
                }
            });

            recyclerView = (RecyclerView) findViewById(R.id.recycleView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setBackgroundResource(R.color.background_light);
            // The field is always null on a fresh onCreate, so the adapter starts with an empty
            // list. The 105 reply later swaps in the real comments through updateData.
            if (commentModels == null) {
                commentModels = new ArrayList<>();
            }
            commentRecycleadapter = new CommentRecycleAdapter(this, commentModels);
            recyclerView.setAdapter(commentRecycleadapter);
            // Registers for onStartPlaying and onPauseMusic, which hide the player spinner and run
            // the ripple animation.
            jcPlayerView.setPlayerViewListener(this);
            img_back.setOnClickListener(this);
            // The loading state stays until playMusic finishes and calls dataLoadingOff. It also
            // stays if the share key is empty.
            dataLoadingOn();
            // load the shared post detail
            if (Utility.isNotNULL(shareLinkFromSongLink)) {
                // With no network, the loading widgets stay and a dialog that closes the screen is
                // shown instead of the request.
                if (NetworkChecking.isNetworkAvailable(SongDetailActivity.this)) {
                    HashMap<String, String> defaultMsIsdnData = Utility.getDefaultMsIsdnData(this);
                    // Adds the share key to the default parameter map from
                    // Utility.getDefaultMsIsdnData. The reply arrives in onReqSuccess with code
                    // 107.
                    defaultMsIsdnData.put("share_post", shareLinkFromSongLink);
                    callingApiFromSongLink(defaultMsIsdnData);
                } else {
                    invisibleWidgetNetOff();
                }
            }

            etComment = (TextView) findViewById(R.id.et_comment);
            // etComment is only a tappable placeholder. The popup copies the typed comment into
            // it, doComment reads it back from there, and a successful 12 reply clears it.
            etComment.setText(getString(R.string.dialog_comment));
            etComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopup(playMusicView);
                }
            });

        } catch (Exception ex) {
            // Any exception during setup is only logged. Widgets bound after the failing line stay
            // null.
            Log.e("Exception", ex.toString());
        }
    }

    // open the big profile image fragment
    private void openProfilebigImage(String isProPathDp) {
        // Both IllegalArgumentException and IllegalStateException from show are swallowed, for
        // example when the activity state is already saved, so nothing appears and nothing is
        // reported.
        ProfileImageBigFragment profileImageBigFragment = new ProfileImageBigFragment();
        profileImageBigFragment.setOpenBigProfileImageUrl(isProPathDp);
        try {
            profileImageBigFragment.show(getSupportFragmentManager(), "ShareDialogFragment");
        } catch (IllegalArgumentException ex) {

        } catch (IllegalStateException ex1) {

        }
    }

    // show the loading state
    public void dataLoadingOn() {
        // Pairs with dataLoadingOff. That method restores visibility but not the title, which is
        // set later by playMusic.
        tv_song_title_bottom.setText(getResources().getString(R.string.app_name));
        tv_artist_name_bottom.setVisibility(View.GONE);
        ll_progressBar.setVisibility(View.VISIBLE);
        fl_formp4.setVisibility(View.GONE);
    }

    /**
     * Called only from playMusic, after the data has been bound, so the media frame is never shown
     * empty.
     */
    public void dataLoadingOff() {
        tv_artist_name_bottom.setVisibility(View.VISIBLE);
        ll_progressBar.setVisibility(View.GONE);
        fl_formp4.setVisibility(View.VISIBLE);
    }

    // open network dialog
    private void invisibleWidgetNetOff() {
        // Reached both when there is no network at start and from onReqError. The dialog cannot be
        // cancelled, and its only button finishes the activity, so any failed request closes this
        // screen.
        tv_song_title_bottom.setText(getResources().getString(R.string.app_name));
        tv_artist_name_bottom.setVisibility(View.GONE);
        ll_progressBar.setVisibility(View.VISIBLE);
        fl_formp4.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(SongDetailActivity.this, R.style.MyAlertDialogStyle);
        builder.setTitle(getString(R.string.app_name))
                .setMessage(getResources().getString(R.string.dialog_something_wentwrong))
                .setCancelable(false)
                .setPositiveButton(
                        getResources().getString(R.string.dialog_message_btn_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SongDetailActivity.this.finish();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    // calling  post api to get  the song  detail information
    private void callingApiFromSongLink(HashMap<String, String> paramsToCall) {
        // Sends code 107 with the default headers. When offline, nothing is sent and no feedback
        // is given.
        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(107, "post_detail", this, paramsToCall, RequestDataManager.getDefaultHeaderData(this));
        }
    }

    /**
     * Each branch keys on the request code given at send time. The branches for codes 8 to 11
     * assume that the more-action list has the favorite entry at index 0 and the bookmark entry at
     * index 1.
     */
    @Override
    public void onReqSuccess(int requestCode, JSONObject json_data) {
        // Only replies whose errorCode is "0" are handled, plus every post comment reply. Any
        // other reply, or one without errorCode, is dropped without feedback.
        if (json_data.optString("errorCode").equalsIgnoreCase("0") || requestCode == 12) {

            //post favorite
            if (requestCode == 8) {
                // Replaces the favorite entry's type and title with the server's values. showMenu
                // labels and dispatches items by that title, so the next menu shows and acts on
                // whatever the reply sent.
                ModelManager.getInstance().getSongDetail().getMoreActionListArrayListForSongDetail().get(0).setAction_type("" + json_data.optString("action_type"));
                ModelManager.getInstance().getSongDetail().getMoreActionListArrayListForSongDetail().get(0).setActin_title("" + json_data.optString("actin_title"));
                showToast("favorited!");
            }
            //post unfavorite
            else if (requestCode == 9) {
                ModelManager.getInstance().getSongDetail().getMoreActionListArrayListForSongDetail().get(0).setAction_type("" + json_data.optString("action_type"));
                ModelManager.getInstance().getSongDetail().getMoreActionListArrayListForSongDetail().get(0).setActin_title("" + json_data.optString("actin_title"));
                showToast("Unfavorited!");
                Intent intentsubcatfav = new Intent("profilesubcatfav");
            }
            //post remove
            else if (requestCode == 114) {

                try {
                    // After removal, playback stops only if it is running. The screen stays open
                    // and its data is not cleared, and player errors are swallowed.
                    if (jcPlayerView.isPlaying()) {
                        jcPlayerView.pauseAudio();
                        jcPlayerView.kill();
                    }
                } catch (Exception ex) {

                }
            }
            //song detail
            else if (requestCode == 108) {

                // Stores the song-details reply in ModelManager before opening SingInfoActivity.
                // Playback is killed only when the loaded audio's id equals the stored detail's
                // unique player id.
                ModelManager.getInstance().setOriginalSongDetail(json_data.toString());
                JcAudio audio = jcPlayerView.getCurrentAudio();
                if (audio != null && audio.getSong_post_id().equalsIgnoreCase(ModelManager.getInstance().getOriginalSongDetail().getUniquePlayerId())) {
                    if (jcPlayerView != null) {
                        if (jcPlayerView.isPlaying()) {
                            jcPlayerView.pauseAudio();
                            jcPlayerView.kill();
                        }
                    }
                }

                startActivity(new Intent(SongDetailActivity.this, SingInfoActivity.class));
            }
            //get comment
            else if (requestCode == 105) {
                // The list shown is the parsed reply, and the count label is its size, which
                // replaces the comments_counts value set by playMusic.
                ModelManager.getInstance().setCommentListModel(json_data.toString());
                commentModels = ModelManager.getInstance().getCommentListModel().getCommentList();
                textview_commentcount.setText(String.valueOf(commentModels.size()));
                commentRecycleadapter.updateData(commentModels);
            }
            //bookmark
            else if (requestCode == 10) {
                // Codes 10 and 11 both update the bookmark entry at index 1 without a toast, so
                // the menu shows the toggled title next time.
                ModelManager.getInstance().getSongDetail().getMoreActionListArrayListForSongDetail().get(1).setAction_type("" + json_data.optString("action_type"));
                ModelManager.getInstance().getSongDetail().getMoreActionListArrayListForSongDetail().get(1).setActin_title("" + json_data.optString("actin_title"));

            } else if (requestCode == 11) {
                ModelManager.getInstance().getSongDetail().getMoreActionListArrayListForSongDetail().get(1).setAction_type("" + json_data.optString("action_type"));
                ModelManager.getInstance().getSongDetail().getMoreActionListArrayListForSongDetail().get(1).setActin_title("" + json_data.optString("actin_title"));

            }
            //post comment
            else if (requestCode == 12) {
                // Code 12 reaches this block even when errorCode is not "0", because of the outer
                // condition. Here the errorMessage, or a generic message, is shown instead.
                if (!json_data.optString("errorCode", "").equalsIgnoreCase("0")) {
                    Utility.showAlertDialog(this, json_data.optString("errorMessage", getResources().getString(R.string.dialog_something_wentwrong)), null);
                } else {
                    etComment.setText("");
                    // comments_counts defaults to "0". A non-numeric value makes Integer.parseInt
                    // throw here, and nothing in this method catches it.
                    UpdateCommentCount(Integer.parseInt(json_data.optString("comments_counts", "0")), json_data.optString("post_code", "0"));
                    // Reloads the list with the loaded post's code, so songDetail must already be
                    // set by a 107 reply.
                    callingCommentApi(songDetail.getPost_code());
                }
            }
            //post detail
            else if (requestCode == 107) {
                // The detail is stored with the current time in milliseconds, as text, next to the
                // JSON.
                ModelManager.getInstance().setSongDetail(json_data.toString(), "" + Calendar.getInstance().getTimeInMillis());
                if (playerIdMap.containsKey(ModelManager.getInstance().getSongDetail().getPost_code())) {
                    ModelManager.getInstance().getSongDetail().setUniquePlayerId(playerIdMap.get(ModelManager.getInstance().getSongDetail().getPost_code()));
                }
                songDetail = ModelManager.getInstance().getSongDetail();
                if (playerIdMap.containsKey(ModelManager.getInstance().getSongDetail().getPost_code())) {
                    playerIdMap.remove(ModelManager.getInstance().getSongDetail().getPost_code());
                }
                // playMusic runs 100 ms later on the main thread, while the comment request below
                // goes out at once. The comment reply may therefore arrive before the UI is
                // filled.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playMusic(songDetail);
                    }
                }, 100);
                callingCommentApi(songDetail.getPost_code());
            } else if (requestCode == 106) {
                // optInt returns 0 when love_count is missing. A count of 0 leaves the heart
                // untinted, but liked is still set to "yes", so the like button will not send
                // again.
                int loveCount = json_data.optInt("love_count");
                songDetail.setLove_count("" + loveCount);
                songDetail.setLiked("yes");
                postLikedScrollingContainer(loveCount);
            } else if (requestCode == 102) {
                // The server's is_following decides the label and the model flag. For example,
                // true gives the "following" text in upper case.
                int string_hashtag = json_data.optBoolean("is_following") ? R.string.txt_following : R.string.txt_follow;
                String StringToSet = getString(string_hashtag);
                is_follow.setText(StringToSet.toUpperCase());
                songDetail.getSingers().get(0).setFollowed(json_data.optBoolean("is_following"));
                // notify other screens of the follow change
                try {
                    Intent intent = new Intent("spice.FOLLOWUNFOLLOW_ACTION_OUTER");
                    // Other screens get "true" or "false" as text and the singer's msisdn, or an
                    // empty string when the msisdn fails the check.
                    intent.putExtra("follow_unfollow_action", "" + json_data.optBoolean("is_following"));
                    intent.putExtra("msisdn", Utility.isNotNULL(songDetail.getSingers().get(0).getMsisdn()) ? "" + songDetail.getSingers().get(0).getMsisdn() : "");
                    sendBroadcast(intent);
                } catch (Exception ex) {
                }

            }
        }
    }

    // broadcast for updating the comment count  event to  adapter
    private void UpdateCommentCount(int totalCommentCount, String postCode) {
        // Carries the post code and the count as text, for example 3 becomes "3", to whoever
        // listens for "spice.COMMENT_COUNT".
        Intent intent = new Intent("spice.COMMENT_COUNT");
        try {
            intent.putExtra("post_code", postCode);
            intent.putExtra("numberOfComment", Utility.isNotNULL("" + totalCommentCount) ? "" + totalCommentCount : getResources().getString(R.string.txt_num_zero));
            sendBroadcast(intent);
        } catch (Exception ex) {
        }
    }

    // load all data to UI
    private void playMusic(SongDetail songDetail) {
        // Everything runs inside one try. Any exception, such as an empty singers list or a
        // non-numeric score, silently skips the rest of the binding, including dataLoadingOff, so
        // the spinner stays.
        if (songDetail != null) {
            try {
                // Video posts show the exo player view. Audio posts show the circular thumbnail,
                // the blurred background and the ripple container instead.
                if (songDetail.getVideo_available()) {
                    player_slider_layout.setVisibility(View.VISIBLE);
                    zoomout_image_formp4.setVisibility(View.GONE);
                    thumbnail_formp4_bg.setVisibility(View.GONE);
                    content_formp4.setVisibility(View.GONE);
                } else {
                    player_slider_layout.setVisibility(View.GONE);
                    zoomout_image_formp4.setVisibility(View.VISIBLE);
                    thumbnail_formp4_bg.setVisibility(View.VISIBLE);
                    content_formp4.setVisibility(View.VISIBLE);
                }

                try {
                    if (songDetail != null) {
                        // get(0) on an empty current-user list throws into the inner catch, so
                        // only the comment avatar is skipped.
                        if (songDetail.getCurrentUser().get(0) != null) {
                            Utility.updateProfileIcon(this, ((FrameLayout) findViewById(R.id.fl_comment_profile_img)), songDetail.getCurrentUser().get(0).getProfileThumb(), songDetail.getCurrentUser().get(0).isPro());
                        }
                    }

                } catch (Exception ex) {

                }

                image_like.setVisibility(View.GONE);
                duet_singer_user_2_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The big profile image opens only when the singer's thumbnail URL passes
                        // the check.
                        if (Utility.isNotNULL(songDetail.getSingers().get(0).getProfileThumb()))
                        { openProfilebigImage(songDetail.getSingers().get(0).getProfileThumb());

                        }
                    }
                });

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_love_18dp);
                    Drawable wrapDrawable = DrawableCompat.wrap(drawable);
                    // The heart is tinted red when liked equals "yes" in any letter case, and the
                    // moderate text colour otherwise.
                    DrawableCompat.setTint(wrapDrawable.mutate(), ContextCompat.getColor(this, (songDetail.getLiked().equalsIgnoreCase("yes")) ? R.color.red : R.color.text_moderate));
                    image_like.setImageDrawable(wrapDrawable);
                }
                this.image_like.setOnClickListener(this);
                // Created once and reused, so later calls can remove exactly the entries that were
                // given to the player.
                if (jcAudios == null) {
                    jcAudios = new ArrayList<>();
                }
                JcAudio audio = jcPlayerView.getCurrentAudio();
                // The playlist is rebuilt only when nothing is loaded or the loaded audio's id
                // differs from this post's unique player id. Calling again for the same post
                // leaves playback untouched.
                if (audio == null || !audio.getSong_post_id().equalsIgnoreCase(songDetail.getUniquePlayerId())) {
                    // The player spinner shown here is hidden again by onStartPlaying.
                    findViewById(R.id.progress_bar_player).setVisibility(View.VISIBLE);
                    if (jcPlayerView != null) {
                        jcPlayerView.pause();
                        // Old entries are removed from the player before jcAudios is cleared, so
                        // the player and the list hold the same single audio.
                        for (JcAudio jcAudio : jcAudios) {
                            jcPlayerView.removeAudio(jcAudio);
                        }
                    }
                    jcAudios.clear();
                    // Builds the only entry from the post's title, play URL, video flag, thumbnail
                    // and unique player id. That id is what later comparisons use to recognise the
                    // current audio.
                    jcAudios.add(JcAudio.createFromURL(songDetail.getSong_name(), songDetail.getUrl_play(), songDetail.getVideo_available(), songDetail.getUrl_thumbnail(), songDetail.getUniquePlayerId()));
                    if (jcPlayerView != null) {
                        jcPlayerView.initPlaylist(jcAudios, player_slider_layout);
                    }
                }
                ((TextView) findViewById(R.id.tv_song_title_bottom)).setText(songDetail.getSong_name());
                is_follow.setVisibility(View.VISIBLE);
                // The label comes from getIs_following. The follow click decides between follow
                // and unfollow with isFollowed, which the 102 reply updates through setFollowed.
                int string_hashtag = songDetail.getSingers().get(0).getIs_following() ? R.string.txt_following : R.string.txt_follow;
                String StringToSet = "" + getString(string_hashtag).toUpperCase();
                is_follow.setText(StringToSet);
                is_follow.setOnClickListener(this);
                try {
                    String userName = "";
                    // userName defaults to "", so the null check below passes and the block runs
                    // unless a call inside it throws.
                    if (Utility.isNotNULL(songDetail.getSingers().get(0).getUserName())) {
                        userName = songDetail.getSingers().get(0).getUserName();
                    }
                    if (userName != null) {

                        plus.setText(userName);
                        Utility.updateProfileIcon(this, duet_singer_user_2_container, songDetail.getSingers().get(0).getProfileThumb(), songDetail.getSingers().get(0).isPro());
                        ((TextView) findViewById(R.id.tv_artist_name_bottom)).setText("" + userName);
                        ((TextView) findViewById(R.id.feed_single_users)).setText("" + userName);
                        // Shows the count from the post detail until the 105 reply replaces it
                        // with the size of the loaded list.
                        textview_commentcount.setText(songDetail.getComments_counts());
                    }

                } catch (Exception ex) {
                }
                // The title line is hidden, and its text emptied, when the post has no title that
                // passes the check.
                txt_join_people_name.setVisibility(Utility.isNotNULL(songDetail.getPost_title()) ? View.VISIBLE : View.GONE);
                txt_join_people_name.setText(Utility.isNotNULL(songDetail.getPost_title()) ? songDetail.getPost_title() : "");
                txt_num_user_play_andago.setText("" + songDetail.getPlays_count() + " " + getResources().getString(R.string.txt_plays));
                txt_love.setText("" + songDetail.getLove_count() + " " + getResources().getString(R.string.txt_loved));


                // The age text is built by Utility.getTimeCounterDelay from the insert date,
                // followed by the "ago" string. It is skipped when the date fails the check.
                if (txt_play_song_before_time != null && Utility.isNotNULL(songDetail.getInserted_date())) {
                    txt_play_song_before_time.setText("" + Utility.getTimeCounterDelay(SongDetailActivity.this,
                            songDetail.getInserted_date()) + " " + getResources().getString(R.string.txt_ago));
                }
                // A null or "NA" score shows 0.00. Otherwise the score is formatted with two
                // decimals in the default locale, for example "8.5" gives "8.50". A non-numeric
                // score throws and ends the binding.
                if (songDetail.getPost_score() == null || songDetail.getPost_score().equalsIgnoreCase("NA")) {
                    txt_comment.setText(String.format("%1$.2f", Float.parseFloat("0.0")) + " " + getResources().getString(R.string.score));
                } else {
                    txt_comment.setText(String.format("%1$.2f", Float.parseFloat(songDetail.getPost_score())) + " " + getResources().getString(R.string.score));
                }

                // The same thumbnail fills both the circular image and the background, and the
                // background is then dimmed to 80% opacity.
                if (Utility.isNotNULL(songDetail.getUrl_thumbnail())) {
                    Utility.image_download(this, zoomout_image_formp4, songDetail.getUrl_thumbnail(), false);
                    Utility.image_download(this, thumbnail_formp4_bg, songDetail.getUrl_thumbnail(), false);
                }

                thumbnail_formp4_bg.setAlpha(0.8f);
                // hide the loading state
                dataLoadingOff();
                // This tint runs on every API level, and the same wrapped drawable is set on both
                // heart views.
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_love_18dp);
                Drawable wrapDrawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(wrapDrawable.mutate(), ContextCompat.getColor(this, (songDetail.getLiked().equalsIgnoreCase("yes")) ? R.color.red : R.color.text_moderate));
                image_like.setImageDrawable(wrapDrawable);
                image_likes_in_big_container.setImageDrawable(wrapDrawable);

            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onReqError(int requestCode, VolleyError error) {
        // Every failed request, whatever its code, shows the dialog that closes the screen once OK
        // is tapped.
        invisibleWidgetNetOff();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                backToClose();
                break;
            case R.id.txt_love:

                openLikeDialog();

                break;
            case R.id.is_follow:
                if (songDetail != null) {
                    // Unfollowing asks first. Tapping the name view inside the dialog sends the
                    // request and closes it, and because the dialog is cancelable, back dismisses
                    // it with no request.
                    if (songDetail.getSingers().get(0).isFollowed()) {
                        final Dialog dialog = new Dialog(this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.unfollowlayout);
                        dialog.setCancelable(true);
                        TextView dialog_user = (TextView) dialog.findViewById(R.id.dialog_user);

                        // show the singer's name in the dialog
                        dialog_user.setText(songDetail.getSingers().get(0).getUserName());
                        dialog.findViewById(R.id.dialog_user)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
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
            case R.id.image_more_in_big_container:
                // The menu and the share action need a loaded post, so taps before the 107 reply
                // do nothing.
                if (songDetail != null)
                    showMenu(songDetail);
                break;

            case R.id.image_share_in_big_container:
                if (songDetail != null)
                    Utility.shareSongLink(this, songDetail.getShared_post());
                break;
            case R.id.image_comment_in_big_container:
                launchCommentFeed();
                break;
            case R.id.image_likes_in_big_container:
                // Sends a like only when liked is "no" in any letter case and the network is up.
                // There is no unlike path, so a liked post ignores further taps.
                HashMap<String, String> apiData = Utility.getDefaultMsIsdnData(this);
                apiData.put("post_code", songDetail.getPost_code());
                apiData.put("like", "true");

                // like the song
                if (songDetail.getLiked().equalsIgnoreCase("no") && NetworkChecking.isNetworkAvailable(this)) {
                    VolleyManager.makePostReq(106, "post_like", this, apiData, RequestDataManager.getDefaultHeaderData(this));
                }
                break;
        }
    }

    /**
     * follow_flag is the negation of the current state, for example a followed singer gives
     * "false". The msisdn comes straight from the stored user preference object.
     */
    private void hitIsFollowApi() {
        HashMap isFOllowApi = new HashMap<>();
        isFOllowApi.put("msisdn", StoreManager.getInstance(this).getPrefByKey("USER_MODEL_KEY_DATA"));
        isFOllowApi.put("to_follow_user_msisdn", songDetail.getSingers().get(0).getMsisdn());
        isFOllowApi.put("follow_flag", "" + (!songDetail.getSingers().get(0).isFollowed()));
        if (NetworkChecking.isNetworkAvailable(SongDetailActivity.this)) {
            VolleyManager.makePostReq(102, "follow_user", this, isFOllowApi, RequestDataManager.getDefaultHeaderData(this));
        }
    }

    /**
     * Player errors are swallowed so that the launcher still opens. NEW_TASK with CLEAR_TASK
     * empties the task before this activity finishes.
     */
    private void backToClose() {
        try {
            if (jcPlayerView != null) {
                if (jcPlayerView.isPlaying()) {
                    jcPlayerView.pauseAudio();
                    jcPlayerView.kill();
                }

            }
            if (jcNotificationPlayer != null) {
                jcNotificationPlayer.cancelNotification();
            }

        } catch (Exception ex) {

        }

        Intent intent = new Intent(SongDetailActivity.this, LauncherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }

    @Override
    public void onBackPressed() {
        // The notification is cancelled here and again inside backToClose. The launcher is started
        // before super.onBackPressed runs.
        if (jcNotificationPlayer != null) {
            jcNotificationPlayer.cancelNotification();
        }
        backToClose();
        super.onBackPressed();
    }

    @Override
    public void onPauseMusic() {
        // The ripple runs only while audio plays, so pausing stops it when it is running.
        if (content_formp4 != null) {
            if (content_formp4.isRippleAnimationRunning()) {
                content_formp4.stopRippleAnimation();
            }
        }
    }

    @Override
    public void onStartPlaying() {
        // Looks the ripple view up again if the field is still null, because this callback can
        // come before binding.
        if (content_formp4 == null) {
            content_formp4 = (RippleBackground) findViewById(R.id.content_formp4);
        }
        content_formp4.startRippleAnimation();
        // Hides the spinner that playMusic shows when it loads a new playlist.
        findViewById(R.id.progress_bar_player).setVisibility(View.GONE);
    }

    @Override
    public void onStopPlaying() {

    }


    /**
     * Sends only post_code, without the default msisdn data, as code 105. The reply replaces the
     * adapter's list.
     */
    private void callingCommentApi(String post_Code) {
        // comment api
        HashMap<String, String> apiData = new HashMap<>();
        if (songDetail != null) {
            apiData.put("post_code", post_Code);
        } else {
            apiData.put("post_code", post_Code);
        }

        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(105, "post_display_comment", this, apiData, RequestDataManager.getDefaultHeaderData(this));
        }
    }

    /**
     * The comment text is read from etComment, filled by the popup, and converted with
     * Utility.convertToUTF8. post_code is left out when no post is loaded.
     */
    private void doComment() {
        HashMap<String, String> apiData = Utility.getDefaultMsIsdnData(this);
        if (songDetail != null) {
            apiData.put("post_code", songDetail.getPost_code());
        }
        apiData.put("comment", Utility.convertToUTF8(etComment.getText().toString()));
        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(12, "post_comment", this, apiData, true, this);
        }
    }

    private void showPopup(View view) {
        // The popup and its view are inflated once and reused, and the listeners below are set
        // again on each call.
        if (popWindow == null) {
            this.view = getLayoutInflater().inflate(R.layout.edit_text_dialog, null);
            popWindow = new PopupWindow(this.view, ViewGroup.LayoutParams.MATCH_PARENT, (int) this.getResources().getDimension(R.dimen.input_popup_height), true);
        }
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);

        // Gives the popup a background, which Android popups need for outside taps to dismiss
        // them.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        try {
            if (songDetail != null)
                if (Utility.isNotNULL(songDetail.getCurrentUser().get(0).getProfileThumb())) {
                    Utility.updateProfileIcon(this, ((FrameLayout) this.view.findViewById(R.id.fl_comment_profile_img)), songDetail.getCurrentUser().get(0).getProfileThumb(), songDetail.getCurrentUser().get(0).isPro());
                }
        } catch (Exception ex) {
            Log.v("abc", ex.getMessage());
        }
        final EditText et_dialog_comment = (EditText) this.view.findViewById(R.id.et_dialog_comment);
        et_dialog_comment.setHint(Html.fromHtml(getResources().getString(R.string.dialog_comment)));

        // Showing the keyboard 100 ms later lets the popup attach its window before the field asks
        // for focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (et_dialog_comment != null) {
                    Utility.showKeyboard(SongDetailActivity.this, et_dialog_comment);
                }
            }
        }, 100);

        // The label uses the first current user's name from the stored post. With an empty or null
        // list, only the prefix and a space are shown.
        if (ModelManager.getInstance().getSongDetail().getCurrentUser() != null && ModelManager.getInstance().getSongDetail().getCurrentUser().size() > 0) {
            ((TextView) this.view.findViewById(R.id.tv_dialog_user)).setText(getResources().getString(R.string.dialog_comment_user_name) + " " + ModelManager.getInstance().getSongDetail().getCurrentUser().get(0).getUserName());
        } else {
            ((TextView) this.view.findViewById(R.id.tv_dialog_user)).setText(getResources().getString(R.string.dialog_comment_user_name) + " ");
        }
        ((Button) this.view.findViewById(R.id.dialog_send)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Blank input, after trimming, is ignored. Otherwise the text moves to etComment,
                // the field is cleared, the comment is sent, and the keyboard and popup close.
                if (!et_dialog_comment.getText().toString().trim().equals("")) {
                    etComment.setText(et_dialog_comment.getText().toString().trim());
                    et_dialog_comment.setText("");
                    doComment();
                    Utility.hideKeyboard(SongDetailActivity.this);
                    popWindow.dismiss();
                }
            }
        });
        et_dialog_comment.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isActionDone = false;
                // Only the IME send action is consumed. It hides the keyboard even for blank text
                // and, unlike the button, does not clear the dialog field.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    isActionDone = true;
                    Utility.hideKeyboard(SongDetailActivity.this);
                    if (!et_dialog_comment.getText().toString().trim().equals("")) {
                        etComment.setText(et_dialog_comment.getText().toString().trim());
                        doComment();
                        popWindow.dismiss();
                    }
                }

                return isActionDone;
            }
        });
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch reach the popup's normal handling.
                return false;
            }
        });
    }

    /**
     * A count above 0 tints both heart views red and stores the count. The label is always rebuilt
     * from the stored love count, for example 5 gives "5 loved".
     */
    private void postLikedScrollingContainer(int loveCount) {
        if (loveCount > 0) {

            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_love_18dp);
            Drawable wrapDrawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(wrapDrawable.mutate(), ContextCompat.getColor(this, R.color.red));
            songDetail.setLove_count("" + loveCount);
            image_like.setImageDrawable(wrapDrawable);
            image_likes_in_big_container.setImageDrawable(wrapDrawable);
        }
        txt_love.setText("" + Integer.parseInt(songDetail.getLove_count()) + " " + getResources().getString(R.string.txt_loved));
    }

    @Override
    public void postLiked(String like_count, String post_code) {
        // Broadcasts the new count and the post code before updating this screen. A non-numeric
        // like_count only skips the UI update.
        Intent intent = new Intent("spice.LIKED_POST");
        try {
            intent.putExtra("love_count", like_count);
            intent.putExtra("post_code", post_code);
            sendBroadcast(intent);
        } catch (Exception ex) {
        }
        try {
            postLikedScrollingContainer(Integer.parseInt(like_count));
        } catch (Exception ex) {

        }
    }

    @Override
    public void deleteComment(CommentModel commentModel) {

    }

    private void launchCommentFeed() {
        Intent intent = new Intent(SongDetailActivity.this, CommentFeedActivity.class);
        Bundle bundle = new Bundle();
        if (songDetail != null) {
            // The post is passed as a Serializable under MUSIC_MODELS only when loaded. Request
            // code 1 ties the result to onActivityResult.
            bundle.putSerializable("MUSIC_MODELS", songDetail);
        }
        bundle.putInt("FEED_POS", 1);
        bundle.putBoolean("IS_FROM_FEED", true);
        intent.putExtras(bundle);

        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.slide_up_trans, R.anim.slide_down_trans);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, so results from other codes, including 2 from the edit
        // screen, are ignored here.
        if (requestCode == 1) {
            try {
                if (textview_commentcount != null && data != null && data.getStringExtra("COOMENT_COUNT") != null) {
                    textview_commentcount.setText(data.getStringExtra("COOMENT_COUNT"));
                    // The count label is always updated, and the list is reloaded unless the
                    // returned count is "0".
                    if (!data.getStringExtra("COOMENT_COUNT").equals("0"))
                        callingCommentApi(songDetail.getPost_code());
                }
            } catch (Exception ex) {
            }
        }
    }

    private void showMenu(final SongDetail musicModel) {
        // New content is inflated on every call while the PopupWindow object is reused. Width is a
        // fixed 450 pixels.
        View viewTmp = LayoutInflater.from(SongDetailActivity.this).inflate(R.layout.popup_window_blank_layout, null, false);
        LinearLayout container = (LinearLayout) viewTmp.findViewById(R.id.container);

        if (popupWindowCompat == null) {
            popupWindowCompat = new PopupWindow();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindowCompat.setElevation(5.0f);
        }

        popupWindowCompat.setContentView(viewTmp);

        //Outside touch event Dismiss popup.
        popupWindowCompat.setOutsideTouchable(true);

        popupWindowCompat.setWidth(450);

        // Builds the items from the songDetail field, not from the parameter, which is used only
        // for the edit comparison below.
        for (MoreActionList.MoreAction moreAction : songDetail.getMoreActionListArrayListForSongDetail()) {

            TextView itemView = (TextView) LayoutInflater.from(SongDetailActivity.this).inflate(R.layout.popup_item_view, container, false);

            LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(lay);

            if (moreAction.getAction_type().equalsIgnoreCase("Favorite")) {
                itemView.setText(moreAction.getActin_title());
            } else if (moreAction.getAction_type().equalsIgnoreCase("Bookmark Invite")) {
                itemView.setText(moreAction.getActin_title());
            } else if (moreAction.getAction_type().equalsIgnoreCase("Unbookmark Invite")) {
                itemView.setText(moreAction.getActin_title());
            } else if (moreAction.getAction_type().equalsIgnoreCase("Unfavorite")) {
                itemView.setText(moreAction.getActin_title());
            } else if (moreAction.getAction_type().equalsIgnoreCase("Edit")) {
                itemView.setText(moreAction.getActin_title());
                // Edit and Delete items are added but hidden, so with this list their click
                // branches cannot be reached.
                itemView.setVisibility(View.GONE);
            } else if (moreAction.getAction_type().equalsIgnoreCase("Delete")) {
                itemView.setText(moreAction.getActin_title());
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setText(moreAction.getActin_title());
            }
            // The click handler matches on this tag, which is the title, so an action works only
            // when its title equals one of the texts tested below, in any letter case.
            itemView.setTag(moreAction.getActin_title());
            container.addView(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> apiData = Utility.getDefaultMsIsdnData(SongDetailActivity.this);
                    String actionTitle = v.getTag().toString();
                    //bookmark
                    if (("" + actionTitle).equalsIgnoreCase("Bookmark Invite")) {
                        apiData.put("post_code", songDetail.getPost_code());
                        apiData.put("bookmark", "true");
                        if (NetworkChecking.isNetworkAvailable(SongDetailActivity.this)) {
                            // Bookmark and unbookmark send codes 10 and 11 to post_bookmark. The
                            // replies rewrite menu entry 1.
                            VolleyManager.makePostReq(10, "post_bookmark", SongDetailActivity.this, apiData, true, SongDetailActivity.this);
                        }
                    }
                    if (("" + actionTitle).equalsIgnoreCase("Unbookmark Invite")) {
                        apiData.put("post_code", songDetail.getPost_code());
                        apiData.put("bookmark", "false");
                        if (NetworkChecking.isNetworkAvailable(SongDetailActivity.this)) {
                            VolleyManager.makePostReq(11, "post_bookmark", SongDetailActivity.this, apiData, true, SongDetailActivity.this);
                        }
                    }
                    //favorite
                    if (("" + actionTitle).equalsIgnoreCase("Favorite")) {
                        apiData.put("post_code", songDetail.getPost_code());
                        apiData.put("favorite", "true");
                        if (NetworkChecking.isNetworkAvailable(SongDetailActivity.this)) {
                            // Favorite and unfavorite send codes 8 and 9 to post_favorite. The
                            // replies rewrite menu entry 0 and show a toast.
                            VolleyManager.makePostReq(8, "post_favorite", SongDetailActivity.this, apiData, true, SongDetailActivity.this);
                        }
                    }
                    if (("" + actionTitle).equalsIgnoreCase("Unfavorite")) {
                        apiData.put("post_code", songDetail.getPost_code());
                        apiData.put("favorite", "false");
                        if (NetworkChecking.isNetworkAvailable(SongDetailActivity.this)) {
                            VolleyManager.makePostReq(9, "post_favorite", SongDetailActivity.this, apiData, true, SongDetailActivity.this);
                        }
                    }
                    if (("" + actionTitle).equalsIgnoreCase("Song Info")) {
                        apiData.put("song_code", songDetail.getSong_code());
                        if (NetworkChecking.isNetworkAvailable(SongDetailActivity.this)) {
                            // Song Info sends the song code as code 108. The reply opens
                            // SingInfoActivity.
                            VolleyManager.makePostReq(108, "songlist/song_details", SongDetailActivity.this, apiData, true, SongDetailActivity.this);
                        }
                    }
                    if (("" + actionTitle).equalsIgnoreCase("Cancel")) {

                    }
                    if (("" + actionTitle).equalsIgnoreCase("Edit")) {

                        // on edit button clicked
                        JcAudio audio = jcPlayerView.getCurrentAudio();
                        // Pauses playback only when the current audio belongs to this post, then
                        // opens the edit screen with the post and an "editinfo" marker.
                        if (audio != null && audio.getSong_post_id().equalsIgnoreCase(musicModel.getUniquePlayerId())) {
                            jcPlayerView.pauseAudio();
                        }
                        Log.e("image",songDetail.getUrl_thumbnail());

                        Intent intent = new Intent(SongDetailActivity.this, CustomizeAfterSoloDuetCompleted.class);
                        intent.putExtra("song_de", songDetail);
                        intent.putExtra("editinfo", "editinfo");
                        startActivityForResult(intent, 2);

                    }
                    if (("" + actionTitle).equalsIgnoreCase("Delete")) {

                        // on delete button clicked
                        apiData.put("post_code", songDetail.getPost_code());
                        if (NetworkChecking.isNetworkAvailable(SongDetailActivity.this)) {
                            // Delete sends code 114. The reply stops playback but keeps this
                            // screen open.
                            VolleyManager.makePostReq(114, "remove_post", SongDetailActivity.this, apiData, true, SongDetailActivity.this);
                        }

                    }
                    // Every item, including Cancel, closes the menu after its action is sent.
                    popupWindowCompat.dismiss();
                }
            });
        }
        popupWindowCompat.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The menu opens as a drop-down anchored under the more icon.
        popupWindowCompat.showAsDropDown(image_more_in_big_container);
    }

    private void showToast(String msg) {
        Toast.makeText(SongDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    private void openLikeDialog() {
        // Playback is killed before the likes list opens.
        if (jcPlayerView != null) {
            if (jcPlayerView.isPlaying()) {
                jcPlayerView.pauseAudio();
                jcPlayerView.kill();
            }

        }
        LikeFragment likeFragment = new LikeFragment();
        try {
            // show only commits a transaction, and the arguments with post_code and msisdn are
            // attached right after it. Both exceptions are swallowed, so on failure nothing is
            // shown.
            likeFragment.show(getSupportFragmentManager(), "ShareDialogFragment");
            Bundle bundle = new Bundle();
            bundle.putString("post_code", songDetail.getPost_code());
            bundle.putString("msisdn", songDetail.getMsisdn());
            likeFragment.setArguments(bundle);
        } catch (IllegalArgumentException ex) {

        } catch (IllegalStateException ex1) {

        }
    }
}
