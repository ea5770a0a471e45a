package com.zenbefen.android.factory.player.impl;

/**
 * Player events; type names the player that sends them, such as "NORMAL".
 */
public interface VideoPlayerListener {

    void prepared();

    void buffered(String type, int percent);

    void error(String type, int what, int extra);

    void info(String type, int what, int extra);

    void completed();
}
