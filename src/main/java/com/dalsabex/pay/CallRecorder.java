/*
 * Keeps a process-wide log of plugin calls, grouped by method name, and turns it into a check
 * message. SimpleUser calls record on each interface call. getSummary first checks that the app's
 * launch activity is com.dalsabex.SplashActivity or a subclass, then reports which of login, pay,
 * submitExtraData and exit have no entries.
 */
package com.dalsabex.pay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalsabex.DalsaBex;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CallRecorder {
    /**
     * LinkedHashMap keeps method names in first-call order, and each list keeps its calls in
     * recorded order, duplicates included.
     */
    private static Map<String, List<CallEntry>> records = new LinkedHashMap<>();

    public static void record(CallEntry entry) {
        if (records.containsKey(entry.method)) {
            records.get(entry.method).add(entry);
        } else {
            List<CallEntry> entries = new ArrayList<>();
            entries.add(entry);
            records.put(entry.method, entries);
        }
    }

    /**
     * Returns the live map itself, so callers see later records and can change it.
     */
    public static Map<String, List<CallEntry>> getRecords() {
        return records;
    }

    public static String getSummary() {
        try {
            Class cls = Class.forName("com.dalsabex.SplashActivity");
            // When there is no launch intent the name is empty and the check is skipped; a
            // ClassNotFoundException from either lookup is printed and the check is skipped too.
            String className = getLaunchClassName(DalsaBex.getInstance().getContext());
            if (!TextUtils.isEmpty(className) && !cls.isAssignableFrom(Class.forName(className))) {
                return "Launcher Activity没有指定为com.dalsabex.SplashActivity或其子类";
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Only the presence of a key matters: a single login entry satisfies login, whatever data
        // it carries.
        if (!records.isEmpty()) {
            String[] mustRecordMethods = {"login", "pay", "submitExtraData", "exit"};
            List<String> notRecorded = new ArrayList<>();
            for (int i = 0; i < mustRecordMethods.length; i++) {
                if (!records.containsKey(mustRecordMethods[i])) {
                    notRecorded.add(mustRecordMethods[i]);
                }
            }
            if (notRecorded.isEmpty()) {
                return "必接的接口都已调用";
            } else {
                return "以下接口没有被调用:" + notRecorded.toString();
            }
        } else {
            return "没有调用记录";
        }
    }

    private static String getLaunchClassName(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            ComponentName name = intent.getComponent();
            return name.getClassName();
        }
        return "";
    }

    public static class CallEntry {
        public String data;
        public String method;

        public CallEntry(String method, String data) {
            this.method = method;
            this.data = data;
        }
    }
}
