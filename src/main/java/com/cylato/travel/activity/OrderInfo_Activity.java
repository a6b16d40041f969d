/*
 * Shows the details of one order, fetched by the order id passed in the launching intent, and
 * drives a single action button whose meaning depends on the order's status code and on whether
 * userType is "0" or "1". onCreate reads the extras, then initView binds the views and starts
 * getOrderInfo. Its success handler stores orderInfoBean, orderType and onum, which Judge reads
 * later when the button is tapped. The same handler fills friendBeen with both parties of the
 * order, so getUserInfo can answer RongIM lookups for the chat opened from talk_ll. Judge either
 * confirms or cancels the order through OrderGetPostServer, or opens Refund_Activity with request
 * code 11, whose result onActivityResult uses to close this screen.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.bean.FriendBean;
import com.cylato.travel.bean.OrderInfo_Bean;
import com.cylato.travel.server.Httpserver.OnLoginListener;
import com.cylato.travel.server.Httpserver.OrderGetPostServer;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back image and the action button, and initView registers
 * it as RongIM's user info provider.
 */
public class OrderInfo_Activity extends Activity implements View.OnClickListener, RongIM.UserInfoProvider {
    private LinearLayout talk_ll;
    //返回按键
    private ImageView left_img;
    //title
    private TextView title;

    private ImageView goods_img, user_img;
    private TextView goodstitle_tv, goodsnum_tv, username_tv, date_tv, name_tv, phone_tv, price_tv, time_tv, confirmprice_tv;
    private TextView goods_note_ed;
    //确认订单、取消订单或申请退款
    private Button cencel_but;
    /**
     * One progress dialog shared by all requests; the confirm and cancel flows show it, and every
     * error and response callback dismisses it.
     */
    private ProgressDialog dialog = null;
    /**
     * SP and UserID are read once in initView; UserID is only used as the user parameter of cancel
     * requests.
     */
    private SharedPreferences SP;
    private String UserID;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * yuyueid comes from the "yueid" extra and is the only query parameter of the detail request.
     * userType is compared against "0" and "1" throughout. goodsImg is kept from the response so
     * Judge can pass it to Refund_Activity.
     */
    private String yuyueid, userType, goodsImg;
    /**
     * orderInfoBean is null until a load succeeds, and Judge's refund and confirm branches read
     * from it.
     */
    private OrderInfo_Bean orderInfoBean;
    /**
     * orderType holds the status string from the response and stays null until a successful load,
     * so Judge uses it as its "loaded" flag. The confirm flow also overwrites it locally.
     */
    private String orderType;
    /**
     * onum is the order number from the response, sent with cancel requests.
     */
    private String onum;

