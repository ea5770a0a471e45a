package com.zenbefen.android.factory.login;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the sign-in service, which belongs to another module and is not part of this
 * project. goLogin asks Android for that module's sign-in screen and never grants a login itself:
 * the listener is never called here.
 */
public class LoginUtil {

    public static final String ACTION_LOGIN = "com.zenbefen.android.action.LOGIN";

    private Context context;

    private LoginUtil(Context context) {
        this.context = context;
    }

    public static LoginUtil getInstance(Context context) {
        return new LoginUtil(context);
    }

    public void goLogin(String sign, ILoginListener listener) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("sign", sign);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
