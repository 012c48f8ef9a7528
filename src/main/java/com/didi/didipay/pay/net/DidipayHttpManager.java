/*
 * Sends the payment RPCs (best-discount query, unified pay, order query, coupon list) and posts
 * each outcome to EventBus2 under a fixed or caller-given tag instead of returning it. init should
 * run first to store the context, the DDPSDKPayParams and the RPC service. That state lives in one
 * shared instance plus static fields, so a second init replaces it for every caller. Each request
 * fills common signature fields from the stored parameters and is tracked with Raven; if init was
 * skipped, checkInitService builds the service from DidipayContextHolder. Replies go through
 * newPayInfoCallback or newResultCallback, which parse the JSON and choose onSuccess, onFail or
 * onError.
 */
package com.didi.didipay.pay.net;

import android.content.Context;
import android.text.TextUtils;

import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayContextHolder;
import com.didi.didipay.pay.DidipayUtmInfo;
import com.didi.didipay.pay.event.EventBus2;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.net.callback.DidipayRpcCallback;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayCouponInfoResponse;
import com.didi.didipay.pay.net.response.DidipayPayInfoResponse;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.util.JsonUtils;
import com.didi.didipay.pay.util.PayStore;
import com.didi.didipay.pay.util.PayUrlUtils;
import com.didi.didipay.pay.util.RavenTracker;
import com.didi.raven.RavenSdk;
import com.didi.raven.model.RavenRequestTrack;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 对外的接口统一接口
 */
public class DidipayHttpManager {

    /**
     * Created when the class loads, so getInstance always returns this one object.
     */
    private static DidipayHttpManager instance = new DidipayHttpManager();
    /**
     * Read by both callback factories to load the network-error text; set by init or by
     * checkInitService.
     */
    private Context context;

    private final static Gson gson = new Gson();

    //支付参数中传入的token
    private String token;

    /**
     * Static, so they are shared and last until the next init; a null api is the signal that makes
     * checkInitService rebuild them.
     */
    private static DidipayDiscountRpc api;
    private static RpcServiceFactory rpcService;
    /**
     * Source of the common fields; while it is null, fillCommonParams adds nothing and getPayInfo
     * and getCouponInfo leave out ticket.
     */
    private static DDPSDKPayParams payParams;

    public static synchronized DidipayHttpManager getInstance() {
        return instance;
    }

    //初始化参数
    public void init(Context context, DDPSDKPayParams params) {
        this.context = context;
        rpcService = new RpcServiceFactory(context);
        payParams = params;
        // An empty payParams.token keeps whatever token was stored before.
        if (!TextUtils.isEmpty(payParams.token)) {
            token = payParams.token;
        }
        // isOnline chooses between the absolute server address and a relative path as the RPC
        // base.
        if (payParams.isOnline) {
            api = rpcService.newRpcService(DidipayDiscountRpc.class,
                    "https://payment.example/ddpay-api/orders");
        } else {
            api = rpcService.newRpcService(DidipayDiscountRpc.class,
                    "/ddpay-api/orders");
        }

        // The whole parameter object is converted to a map by JsonUtils and reported as an init
        // event.
        RavenTracker.trackEvent2("DidipayHttpManager_init",
                JsonUtils.toMap(params));
    }

    public String getToken() {
        // Never returns null; a missing token becomes "", which DidipayHeadersInterception treats
        // as absent before it moves on to the verify manager.
        return token == null ? "" : token;
    }

    /**
     * 查询支付信息
     */
    public void getPayInfo(String selectedDiscountId, String payToken) {
        HashMap<String, Object> params = new HashMap<>();
        if (payParams != null) {
            // The ticket uses the stored token field, not payParams.token. String concatenation
            // turns a null token into the text "null".
            params.put("ticket", "" + token);
        }
        // selected_detail is always sent, as an empty string when no discount is chosen.
        if (!TextUtils.isEmpty(selectedDiscountId)) {
            params.put("selected_detail", selectedDiscountId);
        } else {
            params.put("selected_detail", "");
        }
        if (!TextUtils.isEmpty(payToken)) {
            params.put("pay_token", payToken);
        }
        fillCommonParams(params);

        // url goes only to Raven tracking and to the callbacks' error reports; the api call itself
        // does not receive it.
        String url = PayUrlUtils.buildUrl("https://payment.example/ddpay-api/orders",
                "user/query_optimal_discount");
        RavenRequestTrack requestTrack = new RavenRequestTrack(url, params);

        // Must run before api is used, because it rebuilds api when init was skipped. params is
        // already filled by then, so parameters created by a fallback here only affect later
        // requests.
        checkInitService("getPayInfo", params);
        api.queryOptimalDiscount(params,
                newPayInfoCallback(url, params, new DidipayRpcCallback() {
                    @Override
                    public void onSuccess(DidipayBaseResponse response) {
                        DidipayPayInfoResponse infoResponse = (DidipayPayInfoResponse) response;
                        // Only successful replies are recorded through requestTrack; server
                        // failures and network errors are reported inside the callback factory.
                        requestTrack.track("YOUR_RAVEN_APP_ID", "", response);
                        EventBus2.getInstance().post("didipay_event_tag_getpayinfo", infoResponse);
                    }

                    @Override
                    public void onError(DidipayBaseResponse response) {
                        // All three outcomes post to the same tag, so subscribers tell them apart
                        // by content; a network error, for example, carries error_code -1.
                        EventBus2.getInstance().post("didipay_event_tag_getpayinfo", (DidipayPayInfoResponse) response);
                    }

                    @Override
                    public void onFail(DidipayBaseResponse response) {
                        EventBus2.getInstance().post("didipay_event_tag_getpayinfo", (DidipayPayInfoResponse) response);
                    }
                }, DidipayPayInfoResponse.class));
    }


