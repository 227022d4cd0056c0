package com.dalsabex.pay;

import android.app.Activity;

import com.dalsabex.PayParams;
import com.dalsabex.plugin.IPay;

import java.util.Map;

/**
 * IPay plugin of the mock channel: records each pay in CallRecorder and pays through SimpleSdk.
 */
public class PayPlugin implements IPay {

    private Activity activity;

    public PayPlugin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void pay(PayParams params) {
        CallRecorder.record(new CallRecorder.CallEntry("pay", params.toString()));
        SimpleSdk.getInstance().pay(activity, params);
    }

    @Override
    public Map<String, Object> getExtraRequestParams() {
        return null;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
