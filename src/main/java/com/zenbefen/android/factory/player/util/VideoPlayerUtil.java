package com.zenbefen.android.factory.player.util;

/**
 * Holds the callback types shared by the video players.
 */
public class VideoPlayerUtil {

    /**
     * Result of a screen capture: the saved file's path, or a failure.
     */
    public interface ICaptureCallBack {

        void onSuccess(String path);

        void onFaild();
    }
}
