/*
 * Opens the app on one full-window fragment. The global "attrs/homeModule" setting gives the
 * module sign, and the fragment reads it from its arguments to find that module's settings and API
 * paths.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * The app's start: shows the module's home for the sign that the configuration names.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start. After recreation the fragment manager restores the earlier
        // fragment, and adding again would put a second copy on top.
        if (savedInstanceState == null) {
            ModJournalismStyle1Fragment fragment = new ModJournalismStyle1Fragment();
            Bundle arguments = new Bundle();
            arguments.putString("sign", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/homeModule", ""));
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
