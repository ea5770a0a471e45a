package com.zenbefen.android.factory.views.comp.slider;

/**
 * Told when a slider's images are set; a type only here.
 */
public interface LoadImageCallback {
}
