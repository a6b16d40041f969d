/*
 * Shows a list of orders waiting for payment in my_order_item rows, with the label "下单者：" and the
 * fixed status "待付款". Each row shows the picture, title, remarks, orderer nickname, time,
 * quantity, unit price and total. On each bind, modify_but gets a price-change handler that builds
 * a custom AlertDialog. The dialog shows the row's current price text and takes a new amount.
 * Modify posts mid, goodsid and money to the yuyueupdate endpoint, and its response callback
 * closes the dialog held in the shared dialog field. All three buttons are then hidden, and
 * tapping a row opens OrderInfo_Activity with userType "0".
 */
package com.cylato.travel.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.activity.OrderInfo_Activity;
import com.cylato.travel.bean.OrdeDetermine_Bean;
import com.cylato.travel.view.ImageLoaderPicture;
import com.cylato.travel.view.MyOrde_Pay_Dialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 利用adapter重用list项
 * 优化Listview性能
 */
public class Payment_For_Me_Adapter extends BaseAdapter {

    /**
     * The rows are indexed by position in getView, in the click handlers and in the row-click
     * listener, with no bounds check.
     */
    private List<OrdeDetermine_Bean.ResultBean.DataBean> ordeDetermineBean;
    private Context context;

    /**
     * Used only to attach the row-click listener.
     */
    private ListView reception_list;   //列表
    /**
     * Set by the price dialog's click handler and dismissed later in Modify's response callback;
     * it holds only the dialog opened most recently.
     */
    AlertDialog dialog;

    private IWXAPI api;

    public Payment_For_Me_Adapter(Context context, List<OrdeDetermine_Bean.ResultBean.DataBean> ordeDetermineBean, ListView reception_list, IWXAPI api){
        this.context=context;
        this.reception_list=reception_list;
        this.api=api;
        this.ordeDetermineBean = ordeDetermineBean;
    }

