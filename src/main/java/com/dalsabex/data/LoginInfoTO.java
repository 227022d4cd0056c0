/*
 * Read-only Gson response holding a login-forbid flag and tip, a free-form other_info map, a
 * change_login_status flag and a forward URL, alongside the inherited code and message.
 */
package com.dalsabex.data;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class LoginInfoTO extends BaseTO {

    @SerializedName("login_forbid")
    private int loginForbid;

    @SerializedName("login_forbid_tip")
    private String loginForbidTip;

    @SerializedName("other_info")
    private Map<String, Object> otherInfo;

    @SerializedName("change_login_status")
    private int changeLoginStatus;

    /**
     * Gson matches the annotation string, not the field name, so the JSON key stays forword_url as
     * written even though the field is forwardUrl.
     */
    @SerializedName("forword_url")
    private String forwardUrl;

    public int getLoginForbid() {
        return loginForbid;
    }

    public String getLoginForbidTip() {
        return loginForbidTip;
    }

    public Map<String, Object> getOtherInfo() {
        return otherInfo;
    }

    public int getChangeLoginStatus() {
        return changeLoginStatus;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }
}
