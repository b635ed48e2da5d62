/*
 * Stand-in for the video player library's view (not served by any registry here). It plays
 * nothing: initialize reports success with a plain player unless the key is empty; cueVideo
 * reports loading and loaded once the current call has returned; play reports started and, after
 * PLAY_TIME_MS, ended; pause holds the video.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

    public static final long PLAY_TIME_MS = 3000;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (TextUtils.isEmpty(developerKey)) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        } else {
            listener.onInitializationSuccess(this, new Player(), false);
        }
    }

    private static class Player implements YouTubePlayer {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private PlayerStateChangeListener listener;
        private String videoId;

        private final Runnable ended = new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onVideoEnded();
            }
        };

        @Override
        public void cueVideo(final String videoId, int timeMillis) {
            this.videoId = videoId;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLoading();
                        listener.onLoaded(videoId);
                    }
                }
            });
        }

        @Override
        public void play() {
            if (videoId == null || listener == null) return;
            handler.removeCallbacks(ended);
            listener.onVideoStarted();
            handler.postDelayed(ended, PLAY_TIME_MS);
        }

        @Override
        public void pause() {
            handler.removeCallbacks(ended);
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.listener = listener;
        }
    }
}
