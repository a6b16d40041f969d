// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): makes IWXAPIs that pay nothing unless a test says so.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * By default WeChat is "not installed" and sendReq returns false. After setTestPaid(true),
 * WeChat is "installed" and sendReq(PayReq) returns true and keeps the request in lastPayReq.
 * No pay result is ever delivered back.
 */
public class WXAPIFactory {

    private static volatile boolean testPaid;

    /** For tests: the last PayReq sent while setTestPaid(true) was in force. */
    public static volatile PayReq lastPayReq;

    private WXAPIFactory() {
    }

    /** For tests: let sendReq(PayReq) succeed (true) or answer unpaid again (false). */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi();
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi();
    }

    private static class StandInApi implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public void unregisterApp() {
        }

        @Override
        public boolean isWXAppInstalled() {
            return testPaid;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (testPaid && req instanceof PayReq) {
                lastPayReq = (PayReq) req;
                return true;
            }
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Always false and the handler is never called, whereas the WeChat SDK parses the
            // intent and calls onReq or onResp.
            return false;
        }
    }
}
