/*
 * Stand-in for the video player library's player interface: the members and nested types the app
 * uses.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void cueVideo(String videoId, int timeMillis);

    void play();

    void pause();

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    /**
     * Empty in this stub; the library's Provider declares initialize(developerKey, listener).
     */
    interface Provider {
    }

    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    interface PlayerStateChangeListener {

        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    enum ErrorReason {
        NOT_PLAYABLE
    }
}
