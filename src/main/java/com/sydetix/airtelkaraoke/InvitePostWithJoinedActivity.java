/*
 * Shows one invite post handed in through the launching Intent, lists the invites joined to it
 * page by page, and plays the post inside a sliding bottom panel. Replies to the network requests
 * made here arrive in onReqSuccess and are routed by request code. Code 113 binds the first page
 * and code 7 each later page into musicInvitePostArrList. Code 107 stores the song detail that
 * playMusic(SongDetail) loads into the player, and codes 104 and 108 drive the more-actions menu
 * and the song-info screen. The songDetail field stays null until a 107 reply arrives, and the
 * follow_user join, the big-container like and the SongDetail menu read it. Joining downloads a
 * backing track and a metadata file, then hands their local paths to SensibolUtility to start duet
 * singing.
 */
package com.sydetix.airtelkaraoke;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.daimajia.swipe.SwipeLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.skyfishjy.library.RippleBackground;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sydetix.airtelkaraoke.adapter.InvitePostAdapter;
import com.sydetix.airtelkaraoke.application.SpiceApp;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyImageLoader;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.downloadManager.DownloadListener;
import com.sydetix.airtelkaraoke.downloadManager.DownloadManager;
import com.sydetix.airtelkaraoke.downloadManager.FileDataModel;
import com.sydetix.airtelkaraoke.fragment.ShareDialogFragment;
import com.sydetix.airtelkaraoke.jcplayer.JcAudio;
import com.sydetix.airtelkaraoke.jcplayer.JcPlayerView;
import com.sydetix.airtelkaraoke.jcplayer.PlayerViewListener;
import com.sydetix.airtelkaraoke.model.FeedUser;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MoreActionList;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.model.SongDetail;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.SensibolUtility;
import com.sydetix.airtelkaraoke.util.SpiceButton;
import com.sydetix.airtelkaraoke.util.SpiceTextView;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener for network replies (ResponseListener), view clicks, player state
 * changes (PlayerViewListener) and dialog buttons; onClick(View) dispatches on view id and
 * onReqSuccess on request code.
 */
