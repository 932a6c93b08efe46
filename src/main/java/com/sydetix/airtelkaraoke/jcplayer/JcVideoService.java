/*
 * Plays entries of a JcAudio playlist as video through an ExoPlayer that is built on first use and
 * attached to a SimpleExoPlayerView. continueVideo picks the current entry, or the first one when
 * none is set, and hands it to playVideo. If needed, that builds the player, gives it to the
 * JcPlayerView, prepares a media source from the entry's path and records the entry's playlist
 * index. buildMediaSource chooses DASH, SmoothStreaming, HLS or progressive loading by file
 * extension, with data source factories from SpiceApp sharing one static bandwidth meter.
 * pauseVideos keeps the player, while stopVideo releases it so the next play builds a new one.
 */
package com.sydetix.airtelkaraoke.jcplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.sydetix.airtelkaraoke.application.SpiceApp;
import com.sydetix.airtelkaraoke.jcplayer.jcexceptions.AudioAssetsInvalidException;
import com.sydetix.airtelkaraoke.jcplayer.jcexceptions.AudioFilePathInvalidException;
import com.sydetix.airtelkaraoke.jcplayer.jcexceptions.AudioListNullPointerException;
import com.sydetix.airtelkaraoke.jcplayer.jcexceptions.AudioRawInvalidException;
import com.sydetix.airtelkaraoke.jcplayer.jcexceptions.AudioUrlInvalidException;
import com.sydetix.airtelkaraoke.util.EventLogger;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;

public class JcVideoService {

    /**
     * The entry being played; continueVideo sets it to the first playlist item while it is null,
     * and neither removeItem nor stopVideo clears it.
     */
    private JcAudio currentJcAudio;
    /**
     * The list passed to the constructor is kept as the same object, so removeItem also shrinks
     * the caller's list.
     */
    private ArrayList<JcAudio> jcPlaylist;
    private JcPlayerView jcPlayerView;

    private Context context;
    /**
     * Position and length in milliseconds, captured from the player when playback is paused.
     */
    private long currentTime;
    private long duration;
    private boolean isTimelineStatic;
    /**
     * Play sets isVideoPlaying true and isVideoPaused false together, but pausing only clears
     * isVideoPlaying; only stopVideo sets isVideoPaused to true.
     */
    private boolean isVideoPlaying;
    private boolean isVideoPaused;
    /**
     * Index of currentJcAudio in jcPlaylist, refreshed after each play; it keeps its old value if
     * the entry is no longer found.
     */
    private int currentPositionList;

    private AssetFileDescriptor assetFileDescriptor = null;

    /**
     * Shared by all instances and attached to the media data source factory, so adaptive track
     * selection can estimate bandwidth from real transfers.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        // The constructor installs this as the process-wide default cookie handler;
        // ACCEPT_ORIGINAL_SERVER keeps only cookies set by the host that sent them.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * True only between creating a player and preparing its first source, so each player instance
     * gets exactly one source.
     */
    private boolean playerNeedsSource;
    private boolean shouldAutoPlay = true;
    private int playerWindow = 0;
    private SimpleExoPlayerView simpleExoPlayerView;
    /**
     * Built once with the bandwidth meter attached, and used for media and chunk loads.
     */
    private DataSource.Factory mediaDataSourceFactory;
    /**
     * Created on the constructing thread, so the constructor must run on a thread with a Looper,
     * normally the main thread; media sources post their events here.
     */
    private Handler mainHandler;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    TrackSelection.Factory videoTrackSelectionFactory;
    private EventLogger eventLogger;
    /**
     * Only stores references and sets up loading helpers; no player exists until the first play
     * call.
     */
    public JcVideoService(Context context, ArrayList<JcAudio> jcPlaylist, JcPlayerView jcPlayerView, SimpleExoPlayerView simpleExoPlayerView) {
        this.simpleExoPlayerView = simpleExoPlayerView;
        this.jcPlayerView = jcPlayerView;
        this.context = context;
        this.jcPlaylist = jcPlaylist;
        this.shouldAutoPlay = true;
        mediaDataSourceFactory = buildDataSourceFactory(true);
        mainHandler = new Handler();
        // Replaces any other default cookie handler for the whole process; the identity check
        // skips the reset when another instance already installed this one.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
    }


