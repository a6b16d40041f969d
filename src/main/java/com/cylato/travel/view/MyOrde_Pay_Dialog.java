/*
 * A dialog anchored to the bottom edge and as wide as the screen shows one item's name and price
 * and lets the user pay for it by Alipay or WeChat. Tapping a row posts an order of type "1" with
 * the method code, the seller, the item ID, yuyueid and the user ID from the "userInfo"
 * preferences. On success the order number goes either to a WeChat prepay request, whose fields
 * reach PayView.WxPay, or to PayDemoActivity.payV2 with the item name as subject. No progress
 * dialog is used: feedback comes only from toasts, and malformed responses are only logged.
 * setClicklistener must be called before a row is tapped, since doConfirm is invoked without a
 * null check.
 */
package com.cylato.travel.view;

import android.app.Dialog;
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
import android.widget.TextView;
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

public class MyOrde_Pay_Dialog  extends Dialog {

    private Context context;
    private String cacelButtonText;

    private ClickListenerInterface clickListenerInterface;

    /**
     * These are the method codes for the payfs parameter; the response handler treats "1" as
     * WeChat and every other code as Alipay.
     */
    private String zfb = "2";
    private String weixin = "1";

    private String cencel;
    private String money;
    private SharedPreferences SP;
    public String UserID;
     public String goodsname;
     public String seller;
     public String goodsid;
    private String yuyueid;
    private IWXAPI api;
    private PhoneIP phoneIP;
    /**
     * Looked up once in the constructor; it is empty when no non-loopback IPv4 address is found.
     */
    private String IPPhone;

    public interface ClickListenerInterface {

        public void doConfirm();

        public void doCancel();
    }

    /**
     * money is shown in the price field and sent to both endpoints as the same string.
     */
    public MyOrde_Pay_Dialog(Context context, String money, String goodsname, IWXAPI api, String goodsid, String seller, String yuyueid) {
        super(context);
        this.context = context;
        this.money = money;
        this.goodsname =goodsname;
        this.goodsid = goodsid;
        this.seller = seller;
        this.yuyueid =yuyueid;
        this.api = api;
        SP = context.getSharedPreferences("userInfo", Context.MODE_APPEND);
        UserID = SP.getString("UserID", "");
        phoneIP = new PhoneIP();
        IPPhone = phoneIP.getPsdnIp();
    }

    /**
     * The views are inflated here, on the dialog's first show.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.orde_top_up_pay, null);
        setContentView(view);
        LinearLayout zhifubao_ll = (LinearLayout) view.findViewById(R.id.zhifubao_ll);
        LinearLayout weixin_ll = (LinearLayout) view.findViewById(R.id.weixin_ll);
        TextView goods_name = (TextView) view.findViewById(R.id.goods_name);
        goods_name.setText(goodsname);
        TextView goods_price = (TextView) view.findViewById(R.id.goods_price);
        // The price text is the raw money string, with no currency sign or formatting added.
        goods_price.setText(money);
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
     * This must be set before a row is tapped, or the click handler throws NullPointerException at
     * doConfirm.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }


    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.zhifubao_ll:
                    // The request is only queued here, so doConfirm runs before any response
                    // arrives.
                    SubOrd(zfb);
                    clickListenerInterface.doConfirm();
                    break;

                case R.id.weixin_ll:
                    SubOrd(weixin);
                    clickListenerInterface.doConfirm();
                    break;
            }
        }
    }


    /**
     * Posts the order with type "1". yuyueid, seller and goodsid are passed along unchanged, and
     * the handler branches on the method code passed in.
     */
    private void SubOrd(final String zfb_wx_type) {
        OkHttpUtils.post()
                .url("https://www.travel-app.example/Home/order/order")
                .addParams("mid", UserID)
                .addParams("money", money)
                .addParams("seller", seller)
                .addParams("goodsid", goodsid)
                .addParams("payfs", zfb_wx_type)
                .addParams("yuyueid", yuyueid)
                .addParams("type", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An error only shows a toast; the order is not retried.
                        Toast.makeText(context, "订单提交失败...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                            if (jsonObject1.getString("status").toString().equals("1")) {
                                if (zfb_wx_type.equals("1")) {
                                    JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                                    String orederinfo = jsonObject2.getString("onum").toString();
                                    WxOrde(orederinfo);
                                    // The toast appears as soon as the prepay request is queued,
                                    // before its response arrives.
                                    Toast.makeText(context, "正在调用微信客户端，请稍等..", Toast.LENGTH_SHORT).show();
                                } else {
                                    JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                                    String orederinfo = jsonObject2.getString("onum").toString();
                                    // The "app" value is read and discarded. A response without it
                                    // still throws JSONException, which skips payV2 and leaves
                                    // only a logged stack trace.
                                    jsonObject2.getString("app").toString();
                                    PayDemoActivity payDemoActivity = new PayDemoActivity();
                                    payDemoActivity.payV2(context, orederinfo, money, goodsname);
                                    Toast.makeText(context, "正在调用支付宝客户端，请稍等...", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A status other than "1" shows a toast; a malformed response is
                                // only logged by the catch below.
                                Toast.makeText(context, "订单生成失败...", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }//订单结束


    /**
     * Requests WeChat prepay fields for the returned order number, using the item name as body,
     * the same amount and the device IP.
     */
    private void WxOrde(String orederinfo) {
        OkHttpUtils.post()
                .url("https://www.travel-app.example/index.php/Home/Order/weixin")
                .addParams("body", goodsname)
                .addParams("out_trade_no", orederinfo)
                .addParams("total_fee", money)
                .addParams("spbill_create_ip", IPPhone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Every request error shows the same timeout text, whatever its cause.
                        Toast.makeText(context, "请求超时...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                            // A status other than "1" falls through silently, and no message is
                            // shown.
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
                                PayView payView = new PayView();
                                payView.WxPay(api, appid, noncestr, package_s, partnerid, prepayid, sign, currentTime);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }



}
