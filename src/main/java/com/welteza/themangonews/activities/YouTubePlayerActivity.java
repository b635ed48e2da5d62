/*
 * Plays one YouTube video full screen and closes when the video ends or the screen stops. onCreate
 * reads the video ID from the vID extra and initializes the player view with the app_YouTubeID key
 * only if the ID is non-empty. On success the video is cued, and the state listener starts
 * playback once the video has loaded. The player reference is shared between the lifecycle methods
 * and that listener, which play, pause or drop it.
 */
package com.welteza.themangonews.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.welteza.themangonews.R;

public class YouTubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Null until initialization succeeds and again after the video ends or the screen stops;
     * lifecycle methods check it before use.
     */
    private YouTubePlayer mTubePlayer;
    private String videoID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is removed and full screen set before the layout is inflated, because window
        // features must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_you_tube_player);
        YouTubePlayerView playerView = findViewById(R.id.youtube_player);

        try {
            if (getIntent().getExtras() != null) {
                videoID = getIntent().getExtras().getString("vID");
                if (!TextUtils.isEmpty(videoID)) {
                    // With an empty or missing ID the player is never initialized and the screen
                    // stays blank.
                    playerView.initialize(getString(R.string.app_YouTubeID), this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its earlier state, so cueing is skipped.
        if (!wasRestored) {
            try {
                mTubePlayer = player;
                if (videoID != null && videoID.trim().length() > 0) {
                    // cueVideo loads the video without playing, starting 1 ms in; playback then
                    // begins in onLoaded.
                    mTubePlayer.cueVideo(videoID, 1);
                    mTubePlayer.setPlayerStateChangeListener(mStateChangeListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // Initialization failure only shows a toast; the activity stays open.
        Toast.makeText(getApplicationContext(), " Error occurred, Click on refresh button ", Toast.LENGTH_LONG).show();
    }

    /**
     * sets listener to check player state for playback
     **/
    private YouTubePlayer.PlayerStateChangeListener mStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
        // methods of state listener

        @Override
        public void onAdStarted() {
            // nothing to do
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason reason) {
            // Shows the player's error reason in a toast and leaves the screen open.
            Toast.makeText(getApplicationContext(), " Error occurred, " + reason.toString(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onLoaded(String videoId) {
            //start playback when loaded
            mTubePlayer.play();

        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onVideoEnded() {
            // When the video finishes, the player reference is dropped and the screen closes.
            mTubePlayer = null;
            finish();
        }

        @Override
        public void onVideoStarted() {
        }

    }; // sets listener to check player state for playback


    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback on return if the player is still held; once onStop has run it is null
        // and the screen has finished.
        if (mTubePlayer != null) mTubePlayer.play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTubePlayer != null) mTubePlayer.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen drops the player and finishes the activity, so playback cannot
        // continue in the background and a later launch starts a new screen.
        mTubePlayer = null;
        finish();
    }

}