    /**
     * Pauses first so position and duration are saved, then releases the player, so the next play
     * builds a fresh player and prepares a source again.
     */
    public void stopVideo() {
        pauseVideos();
        stopCurrentVideo();
        isVideoPaused = true;
        isVideoPlaying = false;
    }


    /**
     * The field is nulled after release so playCurrentVideo knows it must create a new player.
     */
    private void stopCurrentVideo() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        this.isVideoPlaying = false;
    }

    public void pauseVideos() {
        pauseCurrentVideo(currentJcAudio);
    }

    /**
     * Keeps the player and its loaded media and only halts playback; does nothing when no player
     * exists yet.
     */
    private void pauseCurrentVideo(JcAudio jcAudio) {
        if (player != null) {
            player.setPlayWhenReady(false);
            duration = player.getDuration();
            currentTime = player.getCurrentPosition();
            isVideoPlaying = false;
        }
    }

    public JcAudio getCurrentVideo() {

        return null;
    }

    /**
     * The current entry is matched by song post id, ignoring case, while list removal uses equals
     * and drops only the first match; currentJcAudio stays set afterwards.
     */
    public void removeItem(JcAudio jcAudio) {
        if (currentJcAudio != null && currentJcAudio.getSong_post_id().equalsIgnoreCase(jcAudio.getSong_post_id())) {
            pauseCurrentVideo(jcAudio);
        }

        if (jcPlaylist != null && jcPlaylist.contains(jcAudio)) {
            jcPlaylist.remove(jcAudio);
        }
    }

    /**
     * Throws AudioListNullPointerException when the playlist is null or empty; otherwise plays the
     * current entry, which defaults to index 0 the first time.
     */
    public void continueVideo() {
        if (jcPlaylist != null && jcPlaylist.size() != 0) {
            if (currentJcAudio == null) {
                currentJcAudio = jcPlaylist.get(0);
            }
            playVideo(currentJcAudio);
            isVideoPlaying = true;
            isVideoPaused = false;
        } else {
            throw new AudioListNullPointerException();
        }
    }


    /**
     * A null entry is ignored without error and leaves the state flags unchanged.
     */
    private void playVideo(JcAudio jcAudio) {
        if (jcPlaylist != null && jcPlaylist.size() != 0) {
            if (jcAudio != null) {

                playCurrentVideo(jcAudio);
                updatePositionAudioList();
                isVideoPlaying = true;
                isVideoPaused = false;
            }
        } else {
            throw new AudioListNullPointerException();
        }
    }



    /**
     * Scans the whole list and keeps the last index whose id matches currentJcAudio; for ids [4,
     * 7, 7] and current id 7 the result is 2.
     */
    private void updatePositionAudioList() {
        for (int i = 0; i < jcPlaylist.size(); i++) {
            if (jcPlaylist.get(i).getId() == currentJcAudio.getId()) {
                currentPositionList = i;
            }
        }
    }

    /**
     * Setup runs once per player instance: adaptive video track selection driven by the shared
     * bandwidth meter, default buffering, and then the instance is passed to both views.
     */
    private void playCurrentVideo(JcAudio jcAudio) {


        if (player == null) {

            // 1. Create a default TrackSelector
            videoTrackSelectionFactory =
                    new AdaptiveVideoTrackSelection.Factory(BANDWIDTH_METER);
            trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);

            // 2. Create a default LoadControl
            DefaultLoadControl loadControl = new DefaultLoadControl();

            // 3. Create the player
            player =
                    com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(context, trackSelector, loadControl);
            // Handed over before any source is prepared, so the receiver gets the player while it
            // is still idle.
            jcPlayerView.onGetPlayerInstance(player);

            player.addListener(new ExoPlayer.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onPositionDiscontinuity() {

                }
            });

            // Created before buildMediaSource runs, because each media source takes the logger as
            // its event listener.
            eventLogger = new EventLogger(trackSelector);

            simpleExoPlayerView.setPlayer(player);
            // playerWindow is 0 here, so playback starts from the beginning.
            player.seekTo(playerWindow);

            // With shouldAutoPlay true, playback begins by itself once prepare has buffered
            // enough.
            player.setPlayWhenReady(shouldAutoPlay);
            playerNeedsSource = true;
        }
        // Runs only right after a player is created; while that player lives, later calls keep the
        // media already loaded and ignore jcAudio's path.
        if (playerNeedsSource) {

            // An empty extension makes buildMediaSource infer the type from the path's last
            // segment; with one URI the single source is used directly, never the concatenating
            // one.
            String extension = "";
            int sourceUrisLength = 1;
            String[] extensions = new String[sourceUrisLength];
            Uri[] sourceUris = new Uri[sourceUrisLength];

            // set the resource of the video here
            sourceUris[0] = Uri.parse(jcAudio.getPath());

            extensions[0] = extension;
            MediaSource[] mediaSources = new MediaSource[sourceUris.length];
            for (int i = 0; i < sourceUris.length; i++) {
                mediaSources[i] = buildMediaSource(sourceUris[i], extensions[i]);
            }
            MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0]
                    : new ConcatenatingMediaSource(mediaSources);

            // Starts loading; whether it plays depends on the playWhenReady value set earlier.
            player.prepare(mediaSource);
            playerNeedsSource = false;
        }

    }

    private void throwError(String id, Origin origin) {
        if (origin == Origin.URL) {
            throw new AudioUrlInvalidException(id);
        } else if (origin == Origin.RAW) {
            try {
                throw new AudioRawInvalidException(id);
            } catch (AudioRawInvalidException e) {
                e.printStackTrace();
            }
        } else if (origin == Origin.ASSETS) {
            try {
                throw new AudioAssetsInvalidException(id);
            } catch (AudioAssetsInvalidException e) {
                e.printStackTrace();
            }
        } else if (origin == Origin.FILE_PATH) {
            try {
                throw new AudioFilePathInvalidException(id);
            } catch (AudioFilePathInvalidException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Types are ExoPlayer's content type constants taken from the extension: a path ending in
     * song.m3u8 gives 2 and HLS, and song.mp4 gives 3 and progressive extraction. DASH and
     * SmoothStreaming manifests load without the bandwidth meter, but their chunks load with it.
     * Any other value throws IllegalStateException.
     */
    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri.getLastPathSegment())
                : Util.inferContentType("." + overrideExtension);
        switch (type) {
            case 0: // DASH
                return new DashMediaSource(uri, buildDataSourceFactory(false),
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory), mainHandler,
                        eventLogger);
            case 1: // SmoothStreaming
                return new SsMediaSource(uri, buildDataSourceFactory(false),
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory), mainHandler, eventLogger);
            case 2: // HLS
                return new HlsMediaSource(uri, mediaDataSourceFactory, mainHandler, eventLogger);
            case 3: // other (progressive)
                return new ExtractorMediaSource(uri, mediaDataSourceFactory, new DefaultExtractorsFactory(),
                        mainHandler, eventLogger);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }


    /**
     * SpiceApp builds the factory; passing null instead of the meter leaves transfers unmeasured.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return SpiceApp.getInstance().buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    private void onPrepared(SimpleExoPlayer mp) {
        isVideoPlaying = true;
        duration = player.getDuration();
        currentTime = player.getCurrentPosition();
        updateTimeAudio();
    }

    private void updateTimeAudio() {
        new Thread() {
            @Override
            public void run() {
                while (isVideoPlaying) {
                    try {
                        Thread.sleep(1000);

                    } catch (IllegalStateException | InterruptedException | NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }


    private boolean isAudioFileValid(String in, Origin origin) {
        if (origin == Origin.URL) {
            if (!in.startsWith("http") && !in.startsWith("https")) {
                return false;
            }
        } else if (origin == Origin.RAW) {
            assetFileDescriptor = null;
            assetFileDescriptor = FacebookSdk.getApplicationContext().getResources().openRawResourceFd(Integer.parseInt(in));
            if (assetFileDescriptor == null) {
                return false;
            }
        } else if (origin == Origin.ASSETS) {
            try {
                assetFileDescriptor = null;
                assetFileDescriptor = FacebookSdk.getApplicationContext().getAssets().openFd(in);
                if (assetFileDescriptor == null) {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

        } else if (origin == Origin.FILE_PATH) {
            return new File(in).exists();
        } else {
            return false;
        }

        return true;
    }

    /**
     * Events
     */
    public interface JcVideoPlayerServiceListener {
        void onPreparedVideo(String totalDuration, long totalDurationLong);

        void onContinueVideo();

        void onPlayingVideo();

        void updateTitleVideo(String title);

        void onPausedVideo();

        void onCompletedVideo();

        void onTimeChangedVideo(long currentTime);
    }
}
