/*
 * Stand-in for the video player library's base activity (not served by any registry here): a
 * plain Activity.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
