/*
 * Bridges the DalsaBex framework to NoxSDKPlatform through one lazily created singleton.
 * YeshenUser's constructor calls initSDK, which starts the platform with the app id and key from
 * the SDK parameters, registers a logout listener when init finishes, and forwards Activity
 * resume, pause and destroy to the platform. login, logout, submitExtraData and pay each start a
 * platform call. Their listeners turn the platform status into DalsaBex onResult codes, login data
 * or logout notices. showAccountCenter only returns false, and exitSDK does nothing.
 */
package com.dalsabex.ys;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.bignox.sdk.NoxSDKPlatform;
import com.bignox.sdk.export.entity.KSAppEntity;
import com.bignox.sdk.export.entity.KSConsumeEntity;
import com.bignox.sdk.export.entity.KSUserEntity;
import com.bignox.sdk.export.listener.NoxEvent;
import com.bignox.sdk.export.listener.OnConsumeListener;
import com.bignox.sdk.export.listener.OnInitListener;
import com.bignox.sdk.export.listener.OnLoginListener;
import com.bignox.sdk.export.listener.OnLogoutListener;
import com.dalsabex.ActivityCallBackAdapter;
import com.dalsabex.PayParams;
import com.dalsabex.DalsaBex;
import com.dalsabex.SDKParams;
import com.dalsabex.UserExtraData;
import com.dalsabex.data.SdkUserTO;

public class YeshenSDK {

    private static YeshenSDK instance = null;