    /**
     * 调用prepay接口
     */
    public void unifiedPay(String payToken, String ppDetail, String sessionId) {
        HashMap<String, Object> params = new HashMap<>();
        // Only non-empty arguments are sent, and unlike the two discount queries no ticket is
        // added.
        if (!TextUtils.isEmpty(payToken)) {
            params.put("pay_token", payToken);
        }
        if (!TextUtils.isEmpty(ppDetail)) {
            params.put("pay_type_detail", ppDetail);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("face_session_id", sessionId);
        }
        fillCommonParams(params);
        // Extras are added after the common fields and add agreement keys only when the stored
        // order id is "2".
        fillPayExtras(params);

        String url = PayUrlUtils.buildUrl("https://payment.example/ddpay-api/orders",
                "user/unifiedpay");
        RavenRequestTrack requestTrack = new RavenRequestTrack(url, params);

        checkInitService("prepay", params);
        // A server reply is parsed as DidipayResultInfoResponse, but a network error arrives as
        // the DidipayPayInfoResponse built by newPayInfoCallback, so didipay_event_prepay
        // subscribers can receive either type.
        api.unifiedPay(params,
                newPayInfoCallback(url, params, new DidipayRpcCallback<DidipayBaseResponse>() {
                    @Override
                    public void onSuccess(DidipayBaseResponse response) {
                        EventBus2.getInstance().post("didipay_event_prepay", response);
                        requestTrack.track("YOUR_RAVEN_APP_ID", "", response);
                    }

                    @Override
                    public void onError(DidipayBaseResponse response) {
                        EventBus2.getInstance().post("didipay_event_prepay", response);
                    }

                    @Override
                    public void onFail(DidipayBaseResponse response) {
                        EventBus2.getInstance().post("didipay_event_prepay", response);
                    }
                }, DidipayResultInfoResponse.class));
    }

    /**
     * 查询支付结果
     */
    public void queryOrder() {
        HashMap<String, Object> params = new HashMap<>();
        if (payParams != null) {
            // When payParams is set, fillCommonParams writes out_trade_no again with the same
            // value.
            params.put("out_trade_no", "" + payParams.out_trade_no);
        }
        fillCommonParams(params);

        String url = PayUrlUtils.buildUrl("https://payment.example/ddpay-api/orders",
                "user/query");
        RavenRequestTrack requestTrack = new RavenRequestTrack(url, params);

        checkInitService("query", params);
        // Uses newResultCallback, so every outcome, network errors included, is a
        // DidipayResultInfoResponse and the casts below hold.
        api.queryDiscount(params,
                newResultCallback(url, params, new DidipayRpcCallback() {
                    @Override
                    public void onSuccess(DidipayBaseResponse response) {
                        EventBus2.getInstance().post("didipay_event_query", (DidipayResultInfoResponse) response);
                        requestTrack.track("YOUR_RAVEN_APP_ID", "", response);
                    }

                    @Override
                    public void onError(DidipayBaseResponse response) {
                        EventBus2.getInstance().post("didipay_event_query", (DidipayResultInfoResponse) response);
                    }

                    @Override
                    public void onFail(DidipayBaseResponse response) {
                        EventBus2.getInstance().post("didipay_event_query", (DidipayResultInfoResponse) response);
                    }
                }, DidipayResultInfoResponse.class));
    }


