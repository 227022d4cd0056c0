package com.dalsabex.pay;

import android.app.Activity;

import com.dalsabex.PayParams;

/**
 * The mock channel's pay screen: the product and its price, with confirm and cancel.
 */
class PayConfirmDialog extends ConfirmDialog {

    public PayConfirmDialog(Activity activity, PayParams payParams) {
        super(activity, "SimpleSDK 支付");
        addText("价格: " + payParams.getPrice() * payParams.getBuyNum() + "元");
        addText("商品: " + payParams.getProductName());
    }
}
