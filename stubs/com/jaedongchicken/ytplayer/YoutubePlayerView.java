// Stand-in for the YouTube player view library: an empty view; no video is loaded, so the listener is never called.
package com.jaedongchicken.ytplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Only setWhiteBackgroundColor changes the view; initialize just logs the id, and the remaining
 * methods do nothing.
 */
public final class YoutubePlayerView extends FrameLayout {

    public YoutubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoPlayerHeight(Context context) {
    }

    public void setWhiteBackgroundColor() {
        setBackgroundColor(Color.WHITE);
    }

    public void initialize(String videoId, YouTubeListener listener) {
        Log.i("YoutubePlayerView", "video not loaded: " + videoId);
    }

    public void pause() {
    }

    public void destroy() {
    }

    public enum STATE {
    }

    public interface YouTubeListener {

        void onReady();

        void onStateChange(STATE state);

        void onPlaybackQualityChange(String quality);

        void onPlaybackRateChange(String rate);

        void onError(String error);

        void onApiChange(String api);

        void onCurrentSecond(double second);

        void onDuration(double duration);

        void logs(String log);
    }
}