    /**
     * 查询优惠券
     * @param tag 广播主题
     * @param selectedDiscountId 选中的优惠券id
     */
    public void getCouponInfo(final String tag, String selectedDiscountId, int pageNum) {
        HashMap<String, Object> params = new HashMap<>();
        if (payParams != null) {
            params.put("ticket", "" + token);
        }
        if (!TextUtils.isEmpty(selectedDiscountId)) {
            params.put("selected_detail", selectedDiscountId);
        } else {
            params.put("selected_detail", "");
        }
        fillCommonParams(params);
        // page_num is stored as an Integer, while the common fields are strings.
        params.put("page_num", pageNum);

        String url = PayUrlUtils.buildUrl("https://payment.example/ddpay-api/orders",
                "user/query_all_discounts");
        RavenRequestTrack requestTrack = new RavenRequestTrack(url, params);

        checkInitService("getCouponInfo", params);
        // Results post on the caller's tag, a network error as a DidipayCouponInfoResponse too.
        api.queryAllDiscounts(params,
                newPayInfoCallback(url, params,
                        new DidipayRpcCallback<DidipayBaseResponse>() {
                            @Override
                            public void onSuccess(DidipayBaseResponse response) {
                                EventBus2.getInstance().post(tag, response);
                                requestTrack.track("YOUR_RAVEN_APP_ID", "", response);
                            }

                            @Override
                            public void onError(DidipayBaseResponse response) {
                                EventBus2.getInstance().post(tag, response);
                            }

                            @Override
                            public void onFail(DidipayBaseResponse response) {
                                EventBus2.getInstance().post(tag, response);
                            }
                        }, DidipayCouponInfoResponse.class));
    }

    /**
     * 获取utm参数
     */
    public Map<String, String> getUtmParams() {
        Map<String, String> utmParams = new HashMap<>();

        // Returns an empty map rather than null when there are no parameters or no UTM info.
        // Calling getUtmInfo may also cache info built from the deprecated fields.
        if (payParams == null || payParams.getUtmInfo() == null) {
            return utmParams;
        }

        DidipayUtmInfo utmInfo = payParams.getUtmInfo();
        // Maps app, scene, channel and channelId back to the same utm keys that AbsParams reads
        // from extInfo.
        utmParams.put("utmSource", utmInfo.getApp());
        utmParams.put("utmMedium", utmInfo.getScene());
        utmParams.put("utmCampaign", utmInfo.getChannel());
        utmParams.put("channelId", utmInfo.getChannelId());

        return utmParams;
    }

    /**
     * 设置共通参数
     */
    private void fillCommonParams(HashMap<String, Object> params) {
        // Without parameters no signature fields are sent at all.
        if (payParams == null) {
            return;
        }
        // Concatenation stores a missing field as the text "null" rather than leaving it out; a
        // null device_no, for example, is sent as "null".
        params.put("merchant_id", "" + payParams.merchant_id);
        params.put("prepay_id", "" + payParams.prepay_id);
        params.put("out_trade_no", "" + payParams.out_trade_no);
        params.put("noncestr", "" + payParams.noncestr);
        params.put("timestamp", "" + payParams.timestamp);
        params.put("device_no", "" + payParams.device_no);
        params.put("sign", "" + payParams.sign);
        params.put("sign_type", "" + payParams.sign_type);
    }

    /**
     * 填充支付时的额外参数
     */
    private void fillPayExtras(HashMap<String, Object> params) {
        String businessId = PayStore.getInstance().getOrderId();
        // A null discount info gives an empty discountId and isPay false, so only
        // need_open_agreement can be added.
        String discountId = PayStore.getInstance().getDiscountInfo() == null ? "" : PayStore.getInstance().getDiscountInfo().activity_id;
        boolean isPay = PayStore.getInstance().getDiscountInfo() != null && PayStore.getInstance().getDiscountInfo().showDiscount();

        // For business id "2" with showDiscount true and activity_id "a1", this adds
        // need_open_agreement "1" and open_agreement_activity_id "a1". Any other id adds nothing.
        if ("2".equals(businessId)) {
            //需要开通代扣
            params.put("need_open_agreement", "1");

            // 如果是展示默认优惠信息，可以开通代扣条件下，填充discountId
            if (isPay && !TextUtils.isEmpty(discountId)) {
                params.put("open_agreement_activity_id", discountId);
            }
        }
    }


