/*
 * IUser plugin that backs the user interface with SimpleSdk. Creating it initialises the SimpleSdk
 * singleton with DalsaBex's SDK params. Each interface method then records its name in
 * CallRecorder, most show a long toast, and they forward to SimpleSdk.
 */
package com.dalsabex.pay;

import android.app.Activity;
import android.widget.Toast;

import com.dalsabex.DalsaBex;
import com.dalsabex.UserExtraData;
import com.dalsabex.plugin.IUser;

public class SimpleUser implements IUser {

    private Activity activity;

    public SimpleUser(Activity activity) {
        this.activity = activity;
        SimpleSdk.getInstance().init(DalsaBex.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // equalsIgnoreCase lets "EXIT" or "Exit" match; every other name, known or not, reports
        // true.
        if ("exit".equalsIgnoreCase(methodName)) {
            return SimpleSdk.isExitEnabled();
        }
        return true;
    }

    @Override
    public void login() {
        CallRecorder.record(new CallRecorder.CallEntry("login", ""));
        SimpleSdk.getInstance().login(activity);
    }

    /**
     * Neither records nor forwards anything, so a custom login leaves no CallRecorder entry and
     * shows no dialog.
     */
    @Override
    public void loginCustom(String params) {

    }

    @Override
    public void switchLogin() {
        CallRecorder.record(new CallRecorder.CallEntry("switchLogin", ""));
        // Logout runs before login, so DalsaBex gets onLogout and the float button hides before
        // the new login dialog is shown.
        SimpleSdk.getInstance().logout();
        SimpleSdk.getInstance().login(activity);
    }

    @Override
    public boolean showAccountCenter() {
        CallRecorder.record(new CallRecorder.CallEntry("showAccountCenter", ""));
        showToast("调用[个人中心]接口成功，还需要经过打包工具来打出最终的渠道包");
        return true;
    }

    @Override
    public void logout() {
        CallRecorder.record(new CallRecorder.CallEntry("logout", ""));
        showToast("调用[登出接口]接口成功，还需要经过打包工具来打出最终的渠道包");
        SimpleSdk.getInstance().logout();
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        // The data string comes from userExtraData.toString(), so a null argument throws here
        // before any toast is shown.
        CallRecorder.record(new CallRecorder.CallEntry("submitExtraData", userExtraData.toString()));
        showToast("调用[提交扩展数据]接口成功，还需要经过打包工具来打出最终的渠道包");
        SimpleSdk.getInstance().submitExtraData(userExtraData);
    }

    @Override
    public void exit() {
        CallRecorder.record(new CallRecorder.CallEntry("exit", ""));
        showToast("调用[退出游戏确认]接口成功，还需要经过打包工具来打出最终的渠道包");
        SimpleSdk.getInstance().exit();
    }

    private void showToast(String msg) {
        Toast.makeText(DalsaBex.getInstance().getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
