/*
 * Common contract for the app's video players: lifecycle calls, URL and seek control, frame
 * capture, size and position queries, the view to embed, and mute, layout and live settings.
 * Playback events flow back through the VideoPlayerListener given to setPlayerListener, and
 * captureScreen reports its result through a VideoPlayerUtil.ICaptureCallBack.
 */
package com.zenbefen.android.factory.player;

import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;

public interface IVideoPlayer {

    void setPlayerListener(VideoPlayerListener listener);

    void play();

    void onpause();

    void onstop();

    void onresume();

    void onDestroy();

    boolean isplay();

    String getUrl();

    void setUrl(String url);

    boolean seek(long position);

    void captureScreen(VideoPlayerUtil.ICaptureCallBack iCallBack);

    long getTime();

    long getCurrentPos();

    int getVideoWidth();

    int getVideoHeight();

    View getView();

    int getPlayerType();

    void setVolumeMuteMode(boolean isMute);

    void setParams(ViewGroup.LayoutParams params);

    void setLive(boolean isLive);

    void saveToBackVideoDuration(int duration);
}
