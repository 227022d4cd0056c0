/*
 * Base plugin contract: type codes one to six, plus a by-name check for supported methods.
 */
package com.dalsabex.plugin;

/**
 * {@hide}
 */
public interface IPlugin {
    int PLUGIN_TYPE_USER = 1;
    int PLUGIN_TYPE_PAY = 2;
    int PLUGIN_TYPE_PUSH = 3;
    int PLUGIN_TYPE_SHARE = 4;
    int PLUGIN_TYPE_ANALYTICS = 5;
    int PLUGIN_TYPE_DOWNLOAD = 6;

    boolean isSupportMethod(String method);
}
