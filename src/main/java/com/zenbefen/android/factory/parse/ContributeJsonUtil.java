package com.zenbefen.android.factory.parse;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

/**
 * Display helpers for contribution cards: rounded backgrounds and the author's shown name.
 */
public class ContributeJsonUtil {

    /**
     * A rectangle filled with the colour, all four corners rounded by radius px.
     */
    public static GradientDrawable getGradientDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * The first that is set of: nick name, user name, an 11-digit phone number with its middle
     * four digits masked (138****5678), the client; else "匿名用户".
     */
    public static String getUNameText(String nick, String userName, String tel, String client) {
        if (!TextUtils.isEmpty(nick)) {
            return nick;
        }
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        }
        if (tel != null && tel.matches("\\d{11}")) {
            return tel.substring(0, 3) + "****" + tel.substring(7);
        }
        if (!TextUtils.isEmpty(client)) {
            return client;
        }
        return "匿名用户";
    }
}
