/*
 * Plays the original song returned by ModelManager while showing its artwork, lyrics, singer, song
 * and album names, and lets the user go on to SingUnlockedActivity. onCreate runs initWidget,
 * goneUiWidget and performOpration in that order; the later two rely on the view fields that
 * initWidget binds. performOpration either toggles JcPlayerView, if it already holds this song, or
 * loads a new one-entry playlist. The activity registers itself as the player listener, so the
 * pause and start callbacks stop and start a ripple animation, and updateProgress shows the play
 * position as mm:ss. The back image, the system back key and both sing controls pause and kill the
 * player first, but only when it is playing.
 */
package com.sydetix.airtelkaraoke;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.skyfishjy.library.RippleBackground;
import com.sydetix.airtelkaraoke.asynctask.VolleyImageLoader;
import com.sydetix.airtelkaraoke.jcplayer.JcAudio;
import com.sydetix.airtelkaraoke.jcplayer.JcPlayerView;
import com.sydetix.airtelkaraoke.jcplayer.PlayerViewListener;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.OriginalSongDetail;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.SpiceButton;
import com.sydetix.airtelkaraoke.util.SpiceTextView;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;

public class SingInfoActivity extends AppCompatActivity implements PlayerViewListener, ProgressUpdateListener {

    private FrameLayout duet_singer_user_mp3_container;
    private FloatingActionButton sing_image;
    private SimpleExoPlayerView player_slider_layout;
    /**
     * Playlist handed to jcPlayerView. playMusic clears it before adding, so after a load it holds
     * exactly one entry.
     */
    private ArrayList<JcAudio> jcAudios;
    /**
     * Set to this activity by toggleFromAdapter and playMusic. onPauseMusic calls its
     * onStartPlaying before stopping the ripple.
     */
    private PlayerViewListener playerViewListeners;
    private JcPlayerView jcPlayerView;
    private AppCompatImageView image_likes;
    private SpiceButton follow_users;

    private SpiceTextView tv_artist_name_bottoms, tv_song_title_bottoms, song_content_formp3s, feed_single_userss;
    private CircularImageViewNonNetwork circleImageViews, user_1s;
    private ImageView zoomout_image_formp3s, thumbnail_formp3_bgs;
    private RippleBackground content_formp3s;
    private LinearLayout fl_formp3s, fl_formp4s;
    private AppCompatImageView play_pause_icon_slides, img_backs;
    private ImageView img_icon_plays;
    private ProgressBar progress_bar_players;
    private OriginalSongDetail originalSongDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // This may be null; goneUiWidget and performOpration check it before reading the
        // thumbnail URL.
        originalSongDetail = ModelManager.getInstance().getOriginalSongDetail();
        setContentView(R.layout.play_music_bottom_view);

