package com.lanravel.flyhero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;

/**
 * File helpers of the engine's hot update.
 */
public class TTFileSystemHelper {

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public static void recursionDeleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                recursionDeleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * 1 when the update folder holds files for this package version, else 0. Files kept under
     * another package version are stale and deleted.
     */
    public static int hasUpdateFiles(Context context, String path, String nowVersion) {
        SharedPreferences sp = context.getSharedPreferences("TT_FILE_SYSTEM", 0);
        String lastVersion = sp.getString("UPDATE_FILES_VERSION", nowVersion);
        sp.edit().putString("UPDATE_FILES_VERSION", nowVersion).commit();
        File folder = new File(path);
        if (!lastVersion.equals(nowVersion)) {
            recursionDeleteFile(folder);
            return 0;
        }
        String[] files = folder.list();
        return files != null && files.length > 0 ? 1 : 0;
    }

    /**
     * Starts the app again from its launcher and closes the game activity.
     */
    public static void restartActivity(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