    @Override
    public int getCount() {
        return ordeDetermineBean.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the record.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHorder viewHorder;
        // A new row is inflated and cached in a ViewHorder on the tag; a recycled row reuses the
        // cached views.
        if(view==null){
            viewHorder = new ViewHorder();
            view = LayoutInflater.from(context).inflate(R.layout.my_order_item,null);
            viewHorder.goods_img = (ImageView) view.findViewById(R.id.goods_img);
            viewHorder.goods_name=(TextView)view.findViewById(R.id.goods_name);
            viewHorder.goods_note_ed=(TextView)view.findViewById(R.id.goods_note_ed);
            viewHorder.status_tv=(TextView)view.findViewById(R.id.status_tv);
            viewHorder.zhiye_tv = (TextView) view.findViewById(R.id.zhiye_tv);
            viewHorder.nickname_tv = (TextView) view.findViewById(R.id.username_tv);
            viewHorder.time_tv=(TextView)view.findViewById(R.id.time_tv);
            viewHorder.nums_tv=(TextView)view.findViewById(R.id.nums_tv);
            viewHorder.price_tv=(TextView)view.findViewById(R.id.price_tv);
            viewHorder.addprice_tv=(TextView)view.findViewById(R.id.addprice_tv);

            viewHorder.type_but = (Button) view.findViewById(R.id.type_but);    //订单状态更改
            viewHorder.modify_but=(Button) view.findViewById(R.id.modify_but);  //修改按钮
            viewHorder.refused_but=(Button) view.findViewById(R.id.refused_but); //拒绝按钮

            view.setTag(viewHorder);
        }else{
            viewHorder = (ViewHorder) view.getTag();
        }

        //异步加载网络图片
        String goodsimg= ordeDetermineBean.get(i).getGoodspic().toString();//商品头像
        // Asynchronous picture load with options from a new ImageLoaderPicture on each bind.
        ImageLoader.getInstance().displayImage(goodsimg, viewHorder.goods_img,new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());

        viewHorder.goods_name.setText(ordeDetermineBean.get(i).getTitle().toString());  //订单名称

        viewHorder.goods_note_ed.setText(ordeDetermineBean.get(i).getRemarks().toString());   //订单备注

        ordeDetermineBean.get(i).getStatus().toString();

        viewHorder.zhiye_tv.setText("下单者：");   //身份
        viewHorder.nickname_tv.setText(ordeDetermineBean.get(i).getNickname().toString());   //昵称
        // Fixed status label whatever the record's status field holds.
        viewHorder.status_tv.setText("待付款");
        // The handler closes over this bind's position i and holder, so it works on whichever
        // record this row showed when it was last bound.
        viewHorder.modify_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final LayoutInflater factory = LayoutInflater.from(context);
                final View mView = factory.inflate(R.layout.order_dialog, (ViewGroup) v.findViewById(R.id.dialog));

                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                // The dialog cannot be dismissed with back or an outside touch, so it closes only
                // through cencel or a response to Modify.
                builder.setCancelable(false);
                //把自己写的布局文件放到AlertDialog里面
                builder.setView(mView);
                //自定义标题内容
                TextView tv=new TextView(context);
                // The custom title is built from the nickname text currently shown in this row.
                tv.setText(viewHorder.nickname_tv.getText().toString()+"的订单");
                tv.setTextSize(20);
                tv.setPadding(30, 10, 10, 15);
                tv.setTextColor(context.getResources().getColor(R.color.title_color));
                //自定义标题放进builder
                builder.setCustomTitle(tv);
                builder.setTitle("修改价格");

                // Kept in the field so that Modify's asynchronous callback can dismiss it.
                dialog = builder.create();
                dialog.show();

                TextView ord_price=(TextView)mView.findViewById(R.id.ord_price);   //原价格
                // Copies the displayed text as it is, including the "商品价格：￥" prefix and the
                // two-decimal unit price, not the raw money value.
                ord_price.setText(viewHorder.price_tv.getText().toString());

                final EditText new_price=(EditText)mView.findViewById(R.id.new_price);  //新价格
                final Button cencel = (Button)mView.findViewById(R.id.cencel);      //取消
                //点击取消 自定义控件关闭
                cencel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                Button determine =(Button)mView.findViewById(R.id.determine);   //确定
                determine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only empty input is rejected with a toast; any other text is sent to
                        // Modify unchanged.
                        if(new_price.getText().toString().equals("")){
                            Toast.makeText(context,"请填写修改后的金额...",Toast.LENGTH_SHORT).show();
                        }else{
                            // The row shows the new amount before the server replies; a successful
                            // reply sets the same text again.
                            viewHorder.price_tv.setText(new_price.getText().toString());

                            String maijiaid = ordeDetermineBean.get(i).getMid().toString();   //卖家id
                            String goodsid = ordeDetermineBean.get(i).getGoodsid().toString();   //商品id
                            // Sends the record's mid and goodsid; price_tv is passed so that the
                            // callback can update this row's view.
                            Modify(maijiaid, goodsid,new_price.getText().toString(),viewHorder.price_tv);   //修改价格
                        }
                    }
                });
            }
        });
        // The button is hidden after its listener is attached, and type_but and refused_but are
        // hidden as well.
        viewHorder.modify_but.setVisibility(View.GONE);

        viewHorder.type_but.setVisibility(View.GONE);
        viewHorder.refused_but.setVisibility(View.GONE);

        viewHorder.time_tv.setText("时间："+ ordeDetermineBean.get(i).getTraveltime().toString());
        viewHorder.nums_tv.setText("数量："+ ordeDetermineBean.get(i).getSum().toString());
        // Unit price is money divided by sum; for example "90" and "3" give "30.00". Non-numeric
        // text throws NumberFormatException, and a sum of "0" gives Infinity or NaN.
        float oneprice=Float.parseFloat(ordeDetermineBean.get(i).getMoney().toString())/ Float.parseFloat(ordeDetermineBean.get(i).getSum().toString());  //计算单价
        viewHorder.price_tv.setText("商品价格：￥"+String.format("%.2f",oneprice));
        viewHorder.addprice_tv.setText("￥"+ordeDetermineBean.get(i).getMoney().toString());

        // Each bind replaces the ListView's single listener; the listener reads the record at the
        // tapped position.
        reception_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context,OrderInfo_Activity.class);
                intent.putExtra("yueid",ordeDetermineBean.get(position).getYuyueid().toString());
                // Payment_Adapter passes "1" to the same activity.
                intent.putExtra("userType","0");
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * 弹出对话框(微信支付)
     */
    public static void Exit(Context context, String totalfee, String name, final IWXAPI api, final String parties, final String seller, final String oderid){
        // Same flow as Payment_Adapter.Exit: the dialog is built with the payment values and
        // shown, and both callbacks just dismiss it.
        final MyOrde_Pay_Dialog payDialog=new MyOrde_Pay_Dialog(context,totalfee,name,api,parties,seller,oderid);
        payDialog.show();
        payDialog.setClicklistener(new MyOrde_Pay_Dialog.ClickListenerInterface() {
            @Override

            public void doConfirm() {

                payDialog.dismiss();
            }

            @Override
            public void doCancel() {
                payDialog.dismiss();
            }
        });

    }

    /**
     * Caches one row's child views for reuse.
     */
    class ViewHorder {
        public ImageView goods_img;    //Goodspic   商品头像
        public TextView goods_name;    //Title订单标题
        public TextView goods_note_ed;//Remarks订单备注

        public TextView status_tv;     //Status各种状态

        public TextView zhiye_tv;    //"下单者:"
        public TextView nickname_tv;   //Nickname昵称
        public TextView time_tv;  //订单时间Traveltime
        public TextView nums_tv;  //商品数量sum
        public TextView price_tv;//订单价格
        public TextView addprice_tv;//加价money


        public Button type_but;    //状态按钮Status
        public Button modify_but;    //左边按钮alertprice
        public Button refused_but;   //右边按钮eliminate

    }

    /**
     * 修改价格
     * @param maijiaid   卖家id
     * @param goodsid    商品id
     * @param money      价格
     */
    public void Modify(String maijiaid, String goodsid, final String money, final TextView price_tv){
        // Endpoint that receives the new price as form parameters.
        final String url = "https://api.example/Home/Goods/yuyueupdate";

        // The POST runs asynchronously, and the dialog stays open until a callback closes it.
        OkHttpUtils.post().url(url)

                .addParams("mid",maijiaid)
                .addParams("goodsid",goodsid)
                .addParams("money",money)

                .build()

                .execute(new StringCallback() {

                    // On a network error nothing is done, so the dialog stays open and price_tv
                    // keeps the value set before the request.
                    @Override
                    public void onError(Call call, Exception e,int id) {

                    }

                    @Override
                    public void onResponse(String response, int id)  {
                        try {
                            // The response must have the shape {"result":{"status":...}}. A
                            // missing key or malformed JSON throws JSONException, which is caught
                            // and printed, and the dialog stays open.
                            JSONObject jsonObject = new JSONObject(response);

                            JSONObject result=jsonObject.getJSONObject("result");
                            String successresult = result.getString("status").toString();
                            // Only the status "1" counts as success; any other value dismisses the
                            // dialog with a 修改失败 toast.
                            if(successresult.equals("1"))
                            {
                                // Dismisses whichever dialog the field holds now, which is the one
                                // opened last.
                                dialog.dismiss();
                                // Sets the raw money text with no currency prefix.
                                price_tv.setText(money);
                                Toast.makeText(context,"修改成功",Toast.LENGTH_SHORT).show();
                            }else{

                                dialog.dismiss();
                                Toast.makeText(context,"修改失败",Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
