/*
 * Shows another user's profile header and routes their posts to a player owned by this screen.
 * ProfileFragment loads the profile and pushes it through updateProfileData, which fills the
 * header and keeps the model the follow button needs. The grids start playback with playMusic,
 * which waits for the post_detail reply before building the playlist, and they pause or resume it
 * with toggleFromAdapter. Player events from JcPlayerView are always handled here first and then
 * forwarded to the listener of whichever grid last started or toggled playback.
 */
package com.sydetix.airtelkaraoke;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.sydetix.airtelkaraoke.asynctask.RequestDataManager;
import com.sydetix.airtelkaraoke.asynctask.ResponseListener;
import com.sydetix.airtelkaraoke.asynctask.VolleyManager;
import com.sydetix.airtelkaraoke.fragment.ProfileFragment;
import com.sydetix.airtelkaraoke.jcplayer.JcAudio;
import com.sydetix.airtelkaraoke.jcplayer.JcPlayerView;
import com.sydetix.airtelkaraoke.jcplayer.PlayerViewListener;
import com.sydetix.airtelkaraoke.model.ModelManager;
import com.sydetix.airtelkaraoke.model.MusicItemModelPost;
import com.sydetix.airtelkaraoke.model.ProfileModel;
import com.sydetix.airtelkaraoke.model.SongDetail;
import com.sydetix.airtelkaraoke.preference.StoreManager;
import com.sydetix.airtelkaraoke.util.CircularImageViewNonNetwork;
import com.sydetix.airtelkaraoke.util.NetworkChecking;
import com.sydetix.airtelkaraoke.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Another user's profile (extra "otherusermsisdn"). The content is ProfileFragment in its
 * other-user mode; this screen shows the header (photo, followers, following, follow button) and
 * plays the posts its grids hand over: "post_detail" (107) fetches the post, then its own
 * JcPlayerView plays it. "follow_user" (102) follows or unfollows the user.
 */
public class OtherUserInfoActivity extends AppCompatActivity implements PlayerViewListener, ResponseListener<JSONObject>, View.OnClickListener {

