/*
 * Fills a WeChat SDK PayReq from prepay fields supplied by the server and sends it through the
 * given IWXAPI.
 */
package com.cylato.travel.view;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 微信支付：用服务器返回的预支付参数调起微信客户端
 */
public class PayView {

    /** 组装 PayReq 并发给微信 */
    public void WxPay(IWXAPI api, String appid, String noncestr, String packageValue, String partnerid, String prepayid, String sign, String timestamp) {
        // The app id is registered before sending. The other fields pass through unchanged and are
        // not checked here.
        api.registerApp(appid);
        PayReq req = new PayReq();
        req.appId = appid;
        req.nonceStr = noncestr;
        req.packageValue = packageValue;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.sign = sign;
        req.timeStamp = timestamp;
        api.sendReq(req);
    }
}