    /**
     * Holds the two parties of the order, each as an id, a name and a portrait URL, for
     * getUserInfo. It is empty until the detail response arrives.
     */
    private List<FriendBean> friendBeen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderinfo_activity);

        Intent intent = getIntent();
        //获取另一个界面传递过来的值,获取用户预约订单ID =yueid ，判断是买家用户还是卖家用户
        yuyueid = intent.getStringExtra("yueid");
        userType = intent.getStringExtra("userType");
        initView();

    }

    private void initView() {
        // If UserID was never stored, the empty string is used and sent as-is with cancel
        // requests.
        SP = this.getSharedPreferences("userInfo", Context.MODE_APPEND);
        UserID = SP.getString("UserID", "");
        // The manager is kept in a field so both cancel flows in Judge can send the
        // "com.cylato.cancel" broadcast.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
       IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cylato.cancel");
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("订单详情");
        // setCancelable(false) keeps the back key from closing the dialog, so the user waits until
        // a callback dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);

        friendBeen = new ArrayList<>();
        // Registration happens before friendBeen is filled, so any lookup made before the detail
        // response arrives returns null.
        RongIM.setUserInfoProvider(this, true);

        user_img = (ImageView) findViewById(R.id.user_img);
        goods_img = (ImageView) findViewById(R.id.goods_img);
        // talk_ll gets no click listener here; one is attached only after a successful load, so
        // tapping it earlier does nothing.
        talk_ll = (LinearLayout) findViewById(R.id.talk_ll);
        goodstitle_tv = (TextView) findViewById(R.id.goodstitle_tv);
        goodsnum_tv = (TextView) findViewById(R.id.goodsnum_tv);
        username_tv = (TextView) findViewById(R.id.username_tv);

        date_tv = (TextView) findViewById(R.id.date_tv);
        name_tv = (TextView) findViewById(R.id.name_tv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        confirmprice_tv = (TextView) findViewById(R.id.confirmprice_tv);

        time_tv = (TextView) findViewById(R.id.time_tv);

        goods_note_ed = (TextView) findViewById(R.id.goods_note_ed);
        cencel_but = (Button) findViewById(R.id.cencel_but);
        cencel_but.setOnClickListener(this);

        // Called last, after every view is bound, because the response callback writes into all of
        // them.
        getOrderInfo();


    }

    //获取订单详情
    private void getOrderInfo() {
        // A GET request carrying yuyueid. The outcome lands either in onError or in onResponse,
        // and both dismiss the dialog first.
        OkHttpUtils.get()
                .url("https://api.travel.example/Home/Goods/yuyuedetails")
                .addParams("yuyueid", yuyueid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error nothing is stored and orderType stays null, so taps
                        // on the action button are ignored.
                        dialog.dismiss();
                        Toast.makeText(OrderInfo_Activity.this, "数据加载失败...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();


                        try {
                            // The body is parsed twice: once as a JSONObject to check
                            // result.status, and then by Gson into OrderInfo_Bean for the field
                            // values. A missing "result" or "status" throws JSONException, which
                            // is caught at the end.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject resultObject = jsonObject.getJSONObject("result");
                            String status = resultObject.getString("status").toString();
                            if (status.equals("1")) {
                                Gson gson = new Gson();
                                orderInfoBean = gson.fromJson(response, OrderInfo_Bean.class);
                                //根据用户类型改变view
                                if (userType.equals("0")) {
                                    String userImg = orderInfoBean.getResult().getData().getPic().toString();
                                    ImageLoader.getInstance().displayImage(userImg, user_img, new ImageLoaderPicture(OrderInfo_Activity.this).getOptions(), new SimpleImageLoadingListener());
                                    final String maijiaName = orderInfoBean.getResult().getData().getNickname().toString();
                                    username_tv.setText(maijiaName);
                                    final String maijiaId = orderInfoBean.getResult().getData().getMid().toString();

                                    // The id and name are final locals captured by the listener,
                                    // so the chat target is fixed to the values from this
                                    // response.
                                    talk_ll.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            RongIM.getInstance().startPrivateChat(OrderInfo_Activity.this, maijiaId, maijiaName);

                                        }
                                    });
                                    String sellerpic = orderInfoBean.getResult().getData().getSeller_pic().toString();
                                    String SellerName = orderInfoBean.getResult().getData().getSeller_name().toString();
                                    String SellerId = orderInfoBean.getResult().getData().getSeller().toString();
                                    // Both parties are added in both branches, so getUserInfo can
                                    // resolve either side of the chat. Because getUserInfo returns
                                    // the first match, the getMid entry wins if the two ids are
                                    // equal.
                                    friendBeen.add(new FriendBean(maijiaId, maijiaName, userImg));
                                    friendBeen.add(new FriendBean(SellerId, SellerName, sellerpic));

                                } else {
                                    // Any userType other than "0", not only "1", takes this
                                    // branch.
                                    String userImg = orderInfoBean.getResult().getData().getSeller_pic().toString();
                                    ImageLoader.getInstance().displayImage(userImg, user_img, new ImageLoaderPicture(OrderInfo_Activity.this).getOptions(), new SimpleImageLoadingListener());
                                    final String SellerName = orderInfoBean.getResult().getData().getSeller_name().toString();
                                    username_tv.setText(SellerName);
                                    final String SellerId = orderInfoBean.getResult().getData().getSeller().toString();

                                    talk_ll.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            RongIM.getInstance().startPrivateChat(OrderInfo_Activity.this, SellerId, SellerName);

                                        }
                                    });

                                    String maijiaImg = orderInfoBean.getResult().getData().getPic().toString();
                                    String maijiaName = orderInfoBean.getResult().getData().getNickname().toString();
                                    String maijiaId = orderInfoBean.getResult().getData().getMid().toString();
                                    friendBeen.add(new FriendBean(maijiaId, maijiaName, maijiaImg));
                                    // userImg here is the seller picture, so the list ends up with
                                    // the same two entries as in the other branch.
                                    friendBeen.add(new FriendBean(SellerId, SellerName, userImg));

                                }


                                // Kept in a field because the refund intents in Judge reuse the
                                // same image URL.
                                goodsImg = orderInfoBean.getResult().getData().getTitlepic().toString();
                                ImageLoader.getInstance().displayImage(goodsImg, goods_img, new ImageLoaderPicture(OrderInfo_Activity.this).getOptions(), new SimpleImageLoadingListener());
                                goodstitle_tv.setText(orderInfoBean.getResult().getData().getFuwuneirong().toString());
                                goodsnum_tv.setText("数量：" + orderInfoBean.getResult().getData().getSum().toString());
                                date_tv.setText(orderInfoBean.getResult().getData().getTraveltime().toString());
                                name_tv.setText(orderInfoBean.getResult().getData().getName().toString());
                                phone_tv.setText(orderInfoBean.getResult().getData().getNumber().toString());

                                // The unit price is the total divided by the quantity. With money
                                // "300" and sum "3", addmoney is 100.0, so price_tv shows " ￥
                                // 100.00" while confirmprice_tv shows the raw total "￥300". A sum
                                // of "0" gives Infinity or NaN in float division rather than an
                                // exception.
                                float money = Float.valueOf(orderInfoBean.getResult().getData().getMoney().toString());
                                float number = Float.valueOf(orderInfoBean.getResult().getData().getSum().toString());
                                float addmoney = money / number;
                                confirmprice_tv.setText("￥" + orderInfoBean.getResult().getData().getMoney().toString());
                                price_tv.setText(" ￥ " + String.format("%.2f", addmoney));

                                time_tv.setText(orderInfoBean.getResult().getData().getTime().toString());
                                goods_note_ed.setText(orderInfoBean.getResult().getData().getRemarks().toString());
                                // orderType and onum are stored only here, so Judge works from the
                                // status as of this response, or as updated by the confirm flow.
                                orderType = orderInfoBean.getResult().getData().getStatus().toString();
                                onum = orderInfoBean.getResult().getData().getOnum().toString();
                                // This sets the button label for each status and userType pair,
                                // and Judge mirrors the table. A status not listed here leaves the
                                // layout's default label, and Judge then does nothing on a tap.
                                if (orderType.equals("0")) {
                                    if (userType.equals("0")) {
                                        cencel_but.setText("确认订单");
                                    } else {
                                        cencel_but.setText("取消订单");
                                    }
                                } else if (orderType.equals("1")) {

                                    if (userType.equals("0")) {
                                        cencel_but.setText("等待买家付款");
                                    } else {
                                        cencel_but.setText("取消订单");
                                    }
                                } else if (orderType.equals("2")) {

                                    // This branch tests userType "1", while the neighbouring
                                    // branches test "0". With status "2", "1" gets the refund
                                    // label and every other value gets the waiting label.
                                    if (userType.equals("1")) {
                                        cencel_but.setText("申请退款");
                                    } else {
                                        cencel_but.setText("待接待");
                                    }
                                } else if (orderType.equals("3")) {
                                    cencel_but.setText("订单已完成");
                                } else if (orderType.equals("4")) {
                                    cencel_but.setText("订单已完成");
                                } else if (orderType.equals("7")) {

                                    if (userType.equals("0")) {
                                        cencel_but.setText("服务正在进行中");
                                    } else {
                                        cencel_but.setText("申请退款");
                                    }
                                } else if (orderType.equals("8")) {

                                    if (userType.equals("0")) {
                                        cencel_but.setText("等待买家结款");
                                    } else {
                                        cencel_but.setText("申请退款");
                                    }
                                } else if (orderType.equals("9")) {

                                    if (userType.equals("0")) {
                                        cencel_but.setText("等待买家结款");
                                    } else {
                                        cencel_but.setText("申请退款");
                                    }
                                } else if (orderType.equals("-1")) {
                                    cencel_but.setText("订单已取消");
                                }else if (orderType.equals("-2")) {
                                    cencel_but.setText("订单已取消");

                                }
                            } else {
                                // A well-formed response whose status is not "1" only shows a
                                // toast. orderType stays null, so the button stays inert.
                                Toast.makeText(OrderInfo_Activity.this, "订单数据请求失败...", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A parse failure is only logged; as with the other failure paths,
                            // orderType stays null.
                            e.printStackTrace();
                        }
                    }
                });

    }


    @Override
    public UserInfo getUserInfo(String s) {

        // Scans friendBeen in insertion order and returns a new UserInfo for the first entry whose
        // id equals s. It returns null if there is no match, including before the detail response
        // has filled the list.
        UserInfo userInfo = null;
        for (FriendBean friendBeen : this.friendBeen
                ) {
            if (friendBeen.getUserId().equals(s)) {
                // The stored portrait string is parsed into a Uri as-is.
                userInfo = new UserInfo(friendBeen.getUserId(), friendBeen.getUserName(), Uri.parse(friendBeen.getPortraitUri()));
                return userInfo;
            }
        }
        return userInfo;
    }

    @Override
    public void onClick(View view) {
        // Only the two views registered in initView route here; talk_ll uses its own anonymous
        // listener.
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.cencel_but:
                Judge();
                break;
        }
    }

    //点击事件按钮
    private void Judge() {
        // 订单详情尚未加载成功
        if (orderType == null) {
            return;
        }
        // Each branch matches a label set in getOrderInfo. Only pairs with a real action send a
        // request or open a screen; pairs whose label just reports waiting ignore the tap.
        if (orderType.equals("0")) {
            if (userType.equals("0")) {
                //0确认订单
                dialog.show();
                // The order number is read from the bean here rather than from the onum field;
                // both hold the same response value. The listener treats id 1 as success.
                OrderGetPostServer.confirmOrder(orderInfoBean.getResult().getData().getOnum().toString(), new OnLoginListener() {
                    @Override
                    public void onLoginError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        Toast.makeText(OrderInfo_Activity.this, "服务器连接失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoginResponse(String response, int id) {
                        dialog.dismiss();
                        if (id == 1) {
                            Toast.makeText(OrderInfo_Activity.this, "确认订单成功！", Toast.LENGTH_SHORT).show();
                            // The label and orderType are updated locally instead of reloading, so
                            // the next tap follows the status "1" rules. There, userType "0" has
                            // no action.
                            cencel_but.setText("等待买家付款");
                            orderType = "1";
                        } else {
                            Toast.makeText(OrderInfo_Activity.this, "确认订单失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                //0取消订单
                //创建正常的提示对话框
                AlertDialog.Builder normalDialog =
                        new AlertDialog.Builder(OrderInfo_Activity.this);
                normalDialog.setTitle("提示信息");
                normalDialog.setMessage("你确定取消订单成功吗？");
                // The cancel request is sent only from the positive button, after the user
                // confirms.
                normalDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dia, int which) {

                                dialog.show();
                                // Sends the order number together with the stored UserID, which
                                // may be the empty string.
                                OrderGetPostServer.cancelOrder(onum, UserID, new OnLoginListener() {
                                    @Override
                                    public void onLoginError(Call call, Exception e, int id) {
                                        dialog.dismiss();
                                        Toast.makeText(OrderInfo_Activity.this, "服务器连接失败！", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onLoginResponse(String response, int id) {
                                        dialog.dismiss();
                                        if (id == 1) {
                                            // Local broadcast lets other screens listening for
                                            // "com.cylato.cancel" refresh their order lists before
                                            // this screen closes.
                                            Intent intent=new Intent("com.cylato.cancel");
                                            localBroadcastManager.sendBroadcast(intent);
                                            Toast.makeText(OrderInfo_Activity.this, "取消订单成功！", Toast.LENGTH_SHORT).show();
                                            // The screen closes only on success; on failure it
                                            // stays open so the user can try again.
                                            finish();
                                        } else {
                                            Toast.makeText(OrderInfo_Activity.this, "取消订单失败！", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                            }
                        });
                // A null listener just closes the prompt without sending anything.
                normalDialog.setNegativeButton("取消", null);
                // 显示
                normalDialog.show();

            }

        } else if (orderType.equals("1")) {
            // With status "1", only userType "1" can cancel. A userType "0" tap does nothing while
            // its label reads as waiting.
            if (userType.equals("1")) {
                //取消订单 1-1
                //创建正常的提示对话框
                AlertDialog.Builder normalDialog =
                        new AlertDialog.Builder(OrderInfo_Activity.this);
                normalDialog.setTitle("提示信息");
                normalDialog.setMessage("你确定取消订单成功吗？");
                normalDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dia, int which) {

                                dialog.show();
                                // Same cancel request and outcome handling as the status "0" flow.
                                OrderGetPostServer.cancelOrder(onum, UserID, new OnLoginListener() {
                                    @Override
                                    public void onLoginError(Call call, Exception e, int id) {
                                        dialog.dismiss();
                                        Toast.makeText(OrderInfo_Activity.this, "服务器连接失败！", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onLoginResponse(String response, int id) {
                                        dialog.dismiss();
                                        if (id == 1) {
                                            // The same broadcast as the status "0" flow is sent
                                            // before closing.
                                            Intent intent=new Intent("com.cylato.cancel");
                                            localBroadcastManager.sendBroadcast(intent);
                                            Toast.makeText(OrderInfo_Activity.this, "取消订单成功！", Toast.LENGTH_SHORT).show();
                                            finish();
                                        } else {
                                            Toast.makeText(OrderInfo_Activity.this, "取消订单失败！", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                            }
                        });
                normalDialog.setNegativeButton("取消", null);
                // 显示
                normalDialog.show();

            }
        } else if (orderType.equals("2")) {
            // With status "2", userType "1" opens the refund screen. The order fields are passed
            // as string extras, all taken from the loaded bean.
            if (userType.equals("1")) {
                //申请退款  2-1
                Intent intent = new Intent(OrderInfo_Activity.this, Refund_Activity.class);
                intent.putExtra("goodsimg", goodsImg);
                intent.putExtra("goodsid", orderInfoBean.getResult().getData().getGoodsid().toString());
                intent.putExtra("goodsname", orderInfoBean.getResult().getData().getFuwuneirong().toString());
                intent.putExtra("goodsnums", orderInfoBean.getResult().getData().getSum().toString());
                intent.putExtra("goodsmoney", orderInfoBean.getResult().getData().getMoney().toString());
                intent.putExtra("usermid", orderInfoBean.getResult().getData().getMid().toString());
                intent.putExtra("dingdanhao", orderInfoBean.getResult().getData().getOnum().toString());
                // "money" and "goodsmoney" both carry the same getMoney value.
                intent.putExtra("money", orderInfoBean.getResult().getData().getMoney().toString());
                intent.putExtra("beizhu", orderInfoBean.getResult().getData().getRemarks().toString());

                // Request code 11 is the one onActivityResult checks to decide whether to close
                // this screen.
                startActivityForResult(intent, 11);

            }

        } else if (orderType.equals("3")) {
            // Statuses "3" and "4" only re-set the completed label; no request is made.
            cencel_but.setText("订单已完成");
        } else if (orderType.equals("4")) {
            cencel_but.setText("订单已完成");

        } else if (orderType.equals("7")) {
            // Statuses "7", "8" and "9" launch the refund screen exactly as status "2" does, again
            // only for userType "1".
            if (userType.equals("1")) {
                //申请退款  7-1
                Intent intent = new Intent(OrderInfo_Activity.this, Refund_Activity.class);
                intent.putExtra("goodsimg", goodsImg);
                intent.putExtra("goodsid", orderInfoBean.getResult().getData().getGoodsid().toString());
                intent.putExtra("goodsname", orderInfoBean.getResult().getData().getFuwuneirong().toString());
                intent.putExtra("goodsnums", orderInfoBean.getResult().getData().getSum().toString());
                intent.putExtra("goodsmoney", orderInfoBean.getResult().getData().getMoney().toString());
                intent.putExtra("usermid", orderInfoBean.getResult().getData().getMid().toString());
                intent.putExtra("dingdanhao", orderInfoBean.getResult().getData().getOnum().toString());
                intent.putExtra("money", orderInfoBean.getResult().getData().getMoney().toString());
                intent.putExtra("beizhu", orderInfoBean.getResult().getData().getRemarks().toString());

                startActivityForResult(intent, 11);

            }

        } else if (orderType.equals("8")) {
            // Identical extras and request code to the status "2" refund launch.
            if (userType.equals("1")) {
                //申请退款  8-1
                Intent intent = new Intent(OrderInfo_Activity.this, Refund_Activity.class);
                intent.putExtra("goodsimg", goodsImg);
                intent.putExtra("goodsid", orderInfoBean.getResult().getData().getGoodsid().toString());
                intent.putExtra("goodsname", orderInfoBean.getResult().getData().getFuwuneirong().toString());
                intent.putExtra("goodsnums", orderInfoBean.getResult().getData().getSum().toString());
                intent.putExtra("goodsmoney", orderInfoBean.getResult().getData().getMoney().toString());
                intent.putExtra("usermid", orderInfoBean.getResult().getData().getMid().toString());
                intent.putExtra("dingdanhao", orderInfoBean.getResult().getData().getOnum().toString());
                intent.putExtra("money", orderInfoBean.getResult().getData().getMoney().toString());
                intent.putExtra("beizhu", orderInfoBean.getResult().getData().getRemarks().toString());

                startActivityForResult(intent, 11);

            }

        } else if (orderType.equals("9")) {
            // Identical extras and request code to the status "2" refund launch.
            if (userType.equals("1")) {
                //申请退款  9-1
                Intent intent = new Intent(OrderInfo_Activity.this, Refund_Activity.class);
                intent.putExtra("goodsimg", goodsImg);
                intent.putExtra("goodsid", orderInfoBean.getResult().getData().getGoodsid().toString());
                intent.putExtra("goodsname", orderInfoBean.getResult().getData().getFuwuneirong().toString());
                intent.putExtra("goodsnums", orderInfoBean.getResult().getData().getSum().toString());
                intent.putExtra("goodsmoney", orderInfoBean.getResult().getData().getMoney().toString());
                intent.putExtra("usermid", orderInfoBean.getResult().getData().getMid().toString());
                intent.putExtra("dingdanhao", orderInfoBean.getResult().getData().getOnum().toString());
                intent.putExtra("money", orderInfoBean.getResult().getData().getMoney().toString());
                intent.putExtra("beizhu", orderInfoBean.getResult().getData().getRemarks().toString());

                startActivityForResult(intent, 11);

            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored. Only the extra "data" decides the outcome.
        switch (requestCode) {
            case 11:
                // The screen closes only when the returned intent carries "data" equal to "1".
                // Calling equals on the constant means a null intent or a missing extra simply
                // leaves the screen open.
                if (data != null && "1".equals(data.getStringExtra("data"))) {
                    finish();
                }
                break;
            // Other request codes are ignored.
            default:break;
        }
    }
}