        // Applies a solid window background from R.color.red behind the inflated layout.
        getWindow().setBackgroundDrawableResource(R.color.red);
        initWidget();
        goneUiWidget();
        performOpration();
    }

    private void performOpration() {
        // With no song detail nothing is loaded or played. Any exception inside the try is
        // swallowed, so a failure partway leaves later views unset and playback not started.
        if (originalSongDetail != null) {
            try {
                ImageLoader imageLoader = VolleyImageLoader.getInstance(getApplicationContext()).getImageLoader();

                if (originalSongDetail != null && Utility.isNotNULL(originalSongDetail.getUrl_thumbnail())) {
                    // The same thumbnail URL is requested for three views. Each listener shows
                    // bkg_profile while the image loads and the platform alert icon if the load
                    // fails.
                    imageLoader.get(originalSongDetail.getUrl_thumbnail(),
                            ImageLoader.getImageListener(user_1s, R.drawable.bkg_profile, android.R.drawable.ic_dialog_alert));
                    imageLoader.get(originalSongDetail.getUrl_thumbnail(),
                            ImageLoader.getImageListener(zoomout_image_formp3s, R.drawable.bkg_profile, android.R.drawable.ic_dialog_alert));
                    imageLoader.get(originalSongDetail.getUrl_thumbnail(),
                            ImageLoader.getImageListener(thumbnail_formp3_bgs, R.drawable.bkg_profile, android.R.drawable.ic_dialog_alert));
                }

                // When Utility.isNotNULL rejects the lyrics an empty string is used. Html.fromHtml
                // renders any markup in the lyrics as styled text.
                String songContent = Utility.isNotNULL(originalSongDetail.getLyrics()) ? originalSongDetail.getLyrics() : "";
                song_content_formp3s.setText(Html.fromHtml(songContent));
                feed_single_userss.setText(Utility.isNotNULL(originalSongDetail.getSinger_name()) ? originalSongDetail.getSinger_name() : "");
                tv_song_title_bottoms.setText(Utility.isNotNULL(originalSongDetail.getSong_name()) ? originalSongDetail.getSong_name() : "");
                tv_artist_name_bottoms.setText(Utility.isNotNULL(originalSongDetail.getAlbum_name()) ? originalSongDetail.getAlbum_name() : "");

                // The listener is registered before any play or toggle, so the callbacks from the
                // first state change reach this activity.
                jcPlayerView.setPlayerViewListener(this);

                // A song the player already holds, matched by its unique player id ignoring case,
                // is paused or resumed rather than reloaded. Any other song replaces the playlist.
                if (isCurrentlyPlaying(originalSongDetail)) {
                    toggleFromAdapter(this);
                } else {
                    playMusic(originalSongDetail, this);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Flips the player state: a playing player is paused, and any other state resumes through
     * continueAudio.
     */
    private void toggleFromAdapter(PlayerViewListener context) {

        this.playerViewListeners = context;
        if (jcPlayerView.isPlaying()) {
            jcPlayerView.pauseAudio();
        } else {
            jcPlayerView.continueAudio();
        }
    }

    /**
     * Stores the listener, then delegates to the single-argument overload that does the loading.
     */
    private void playMusic(OriginalSongDetail id, PlayerViewListener context) {
        this.playerViewListeners = context;
        playMusic(id);
    }

    /**
     * Shows the audio layout and hides the video one. It reloads only when the player's current
     * audio differs from this song, so calling it again for the same id changes nothing but
     * visibility.
     */
    private void playMusic(OriginalSongDetail originalSongDetail) {
        try {
            fl_formp3s.setVisibility(View.VISIBLE);
            fl_formp4s.setVisibility(View.GONE);
            if (jcAudios == null) {
                jcAudios = new ArrayList<>();
            }

            JcAudio jcAudio = jcPlayerView.getCurrentAudio();

            // Example: a current id "A1" and a detail id "a1" compare equal here, so no reload
            // happens.
            if (jcAudio == null || !jcAudio.getSong_post_id().equalsIgnoreCase(originalSongDetail.getUniquePlayerId())) {
                findViewById(R.id.progress_bar_player).setVisibility(View.VISIBLE);

                if (jcPlayerView != null) {
                    jcPlayerView.pause();
                    // Old entries are removed from the player before the list is cleared, because
                    // once jcAudios is empty the player's copies can no longer be found to remove.
                    for (JcAudio song : jcAudios) {
                        jcPlayerView.removeAudio(song);
                    }
                }
                jcAudios.clear();
                // The new entry is built from the song name, play URL, thumbnail URL and unique
                // player id; this id is what later calls compare against.
                jcAudios.add(JcAudio.createFromURL(originalSongDetail.getSong_name(), originalSongDetail.getUrl_play(), false, originalSongDetail.getUrl_thumbnail(), originalSongDetail.getUniquePlayerId()));

                if (jcPlayerView != null) {
                    jcPlayerView.initPlaylist(jcAudios, player_slider_layout);
                }
            }
        } catch (Exception ex) {
            // A failure during loading hides the spinner that was shown just before.
            findViewById(R.id.progress_bar_player).setVisibility(View.GONE);
        }
    }


    /**
     * Returns true when the player's current audio is this song, whether it is playing or paused;
     * that is why performOpration toggles it rather than always resuming.
     */
    private boolean isCurrentlyPlaying(OriginalSongDetail activityTypeOtherPost) {
        JcAudio jcAudio = jcPlayerView.getCurrentAudio();

        if (jcAudio != null && jcAudio.getSong_post_id().equalsIgnoreCase(activityTypeOtherPost.getUniquePlayerId())) {
            return true;
        }
        return false;
    }


    @Override
    public void onPauseMusic() {
        if (playerViewListeners != null) {
            playerViewListeners.onStartPlaying();
        }
        // The ripple view is looked up again if the field is still null, so the callback does not
        // depend on initWidget having run.
        if (content_formp3s == null) {
            content_formp3s = (RippleBackground) findViewById(R.id.content_formp3);
        }
        content_formp3s.stopRippleAnimation();
    }


    @Override
    public void onStartPlaying() {
        if (content_formp3s == null) {
            content_formp3s = (RippleBackground) findViewById(R.id.content_formp3);
        }
        content_formp3s.startRippleAnimation();
    }


    /**
     * Stopping has no effect on the UI here.
     */
    @Override
    public void onStopPlaying() {
    }

    /**
     * Each cast must match the view type declared in play_music_bottom_view, or a
     * ClassCastException is thrown at startup.
     */
    private void initWidget() {
        duet_singer_user_mp3_container = (FrameLayout) findViewById(R.id.duet_singer_user_mp3_container);
        sing_image = (FloatingActionButton) findViewById(R.id.sing_image);

        player_slider_layout = (SimpleExoPlayerView) findViewById(R.id.player_slider_layout);
        jcPlayerView = (JcPlayerView) findViewById(R.id.jcplayer);
        tv_artist_name_bottoms = (SpiceTextView) findViewById(R.id.tv_artist_name_bottom);
        tv_song_title_bottoms = (SpiceTextView) findViewById(R.id.tv_song_title_bottom);
        song_content_formp3s = (SpiceTextView) findViewById(R.id.song_content_formp3);
        feed_single_userss = (SpiceTextView) findViewById(R.id.feed_single_users);
        circleImageViews = (CircularImageViewNonNetwork) findViewById(R.id.circleImageView);
        user_1s = (CircularImageViewNonNetwork) findViewById(R.id.user_1);
        zoomout_image_formp3s = (ImageView) findViewById(R.id.zoomout_image_formp3);
        content_formp3s = (RippleBackground) findViewById(R.id.content_formp3);
        thumbnail_formp3_bgs = (ImageView) findViewById(R.id.thumbnail_formp3_bg);
        fl_formp4s = (LinearLayout) findViewById(R.id.fl_formp4);
        fl_formp3s = (LinearLayout) findViewById(R.id.fl_formp3);
        play_pause_icon_slides = (AppCompatImageView) findViewById(R.id.play_pause_icon_slide);
        img_icon_plays = (ImageView) findViewById(R.id.img_icon_play);
        img_backs = (AppCompatImageView) findViewById(R.id.img_back);
        progress_bar_players = (ProgressBar) findViewById(R.id.progress_bar_player);
        image_likes = (AppCompatImageView) findViewById(R.id.image_like);
        follow_users = (SpiceButton) findViewById(R.id.follow_user);

    }

    // Set widget visibility and click listeners
    private void goneUiWidget() {
        // Starts in the audio layout with the play/pause icons, spinner and like button hidden,
        // and the back image and sing button shown.
        fl_formp3s.setVisibility(View.VISIBLE);
        fl_formp4s.setVisibility(View.GONE);

        play_pause_icon_slides.setVisibility(View.GONE);
        img_icon_plays.setVisibility(View.GONE);
        img_backs.setVisibility(View.VISIBLE);
        progress_bar_players.setVisibility(View.GONE);
        image_likes.setVisibility(View.GONE);
        follow_users.setVisibility(View.VISIBLE);
        // A paused player is not killed here, because kill is only reached when isPlaying is true.
        img_backs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jcPlayerView != null && jcPlayerView.isPlaying()) {
                    jcPlayerView.pauseAudio();
                    jcPlayerView.kill();
                }
                finish();
            }
        });

        follow_users.setText(getResources().getString(R.string.btn_sing));
        // The sing button and the floating sing_image start the same screen with fromActivity set
        // to "singInfo". This activity is not finished, so it stays on the back stack.
        follow_users.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jcPlayerView != null && jcPlayerView.isPlaying()) {
                    jcPlayerView.pauseAudio();
                    jcPlayerView.kill();
                }
                Intent intent = new Intent(SingInfoActivity.this, SingUnlockedActivity.class);
                intent.putExtra("fromActivity", "singInfo");
                startActivity(intent);
            }
        });


        sing_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jcPlayerView != null && jcPlayerView.isPlaying()) {
                    jcPlayerView.pauseAudio();
                    jcPlayerView.kill();
                }
                Intent intent = new Intent(SingInfoActivity.this, SingUnlockedActivity.class);
                intent.putExtra("fromActivity", "singInfo");
                startActivity(intent);
            }
        });

        // Loads the thumbnail into the user_1_formp4 view inside the duet container, falling back
        // to the user_1 drawable on error.
        if (originalSongDetail != null) {
            VolleyImageLoader.getInstance(SingInfoActivity.this).getImageLoader().get(originalSongDetail.getUrl_thumbnail(),
                    ImageLoader.getImageListener((CircularImageViewNonNetwork) duet_singer_user_mp3_container.findViewById(R.id.user_1_formp4), R.drawable.bkg_profile, R.drawable.user_1));
        }
    }

    /**
     * progress is in milliseconds. For example, 125000 gives 125000 / 60000 = 2 minutes and
     * (125000 % 60000) / 1000 = 5 seconds, shown as "02:05".
     */
    @Override
    public void updateProgress(long progress) {
        int minutes = (int) progress / 60000;
        int seconds = (int) (progress % 60000L) / 1000;
        // The time view is looked up on every update rather than stored in a field.
        TextView tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setText(String.format("%1$02d:%2$02d", minutes, seconds));

    }

    @Override
    public void onBackPressed() {
        // The player is stopped before the default back handling finishes the activity, so audio
        // does not keep going after it closes.
        if (jcPlayerView != null) {
            if (jcPlayerView.isPlaying()) {
                jcPlayerView.pauseAudio();
                jcPlayerView.kill();
            }
        }
        super.onBackPressed();
    }
}
