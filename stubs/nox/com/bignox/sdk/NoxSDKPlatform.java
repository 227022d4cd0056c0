/*
 * Stand-in for the Nox (Yeshen) channel SDK, whose sign-in and billing are not rebuilt here.
 * Init succeeds (1005), login answers a user generated on this device with a fresh token,
 * logout calls back, game info is recorded, and a consume answers unpaid (1510) unless a test's
 * own call sets another result.
 */
package com.bignox.sdk;

import android.content.Context;

import com.bignox.sdk.export.entity.KSAppEntity;
import com.bignox.sdk.export.entity.KSConsumeEntity;
import com.bignox.sdk.export.entity.KSUserEntity;
import com.bignox.sdk.export.listener.NoxEvent;
import com.bignox.sdk.export.listener.OnConsumeListener;
import com.bignox.sdk.export.listener.OnInitListener;
import com.bignox.sdk.export.listener.OnLoginListener;
import com.bignox.sdk.export.listener.OnLogoutListener;

import java.util.UUID;

public class NoxSDKPlatform {
    public static final int STATUS_INIT_SUCCESS = 1005;
    public static final int STATUS_UNPAID = 1510;

    private static NoxSDKPlatform instance;
    private static int consumeStatus = STATUS_UNPAID;

    private final String uid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 100000000L));
    private OnLogoutListener logoutListener;
    private KSUserEntity user;
    private String lastGameInfo;

    public static void init(KSAppEntity app, Context context, OnInitListener listener) {
        instance = new NoxSDKPlatform();
        listener.finish(new NoxEvent<KSAppEntity>(STATUS_INIT_SUCCESS, "init success", app));
    }

    public static NoxSDKPlatform getInstance() {
        return instance;
    }

    /**
     * For tests only: the status the next consumes answer (0 paid).
     */
    public static void setConsumeResult(int status) {
        consumeStatus = status;
    }

    public void registerLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    public void noxResume() {
    }

    public void noxPause() {
    }

    public void noxDestroy() {
    }

    public void noxLogin(OnLoginListener listener) {
        user = new KSUserEntity(uid, UUID.randomUUID().toString().replace("-", ""), "nox" + uid);
        listener.finish(new NoxEvent<KSUserEntity>(0, "login success", user));
    }

    public void noxLogout(OnLogoutListener listener) {
        KSUserEntity loggedOut = user;
        user = null;
        listener.finish(new NoxEvent<KSUserEntity>(0, "logout success", loggedOut));
    }

    /**
     * What the channel's own account menu does on logout: the registered listener hears of it.
     */
    public void userLogout() {
        noxLogout(logoutListener);
    }

    public void noxSendGameInfo(String roleId, String roleName, String roleLevel, String serverId,
                                String serverName, String sex, String score) {
        lastGameInfo = roleId + "," + roleName + "," + roleLevel + "," + serverId + "," + serverName + "," + sex + "," + score;
        System.out.println("[nox] game info " + lastGameInfo);
    }

    public String getLastGameInfo() {
        return lastGameInfo;
    }

    public void noxConsume(KSConsumeEntity consume, OnConsumeListener listener) {
        System.out.println("[nox] consume " + consume.getGoodsOrderId() + " " + consume.getOrderCoin() + " answers " + consumeStatus);
        listener.finish(new NoxEvent<KSConsumeEntity>(consumeStatus, consumeStatus == 0 ? "支付成功" : "未支付", consume));
    }
}
