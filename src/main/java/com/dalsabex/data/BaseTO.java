/*
 * Base Gson-mapped response envelope: a numeric status and a message read from the msg_code and
 * msg_desc keys, where success means the code equals 200.
 */
package com.dalsabex.data;

import com.google.gson.annotations.SerializedName;

public class BaseTO {

    public static final int CODE_SUCCESS = 200;

    @SerializedName("msg_code")
    private int code;
    @SerializedName("msg_desc")
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
