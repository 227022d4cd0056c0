/*
 * Mutable login result: setters fill the token, the success flag, the profile strings and the raw
 * user-info map. Only the token has a getter; DalsaBex stores one instance and drops it on logout.
 */
package com.dalsabex;

import java.util.Map;

/**
 * The SDK login token and user, built by RhUser after the server's auth.
 */
public class RhToken {
    private boolean suc;
    private String token;
    private String username;
    private String nickName;
    private String gender;
    private String avatar;
    /**
     * Stored by reference, as passed to the setter.
     */
    private Map<String, Object> sdkUserInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSdkUserInfo(Map<String, Object> sdkUserInfo) {
        this.sdkUserInfo = sdkUserInfo;
    }
}
