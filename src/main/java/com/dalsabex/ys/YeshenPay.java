/*
 * Adapts the payment plugin interface to YeshenSDK: each instance keeps an Activity (the
 * framework's context for the no-argument factory) and passes it, with the order parameters, to
 * the shared singleton's pay.
 */
package com.dalsabex.ys;

import android.app.Activity;

import com.dalsabex.PayParams;
import com.dalsabex.DalsaBex;
import com.dalsabex.plugin.IPay;

import java.util.Map;

public class YeshenPay implements IPay {
    private Activity context;

    public static YeshenPay newInstance() {
        return new YeshenPay(DalsaBex.getInstance().getContext());
    }

    public static YeshenPay newInstance(Activity activity) {
        return new YeshenPay(activity);
    }

    public YeshenPay(Activity activity) {
        context = activity;
    }

    @Override
    public void pay(PayParams data) {
        YeshenSDK.getInstance().pay(context, data);
    }

    @Override
    public Map<String, Object> getExtraRequestParams() {
        // Returns null, so no extra request parameters are supplied for payment.
        return null;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
