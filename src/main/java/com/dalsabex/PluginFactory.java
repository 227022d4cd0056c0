package com.dalsabex;

import android.app.Activity;
import android.text.TextUtils;

import com.dalsabex.log.Log;

/**
 * Creates the plugin class the config names under RH_PLUGIN_ and the plugin type, with the game
 * activity.
 */
public class PluginFactory {

    private static PluginFactory instance;

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * Null when the config names no class for the type or it can't be created.
     */
    public Object initPlugin(int type) {
        String className = DalsaBex.getInstance().getSDKParams().getString("RH_PLUGIN_" + type);
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return Class.forName(className).getConstructor(Activity.class).newInstance(DalsaBex.getInstance().getContext());
        } catch (Exception e) {
            Log.e("DalsaBex", "plugin " + className + " not created", e);
            return null;
        }
    }
}
