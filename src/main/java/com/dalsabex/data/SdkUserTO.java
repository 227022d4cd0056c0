/*
 * Mutable user record for a channel login, with its fields mapped by Gson to channel_uid,
 * channel_token and the other snake_case keys. SimpleSdk fills it on a confirmed login and passes
 * its JSON text, produced by toString, to DalsaBex.onLoginResult.
 */
package com.dalsabex.data;

import com.google.gson.annotations.SerializedName;
import com.dalsabex.utils.Utils;

import java.util.Map;

public class SdkUserTO {
    @SerializedName("channel_uid")
    private String uid;

    @SerializedName("channel_token")
    private String token;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("nick_name")
    private String nickName;

    @SerializedName("gender")
    private String gender;

    @SerializedName("avatar")
    private String avatar;

    /**
     * Holds whatever JSON shape the extra key carries, and stays null unless setExtra is called or
     * parsing fills it.
     */
    @SerializedName("extra")
    private Map<String, Object> extra;

    public SdkUserTO() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns the JSON form through Utils.toJsonString rather than a debug string, and SimpleSdk
     * sends this exact text as the logged-in user.
     */
    @Override
    public String toString() {
        return Utils.toJsonString(this);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }
}
