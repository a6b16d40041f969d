/*
 * Starts an Alipay app payment from a caller-supplied Activity and reports the outcome as a toast.
 * payV2 stores the context, builds the order string, and runs PayTask on a new thread. The result
 * map is then posted to mHandler, which runs on the main thread and uses the stored payContext for
 * its toast.
 */
package com.cylato.travel.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 支付宝支付：由调用方 new 出来，用传入的 Activity 调起支付宝并提示结果（9000 为支付成功）
 */
public class PayDemoActivity extends Activity {
    private static final int SDK_PAY_FLAG = 1;
    private Context payContext;

    /**
     * Bound to the main looper, so the toasts run on the UI thread even though the result arrives
     * from the worker thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                Map<String, String> result = (Map<String, String>) msg.obj;
                // Any resultStatus other than "9000", including a missing one, is reported as a
                // failure.
                if ("9000".equals(result.get("resultStatus"))) {
                    Toast.makeText(payContext, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(payContext, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /** 按订单号、金额、标题组装订单信息，在子线程调起支付宝 */
    public void payV2(final Context context, String outTradeNo, String totalAmount, String subject) {
        // Each call overwrites payContext, so if two payments overlap, both results toast on the
        // most recent context.
        payContext = context;
        // The three arguments are placed between quotes exactly as given, so a double quote in
        // them changes the biz_content JSON. The timestamp uses the device's default time zone.
        final String orderInfo = "method=alipay.trade.app.pay&charset=utf-8&version=1.0"
                + "&timestamp=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                + "&biz_content={\"out_trade_no\":\"" + outTradeNo + "\",\"total_amount\":\"" + totalAmount
                + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // context must be an Activity, or this cast throws on the worker thread and no
                // toast appears. PayTask.payV2 blocks until the payment flow ends, which is why it
                // runs off the main thread.
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }
}
