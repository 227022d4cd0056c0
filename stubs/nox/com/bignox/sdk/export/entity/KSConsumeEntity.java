/* Stand-in for the Nox channel SDK's consume (payment) entity (see NoxSDKPlatform). */
package com.bignox.sdk.export.entity;

/**
 * Holds the order fields a consume carries; only the order id and coin amount can be read back.
 */
public class KSConsumeEntity {
    private String goodsTitle;
    private String goodsDesc;
    private String privateInfo;
    private String goodsOrderId;
    private long orderCoin;
    private String notifyUrl;

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setPrivateInfo(String privateInfo) {
        this.privateInfo = privateInfo;
    }

    public String getGoodsOrderId() {
        return goodsOrderId;
    }

    public void setGoodsOrderId(String goodsOrderId) {
        this.goodsOrderId = goodsOrderId;
    }

    public long getOrderCoin() {
        return orderCoin;
    }

    public void setOrderCoin(long orderCoin) {
        this.orderCoin = orderCoin;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
