/*
 * Singleton at the center of the SDK. init stores the game activity, loads SDKParams, creates the
 * user and pay plugins and starts InitTask. InitTask fetches the login switches, the update info
 * and the notices in one background pass, then acts on them on the main thread. Plugins register
 * ActivityCallBackAdapters that the game's lifecycle calls fan out to, and they report back
 * through onResult, onLoginResult, onAuthResult and onLogout, which update the token and forward
 * to the single SDKListener. init must run before anything else, since the getters read the
 * context and sdkParams it sets.
 */
package com.dalsabex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dalsabex.data.Announcement;
import com.dalsabex.data.DataListTO;
import com.dalsabex.data.LoginInfoTO;
import com.dalsabex.data.UpdateResponse;
import com.dalsabex.dialog.NoticeListDialog;
import com.dalsabex.dialog.UpdateDialog;
import com.dalsabex.log.Log;
import com.dalsabex.plugin.RhPay;
import com.dalsabex.plugin.RhUser;
import com.dalsabex.utils.EncryptUtils;
import com.dalsabex.utils.HttpUtils;
import com.dalsabex.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SDK core: holds the game activity, the config, the login state and the result listener, and
 * passes the activity's lifecycle on to the plugins' callbacks.
 * Result codes: 1-3 init, 4 channel login ok (auth follows), 5 login failed, 10/11/33 pay
 * ok/failed/cancelled, 40/41/42 exit confirmed/cancelled/left to the game.
 */
public class DalsaBex {

    /**
     * Receives the SDK's results; RhPlatform turns them into RhListener calls.
     */
    public interface SDKListener {
        void onResult(int code, String msg);

        void onAuthResult(RhToken token);

        void onLogout();
    }

    /**
     * Single shared instance; the rest of the SDK reaches the activity, config and login state
     * through it.
     */
    private static DalsaBex instance;

    private Activity context;
    private SDKParams sdkParams;
    private RhToken token;
    private String forwardLoginUrl;
    private SDKListener listener;
    /**
     * Kept in registration order; a callback added twice gets every lifecycle call twice.
     */
    private List<ActivityCallBackAdapter> activityCallbacks = new ArrayList<ActivityCallBackAdapter>();

    private DalsaBex() {
    }

    public static DalsaBex getInstance() {
        if (instance == null) {
            instance = new DalsaBex();
        }
        return instance;
    }

