/*
 * Adapts the user plugin interface to YeshenSDK. Constructing an instance initializes the channel
 * SDK with the framework's SDK parameters, so each new instance repeats that initialization. The
 * stored Activity is then passed along with every forwarded call.
 */
package com.dalsabex.ys;

import android.app.Activity;

import com.dalsabex.DalsaBex;
import com.dalsabex.UserExtraData;
import com.dalsabex.plugin.IUser;

public class YeshenUser implements IUser {
    private Activity context;

    public static YeshenUser newInstance() {
        return new YeshenUser(DalsaBex.getInstance().getContext());
    }

    public static YeshenUser newInstance(Activity activity) {
        return new YeshenUser(activity);
    }

    public YeshenUser(Activity context) {
        this.context = context;
        YeshenSDK.getInstance().initSDK(DalsaBex.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        YeshenSDK.getInstance().login(context);
    }

    /**
     * Custom login data is ignored.
     */
    @Override
    public void loginCustom(String customData) {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Names compare case-insensitively. Only "logout" is reported as supported; "exit",
        // "showAccountCenter" and any other name return false.
        if ("exit".equalsIgnoreCase(methodName)) {
            return false;
        } else if ("logout".equalsIgnoreCase(methodName)) {
            return true;
        } else if ("showAccountCenter".equalsIgnoreCase(methodName)) {
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void switchLogin() {
        // Switching account is a logout followed at once by a new login, without waiting for the
        // logout callback.
        YeshenSDK.getInstance().logout(context);
        YeshenSDK.getInstance().login(context);
    }

    @Override
    public boolean showAccountCenter() {
        return YeshenSDK.getInstance().showAccountCenter(context);
    }

    @Override
    public void logout() {
        YeshenSDK.getInstance().logout(context);
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        YeshenSDK.getInstance().submitExtraData(context, data);
    }

    @Override
    public void exit() {
        YeshenSDK.getInstance().exitSDK(context);
    }
}