public class InvitePostWithJoinedActivity extends AppCompatActivity implements ResponseListener<JSONObject>,
        View.OnClickListener, PlayerViewListener, DialogInterface.OnClickListener {
    /**
     * Intent extra key for the serializable MusicItemModelPost this screen shows; the extra must
     * be present, as initWidget uses the value straight away.
     */
    private static final String INVITE_POST_MODEL="invite_post_data_model";
    private InvitePostAdapter invitePostAdapter;
    private RecyclerView recyclerView;
    /**
     * Backing list for the joined-invites adapter: the first page is appended on code 113 and
     * later pages on code 7, with a temporary "load" item at its end while a later page is in
     * flight.
     */
    private ArrayList<MusicItemModelPost> musicInvitePostArrList = new ArrayList<>();
    /**
     * The post this screen shows, read from the Intent; its post_code keys the invite_posts,
     * post_detail and header bookmark/favorite requests.
     */
    private MusicItemModelPost musicItemModelPost;
    private NetworkImageView img_icon;
    private FrameLayout img_profile;
    private SpiceTextView feed_user, tv_user_name, tv_love_count, feed_time, feed_comment, tv_song_title, join_time,
            feed_song_msg, num_joined_user, txt_join_people_name, txt_num_user_play_andago, txt_love, txt_comment, txt_love_and_comment, txt_singer_name_first, txt_singer_name_second, plus;
    private SpiceButton btn_join;
    private LinearLayout playingView, pauseView, tv_singer_mid_part1, tv_singer_mid_part2;
    private AppCompatImageView img_back;
    /**
     * Request parameters shared by loadDataFirstTime and loadMoreData; each call overwrites
     * post_code, limit and offset, so the map holds the last request's values.
     */
    private HashMap<String, String> hashMap;
    private SwipeLayout swipeLayout;
    private AppCompatImageView image_like;
    private FrameLayout user_dp_layout, fl_formp4;
    private ImageView thumbnail_formp4_bg;
    private ImageView zoomout_image_formp4;
    private AppCompatImageView image_likes_in_big_container, image_comment_in_big_container, image_share_in_big_container, image_more_in_big_container;
    private LinearLayout fl_formp3;
    private SpiceTextView song_content_formp3, title;
    private SlidingUpPanelLayout slidingLayout;
    private JcPlayerView jcPlayerView;
    /**
     * Playlist handed to jcPlayerView; playMusic(SongDetail) rebuilds it with exactly one entry,
     * the song being loaded, after removing the old entries from the player.
     */
    private ArrayList<JcAudio> jcAudios;
    private AppCompatImageView play_pause_icon_slide, option_bkmarkfav;
    private SimpleExoPlayerView player_slider_layout;
    /**
     * Most recently built more-actions popup; each showMenu call replaces it, and panel collapse
     * and the back press dismiss it if it is showing.
     */
    private PopupWindow popupWindowCompat;
    /**
     * Detail of the post last requested with code 107; null until that reply arrives, and read by
     * the follow_user, like, share, comment and edit paths.
     */
    private SongDetail songDetail;
    /**
     * Set true when the header icon requests a play and false when a header icon requests a
     * toggle.
     */
    private boolean isPlaying;
    /**
     * Loader for the panel artwork, taken from VolleyImageLoader in playMusic(SongDetail);
     * initWidget uses a separate local loader from SpiceApp.
     */
    private ImageLoader mImageLoader;
    private FrameLayout fl_user2_img, fl_user1_img, duet_singer_user_1_container, duet_singer_user_2_container;
    private RippleBackground content_formp3, content_formp4;
    private SpiceButton btn_follow_user;
    /**
     * Receives forwarded player callbacks when it is not null; onPauseMusic and onStartPlaying
     * both check it first.
     */
    private PlayerViewListener playerViewListener;
    /**
     * Copied into playingPos when the header icon starts a play.
     */
    private int position;
    /**
     * Holds -1 until the header icon starts a play.
     */
    private int playingPos = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait, so no orientation change recreates the activity and
        // drops the player and the loaded pages.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.invite_post_with_joined);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.color.colorPrimary);
        }
        // All view lookup, listener wiring and the first page request happen in initWidget, once
        // per creation.
        initWidget();
    }
    private void initWidget() {
        player_slider_layout = findViewById(R.id.player_slider_layout);
        thumbnail_formp4_bg = findViewById(R.id.thumbnail_formp4_bg);
        zoomout_image_formp4 = (CircularImageViewNonNetwork) findViewById(R.id.zoomout_image_formp4);
        play_pause_icon_slide = findViewById(R.id.play_pause_icon_slide);
        option_bkmarkfav = findViewById(R.id.option_bkmarkfav);
        slidingLayout = findViewById(R.id.sliding_layout);
        jcPlayerView = findViewById(R.id.jcplayer);
        zoomout_image_formp4 = findViewById(R.id.zoomout_image_formp4);
        duet_singer_user_1_container = (FrameLayout) findViewById(R.id.duet_singer_user_1_container);
        duet_singer_user_2_container = (FrameLayout) findViewById(R.id.duet_singer_user_2_container);
        fl_user2_img = findViewById(R.id.fl_user2_img);
        fl_user1_img = findViewById(R.id.fl_user1_img);
        plus = findViewById(R.id.plus);
        btn_follow_user = findViewById(R.id.follow_user);
        txt_comment = findViewById(R.id.txt_comment);
        txt_love = findViewById(R.id.txt_love);
        txt_love_and_comment = findViewById(R.id.txt_love_and_comment);
        txt_num_user_play_andago = findViewById(R.id.txt_num_user_play_andago);
        txt_join_people_name = findViewById(R.id.txt_join_people_name);
        txt_singer_name_second = findViewById(R.id.txt_singer_name_second);
        txt_singer_name_first = findViewById(R.id.txt_singer_name_first);
        content_formp3 = findViewById(R.id.content_formp3);
        content_formp4 = findViewById(R.id.content_formp4);
        image_likes_in_big_container = findViewById(R.id.image_likes_in_big_container);
        image_comment_in_big_container = findViewById(R.id.image_comment_in_big_container);
        image_share_in_big_container = findViewById(R.id.image_share_in_big_container);
        image_more_in_big_container = findViewById(R.id.image_more_in_big_container);
        fl_formp3 = findViewById(R.id.fl_formp3);
        fl_formp4 = findViewById(R.id.fl_formp4);
        image_like = findViewById(R.id.image_like);
        playingView = findViewById(R.id.playing_view_layout);
        pauseView = findViewById(R.id.pause_view_layout);
        img_back = findViewById(R.id.img_back);
        num_joined_user = findViewById(R.id.num_joined_user);
        img_icon = findViewById(R.id.img_icon);
        img_profile = findViewById(R.id.img_profile);
        feed_user = findViewById(R.id.feed_user);
        feed_comment = findViewById(R.id.feed_comment);
        feed_time = findViewById(R.id.feed_time);
        feed_song_msg = findViewById(R.id.feed_song_msg);
        tv_song_title = findViewById(R.id.tv_song_title);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_love_count = findViewById(R.id.tv_love_count);
        join_time = findViewById(R.id.join_time);
        btn_join = findViewById(R.id.btn_join);
        recyclerView = findViewById(R.id.recyclerview_joineduser);
        swipeLayout = findViewById(R.id.swipe);
        tv_singer_mid_part1 = (LinearLayout) findViewById(R.id.tv_singer_mid_part1);
        tv_singer_mid_part2 = (LinearLayout) findViewById(R.id.tv_singer_mid_part2);
        // The adapter is built only if absent; updateDataChannel applies the same lazy rule, so
        // either path leaves a single adapter bound to recyclerView.
        if (invitePostAdapter == null)
            invitePostAdapter = new InvitePostAdapter(InvitePostWithJoinedActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        try {
            // Reads the post handed in by the caller; a failure here is only printed, so the lines
            // below still run and need the value to be present.
            musicItemModelPost = (MusicItemModelPost) getIntent().getSerializableExtra(INVITE_POST_MODEL);
            hashMap = new HashMap<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The post title is wrapped in quote marks with spaces, e.g. a title Hello shows as '
        // Hello '.
        feed_song_msg.setText("' " + musicItemModelPost.getPost_title()+ " '");
        // The header describes the first singer of the post, so the post must carry at least one
        // singer.
        feed_user.setText(musicItemModelPost.getSingers().get(0).getUserName());
        tv_song_title.setText(musicItemModelPost.getSong_name());
        feed_comment.setText("sang part "+musicItemModelPost.getSingers().get(0).getPart_sung());
        // feed_time shows the elapsed time since the post's inserted date as formatted by Utility;
        // join_time is cleared.
        feed_time.setText(Utility.getTimeCounterDelay(this,musicItemModelPost.getInserted_date()));
        join_time.setText("");
        // A local loader from SpiceApp serves the header icon; it is distinct from the
        // mImageLoader field.
        ImageLoader mImageLoader = SpiceApp.getInstance().getImageLoader();
        // tv_user_name receives the plays count and tv_love_count the love count, both as the
        // post's own strings.
        tv_user_name.setText(musicItemModelPost.getPlays_count());
        tv_love_count.setText(musicItemModelPost.getLove_count());
        // The profile frame shows the first singer's thumbnail without the pro marking.
        Utility.updateProfileIcon(this, img_profile, musicItemModelPost.getSingers().get(0).getProfileThumb(), false);
        option_bkmarkfav.setOnClickListener(this);
        swipeLayout.setRightSwipeEnabled(true);
        swipeLayout.setLeftSwipeEnabled(true);
        // The player reports start and pause back to this activity's onStartPlaying and
        // onPauseMusic.
        jcPlayerView.setPlayerViewListener(this);
        // This denier never blocks a swipe, so both swipe directions enabled above stay active.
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
                                             // Opening the swipe layout hides the panel, switches
                                             // the header to its paused look, and pauses and
                                             // releases the player if it was playing.
                                             slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                             onPauseMusic();
                                             if (jcPlayerView.isPlaying()) {
                                                 jcPlayerView.pauseAudio();
                                                 jcPlayerView.kill();
                                             }
                                         }

                                         @Override
                                         public void onStartClose(SwipeLayout layout) {
                                         }

                                         @Override
                                         public void onClose(SwipeLayout layout) {
                                         }

                                         @Override
                                         public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                                         }

                                         @Override
                                         public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                                         }
                                     }
        );
        // Panel state changes keep the follow and like buttons, the popup and the swipe layout in
        // step with the panel.
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i("sliding", "onPanelSlide, offset " + slideOffset);
            }

            // COLLAPSED shows the like icon. Any other state, including DRAGGING, shows the
            // follow_user button, labelled JOIN until a post detail sets its label, and wired to
            // the follow_user case of onClick.
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    if (popupWindowCompat != null && popupWindowCompat.isShowing())
                        popupWindowCompat.dismiss();
                    btn_follow_user.setVisibility(View.GONE);
                    image_like.setVisibility(View.VISIBLE);
                } else {
                    if (songDetail == null)
                        btn_follow_user.setText("JOIN");
                    btn_follow_user.setVisibility(View.VISIBLE);
                    image_like.setVisibility(View.GONE);
                    btn_follow_user.setOnClickListener(InvitePostWithJoinedActivity.this);
                }
                updateStatusSlidingLayout(newState);
            }
        });
        // Volley first calls onResponse with isImmediate true and a null bitmap when the image is
        // not cached, then again once it loads, hence the null check; a load error puts the
        // default profile background on the icon.
        mImageLoader.get(musicItemModelPost.getUrl_thumbnail(), new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                img_icon.setBackgroundResource(R.drawable.bkg_profile);
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    if (img_icon != null)
                        img_icon.setBackground(new BitmapDrawable(InvitePostWithJoinedActivity.this.getResources(), response.getBitmap()));
                }
            }
        });
        // When the adapter calls back for more rows, the loading row is inserted from a posted
        // Runnable so the change is not notified while RecyclerView is laying out or scrolling,
        // where adapter notifications are not allowed.
        invitePostAdapter.setLoadMoreListener(new InvitePostAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The index is the number of pages already loaded, a short last page
                        // counting as one, before loadMoreData adds its placeholder.
                        int index = (musicInvitePostArrList.size() + 9) / 10;
                        // loadMoreData turns the index into an offset of ten per page: 20 rows
                        // gives index (20+9)/10 = 2 and offset 20.
                        loadMoreData(index);
                    }
                });
            }
        });
        recyclerView.setAdapter(invitePostAdapter);
        // The first page is requested with offset 0 and code 113, whatever page index is passed.
        loadDataFirstTime(0);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow releases a playing player before finishing, so its audio stops
                // with the screen.
                if (jcPlayerView.isPlaying()) {
                    jcPlayerView.pause();
                    jcPlayerView.kill();
                }
                finish();
            }
        });
        // The header starts in its paused look until the player reports that it is playing.
        playingView.setVisibility(View.GONE);
        pauseView.setVisibility(View.VISIBLE);
        img_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the player already holds this post's audio, the icon only pauses or resumes
                // it; otherwise a post_detail request (code 107) is sent and playback starts in
                // onReqSuccess when the reply arrives.
                if (isCurrentlyPlaying(musicItemModelPost)) {
                    isPlaying = false;
                    toggleFromAdapter(this, musicItemModelPost);
                } else {
                    playingPos = position;
                    isPlaying = true;
                    playMusic(musicItemModelPost, this);
                }
            }
        });
        // The panel icon only toggles audio that belongs to this post; with another post's audio
        // loaded, or none, a tap does nothing.
        play_pause_icon_slide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCurrentlyPlaying(musicItemModelPost)) {
                    isPlaying = false;
                    toggleFromAdapter(this, musicItemModelPost);
                }
            }
        });
        btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joining from the header stops and releases any playing audio before the
                // downloads start.
                if (jcPlayerView != null && jcPlayerView.isPlaying()) {
                    jcPlayerView.pauseAudio();
                    jcPlayerView.kill();
                }
                // Two downloads per join, both named after the song code: the metadata file (last
                // flag false) and the backing track (last flag true), told apart later by their
                // extensions.
                ArrayList<FileDataModel> fileDataModelArrayList = new ArrayList<>();
                fileDataModelArrayList.add(new FileDataModel(musicItemModelPost.getMetadata_url(), musicItemModelPost.getSong_code() + SensibolUtility.METADATA_EXT, musicItemModelPost.getSong_code(), false));
                fileDataModelArrayList.add(new FileDataModel(musicItemModelPost.getPlay_backtrack_url(), musicItemModelPost.getSong_code() + SensibolUtility.MEDIA_EXT, musicItemModelPost.getSong_code(), true));
                // The post thumbnail is saved as songCode_msisdn of the signed-in user, the same
                // name the completion handler rebuilds as userProfilePath.
                Utility.saveProfileImage(InvitePostWithJoinedActivity.this,musicItemModelPost.getUrl_thumbnail(),musicItemModelPost.getSong_code()+"_"+ModelManager.getInstance().getUserModel().getMsisdn());
                DownloadManager.getInstance().downloadFiles(InvitePostWithJoinedActivity.this, fileDataModelArrayList, new DownloadListener() {
                    @Override
                    public void onDownloadCmplete(String msg,ArrayList<FileDataModel> fileDataModelArrayList) {
                        // Both image paths follow <profile dir>/<song code>_<msisdn>.png, one for
                        // the signed-in user and one for the post owner's msisdn.
                        String userProfilePath = Utility.getUserProfileBaseURLDIR(InvitePostWithJoinedActivity.this)+"/"+musicItemModelPost.getSong_code()+"_"+ModelManager.getInstance().getUserModel().getMsisdn()+".png";
                        String singerProfilePath = Utility.getUserProfileBaseURLDIR(InvitePostWithJoinedActivity.this)+"/"+musicItemModelPost.getSong_code()+"_"+musicItemModelPost.getMsisdn()+".png";
                        String metadataPath = "", mediafilePath = "";
                        // Local paths are chosen by file name: a name containing the metadata
                        // extension fills metadataPath, else one containing the media extension
                        // fills mediafilePath; a file matching neither leaves its path empty.
                        for(FileDataModel fileDataModel:fileDataModelArrayList)
                        {
                            if(fileDataModel.getFileName().contains(SensibolUtility.METADATA_EXT))
                                metadataPath = fileDataModel.getFileLocalPath();
                            else if(fileDataModel.getFileName().contains(SensibolUtility.MEDIA_EXT))
                                mediafilePath = fileDataModel.getFileLocalPath();
                        }
                        // The media path is passed twice, in the seventh and ninth argument
                        // positions, along with the first singer's user id.
                        HashMap<String,String> musicDetail = SensibolUtility.getMusicFilePaths(InvitePostWithJoinedActivity.this,musicItemModelPost.getSong_code(),musicItemModelPost.getSong_name(),musicItemModelPost.getSingers().get(0).getUserId(),userProfilePath, singerProfilePath, mediafilePath, metadataPath, mediafilePath);
                        DownloadManager.getInstance().saveFileData(musicDetail);
                        Toast.makeText(InvitePostWithJoinedActivity.this,"feed",Toast.LENGTH_SHORT).show();
                        // Singing starts with the post owner's msisdn, the user's pro flag, a
                        // start value of 0 and the first singer's part parsed as an integer, so a
                        // non-numeric part_sung throws NumberFormatException here.
                        SensibolUtility.joinDuetSinging(InvitePostWithJoinedActivity.this,musicItemModelPost.getMsisdn(),ModelManager.getInstance().getUserModel().isPro(),0f,Integer.parseInt(musicItemModelPost.getSingers().get(0).getPart_sung()));
                    }

                    // Download failures and progress updates are not acted on in this handler.
                    @Override
                    public void onDownloadFailled(String msg) {

                    }

                    @Override
                    public void onDownloadProgressUpdate(int downloadProgress) {

                    }

                });
            }
        });
    }
    /**
     * Paused look: playing layout hidden, pause layout shown, and both the panel icon and the
     * bottom bar icon set to the play symbol.
     */
    private void pauseMusicIconSet() {
        playingView.setVisibility(View.GONE);
        pauseView.setVisibility(View.VISIBLE);
        play_pause_icon_slide.setImageResource(android.R.drawable.ic_media_play);
        ImageView play_pause_icon_bottom = findViewById(R.id.play_pause_icon_bottom);
        play_pause_icon_bottom.setImageResource(android.R.drawable.ic_media_play);
    }
    /**
     * Mirror of pauseMusicIconSet: playing layout shown and both icons set to the pause symbol.
     */
    private void playMusicIconSet() {
        playingView.setVisibility(View.VISIBLE);
        pauseView.setVisibility(View.GONE);
        play_pause_icon_slide.setImageResource(android.R.drawable.ic_media_pause);
        ImageView play_pause_icon_bottom = findViewById(R.id.play_pause_icon_bottom);
        play_pause_icon_bottom.setImageResource(android.R.drawable.ic_media_pause);
    }
    /**
     * Player callback for a pause; it resolves content_formp4 lazily and switches the header and
     * bar icons to the paused look.
     */
    @Override
    public void onPauseMusic() {
        if (playerViewListener != null)
            playerViewListener.onStartPlaying();
        if (content_formp4 == null)
            content_formp4 = findViewById(R.id.content_formp4);
        content_formp4.startRippleAnimation();
        pauseMusicIconSet();
        if (content_formp4 != null && content_formp4.isRippleAnimationRunning())
            content_formp4.stopRippleAnimation();
    }

    /**
     * Player callback for playback start: hides the loading spinner shown by
     * playMusic(SongDetail), starts the ripple and ends with playMusicIconSet, which leaves both
     * icons on the pause symbol.
     */
    @Override
    public void onStartPlaying() {
        if (playerViewListener != null)
            playerViewListener.onStartPlaying();
        if (content_formp4 == null)
            content_formp4 = findViewById(R.id.content_formp4);
        content_formp4.startRippleAnimation();
        findViewById(R.id.progress_bar_player).setVisibility(View.GONE);
        ImageView play_pause_icon_slide = (ImageView) slidingLayout.findViewById(R.id.play_pause_icon_slide);
        play_pause_icon_slide.setImageResource(android.R.drawable.ic_media_pause);
        ImageView play_pause_icon_bottom = findViewById(R.id.play_pause_icon_bottom);
        play_pause_icon_bottom.setImageResource(android.R.drawable.ic_media_play);
        playMusicIconSet();
    }

    @Override
    public void onStopPlaying() {

    }


    /**
     * Starts a play in two steps: this sends post_detail (code 107) for the post, and onReqSuccess
     * passes the reply to playMusic(SongDetail), which loads the audio; with no network no request
     * is sent and nothing plays.
     */
    private void playMusic(MusicItemModelPost post, View.OnClickListener clicked) {
        HashMap<String, String> map = Utility.getDefaultMsIsdnData(this);
        map.put("post_code", post.getPost_code());
        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(107, "post_detail", this, map, RequestDataManager.getDefaultHeaderData(this));
        }
        // On Lollipop and later the like icon is reset to the neutral tint until the detail reply
        // sets its liked colour.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.ic_love_18dp));
            DrawableCompat.setTint(drawable.mutate(), ContextCompat.getColor(this, R.color.text_moderate));
            image_like.setImageDrawable(drawable);
        }
        // The panel's like icon now sends post_like with like=true (code 106) for this post;
        // onReqSuccess accepts that reply without changing anything, and each tap sends like=true
        // again.
        image_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = Utility.getDefaultMsIsdnData(InvitePostWithJoinedActivity.this);
                map.put("post_code", post.getPost_code());
                map.put("like", "true");
                if (NetworkChecking.isNetworkAvailable(InvitePostWithJoinedActivity.this)) {
                    VolleyManager.makePostReq(106, "post_like", InvitePostWithJoinedActivity.this, map, RequestDataManager.getDefaultHeaderData(InvitePostWithJoinedActivity.this));
                }
            }
        });
    }
    /**
     * Flips the player between pause and continue, starting the ripple either way; resuming also
     * collapses the panel so the player bar shows.
     */
    private void toggleFromAdapter(View.OnClickListener clicked, MusicItemModelPost post) {
        if (content_formp4 == null)
            content_formp4 = findViewById(R.id.content_formp4);
        content_formp4.startRippleAnimation();
        if (jcPlayerView.isPlaying()) {
            jcPlayerView.pauseAudio();
            pauseMusicIconSet();
        } else {
            jcPlayerView.continueAudio();
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            playMusicIconSet();
        }
    }
    /**
     * True when the player's loaded audio carries this post's unique player id, compared ignoring
     * case; it tests which audio is loaded, not whether it is sounding.
     */
    private boolean isCurrentlyPlaying(MusicItemModelPost post) {
        JcAudio currentAudio = jcPlayerView.getCurrentAudio();
        if (currentAudio != null && currentAudio.getSong_post_id().equalsIgnoreCase(post.getUniquePlayerId()))
            return true;
        return false;
    }
    /**
     * Same test as isCurrentlyPlaying, but the id is concatenated onto an empty string first, so a
     * null id compares as the text null instead of throwing.
     */
    private boolean isPlayerPlaying(MusicItemModelPost post) {
        JcAudio currentAudio = jcPlayerView.getCurrentAudio();
        if (currentAudio != null && ("" + currentAudio.getSong_post_id()).equalsIgnoreCase(post.getUniquePlayerId()))
            return true;
        return false;
    }
    /**
     * Requests the first ten invites at offset 0 with code 113; onReqSuccess routes the reply to
     * apiFirstTimeCallAndBind.
     */
    private void loadDataFirstTime(int pageIndex) {
        hashMap.put("post_code", musicItemModelPost.getPost_code());
        hashMap.put("limit", "10");
        hashMap.put("offset", "0");
        try {
            if (NetworkChecking.isNetworkAvailable(this)) {
                VolleyManager.makePostReq(113, "invite_posts", this, hashMap, RequestDataManager.getDefaultHeaderData(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Appends a placeholder item and requests the page at pageIndex with code 7;
     * apiOtherTimeCallAndBind later removes the last list item before appending the page, and that
     * item must be this placeholder.
     */
    private void loadMoreData(int pageIndex) {
        musicInvitePostArrList.add(new MusicItemModelPost("load"));
        if (invitePostAdapter == null)
            invitePostAdapter = new InvitePostAdapter(InvitePostWithJoinedActivity.this);
        invitePostAdapter.notifyItemInserted(musicInvitePostArrList.size() - 1);
        hashMap.put("post_code", musicItemModelPost.getPost_code());
        hashMap.put("limit", "10");
        // The offset is pageIndex times 10, sent as text: index 3 gives "30".
        hashMap.put("offset", pageIndex * Integer.parseInt("10") + "");
        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(7, "invite_posts", this, hashMap, RequestDataManager.getDefaultHeaderData(this));
        }
    }

    /**
     * Hands the current list to the adapter, first creating and attaching an adapter with a fresh
     * layout manager if none exists yet.
     */
    public void updateDataChannel(ArrayList<MusicItemModelPost> arrayList) {
        if (invitePostAdapter == null) {
            invitePostAdapter = new InvitePostAdapter(InvitePostWithJoinedActivity.this);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(invitePostAdapter);
            }
        }
        invitePostAdapter.updateData(arrayList, true);
    }
    /**
     * Passes any settled panel state back to the panel, leaving DRAGGING alone, and hides the
     * swipe layout only while the panel is fully expanded; any exception here is swallowed.
     */
    private void updateStatusSlidingLayout(SlidingUpPanelLayout.PanelState newState) {
        try {
            if (slidingLayout != null)
                if (SlidingUpPanelLayout.PanelState.DRAGGING == newState) {
                } else {
                    slidingLayout.setPanelState(newState);
                }
            // Comparing the enum name with EXPANDED is the same test as comparing the constant; a
            // null state throws here and lands in the empty catch.
            if (newState.name().equals("EXPANDED")) {
                swipeLayout.setVisibility(View.GONE);
            } else {
                swipeLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * A reply counts only when errorCode reads 0, ignoring case; a missing errorCode yields an
     * empty string and the reply is dropped without a message.
     */
    @Override
    public void onReqSuccess(int requestCode, JSONObject response) {
        if (response.optString("errorCode").equalsIgnoreCase("0")) {
            switch (requestCode) {
                case 107:
                    ModelManager.getInstance().setSongDetail(response.toString(), musicItemModelPost.getUniquePlayerId());
                    // The detail is stored in ModelManager, read back into the songDetail field,
                    // and only then loaded, so songDetail is assigned before playMusic(SongDetail)
                    // runs.
                    playMusic(songDetail = ModelManager.getInstance().getSongDetail());
                    break;
                case 108:
                    ModelManager.getInstance().setOriginalSongDetail(response.toString());
                    // Song Info reply: if the player holds that original song's audio, it is
                    // paused and released before SingInfoActivity opens.
                    JcAudio currentAudio = jcPlayerView.getCurrentAudio();
                    if (currentAudio != null && ("" + currentAudio.getSong_post_id()).equalsIgnoreCase(ModelManager.getInstance().getOriginalSongDetail().getUniquePlayerId())) {
                        if (jcPlayerView != null && jcPlayerView.isPlaying()) {
                            jcPlayerView.pauseAudio();
                            jcPlayerView.kill();
                        }
                    }
                    startActivity(new Intent(this, SingInfoActivity.class));
                    break;
                // The reply to the header's more button (code 104) opens the MoreActionList menu
                // under that button.
                case 104:
                    ModelManager.getInstance().setMoreActionList(response.toString());
                    showMenu(ModelManager.getInstance().getMoreActionList());
                    break;
                // Like replies need no screen change here.
                case 106:
                    break;
                // Code 113 is only the first page and code 7 every later page, because only the
                // later pages have a loading placeholder to remove.
                case 113:
                    apiFirstTimeCallAndBind(response);
                    break;
                case 7:
                    apiOtherTimeCallAndBind(response);
                    break;
                // Bookmark and favorite codes 8 to 11 from the menus fall here and change nothing.
                default:
                    break;
            }
        }
    }
    /**
     * Loads a post detail into the panel: collapses it, shows the video container, tints both like
     * icons and, only when the player does not already hold this audio, replaces the playlist and
     * redraws the singer block and counts.
     */
    private void playMusic(SongDetail songDetail) {
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        fl_formp3.setVisibility(View.GONE);
        fl_formp4.setVisibility(View.VISIBLE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.ic_love_18dp));
            // A liked value of "yes" selects the accent tint and anything else the neutral one;
            // one drawable instance serves both like views.
            DrawableCompat.setTint(drawable.mutate(), ContextCompat.getColor(this, "yes".equals(songDetail.getLiked()) ? R.color.colorAccent : R.color.text_moderate));
            image_like.setImageDrawable(drawable);
            image_likes_in_big_container.setImageDrawable(drawable);
        }
        slidingLayout.setDragView(null);
        if (jcAudios == null)
            jcAudios = new ArrayList<>();
        JcAudio currentAudio = jcPlayerView.getCurrentAudio();
        // The id test uses the same null-tolerant concatenation as isPlayerPlaying; a match skips
        // everything below, so replaying the loaded song leaves the playlist, texts and singer
        // views as they were.
        if (currentAudio == null || !("" + currentAudio.getSong_post_id()).equalsIgnoreCase(songDetail.getUniquePlayerId())) {
            findViewById(R.id.progress_bar_player).setVisibility(View.VISIBLE);
            if (jcPlayerView != null) {
                // The player is paused and each entry of the previous playlist removed before the
                // list is rebuilt.
                jcPlayerView.pause();
                for (JcAudio audio : jcAudios) {
                    jcPlayerView.removeAudio(audio);
                }
            }
            jcAudios.clear();
            // The new entry carries the song name, play URL, video flag, thumbnail and the unique
            // player id that later id checks compare against.
            jcAudios.add(JcAudio.createFromURL(songDetail.getSong_name(), songDetail.getUrl_play(), songDetail.getVideo_available(), songDetail.getUrl_thumbnail(), songDetail.getUniquePlayerId()));
            if (jcPlayerView != null) {
                // The playlist is bound together with the panel's ExoPlayer view.
                jcPlayerView.initPlaylist(jcAudios, player_slider_layout);
            }
            playMusicIconSet();
            ((TextView) findViewById(R.id.tv_song_title_bottom)).setText(songDetail.getSong_name());
            mImageLoader = VolleyImageLoader.getInstance(InvitePostWithJoinedActivity.this).getImageLoader();
            ((NetworkImageView) slidingLayout.findViewById(R.id.img_icon_play)).setImageUrl(songDetail.getUrl_thumbnail(), mImageLoader);
            if (content_formp4 == null)
                content_formp4 = findViewById(R.id.content_formp4);
            content_formp4.startRippleAnimation();
            // SOLO posts, then duet posts of type initiate, choose the layout; any other duet type
            // uses the third branch. Only the initiate branch labels the follow button JOIN, the
            // others SING.
            if(songDetail.getPost_type().equalsIgnoreCase("SOLO"))
            {
                btn_follow_user.setText("SING");
                fl_user1_img.setVisibility(View.GONE);
                txt_singer_name_first.setVisibility(View.GONE);
                txt_singer_name_second.setVisibility(View.GONE);
                fl_user2_img.setVisibility(View.VISIBLE);
                plus.setVisibility(View.VISIBLE);
                plus.setText(songDetail.getSingers().get(0).getUserName());
                Utility.updateProfileIcon(InvitePostWithJoinedActivity.this,duet_singer_user_2_container,songDetail.getSingers().get(0).getProfileThumb(),songDetail.getSingers().get(0).isPro());
                ((TextView) findViewById(R.id.tv_artist_name_bottom)).setText(""+songDetail.getSingers().get(0).getUserName());
            }else if(songDetail.getDuet_type().equalsIgnoreCase("initiate"))
            {
                // Initiate duets show both slots with a plus sign between them, and the known
                // singer's part decides which slot holds them.
                btn_follow_user.setText("JOIN");
                fl_user1_img.setVisibility(View.VISIBLE);
                fl_user2_img.setVisibility(View.VISIBLE);
                txt_singer_name_second.setVisibility(View.VISIBLE);
                txt_singer_name_first.setVisibility(View.VISIBLE);
                plus.setVisibility(View.VISIBLE);
                plus.setText("+");
                ((TextView) findViewById(R.id.tv_artist_name_bottom)).setText(""+songDetail.getSingers().get(0).getUserName());
                // A part_sung of 1 puts the singer in the first slot and labels the second Part 2
                // with its avatar container hidden; any other number mirrors this. A non-numeric
                // value throws NumberFormatException.
                if(Integer.parseInt(songDetail.getSingers().get(0).getPart_sung()) == 1) {
                    txt_singer_name_first.setText(songDetail.getSingers().get(0).getUserName());
                    Utility.updateProfileIcon(InvitePostWithJoinedActivity.this, fl_user1_img, songDetail.getSingers().get(0).getProfileThumb(), songDetail.getSingers().get(0).isPro());
                    txt_singer_name_second.setText("Part 2");
                    tv_singer_mid_part2.setVisibility(View.VISIBLE);
                    duet_singer_user_2_container.setVisibility(View.GONE);
                }else {
                    txt_singer_name_second.setText(songDetail.getSingers().get(0).getUserName());
                    Utility.updateProfileIcon(InvitePostWithJoinedActivity.this, fl_user2_img, songDetail.getSingers().get(0).getProfileThumb(), songDetail.getSingers().get(0).isPro());
                    txt_singer_name_first.setText("Part 1");
                    tv_singer_mid_part1.setVisibility(View.VISIBLE);
                    duet_singer_user_1_container.setVisibility(View.GONE);
                }
            }else
            {
                // The third branch hides both singer name views yet still sets their texts below,
                // and shows the first singer's name in plus.
                btn_follow_user.setText("SING");
                fl_user1_img.setVisibility(View.GONE);
                txt_singer_name_first.setVisibility(View.GONE);
                txt_singer_name_second.setVisibility(View.GONE);
                fl_user2_img.setVisibility(View.VISIBLE);
                plus.setVisibility(View.VISIBLE);
                plus.setText(songDetail.getSingers().get(0).getUserName());
                ((TextView) findViewById(R.id.tv_artist_name_bottom)).setText(""+songDetail.getSingers().get(0).getUserName());
                if(Integer.parseInt(songDetail.getSingers().get(0).getPart_sung()) == 1) {
                    txt_singer_name_first.setText(songDetail.getSingers().get(0).getUserName());
                    Utility.updateProfileIcon(InvitePostWithJoinedActivity.this, fl_user1_img, songDetail.getSingers().get(0).getProfileThumb(), songDetail.getSingers().get(0).isPro());
                    txt_singer_name_second.setText("Part 2");
                    tv_singer_mid_part2.setVisibility(View.VISIBLE);
                    duet_singer_user_2_container.setVisibility(View.GONE);
                }else {
                    txt_singer_name_second.setText(songDetail.getSingers().get(0).getUserName());
                    Utility.updateProfileIcon(InvitePostWithJoinedActivity.this, fl_user2_img, songDetail.getSingers().get(0).getProfileThumb(), songDetail.getSingers().get(0).isPro());
                    txt_singer_name_first.setText("Part 1");
                    tv_singer_mid_part1.setVisibility(View.VISIBLE);
                    duet_singer_user_1_container.setVisibility(View.GONE);
                }
            }
            // Counts are shown with a unit suffix, e.g. a plays count of 12 becomes "12 plays".
            txt_join_people_name.setText(songDetail.getPost_title());
            txt_num_user_play_andago.setText(songDetail.getPlays_count() + " plays");
            txt_love.setText(songDetail.getLove_count() + " love");
            txt_comment.setText(songDetail.getComments_counts() + " comments");
            // The big-container buttons are wired to onClick(View) only here, so they act only
            // after a detail has loaded.
            image_more_in_big_container.setOnClickListener(this);
            image_share_in_big_container.setOnClickListener(this);
            image_comment_in_big_container.setOnClickListener(this);
            image_likes_in_big_container.setOnClickListener(this);
            option_bkmarkfav.setOnClickListener(this);
            // Artwork is fetched only when Utility.isNotNULL accepts the thumbnail URL;
            // bkg_profile shows while loading and mic_icon_sing on error.
            if (Utility.isNotNULL(songDetail.getUrl_thumbnail())) {
                mImageLoader.get(songDetail.getUrl_thumbnail(), ImageLoader.getImageListener(zoomout_image_formp4, R.drawable.bkg_profile, R.drawable.mic_icon_sing));
                mImageLoader.get(songDetail.getUrl_thumbnail(), ImageLoader.getImageListener(thumbnail_formp4_bg, R.drawable.bkg_profile, R.drawable.mic_icon_sing));
                mImageLoader.get(songDetail.getUrl_thumbnail(), ImageLoader.getImageListener(thumbnail_formp4_bg, R.drawable.bkg_profile, R.drawable.mic_icon_sing));
            }
            // The background thumbnail is dimmed to 80 percent opacity.
            thumbnail_formp4_bg.setAlpha(0.8f);
        }
    }
    /**
     * Binds a later page (code 7): removes the loading placeholder, appends the parsed invites or,
     * for an empty page, switches off further loading, then refreshes the adapter.
     */
    private void apiOtherTimeCallAndBind(JSONObject response) {
        try {
            // The reply is parsed again from its text into a separate JSONObject.
            JSONObject jsonObject = new JSONObject(String.valueOf(response));
            JSONArray joiend_user_array = jsonObject.optJSONArray("invites");
            // The count shown is the length of this page's invites array.
            if (joiend_user_array != null)
                num_joined_user.setText(joiend_user_array.length() + " people joined with this song");
            // Any present invites array, empty or not, takes this branch; the else runs only when
            // invites is absent or not an array.
            if (joiend_user_array != null && joiend_user_array.length() > -1) {
                // The last element is the placeholder added by loadMoreData; removing it first
                // keeps it from sitting between pages.
                musicInvitePostArrList.remove(musicInvitePostArrList.size() - 1);
                ModelManager.getInstance().setProfileSubCategoryListModel(jsonObject.toString());
                // ModelManager parses the JSON and returns this page's rows.
                ArrayList<MusicItemModelPost> arrList = ModelManager.getInstance().getProfileSubCategoryListModel().getArrayListProfileSubCategory();
                if (arrList.size() > 0) {
                    musicInvitePostArrList.addAll(arrList);
                } else {
                    // An empty page stops further loading through the adapter flag and tells the
                    // user.
                    invitePostAdapter.setMoreDataAvailable(false);
                    Toast.makeText(this, "No More Data Available", Toast.LENGTH_LONG).show();
                }
                updateDataChannel(musicInvitePostArrList);
            } else {
                // Without an invites array the placeholder is still removed and loading is
                // switched off.
                musicInvitePostArrList.remove(musicInvitePostArrList.size() - 1);
                invitePostAdapter.setMoreDataAvailable(false);
                updateDataChannel(musicInvitePostArrList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Binds the first page (code 113): sets the joined count and, for a non-empty invites array,
     * parses and appends its rows; an empty array leaves the list empty.
     */
    private void apiFirstTimeCallAndBind(JSONObject response) {
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(response));
            JSONArray joiend_user_array = jsonObject.optJSONArray("invites");
            num_joined_user.setText(joiend_user_array.length() + " singers joined with this song");
            if (joiend_user_array != null && joiend_user_array.length() > 0) {
                ModelManager.getInstance().setProfileSubCategoryListModel(jsonObject.toString());
                musicInvitePostArrList.addAll(ModelManager.getInstance().getProfileSubCategoryListModel().getArrayListProfileSubCategory());
                updateDataChannel(musicInvitePostArrList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Every failed request, whatever its code, shows the same generic message and changes no
     * state.
     */
    @Override
    public void onReqError(int requestCode, VolleyError error) {
        Toast.makeText(this, "" + getResources().getString(R.string.dialog_something_wentwrong), Toast.LENGTH_SHORT).show();
    }
    /**
     * Dispatches taps on the views wired to this activity by their id; ids with no case are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Follow button on the panel: the same download-then-sing flow as btn_join, but built
            // from songDetail, so it needs a 107 reply to have arrived.
            case R.id.follow_user:
                if (jcPlayerView != null && jcPlayerView.isPlaying()) {
                    jcPlayerView.pauseAudio();
                    jcPlayerView.kill();
                }
                ArrayList<FileDataModel> fileDataModelArrayList = new ArrayList<>();
                fileDataModelArrayList.add(new FileDataModel(songDetail.getMetadata_url(), songDetail.getSong_code() + SensibolUtility.METADATA_EXT, songDetail.getSong_code(), false));
                fileDataModelArrayList.add(new FileDataModel(songDetail.getPlay_backtrack_url(), songDetail.getSong_code() + SensibolUtility.MEDIA_EXT, songDetail.getSong_code(), true));
                // The saved thumbnail name matches the userProfilePath rebuilt on completion.
                Utility.saveProfileImage(InvitePostWithJoinedActivity.this,songDetail.getUrl_thumbnail(),songDetail.getSong_code()+"_"+ModelManager.getInstance().getUserModel().getMsisdn());
                DownloadManager.getInstance().downloadFiles(InvitePostWithJoinedActivity.this, fileDataModelArrayList, new DownloadListener() {
                    @Override
                    public void onDownloadCmplete(String msg,ArrayList<FileDataModel> fileDataModelArrayList) {

                        // Paths follow <profile dir>/<song code>_<msisdn>.png for the signed-in
                        // user and for the detail owner's msisdn.
                        String userProfilePath = Utility.getUserProfileBaseURLDIR(InvitePostWithJoinedActivity.this)+"/"+songDetail.getSong_code()+"_"+ModelManager.getInstance().getUserModel().getMsisdn()+".png";
                        String singerProfilePath = Utility.getUserProfileBaseURLDIR(InvitePostWithJoinedActivity.this)+"/"+songDetail.getSong_code()+"_"+songDetail.getMsisdn()+".png";
                        String metadataPath = "", mediafilePath = "";
                        for(FileDataModel fileDataModel:fileDataModelArrayList)
                        {
                            if(fileDataModel.getFileName().contains(SensibolUtility.METADATA_EXT))
                                metadataPath = fileDataModel.getFileLocalPath();
                            else if(fileDataModel.getFileName().contains(SensibolUtility.MEDIA_EXT))
                                mediafilePath = fileDataModel.getFileLocalPath();
                        }
                        HashMap<String,String> musicDetail = SensibolUtility.getMusicFilePaths(InvitePostWithJoinedActivity.this,songDetail.getSong_code(),songDetail.getSong_name(),songDetail.getSingers().get(0).getUserName(),userProfilePath, singerProfilePath, mediafilePath, metadataPath, mediafilePath);
                        DownloadManager.getInstance().saveFileData(musicDetail);
                        Toast.makeText(InvitePostWithJoinedActivity.this,"feed",Toast.LENGTH_SHORT).show();
                        // Starts duet singing from the detail owner's msisdn and the first
                        // singer's part, parsed as an integer.
                        SensibolUtility.joinDuetSinging(InvitePostWithJoinedActivity.this,songDetail.getMsisdn(),ModelManager.getInstance().getUserModel().isPro(),0f,Integer.parseInt(songDetail.getSingers().get(0).getPart_sung()));
                    }

                    @Override
                    public void onDownloadFailled(String msg) {

                    }

                    @Override
                    public void onDownloadProgressUpdate(int downloadProgress) {

                    }
                });
                break;
            // Following and follower lists share one activity; IS_FOLLOWING true opens followings,
            // false followers.
            case R.id.tv_followings:
                Intent tv_followings = new Intent(this, FollowingFollowerActivity.class);
                tv_followings.putExtra("IS_FOLLOWING",true);
                startActivity(tv_followings);
                return;
            case R.id.tv_followers:
                Intent tv_followers = new Intent(this, FollowingFollowerActivity.class);
                tv_followers.putExtra("IS_FOLLOWING",false);
                startActivity(tv_followers);
                return;
            // The comments screen gets the detail when it exists, plus FEED_POS 1 and IS_FROM_FEED
            // true, and slides in with the given animations.
            case R.id.image_comment_in_big_container:
                Intent intent = new Intent(this, CommentFeedActivity.class);
                Bundle bundle = new Bundle();
                if (this.songDetail != null)
                    bundle.putSerializable("MUSIC_MODELS", songDetail);
                bundle.putInt("FEED_POS", 1);
                bundle.putBoolean("IS_FROM_FEED", true);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up_trans, R.anim.slide_down_trans);
                break;
            // Sends like=true (code 106) for the loaded detail; this button is wired only after
            // songDetail is set.
            case R.id.image_likes_in_big_container:
                HashMap<String, String> map = Utility.getDefaultMsIsdnData(this);
                map.put("post_code", this.songDetail.getPost_code());
                map.put("like", "true");
                if (NetworkChecking.isNetworkAvailable(this)) {
                    VolleyManager.makePostReq(106, "post_like", this, map, RequestDataManager.getDefaultHeaderData(this));
                }
                break;
            // Opens the SongDetail menu anchored under this button.
            case R.id.image_more_in_big_container:
                showMenu(songDetail);
                break;
            // Shares the loaded detail if present, else the post from the Intent.
            case R.id.image_share_in_big_container:
                if (this.songDetail != null) {
                    ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
                    shareDialogFragment.setMusicItemModel(songDetail);
                    shareDialogFragment.show(getSupportFragmentManager(), "ShareDialogFragment");
                } else if (this.musicItemModelPost != null) {
                    ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
                    shareDialogFragment.setMusicItemModel(musicItemModelPost);
                    shareDialogFragment.show(getSupportFragmentManager(), "ShareDialogFragment");
                }
                break;
            // Asks the server for this post's more-actions (code 104), sending its duet type; the
            // reply opens the MoreActionList menu.
            case R.id.option_bkmarkfav:
                HashMap<String, String> mp = Utility.getDefaultMsIsdnData(this);
                mp.put("post_code", musicItemModelPost.getPost_code());
                mp.put("duet_type", musicItemModelPost.getDuet_type());
                if (NetworkChecking.isNetworkAvailable(this)) {
                    VolleyManager.makePostReq(104, "post_favnbkmrk", this, mp, RequestDataManager.getDefaultHeaderData(this));
                }
                break;
            // Toggles pause and continue through the same path as the header icons.
            case R.id.play_pause_icon_slide:
                toggleFromAdapter(this, musicItemModelPost);
                break;
        }
    }
    /**
     * Builds a popup of the detail's more-actions under the big container's more button; each row
     * acts on songDetail and dismisses the popup when tapped.
     */
    private void showMenu(SongDetail songDetail) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_window_blank_layout, null, false);
        LinearLayout moreOptionContainer = view.findViewById(R.id.container);
        // A new window is created per call and stored in the field, so later dismiss calls reach
        // only the newest one.
        popupWindowCompat = new PopupWindow();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            popupWindowCompat.setElevation(5.0f);
        }
        popupWindowCompat.setContentView(view);
        popupWindowCompat.setOutsideTouchable(true);
        // The width is a fixed 450 pixels; the height is set to wrap content after the rows are
        // added.
        popupWindowCompat.setWidth(450);
        for (MoreActionList.MoreAction moreAction : songDetail.getMoreActionListArrayListForSongDetail()) {
            TextView text_view = (TextView) LayoutInflater.from(this).inflate(R.layout.popup_item_view, moreOptionContainer, false);
            text_view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // For favorite and bookmark types the row reads Un Favourite or Un Bookmark when the
            // matching flag is already set; every other row shows its title.
            if ("Favorite".equals(moreAction.getAction_type())) {
                if (moreAction.getFavorite())
                    text_view.setText("Un Favourite");
                else
                    text_view.setText(moreAction.getActin_title());
            } else if ("Bookmark Invite".equals(moreAction.getAction_type())) {
                if (moreAction.getBookmark())
                    text_view.setText("Un Bookmark");
                else
                    text_view.setText(moreAction.getActin_title());
            } else if ("Unbookmark Invite".equals(moreAction.getAction_type())) {
                if (moreAction.getBookmark())
                    text_view.setText("Un Bookmark");
                else
                    text_view.setText(moreAction.getActin_title());
            } else if ("Unfavorite".equals(moreAction.getAction_type())) {
                if (moreAction.getFavorite())
                    text_view.setText("Un Favourite");
                else
                    text_view.setText(moreAction.getActin_title());
            } else
                text_view.setText(moreAction.getActin_title());
            // The tag is the action title and the click switch below matches on it, so the request
            // sent follows the title, not the shown label or the action type.
            text_view.setTag(moreAction.getActin_title());
            moreOptionContainer.addView(text_view);
            text_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> hashMap = Utility.getDefaultMsIsdnData(InvitePostWithJoinedActivity.this);
                    // A title with no case, Cancel included, only dismisses the popup.
                    switch (v.getTag().toString()) {
                        // Bookmark true and false use codes 10 and 11, favorite true and false
                        // codes 8 and 9, each with the detail's post code.
                        case "Bookmark Invite":
                            hashMap.put("post_code", songDetail.getPost_code());
                            hashMap.put("bookmark", "true");
                            if (NetworkChecking.isNetworkAvailable(InvitePostWithJoinedActivity.this)) {
                                VolleyManager.makePostReq(10, "post_bookmark", InvitePostWithJoinedActivity.this, hashMap, true, InvitePostWithJoinedActivity.this);
                            }
                            break;
                        case "Unbookmark Invite":
                            hashMap.put("post_code", songDetail.getPost_code());
                            hashMap.put("bookmark", "false");
                            if (NetworkChecking.isNetworkAvailable(InvitePostWithJoinedActivity.this)) {
                                VolleyManager.makePostReq(11, "post_bookmark", InvitePostWithJoinedActivity.this, hashMap, true, InvitePostWithJoinedActivity.this);
                            }
                            break;
                        case "Favorite":
                            hashMap.put("post_code", songDetail.getPost_code());
                            hashMap.put("favorite", "true");
                            if (NetworkChecking.isNetworkAvailable(InvitePostWithJoinedActivity.this)) {
                                VolleyManager.makePostReq(8, "post_favorite", InvitePostWithJoinedActivity.this, hashMap, true, InvitePostWithJoinedActivity.this);
                            }
                            break;
                        case "Unfavorite":
                            hashMap.put("post_code", songDetail.getPost_code());
                            hashMap.put("favorite", "false");
                            if (NetworkChecking.isNetworkAvailable(InvitePostWithJoinedActivity.this)) {
                                VolleyManager.makePostReq(9, "post_favorite", InvitePostWithJoinedActivity.this, hashMap, true, InvitePostWithJoinedActivity.this);
                            }
                            break;
                        // Song Info requests the song detail (code 108); its reply pauses matching
                        // audio and opens SingInfoActivity.
                        case "Song Info":
                            hashMap.put("song_code", songDetail.getSong_code());
                            if (NetworkChecking.isNetworkAvailable(InvitePostWithJoinedActivity.this)) {
                                VolleyManager.makePostReq(108, "songlist/song_details", InvitePostWithJoinedActivity.this, hashMap, true, InvitePostWithJoinedActivity.this);
                            }
                            break;
                        case "Cancel":
                            break;
                        // Editing pauses the audio only when it belongs to this detail, then opens
                        // the editor with the detail and the editinfo marker.
                        case "edit_post":
                            JcAudio audio = jcPlayerView.getCurrentAudio();
                            if (audio != null && ("" + audio.getSong_post_id()).equalsIgnoreCase(songDetail.getUniquePlayerId()))
                                jcPlayerView.pauseAudio();
                            Intent intent = new Intent(InvitePostWithJoinedActivity.this, CustomizeAfterSoloDuetCompleted.class);
                            intent.putExtra("song_de", songDetail);
                            intent.putExtra("editinfo", "editinfo");
                            startActivity(intent);
                            break;
                    }
                    popupWindowCompat.dismiss();
                }
            });
        }
        popupWindowCompat.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindowCompat.showAsDropDown(image_more_in_big_container);
    }
    /**
     * Same menu as the SongDetail overload, but the rows come from the 104 reply and act on the
     * Intent's post; edit_post does nothing here and the popup hangs under option_bkmarkfav.
     */
    private void showMenu(MoreActionList actList) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_window_blank_layout, null, false);
        LinearLayout moreOptionContainer = view.findViewById(R.id.container);
        popupWindowCompat = new PopupWindow();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            popupWindowCompat.setElevation(5.0f);
        }
        popupWindowCompat.setContentView(view);
        popupWindowCompat.setOutsideTouchable(true);
        popupWindowCompat.setWidth(450);
        for (MoreActionList.MoreAction moreAction : actList.getMoreActionArrayList()
        ) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.popup_item_view, moreOptionContainer, false);
            tv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            if ("Favorite".equals(moreAction.getAction_type())) {
                if (moreAction.getFavorite())
                    tv.setText("Un Favourite");
                else
                    tv.setText(moreAction.getActin_title());
            } else if ("Bookmark Invite".equals(moreAction.getAction_type())) {
                if (moreAction.getBookmark())
                    tv.setText("Un Bookmark");
                else
                    tv.setText(moreAction.getActin_title());
            } else if ("Unbookmark Invite".equals(moreAction.getAction_type())) {
                if (moreAction.getBookmark())
                    tv.setText("Un Bookmark");
                else
                    tv.setText(moreAction.getActin_title());
            } else if ("Unfavorite".equals(moreAction.getAction_type())) {
                if (moreAction.getFavorite())
                    tv.setText("Un Favourite");
                else
                    tv.setText(moreAction.getActin_title());
            } else
                tv.setText(moreAction.getActin_title());
            tv.setTag(moreAction.getActin_title());
            moreOptionContainer.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> hashMap = Utility.getDefaultMsIsdnData(InvitePostWithJoinedActivity.this);
                    // Requests use the Intent post's post_code or song_code rather than
                    // songDetail, so this menu works before any play.
                    switch (v.getTag().toString()) {
                        case "Bookmark Invite":
                            hashMap.put("post_code", musicItemModelPost.getPost_code());
                            hashMap.put("bookmark", "true");
                            if (NetworkChecking.isNetworkAvailable(InvitePostWithJoinedActivity.this)) {
                                VolleyManager.makePostReq(10, "post_bookmark", InvitePostWithJoinedActivity.this, hashMap, true, InvitePostWithJoinedActivity.this);
                            }
                            break;
                        case "Unbookmark Invite":
                            hashMap.put("post_code", musicItemModelPost.getPost_code());
                            hashMap.put("bookmark", "false");
                            if (NetworkChecking.isNetworkAvailable(InvitePostWithJoinedActivity.this)) {
                                VolleyManager.makePostReq(11, "post_bookmark", InvitePostWithJoinedActivity.this, hashMap, true, InvitePostWithJoinedActivity.this);
                            }
                            break;
                        case "Favorite":
                            hashMap.put("post_code", musicItemModelPost.getPost_code());
                            hashMap.put("favorite", "true");
                            if (NetworkChecking.isNetworkAvailable(InvitePostWithJoinedActivity.this)) {
                                VolleyManager.makePostReq(8, "post_favorite", InvitePostWithJoinedActivity.this, hashMap, true, InvitePostWithJoinedActivity.this);
                            }
                            break;
                        case "Unfavorite":
                            hashMap.put("post_code", musicItemModelPost.getPost_code());
                            hashMap.put("favorite", "false");
                            if (NetworkChecking.isNetworkAvailable(InvitePostWithJoinedActivity.this)) {
                                VolleyManager.makePostReq(9, "post_favorite", InvitePostWithJoinedActivity.this, hashMap, true, InvitePostWithJoinedActivity.this);
                            }
                            break;
                        case "Song Info":
                            hashMap.put("song_code", musicItemModelPost.getSong_code());
                            if (NetworkChecking.isNetworkAvailable(InvitePostWithJoinedActivity.this)) {
                                VolleyManager.makePostReq(108, "songlist/song_details", InvitePostWithJoinedActivity.this, hashMap, true, InvitePostWithJoinedActivity.this);
                            }
                            break;
                        case "Cancel":
                            break;
                        case "edit_post":
                            break;
                    }
                    popupWindowCompat.dismiss();
                }
            });
        }
        popupWindowCompat.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindowCompat.showAsDropDown(option_bkmarkfav);
    }
    /**
     * From EXPANDED or ANCHORED, back first asks the panel to collapse and closes any popup. The
     * activity finishes only when the panel reads COLLAPSED or HIDDEN; the panel is then hidden and playback
     * stopped before leaving.
     */
    @Override
    public void onBackPressed() {
        if (slidingLayout != null)
            if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                if (popupWindowCompat != null && popupWindowCompat.isShowing())
                    popupWindowCompat.dismiss();
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED || slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            // A playing player is paused and released so its audio stops with the activity.
            if (jcPlayerView.isPlaying()) {
                jcPlayerView.pause();
                jcPlayerView.kill();
            }
            swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            super.onBackPressed();
        }
    }
    /**
     * Any dialog button that reports to this activity cancels the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Results go straight to the superclass, which passes them on to fragments started for a
     * result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