    /**
     * Loads the config, creates the plugins, then asks the server for the login switches, a newer
     * package and the notices.
     */
    public void init(Activity activity) {
        context = activity;
        sdkParams = new SDKParams(activity);
        // A repeated init resets the login state and drops all earlier callbacks, so only
        // callbacks added from here on hear lifecycle events.
        token = null;
        forwardLoginUrl = null;
        activityCallbacks.clear();
        // Plugins are created after context and sdkParams are set, because PluginFactory reads
        // both to find and construct the plugin class.
        RhUser.getInstance().init();
        RhPay.getInstance().init();
        Utils.executeTask(new InitTask());
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return context.getApplication();
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public String getAppKey() {
        return sdkParams.getString("RH_APPKEY");
    }

    public int getCurrChannel() {
        // SDKParams.getInt throws if RH_CHANNEL_ID is missing or not a whole number.
        return sdkParams.getInt("RH_CHANNEL_ID");
    }

    public RhToken getToken() {
        return token;
    }

    public String getForwardLoginUrl() {
        return forwardLoginUrl;
    }

    public void setSDKListener(SDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(ActivityCallBackAdapter callback) {
        activityCallbacks.add(callback);
    }

    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs inline and finishes before this returns; from any
        // other thread it is only queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void onResult(int code, String msg) {
        Log.d("DalsaBex", "onResult code=" + code + " msg=" + msg);
        // With no listener set, the result is only logged and otherwise dropped.
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    /**
     * The channel login's user, as SdkUserTO JSON, goes to the server for the SDK token.
     */
    public void onLoginResult(String userData) {
        RhUser.getInstance().auth(userData);
    }

    public void onAuthResult(RhToken token) {
        // The token is stored before the listener runs, so getToken called inside the listener's
        // onAuthResult already returns the new one.
        this.token = token;
        if (listener != null) {
            listener.onAuthResult(token);
        }
    }

    public void onLogout() {
        // Cleared before notifying, so the listener's onLogout sees getToken return null.
        token = null;
        if (listener != null) {
            listener.onLogout();
        }
    }

    /**
     * Each lifecycle method passes the call to every registered callback, in the order they were
     * added.
     */
    public void onCreate(Bundle savedInstanceState) {
        for (ActivityCallBackAdapter callback : activityCallbacks) {
            callback.onCreate(savedInstanceState);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallBackAdapter callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onStop() {
        for (ActivityCallBackAdapter callback : activityCallbacks) {
            callback.onStop();
        }
    }

    public void onResume() {
        for (ActivityCallBackAdapter callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onPause() {
        for (ActivityCallBackAdapter callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onDestroy() {
        for (ActivityCallBackAdapter callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void onRestart() {
        for (ActivityCallBackAdapter callback : activityCallbacks) {
            callback.onRestart();
        }
    }

    public void onNewIntent(Intent newIntent) {
        for (ActivityCallBackAdapter callback : activityCallbacks) {
            callback.onNewIntent(newIntent);
        }
    }

    /**
     * Posts the common params, signed over the common sign values, and reads the answer as type.
     */
    private static <T> T requestServer(String url, Class<T> type) {
        Map<String, String> params = HttpUtils.getCommonParams();
        List<String> signList = HttpUtils.getCommonSignParams(params);
        // The sign is computed from the list taken before this put, so the sign value is not part
        // of what it signs.
        params.put("sign", EncryptUtils.signParamSafe(getInstance().getContext(), signList.toArray(new String[signList.size()])));
        return HttpUtils.httpPost(url, params, type);
    }

    private class InitTask extends AsyncTask<Void, Void, Object[]> {

        @Override
        protected Object[] doInBackground(Void... params) {
            // The three requests run one after another on the same background thread; a null
            // answer is skipped in onPostExecute.
            return new Object[]{requestServer(Utils.getInitUrl(), LoginInfoTO.class),
                    requestServer(Utils.getCheckUpdateUrl(), UpdateResponse.class),
                    requestServer(Utils.getAnnounceUrl(), DataListTO.class)};
        }

        @Override
        protected void onPostExecute(Object[] results) {
            // onPostExecute runs on the main thread, which lets it show dialogs; the indexes
            // follow the array order built in doInBackground.
            LoginInfoTO loginInfo = (LoginInfoTO) results[0];
            if (loginInfo != null && loginInfo.isSuccess()) {
                // forwardLoginUrl is set only when the switch is 1; otherwise it keeps the null
                // that init gave it.
                if (loginInfo.getChangeLoginStatus() == 1) {
                    forwardLoginUrl = loginInfo.getForwardUrl();
                }
                if (loginInfo.getLoginForbid() == 1) {
                    Utils.showTipsDialog(context, loginInfo.getLoginForbidTip(), null);
                }
            }

            UpdateResponse update = (UpdateResponse) results[1];
            // For example, a server version 12 against an installed 11 shows the dialog; an equal
            // or lower version shows nothing.
            if (update != null && update.isSuccess() && update.getVersionCode() > Utils.getAppVersionCode(context)) {
                new UpdateDialog(context, update).show();
            }

            DataListTO notices = (DataListTO) results[2];
            if (notices != null && notices.isSuccess() && notices.getDataList() != null) {
                List<Announcement> unread = new ArrayList<Announcement>();
                for (Announcement item : notices.getDataList()) {
                    if (!Utils.isNoticeRead(context, item.getId())) {
                        unread.add(item);
                        // Each id is saved as read while the list is being built, so every notice
                        // appears in at most one dialog, even if that dialog is closed without
                        // being read.
                        Utils.saveNoticeId(context, item.getId());
                    }
                }
                // If every notice was already read, no dialog opens.
                if (!unread.isEmpty()) {
                    new NoticeListDialog(context, unread).show();
                }
            }
        }
    }
}
