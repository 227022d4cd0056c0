/*
 * Server reply after a login is verified. It carries the platform uid as a long, the user name,
 * the token, profile fields, a register-forbid flag and tip, the channel's own user info as a raw
 * map, and a nested RhToken under user_data.
 */
package com.dalsabex.data;

import com.google.gson.annotations.SerializedName;
import com.dalsabex.RhToken;

import java.util.Map;

public class UserInfoTO extends BaseTO {

    /**
     * Declared as a long, so JSON numbers beyond the int range map without truncation.
     */
    @SerializedName("rh_uid")
    private long rhUid;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("token")
    private String token;

    @SerializedName("nick_name")
    private String nickName;

    @SerializedName("gender")
    private String gender;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("regist_forbid")
    private int registForbid;

    @SerializedName("regist_forbid_tip")
    private String registForbidTip;

    @SerializedName("user_data")
    private RhToken userData;

    @SerializedName("channel_user_info")
    private Map<String, Object> channelUserInfo;

    public long getRhUid() {
        return rhUid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    public String getGender() {
        return gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getRegistForbid() {
        return registForbid;
    }

    public String getRegistForbidTip() {
        return registForbidTip;
    }

    public RhToken getUserData() {
        return userData;
    }

    /**
     * The only setter, so callers can replace the nested RhToken after parsing while every other
     * field keeps what Gson read.
     */
    public void setUserData(RhToken userData) {
        this.userData = userData;
    }

    public Map<String, Object> getChannelUserInfo() {
        return channelUserInfo;
    }
}
