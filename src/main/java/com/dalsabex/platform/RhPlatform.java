/*
 * Gives the game one lazily created entry object that connects an RhListener to DalsaBex's result
 * codes and passes login, pay and extra-data calls on to the RhUser and RhPay plugins. init has to
 * run first, because it installs the listener that sorts each code into init, login, pay or exit
 * callbacks, and only then starts DalsaBex. A login success arrives in two steps: a code 4 that
 * the switch drops, then an onAuthResult whose token is passed on.
 */
package com.dalsabex.platform;

import android.app.Activity;

import com.dalsabex.DalsaBex;
import com.dalsabex.PayParams;
import com.dalsabex.RhToken;
import com.dalsabex.UserExtraData;
import com.dalsabex.plugin.RhPay;
import com.dalsabex.plugin.RhUser;

/**
 * The game's entry to the SDK: it starts DalsaBex and turns its result codes into RhListener calls.
 */
public class RhPlatform {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static RhPlatform instance;

    private RhPlatform() {
    }

    public static RhPlatform getInstance() {
        if (instance == null) {
            instance = new RhPlatform();
        }
        return instance;
    }

    public void init(Activity activity, final RhListener listener) {
        DalsaBex.getInstance().setSDKListener(new DalsaBex.SDKListener() {
            @Override
            public void onResult(int code, String msg) {
                // A code that appears in no case below, such as 4, reaches no listener method.
                switch (code) {
                    case 1:
                    case 2:
                    case 3:
                        listener.onInitResult(code, msg);
                        break;
                    // Code 5 gives the listener a null token, so onLoginResult has to accept null.
                    case 5:
                        listener.onLoginResult(code, null);
                        break;
                    case 10:
                    case 11:
                    case 33:
                        listener.onPayResult(code, msg);
                        break;
                    case 40:
                    case 41:
                    case 42:
                        listener.onSdkExit(code, msg);
                        break;
                    default:
                        // 4: the channel login succeeded; onAuthResult follows with the token.
                        break;
                }
            }

            @Override
            public void onAuthResult(RhToken token) {
                // The game sees code 4 only here, always together with the token.
                listener.onLoginResult(4, token);
            }

            @Override
            public void onLogout() {
                listener.onLogout();
            }
        });
        // The listener is set before init so that results reported during init already have
        // somewhere to go.
        DalsaBex.getInstance().init(activity);
    }

    public void login(Activity activity) {
        RhUser.getInstance().login();
    }

    public void pay(Activity activity, PayParams params) {
        RhPay.getInstance().pay(params);
    }

    public void submitExtraData(UserExtraData data) {
        RhUser.getInstance().submitExtraData(data);
    }

    /**
     * The plugin's exit screen when it has one, else the game's own (code 42).
     */
    public void exitSDK() {
        // When the plugin has no exit, code 42 goes through DalsaBex's own result path, and the
        // switch above maps code 42 to onSdkExit.
        if (RhUser.getInstance().isSupport("exit")) {
            RhUser.getInstance().exit();
        } else {
            DalsaBex.getInstance().onResult(42, "exit by game");
        }
    }
}
