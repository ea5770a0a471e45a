/*
 * Callback pair for an asynchronous action: success carries result data, error a message.
 */
package com.zenbefen.android.factory.listener;

public interface Journalism1HandleListener {

    void success(String data);

    void error(String msg);
}
