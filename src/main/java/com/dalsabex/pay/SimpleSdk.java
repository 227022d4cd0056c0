/*
 * Simulates a channel SDK that reports every outcome to DalsaBex through numeric result codes.
 * SimpleUser creates the singleton and calls init, then drives login, logout, pay and exit. Each
 * of these shows a dialog whose buttons send onResult codes, plus a JSON user through
 * onLoginResult for login. Login success shows the float button, and logout or a login cancel
 * hides it. Pay outcomes from the buttons also post the order result on a background task.
 */
package com.dalsabex.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.dalsabex.ActivityCallBackAdapter;
import com.dalsabex.PayParams;
import com.dalsabex.DalsaBex;
import com.dalsabex.SDKParams;
import com.dalsabex.UserExtraData;
import com.dalsabex.data.SdkUserTO;
import com.dalsabex.utils.EncryptUtils;
import com.dalsabex.utils.HttpUtils;
import com.dalsabex.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 模拟渠道SDK
 */
public class SimpleSdk {
    private static SimpleSdk instance;
    /**
     * Defaults to true, so exit is reported as supported until setExitEnabled(false) is called.
     */
    private static boolean exitEnabled = true;

    private SimpleSdk() {
    }

    /**
     * The outer check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from creating two instances.
     */
    public static SimpleSdk getInstance() {
        if (instance == null) {
            synchronized (SimpleSdk.class) {
                if (instance == null) {
                    instance = new SimpleSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Reads AppID, prepares the float button, installs a process-wide crash handler and only then
     * reports code 1 to DalsaBex.
     */
    public void init(SDKParams sdkParams) {
        // The value is only printed; nothing else in init uses it.
        String appId = sdkParams.getString("AppID");
        System.out.println("simpeSdk appId=" + appId);

        FloatButton.init(DalsaBex.getInstance().getContext());
        // Both overrides only call the adapter's own methods, so they add no behaviour.
        DalsaBex.getInstance().setActivityCallback(new ActivityCallBackAdapter() {
            @Override
            public void onPause() {
                super.onPause();
            }

            @Override
            public void onResume() {
                super.onResume();
            }
        });

        // Replaces the default handler for every thread. Any uncaught exception prints its stack
        // trace, goes on to the handler that was there before, and ends the process with status 1.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                System.out.println("--SimpleSDK crash " + Log.getStackTraceString(e));
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
                System.exit(1);
            }
        });
        DalsaBex.getInstance().onResult(1, "simple sdk init success");
    }

    /**
     * Returns at once; the outcome arrives later through the listeners set in showLoginDialog.
     */
    public void login(Activity activity) {
        showLoginDialog(activity);
    }

    /**
     * Notifies DalsaBex first, then hides the float button.
     */
    public void logout() {
        DalsaBex.getInstance().onLogout();
        endSession();
    }

    /**
     * Dialogs have to be built and shown on the main thread, so the whole build runs inside
     * runOnMainThread. It uses the DalsaBex context rather than an Activity.
     */
    public void exit() {
        DalsaBex.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(DalsaBex.getInstance().getContext());
                dialog.setTitle("SimpleSDK 退出");
                dialog.setMessage("模拟渠道sdk的退出界面. 确定要退出游戏吗?");
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Code 41 marks a cancelled exit and 40 a confirmed one; this dialog only
                        // reports the result and does not end the process itself.
                        DalsaBex.getInstance().onResult(41, "cancel exit");
                    }
                });
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DalsaBex.getInstance().onResult(40, "simple sdk exit");
                    }
                });
                dialog.create().show();
            }
        });
    }

    /**
     * Does nothing here; SimpleUser has already recorded the call and shown its toast before
     * reaching this method.
     */
    public void submitExtraData(UserExtraData extraData) {
    }

    public void pay(Activity activity, PayParams payParams) {
        showPayDialog(activity, payParams);
    }

    /**
     * There are three outcomes. Cancelling the dialog, for example with the back key, reports 11
     * without contacting the server. The cancel button posts result 0 and reports 11. The confirm
     * button posts result 1 and reports 10.
     */
    private void showPayDialog(Activity activity, final PayParams payParams) {
        PayConfirmDialog dialog = new PayConfirmDialog(activity, payParams);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DalsaBex.getInstance().onResult(11, "simple sdk pay cancel " + payParams);
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markResult(payParams.getOrderID(), false);
                DalsaBex.getInstance().onResult(11, "simple sdk pay failed " + payParams);
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markResult(payParams.getOrderID(), true);
                DalsaBex.getInstance().onResult(10, "simple sdk pay success " + payParams);
            }
        });
        dialog.show();
    }

    private void showLoginDialog(Activity activity) {
        // Declared final so the confirm listener can read the typed account from this same dialog
        // instance.
        final LoginDialog dialog = new LoginDialog(activity);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DalsaBex.getInstance().onResult(5, "simple sdk login cancel");
                endSession();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DalsaBex.getInstance().onResult(5, "simple sdk login failed");
                endSession();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 4 goes out before the user JSON, so handlers see success before
                // onLoginResult delivers the user.
                DalsaBex.getInstance().onResult(4, "simple sdk login success");
                SdkUserTO sdkUser = new SdkUserTO();
                String account = dialog.getAccount();
                // The uid is derived from the account through EncryptUtils.md5, while the token is
                // "tk" followed by the current epoch milliseconds, a 13-digit count, so each login
                // gets a new token.
                sdkUser.setUid(EncryptUtils.md5(account));
                sdkUser.setUserName(account);
                sdkUser.setNickName(account);
                sdkUser.setToken("tk" + System.currentTimeMillis());
                DalsaBex.getInstance().onLoginResult(sdkUser.toString());
                startSession(activity);
            }
        });
        dialog.show();
    }

    /**
     * Posts the order result from a background AsyncTask. DalsaBex must already hold a token here,
     * because getToken() is dereferenced.
     */
    private void markResult(final String orderId, final boolean success) {
        Utils.executeTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // The signed list is the common sign params followed by token, order_id and result
                // in that order; changing the order of the adds changes the signature.
                Map<String, String> resultParams = HttpUtils.getCommonParams();
                resultParams.put("token", DalsaBex.getInstance().getToken().getToken());
                resultParams.put("order_id", orderId);
                resultParams.put("result", success ? "1" : "0");

                ArrayList<String> toSignList = HttpUtils.getCommonSignParams(resultParams);
                toSignList.add(resultParams.get("token"));
                toSignList.add(resultParams.get("order_id"));
                toSignList.add(resultParams.get("result"));

                String[] toSign = new String[toSignList.size()];
                toSignList.toArray(toSign);
                // The signParamSafe output goes in as the sign field; the post's response is
                // ignored and the task returns null.
                String sign = EncryptUtils.signParamSafe(DalsaBex.getInstance().getContext(), toSign);
                resultParams.put("sign", sign);

                HttpUtils.httpPost("https://api.example/act/test/markResult", resultParams);
                return null;
            }
        }, new Void[0]);
    }

    /**
     * A session here is only the float button's visibility: shown after login success, hidden by
     * logout and by both login cancel paths.
     */
    private void startSession(Activity activity) {
        FloatButton.show();
    }

    private void endSession() {
        FloatButton.hide();
    }

    /**
     * Static, so it can be set before the singleton exists; SimpleUser.isSupportMethod reads it on
     * each case-insensitive query for exit.
     */
    public static void setExitEnabled(boolean exitEnabled) {
        SimpleSdk.exitEnabled = exitEnabled;
    }

    public static boolean isExitEnabled() {
        return exitEnabled;
    }
}
