package com.zenbefen.android.factory.variable;

/**
 * Values shared across the app. The sign-in module fills the user's id and token; both stay empty
 * until then.
 */
public class Variable {

    /** Rows asked for per page. */
    public static int DEFAULT_COUNT = 20;
    /** Screen width in px, set when the application starts. */
    public static int WIDTH = 0;
    public static String SETTING_USER_ID = "";
    public static String SETTING_USER_TOKEN = "";
}
