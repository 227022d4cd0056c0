/*
 * Static bridge between Java and native code. It holds the SDKActivity and flyHero set through its
 * setters, and exposes the device model, the OS release, path deletion, update-file checks, SDK
 * views and app restart as static methods. setSDKData and doLogout are declared native, so they
 * are implemented in a native library.
 */
package com.lanravel.flyhero;

import android.os.Build;

import com.lanravel.flyhero.utils.TTFileSystemHelper;
import com.lanravel.warrior.yueeyou.flyHero;

import java.io.File;

public class SDKJniHelper {
    private static flyHero flyheroContext;
    private static SDKActivity mContext;

    public static void setSDKContext(SDKActivity activity) {
        mContext = activity;
    }

    public static void setFlyHeroContext(flyHero context) {
        flyheroContext = context;
    }

    /**
     * Needs setSDKContext to have been called first; while mContext is null this throws
     * NullPointerException, and so does hasUpdateFiles.
     */
    private static String showSDKViewByData(String viewname, String data) {
        return mContext.showSDKView(viewname, data);
    }

    private static String getModelInfo() {
        return Build.MODEL;
    }

    private static String getSystemInfo() {
        return Build.VERSION.RELEASE;
    }

    public static native void setSDKData(String text);

    private static void removeAllFilesAtPath(String path) {
        System.out.println("###########removeAllFilesAtPath: " + path);
        // A null or empty path only logs an error, and nothing is deleted.
        if (path == null || "".equals(path)) {
            System.out.println("@Error android 删除路径错误！");
        } else {
            File file = new File(path);
            TTFileSystemHelper.recursionDeleteFile(file);
        }
    }

    private static int hasUpdateFiles(String path, String nowVersion) {
        return TTFileSystemHelper.hasUpdateFiles(mContext, path, nowVersion);
    }

    /**
     * 重启应用
     **/
    public static void restartActivity() {
        TTFileSystemHelper.restartActivity(flyheroContext);
    }

    public static native void doLogout();
}
