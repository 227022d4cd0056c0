/* Stand-in for the Nox channel SDK's user entity (see NoxSDKPlatform). */
package com.bignox.sdk.export.entity;

/**
 * Read-only login result; nickname returns the user name, gender always "0".
 */
public class KSUserEntity {
    private String uid;
    private String accessToken;
    private String userName;

    public KSUserEntity(String uid, String accessToken, String userName) {
        this.uid = uid;
        this.accessToken = accessToken;
        this.userName = userName;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return userName;
    }

    public String getGender() {
        return "0";
    }
}
