/*
 * The server's order answer, read through Gson: each field is filled from the JSON key in its
 * SerializedName, and BaseTO supplies the shared parts. Outside code can only read it, since there
 * are only getters.
 */
package com.dalsabex;

import com.dalsabex.data.BaseTO;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to an order request. int fields stay 0 when their key is absent.
 */
public class RhOrder extends BaseTO {

    /**
     * The JSON key order_id fills this field, which is read through getOrder.
     */
    @SerializedName("order_id")
    private String order;

    @SerializedName("channel_product_id")
    private String channelProductId;

    @SerializedName("channel_pay_info")
    private String channelPayInfo;

    @SerializedName("pay_forbid")
    private int payForbid;

    @SerializedName("pay_forbid_tip")
    private String payForbidTip;

    @SerializedName("pay_change_status")
    private int payChangeStatus;

    @SerializedName("pay_change_url")
    private String payChangeUrl;

    public String getOrder() {
        return order;
    }

    public String getChannelProductId() {
        return channelProductId;
    }

    public String getChannelPayInfo() {
        return channelPayInfo;
    }

    public int getPayForbid() {
        return payForbid;
    }

    public String getPayForbidTip() {
        return payForbidTip;
    }

    public int getPayChangeStatus() {
        return payChangeStatus;
    }

    public String getPayChangeUrl() {
        return payChangeUrl;
    }
}
