package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * Told when a slider selects a page; a type only here.
 */
public interface OnPageSelectListener {
}