    /**
     * 为请求设置回调
     * @param apiParams 接口通用参数
     */
    protected RpcService.Callback<JSONObject> newPayInfoCallback(final String url,
                                                 final Map<String, Object> apiParams,
                                                 final DidipayRpcCallback successCallback,
                                                 final Class responseType) {
        // Parses server replies into responseType and routes them by isSuccess to onSuccess or
        // onFail. Network failures become onError with code -1 and a DidipayPayInfoResponse (a
        // DidipayCouponInfoResponse for coupon queries).
        return new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Gson gson = new Gson();
                // The cast requires responseType to be a DidipayBaseResponse subclass.
                DidipayBaseResponse response = (DidipayBaseResponse) gson.fromJson(result.toString(),
                        responseType);
                // With a null callback the reply is parsed and then dropped, and a server failure
                // is not tracked either.
                if (successCallback != null) {
                    if (response.isSuccess()) {
                        successCallback.onSuccess(response);
                    } else {
                        successCallback.onFail(response);
                        // Server-side failures are tracked after the callback runs, using the
                        // reply's error_code.
                        RavenTracker.trackRequestError(url,
                                apiParams, response.error_code, response);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Network failures are reported to Raven even when the callback is null, with the
                // url, the parameters as JSON and the type networkError.
                Map<String, Object> errorParam = new HashMap<>();
                errorParam.put("r_url", url);
                errorParam.put("r_params", gson.toJson(apiParams));
                errorParam.put("r_type", "networkError");
                RavenSdk.getInstance().trackError("YOUR_RAVEN_APP_ID",
                        url, e, errorParam);

                if (successCallback != null) {
                    DidipayBaseResponse response = responseType == DidipayCouponInfoResponse.class
                            ? new DidipayCouponInfoResponse() : new DidipayPayInfoResponse();
                    response.error_code = -1;
                    // Needs the context that init or checkInitService set.
                    response.error_msg = context.getResources().getString(R.string.didipay_net_error);
                    successCallback.onError(response);
                }
            }
        };
    }

    /**
     * Parses and routes replies the same way as newPayInfoCallback, except that a network failure
     * always produces a DidipayResultInfoResponse with error_code -1, whatever responseType is.
     */
    protected RpcService.Callback<JSONObject> newResultCallback(final String url,
                                                final Map<String, Object> apiParams,
                                                final DidipayRpcCallback successCallback,
                                                final Class responseType) {
        return new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Gson gson = new Gson();
                DidipayBaseResponse response = (DidipayBaseResponse) gson.fromJson(result.toString(),
                        responseType);
                if (successCallback != null) {
                    if (response.isSuccess()) {
                        successCallback.onSuccess(response);
                    } else {
                        successCallback.onFail(response);
                        RavenTracker.trackRequestError(url,
                                apiParams, response.error_code, response);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                Map<String, Object> errorParam = new HashMap<>();
                errorParam.put("r_url", url);
                errorParam.put("r_params", gson.toJson(apiParams));
                errorParam.put("r_type", "networkError");
                RavenSdk.getInstance().trackError("YOUR_RAVEN_APP_ID",
                        url, e, errorParam);

                if (successCallback != null) {
                    // The network-error text comes from the stored context, so that context must
                    // have been set by init or checkInitService.
                    DidipayResultInfoResponse response = new DidipayResultInfoResponse();
                    response.error_code = -1;
                    response.error_msg = context.getResources().getString(R.string.didipay_net_error);
                    successCallback.onError(response);
                }
            }
        };
    }


    /**
     * RPC Service 未经init初始化时，在此兜底初始化并上报
     */
    private void checkInitService(String methodName, Object apiParams) {
        // Returns at once once api exists, so the fallback and its report happen only while api is
        // null.
        if (api != null) {
            return;
        }

        // Falls back to the holder's context and token. payParams is replaced by a new
        // DDPSDKPayParams holding only the token, so later requests send every other common field
        // as the text "null" and always use the absolute address.
        Context context = DidipayContextHolder.getContext();
        String token = DidipayContextHolder.getToken();
        // Without a held context nothing is built and api stays null.
        if (context != null) {
            payParams = new DDPSDKPayParams();
            payParams.token = token;
            this.token = token;
            this.context = context;
            rpcService = new RpcServiceFactory(context);
            api = rpcService.newRpcService(DidipayDiscountRpc.class,
                    "https://payment.example/ddpay-api/orders");
            RavenTracker.trackEvent2("DidiPayHttpManager_init_from_checkInitService",
                    JsonUtils.toMap(apiParams));
        }

        // Reached whenever api was null on entry, whether or not the fallback worked, so each such
        // call is reported as rpcServiceInitError along with the method name.
        Map<String, Object> errorParam = new HashMap<>();
        errorParam.put("r_params", gson.toJson(apiParams));
        errorParam.put("r_method_name", methodName);
        // token here is the local value from DidipayContextHolder, not the field.
        errorParam.put("r_token", token);
        errorParam.put("r_type", "rpcServiceInitError");
        RavenSdk.getInstance().trackError("YOUR_RAVEN_APP_ID",
                "DidiPayHttpManager_null_rpc_service", errorParam);
    }
}
