/*
 * Reads the properties file once in the constructor and then answers lookups by key.
 */
package com.dalsabex;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK config shipped in assets/rh_config.properties.
 */
public class SDKParams {

    private Properties params = new Properties();

    public SDKParams(Context context) {
        try {
            // A missing or unreadable file is only printed; the object then holds no keys, so
            // every getString returns null.
            InputStream in = context.getAssets().open("rh_config.properties");
            params.load(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when the key is absent.
     */
    public String getString(String key) {
        return params.getProperty(key);
    }

    /**
     * Throws if the key is absent or its value is not a whole number; surrounding spaces are
     * trimmed, so " 7 " reads as 7.
     */
    public int getInt(String key) {
        return Integer.parseInt(params.getProperty(key).trim());
    }
}
