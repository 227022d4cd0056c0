/*
 * Runs the payment flow: init() picks a pay plugin, and pay() checks login and starts a background
 * task that asks the server for an order. The task's result then decides whether to open a web
 * page, show a tip, report failure or hand the order to the plugin. init() must run before pay(),
 * since payPlugin is only set there and a null plugin makes the success branch do nothing. The
 * instance is a lazily created singleton, and payPlugin is state shared by pay, isSupport and the
 * task. Failures are reported through DalsaBex.onResult with code 11.
 */
package com.dalsabex.plugin;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalsabex.PayParams;
import com.dalsabex.PluginFactory;
import com.dalsabex.RhOrder;
import com.dalsabex.DalsaBex;
import com.dalsabex.RhToken;
import com.dalsabex.SDKTools;
import com.dalsabex.pay.PayPlugin;
import com.dalsabex.log.Log;
import com.dalsabex.utils.BigDecimalUtils;
import com.dalsabex.utils.EncryptUtils;
import com.dalsabex.utils.HttpUtils;
import com.dalsabex.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 支付相关业务类
 *
 */
public class RhPay {
    /**
     * Set only by init(); read by isSupport and by the order task, both before the request and
     * when handing off the order.
     */
    private IPay payPlugin;

    private static RhPay instance;

    private RhPay() {

    }

    /**
     * Created on first call and reused afterwards, so every caller shares one payPlugin.
     */
    public static RhPay getInstance() {
        if (instance == null) {
            instance = new RhPay();
        }
        return instance;
    }

