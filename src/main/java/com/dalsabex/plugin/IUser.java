/*
 * User account plugin contract, bound to type code PLUGIN_TYPE_USER, with session actions and a
 * way to pass game role data.
 */
package com.dalsabex.plugin;

import com.dalsabex.UserExtraData;

/**
 * {@hide}
 */
public interface IUser extends IPlugin {
    int PLUGIN_TYPE = PLUGIN_TYPE_USER;

    void login();

    void loginCustom(String loginCustom);

    void switchLogin();

    void logout();

    void exit();

    boolean showAccountCenter();

    void submitExtraData(UserExtraData extraData);
}
