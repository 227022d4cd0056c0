/*
 * Reply whose user key holds a nested AccessUserTO with an access token, a numeric uyid, a name,
 * nickname, gender and avatar. The code and message come from BaseTO.
 */
package com.dalsabex.data;

import com.google.gson.annotations.SerializedName;

public class UserResponseTO extends BaseTO {

    @SerializedName("user")
    private AccessUserTO user;

    public AccessUserTO getUser() {
        return user;
    }

    /**
     * Static nested, so Gson can build it without an outer UserResponseTO instance. It has only
     * getters, so its values come solely from parsing.
     */
    public static class AccessUserTO {
        @SerializedName("access_token")
        private String accessToken;//access token

        @SerializedName("uyid")
        private long uyid;//用户ID

        @SerializedName("user_name")
        private String userName;//用户名

        @SerializedName("nick_name")
        private String nickName;//昵称

        @SerializedName("gender")
        private String gender;

        @SerializedName("avatar")
        private String avatar;//头像

        public String getAccessToken() {
            return accessToken;
        }

        public long getUyid() {
            return uyid;
        }

        public String getUserName() {
            return userName;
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
    }
}