    public void init() {
        // The factory's plugin is preferred; a PayPlugin built from the SDK context is the
        // fallback, so after init() payPlugin is not null.
        payPlugin = (IPay) PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE);
        if (payPlugin == null) {
            payPlugin = new PayPlugin(DalsaBex.getInstance().getContext());
        }
    }

    public boolean isSupport(String method) {
        // Before init() there is no plugin, so every method is reported unsupported.
        if (payPlugin == null) {
            return false;
        }
        return payPlugin.isSupportMethod(method);
    }

    /**
     * 支付业务
     * 业务流程
     * 1.未登录时直接回调失败
     * 2.调用服务器获取orderId,检查返回结果
     * 3.获取成功后，调用相应渠道的pay方法发起支付
     */
    public void pay(PayParams params) {
        // fetchOrder needs the token to build the request, so without a login the failure is
        // reported at once and no task starts.
        if (DalsaBex.getInstance().getToken() == null) {
            DalsaBex.getInstance().onResult(11, "用户未登录");
            return;
        }

        Log.d("DalsaBex", "****PayParams Print Begin****");
        Log.d("DalsaBex", "productId=" + params.getProductId());
        Log.d("DalsaBex", "productName=" + params.getProductName());
        Log.d("DalsaBex", "productDesc=" + params.getProductDesc());
        Log.d("DalsaBex", "price=" + params.getPrice());
        Log.d("DalsaBex", "coinNum=" + params.getCoinNum());
        Log.d("DalsaBex", "serverId=" + params.getServerId());
        Log.d("DalsaBex", "serverName=" + params.getServerName());
        Log.d("DalsaBex", "roleId=" + params.getRoleId());
        Log.d("DalsaBex", "roleName=" + params.getRoleName());
        Log.d("DalsaBex", "roleLevel=" + params.getRoleLevel());
        Log.d("DalsaBex", "vip=" + params.getVip());
        Log.d("DalsaBex", "orderID=" + params.getOrderID());
        Log.d("DalsaBex", "extension=" + params.getExtension());
        Log.d("DalsaBex", "****PayParams Print End****");
        // 根据payParams以及用户登录信息从RhServer获取orderId
        startOrderTask(params);

    }

    private void startOrderTask(PayParams params) {
        GetOrderTask task = new GetOrderTask(params);
        // The request runs as an AsyncTask, so pay() returns before the order exists and the
        // outcome is reported later from onPostExecute.
        Utils.executeTask(task, new Void[0]);
    }

    /**
     * 向服务器获取OrderId
     */
    class GetOrderTask extends AsyncTask<Void, Void, RhOrder> {
        /**
         * The same PayParams object is filled in place with channel extra info and, on success,
         * with the server's order data before it goes to the plugin.
         */
        private PayParams payParams;
        private ProgressDialog progressDialog;

        public GetOrderTask(PayParams params) {
            this.payParams = params;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is kept so handleOrderResult can hide it whatever the outcome.
            progressDialog = SDKTools.showProgressTip(DalsaBex.getInstance().getContext(), "正在启动支付，请稍后...");
        }

        @Override
        protected RhOrder doInBackground(Void... params) {
            return requestOrderInBackground(params);
        }

        @Override
        protected void onPostExecute(RhOrder order) {
            // onPostExecute runs on the main thread, which the dialogs, toast and web page opened
            // in handleOrderResult rely on.
            handleOrderResult(order);
        }

        /**
         * Runs off the main thread; channel extra params are stored on payParams here so
         * fetchOrder can send them as channel_other_info.
         */
        protected RhOrder requestOrderInBackground(Void... params) {
            Log.d("DalsaBex", "begin to get order id from rhserver...");
            if (payPlugin != null) {
                Map<String, Object> extraParams = payPlugin.getExtraRequestParams();
                payParams.setChannelExtraRequestInfo(extraParams);
            }
            return fetchOrder(payParams);
        }

        protected void handleOrderResult(RhOrder order) {
            SDKTools.hideProgressTip(progressDialog);
            // A null order covers both the missing-token case and any exception caught in
            // fetchOrder, each reported with a toast and code 11.
            if (order == null) {
                Log.e("DalsaBex", "get order from rhserver failed.");
                Toast.makeText(DalsaBex.getInstance().getContext(), "获取订单号失败", Toast.LENGTH_SHORT).show();
                DalsaBex.getInstance().onResult(11, "获取订单号失败");
            } else if (order.getPayChangeStatus() == 1 && !TextUtils.isEmpty(order.getPayChangeUrl())) {
                String url = order.getPayChangeUrl();
                Utils.toWebActivity(DalsaBex.getInstance().getContext(), "", url);

            } else if (order.getPayForbid() == 1 || order.getCode() == 506) {
                Utils.showTipsDialog(DalsaBex.getInstance().getContext(), order.getPayForbidTip(), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        DalsaBex.getInstance().onResult(11, "游戏充值已暂时关闭，详情请查看游戏内公告");
                    }
                });
            } else if (!order.isSuccess()) {
                // The server's own message is both shown and passed on with code 11 once the
                // dialog closes.
                Utils.showTipsDialog(DalsaBex.getInstance().getContext(), order.getMsg(), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        DalsaBex.getInstance().onResult(11, order.getMsg());
                    }
                });
            } else {
                // Server values replace the order id and product id, so the plugin pays with the
                // channel product id rather than the one the caller gave.
                if (payPlugin != null) {
                    payParams.setOrderID(order.getOrder());
                    payParams.setProductId(order.getChannelProductId());
                    payParams.setChannelPayInfo(order.getChannelPayInfo());
                    payPlugin.pay(payParams);
                }
            }
        }
    }

    /**
     * Returns null instead of throwing, so a missing token or any exception ends in the same
     * failure branch.
     */
    private static RhOrder fetchOrder(PayParams payParams) {
        RhOrder order = null;
        try {
            RhToken token = DalsaBex.getInstance().getToken();
            // Rechecked because the task runs after pay() returned, so the token may no longer be
            // set by then.
            if (token == null) {
                Log.e("DalsaBex", "The user not logined. the token is null");
                return null;
            }

            // Common params come first, then order fields; every value is a string, e.g. a buyNum
            // of 2 is sent as product_count "2", and amount is the price-times-count total from
            // BigDecimalUtils made into text.
            Map<String, String> params = HttpUtils.getCommonParams();
            params.put("token", token.getToken());
            params.put("cp_order_id", payParams.getCpOrderId());
            params.put("amount", "" + BigDecimalUtils.getAmount(payParams.getPrice(), payParams.getBuyNum()));
            params.put("product_id", payParams.getProductId());
            params.put("product_name", payParams.getProductName());
            params.put("product_count", payParams.getBuyNum() + "");
            params.put("product_desc", payParams.getProductDesc());
            params.put("server_id", payParams.getServerId());
            params.put("server_name", payParams.getServerName());
            params.put("role_id", payParams.getRoleId());
            params.put("role_name", payParams.getRoleName());
            params.put("notify_url", payParams.getCpNotifyUrl());
            params.put("ext", payParams.getExtension());

            // channel_other_info is sent, as JSON, only when the plugin supplied extra params.
            if (payParams.getChannelExtraRequestInfo() != null) {
                String channelInfo = Utils.toJsonString(payParams.getChannelExtraRequestInfo());
                Log.d("DalsaBex", "--pay extra =" + channelInfo);
                params.put("channel_other_info", channelInfo);
            }

            // The sign is computed over the map before the sign entry itself is added.
            String sign = signOrderParams(params);
            params.put("sign", sign);
            // The reply is parsed into an RhOrder; the order URL comes from Utils.
            order = HttpUtils.httpPost(Utils.getOrderUrl(), params, RhOrder.class);
            Log.d("DalsaBex", "The order result is " + order);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return order;
    }

    private static String signOrderParams(Map<String, String> params) {
        // Values are appended in a fixed order after the common ones; product_desc, server_name,
        // role_name and ext are sent but are not part of the signature.
        ArrayList<String> signParams = HttpUtils.getCommonSignParams(params);
        signParams.add(params.get("token"));
        signParams.add(params.get("cp_order_id"));
        signParams.add(params.get("amount"));
        signParams.add(params.get("product_id"));
        signParams.add(params.get("product_name"));
        signParams.add(params.get("product_count"));
        signParams.add(params.get("server_id"));
        signParams.add(params.get("role_id"));
        signParams.add(params.get("notify_url"));
        // Added even when the key is absent from the map, in which case the list holds null at
        // this position.
        signParams.add(params.get("channel_other_info"));

        // The collected values are passed as an array together with the SDK context.
        String sign = EncryptUtils.signParamSafe(DalsaBex.getInstance().getContext(),
                signParams.toArray(new String[signParams.size()]));
        Log.d("DalsaBex", "The getOrderID sign is " + sign);
        return sign;
    }

}