    private String otherUserMsisdn;
    /**
     * Null until ProfileFragment delivers a profile; the follow button does nothing while it is
     * null.
     */
    private ProfileModel profileModel;
    private TextView tv_followers, tv_followings, is_follow, tv_song_title_bottom;
    private CircularImageViewNonNetwork profile_icon;
    private ImageView play_pause_icon_bottom;
    private View playMusicView;
    private JcPlayerView jcPlayerView;
    private SimpleExoPlayerView player_slider_layout;
    /**
     * Playlist handed to JcPlayerView; it is rebuilt to hold only the post being played.
     */
    private ArrayList<JcAudio> jcAudios = new ArrayList<>();
    /**
     * The grid listener that last started or toggled playback; it receives the forwarded start,
     * stop and pause events, and each new call replaces it.
     */
    private PlayerViewListener playerViewListener;
    /**
     * The post whose post_detail reply is awaited; its unique player id keys the song detail
     * stored from that reply.
     */
    private MusicItemModelPost musicItemModelPost;
    private String fragTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_other_user_info);
        otherUserMsisdn = getIntent().getStringExtra("otherusermsisdn");

        tv_followers = (TextView) findViewById(R.id.tv_followers);
        tv_followings = (TextView) findViewById(R.id.tv_followings);
        is_follow = (TextView) findViewById(R.id.is_follow);
        profile_icon = (CircularImageViewNonNetwork) findViewById(R.id.profile_icon);
        playMusicView = findViewById(R.id.bottom_play_container);
        tv_song_title_bottom = (TextView) findViewById(R.id.tv_song_title_bottom);
        play_pause_icon_bottom = (ImageView) findViewById(R.id.play_pause_icon_bottom);
        player_slider_layout = (SimpleExoPlayerView) findViewById(R.id.player_slider_layout);
        jcPlayerView = (JcPlayerView) findViewById(R.id.jcplayer);
        jcPlayerView.setPlayerViewListener(this);

        tv_followers.setOnClickListener(this);
        tv_followings.setOnClickListener(this);
        is_follow.setOnClickListener(this);
        play_pause_icon_bottom.setOnClickListener(this);
        // No follow button on one's own profile.
        is_follow.setVisibility((otherUserMsisdn + "").equals(StoreManager.getInstance(this).getPrefByKey("USER_MODEL_KEY_DATA")) ? View.GONE : View.VISIBLE);

        // On recreation the fragment manager restores ProfileFragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            ProfileFragment profileFragment = new ProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString("otherUserMsisdn", otherUserMsisdn);
            bundle.putString("from", "otherUserInfo");
            profileFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.profile_container, profileFragment).commit();
        }
    }

    /**
     * Called by ProfileFragment with each loaded profile; null before the first one arrives.
     */
    public void updateProfileData(final ProfileModel profileModel) {
        this.profileModel = profileModel;
        if (profileModel == null) {
            return;
        }
        // An empty user name falls back to the app name as the title.
        getSupportActionBar().setTitle(Utility.isNotNULL(profileModel.getUserName()) ? profileModel.getUserName() : getString(R.string.app_name));
        // A missing count shows as the zero string, so the label reads, for example, "0
        // Followers".
        tv_followers.setText((Utility.isNotNULL(profileModel.getMyFollower()) ? profileModel.getMyFollower() : getString(R.string.txt_num_zero))
                + " " + getString(R.string.txt_followers));
        tv_followings.setText((Utility.isNotNULL(profileModel.getMyFollowing()) ? profileModel.getMyFollowing() : getString(R.string.txt_num_zero))
                + " " + getString(R.string.txt_following));
        // The follow state is kept as a string; parseBoolean gives true only for "true" in any
        // case, so null or any other value shows FOLLOW.
        is_follow.setText((Boolean.parseBoolean(profileModel.getIs_following()) ? getString(R.string.txt_following) : getString(R.string.txt_follow)).toUpperCase());
        if (Utility.isNotNULL(profileModel.getMyPhotUrl())) {
            Utility.image_download(this, profile_icon, profileModel.getMyPhotUrl(), true);
        }
    }

    /**
     * True for the post loaded in the player even while it is paused, because only the post id of
     * the current audio is compared.
     */
    public boolean isCurrentlyPlaying(MusicItemModelPost musicItemModelPost) {
        JcAudio jcAudio = jcPlayerView.getCurrentAudio();
        return jcAudio != null && ("" + jcAudio.getSong_post_id()).equalsIgnoreCase(musicItemModelPost.getUniquePlayerId());
    }

    /**
     * Needs both the same post and an audio that is actually playing.
     */
    public boolean isPlayerPlaying(MusicItemModelPost musicItemModelPost) {
        return isCurrentlyPlaying(musicItemModelPost) && jcPlayerView.isPlaying();
    }

    /**
     * Fetches the post ("post_detail", 107); the reply starts playback in playMusic(SongDetail).
     */
    public void playMusic(MusicItemModelPost musicItemModelPost, PlayerViewListener playerViewListener, String fragtag, int pos) {
        // The listener is stored before the request so that the later onStartPlaying reaches the
        // grid that asked.
        this.playerViewListener = playerViewListener;
        this.musicItemModelPost = musicItemModelPost;
        this.fragTag = fragtag;
        HashMap<String, String> map = Utility.getDefaultMsIsdnData(this);
        map.put("post_code", musicItemModelPost.getPost_code());
        // Without a network nothing is sent and nothing is shown to the user.
        if (NetworkChecking.isNetworkAvailable(this)) {
            VolleyManager.makePostReq(107, "post_detail", this, map, RequestDataManager.getDefaultHeaderData(this));
        }
    }

    /**
     * Rebinds the event target to the calling grid before toggling, so its icons follow the
     * change.
     */
    public void toggleFromAdapter(PlayerViewListener playerViewListener, String fragTag) {
        this.playerViewListener = playerViewListener;
        this.fragTag = fragTag;
        togglePlayPause();
    }

    /**
     * The player is released only when it is playing, but the listener is told playback stopped in
     * every case.
     */
    public void stopMusic() {
        if (jcPlayerView.isPlaying()) {
            jcPlayerView.pauseAudio();
            jcPlayerView.kill();
        }
        if (playerViewListener != null) {
            playerViewListener.onStopPlaying();
        }
    }

    private void togglePlayPause() {
        if (jcPlayerView.isPlaying()) {
            jcPlayerView.pauseAudio();
        } else {
            jcPlayerView.continueAudio();
        }
    }

    private void playMusic(SongDetail songDetail) {
        JcAudio jcAudio = jcPlayerView.getCurrentAudio();
        // Only another post rebuilds the playlist, which always holds this one post.
        if (jcAudio == null || !("" + jcAudio.getSong_post_id()).equalsIgnoreCase(songDetail.getUniquePlayerId())) {
            // The spinner stays until onStartPlaying hides it.
            findViewById(R.id.progress_bar_player).setVisibility(View.VISIBLE);
            // The old audio is paused before its entries are removed and the new playlist is set
            // up.
            jcPlayerView.pause();
            for (JcAudio jcAudiox : jcAudios) {
                jcPlayerView.removeAudio(jcAudiox);
            }
            jcAudios.clear();
            jcAudios.add(JcAudio.createFromURL(songDetail.getSong_name(), songDetail.getUrl_play(), songDetail.getVideo_available(), songDetail.getUrl_thumbnail(), songDetail.getUniquePlayerId()));
            jcPlayerView.initPlaylist(jcAudios, player_slider_layout);
        }
        // For the post already loaded, only the views below are refreshed and playback is not
        // restarted.
        player_slider_layout.setVisibility(songDetail.getVideo_available() ? View.VISIBLE : View.GONE);
        tv_song_title_bottom.setText(songDetail.getSong_name());
        playMusicView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_followers:
            case R.id.tv_followings: {
                Intent intent = new Intent(this, FollowingFollowerActivity.class);
                // True when the followings count was tapped, false for the followers count.
                intent.putExtra("IS_FOLLOWING", v.getId() == R.id.tv_followings);
                intent.putExtra("otherusermsisdn", otherUserMsisdn);
                startActivity(intent);
            }
            break;
            case R.id.is_follow:
                if (profileModel != null && NetworkChecking.isNetworkAvailable(this)) {
                    HashMap<String, String> map = Utility.getDefaultMsIsdnData(this);
                    map.put("to_follow_user_msisdn", otherUserMsisdn);
                    // Sends the inverse of the current state, e.g. is_following "false" sends
                    // "true" to follow.
                    map.put("follow_flag", "" + !Boolean.parseBoolean(profileModel.getIs_following()));
                    VolleyManager.makePostReq(102, "follow_user", this, map, RequestDataManager.getDefaultHeaderData(this));
                }
                break;
            case R.id.play_pause_icon_bottom:
                togglePlayPause();
                break;
        }
    }

    @Override
    public void onReqSuccess(int requestId, JSONObject response) {
        // optString returns an empty string when errorCode is absent, so such a reply is treated
        // as an error for either request.
        if (!response.optString("errorCode").equalsIgnoreCase("0")) {
            Utility.showToast(this, response.optString("errorMessage"));
        } else if (requestId == 107) {
            // A post_detail reply is used only once a post has been requested through playMusic.
            if (musicItemModelPost != null) {
                // ModelManager parses and holds the detail, and the next line reads that same
                // detail back.
                ModelManager.getInstance().setSongDetail(response.toString(), musicItemModelPost.getUniquePlayerId());
                playMusic(ModelManager.getInstance().getSongDetail());
            }
        } else if (requestId == 102) {
            // The state in the reply replaces the local one; a missing is_following reads as
            // false.
            profileModel.setIs_following("" + response.optBoolean("is_following"));
            is_follow.setText((response.optBoolean("is_following") ? getString(R.string.txt_following) : getString(R.string.txt_follow)).toUpperCase());
            // Lets other screens listening for this action update the same user's follow state,
            // sent as "true" or "false" with the user's number.
            Intent intent = new Intent("spice.FOLLOWUNFOLLOW_ACTION_OUTER");
            intent.putExtra("follow_unfollow_action", response.optBoolean("is_following") + "");
            intent.putExtra("msisdn", otherUserMsisdn);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onReqError(int requestId, VolleyError error) {
        // Both requests share this message, and no state is changed on failure.
        Utility.showToast(this, getString(R.string.dialog_something_wentwrong));
    }

    @Override
    public void onStartPlaying() {
        // Hides the spinner shown while a new post's playlist was being prepared.
        findViewById(R.id.progress_bar_player).setVisibility(View.GONE);
        play_pause_icon_bottom.setImageResource(android.R.drawable.ic_media_pause);
        if (playerViewListener != null) {
            playerViewListener.onStartPlaying();
        }
    }

    @Override
    public void onStopPlaying() {
        play_pause_icon_bottom.setImageResource(android.R.drawable.ic_media_play);
        if (playerViewListener != null) {
            playerViewListener.onStopPlaying();
        }
    }

    @Override
    public void onPauseMusic() {
        play_pause_icon_bottom.setImageResource(android.R.drawable.ic_media_play);
        if (playerViewListener != null) {
            playerViewListener.onPauseMusic();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback belongs to this screen and ends with it.
        if (jcPlayerView.isPlaying()) {
            jcPlayerView.pauseAudio();
            jcPlayerView.kill();
        }
    }
}
