package com.dalsabex.platform;

import com.dalsabex.RhToken;

/**
 * 监听器接口
 */
public interface RhListener {

    /**
     * 初始化结果回调
     *
     * @param code    结果码
     * @param message 结果描述
     */
    void onInitResult(int code, String message);

    /**
     * 登录结果回调
     *
     * @param code  结果码
     * @param token 登录得到的RhToken对象
     */
    void onLoginResult(int code, RhToken token);

    /**
     * 切换账户回调
     */
    void onSwitchAccount(RhToken token);

    /**
     * 支付结果回调
     *
     * @param code    结果码
     * @param message 结果描述
     */
    void onPayResult(int code, String message);

    /**
     * 登出结果回调
     */
    void onLogout();

    /**
     * 退出遊戲回調
     */
    void onSdkExit(int code, String msg);

}
