/*
 * Payment plugin contract: starts a payment and supplies extra fields for the server order
 * request.
 */
package com.dalsabex.plugin;

import com.dalsabex.PayParams;

import java.util.Map;

/**
 * {@hide}
 */
public interface IPay extends IPlugin {
    int PLUGIN_TYPE = PLUGIN_TYPE_PAY;

    void pay(PayParams params);

    Map<String, Object> getExtraRequestParams();
}
