/*
 * Shows one order's refund details, loaded from the server each time the page opens. onCreate
 * reads the order id from the yueid extra and the viewer role from userType, binds the views, then
 * calls getRefund. The response callback parses the order and fills every view; nothing is cached.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.bean.OrderInfo_Bean;
import com.cylato.travel.view.ImageLoaderPicture;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 退款详情：订单的退款金额、原因、进度（userType 为 "1" 时是买家在看，"0" 时是卖家）
 */
public class Locals_Refund_Activity extends Activity {
    private ImageView left_img, goods_img;
    private TextView title, username_tv, goodstitle_tv, status_tv, tkmoney_tv, tkwhy, disagree_tv;
    /**
     * yuyueid is the query parameter for the request; userType picks whose name is shown.
     */
    private String yuyueid, userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locals_refund_activity);
        yuyueid = getIntent().getStringExtra("yueid");
        userType = getIntent().getStringExtra("userType");
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        title.setText("退款详情");
        goods_img = (ImageView) findViewById(R.id.goods_img);
        username_tv = (TextView) findViewById(R.id.username_tv);
        goodstitle_tv = (TextView) findViewById(R.id.goodstitle_tv);
        status_tv = (TextView) findViewById(R.id.status_tv);
        tkmoney_tv = (TextView) findViewById(R.id.tkmoney_tv);
        tkwhy = (TextView) findViewById(R.id.tkwhy);
        disagree_tv = (TextView) findViewById(R.id.disagree_tv);
        getRefund();
    }

    //获取订单的退款信息
    private void getRefund() {
        // A GET with the order id; a transport error only toasts and leaves the views empty.
        OkHttpUtils.get()
                .url("https://api.travel.example/Home/Goods/yuyuedetails")
                .addParams("yuyueid", yuyueid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(Locals_Refund_Activity.this, "数据加载失败...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        OrderInfo_Bean bean = new Gson().fromJson(response, OrderInfo_Bean.class);
                        // Only result status 1 fills the views; any other status toasts and
                        // returns.
                        if (!bean.getResult().getStatus().toString().equals("1")) {
                            Toast.makeText(Locals_Refund_Activity.this, "数据加载失败...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        OrderInfo_Bean.ResultBean.DataBean order = bean.getResult().getData();
                        ImageLoader.getInstance().displayImage(order.getTitlepic().toString(), goods_img, new ImageLoaderPicture(Locals_Refund_Activity.this).getOptions(), new SimpleImageLoadingListener());
                        //买家看卖家，卖家看下单者
                        username_tv.setText(userType.equals("1") ? "卖家：" + order.getSeller_name() : "下单者：" + order.getNickname());
                        goodstitle_tv.setText(order.getFuwuneirong().toString());
                        // Status 5 shows refunding, 6 refund complete and 10 refund failed; any
                        // other value leaves the status text from the layout.
                        String status = order.getStatus().toString();
                        if (status.equals("5")) {
                            status_tv.setText("退款中");
                        } else if (status.equals("6")) {
                            status_tv.setText("退款完成");
                        } else if (status.equals("10")) {
                            status_tv.setText("退款失败");
                        }
                        tkmoney_tv.setText("申请退款金额：￥" + order.getRefund_money().toString());
                        tkwhy.setText("退款原因：" + order.getDescribe().toString());
                        // An empty refusal reason hides the line; otherwise it is shown with its
                        // label.
                        if (order.getDisagree_reason().toString().equals("")) {
                            disagree_tv.setVisibility(View.GONE);
                        } else {
                            disagree_tv.setVisibility(View.VISIBLE);
                            disagree_tv.setText("拒绝原因：" + order.getDisagree_reason().toString());
                        }
                    }
                });
    }
}
