// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): the payment call of the Alipay client; answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * payV2 never pays: it answers resultStatus "6001" (the payment was not completed), as when the
 * user leaves the Alipay page without paying.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Ignores its arguments and opens nothing; Alipay shows its payment page.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
