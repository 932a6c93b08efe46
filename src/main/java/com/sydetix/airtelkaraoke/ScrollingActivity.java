/*
 * Hosts the app's main screen: bottom tabs drive a pager of eight fragments, a banner slider
 * auto-scrolls in the header, and a sliding-up panel holds one shared JcPlayerView that plays
 * posts, catalogue songs and local recordings chosen in those fragments. Fragments call the
 * playMusic overloads, which store the caller's listener and tag and then either request post
 * details from the server (request 107) and play from onReqSuccess, or build a one-item JcAudio
 * playlist at once. Every Volley reply lands in onReqSuccess, keyed by an integer request id, and
 * changes to likes, plays, comments, removals and images are re-broadcast as intents so other
 * screens stay in step. Shared fields tie these paths together: songDetail, fragTag,
 * changesonglistener, playerIdMap and the panel state. A post must be loaded through playMusic
 * before the like, follow, menu and comment handlers run, because they read songDetail.
 */
package com.sydetix.airtelkaraoke;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.daimajia.swipe.SwipeLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.skyfishjy.library.RippleBackground;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sydetix.airtelkaraoke.adapter.CommentRecycleAdapter;
import com.sydetix.airtelkaraoke.adapter.PagerAdapter;
import com.sydetix.airtelkaraoke.adapter.RecycleGridLocalRecordingAdapter;
import com.sydetix.airtelkaraoke.adapter.TabPagerAdapter;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyImageLoader;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.fragment.FeedFragment;
import com.sydetix.airtelkaraoke.fragment.HomeFragment;
import com.sydetix.airtelkaraoke.fragment.ListenFragment;
import com.sydetix.airtelkaraoke.fragment.MyRecordingsFragment;
import com.sydetix.airtelkaraoke.fragment.NotificationFragment;
import com.sydetix.airtelkaraoke.fragment.ProfileFragment;
import com.sydetix.airtelkaraoke.fragment.ProfileImageBigFragment;
import com.sydetix.airtelkaraoke.fragment.RegistrationProfileDialog;
import com.sydetix.airtelkaraoke.fragment.SettingFragment;
import com.sydetix.airtelkaraoke.fragment.ShareFragment;
import com.sydetix.airtelkaraoke.jcplayer.JcAudio;
import com.sydetix.airtelkaraoke.jcplayer.JcNotificationPlayer;
import com.sydetix.airtelkaraoke.jcplayer.JcPlayerView;
import com.sydetix.airtelkaraoke.jcplayer.PlayerViewListener;
import com.sydetix.airtelkaraoke.listener.ClickResponseListener;
import com.sydetix.airtelkaraoke.listener.PostLikeListener;
import com.sydetix.airtelkaraoke.model.CommentModel;
import com.sydetix.airtelkaraoke.model.FeedModel;
import com.sydetix.airtelkaraoke.model.LaunchModel;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MusicItemModel;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.model.MusicModel;
import com.sydetix.airtelkaraoke.model.ProfileModel;
import com.sydetix.airtelkaraoke.model.RecordingModel;
import com.sydetix.airtelkaraoke.model.SongDetail;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.reciever.ChangeImageReceiver;
import com.sydetix.airtelkaraoke.reciever.CommentReceiver;
import com.sydetix.airtelkaraoke.reciever.NewRecordingReocdedBroadcast;
import com.sydetix.airtelkaraoke.reciever.PlayPauseReciever;
import com.sydetix.airtelkaraoke.reciever.UpdateUiReceiver;
import com.sydetix.airtelkaraoke.util.AppConfig;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.CustomViewPager;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.SensibolUtility;
import com.sydetix.airtelkaraoke.util.SpiceButton;
import com.sydetix.airtelkaraoke.util.SpiceTextView;
import com.sydetix.airtelkaraoke.util.Utility;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import siclo.com.ezphotopicker.api.EZPhotoPick;
import siclo.com.ezphotopicker.api.models.EZPhotoPickConfig;
import siclo.com.ezphotopicker.api.models.PhotoSource;

