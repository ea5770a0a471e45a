package com.zenbefen.android.factory.interfaces;

/**
 * Told of a slider's image loads; a type only here.
 */
public interface SliderImageLoadListener {
}
