package com.dalsabex;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application events the SDK's proxy application hands to the game's application.
 */
public interface IApplicationListener {

    void onProxyAttachBaseContext(Context context);

    void onProxyConfigurationChanged(Configuration configuration);

    void onProxyCreate();

    void onProxyTerminate();
}