    private YeshenSDK() {
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from creating two instances.
     */
    public static YeshenSDK getInstance() {
        if (instance == null) {
            synchronized (YeshenSDK.class) {
                if (instance == null) {
                    instance = new YeshenSDK();
                }
            }
        }
        return instance;
    }


    /**
     * 渠道SDK初始化
     *
     * @param sdkParams SDK 配置参数
     */
    public void initSDK(SDKParams sdkParams) {
        //初始化sdk所需的参数
        String appId = sdkParams.getString("APP_ID");
        String appKey = sdkParams.getString("APP_KEY");

        KSAppEntity appInfo = new KSAppEntity();
        appInfo.setAppId(appId);
        appInfo.setAppKey(appKey);
        // Init is asynchronous: its outcome arrives in the listener, while the activity callback
        // below is installed at once without waiting for it.
        NoxSDKPlatform.init(appInfo, DalsaBex.getInstance().getContext(), new OnInitListener() {
            @Override
            public void finish(NoxEvent<KSAppEntity> result) {
                //注册监听
                NoxSDKPlatform.getInstance().registerLogoutListener(new OnLogoutListener() {
                    @Override
                    public void finish(NoxEvent<KSUserEntity> noxEvent) {
                        // When the platform reports a logout, the framework is told first and then
                        // a new login is started straight away.
                        DalsaBex.getInstance().onLogout();
                        login(DalsaBex.getInstance().getContext());
                    }
                });

                // The logout listener above is registered whatever the status is. Statuses 1001,
                // 1002, 1006 and any unlisted status give code 2 with the platform message, 1003
                // gives 3, 1005 gives 1 with a fixed success text, and 1004 reports nothing.
                switch (result.getStatus()) {
                    case 1001:
                        DalsaBex.getInstance().onResult(2, result.getMessage());
                        break;
                    case 1002:
                        DalsaBex.getInstance().onResult(2, result.getMessage());
                        break;
                    case 1003:
                        DalsaBex.getInstance().onResult(3, result.getMessage());
                        break;
                    case 1004:
                        // 不回调结果
                        break;
                    case 1005://初始化成功
                        DalsaBex.getInstance().onResult(1, "yeshen sdk init success");
                        break;
                    case 1006:
                        DalsaBex.getInstance().onResult(2, result.getMessage());
                        break;
                    default:
                        DalsaBex.getInstance().onResult(2, result.getMessage());
                        break;
                }
            }
        });


        // Replaces the framework's activity callback so resume, pause and destroy reach the
        // platform; resume and pause call the adapter first, while onDestroy tears the platform
        // down before calling super.
        DalsaBex.getInstance().setActivityCallback(new ActivityCallBackAdapter() {
            @Override
            public void onResume() {
                super.onResume();
                NoxSDKPlatform.getInstance().noxResume();
            }

            @Override
            public void onPause() {
                super.onPause();
                NoxSDKPlatform.getInstance().noxPause();
            }

            @Override
            public void onDestroy() {
                NoxSDKPlatform.getInstance().noxDestroy();
                super.onDestroy();
            }
        });
    }

    /**
     * 执行渠道登陆
     */
    public void login(Activity context) {
        NoxSDKPlatform.getInstance().noxLogin(new OnLoginListener() {
            @Override
            public void finish(NoxEvent<KSUserEntity> event) {
                // The user object is read before the status check but is only used when the status
                // is 0.
                KSUserEntity user = event.getObject();
                // Status mapping: 0 gives code 4 and then the login data; 1116 gives 5 with a
                // fixed text; 1003 gives 3; 1006 gives 2; 1004 reports nothing; any other status
                // gives 5 with the platform message.
                if (event.getStatus() == 0) {
                    SdkUserTO sdkUserTO = new SdkUserTO();
                    sdkUserTO.setUid(user.getUid());
                    sdkUserTO.setToken(user.getAccessToken());
                    sdkUserTO.setUserName(user.getUserName());
                    sdkUserTO.setNickName(user.getNickName());
                    sdkUserTO.setGender(user.getGender());
                    DalsaBex.getInstance().onResult(4, "yeshen sdk login success");
                    // The user fields, token included, reach the framework as the single string
                    // built by SdkUserTO.toString().
                    DalsaBex.getInstance().onLoginResult(sdkUserTO.toString());
                } else if (event.getStatus() == 1116) {
                    DalsaBex.getInstance().onResult(5, "yeshen sdk login cancel");
                } else if (event.getStatus() == 1003) {
                    DalsaBex.getInstance().onResult(3, event.getMessage());
                } else if (event.getStatus() == 1004) {
                    // 不回调结果
                } else if (event.getStatus() == 1006) {
                    DalsaBex.getInstance().onResult(2, event.getMessage());
                } else {
                    DalsaBex.getInstance().onResult(5, event.getMessage());
                }
            }
        });
    }

    /**
     * 登出游戏，将会回调Rh的onLogout方法
     */
    public void logout(Activity context) {
        // The framework's onLogout runs from the platform callback, not when this method returns.
        NoxSDKPlatform.getInstance().noxLogout(new OnLogoutListener() {
            @Override
            public void finish(NoxEvent<KSUserEntity> noxEvent) {
                DalsaBex.getInstance().onLogout();
            }
        });
    }

    /**
     * 退出游戏，此处不做处理
     */
    public void exitSDK(Activity context) {
    }

    /**
     * 提交用户角色信息到渠道
     *
     * @param userData 角色信息的数据类
     */
    public void submitExtraData(Activity context, UserExtraData userData) {
        // Null or empty role strings fall back to a fixed placeholder text. serverId goes through
        // String.valueOf and is never replaced. Gender 0 and 1 map to two fixed texts and any
        // other value maps to the placeholder. score always sends the placeholder.
        String roleId = (TextUtils.isEmpty(userData.getRoleID())) ? "未知" : userData.getRoleID();
        String roleName = (TextUtils.isEmpty(userData.getRoleName())) ? "未知" : userData.getRoleName();
        String roleLevel = (TextUtils.isEmpty(userData.getRoleLevel())) ? "未知" : userData.getRoleLevel();
        String serverId = String.valueOf(userData.getServerID());
        String serverName = (TextUtils.isEmpty(userData.getServerName())) ? "未知" : userData.getServerName();
        String sex = (userData.getRoleGender() == 0) ? "男" : (userData.getRoleGender() == 1) ? "女" : "未知";
        String score = "未知";

        NoxSDKPlatform.getInstance().noxSendGameInfo(roleId, roleName, roleLevel, serverId, serverName, sex, score);
    }

    /**
     * 游戏充值，调用渠道充值
     *
     * @param payParams 支付参数
     */
    public void pay(Activity context, PayParams payParams) {
        KSConsumeEntity ksConsumeEntity = new KSConsumeEntity();
        ksConsumeEntity.setGoodsTitle(payParams.getProductName());
        ksConsumeEntity.setGoodsDesc(payParams.getProductDesc());
        ksConsumeEntity.setPrivateInfo(payParams.getExtension());
        ksConsumeEntity.setGoodsOrderId(payParams.getOrderID());
        // The amount is price times quantity times 100, truncated toward zero by the cast; for
        // example, price 6 and buyNum 2 give 1200.
        ksConsumeEntity.setOrderCoin((long) (payParams.getPrice() * payParams.getBuyNum() * 100.0F));

        // The notify URL is set only when channel_pay_notify_url is non-empty; otherwise the
        // entity keeps its own value.
        String customPayNotifyUrl = DalsaBex.getInstance().getSDKParams().getString("channel_pay_notify_url");
        if (!TextUtils.isEmpty(customPayNotifyUrl)) {
            ksConsumeEntity.setNotifyUrl(customPayNotifyUrl);
        }

        NoxSDKPlatform.getInstance().noxConsume(ksConsumeEntity, new OnConsumeListener() {
            @Override
            public void finish(final NoxEvent<KSConsumeEntity> noxEvent) {
                // Status 0 gives code 10 and 1509 gives 33; 1510, 1503 and every other status give
                // 11. Each of these carries the platform message.
                if (noxEvent.getStatus() == 0) {
                    DalsaBex.getInstance().onResult(10, noxEvent.getMessage());
                } else if (noxEvent.getStatus() == 1510) {
                    DalsaBex.getInstance().onResult(11, noxEvent.getMessage());
                } else if (noxEvent.getStatus() == 1509) {
                    DalsaBex.getInstance().onResult(33, noxEvent.getMessage());
                } else if (noxEvent.getStatus() == 1503) {
                    DalsaBex.getInstance().onResult(11, noxEvent.getMessage());
                } else {
                    DalsaBex.getInstance().onResult(11, noxEvent.getMessage());
                }
                // The platform message is also shown as a long toast after every result, whether
                // success or failure.
                showTips(noxEvent.getMessage());
            }
        });
    }

    /**
     * 显示渠道提供的账户中心(渠道没有账户中心的情况返回false)
     */
    public boolean showAccountCenter(Activity context) {
        return false;
    }

    /**
     * The toast uses the framework's context, not the Activity passed to pay.
     */
    private void showTips(String message) {
        Toast.makeText(DalsaBex.getInstance().getContext(), message, Toast.LENGTH_LONG).show();
    }
}
