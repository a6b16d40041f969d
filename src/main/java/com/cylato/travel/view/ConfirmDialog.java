/*
 * A dialog anchored to the bottom edge and as wide as the screen lets the user pay a fixed
 * recharge amount by Alipay or WeChat. Tapping a row posts an order of type "2" with the chosen
 * method code and the user ID from the "userInfo" preferences. On success the returned order
 * number goes either to PayDemoActivity.payV2 for Alipay, or to a second request for WeChat prepay
 * fields, which are handed to PayView.WxPay. The caller's ProgressDialog is shown only on the
 * WeChat path and is closed on each failure handled in the callbacks and once the prepay fields
 * arrive. setClicklistener must be called before a row is tapped, because doConfirm is invoked
 * without a null check.
 */
package com.cylato.travel.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.alipay.PayDemoActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmDialog extends Dialog {

    private Context context;
    private String cacelButtonText;

    private ClickListenerInterface clickListenerInterface;

    /**
     * These are the payment-method codes sent as the payfs parameter and compared in the order
     * response handler: "2" for Alipay and "1" for WeChat.
     */
    private String zfb = "2";
    private String weixin = "1";

    private String cencel;
    private String money;
    private SharedPreferences SP;
    public String UserID;
    private IWXAPI api;
    private ProgressDialog progressDialog;
    private PhoneIP phoneIP;
    /**
     * The device's IPv4 address is looked up once at construction and sent as spbill_create_ip; it
     * is empty when none is found.
     */
    private final String IPPhone;

    public interface ClickListenerInterface {

        public void doConfirm();

        public void doCancel();
    }

    /**
     * The money string is sent to both endpoints exactly as given, with no parsing or formatting.
     */
    public ConfirmDialog(Context context, String money, IWXAPI api, ProgressDialog progressDialog) {
        super(context);
        this.context = context;
        this.money = money;
        this.api = api;
        this.progressDialog = progressDialog;
        SP = context.getSharedPreferences("userInfo", Context.MODE_APPEND);
        // An empty ID is used when none was saved, and the order is still posted with it.
        UserID = SP.getString("UserID", "");
        phoneIP = new PhoneIP();
        IPPhone = phoneIP.getPsdnIp();
    }

    /**
     * The layout is built here, so the row views exist only once the dialog is first shown.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.top_up_pay, null);
        setContentView(view);
        LinearLayout zhifubao_ll = (LinearLayout) view.findViewById(R.id.zhifubao_ll);
        LinearLayout weixin_ll = (LinearLayout) view.findViewById(R.id.weixin_ll);
        // Both rows share one listener class, which dispatches on the view id.
        zhifubao_ll.setOnClickListener(new clickListener());
        weixin_ll.setOnClickListener(new clickListener());

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        //这里设置了dialog的width为手机屏幕的宽度
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = d.widthPixels;
        dialogWindow.setAttributes(lp);
    }

    /**
     * This must be set before a row is tapped, because both click branches call doConfirm and
     * would throw NullPointerException otherwise.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }


    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.zhifubao_ll:
                    // SubOrd only queues the request, so doConfirm runs before the server answers;
                    // no progress dialog is shown on the Alipay path.
                    SubOrd(zfb);
                    clickListenerInterface.doConfirm();
                    break;

                case R.id.weixin_ll:
                  SubOrd(weixin);
                  // The progress dialog stays up after this one closes. It is dismissed by an order
                  // error, rejection or malformed response, or when the WeChat-order request ends.
                  progressDialog.show();
                progressDialog.setMessage("正在跳转，请稍后...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                clickListenerInterface.doConfirm();
                break;
            }
        }
    }

    ;


    /**
     * Posts the order with type "2". The response handler branches on the method code passed in
     * here, not on anything the server returns.
     */
    private void SubOrd(final String zfb_wx_type) {
        OkHttpUtils.post()
                .url("https://www.travel-app.example/Home/order/order")
                .addParams("mid", UserID)
                .addParams("money", money)
                .addParams("payfs", zfb_wx_type)
                .addParams("type", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is dismissed on every error, including on the Alipay path,
                        // where it was never shown.
                        progressDialog.dismiss();
                        Toast.makeText(context, "订单提交失败...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                            // A response missing "result", "status" or "data" throws
                            // JSONException, which closes the progress dialog with a message.
                            if (jsonObject1.getString("status").toString().equals("1")) {
                                // Alipay path: the order number "onum" from result.data is handed
                                // to payV2 with the amount and a fixed subject. The progress
                                // dialog is not touched here, since this path never showed it.
                                if (zfb_wx_type.equals("2")) {
                                    JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                                    String orederinfo = jsonObject2.getString("onum").toString();
                                    PayDemoActivity payDemoActivity = new PayDemoActivity();
                                    payDemoActivity.payV2(context, orederinfo, money, "问答充值");
                                }else{
                                    // WeChat path: the progress dialog stays up, and WxOrde takes
                                    // over dismissing it.
                                    JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                                    String orederinfo = jsonObject2.getString("onum").toString();
                                    WxOrde(orederinfo,progressDialog);
                                }
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(context, "订单生成失败...", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(context, "订单生成失败...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }//订单结束


    /**
     * Requests WeChat prepay fields for the order number returned by SubOrd, using a fixed body
     * text, the same amount and the device IP.
     */
    private void WxOrde(String orederinfo,final ProgressDialog progressDialog) {
        OkHttpUtils.post()
                .url("https://www.travel-app.example/index.php/Home/Order/weixin")
                .addParams("body", "金币充值")
                .addParams("out_trade_no", orederinfo)
                .addParams("total_fee", money)
                .addParams("spbill_create_ip", IPPhone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An error only closes the progress dialog; no message is shown.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                            // A status other than "1" closes the progress dialog and shows a message.
                            if (jsonObject1.getString("status").toString().equals("1")) {
                                // This is the time in milliseconds since the epoch as a decimal
                                // string, passed to WxPay as its last argument.
                                String currentTime = String.valueOf(new Date().getTime());
                                JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                                String appid = jsonObject2.getString("appid").toString();
                                String noncestr = jsonObject2.getString("noncestr").toString();
                                String package_s = jsonObject2.getString("package").toString();
                                String partnerid = jsonObject2.getString("partnerid").toString();
                                String prepayid = jsonObject2.getString("prepayid").toString();
                                String sign = jsonObject2.getString("sign").toString();
                                // The progress dialog is closed before the six prepay fields are
                                // handed to WxPay.
                                progressDialog.dismiss();
                                PayView payView = new PayView();
                                payView.WxPay(api, appid, noncestr, package_s, partnerid, prepayid, sign, currentTime);
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(context, "微信下单失败...", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(context, "微信下单失败...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
