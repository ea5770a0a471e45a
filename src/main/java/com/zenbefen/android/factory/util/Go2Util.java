package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Map;

/**
 * Opens screens: the module's own activities by name, other modules' details by route or link,
 * and Android's share sheet.
 */
public class Go2Util {

    /** Opens com.zenbefen.android.factory.{name}Activity with the sign and the bundle. */
    public static void startDetailActivity(Context context, String sign, String name, String title, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.zenbefen.android.factory." + name + "Activity");
        intent.putExtra("sign", sign);
        intent.putExtra("title", title);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        start(context, intent);
    }

    /** A route to a module's page: sign://className?key=value&... */
    public static String join(String sign, String className, Map<String, String> params) {
        StringBuilder link = new StringBuilder(sign + "://" + className);
        if (params != null) {
            char separator = '?';
            for (Map.Entry<String, String> param : params.entrySet()) {
                link.append(separator).append(param.getKey()).append('=').append(Uri.encode(param.getValue()));
                separator = '&';
            }
        }
        return link.toString();
    }

    /** Opens the outlink when there is one, else the route; Android finds who shows it. */
    public static void goTo(Context context, String link, String outlink, String title, Bundle bundle) {
        String target = Util.isEmpty(outlink) ? link : outlink;
        if (Util.isEmpty(target)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        intent.putExtra("title", title);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        start(context, intent);
    }

    /** Hands the title, content and link in the bundle to Android's share. */
    public static void goShareActivity(Context context, String sign, Bundle bundle, String platform) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("title"));
        String content = bundle.getString("content");
        String link = bundle.getString("content_url");
        send.putExtra(Intent.EXTRA_TEXT, Util.isEmpty(link) ? content : content + " " + link);
        start(context, Intent.createChooser(send, bundle.getString("title")));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
