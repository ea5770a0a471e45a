/*
 * Wraps the default EventBus behind one lazily created instance: register, post wraps its three
 * arguments in an EventBean, and isEvent lets a subscriber match an incoming bean by sign and
 * action.
 */
package com.zenbefen.android.library;

import android.text.TextUtils;

import com.zenbefen.android.library.bean.EventBean;

import de.greenrobot.event.EventBus;

/**
 * Posts EventBeans on the event bus; registered objects get them in onEventMainThread(EventBean).
 */
public class EventUtil {

    private static EventUtil instance;

    public static synchronized EventUtil getInstance() {
        if (instance == null) {
            instance = new EventUtil();
        }
        return instance;
    }

    public void register(Object subscriber) {
        // The check makes a second register call for the same subscriber register nothing more.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(String sign, String action, Object object) {
        EventBus.getDefault().post(new EventBean(sign, action, object));
    }

    public static boolean isEvent(EventBean event, String sign, String action) {
        // TextUtils.equals treats two nulls as equal, so a null sign or action matches an event
        // posted with null.
        return event != null && TextUtils.equals(event.sign, sign) && TextUtils.equals(event.action, action);
    }
}