public class ScrollingActivity extends AppCompatActivity implements View.OnClickListener, CommentRecycleAdapter.DeleteCommentfromList, ProgressUpdateListener, PlayerViewListener, ResponseListener<JSONObject>, MenuItem.OnMenuItemClickListener, ClickResponseListener,
        DialogInterface.OnClickListener, TabLayout.OnTabSelectedListener, RecycleGridLocalRecordingAdapter.RemoveRecPostListener, NewRecordingReocdedBroadcast.RecordingAddedListener, PostLikeListener, CommentReceiver.CommentCountListener, ChangeImageReceiver.IchangeImageListener, UpdateUiReceiver.UiUpdaterListener {

    /**
     * Request code for the full comment screen; onActivityResult reads the comment count it
     * returns under this code and reloads the list when the count is not "0".
     */
    private static final int FEED_REQUEST_CODE = 1;
    /**
     * Request code for the post edit screen opened from the more-actions menu; its result can
     * carry a new image URL and a new title for the panel.
     */
    private static final int EDIT_REQUEST_CODE = 2;
    /**
     * Tag of the screen that last started playback. It is static, so every instance shares it, and
     * every playMusic overload overwrites it. recordSong chooses which model to hand to the
     * singing screen by this tag, and showMenu logs it with each menu action.
     */
    public static String changesonglistener = "abc";
    private UpdateUiReceiver updateUiReceiver;
    /**
     * Maps a post code to the player id of the list item that asked for that post's details.
     * playMusic for a post adds the entry before sending request 107; the reply copies the id onto
     * the parsed SongDetail and then removes the entry. Swiping the player bar away clears the
     * map.
     */
    private HashMap<String, String> playerIdMap = new HashMap<>();
    private RegistrationProfileDialog profileDialog;
    /**
     * Set the first time the registration dialog is shown, so later calls to
     * showProfileActionDialog do nothing for the rest of this activity's life.
     */
    private boolean showProfileActionDialog;
    private CustomViewPager viewPager;
    private ChangeImageReceiver changeImageReceiver;
    private CommentReceiver commentReceiver;
    private PlayPauseReciever playPauseReciever;
    private NewRecordingReocdedBroadcast recordingReciever;
    private SpiceTextView txt_play_song_before_time, feed_single_users;
    private CircularImageViewNonNetwork circleImageView, user_1;
    public CircularImageViewNonNetwork profile_icon;
    private ImageView thumbnail_formp3_bg, zoomout_image_formp3, zoomout_image_formp4, img_icon_play, thumbnail_formp4_bg,
            profile_bg;
    private FrameLayout fl_user1_img, fl_user2_img, duet_singer_user_2_container, duet_singer_user_1_container,
            duet_singer_user_mp3_container, fl_comment_profile_img, duet_singer_user_plus_container, fl_view_of_squareimg_playerframe;
    private FrameLayout other_comment_profile_img;
    private SpiceTextView song_content_formp3, txt_love, txt_comment, txt_num_user_play_andago, txt_join_people_name,
            txt_love_and_comment, txt_singer_name_first, txt_singer_name_second, is_follow, plus;
    private AppCompatImageView image_like, image_more_in_big_container, image_likes_in_big_container, image_share_in_big_container, image_comment_in_big_container;
    private AppCompatImageView play_pause_icon_slide;
    private JcNotificationPlayer jcNotificationPlayer;
    private RippleBackground content_formp4, content_formp3;
    private LinearLayout tv_singer_mid_part1, tv_singer_mid_part2, ll_user1_img, ll_user2_img, ll_txt, fl_formp4, fl_formp3;
    private FrameLayout bottomBar;
    private TextView etComment, tv_followers, tv_followings;
    private TextView tv_more, txt_lastcomment;
    private JcPlayerView jcPlayerView;
    private RecyclerView recyclerView;
    private SpiceButton btn_follow_user;
    private PopupWindow popWindow, popWindows, popupWindowCompat;
    private ArrayList<MusicModel> musicModels;
    private FloatingActionButton sing_image;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Handler and runnable for the banner auto-scroll. goToNext creates them the first time it
     * runs, and onDestroy removes the pending callback.
     */
    private Handler handler;
    private Runnable runnableCode;
    private PhoneStateListener phoneStateListener;
    private RelativeLayout rl_jcplayer;
    RelativeLayout rl_imgslider;
    /**
     * Navigation icon chosen per tab in updateBannerScrollView; the app-bar offset listener
     * reapplies it each time the bar scrolls.
     */
    private Drawable currentdrawable;
    /**
     * Playlist handed to the player. The playMusic overloads keep it to a single item: old entries
     * are removed from the player and the list is cleared before the new audio is added.
     */
    private ArrayList<JcAudio> jcAudios, jcVideos;
    private SongDetail songDetail;
    private MediaPlayer player;
    private CommentRecycleAdapter commentRecycleadapter;
    /**
     * Which tab's menu layout onPrepareOptionsMenu builds. setHomeSelectedFragment changes it and
     * invalidates the menu so the change takes effect.
     */
    private HOME_SELCETED_FRAGMENT home_selceted_fragment = HOME_SELCETED_FRAGMENT.HOME_SING;

    private TextView textview_commentcount, btn_subs;

    /**
     * Set by onTabSelected and by the playMusic overloads that take a tag. onStartPlaying picks
     * which ripple view to animate by this value, and the panel listener hides the like icon when
     * it is "home".
     */
    private String fragTag;
    private View frameMainContainerView, profileContainerView, playMusicView;
    private ProfileModel profileModel;
    private CardView crd_subs;
    /**
     * Listener of the fragment or adapter that started the current track. Player events reach this
     * activity first and are then forwarded here, so the list item can update its own play state.
     */
    private PlayerViewListener playerViewListener;
    private PlayerViewListener videoViewListener;
    private ViewPager autoScrollViewPager;
    private MusicItemModel musicItemModel, musicServiceModel;
    private SimpleExoPlayerView player_slider_layout_undermp3, player_slider_layout, player_slider_layout_feed;
    private SlidingUpPanelLayout slidingLayout;
    ImageLoader mImageLoader;
    private ImageLoader imageLoader;
    private SwipeLayout swipeLayout;
    private RecordingModel recordingModel;
    /**
     * Time in ms of the last back press on the home tab. A second press less than 1000 ms later
     * finishes the activity.
     */
    private long lastBackEvent;
    /**
     * Adapter position of the item that started playback; the unfavorite broadcast sends it so the
     * list can find the row to drop.
     */
    private int positioninFrgAdapter;
    private ArrayList<LaunchModel.BannerModel> sliderimages;
    private MusicItemModel musicModel;
    private TabLayout tabLayout;
    TabLayout tabLayoutbottom;
    private TabPagerAdapter adapter;
    private FeedModel musicModel_selected;
    private PrimaryPagerAdapter adapterbot;
    private Toolbar toolbar;
    private MusicItemModelPost musicItemModelPost, clickForJoin;
    private FeedFragment feedFragment;
    private HomeFragment homeFragment;
    private ListenFragment listenFragment;
    private NotificationFragment notificationFragment;
    private ProfileFragment profileFragment;
    private MyRecordingsFragment myRecordingFragment;
    private ShareFragment shareFragment;
    private SettingFragment settingFragment;
    private ArrayList<CommentModel> commentModels;
    private View view, views;
    private boolean firstTime = true;
    /**
     * count is the banner slider's step position and flag its direction, where true means stepping
     * back; only goToNext's runnable changes them.
     */
    int count = 0;
    boolean flag = false;
    boolean imgflag = false;

    /**
     * Single callback for every Volley request this activity sends, dispatched on the integer
     * request id. A reply whose errorCode is not "0" only shows its errorMessage as a toast, and
     * ids with no branch are ignored. Ids: 12 post or delete comment, 105 comment list, 107 post
     * details, 8 and 9 favorite add and remove, 108 original song details, 106 like, 102 follow,
     * 114 remove post, 10 and 11 bookmark add and remove.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReqSuccess(int requestId, JSONObject jobject) {
        if (jobject.optString("errorCode").equalsIgnoreCase("0")) {
            if (requestId == 12) {
                // post_comment / delete_comment
                if (!jobject.optString("errorCode", "").equalsIgnoreCase("0")) {
                    Utility.showAlertDialog(this, jobject.optString("errorMessage", getResources().getString(R.string.dialog_something_wentwrong)), null);
                } else {
                    // The inline comment box is emptied only after the server accepts the comment;
                    // the new count is then broadcast and the list is reloaded for the post shown
                    // in the panel.
                    etComment.setText("");
                    // comments_counts arrives as a string. A missing key becomes "0", but a value
                    // that is not a number would make parseInt throw NumberFormatException out of
                    // this callback.
                    UpdateCommentCount(Integer.parseInt(jobject.optString("comments_counts", "0")), jobject.optString("post_code", "0"));
                    // Reloads the list through request 105, using the post code of the SongDetail
                    // shown in the panel rather than the one in the reply.
                    callingCommentApi(songDetail.getPost_code());
                }
            } else if (requestId == 105) {
                // post_display_comment
                ModelManager.getInstance().setCommentListModel(jobject.toString());
                // The list is parsed through ModelManager, so the singleton keeps the latest copy.
                // The count label then shows the size of that list, not a server total.
                commentModels = ModelManager.getInstance().getCommentListModel().getCommentList();
                textview_commentcount.setText(String.valueOf(commentModels.size()));
                commentRecycleadapter.updateData(commentModels);

            } else if (requestId == 107) {
                // post_detail
                if (musicItemModelPost != null) {
                    // Parses the reply into ModelManager's SongDetail and passes it the player id
                    // of the list item that asked for this post.
                    ModelManager.getInstance().setSongDetail(jobject.toString(), musicItemModelPost.getUniquePlayerId());
                    //TO KEEP CURRENT ID, FROM WHERE POST CODE API REQUESTED
                    if (playerIdMap.containsKey(ModelManager.getInstance().getSongDetail().getPost_code())) {
                        // If the list item stored its own player id for this post code, that id
                        // replaces the parsed one. The JcAudio built later then carries the id the
                        // list compares against in isCurrentlyPlaying. Example: playMusic puts id
                        // X under post P; this reply finds P, sets X on the detail, and the lines
                        // below remove P.
                        ModelManager.getInstance().getSongDetail().setUniquePlayerId(playerIdMap.get(ModelManager.getInstance().getSongDetail().getPost_code()));
                    }
                    songDetail = ModelManager.getInstance().getSongDetail();
                    //TO KEEP CURRENT ID, FROM WHERE POST CODE API REQUESTED
                    if (playerIdMap.containsKey(ModelManager.getInstance().getSongDetail().getPost_code())) {
                        // The entry is dropped once used. A later reply for the same post without
                        // a new playMusic call keeps whatever id the parser gave it.
                        playerIdMap.remove(ModelManager.getInstance().getSongDetail().getPost_code());
                    }
                    //UPDATE PLAY COUNT
                    postPlayCount(songDetail.getPlays_count(), songDetail.getPost_code());
                    // postPlayCount just above and this call each broadcast the post's current
                    // count to other screens and refresh the panel's own label. The analytics
                    // event after them records the play with the current tab tag.
                    postLiked(songDetail.getLove_count(), songDetail.getPost_code());
                    HashMap<String, String> eventMap = Utility.getDefaultMsIsdnData(this);
                    eventMap.put("post_code", songDetail.getPost_code());
                    eventMap.put("fragment", fragTag);
                    eventMap.put("Song_Type", "posted");
                    eventMap.put("song_name", songDetail.getSong_name());
                    eventMap.put("Song_Action", "play");
                    Utility.logAnswerEvent("Song_Detail", eventMap);
                    if (songDetail != null) {
                        // Starts playback and fills the expanded panel. fragTag is the tag stored
                        // by the playMusic call that sent this request.
                        playMusic(songDetail, fragTag);
                    }

                }

                // The comment list for this post is requested after the panel is built.
                callingCommentApi(songDetail.getPost_code());

            } else if (requestId == 8) {
                // post_favorite: add
                ModelManager.getInstance().getSongDetail().getMoreActionListArrayListForSongDetail().get(0).setAction_type(jobject.optString("action_type"));
                ModelManager.getInstance().getSongDetail().getMoreActionListArrayListForSongDetail().get(0).setActin_title(jobject.optString("actin_title"));
                Utility.showToast(this, getString(R.string.toast_favorited));

            } else if (requestId == 9) {
                // post_favorite: remove
                ModelManager.getInstance().getSongDetail().getMoreActionListArrayListForSongDetail().get(0).setAction_type(jobject.optString("action_type"));
                ModelManager.getInstance().getSongDetail().getMoreActionListArrayListForSongDetail().get(0).setActin_title(jobject.optString("actin_title"));
                Utility.showToast(this, getString(R.string.toast_Unfavorited));
                Intent intent = new Intent("profilesubcatfav");
                intent.putExtra("ITEM_POS", positioninFrgAdapter);
                intent.putExtra("CAT_ID", "profilesubcatfav");
                intent.putExtra("post_code", songDetail.getPost_code());
                sendBroadcast(intent);

            } else if (requestId == 108) {
                // songlist/song_details
                ModelManager.getInstance().setOriginalSongDetail(jobject.toString());
                JcAudio jcAudio = jcPlayerView.getCurrentAudio();
                if (jcAudio != null && jcAudio.getSong_post_id().equalsIgnoreCase(ModelManager.getInstance().getOriginalSongDetail().getUniquePlayerId())) {
                    if (jcPlayerView != null && jcPlayerView.isPlaying()) {
                        jcPlayerView.pauseAudio();
                        jcPlayerView.kill();
                    }
                }
                startActivity(new Intent(this, SingInfoActivity.class));


            } else if (requestId == 106) {
                // post_like
                int likeCount = jobject.optInt("love_count");
                songDetail.setLove_count("" + likeCount);
                songDetail.setLiked("yes");
                postLikedScrollingContainer(likeCount);
                postLiked(songDetail.getLove_count(), songDetail.getPost_code());
                Utility.showToast(this, getString(R.string.txt_lovedit));
            } else if (requestId == 102) {
                // follow_user
                is_follow.setText((jobject.optBoolean("is_following") ? getString(R.string.txt_following) : getString(R.string.txt_follow)).toUpperCase());
                songDetail.getSingers().get(0).setFollowed(jobject.optBoolean("is_following"));
                try {
                    Intent intent3 = new Intent("spice.FOLLOWUNFOLLOW_ACTION_OUTER");
                    intent3.putExtra("follow_unfollow_action", jobject.optBoolean("is_following") + "");
                    intent3.putExtra("msisdn", Utility.isNotNULL(songDetail.getSingers().get(0).getMsisdn()) ? songDetail.getSingers().get(0).getMsisdn() :"");
                    sendBroadcast(intent3);
                }
                catch (Exception e){}

            } else if (requestId == 114) {
                // remove_post

                try {
                    if (isCurrentlyPlaying(musicItemModelPost)) {
                        jcPlayerView.pauseAudio();
                        jcPlayerView.kill();
                    }
                    if (slidingLayout != null && (slidingLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED) ||
                            slidingLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED)
                    )) {
                        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                    }
                    removePost(songDetail.getPost_code());
                } catch (Exception e) {

                }
            } else if (requestId == 10) {
                // post_bookmark: add
                ModelManager.getInstance().getSongDetail().getMoreActionListArrayListForSongDetail().get(1).setAction_type(jobject.optString("action_type"));
                ModelManager.getInstance().getSongDetail().getMoreActionListArrayListForSongDetail().get(1).setActin_title(jobject.optString("actin_title"));


            } else if (requestId == 11) {
                // post_bookmark: remove
                ModelManager.getInstance().getSongDetail().getMoreActionListArrayListForSongDetail().get(1).setAction_type(jobject.optString("action_type"));
                ModelManager.getInstance().getSongDetail().getMoreActionListArrayListForSongDetail().get(1).setActin_title(jobject.optString("actin_title"));

            } else if (requestId == 12) {
                if (!jobject.optString("errorCode", "").equalsIgnoreCase("0")) {
                    Utility.showAlertDialog(this, jobject.optString("errorMessage", getResources().getString(R.string.dialog_something_wentwrong)), null);
                } else {
                    etComment.setText("");

                }


            }
        } else {
            // Every reply with a non-zero errorCode ends here, whatever its request id.
            Utility.showToast(this, jobject.optString("errorMessage"));
        }
    }

    /**
     * Broadcasts a post's new comment count as a string, so lists showing that post can update
     * their count. This activity's own CommentReceiver also listens for this action and reloads
     * the comment list through commentCount.
     */
    private void UpdateCommentCount(int comment_counts, String postcode) {
        Intent act = new Intent("spice.COMMENT_COUNT");
        try {
            act.putExtra("post_code", postcode);
            act.putExtra("numberOfComment", Utility.isNotNULL("" + comment_counts) ? "" + comment_counts : getResources().getString(R.string.txt_num_zero));
            sendBroadcast(act);
        } catch (Exception e) {

        }

    }

    /**
     * Tints both like icons red only when the count is above zero, so a count of 0 leaves them as
     * they were. The text label is always rewritten from songDetail, reading "N loved" when the
     * post is liked and "N love" otherwise.
     */
    private void postLikedScrollingContainer(int likeCount) {
        if (likeCount > 0) {
            Drawable loveicondrablevffff = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.ic_love_18dp));
            DrawableCompat.setTint(loveicondrablevffff.mutate(), ContextCompat.getColor(this, R.color.red));
            songDetail.setLove_count("" + likeCount);
            image_like.setImageDrawable(loveicondrablevffff);
            image_likes_in_big_container.setImageDrawable(loveicondrablevffff);
        }

        txt_love.setText(songDetail.getLove_count() + " " + (songDetail.getLiked().equalsIgnoreCase("yes") ? getResources().getString(R.string.txt_loved) : getResources().getString(R.string.txt_love)));
    }

    /**
     * Stores the count back on songDetail as a string and shows it as "N plays".
     */
    private void postPlayCountScrollingContainer(int playCount) {
        songDetail.setPlays_count("" + playCount);
        txt_num_user_play_andago.setText(songDetail.getPlays_count() + " " +
                getResources().getString(R.string.txt_plays));
    }

    /**
     * Every failed request, whatever its id, ends in the same generic toast; no state is rolled
     * back.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReqError(int requestId, VolleyError error) {
        Utility.showToast(this, getString(R.string.dialog_something_wentwrong));
    }

    /**
     * Lists call this to join a post. Playback stops first, then the object goes to the join flow
     * either as a MusicItemModelPost or, if it is not one, cast to SongDetail. clickForJoin is
     * kept because onActivityResult passes it to the join response for every request code it does
     * not handle itself.
     */
    @Override
    public void clickResponse(Object object, String flagofFragmentsorAdapter) {
        if (jcPlayerView != null && jcPlayerView.isPlaying()) {
            jcPlayerView.pauseAudio();
            jcPlayerView.kill();
        }
        if (flagofFragmentsorAdapter == "feed" || flagofFragmentsorAdapter == "listen" || flagofFragmentsorAdapter == "notificationinvite"
                || flagofFragmentsorAdapter == "profileSubCatinvite" || flagofFragmentsorAdapter == "notificationinvite") {
            try {
                clickForJoin = object instanceof MusicItemModelPost ? (MusicItemModelPost) object : null;
            } catch (Exception e) {
            }
            try {
                if (clickForJoin == null) {
                    // The object is treated as a SongDetail only when it is not a
                    // MusicItemModelPost; a failed cast is swallowed.
                    songDetail = (SongDetail) object;
                }
            } catch (Exception e) {
            }
            if (clickForJoin != null) {
                SensibolUtility.joinWithPost(this, clickForJoin);
            } else if (songDetail != null) {
                SensibolUtility.joinWithPost(this, songDetail);
            }
        }
    }


    /**
     * Dialog button handler; every button just cancels its dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Keeps the pager, the header area, the current tag and the menu in step with the bottom tab.
     * Positions map 0 feed, 1 listen, 2 home, 3 notification, 4 profile, 5 recording, 6 sharing
     * and 7 setting, the same order initilizingtabs adds the fragments in. Nothing happens while
     * viewPager is still null.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {


        if (viewPager != null) {
            HashMap<String, String> eventMap = Utility.getDefaultMsIsdnData(this);
            viewPager.setCurrentItem(tab.getPosition());
            if (adapterbot != null) {
                // Lets the adapter refresh the fragment at this position; for position 2 that
                // calls HomeFragment.refreshView.
                adapterbot.onPageSelected(tab.getPosition());
            }
            updateBannerScrollView(tab.getPosition());

            if (tab.getPosition() == 2) {
                fragTag = "home";
                rl_jcplayer.setVisibility(View.VISIBLE);
                setHomeSelectedFragment(HOME_SELCETED_FRAGMENT.HOME_SING);


            }
            if (tab.getPosition() == 0) {
                 fragTag = "feed";
                rl_jcplayer.setVisibility(View.VISIBLE);
                setHomeSelectedFragment(HOME_SELCETED_FRAGMENT.HOME_FEED);
            }
            if (tab.getPosition() == 1) {
                fragTag = "listen";
                rl_jcplayer.setVisibility(View.VISIBLE);
                setHomeSelectedFragment(HOME_SELCETED_FRAGMENT.HOME_LISTEN);
            }
            if (tab.getPosition() == 3) {
                fragTag = "notification";
                rl_jcplayer.setVisibility(View.VISIBLE);
                setHomeSelectedFragment(HOME_SELCETED_FRAGMENT.NOTIFICATION);
            }
            if (tab.getPosition() == 4) {
                fragTag = "profile";
                rl_jcplayer.setVisibility(View.VISIBLE);
                setHomeSelectedFragment(HOME_SELCETED_FRAGMENT.HOME_PROFILE);
            }
            if (tab.getPosition() == 5) {
                fragTag = "recording";
                rl_jcplayer.setVisibility(View.VISIBLE);
                setHomeSelectedFragment(HOME_SELCETED_FRAGMENT.HOME_RECORDING);
            }
            if (tab.getPosition() == 6) {
                 fragTag = "sharing";
                rl_jcplayer.setVisibility(View.VISIBLE);
                setHomeSelectedFragment(HOME_SELCETED_FRAGMENT.SHARING);
               }
            // The settings tab leaves the player bar as it was, while the other seven tabs make it
            // visible.
            if (tab.getPosition() == 7) {
                 fragTag = "setting";
                setHomeSelectedFragment(HOME_SELCETED_FRAGMENT.SETTING);
             }
            eventMap.put("fragment",fragTag);
            Utility.logAnswerEvent("Tab_Selected", eventMap);
        }
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * True only when the player's current audio carries this recording's id and is playing. The id
     * is joined to "" first, so a null id becomes "null" instead of throwing.
     */
    public boolean isPlayerPlaying(RecordingModel recordingModel) {
        JcAudio jcAudio = jcPlayerView.getCurrentAudio();
        if (jcAudio != null && (jcAudio.getSong_post_id() + "").equalsIgnoreCase(recordingModel.getRecId())) {
            return jcPlayerView.isPlaying();
        }
        return false;
    }

    /**
     * Expands the collapsing app bar with an animation, if this layout has one.
     */
    public void setExpendView() {
        if (findViewById(R.id.app_bar) != null) {
            AppBarLayout abba = (AppBarLayout) findViewById(R.id.app_bar);
            abba.setExpanded(true, true);
        }
    }

    /**
     * True whether playing or paused, as long as this recording is the audio loaded in the player.
     */
    public boolean isCurrentlyPlaying(RecordingModel recordingModel) {
        JcAudio jcAudio = jcPlayerView.getCurrentAudio();
        if (jcAudio != null && (jcAudio.getSong_post_id() + "").equalsIgnoreCase(recordingModel.getRecId())) {
            return true;
        }
        return false;
    }


    /**
     * Position 2 is the home tab; selecting it runs onTabSelected.
     */
    public void goToHomeFragment() {
        tabLayoutbottom.getTabAt(2).select();
    }

    /**
     * A new-recording broadcast switches to the recordings tab at position 5. onResume also calls
     * this when a recording finished while this activity was away.
     */
    @Override
    public void onNewRecAvailable() {
        if (tabLayoutbottom != null) {
            tabLayoutbottom.getTabAt(5).select();
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Pauses and hides the panel before a list reloads; the audio stays loaded in the player.
     */
    public void beforeRefreshCloseSong() {
        pauseMusic();
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    /**
     * Sends the delete under request id 12, the same id used to post a comment, so the reply
     * clears the box, rebroadcasts the count and reloads the list. The post code comes from
     * songDetail, or from the catalogue song's code when no post is loaded.
     */
    @Override
    public void deleteComment(CommentModel commentModelItem) {
        HashMap<String, String> dataPOST = new HashMap<>();
        dataPOST.put("comment_id", commentModelItem.getCommentId());
        if (songDetail != null) {
            dataPOST.put("post_code", songDetail.getPost_code());
        } else {
            dataPOST.put("post_code", musicItemModel.getSong_code());
        }
        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(12, "delete_comment", this, dataPOST, true, this);
        }
    }

    /**
     * Receiver callback for the comment-count broadcast. The count argument is not used; the list
     * is fetched again from the server for the given post code.
     */
    @Override
    public void commentCount(String count, String postCode) {
        callingCommentApi(postCode);

    }

    //WHEN NEW IMAGE UPDATED IN SERVER
    @Override
    public void onChnageImage(String code, String imageUrl) {
        // The post code argument is not consulted, so the image is applied to the panel's cover
        // views whichever post changed.
        if (Utility.isNotNULL(imageUrl)) {
            Utility.image_download(this, zoomout_image_formp4, imageUrl, true);
            Utility.image_download(this, thumbnail_formp4_bg, imageUrl, true);
            Utility.image_download(this, img_icon_play, imageUrl, true);
            thumbnail_formp4_bg.setAlpha(0.8f);
        }
    }


    /**
     * Builds the whole screen. Without launch data it restarts the launcher in a fresh task and
     * returns before any view is bound, so the rest of the activity can rely on getLaunchModel()
     * being set. Otherwise it binds views, builds the tabs, picks the starting tab, wires the
     * swipe and panel listeners, starts the banner, resumes a song passed in the extras, listens
     * for incoming calls and registers two receivers.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (ModelManager.getInstance().getLaunchModel() == null) {
            Intent intent = new Intent(this, LauncherActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the current task, so back from the
            // launcher does not return to this half-built screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.activity_scrolling);
        Utility.hideKeyboard(this);
        ((RelativeLayout) findViewById(R.id.rl_follow)).setVisibility(View.GONE);
        if (getWindow() != null)
            getWindow().setBackgroundDrawableResource(R.color.colorPrimaryDarkNew);
        jcNotificationPlayer = new JcNotificationPlayer(this);

        fl_comment_profile_img = (FrameLayout) findViewById(R.id.fl_comment_profile_img);
        duet_singer_user_plus_container = (FrameLayout) findViewById(R.id.duet_singer_user_plus_container);
        ll_user1_img = (LinearLayout) findViewById(R.id.ll_user1_img);
        ll_user2_img = (LinearLayout) findViewById(R.id.ll_user2_img);
        ll_txt = (LinearLayout) findViewById(R.id.ll_txt);
        btn_subs = (TextView) findViewById(R.id.btn_subs);
        crd_subs = (CardView) findViewById(R.id.crd_subs);
        btn_subs.setOnClickListener(this);
        textview_commentcount = (TextView) findViewById(R.id.textview_commentcount);
        txt_play_song_before_time = (SpiceTextView) findViewById(R.id.txt_play_song_before_time);
        swipeLayout = (SwipeLayout) findViewById(R.id.swipe);
        feed_single_users = (SpiceTextView) findViewById(R.id.feed_single_users);
        rl_imgslider = (RelativeLayout) findViewById(R.id.rl_imgslider);
        player_slider_layout = (SimpleExoPlayerView) findViewById(R.id.player_slider_layout);
        tv_singer_mid_part1 = (LinearLayout) findViewById(R.id.tv_singer_mid_part1);
        tv_singer_mid_part2 = (LinearLayout) findViewById(R.id.tv_singer_mid_part2);
        bottomBar = (FrameLayout) findViewById(R.id.bottomBar);
        plus = (SpiceTextView) findViewById(R.id.plus);
        is_follow = (SpiceTextView) findViewById(R.id.is_follow);
        rl_jcplayer = (RelativeLayout) findViewById(R.id.rl_jcplayer);
        fl_user1_img = (FrameLayout) findViewById(R.id.fl_user1_img);
        fl_user2_img = (FrameLayout) findViewById(R.id.fl_user2_img);
        image_likes_in_big_container = (AppCompatImageView) findViewById(R.id.image_likes_in_big_container);
        sing_image = (FloatingActionButton) findViewById(R.id.sing_image);
        sing_image.setOnClickListener(this);
        image_more_in_big_container = (AppCompatImageView) findViewById(R.id.image_more_in_big_container);
        image_share_in_big_container = (AppCompatImageView) findViewById(R.id.image_share_in_big_container);
        image_comment_in_big_container = (AppCompatImageView) findViewById(R.id.image_comment_in_big_container);
        content_formp4 = (RippleBackground) findViewById(R.id.content_formp4);
        content_formp3 = (RippleBackground) findViewById(R.id.content_formp3);
        viewPager = (CustomViewPager) findViewById(R.id.pager2);
        // A limit of 7 on each side keeps all eight pages alive, so fragments are not recreated
        // when tabs change.
        viewPager.setOffscreenPageLimit(7);
        viewPager.setPagingEnabled(false);


        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setBackgroundResource(R.color.background_light);


        // On a new instance the list is still null here, so the adapter starts empty; request 105
        // fills it later.
        if (commentModels == null) {
            commentModels = new ArrayList<>();
        }
        commentRecycleadapter = new CommentRecycleAdapter(this, commentModels);

        recyclerView.setAdapter(commentRecycleadapter);
        play_pause_icon_slide = (AppCompatImageView) findViewById(R.id.play_pause_icon_slide);
        play_pause_icon_slide.setOnClickListener(this);

        txt_num_user_play_andago = (SpiceTextView) findViewById(R.id.txt_num_user_play_andago);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.text_dark));
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        circleImageView = (CircularImageViewNonNetwork) findViewById(R.id.circleImageView);
        user_1 = (CircularImageViewNonNetwork) findViewById(R.id.user_1);
        thumbnail_formp3_bg = (ImageView) findViewById(R.id.thumbnail_formp3_bg);
        zoomout_image_formp3 = (ImageView) findViewById(R.id.zoomout_image_formp3);
        zoomout_image_formp4 = (ImageView) findViewById(R.id.zoomout_image_formp4);
        song_content_formp3 = (SpiceTextView) findViewById(R.id.song_content_formp3);
        image_like = (AppCompatImageView) findViewById(R.id.image_like);
        btn_follow_user = (SpiceButton) findViewById(R.id.follow_user);
        thumbnail_formp4_bg = (ImageView) findViewById(R.id.thumbnail_formp4_bg);
        img_icon_play = (ImageView) findViewById(R.id.img_icon_play);
        txt_singer_name_first = (SpiceTextView) findViewById(R.id.txt_singer_name_first);
        txt_singer_name_second = (SpiceTextView) findViewById(R.id.txt_singer_name_second);
        txt_join_people_name = (SpiceTextView) findViewById(R.id.txt_join_people_name);
        txt_love = (SpiceTextView) findViewById(R.id.txt_love);
        txt_comment = (SpiceTextView) findViewById(R.id.txt_comment);
        txt_love_and_comment = (SpiceTextView) findViewById(R.id.txt_love_and_comment);
        jcPlayerView = (JcPlayerView) findViewById(R.id.jcplayer);

        fl_view_of_squareimg_playerframe = (FrameLayout) findViewById(R.id.fl_view_of_squareimg_playerframe);

        // The full-screen toggle resizes the square player frame through setUpVideoHeight with
        // true and hands the resulting size to the player. The panel listener and
        // updateStatusSlidingLayout make the same call with false.
        jcPlayerView.setFullScreenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                jcPlayerView.changeback(Utility.setUpVideoHeight(ScrollingActivity.this, fl_view_of_squareimg_playerframe, player_slider_layout, true));
            }
        });

        // The activity is the player's single listener and forwards each event to
        // playerViewListener.
        jcPlayerView.setPlayerViewListener(this);
        playMusicView = findViewById(R.id.bottom_play_container);

        // The whole bottom bar, its cover icon and its play/pause button all go to onClick; the
        // cover and the button share one case there.
        playMusicView.setOnClickListener(this);
        playMusicView.findViewById(R.id.img_icon_play).setOnClickListener(this);
        playMusicView.findViewById(R.id.play_pause_icon_bottom).setOnClickListener(this);

        autoScrollViewPager = (ViewPager) findViewById(R.id.img_slider);
        profileContainerView = findViewById(R.id.ll_profile_view_container);
        frameMainContainerView = findViewById(R.id.frame_main_container);

        tv_followers = (TextView) findViewById(R.id.tv_followers);
        tv_followings = (TextView) findViewById(R.id.tv_followings);
        profile_icon = (CircularImageViewNonNetwork) findViewById(R.id.profile_icon);
        profile_bg = (ImageView) findViewById(R.id.profile_bg);

        fl_formp3 = (LinearLayout) findViewById(R.id.fl_formp3);
        fl_formp4 = (LinearLayout) findViewById(R.id.fl_formp4);

        player_slider_layout_undermp3 = (SimpleExoPlayerView) findViewById(R.id.player_slider_layout_undermp3);

        duet_singer_user_1_container = (FrameLayout) findViewById(R.id.duet_singer_user_1_container);
        duet_singer_user_2_container = (FrameLayout) findViewById(R.id.duet_singer_user_2_container);
        duet_singer_user_mp3_container = (FrameLayout) findViewById(R.id.duet_singer_user_mp3_container);


        getSupportActionBar().setTitle("Sing");
        textview_commentcount.setVisibility(View.VISIBLE);
        tabLayoutbottom = (TabLayout) findViewById(R.id.tabLayoutbottom);
        // The tabs must exist before either select() call below.
        initilizingtabs();

        // An action_type extra opens the notifications tab (3); without it the home tab (2) opens.
        if (Utility.isNotNULL(getIntent().getStringExtra("action_type"))) {
            tabLayoutbottom.getTabAt(3).select();

        } else {
            tabLayoutbottom.getTabAt(2).select();   //3 for notification 2 for home
        }


        setHomeSelectedFragment(HOME_SELCETED_FRAGMENT.HOME_SING);


        // This check never denies a swipe; the panel listener enables and disables each swipe
        // direction instead.
        swipeLayout.addSwipeDenier(new SwipeLayout.SwipeDenier() {
            @Override
            public boolean shouldDenySwipe(MotionEvent ev) {
                return false;
            }
        });
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {

                // Swiping the player bar away stops everything: the panel hides, the player pauses
                // and is killed, the notification is removed, pending player ids are dropped, the
                // current audio's id is blanked and the playlist is emptied. Any exception stops
                // the rest without a message.
                try {
                    //DIRECTLY REMOVING SLIDING PANEL
                    updateStatusSlidingLayout(SlidingUpPanelLayout.PanelState.HIDDEN);
                    onPauseMusic();
                    if (jcPlayerView.isPlaying()) {
                        jcPlayerView.pauseAudio();
                        jcPlayerView.kill();
                    }
                    if (jcNotificationPlayer != null) {
                        jcNotificationPlayer.cancelNotification();
                    }
                    if (playerIdMap != null) {
                        playerIdMap.clear();
                    }
                    if (jcPlayerView != null) {
                        JcAudio currentSong = jcPlayerView.getCurrentAudio();
                        if (currentSong != null) {
                            // A blank id makes isCurrentlyPlaying and isPlayerPlaying false for
                            // every item, and makes the next playMusic for the same song rebuild
                            // the playlist.
                            currentSong.setSong_post_id("");
                        }

                        if(jcAudios.size() > 0 ) {
                            jcAudios.clear();
                        }
                    }

                }
                catch (Exception e) {

                }
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                // On close the layout is set back to LayDown, the list's listener is told playback
                // stopped, and the notification is removed.
                layout.setShowMode(SwipeLayout.ShowMode.LayDown);
                if (playerViewListener != null) {
                    playerViewListener.onStopPlaying();
                }
                if (jcNotificationPlayer != null) {
                    jcNotificationPlayer.cancelNotification();
                }

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }


            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });


        try {
            sliderimages = ModelManager.getInstance().getLaunchModel().getBannerModelArrayList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All three offset ranges apply the same look: current icon, white title and overflow icon
        // on a red bar. The listener mostly reapplies currentdrawable as the bar scrolls.
        final AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i < -200) {
                    toolbar.setNavigationIcon(currentdrawable);
                    toolbar.setTitleTextColor(ContextCompat.getColor(ScrollingActivity.this, R.color.white));
                    toolbar.setBackgroundColor(ContextCompat.getColor(ScrollingActivity.this, R.color.red));
                    setOverflowButtonColor(toolbar, ContextCompat.getColor(ScrollingActivity.this, R.color.white));
                } else if (i < -100) {
                    toolbar.setNavigationIcon(currentdrawable);
                    toolbar.setBackgroundColor(ContextCompat.getColor(ScrollingActivity.this, R.color.red));
                    toolbar.setTitleTextColor(ContextCompat.getColor(ScrollingActivity.this, R.color.white));
                    setOverflowButtonColor(toolbar, ContextCompat.getColor(ScrollingActivity.this, R.color.white));
                } else {
                    toolbar.setNavigationIcon(currentdrawable);
                    toolbar.setTitleTextColor(ContextCompat.getColor(ScrollingActivity.this, R.color.white));
                    setOverflowButtonColor(toolbar, ContextCompat.getColor(ScrollingActivity.this, R.color.white));
                    toolbar.setBackgroundColor(ContextCompat.getColor(ScrollingActivity.this, R.color.red));
                }

            }
        });
        // On each state change the player frame is resized first. Then the swipe directions, the
        // like icon and the sing button follow the new state, and updateStatusSlidingLayout sets
        // the swipe bar's visibility.
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {


            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
          jcPlayerView.changeback(Utility.setUpVideoHeight(ScrollingActivity.this, fl_view_of_squareimg_playerframe, player_slider_layout, false));

                // Collapsed: the bar can be swiped away in any direction, the actions popup
                // closes, and the like icon shows except on the home tab.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    swipeLayout.setRightSwipeEnabled(true);
                    swipeLayout.setLeftSwipeEnabled(true);
                    swipeLayout.setTopSwipeEnabled(true);
                    swipeLayout.setBottomSwipeEnabled(true);
                    if (popupWindowCompat != null && popupWindowCompat.isShowing()) {
                        popupWindowCompat.dismiss();
                    }
                    if (fragTag != null) {
                        if (fragTag.equalsIgnoreCase("home")) {
                            image_like.setVisibility(View.GONE);
                        } else
                            image_like.setVisibility(View.VISIBLE);
                    }
                } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    // Expanded: outside home the swipe bar is hidden. The sing button shows the
                    // join image for an initiated duet and the karaoke image otherwise; an
                    // exception while reading the post is swallowed.
                    if (!fragTag.equalsIgnoreCase("home")) {
                        swipeLayout.setVisibility(View.GONE);
                    }
                    try {
                        if (songDetail != null && songDetail.getPost_type().equalsIgnoreCase("solo")) {
                            sing_image.setImageResource(R.drawable.karaoke_whte_96x96);
                        } else if (songDetail != null && songDetail.getDuet_type().equalsIgnoreCase("initiate")) {
                            sing_image.setImageResource(R.drawable.join_song);
                        } else sing_image.setImageResource(R.drawable.karaoke_whte_96x96);
                    } catch (Exception e) {

                    }

                } else {
                    // Hidden, anchored or dragging: the bar stays visible but cannot be swiped,
                    // and the like icon is hidden.
                    swipeLayout.setVisibility(View.VISIBLE);
                    swipeLayout.setRightSwipeEnabled(false);
                    swipeLayout.setLeftSwipeEnabled(false);
                    swipeLayout.setTopSwipeEnabled(false);
                    swipeLayout.setBottomSwipeEnabled(false);
                    image_like.setVisibility(View.GONE);
                }
                // The new state is passed back through updateStatusSlidingLayout, which skips
                // DRAGGING and otherwise sets the state the panel already has.
                updateStatusSlidingLayout(newState);

            }
        });

        // With at least one banner the slider is shown and auto-scroll starts. An empty list, or
        // any error while reading it, hides the header area.
        if (autoScrollViewPager != null) {

            try {
                if (ModelManager.getInstance().getLaunchModel().getBannerModelArrayList().size() > 0) {
                    slidedown();
                    autoScrollViewPager.setAdapter(new PagerAdapter(this, ModelManager.getInstance().getLaunchModel().getBannerModelArrayList()));
                    goToNext();
                } else {
                    slideup();
                }
            } catch (Exception e) {
                e.printStackTrace();
                slideup();
            }

        }


        etComment = (TextView) findViewById(R.id.et_comment);
        etComment.setText(getString(R.string.dialog_comment));

        etComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(playMusicView);
            }
        });


        // Sends whatever text etComment currently holds through doComment.
        Button tvSend = (Button) findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                doComment();

            }
        });


        //HANDLE IF SERVICE BACKGROUND BUTTON IS TAPPED
        Intent intenty = getIntent();
        // Only a MusicItemModel stored under this key is accepted; any other type is ignored. The
        // song then plays in the panel with the current fragTag.
        Serializable serializable = null;
        if (intenty != null && getIntent().getExtras() != null) {
            serializable = getIntent().getExtras().getSerializable("musiDataNotification");
        }
        if (serializable != null && serializable instanceof MusicItemModel) {
            musicServiceModel = (MusicItemModel) serializable;
            playMusic(musicServiceModel, fragTag);
        }


        slidingLayout.setOnClickListener(this);
        findViewById(R.id.tv_followers).setOnClickListener(this);
        findViewById(R.id.tv_followings).setOnClickListener(this);
        try {
            // Pauses playback when the phone starts ringing; other call states are only passed to
            // the parent class.
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        //Incoming call: Pause music
                        pauseMusic();
                    }

                    super.onCallStateChanged(state, incomingNumber);
                }
            };

            // A SecurityException thrown while registering the call listener is handled by the
            // catch below.
            TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (mgr != null) {
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }

        } catch (SecurityException e) {
            // On one device maker's phones, and only the first time as tracked by the "again"
            // preference, a dialog offers to open that maker's app permission screen. If that
            // screen is missing it tries the maker's autostart screen, and if that is missing too
            // nothing opens.
            boolean buildDialog = false;
            buildDialog = StoreManager.getInstance(this).getBoolPrefByKey("again");

            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") && !buildDialog) {
                StoreManager.getInstance(this).savePreferences("again", true);
                Utility.showAlertDialog(this, getResources().getString(R.string.dialog_message_permission), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        try {
                            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                            intent.putExtra("extra_pkgname", getPackageName());
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ComponentName componentName = new ComponentName("com.miui.securitycenter",
                                    "com.miui.permcenter.autostart.AutoStartManagementActivity");
                            Intent intent1 = new Intent();
                            intent1.setComponent(componentName);
                            try {
                                startActivity(intent1);
                            } catch (ActivityNotFoundException anf) {

                            }

                        }
                    }
                }).setCancelable(true);
            }
        }


        // onStop unregisters the new-recording receiver and onResume registers it again. The
        // play/pause receiver is unregistered only in onDestroy, so notification taps keep working
        // while the activity is stopped.
        recordingReciever = new NewRecordingReocdedBroadcast(this);
        IntentFilter intentFilterPlayPause = new IntentFilter();
        intentFilterPlayPause.addAction("NEWREC");
        registerReceiver(recordingReciever, intentFilterPlayPause);
        // A play/pause tap in the notification toggles the player the same way the on-screen
        // button does.
        playPauseReciever = new PlayPauseReciever(new PlayPauseReciever.NotificationPlayPauseListener() {
            @Override
            public void onNotificationPlayPauseToggle() {
                togglePlayPause(fragTag);
            }
        });
        registerReceiver(playPauseReciever, new IntentFilter(JcNotificationPlayer.ACTION_PLAY_PAUSE));


    }

    /**
     * setRetainInstance keeps the dialog across configuration changes, and setCancelable(false)
     * means back or an outside tap cannot close it.
     */
    public void showProfileActionDialog() {
        if (!showProfileActionDialog) {
            showProfileActionDialog = true;
            profileDialog = new RegistrationProfileDialog();
            profileDialog.setRetainInstance(true);
            profileDialog.setCancelable(false);
            //Display dilog
            profileDialog.show(getSupportFragmentManager(), "RegistrationProfileDialog");
        }
    }

    /**
     * Opens the full comment screen for the current post; the post is added to the bundle only
     * when songDetail exists. The result comes back under FEED_REQUEST_CODE carrying the comment
     * count.
     */
    private void launchCommentFeed() {
        Intent intent = new Intent(ScrollingActivity.this, CommentFeedActivity.class);
        Bundle bundle = new Bundle();
        if (this.songDetail != null)
            bundle.putSerializable("MUSIC_MODELS", this.songDetail);
        bundle.putInt("FEED_POS", 1);
        bundle.putBoolean("IS_FROM_FEED", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, FEED_REQUEST_CODE);
        overridePendingTransition(R.anim.slide_up_trans, R.anim.slide_down_trans);
    }

    /**
     * Hides the banner, the profile header and the frame that holds them. A NullPointerException
     * from an unbound view is swallowed.
     */
    private void slideup() {
        try {
            rl_imgslider.setVisibility(View.GONE);
            profileContainerView.setVisibility(View.GONE);
            frameMainContainerView.setVisibility(View.GONE);
        } catch (NullPointerException e) {

        }

    }

    /**
     * Shows the banner and its frame but keeps the profile header hidden.
     */
    private void slidedown() {
        try {
            rl_imgslider.setVisibility(View.VISIBLE);
            profileContainerView.setVisibility(View.GONE);
            frameMainContainerView.setVisibility(View.VISIBLE);
        } catch (NullPointerException e) {

        }
    }

    /**
     * Tints the toolbar's overflow icon and then every menu item icon with the given color. When
     * there is no overflow icon nothing is tinted, and an exception partway leaves the icons
     * partly tinted.
     */
    public static void setOverflowButtonColor(final Toolbar toolbar, final int color) {
        try {
            final Drawable overflowDrawable = toolbar.getOverflowIcon();
            if (null != overflowDrawable) {
                final Drawable newDrawable = DrawableCompat.wrap(overflowDrawable);
                // mutate() gives this drawable its own state, so the tint does not spread to other
                // users of the same resource.
                DrawableCompat.setTint(newDrawable.mutate(), color);
                toolbar.setOverflowIcon(newDrawable);

                Menu menu = toolbar.getMenu();
                for (int i = 0; i < menu.size(); i++) {

                    MenuItem menuItem = menu.getItem(i);
                    if (menuItem.getIcon() != null) {
                        Drawable drawable1 = DrawableCompat.wrap(menuItem.getIcon());
                        DrawableCompat.setTint(drawable1.mutate(), color);
                        menuItem.setIcon(drawable1);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Stores the tab's menu layout and invalidates the menu, so onPrepareOptionsMenu rebuilds it
     * for that tab.
     */
    public void setHomeSelectedFragment(HOME_SELCETED_FRAGMENT selceted_fragment) {
        try {
            home_selceted_fragment = selceted_fragment;
            invalidateOptionsMenu();


        } catch (NullPointerException e) {

        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {

        return super.onMenuOpened(featureId, menu);

    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    /**
     * Settings pauses playback, switches the menu state to the profile layout and opens the
     * settings screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {

            pauseMusic();
            setHomeSelectedFragment(HOME_SELCETED_FRAGMENT.HOME_PROFILE);
            Intent intentSetting = new Intent(this, SettingsActivity.class);
            startActivity(intentSetting);
            return true;

        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true for every item, so items with no case, such as help and apps, are consumed
     * without doing anything. In this listener the settings item opens the subscription screen.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Handle menu item selection
        Intent intentscrolling = null;
        switch (item.getItemId()) {
            case R.id.action_settings:
                intentscrolling = new Intent(this, SubscribeActivity.class);
                break;
            case R.id.action_subscribe:
                intentscrolling = new Intent(this, SubscribeActivity.class);
                break;
            case R.id.action_search:
                intentscrolling = new Intent(this, Search.class);
                break;
        }
        if (intentscrolling != null) {
            startActivity(intentscrolling);
        }
        return true;
    }

    /**
     * Rebuilds the menu from scratch on every invalidateOptionsMenu: inflate, hide all seven
     * optional items, then show items per tab. Only search is ever made visible, on every tab
     * except sharing and setting, and only the settings tab shows the subscribe card. Because the
     * menu is cleared first, listeners set on an earlier inflation do not carry over.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        menu.clear();
        inflater.inflate(R.menu.menu_scrolling, menu);
        menu.findItem(R.id.action_notification1).setVisible(false);
        menu.findItem(R.id.action_find_friend).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_help).setVisible(false);
        menu.findItem(R.id.action_settings).setVisible(false);
        menu.findItem(R.id.action_spice_apps).setVisible(false);
        menu.findItem(R.id.action_subscribe).setVisible(false);

        switch (home_selceted_fragment) {
            case SHARING:
                menu.findItem(R.id.action_search).setVisible(false);
                menu.findItem(R.id.action_subscribe).setVisible(false);
                crd_subs.setVisibility(View.GONE);
                break;
            case SETTING:
                menu.findItem(R.id.action_settings).setVisible(false);
                menu.findItem(R.id.action_search).setVisible(false);
                menu.findItem(R.id.action_subscribe).setVisible(false);
                crd_subs.setVisibility(View.VISIBLE);

                break;
            case HOME_PROFILE:
                menu.findItem(R.id.action_notification1).setVisible(false);
                menu.findItem(R.id.action_search).setVisible(true);
                menu.findItem(R.id.action_help).setVisible(false);
                menu.findItem(R.id.action_subscribe).setVisible(false);
                menu.findItem(R.id.action_settings).setVisible(false);
                menu.findItem(R.id.action_spice_apps).setVisible(false);
                menu.findItem(R.id.action_search).setEnabled(true).setOnMenuItemClickListener(this);
                menu.findItem(R.id.action_help).setOnMenuItemClickListener(this);
                menu.findItem(R.id.action_settings).setEnabled(true).setOnMenuItemClickListener(this);
                menu.findItem(R.id.action_spice_apps).setOnMenuItemClickListener(this);
                crd_subs.setVisibility(View.GONE);
                break;
            case HOME_FEED:
                menu.findItem(R.id.action_find_friend).setVisible(false);
                menu.findItem(R.id.action_subscribe).setVisible(false);
                menu.findItem(R.id.action_search).setVisible(true);
                menu.findItem(R.id.action_find_friend).setEnabled(true).setVisible(false);
                menu.findItem(R.id.action_search).setEnabled(true).setOnMenuItemClickListener(this);
                crd_subs.setVisibility(View.GONE);
                break;
            case HOME_LISTEN:
                menu.findItem(R.id.action_search).setVisible(true);
                menu.findItem(R.id.action_subscribe).setVisible(false);
                menu.findItem(R.id.action_search).setEnabled(true).setOnMenuItemClickListener(this);
                crd_subs.setVisibility(View.GONE);
                break;
            case HOME_SING:
                menu.findItem(R.id.action_search).setVisible(true);
                menu.findItem(R.id.action_subscribe).setVisible(false);
                menu.findItem(R.id.action_search).setEnabled(true).setOnMenuItemClickListener(this);
                crd_subs.setVisibility(View.GONE);
                break;
            case NOTIFICATION:
                menu.findItem(R.id.action_search).setVisible(true);
                menu.findItem(R.id.action_subscribe).setVisible(false);
                menu.findItem(R.id.action_search).setEnabled(true).setOnMenuItemClickListener(this);
                crd_subs.setVisibility(View.GONE);
                break;
            case HOME_RECORDING:
                menu.findItem(R.id.action_search).setVisible(true);
                menu.findItem(R.id.action_subscribe).setVisible(false);
                menu.findItem(R.id.action_search).setEnabled(true).setOnMenuItemClickListener(this);
                crd_subs.setVisibility(View.GONE);
                break;
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }


    /**
     * On the home tag the banner is rebuilt and restarted as in onCreate. On the setting tag the
     * title and subscribe text are set and the header is hidden. Other tags do nothing, and
     * fragTag must be set before this is called.
     */
    public void updateBannerDetails() {
        if (fragTag.equalsIgnoreCase("home")) {

            if (autoScrollViewPager != null) {

                try {
                    if (ModelManager.getInstance().getLaunchModel().getBannerModelArrayList().size() > 0) {
                        slidedown();
                        autoScrollViewPager.setAdapter(new PagerAdapter(this, ModelManager.getInstance().getLaunchModel().getBannerModelArrayList()));
                        goToNext();
                    } else {
                        slideup();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    slideup();
                }

            }
        } else if (fragTag.equalsIgnoreCase("setting")) {
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
            btn_subs.setText(getResources().getString(R.string.txt_subscribe));
            slideup();
        }
    }

    /**
     * Sets the navigation icon and header visibility for a tab position. Only the home tab (2) can
     * show the banner, and only while that tab is selected and the launch data has banners.
     * Profile (4) and recordings (5) show the profile header, and every other position hides the
     * whole header.
     */
    public void updateBannerScrollView(int position) {

        switch (position) {
            case 0:
                currentdrawable = ContextCompat.getDrawable(this, R.drawable.airtel);
                toolbar.setNavigationIcon(currentdrawable);
                rl_imgslider.setVisibility(View.GONE);
                profileContainerView.setVisibility(View.GONE);
                frameMainContainerView.setVisibility(View.GONE);
                getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                break;
            case 1:
                currentdrawable = ContextCompat.getDrawable(this, R.drawable.airtel);
                toolbar.setNavigationIcon(currentdrawable);
                rl_imgslider.setVisibility(View.GONE);
                profileContainerView.setVisibility(View.GONE);
                frameMainContainerView.setVisibility(View.GONE);
                getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

                break;
            case 2:
                currentdrawable = ContextCompat.getDrawable(this, R.drawable.airtel);
                toolbar.setNavigationIcon(currentdrawable);
                if (tabLayoutbottom.getTabAt(2).isSelected()) {
                    if (ModelManager.getInstance().getLaunchModel() != null && ModelManager.getInstance().getLaunchModel().getBannerModelArrayList() != null) {
                        if (ModelManager.getInstance().getLaunchModel().getBannerModelArrayList().size() > 0) {
                            slidedown();
                        } else {
                            slideup();
                        }
                    } else {
                        slideup();
                    }
                    getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                }
                break;

            case 3:
                currentdrawable = ContextCompat.getDrawable(this, R.drawable.airtel);
                // Only the notifications position tints the icon white.
                currentdrawable.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
                toolbar.setNavigationIcon(currentdrawable);
                rl_imgslider.setVisibility(View.GONE);
                profileContainerView.setVisibility(View.GONE);
                frameMainContainerView.setVisibility(View.GONE);
                getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                break;
            case 4:
                currentdrawable = ContextCompat.getDrawable(this, R.drawable.airtel);
                rl_imgslider.setVisibility(View.GONE);
                profileContainerView.setVisibility(View.VISIBLE);
                frameMainContainerView.setVisibility(View.VISIBLE);
                toolbar.setNavigationIcon(currentdrawable);
                // The profile title appears only after updateProfileData has stored a model; until
                // then the previous title stays.
                if (profileModel != null) {
                    getSupportActionBar().setTitle(Utility.isNotNULL(profileModel.getUserName()) ? profileModel.getUserName() : getString(R.string.app_name));
                }
                break;
            case 5:
                currentdrawable = ContextCompat.getDrawable(this, R.drawable.airtel);
                rl_imgslider.setVisibility(View.GONE);
                profileContainerView.setVisibility(View.VISIBLE);
                frameMainContainerView.setVisibility(View.VISIBLE);
                toolbar.setNavigationIcon(currentdrawable);
                getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                break;
            case 6:
                currentdrawable = ContextCompat.getDrawable(this, R.drawable.airtel);
                toolbar.setNavigationIcon(currentdrawable);
                rl_imgslider.setVisibility(View.GONE);
                profileContainerView.setVisibility(View.GONE);
                frameMainContainerView.setVisibility(View.GONE);
                getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                break;
            case 7:
                currentdrawable = ContextCompat.getDrawable(this, R.drawable.airtel);
                toolbar.setNavigationIcon(currentdrawable);
                rl_imgslider.setVisibility(View.GONE);
                profileContainerView.setVisibility(View.GONE);
                frameMainContainerView.setVisibility(View.GONE);
                getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                break;


        }
    }

    /**
     * True when this post item is the loaded audio, whether playing or paused.
     */
    public boolean isCurrentlyPlaying(MusicItemModelPost musicItemModelPost) {
        JcAudio jcAudio = jcPlayerView.getCurrentAudio();
        if (jcAudio != null && jcAudio.getSong_post_id().equalsIgnoreCase(musicItemModelPost.getUniquePlayerId())) {
            return true;
        }
        return false;
    }

    public boolean isCurrentlyPlaying(MusicItemModel musicItemModelPost) {
        JcAudio jcAudio = jcPlayerView.getCurrentAudio();
        if (jcAudio != null && jcAudio.getSong_post_id().equalsIgnoreCase(musicItemModelPost.getUniquePlayerId())) {
            return true;
        }
        return false;
    }

    /**
     * True only when this post item is the loaded audio and is playing.
     */
    public boolean isPlayerPlaying(MusicItemModelPost musicItemModelPost) {
        JcAudio jcAudio = jcPlayerView.getCurrentAudio();
        if (jcAudio != null && jcAudio.getSong_post_id().equalsIgnoreCase(musicItemModelPost.getUniquePlayerId())) {
            return jcPlayerView.isPlaying();
        }
        return false;
    }

    public boolean isPlayerPlaying(MusicItemModel musicItemModelPost) {
        JcAudio jcAudio = jcPlayerView.getCurrentAudio();
        if (jcAudio != null && jcAudio.getSong_post_id().equalsIgnoreCase(musicItemModelPost.getUniquePlayerId())) {
            return jcPlayerView.isPlaying();
        }
        return false;
    }



    /**
     * Starts a posted item in two steps. First it stores the caller's listener, tag and position,
     * records the item's player id in playerIdMap and requests the post details (id 107). The
     * reply in onReqSuccess builds the SongDetail and calls playMusic(SongDetail, ...). Meanwhile
     * the time-ago label and the heart tint are set from the list item. Without a network nothing
     * is requested and nothing plays.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void playMusic(MusicItemModelPost musicItemModelPost, PlayerViewListener playerViewListener, String fragtag, int pos) {
        this.playerViewListener = playerViewListener;
        this.musicItemModelPost = musicItemModelPost;
        this.fragTag = fragtag;
        this.changesonglistener = fragtag;
        this.positioninFrgAdapter = pos;
        HashMap<String, String> eventMap = Utility.getDefaultMsIsdnData(this);
        eventMap.put("post_code", musicItemModelPost.getPost_code());
        playerIdMap.put(musicItemModelPost.getPost_code(), musicItemModelPost.getUniquePlayerId());
        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(107, "post_detail",
                    this, eventMap, RequestDataManager.getDefaultHeaderData(this));
        }
        //UPDATE TIME
        if (txt_play_song_before_time != null && Utility.isNotNULL(musicItemModelPost.getInserted_date())) {
            // When the delay text is empty the label falls back to "0" plus the seconds unit, then
            // " ago".
            txt_play_song_before_time.setText((Utility.isNotNULL(Utility.getTimeCounterDelay(this, musicItemModelPost.getInserted_date())) ? ("" + Utility.getTimeCounterDelay(this, musicItemModelPost.getInserted_date())) : "0 "
                    + getString(R.string.time_fornat_sec)) + " " + getResources().getString(R.string.txt_ago));
        }
        // The heart is tinted only on Lollipop and later; on older versions the previous icon
        // stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable loveicondrablevffff = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.ic_love_18dp));
            DrawableCompat.setTint(loveicondrablevffff.mutate(), musicItemModelPost.getLoved() ? ContextCompat.getColor(this, R.color.red) : ContextCompat.getColor(this, R.color.text_moderate));
            image_like.setImageDrawable(loveicondrablevffff);
        }

        image_like.setOnClickListener(this);

    }

    /**
     * Same as the four-argument overload, but also keeps the feed's own player view.
     * playMusic(SongDetail, ...) then gives the player both that view and the panel's view when
     * the tag is "feed".
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void playMusic(MusicItemModelPost musicItemModelPost, PlayerViewListener playerViewListener, String fragtag, int pos, SimpleExoPlayerView playerViewfeed) {
        this.playerViewListener = playerViewListener;
        this.musicItemModelPost = musicItemModelPost;
        this.fragTag = fragtag;
        this.changesonglistener = fragtag;
        Log.e("changesonglistener", changesonglistener);
        this.positioninFrgAdapter = pos;
        this.player_slider_layout_feed = playerViewfeed;
        HashMap<String, String> eventMap = Utility.getDefaultMsIsdnData(this);
        eventMap.put("post_code", musicItemModelPost.getPost_code());
        playerIdMap.put(musicItemModelPost.getPost_code(), musicItemModelPost.getUniquePlayerId());
        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(107, "post_detail",
                    this, eventMap, RequestDataManager.getDefaultHeaderData(this));
        }

        //UPDATE TIME
        if (txt_play_song_before_time != null && Utility.isNotNULL(musicItemModelPost.getInserted_date())) {
            // Here the fallback is the fixed text "0 sec" instead of the localized seconds unit.
            txt_play_song_before_time.setText((Utility.isNotNULL(Utility.getTimeCounterDelay(this, musicItemModelPost.getInserted_date())) ? ("" + Utility.getTimeCounterDelay(this, musicItemModelPost.getInserted_date())) : "0 sec") + " " + getResources().getString(R.string.txt_ago));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable loveicondrablevffff = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.ic_love_18dp));
            DrawableCompat.setTint(loveicondrablevffff.mutate(), musicItemModelPost.getLoved() ? ContextCompat.getColor(this, R.color.red) : ContextCompat.getColor(this, R.color.text_moderate));
            image_like.setImageDrawable(loveicondrablevffff);
        }

        image_like.setOnClickListener(this);


    }

    /**
     * Fills the expanded panel for a server post and loads it into the player. The layout switch
     * and the heart state run every time. The playlist, singer area, counts and images are
     * rebuilt, and the panel expanded, only when the loaded audio's id differs from this post's
     * player id. Calling it again for the loaded post therefore leaves playback and those views
     * untouched.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void playMusic(final SongDetail musicModel, String fragtag) {
        this.songDetail = musicModel;
        this.changesonglistener = fragtag;
        // Both branches use the video layout; they differ only in showing the player view versus
        // the cover image with its ripple.
        if (musicModel.getVideo_available()) {
            fl_formp3.setVisibility(View.GONE);
            fl_formp4.setVisibility(View.VISIBLE);
            image_like.setVisibility(View.VISIBLE);
            content_formp4.setVisibility(View.GONE);
            thumbnail_formp4_bg.setVisibility(View.GONE);
            player_slider_layout.setVisibility(View.VISIBLE);

        } else {

            fl_formp3.setVisibility(View.GONE);
            fl_formp4.setVisibility(View.VISIBLE);
            image_like.setVisibility(View.VISIBLE);
            content_formp4.setVisibility(View.VISIBLE);
            thumbnail_formp4_bg.setVisibility(View.VISIBLE);
            player_slider_layout.setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable loveicondrablevffff = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.ic_love_18dp));
            txt_love.setText(songDetail.getLove_count() + " " + (songDetail.getLiked().equalsIgnoreCase("yes") ? getResources().getString(R.string.txt_loved) : getResources().getString(R.string.txt_love)));
            DrawableCompat.setTint(loveicondrablevffff.mutate(), songDetail.getLiked().equalsIgnoreCase("yes") ? ContextCompat.getColor(this, R.color.red) : ContextCompat.getColor(this, R.color.text_moderate));
            image_like.setImageDrawable(loveicondrablevffff);
            image_likes_in_big_container.setImageDrawable(loveicondrablevffff);
        }


        if (jcAudios == null) {
            jcAudios = new ArrayList<>();
        }
        JcAudio jcAudio = jcPlayerView.getCurrentAudio();
        if (jcAudio == null || !jcAudio.getSong_post_id().equalsIgnoreCase(songDetail.getUniquePlayerId())) {
            // The loading spinner stays visible until onStartPlaying hides it.
            findViewById(R.id.progress_bar_player).setVisibility(View.VISIBLE);

            if (jcPlayerView != null) {
                // The old audio is rewound, paused and removed before the single new item is
                // added, so the player holds at most one entry from this activity.
                jcPlayerView.seetkToStart();
                jcPlayerView.pause();
                for (JcAudio jcAudiox : jcAudios) {
                    jcPlayerView.removeAudio(jcAudiox);
                }
            }
            jcAudios.clear();
            jcAudios.add(JcAudio.createFromURL(songDetail.getSong_name(), songDetail.getUrl_play(), songDetail.getVideo_available(), songDetail.getUrl_thumbnail(), songDetail.getUniquePlayerId()));

            if (jcPlayerView != null) {
                // The "feed" tag gets both the panel view and the feed's view. Any other tag hides
                // a leftover feed view and uses only the panel view.
                if (changesonglistener.equalsIgnoreCase("feed")) {
                    jcPlayerView.initPlaylist(jcAudios,
                            player_slider_layout, player_slider_layout_feed);
                } else {
                    if (player_slider_layout_feed != null) {
                        player_slider_layout_feed.setVisibility(View.GONE);
                    }
                    jcPlayerView.initPlaylist(jcAudios,
                            player_slider_layout);
                }
            }
            ((TextView) findViewById(R.id.tv_song_title_bottom)).setText(songDetail.getSong_name());
            mImageLoader = VolleyImageLoader.getInstance(this).getImageLoader();
            if (Utility.isNotNULL(songDetail.getUrl_thumbnail())) {
                Utility.image_download(this, img_icon_play, songDetail.getUrl_thumbnail(), true);
            }
            // Solo posts show one avatar with the singer's name and a follow label; duets show two
            // avatar slots joined by "+", and the follow label is hidden.
            if (songDetail.getPost_type().equalsIgnoreCase("SOLO")) {
                btn_follow_user.setText(getResources().getString(R.string.btn_sing));
                duet_singer_user_plus_container.setVisibility(View.VISIBLE);
                ll_user1_img.setVisibility(View.GONE);
                ll_user2_img.setVisibility(View.GONE);
                plus.setVisibility(View.VISIBLE);
                is_follow.setVisibility(View.VISIBLE);
                try {
                    plus.setText(songDetail.getSingers().get(0).getUserName());
                    is_follow.setText((songDetail.getSingers().get(0).getIs_following() ? getString(R.string.txt_following) : getString(R.string.txt_follow)).toUpperCase());
                    Utility.updateProfileIcon(this, duet_singer_user_plus_container, songDetail.getSingers().get(0).getProfileThumb(), songDetail.getSingers().get(0).isPro());
                    ((TextView) findViewById(R.id.tv_artist_name_bottom)).setText(songDetail.getSingers().get(0).getUserName() + "");
                    ((TextView) findViewById(R.id.feed_single_users)).setText(songDetail.getSingers().get(0).getUserName() + "");
                    // Tapping the avatar stops playback, tells the list, and opens the singer's
                    // profile by msisdn. The listener captures the final parameter musicModel, so
                    // it keeps pointing at this post even after songDetail changes.
                    duet_singer_user_plus_container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jcPlayerView.pause();
                            jcPlayerView.kill();
                            if (playerViewListener != null) {
                                playerViewListener.onStopPlaying();
                            }
                            pauseMusic();
                            Intent intentdddd = new Intent(ScrollingActivity.this, OtherUserInfoActivity.class);
                            intentdddd.putExtra("otherusermsisdn", musicModel.getSingers().get(0).getMsisdn());
                            startActivity(intentdddd);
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
                // An initiated duet has one singer so far. part_sung "1" puts that singer in the
                // first slot and labels the second as the open part; any other value does the
                // reverse.
                if (songDetail.getDuet_type().equalsIgnoreCase("initiate")) {
                    btn_follow_user.setText(getResources().getString(R.string.btn_join));
                    try {
                        ((TextView) findViewById(R.id.tv_artist_name_bottom)).setText(songDetail.getSingers().get(0).getUserName() + "");
                        if (songDetail.getSingers().get(0).getPart_sung().equalsIgnoreCase("1")) {
                            Utility.updateProfileIcon(this, duet_singer_user_1_container, songDetail.getSingers().get(0).getProfileThumb(), songDetail.getSingers().get(0).isPro());
                            ((TextView) findViewById(R.id.txt_singer_name_first)).setText(songDetail.getSingers().get(0).getUserName() + "");
                            ((TextView) findViewById(R.id.txt_singer_name_second)).setText(getResources().getString(R.string.txt_part2) + "");
                            duet_singer_user_1_container.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    jcPlayerView.pause();
                                    jcPlayerView.kill();
                                    if (playerViewListener != null) {
                                        playerViewListener.onStopPlaying();
                                    }
                                    pauseMusic();
                                    Intent intentdddd = new Intent(ScrollingActivity.this, OtherUserInfoActivity.class);
                                    intentdddd.putExtra("otherusermsisdn", musicModel.getSingers().get(0).getMsisdn());
                                    startActivity(intentdddd);
                                }
                            });


                        } else {
                            Utility.updateProfileIcon(this, duet_singer_user_2_container, songDetail.getSingers().get(0).getProfileThumb(), songDetail.getSingers().get(0).isPro());
                            ((TextView) findViewById(R.id.txt_singer_name_second)).setText(songDetail.getSingers().get(0).getUserName() + "");
                            ((TextView) findViewById(R.id.txt_singer_name_first)).setText(getResources().getString(R.string.txt_part1) + "");
                            duet_singer_user_2_container.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    jcPlayerView.pause();
                                    jcPlayerView.kill();
                                    if (playerViewListener != null) {
                                        playerViewListener.onStopPlaying();
                                    }
                                    pauseMusic();
                                    Intent intentdddd = new Intent(ScrollingActivity.this, OtherUserInfoActivity.class);
                                    intentdddd.putExtra("otherusermsisdn", musicModel.getSingers().get(0).getMsisdn());
                                    startActivity(intentdddd);
                                }
                            });
                        }
                    } catch (Exception e) {

                    }
                } else {
                    // A completed duet reads singers at index 0 and 1. With fewer singers the
                    // IndexOutOfBoundsException is swallowed and the remaining views keep their
                    // earlier content.
                    btn_follow_user.setText(getResources().getString(R.string.btn_sing));
                    try {


                        Utility.updateProfileIcon(this, duet_singer_user_1_container, songDetail.getSingers().get(0).getProfileThumb(), songDetail.getSingers().get(0).isPro());

                        Utility.updateProfileIcon(this, duet_singer_user_2_container, songDetail.getSingers().get(1).getProfileThumb(), songDetail.getSingers().get(1).isPro());
                        ((TextView) findViewById(R.id.tv_artist_name_bottom)).setText(songDetail.getSingers().get(0).getUserName() + "");
                        ((TextView) findViewById(R.id.txt_singer_name_first)).setText(songDetail.getSingers().get(0).getUserName() + "");
                        ((TextView) findViewById(R.id.txt_singer_name_second)).setText(songDetail.getSingers().get(1).getUserName() + "");
                        duet_singer_user_2_container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jcPlayerView.pause();
                                jcPlayerView.kill();
                                if (playerViewListener != null) {
                                    playerViewListener.onStopPlaying();
                                }
                                pauseMusic();
                                Intent intentdddd = new Intent(ScrollingActivity.this, OtherUserInfoActivity.class);
                                intentdddd.putExtra("otherusermsisdn", musicModel.getSingers().get(0).getMsisdn());
                                startActivity(intentdddd);
                            }
                        });
                        duet_singer_user_1_container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jcPlayerView.pause();
                                jcPlayerView.kill();
                                if (playerViewListener != null) {
                                    playerViewListener.onStopPlaying();
                                }
                                pauseMusic();
                                Intent intentdddd = new Intent(ScrollingActivity.this, OtherUserInfoActivity.class);
                                intentdddd.putExtra("otherusermsisdn", musicModel.getSingers().get(1).getMsisdn());
                                startActivity(intentdddd);
                            }
                        });
                    } catch (Exception e) {

                    }
                }


            }


            // The post title shows only when present; otherwise the view is hidden and emptied so
            // a previous title does not remain.
            if (Utility.isNotNULL(songDetail.getPost_title())) {
                txt_join_people_name.setVisibility(View.VISIBLE);
                txt_join_people_name.setText(songDetail.getPost_title());
            } else {
                txt_join_people_name.setVisibility(View.GONE);
                txt_join_people_name.setText("");
            }
            txt_num_user_play_andago.setText(songDetail.getPlays_count() + " " +
                    getResources().getString(R.string.txt_plays));
            if ((songDetail.getLiked()).equalsIgnoreCase("yes")) {
                txt_love.setText(songDetail.getLove_count() + " " + getResources().getString(R.string.txt_loved));
            } else {
                txt_love.setText(songDetail.getLove_count() + " " + getResources().getString(R.string.txt_love));
            }

            // The score is shown with two decimals, for example "7.456" becomes "7.46". A null
            // score or "NA" shows 0.00, and any other non-numeric value makes parseFloat throw out
            // of this method.
            if (songDetail.getPost_score() != null && !songDetail.getPost_score().equalsIgnoreCase("NA")) {
                txt_comment.setText(String.format("%1$.2f", Float.parseFloat(songDetail.getPost_score())) + " " + getResources().getString(R.string.score));
            } else {
                txt_comment.setText(String.format("%1$.2f", Float.parseFloat("0.0")) + " " + getResources().getString(R.string.score));

            }
            // The comment count is shown exactly as the server's string.
            textview_commentcount.setText(songDetail.getComments_counts());
            // The comment row shows the signed-in user's photo, or a default avatar when there is
            // no user model or no photo.
            if (ModelManager.getInstance().getUserModel() != null && Utility.isNotNULL(ModelManager.getInstance().getUserModel().getUserProfilePhoto())) {
                Utility.updateProfileIcon(this, fl_comment_profile_img, ModelManager.getInstance().getUserModel().getUserProfilePhoto(), false);
            } else
                ((CircularImageViewNonNetwork) fl_comment_profile_img.findViewById(R.id.user_1_formp4)).setImageResource(R.drawable.user_1);


            image_more_in_big_container.setOnClickListener(this);
            image_share_in_big_container.setOnClickListener(this);
            image_comment_in_big_container.setOnClickListener(this);
            image_likes_in_big_container.setOnClickListener(this);
            if (Utility.isNotNULL(songDetail.getUrl_thumbnail())) {
                Utility.image_download(this, zoomout_image_formp4, songDetail.getUrl_thumbnail(), false);
            }
            if (Utility.isNotNULL(songDetail.getUrl_thumbnail())) {
                Utility.image_download(this, thumbnail_formp4_bg, songDetail.getUrl_thumbnail(), false);
            }

            thumbnail_formp4_bg.setAlpha(0.8f);
            updateStatusSlidingLayout(SlidingUpPanelLayout.PanelState.EXPANDED);

        }
    }

    /**
     * Entry point for catalogue songs. It stores listener, model and tag, logs the play and
     * delegates, then hides the like icon. songDetail is left unchanged, so handlers that read it
     * still see the last post.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void playMusic(MusicItemModel musicModel, PlayerViewListener playerViewListener, String fragtag) {
        this.playerViewListener = playerViewListener;
        this.musicItemModel = musicModel;
        this.fragTag = fragtag;
        this.changesonglistener = fragtag;
        HashMap<String, String> eventMap = Utility.getDefaultMsIsdnData(this);
        eventMap.put("fragment", fragtag);
        eventMap.put("Song_Type", "Original");
        eventMap.put("song_name", musicModel.getSong_name());
        eventMap.put("Song_Action", "play");
        Utility.logAnswerEvent("Song_Detail", eventMap);
        playMusic(musicModel, fragtag);
        image_like.setVisibility(View.GONE);


    }


    /**
     * Shows a catalogue song in the lyrics layout. A song without a play URL is ignored entirely.
     * The playlist is rebuilt only if a different id is loaded, but titles, artwork and lyrics are
     * refreshed every time. Images come from Volley's ImageLoader, which shows the first drawable
     * while loading and the second on error.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void playMusic(MusicItemModel musicModel, String changesonglistenerSec) {

        if (!Utility.isNotNULL(musicModel.getUrl_play())) {
            return;
        }
        this.musicItemModel = musicModel;
        this.changesonglistener = changesonglistenerSec;
        Log.e("changesonglistener", changesonglistener);

        updateStatusSlidingLayout(SlidingUpPanelLayout.PanelState.EXPANDED);
        fl_formp3.setVisibility(View.VISIBLE);
        fl_formp4.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable loveicondrablevffff = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.ic_love_18dp));
            DrawableCompat.setTint(loveicondrablevffff.mutate(), ContextCompat.getColor(this, R.color.text_moderate));
            image_like.setImageDrawable(loveicondrablevffff);
            image_like.setVisibility(View.GONE);
            image_likes_in_big_container.setImageDrawable(loveicondrablevffff);
        }

        if (jcAudios == null) {
            jcAudios = new ArrayList<>();
        }
        JcAudio jcAudio = jcPlayerView.getCurrentAudio();
        if (jcAudio == null || !jcAudio.getSong_post_id().equalsIgnoreCase(musicModel.getUniquePlayerId())) {

            if (jcPlayerView != null) {
                jcPlayerView.seetkToStart();
                jcPlayerView.pause();
                for (JcAudio jcAudiox : jcAudios) {
                    jcPlayerView.removeAudio(jcAudiox);
                }
            }
            jcAudios.clear();
            // Catalogue songs always enter the player as audio, with the video flag false.
            jcAudios.add(JcAudio.createFromURL(musicModel.getSong_name(), musicModel.getUrl_play(), false, musicModel.getUrl_thumbnail(), musicModel.getUniquePlayerId()));

            if (jcPlayerView != null) {
                jcPlayerView.initPlaylist(jcAudios,
                        player_slider_layout);
            }
        }
        ((TextView) findViewById(R.id.tv_song_title_bottom)).setText(musicModel.getSong_name());
        ((TextView) findViewById(R.id.tv_artist_name_bottom)).setText(musicModel.getSinger_name() + "");
        ((TextView) findViewById(R.id.feed_single_users)).setText(musicModel.getSinger_name() + "");
        ImageLoader mImageLoader = VolleyImageLoader.getInstance(this).getImageLoader();
        mImageLoader.get(musicModel.getUrl_thumbnail(), com.android.volley.toolbox.ImageLoader.getImageListener(img_icon_play,
                R.drawable.bkg_profile, R.drawable.bkg_profile));
        mImageLoader.get(musicModel.getUrl_thumbnail(), com.android.volley.toolbox.ImageLoader.getImageListener((CircularImageViewNonNetwork) duet_singer_user_mp3_container.findViewById(R.id.user_1_formp4),
                R.drawable.bkg_profile, R.drawable.user_1));

        mImageLoader.get(musicModel.getUrl_thumbnail(), com.android.volley.toolbox.ImageLoader.getImageListener(zoomout_image_formp3,
                R.drawable.bkg_profile, R.drawable.bkg_profile));

        // The lyrics arrive as HTML and are rendered through Html.fromHtml.
        song_content_formp3.setText(Html.fromHtml(musicModel.getLyrics()));
        mImageLoader.get(musicModel.getUrl_thumbnail(), com.android.volley.toolbox.ImageLoader.getImageListener(thumbnail_formp3_bg,
                R.drawable.bkg_profile, android.R.drawable.ic_dialog_alert));

        thumbnail_formp3_bg.setAlpha(0.8f);

    }


    /**
     * Entry point for recordings. It stores listener and tag, logs the play with the recording's
     * post code and delegates, then hides the like icon. songDetail and musicItemModel are left as
     * they were.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void playMusic(RecordingModel recordingModel, PlayerViewListener playerViewListener, String fragtag) {
        this.playerViewListener = playerViewListener;
        this.fragTag = fragtag;
        this.changesonglistener = fragtag;
        HashMap<String, String> eventMap = Utility.getDefaultMsIsdnData(this);
        eventMap.put("fragment", fragtag);
        eventMap.put("post_code", recordingModel.getPostCode());
        eventMap.put("Song_Type", "posted");
        eventMap.put("song_name", recordingModel.getSongName());
        eventMap.put("Song_Action", "play");
        Utility.logAnswerEvent("Song_Detail", eventMap);
        playMusic(recordingModel, fragtag);
        image_like.setVisibility(View.GONE);

    }


    /**
     * Plays a recording in the lyrics layout. Video recordings use the player view under that
     * layout instead of the cover and ripple. The new JcAudio is tagged with getRecId, the id the
     * RecordingModel versions of isPlayerPlaying and isCurrentlyPlaying compare against.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void playMusic(RecordingModel recordingModel, String changesonglistener) {
        this.recordingModel = recordingModel;
        this.changesonglistener = changesonglistener;
        fl_formp3.setVisibility(View.VISIBLE);
        fl_formp4.setVisibility(View.GONE);
        updateStatusSlidingLayout(SlidingUpPanelLayout.PanelState.EXPANDED);

        if (recordingModel.isVideo()) {
            player_slider_layout_undermp3.setVisibility(View.VISIBLE);
            thumbnail_formp3_bg.setVisibility(View.GONE);
            content_formp3.setVisibility(View.GONE);

        } else {
            thumbnail_formp3_bg.setVisibility(View.VISIBLE);
            content_formp3.setVisibility(View.VISIBLE);
            player_slider_layout_undermp3.setVisibility(View.GONE);

        }
        fl_formp4.setVisibility(View.GONE);
        image_like.setVisibility(View.GONE);

        if (jcAudios == null) {
            jcAudios = new ArrayList<>();
        }
        JcAudio jcAudio = jcPlayerView.getCurrentAudio();
        if (jcAudio == null || !jcAudio.getSong_post_id().equalsIgnoreCase(recordingModel.getRecSongUniqueId())) {
            if (jcPlayerView != null) {
                jcPlayerView.seetkToStart();
                jcPlayerView.pause();
                for (JcAudio jcAudiox : jcAudios) {
                    jcPlayerView.removeAudio(jcAudiox);
                }
            }
            jcAudios.clear();
            jcAudios.add(JcAudio.createFromURL(recordingModel.getSongName(), recordingModel.getUrl_play(), recordingModel.isVideo(), recordingModel.getThumbUrl(), recordingModel.getRecId()));
            if (jcPlayerView != null) {
                jcPlayerView.initPlaylist(jcAudios,
                        player_slider_layout_undermp3);
            }
        }
        ((TextView) findViewById(R.id.song_content_formp3)).setText(Utility.isNotNULL(recordingModel.getLyricsUrl()) ? Html.fromHtml(recordingModel.getLyricsUrl()) : "");
        ((TextView) findViewById(R.id.tv_song_title_bottom)).setText(Utility.isNotNULL(recordingModel.getSongName()) ? recordingModel.getSongName() : "");
        ((TextView) findViewById(R.id.tv_artist_name_bottom)).setText(Utility.isNotNULL(recordingModel.getSinger_name()) ? recordingModel.getSinger_name() : "");
        ((TextView) findViewById(R.id.feed_single_users)).setText(Utility.isNotNULL(recordingModel.getSinger_name()) ? recordingModel.getSinger_name() : "");
        feed_single_users.setText(Utility.isNotNULL(recordingModel.getSinger_name()) ? recordingModel.getSinger_name() : "");

        ImageLoader mImageLoader = VolleyImageLoader.getInstance(this).getImageLoader();
        // A local thumbnail of a recording made on this device is decoded from its file. If the
        // file is missing or cannot be decoded, the views keep whatever image they had.
        if (recordingModel.isLocalThumb() && recordingModel.getRecodedOrNot()) {

            File createdFile = new File(recordingModel.getThumbUrl());
            if (createdFile != null && createdFile.exists()) {
                Bitmap bMap = Utility.getBitmapFromFile(createdFile);
                if (bMap != null) {

                    img_icon_play.setImageBitmap(bMap);
                    user_1.setImageBitmap(bMap);
                    zoomout_image_formp3.setImageBitmap(bMap);
                    thumbnail_formp3_bg.setImageBitmap(bMap);


                    thumbnail_formp3_bg.setAlpha(0.8f);
                }


            }


        } else {

            // Other recordings load their thumbnail and singer image from URLs; any exception
            // while starting these loads is swallowed.
            try {
                mImageLoader.get(recordingModel.getThumbUrl(), com.android.volley.toolbox.ImageLoader.getImageListener(img_icon_play,
                        R.drawable.bkg_profile, R.drawable.bkg_profile));
                mImageLoader.get(recordingModel.getSinger_image(), com.android.volley.toolbox.ImageLoader.getImageListener((CircularImageViewNonNetwork) duet_singer_user_mp3_container.findViewById(R.id.user_1_formp4),
                        R.drawable.bkg_profile, R.drawable.user_1));


                mImageLoader.get(recordingModel.getThumbUrl(), com.android.volley.toolbox.ImageLoader.getImageListener(zoomout_image_formp3,
                        R.drawable.bkg_profile, R.drawable.bkg_profile));
                mImageLoader.get(recordingModel.getThumbUrl(), com.android.volley.toolbox.ImageLoader.getImageListener(thumbnail_formp3_bg,
                        R.drawable.bkg_profile, R.drawable.bkg_profile));

                thumbnail_formp3_bg.setAlpha(0.8f);
            } catch (Exception e) {

            }


        }

    }


    /**
     * The two receivers unregistered here are registered again in onResume. Unregistering a
     * receiver that is not registered throws IllegalArgumentException, which the RuntimeException
     * catch absorbs.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onStop() {

        if (player != null && player.isPlaying()) {
            togglePlayPause(fragTag);

        }
        super.onStop();
        try {
            if (recordingReciever != null)
                unregisterReceiver(recordingReciever);
        } catch (RuntimeException e) {

        } //UnregisterReceiver
        try {
            if (changeImageReceiver != null)
                unregisterReceiver(changeImageReceiver);
        } catch (RuntimeException e) {

        } //UnregisterReceiver
    }

    /**
     * Tears down in independent steps, each in its own try so one failure does not skip the rest:
     * stop the banner callbacks, stop listening to call state, unregister every receiver and clear
     * the pager's fragment list.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Removing the pending runnable stops the banner loop, which otherwise reposts itself
        // every 3000 ms.
        if (handler != null && runnableCode != null) {
            handler.removeCallbacks(runnableCode);
        }
        try {
            if (phoneStateListener != null) {
                TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                if (mgr != null) {
                    mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
            }
        } catch (Exception e) {
        }
        try {
            if (recordingReciever != null)
                unregisterReceiver(recordingReciever);
        } catch (RuntimeException e) {

        } //UnregisterReceiver

        try {
            unregisterReceiver(playPauseReciever);
        } catch (Exception e) {
        }

        try {
            if (commentReceiver != null) {
                unregisterReceiver(commentReceiver);
            }
        } catch (Exception e) {
        }

        try {
            if (adapterbot != null) {
                adapterbot.removeAllFragment();
            }
            finish();
        } catch (Exception e) {
        }

        try {
            if (updateUiReceiver != null)
                unregisterReceiver(updateUiReceiver);
        } catch (Exception e) {

        } //UnregisterReceiver


        try {
            if (changeImageReceiver != null)
                unregisterReceiver(changeImageReceiver);
        } catch (Exception e) {

        } //UnregisterReceiver


    }

    /**
     * Back first closes the actions popup. An expanded or anchored panel collapses. On the home
     * tab two presses close together finish the activity; the first press also stops and hides a
     * collapsed player and shows the exit toast. On any other tab back returns to home.
     */
    @Override
    public void onBackPressed() {
        if (popupWindowCompat != null && popupWindowCompat.isShowing()) {
            popupWindowCompat.dismiss();
        }
        if (slidingLayout != null && (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                || slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            if (popupWindowCompat != null && popupWindowCompat.isShowing()) {
                popupWindowCompat.dismiss();
            }
            updateStatusSlidingLayout(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (tabLayoutbottom.getSelectedTabPosition() == 2) {
            Calendar calendar = null;
            calendar = Calendar.getInstance();
            long current = calendar.getTimeInMillis();
            // Example: presses at 10000 ms and 10600 ms are 600 apart, so the second one finishes;
            // presses at 10000 and 11200 are not, so the second only records a new time.
            // lastBackEvent starts at 0, so the first press never finishes.
            if (Math.abs(current - lastBackEvent) < 1000) {
                finish();
            } else {

                if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    if (jcPlayerView.isPlaying()) {
                        jcPlayerView.pause();
                        jcPlayerView.kill();
                        if (playerViewListener != null) {
                            playerViewListener.onStopPlaying();
                        }
                    }
                    updateStatusSlidingLayout(SlidingUpPanelLayout.PanelState.HIDDEN);
                    ((SwipeLayout) findViewById(R.id.swipe)).setShowMode(SwipeLayout.ShowMode.LayDown);
                    if (jcNotificationPlayer != null) {
                        jcNotificationPlayer.cancelNotification();
                    }

                }

                Utility.showToast(this, getString(R.string.toast_exit_fromapp));
                lastBackEvent = current;
            }
        } else
            tabLayoutbottom.getTabAt(2).select();
    }


    /**
     * Central handler for every view that registered this activity as its click listener; ids with
     * no case do nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_subs:
                startActivity(new Intent(this, SubscribeActivity.class));
                break;
            case R.id.play_pause_icon_slide:

                togglePlayPause(fragTag);
                break;
            case R.id.image_comment_in_big_container:

                launchCommentFeed();
                break;
            case R.id.img_icon_play:
            case R.id.play_pause_icon_bottom:
                try {


                    // With no song from the extras, or when the loaded audio is that song, the
                    // button toggles play and pause; otherwise that song starts. A null current
                    // audio together with a null musicServiceModel ends in an exception that is
                    // swallowed.
                    JcAudio jcAudio = jcPlayerView.getCurrentAudio();
                    if (jcAudio != null && (musicServiceModel == null || jcAudio.getSong_post_id().equalsIgnoreCase(musicServiceModel.getUniquePlayerId()))) {
                        togglePlayPause(fragTag);
                    } else {
                        playMusic(musicServiceModel, fragTag);
                    }
                } catch (Exception e) {

                }


                break;

            case R.id.image_more_in_big_container:

                if (songDetail != null) {
                    showMenu(songDetail);
                }

                break;
            case R.id.image_share_in_big_container:


                // Shares from the most specific model that is set: post details first, then the
                // list post, then the recording.
                if (songDetail != null) {
                    Utility.shareSongLink(this, songDetail.getShared_post());
                } else if (musicItemModelPost != null) {
                    Utility.shareSongLink(this, musicItemModelPost.getShared_post());
                } else if (recordingModel != null) {
                    Utility.shareSongLink(this, recordingModel.getShared_post());
                }

                break;
            case R.id.sing_image:


                // Solo posts, and anything that is not an initiated duet, open the recording
                // screen. An initiated duet instead stops playback, hides the panel and starts the
                // join flow.
                try {
                    if (songDetail != null) {
                        if (songDetail.getPost_type().equalsIgnoreCase("solo")) {
                            recordSong();
                        } else if (songDetail.getDuet_type().equalsIgnoreCase("initiate")) {
                            if (jcPlayerView != null && jcPlayerView.isPlaying()) {
                                jcPlayerView.pauseAudio();
                                jcPlayerView.kill();
                            }
                            updateStatusSlidingLayout(SlidingUpPanelLayout.PanelState.HIDDEN);
                            SensibolUtility.joinWithPost(this, songDetail);
                        } else
                            recordSong();
                    } else {
                        recordSong();
                    }
                } catch (Exception e) {

                }

                break;
            // A like is sent only while the post is not yet liked; there is no unlike. songDetail
            // must be set, and the reply (106) updates the counts and icons.
            case R.id.image_likes_in_big_container:
                HashMap<String, String> eventMap = Utility.getDefaultMsIsdnData(this);
                eventMap.put("post_code", songDetail.getPost_code());
                eventMap.put("like", "true");
                if (songDetail.getLiked().equalsIgnoreCase("no")) {
                    if (NetworkChecking.isNetworkAvailable(this)) {
                        VolleyManager.makePostReq(106, "post_like"
                                , this, eventMap, RequestDataManager.getDefaultHeaderData(this));
                        HashMap<String, String> eventMap2 = Utility.getDefaultMsIsdnData(this);
                        eventMap2.put("fragment", fragTag);
                        eventMap2.put("post_code", songDetail.getPost_code());
                        Utility.logAnswerEvent("Like", eventMap2);
                    }

                }
                break;
            // Works like the big like icon, but its analytics event takes the post code from
            // musicItemModelPost, so that field must be set as well.
            case R.id.image_like:
                eventMap = Utility.getDefaultMsIsdnData(this);
                eventMap.put("post_code", songDetail.getPost_code());
                eventMap.put("like", "true");
                if (songDetail.getLiked().equalsIgnoreCase("no")) {
                    if (NetworkChecking.isNetworkAvailable(this)) {
                        VolleyManager.makePostReq(106, "post_like"
                                , this, eventMap, RequestDataManager.getDefaultHeaderData(this));
                        HashMap<String, String> eventMap2 = Utility.getDefaultMsIsdnData(this);
                        eventMap2.put("fragment", fragTag);
                        eventMap2.put("post_code", musicItemModelPost.getPost_code());
                        Utility.logAnswerEvent("Like", eventMap2);

                    }

                }
                break;
            // Unfollowing asks first: a dialog shows the singer's name, and tapping the name sends
            // the request. Following is sent at once.
            case R.id.is_follow:
                if (songDetail != null) {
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
                    } else
                        hitIsFollowApi();
                }
                break;
            // The followers and followings lists open the same screen, told which list to show by
            // IS_FOLLOWING.
            case R.id.tv_followers: {
                Intent intentFollowers = new Intent(this, FollowingFollowerActivity.class);
                intentFollowers.putExtra("IS_FOLLOWING", false);
                startActivity(intentFollowers);
            }
            break;

            case R.id.tv_followings: {
                Intent intentFollowings = new Intent(this, FollowingFollowerActivity.class);
                intentFollowings.putExtra("IS_FOLLOWING", true);

                startActivity(intentFollowings);
            }
            break;


            default:
                break;
        }
    }

    /**
     * Sends the inverse of the current followed state as "true" or "false". The reply (102) sets
     * the label and the stored flag from the server's answer. The user's msisdn is read from
     * stored preferences.
     */
    private void hitIsFollowApi() {
        HashMap<String, String> data = new HashMap<>();
        data.put("msisdn", StoreManager.getInstance(this).getPrefByKey("USER_MODEL_KEY_DATA"));
        data.put("to_follow_user_msisdn", songDetail.getSingers().get(0).getMsisdn());
        data.put("follow_flag", !songDetail.getSingers().get(0).isFollowed() + "");
        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(102, "follow_user", this, data, RequestDataManager.getDefaultHeaderData(this));
        }
    }

    /**
     * Builds the more-actions popup from the post's server-supplied action list, one text row per
     * entry, labelled and tagged with its title. A tap dispatches on that title, not the action
     * type, sends the matching request and then closes the popup. The popup object is reused but
     * gets a new content view each time, anchored under the more icon at a fixed 550 px width.
     */
    private void showMenu(final SongDetail musicModel) {


        View popupWindowView = LayoutInflater.from(this).inflate(R.layout.popup_window_blank_layout, null, false);
        final LinearLayout sectionLayout = (LinearLayout) popupWindowView.findViewById(R.id.container);

        if (popupWindowCompat == null) {
            popupWindowCompat = new PopupWindow();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindowCompat.setElevation(5.0f);
        }


        popupWindowCompat.setContentView(popupWindowView);
        popupWindowCompat.setOutsideTouchable(true);
        popupWindowCompat.setFocusable(false);

        popupWindowCompat.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindowCompat.setWidth(550);
        final HashMap<String, String> eventMap = Utility.getDefaultMsIsdnData(this);
        eventMap.put("fragment", changesonglistener);
        eventMap.put("post_code", songDetail.getPost_code());

        for (int i = 0; i < musicModel.getMoreActionListArrayListForSongDetail().size(); i++) {
            final TextView itemView = (TextView) LayoutInflater.from(this).inflate(R.layout.popup_item_view, sectionLayout, false);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Every branch sets the same title, so the label is the entry's title whatever its
            // type.
            if (musicModel.getMoreActionListArrayListForSongDetail().get(i).getAction_type().equalsIgnoreCase("Favorite")) {
                itemView.setText(musicModel.getMoreActionListArrayListForSongDetail().get(i).getActin_title());
            } else if (musicModel.getMoreActionListArrayListForSongDetail().get(i).getAction_type().equalsIgnoreCase("Bookmark Invite")) {
                itemView.setText(musicModel.getMoreActionListArrayListForSongDetail().get(i).getActin_title());
            } else if (musicModel.getMoreActionListArrayListForSongDetail().get(i).getAction_type().equalsIgnoreCase("Unbookmark Invite")) {
                itemView.setText(musicModel.getMoreActionListArrayListForSongDetail().get(i).getActin_title());
            } else if (musicModel.getMoreActionListArrayListForSongDetail().get(i).getAction_type().equalsIgnoreCase("Unfavorite")) {
                itemView.setText(musicModel.getMoreActionListArrayListForSongDetail().get(i).getActin_title());
            } else if (musicModel.getMoreActionListArrayListForSongDetail().get(i).getAction_type().equalsIgnoreCase("Edit")) {
                itemView.setText(musicModel.getMoreActionListArrayListForSongDetail().get(i).getActin_title());
            } else if (musicModel.getMoreActionListArrayListForSongDetail().get(i).getAction_type().equalsIgnoreCase("Delete")) {
                itemView.setText(musicModel.getMoreActionListArrayListForSongDetail().get(i).getActin_title());
            } else {
                itemView.setText(musicModel.getMoreActionListArrayListForSongDetail().get(i).getActin_title());
            }
            // The click handler compares this tag, so a row only acts when the server's title
            // equals one of the handled words, such as "Favorite" or "Delete", ignoring case.
            itemView.setTag(musicModel.getMoreActionListArrayListForSongDetail().get(i).getActin_title());
            sectionLayout.addView(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> dataPOST = Utility.getDefaultMsIsdnData(ScrollingActivity.this);
                    Context context = ScrollingActivity.this;
                    String message = view.getTag().toString();
                    // Bookmark and unbookmark use ids 10 and 11 with a "true" or "false" flag;
                    // favorite and unfavorite below use 8 and 9 the same way.
                    if (("" + message).equalsIgnoreCase("Bookmark Invite")) {
                        dataPOST.put("post_code", musicModel.getPost_code());
                        dataPOST.put("bookmark", "true");
                        if (NetworkChecking.isNetworkAvailable(context)) {
                            VolleyManager.makePostReq(10, "post_bookmark",
                                    context, dataPOST, true, ScrollingActivity.this);
                            eventMap.put("Bookmark Invite", "Bookmark Invite");
                            Utility.logAnswerEvent("Menu_Action", eventMap);
                        }

                    }
                    if (("" + message).equalsIgnoreCase("Unbookmark Invite")) {
                        dataPOST.put("post_code", musicModel.getPost_code());
                        dataPOST.put("bookmark", "false");
                        if (NetworkChecking.isNetworkAvailable(context)) {
                            VolleyManager.makePostReq(11, "post_bookmark",
                                    context, dataPOST, true, ScrollingActivity.this);
                            eventMap.put("Action_Un_BookMark", "Action_Un_BookMark");
                            Utility.logAnswerEvent("Menu_Action", eventMap);
                        }

                    }
                    if (("" + message).equalsIgnoreCase("Favorite")) {
                        dataPOST.put("post_code", musicModel.getPost_code());
                        dataPOST.put("favorite", "true");
                        if (NetworkChecking.isNetworkAvailable(context)) {
                            VolleyManager.makePostReq(8, "post_favorite",
                                    context, dataPOST, true, ScrollingActivity.this);
                            eventMap.put("Favorite", "Favorite");
                            Utility.logAnswerEvent("Menu_Action", eventMap);
                        }

                    }
                    if (("" + message).equalsIgnoreCase("Unfavorite")) {
                        dataPOST.put("post_code", musicModel.getPost_code());
                        dataPOST.put("favorite", "false");
                        if (NetworkChecking.isNetworkAvailable(context)) {
                            VolleyManager.makePostReq(9, "post_favorite",
                                    context, dataPOST, true, ScrollingActivity.this);
                            eventMap.put("Unfavorite", "Unfavorite");
                            Utility.logAnswerEvent("Menu_Action", eventMap);
                        }

                    }
                    // Song Info sends the song code, not the post code, under id 108; its reply
                    // opens the song info screen.
                    if (("" + message).equalsIgnoreCase("Song Info")) {
                        dataPOST.put("song_code", musicModel.getSong_code());
                        if (NetworkChecking.isNetworkAvailable(context)) {
                            VolleyManager.makePostReq(108, "songlist/song_details",
                                    context, dataPOST, true, ScrollingActivity.this);
                        }

                    }
                    if (("" + message).equalsIgnoreCase("Cancel")) {

                    }
                    // Edit pauses the post only if it is the loaded audio, then opens the edit
                    // screen with the SongDetail; the result returns under EDIT_REQUEST_CODE.
                    if (("" + message).equalsIgnoreCase("Edit")) {
                        JcAudio jcAudio = jcPlayerView.getCurrentAudio();
                        if (jcAudio != null && jcAudio.getSong_post_id().equalsIgnoreCase(musicModel.getUniquePlayerId())) {
                            jcPlayerView.pauseAudio();
                        }
                        Log.e("image", musicModel.getUrl_thumbnail());
                        Intent intent = new Intent(ScrollingActivity.this, CustomizeAfterSoloDuetCompleted.class);
                        intent.putExtra("song_de", musicModel);
                        intent.putExtra("editinfo", "editinfo");
                        startActivityForResult(intent, EDIT_REQUEST_CODE);
                    }
                    // Delete sends request 114; its reply stops the player, hides the panel and
                    // broadcasts the removal.
                    if (("" + message).equalsIgnoreCase("Delete")) {
                        dataPOST.put("post_code", musicModel.getPost_code());
                        if (NetworkChecking.isNetworkAvailable(context)) {
                            VolleyManager.makePostReq(114, "remove_post",
                                    context, dataPOST, true, ScrollingActivity.this);
                        }

                    }
                    ScrollingActivity.this.popupWindowCompat.dismiss();
                }
            });
        }
        popupWindowCompat.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindowCompat.showAsDropDown(image_more_in_big_container);
    }


    /**
     * Stops playback, hides the panel and opens the singing screen with the model that matches
     * changesonglistener: the recording for "recording", the post for the list tags, the catalogue
     * song for "home". Any other tag, or a missing model, opens it without musicData. Any
     * exception stops the method before the screen opens.
     */
    private void recordSong() {
        try {
            if (jcPlayerView != null && jcPlayerView.isPlaying()) {
                jcPlayerView.pauseAudio();
                jcPlayerView.kill();
            }
            updateStatusSlidingLayout(SlidingUpPanelLayout.PanelState.HIDDEN);
            HashMap<String, String> eventMap = Utility.getDefaultMsIsdnData(this);
            eventMap.put("fragment", changesonglistener);
            eventMap.put("Song_Action", "sing");
            Intent intentRecordingActivity = new Intent(this, SingUnlockedActivity.class);
            intentRecordingActivity.putExtra("fromActivity", changesonglistener);

            if (changesonglistener.equalsIgnoreCase("recording")) {
                if (recordingModel != null) {
                    intentRecordingActivity.putExtra("musicData", recordingModel);
                    eventMap.put("song_name", recordingModel.getSongName());
                    eventMap.put("post_code", recordingModel.getPostCode());
                    eventMap.put("Song_Type", "posted");
                }
            } else if (changesonglistener.equalsIgnoreCase("listen") || changesonglistener.equalsIgnoreCase("feed") ||
                    changesonglistener.equalsIgnoreCase("notificationinvite") || changesonglistener.equalsIgnoreCase("profilesubcatchannel")
                    || changesonglistener.equalsIgnoreCase("profileSubCatinvite") || changesonglistener.equalsIgnoreCase("profilesubcatfav")) {

                if (songDetail != null) {
                    intentRecordingActivity.putExtra("musicData", songDetail);
                    eventMap.put("song_name", songDetail.getSong_name());
                    eventMap.put("post_code", songDetail.getPost_code());
                    eventMap.put("Song_Type", "posted");

                }
            } else if (changesonglistener.equalsIgnoreCase("home")) {
                if (musicItemModel != null) {
                    intentRecordingActivity.putExtra("musicData", musicItemModel);
                    eventMap.put("song_name", musicItemModel.getSong_name());
                    eventMap.put("Song_Type", "Original");
                }
            }
            Utility.logAnswerEvent("Song_Detail", eventMap);
            startActivity(intentRecordingActivity);
        } catch (Exception e) {

        }
    }

    /**
     * Lets a list item pause or resume the loaded track and become the listener for later player
     * events.
     */
    public void toggleFromAdapter(PlayerViewListener playerViewListener, String fragTag) {
        this.playerViewListener = playerViewListener;
        this.fragTag = fragTag;
        togglePlayPause(fragTag);
    }

    /**
     * Pausing reopens a hidden panel fully, and resuming collapses it to the bar. The fragTag
     * argument is not used.
     */
    public void togglePlayPause(String fragTag) {
        if (jcPlayerView.isPlaying()) {
            jcPlayerView.pauseAudio();
            if (slidingLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.HIDDEN)) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        } else {
            jcPlayerView.continueAudio();
            updateStatusSlidingLayout(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    private Uri getUrI(String url) {
        Uri uri = Uri.fromFile(new File(url));
        return uri;
    }

    /**
     * Pauses without killing the player, so the audio stays loaded.
     */
    public void pauseMusic() {
        if (jcPlayerView != null && jcPlayerView.isPlaying()) {
            jcPlayerView.pauseAudio();
        }
    }


    /**
     * Stores the profile, passes it to the profile fragment, fills the follower counts (0 when
     * missing), sets the title on the profile or setting tag, loads the avatar and a
     * half-transparent background from the same URL, and wires the avatar taps. A null model does
     * nothing. All exceptions are swallowed, so a failure before the images leaves them unchanged.
     */
    public void updateProfileData(final ProfileModel profileModel) {
        try {
            this.profileModel = profileModel;
            if (profileModel != null) {
                profileFragment.updatetag(profileModel);
                tv_followers.setText((Utility.isNotNULL(profileModel.getMyFollower()) ? profileModel.getMyFollower() : getResources().getString(R.string.txt_num_zero))
                        + " " + getResources().getString(R.string.txt_followers));
                tv_followings.setText((Utility.isNotNULL(profileModel.getMyFollowing()) ? profileModel.getMyFollowing() : getResources().getString(R.string.txt_num_zero))
                        + " " + getResources().getString(R.string.txt_following));
                if (fragTag.equalsIgnoreCase("profile") || fragTag.equalsIgnoreCase("setting")) {
                    getSupportActionBar().setTitle(Utility.isNotNULL(profileModel.getUserName()) ? profileModel.getUserName() : getString(R.string.app_name));
                }
                try {
                    Utility.image_download(this, profile_icon, profileModel.getMyPhotUrl(), true);
                    Utility.image_download(this, profile_bg, profileModel.getMyPhotUrl(), true);
                    profile_bg.setAlpha(0.5f);
                    // Tapping the avatar opens it full size; tapping the edit badge opens the
                    // gallery picker.
                    profile_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ScrollingActivity.this != null) {
                                openProfilebigImage(profileModel.getMyPhotUrl());
                            }

                        }
                    });

                    ((CircularImageViewNonNetwork) findViewById(R.id.profile_img_edit)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The picker allows one photo from the gallery only, exported at
                                // 500 px with no thumbnail and without adding it to the gallery.
                                // Its result reaches onActivityResult; a RuntimeException when
                                // starting it shows a permission toast.
                                EZPhotoPickConfig config = new EZPhotoPickConfig();
                                config.isAllowMultipleSelect = false;
                                config.photoSource = PhotoSource.GALLERY;
                                config.exportingSize = 500;
                                config.needToExportThumbnail = false;
                                config.needToAddToGallery = false;
                                EZPhotoPick.startPhotoPickActivity(ScrollingActivity.this, config);
                            } catch (RuntimeException e) {
                                Utility.showToast(ScrollingActivity.this, ScrollingActivity.this.getResources().getString(
                                        R.string.dialog_message_permission_insuficeint));

                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Loads a new avatar URL into the icon and background and points the avatar tap at the same
     * URL.
     */
    public void updateProfile(final String url) {
        Utility.image_download(this, profile_icon, url, true);
        Utility.image_download(this, profile_bg, url, true);
        profile_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScrollingActivity.this != null) {
                    openProfilebigImage(url);
                }

            }
        });
    }


    /**
     * Shows the avatar full size in a dialog fragment. Showing a fragment after state has been
     * saved throws IllegalStateException, which is caught, so the tap then does nothing.
     */
    private void openProfilebigImage(String url) {
        ProfileImageBigFragment ProfileImageBigFragment = new ProfileImageBigFragment();
        /* Setting the parameter value to Display Image Dialog*/
        ProfileImageBigFragment.setOpenBigProfileImageUrl(url);
        try {
            if (ProfileImageBigFragment != null)
                ProfileImageBigFragment.show(getSupportFragmentManager(), "ShareDialogFragment");
        } catch (IllegalArgumentException e) {

        } catch (IllegalStateException e) {
        }
    }


    /**
     * Formats elapsed milliseconds as mm:ss. Example: 125000 ms gives 125000 / 60000 = 2 minutes
     * and (125000 % 60000) / 1000 = 5 seconds, shown as "02:05".
     */
    @Override
    public void updateProgress(long currentDuration) {
        int minutes = (int) currentDuration / (1000 * 60);
        int seconds = (int) ((currentDuration % (1000 * 60)) / 1000);
        ((TextView) findViewById(R.id.tv_time)).setText(String.format("%1$02d:%2$02d", minutes, seconds));
    }

    /**
     * Passes the pause to the list's listener, swaps the two play/pause icons and stops whichever
     * ripple is running. The panel icon becomes play while the bottom-bar icon becomes pause, and
     * onStartPlaying swaps them back.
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
     * Starts the ripple on the view that is showing: the lyrics layout for home and for audio-only
     * recordings, the cover layout for other tags; video recordings get no ripple. It then hides
     * the loading spinner, swaps the icons and passes the start on. fragTag must be set.
     */
    @Override
    public void onStartPlaying() {
        if (fragTag.equalsIgnoreCase("home")) {
            if (content_formp3 == null) {
                content_formp3 = (RippleBackground) findViewById(R.id.content_formp3);
            }

            content_formp3.startRippleAnimation();
        } else if (fragTag.equalsIgnoreCase("recording")) {
            if (recordingModel != null && !recordingModel.isVideo()) {
                if (content_formp3 == null) {
                    content_formp3 = (RippleBackground) findViewById(R.id.content_formp3);
                }

                content_formp3.startRippleAnimation();
            }
        } else {
            if (content_formp4 == null) {
                content_formp4 = (RippleBackground) findViewById(R.id.content_formp4);
            }

            content_formp4.startRippleAnimation();
        }
        findViewById(R.id.progress_bar_player).setVisibility(View.GONE);
        ((ImageView) slidingLayout.findViewById(R.id.play_pause_icon_slide)).setImageResource(android.R.drawable.ic_media_pause);
        ((ImageView) findViewById(R.id.play_pause_icon_bottom)).setImageResource(android.R.drawable.ic_media_play);
        if (playerViewListener != null) {
            playerViewListener.onStartPlaying();
        }
    }

    /**
     * Passes the stop to the list's listener only; the panel is left as it is.
     */
    @Override
    public void onStopPlaying() {
        if (playerViewListener != null) {
            playerViewListener.onStopPlaying();
        }
    }


    /**
     * Routes results by request code: the comment screen's count, the edit screen's new image and
     * title, image pick and crop results to the settings fragment or the registration dialog, and
     * every other code to the join flow with the last clickForJoin.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == FEED_REQUEST_CODE) {
            try {
                // COOMENT_COUNT is the key the comment screen returns. A count other than "0"
                // reloads the list for songDetail's post.
                if (textview_commentcount != null && data != null && data.getStringExtra("COOMENT_COUNT") != null) {
                    textview_commentcount.setText(data.getStringExtra("COOMENT_COUNT"));
                    if (!data.getStringExtra("COOMENT_COUNT").equals("0")) {
                        callingCommentApi(songDetail.getPost_code());
                    }
                }
            } catch (Exception e) {

            }

        } else if (requestCode == EDIT_REQUEST_CODE) {
            imgflag = true;
            HashMap<String, String> eventMap = Utility.getDefaultMsIsdnData(ScrollingActivity.this);
            // A result whose code is "101" is ignored. Any other code applies the returned image
            // URL to the panel and broadcasts it, and a non-empty data extra replaces the shown
            // title.
            if (data != null && !data.getStringExtra("code").equalsIgnoreCase("101")) {
                updatePostImage(data.getStringExtra("code"), data.getStringExtra("update_image_url"));
                if (Utility.isNotNULL(data.getStringExtra("data"))) {
                    txt_join_people_name.setText(data.getStringExtra("data"));
                }
            }
        } else if (requestCode == 69 || requestCode == 9068) {
            // image crop / photo pick results
            try {
                final Uri resultUri = UCrop.getOutput(data);
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
            } catch (Exception e) {

            }
            myRecordingFragment.shouldRefreshOnResume = false;
            // Code 9068 goes only to the registration dialog while it is waiting for an image, and
            // otherwise to the settings fragment. Code 69 goes to the settings fragment and also
            // to any registration dialog.
            if (requestCode == 9068) {
                if (profileDialog != null && profileDialog.isRequestImage()) {
                    profileDialog.onActivityResult(requestCode, resultCode, data);
                } else {
                    settingFragment.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                settingFragment.onActivityResult(requestCode, resultCode, data);
                if (profileDialog != null)
                    profileDialog.onActivityResult(requestCode, resultCode, data);
            }

        } else {
            // Every other code is handed to the join flow together with the post stored by
            // clickResponse.
            SensibolUtility.getJoinResponseBySdkGoToCustomizeActivity(this, requestCode, resultCode, data, clickForJoin);
        }
    }

    /**
     * Creates the eight fragments in tab order and gives them to the pager adapter.
     * onTabSelected's positions and the adapter's cast at position 2 both depend on this order.
     * The tab listener is set before createTabIcons adds the tabs, so adding the first tab selects
     * it and already runs onTabSelected for position 0.
     */
    private void initilizingtabs() {
        tabLayoutbottom.setTabGravity(TabLayout.GRAVITY_CENTER);
        if (adapterbot == null) {
            adapterbot = new PrimaryPagerAdapter(getSupportFragmentManager());
        }

        feedFragment=new FeedFragment();
        listenFragment=new ListenFragment();
        homeFragment=new HomeFragment();
        notificationFragment=new NotificationFragment();
        profileFragment=new ProfileFragment();
        myRecordingFragment=new MyRecordingsFragment();
        shareFragment=new ShareFragment();
        settingFragment=new SettingFragment();

        adapterbot.addFrag(feedFragment);
        adapterbot.addFrag(listenFragment);
        adapterbot.addFrag(homeFragment);
        adapterbot.addFrag(notificationFragment);
        adapterbot.addFrag(profileFragment);
        adapterbot.addFrag(myRecordingFragment);
        adapterbot.addFrag(shareFragment);
        adapterbot.addFrag(settingFragment);


        // Page changes are passed to the adapter first; the parent class then moves the tab
        // indicator to match.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutbottom){
            @Override
            public void onPageSelected(int position) {
                if (adapterbot != null) {
                    adapterbot.onPageSelected(position);
                }
                super.onPageSelected(position);

            }
        });
        viewPager.setAdapter(adapterbot);
        tabLayoutbottom.setOnTabSelectedListener(this);


        createTabIcons();



    }


    /**
     * Resizes the player frame, then applies the state unless it is DRAGGING, which
     * SlidingUpPanelLayout rejects. The swipe bar is hidden only when expanded. Exceptions are
     * logged, not rethrown.
     */
    private void updateStatusSlidingLayout(SlidingUpPanelLayout.PanelState panelState) {
        try {
            jcPlayerView.changeback(Utility.setUpVideoHeight(this, fl_view_of_squareimg_playerframe, player_slider_layout, false));
            if (slidingLayout != null && SlidingUpPanelLayout.PanelState.DRAGGING != panelState) {
                slidingLayout.setPanelState(panelState);
            }
            if (panelState.name().equals("EXPANDED")) {
                swipeLayout.setVisibility(View.GONE);
            } else {
                swipeLayout.setVisibility(View.VISIBLE);
            }
        } catch (IllegalArgumentException e) {
            Log.e("error", e.getMessage());
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }


    }


    @Override
    protected void onPause() {

        super.onPause();

    }

    /**
     * Adds eight tabs, one per selector drawable and in the same order as the fragments. Each
     * tab's custom view gets a shared top image with its own selector beneath, and updateTabWords
     * then labels them.
     */
    private void createTabIcons() {
        int selectedBgs[] = new int[]{R.drawable.feedselector,R.drawable.musicselector, R.drawable.karaokeselector,
                R.drawable.notification_selector, R.drawable.profile_selector, R.drawable.recording_selector, R.drawable.share_selector,R.drawable.setting_selector};

        for(int i=0; i<selectedBgs.length;i++) {

            View tab = getLayoutInflater().inflate(R.layout.custom_tab, null);
            ImageView tabImage1 = (ImageView) tab.findViewById(R.id.tab_image);
            tabImage1.setImageResource(R.drawable.activity_selector);
            ImageView tabImage = (ImageView) tab.findViewById(R.id.tab_image_shadow);
            tabImage.setImageResource(selectedBgs[i]);

            tabLayoutbottom.addTab(tabLayoutbottom.newTab().setCustomView(tab));
        }
        updateTabWords();
    }

    /** Shows each bottom tab's word in the current language; the tab icons are plain placeholders. */
    public void updateTabWords() {
        // The bottom_tabs array must hold at least as many words as there are tabs, eight here, or
        // words[i] throws ArrayIndexOutOfBoundsException.
        String[] words = getResources().getStringArray(R.array.bottom_tabs);
        for (int i = 0; i < tabLayoutbottom.getTabCount(); i++) {
            ((TextView) tabLayoutbottom.getTabAt(i).getCustomView().findViewById(R.id.tab_text)).setText(words[i]);
        }
    }



    // Moves the banner slider forward to the last page, then back to the first, one step every 3 seconds.
    public void goToNext() {
        // Calling this again only restarts the loop: the single runnable is removed and reposted,
        // so no more than one is ever pending, and count and flag keep their values.
        if (handler == null) {
            handler = new Handler();
        }
        if (runnableCode == null) {
            runnableCode = new Runnable() {
                @Override
                public void run() {
                    // Trace with three banners: ticks one to three call MoveNext while count goes
                    // 0, 1, 2, 3, and reaching 3 sets flag. The next three ticks call MovePrevious
                    // while count goes 2, 1, 0, and reaching 0 clears flag. While launch data is
                    // null, the else branch runs.
                    if (!flag && ModelManager.getInstance().getLaunchModel() != null) {
                        if (count < ModelManager.getInstance().getLaunchModel().getBannerModelArrayList().size()) {
                            MoveNext();
                            ++count;
                            if (ModelManager.getInstance().getLaunchModel().getBannerModelArrayList() != null && count == ModelManager.getInstance().getLaunchModel().getBannerModelArrayList().size()) {
                                flag = true;
                            }
                        }
                    } else {
                        MovePrevious();
                        --count;
                        if (count == 0) {
                            flag = false;
                        }

                    }

                    // Reposts itself every 3000 ms until onDestroy removes it.
                    handler.postDelayed(runnableCode, 3000);
                }
            };
        }
        handler.removeCallbacks(runnableCode);
        handler.post(runnableCode);
    }

    /**
     * ViewPager.setCurrentItem clamps to the adapter's range, so a step past either end leaves the
     * page where it is.
     */
    public void MoveNext() {
        autoScrollViewPager.setCurrentItem(autoScrollViewPager.getCurrentItem() + 1);
    }

    public void MovePrevious() {
        autoScrollViewPager.setCurrentItem(autoScrollViewPager.getCurrentItem() - 1);
    }

    /**
     * Hides the panel and updates the play icons, then deletes the recording from the local list.
     * Recordings that were uploaded, or were not recorded here, also get the removal broadcast for
     * their post code.
     */
    @Override
    public void onRemoveRecPost(RecordingModel recordingModel) {


        updateStatusSlidingLayout(SlidingUpPanelLayout.PanelState.HIDDEN);
        onPauseMusic();
        try {
            if (!recordingModel.isUploaded() && recordingModel.getRecodedOrNot()) {
                ModelManager.getInstance().getRecordingListModel().deleteRecording(recordingModel);
            } else {
                ModelManager.getInstance().getRecordingListModel().deleteRecording(recordingModel);
                removePost(recordingModel.getPostCode());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Registers the four receivers for comment counts, new recordings, image changes and UI
     * updates, each in its own try. If a recording finished while the activity was away, it then
     * jumps to the recordings tab and clears that flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        invalidateOptionsMenu();
        if (player_slider_layout != null) {
            player_slider_layout.requestLayout();
        }
        if (commentReceiver == null) {
            commentReceiver = new CommentReceiver(this);
        }
        IntentFilter commentintentFilterPlayPause = new IntentFilter();
        commentintentFilterPlayPause.addAction("spice.COMMENT_COUNT");
        try {
            registerReceiver(commentReceiver, commentintentFilterPlayPause);
        } catch (Exception e) {

        }


        if (recordingReciever != null) {
            IntentFilter intentFilterPlayPause = new IntentFilter();
            intentFilterPlayPause.addAction("NEWREC");
            try {
                registerReceiver(recordingReciever, intentFilterPlayPause);
            } catch (RuntimeException e) {

            }
        }
        if (changeImageReceiver == null) {
            changeImageReceiver = new ChangeImageReceiver(this);
        }
        IntentFilter intentPostImageChange = new IntentFilter();
        intentPostImageChange.addAction("spice.UPDATED_IMAGE_URL");
        try {
            registerReceiver(changeImageReceiver, intentPostImageChange);
        } catch (Exception e) {

        }


        if (updateUiReceiver == null) {
            updateUiReceiver = new UpdateUiReceiver(this);
        }
        IntentFilter updateUiFilter = new IntentFilter();
        updateUiFilter.addAction("spice.UPDATE_UI_FRAGMENT");
        try {
            registerReceiver(updateUiReceiver, updateUiFilter);
        } catch (Exception e) {

        }

        if (AppConfig.comefromRecSuccess) {
            onNewRecAvailable();
            AppConfig.comefromRecSuccess = false;
        }
    }

    /**
     * Broadcasts the like count with the post code for other screens. If the count parses as an
     * int the panel's heart and label are refreshed too; a non-numeric count only skips that local
     * refresh.
     */
    @Override
    public void postLiked(String love_count, String postcode) {

        Intent act = new Intent("spice.LIKED_POST");
        try {
            act.putExtra("love_count", love_count);
            act.putExtra("post_code", postcode);
            sendBroadcast(act);
        } catch (Exception e) {

        }

        try {
            int count = Integer.parseInt(love_count);
            postLikedScrollingContainer(count);
        } catch (Exception e) {
        }
    }

    /**
     * Same pattern for plays: a broadcast for other screens, then a local label update only when
     * the count parses as an int.
     */
    public void postPlayCount(String playeCount, String postcode) {

        Intent act = new Intent("spice.PLAYED_POST");
        try {
            act.putExtra("plays_count", playeCount);
            act.putExtra("post_code", postcode);
            sendBroadcast(act);
        } catch (Exception e) {

        }

        try {
            int count = Integer.parseInt(playeCount);
            postPlayCountScrollingContainer(count);
        } catch (Exception e) {
        }
    }

    /**
     * Broadcasts a post's removal so lists can drop it; nothing changes locally here.
     */
    private void removePost(String postcode) {
        Intent act = new Intent("spice.REMOVE_POST");
        try {
            act.putExtra("post_code", postcode);
            sendBroadcast(act);
        } catch (Exception e) {

        }
    }

    /**
     * Applies the new image to the panel at once, then broadcasts the image-update action, which
     * this activity's own ChangeImageReceiver also hears while resumed.
     */
    private void updatePostImage(String postCode, String imageUrl) {
        onChnageImage(postCode, imageUrl);
        Intent act = new Intent("spice.UPDATED_IMAGE_URL");
        try {
            act.putExtra("update_image_url", postCode);
            act.putExtra("post_code", imageUrl);
            sendBroadcast(act);
        } catch (Exception e) {

        }
    }

    /**
     * Posts etComment's text under request id 12 for the loaded post, or for the catalogue song's
     * code when no post is loaded. The text is not checked here; the popup calls this only with
     * non-blank text.
     */
    private void doComment() {
        HashMap<String, String> dataPOST = Utility.getDefaultMsIsdnData(this);
        if (songDetail != null) {
            dataPOST.put("post_code", songDetail.getPost_code());
        } else {
            dataPOST.put("post_code", musicItemModel.getSong_code());
        }
        dataPOST.put("comment", etComment.getText().toString());
        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(12, "post_comment",
                    this, dataPOST, true, this);
        }
    }

    /**
     * Requests the comment list (id 105) for the given post code; both branches send the same
     * code.
     */
    private void callingCommentApi(String postcode) {

        HashMap<String, String> dataPOST = new HashMap<String, String>();
        if (songDetail != null) {
            dataPOST.put("post_code", postcode);
        } else {
            dataPOST.put("post_code", postcode);
        }
        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(105, "post_display_comment",
                    this, dataPOST, RequestDataManager.getDefaultHeaderData(this));
        }

    }

    /**
     * Comment popup anchored at the bottom, built once and reused; each call reapplies its
     * settings and listeners. The keyboard is requested 100 ms after the popup is shown. Send
     * copies the trimmed text into etComment, clears the field, posts it, hides the keyboard and
     * closes; blank text is ignored.
     */
    private void showPopup(View anchorView) {

        if (popWindow == null) {
            view = getLayoutInflater().inflate(R.layout.edit_text_dialog, null);
            popWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.input_popup_height), true);
        }
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // The popup shows the user's avatar only when a profile photo exists, and the name label
        // falls back to the user id.
        if (Utility.isNotNULL(ModelManager.getInstance().getUserModel().getUserProfilePhoto()))
            Utility.updateProfileIcon(ScrollingActivity.this, (FrameLayout) view.findViewById(R.id.fl_comment_profile_img),
                    ModelManager.getInstance().getUserModel().getUserProfilePhoto(), false);
        final EditText et_dialog_comment = (EditText) view.findViewById(R.id.et_dialog_comment);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (et_dialog_comment != null) {
                    Utility.showKeyboard(ScrollingActivity.this, et_dialog_comment);
                }
            }
        }, 100);
        TextView textview_user = (TextView) view.findViewById(R.id.tv_dialog_user);
        textview_user.setText(getResources().getString(R.string.dialog_comment_user_name) + " " +
                (Utility.isNotNULL(ModelManager.getInstance().getUserModel().getUserName()) ? ModelManager.getInstance().getUserModel().getUserName() :
                        ModelManager.getInstance().getUserModel().getUserId()));
        Button btn_Send = (Button) view.findViewById(R.id.dialog_send);
        btn_Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!et_dialog_comment.getText().toString().trim().equals("")) {
                    etComment.setText(et_dialog_comment.getText().toString().trim());
                    et_dialog_comment.setText("");
                    doComment();
                    Utility.hideKeyboard(ScrollingActivity.this);
                    popWindow.dismiss();
                }
            }
        });
        et_dialog_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == KeyEvent.KEYCODE_BACK) {
                    handled = true;
                    Utility.hideKeyboard(ScrollingActivity.this);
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
     * Rebuilds the banner on the UI-update broadcast, except while the settings tab (7) is
     * selected, where the header stays hidden.
     */
    @Override
    public void updateUiFragment() {
        if (autoScrollViewPager != null) {
            if (tabLayoutbottom != null && tabLayoutbottom.getSelectedTabPosition() == 7) {
                return;
            }
            try {
                if (ModelManager.getInstance().getLaunchModel().getBannerModelArrayList().size() > 0) {
                    slidedown();
                    autoScrollViewPager.setAdapter(new PagerAdapter(this, ModelManager.getInstance().getLaunchModel().getBannerModelArrayList()));
                    goToNext();
                } else {
                    slideup();
                }
            } catch (Exception e) {
                e.printStackTrace();
                slideup();
            }

        }
    }

    public void updateImage() {

    }

    /**
     * One value per menu layout in onPrepareOptionsMenu. The values are not in tab order;
     * onTabSelected maps each tab position to one of them.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public enum HOME_SELCETED_FRAGMENT {
        HOME_SING, HOME_FEED, HOME_PROFILE, HOME_LISTEN, NOTIFICATION, HOME_RECORDING, SHARING, SETTING;
    }

    /**
     * Pager adapter over a fixed list of fragment instances created up front. getItem returns
     * those same instances rather than new ones, and pages have empty titles.
     */
    private class PrimaryPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public PrimaryPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {

            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";

        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment) {
            mFragmentList.add(fragment);
        }

        public void removeAllFragment() {
            mFragmentList.clear();
        }

        /**
         * Only position 2 does anything: it refreshes the fragment there, which is cast to
         * HomeFragment. The size check guards against a list emptied by removeAllFragment.
         */
        public void onPageSelected(int pos) {
            if (pos == 5) {
                if (mFragmentList.size() > pos) {

                }
            } else if (pos == 2) {
                if (mFragmentList.size() > pos) {
                    HomeFragment myRecordingsFragment = (HomeFragment) mFragmentList.get(pos);
                    myRecordingsFragment.refreshView();
                }
            }
        }
    }
}
