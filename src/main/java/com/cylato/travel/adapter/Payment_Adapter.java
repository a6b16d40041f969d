/*
 * Shows a list of unpaid orders in rows of the my_order_item layout. Each row shows the goods
 * picture, title, remarks, seller nickname, travel time, quantity, a computed unit price and the
 * total money, under the fixed status "未付款". The only button left visible is modify_but,
 * relabelled "去付款"; it calls the static Exit, which opens MyOrde_Pay_Dialog with the row's money,
 * title, WeChat API handle, goods id, seller and booking id. Rows reuse their inflated child views
 * through a ViewHorder kept as the view tag. Every getView call also sets the ListView's row-click
 * listener, which opens OrderInfo_Activity for the tapped position.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.activity.OrderInfo_Activity;
import com.cylato.travel.bean.OrderComplete_Bean;
import com.cylato.travel.view.ImageLoaderPicture;
import com.cylato.travel.view.MyOrde_Pay_Dialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.List;

public class Payment_Adapter extends BaseAdapter {

    /**
     * Every getView and click handler indexes this list by position without a bounds check, so its
     * size must match what the ListView was last told through getCount.
     */
    private List<OrderComplete_Bean.ResultBean.DataBean>data;
    private Context context;

    /**
     * Used only to attach the row-click listener inside getView.
     */
    private  ListView payment_list;
    AlertDialog dialog;
    /**
     * Passed unchanged to the payment dialog when 去付款 is tapped.
     */
    private IWXAPI api;

    public Payment_Adapter(Context context, List<OrderComplete_Bean.ResultBean.DataBean>data, ListView payment_list,IWXAPI api){
        this.api=api;
        this.context=context;
        this.data=data;
        this.payment_list=payment_list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the record, so code that wants the bean has to
        // index data directly.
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
        // A new row is inflated and its children are looked up once, then cached in a ViewHorder
        // on the view tag; a recycled row just reads that holder back.
        if(view==null){
            viewHorder = new ViewHorder();
            // Inflated with a null parent, so the root takes no layout params from the ListView.
            view = LayoutInflater.from(context).inflate(R.layout.my_order_item,null);
            viewHorder.zhiye_tv = (TextView) view.findViewById(R.id.zhiye_tv);
            viewHorder.nickname_tv = (TextView) view.findViewById(R.id.username_tv);

            viewHorder.goods_img = (ImageView) view.findViewById(R.id.goods_img);
            viewHorder.goods_name=(TextView)view.findViewById(R.id.goods_name);
            viewHorder.goods_note_ed=(TextView)view.findViewById(R.id.goods_note_ed);
            viewHorder.state_tv = (TextView) view.findViewById(R.id.status_tv);
            viewHorder.time_tv=(TextView)view.findViewById(R.id.time_tv);
            viewHorder.nums_tv=(TextView)view.findViewById(R.id.nums_tv);
            viewHorder.price_tv=(TextView)view.findViewById(R.id.price_tv);
            viewHorder.addprice_tv=(TextView)view.findViewById(R.id.addprice_tv);

            viewHorder.type_but = (Button) view.findViewById(R.id.type_but);    //订单状态改变按钮
            viewHorder.modify_but=(Button) view.findViewById(R.id.modify_but);  //修改按钮
            viewHorder.refused_but=(Button) view.findViewById(R.id.refused_but); //拒绝按钮

            view.setTag(viewHorder);
        }else{
            viewHorder = (ViewHorder) view.getTag();
        }

        //异步加载网络图片
        String goodsimg= data.get(i).getGoodspic().toString();    //商品头像
        // Loads the picture asynchronously into the holder's ImageView, using options from a fresh
        // ImageLoaderPicture on each bind.
        ImageLoader.getInstance().displayImage(goodsimg, viewHorder.goods_img,new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());

        viewHorder.goods_name.setText(data.get(i).getTitle().toString());  //订单名称

        viewHorder.goods_note_ed.setText(data.get(i).getRemarks().toString());   //订单备注

        data.get(i).getStatus().toString();
        viewHorder.zhiye_tv.setText("卖家：");   //身份
        viewHorder.nickname_tv.setText(data.get(i).getNickname().toString());   //昵称
        // The status text is the same fixed label for every record.
        viewHorder.state_tv.setText("未付款");   //状态


        // type_but and refused_but are hidden on every bind, so a recycled row never shows them.
        viewHorder.type_but.setVisibility(View.GONE);
        viewHorder.modify_but.setText("去付款");
        viewHorder.modify_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured final position i is read when the button is tapped, so the dialog
                // gets the list's values at that moment.
                Exit(context,
                        data.get(i).getMoney().toString(),data.get(i).getTitle().toString(),
                        api,data.get(i).getGoodsid().toString(), data.get(i).getSeller().toString(),data.get(i).getYuyueid().toString());
            }
        });

        viewHorder.refused_but.setVisibility(View.GONE);

        viewHorder.time_tv.setText("时间："+ data.get(i).getTraveltime().toString());
        viewHorder.nums_tv.setText("数量："+ data.get(i).getSum().toString());
        // The unit price is money divided by sum as floats; for example money "300" and sum "4"
        // give 75.0, shown as "75.00". Text that is not a number throws NumberFormatException,
        // while a sum of "0" gives Infinity or NaN rather than an exception.
        float oneprice=Float.parseFloat(data.get(i).getMoney().toString())/ Float.parseFloat(data.get(i).getSum().toString());  //计算单价
        // String.format uses the default locale, so the decimal separator follows the device
        // settings.
        viewHorder.price_tv.setText("商品价格：￥"+String.format("%.2f",oneprice));
        viewHorder.addprice_tv.setText("￥"+data.get(i).getMoney().toString());

        // ListView keeps only one item-click listener, so each bind replaces the previous one; all
        // of them read data at the tapped position, so it does not matter which row set it last.
        payment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context,OrderInfo_Activity.class);
                intent.putExtra("yueid",data.get(position).getYuyueid().toString());
                // The same activity gets "0" from Payment_For_Me_Adapter.
                intent.putExtra("userType","1");
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * 弹出对话框(微信支付)
     */
    public static void Exit(Context context, String totalfee, String name, final IWXAPI api, final String parties, final String seller, final String oderid){
        // The dialog receives all payment values in its constructor and is shown before the
        // listener is attached; both confirm and cancel only dismiss it.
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
     * Holds one row's child views so that recycled rows skip findViewById.
     */
    class ViewHorder {
        public ImageView goods_img;    //Goodspic   商品头像
        public TextView goods_name;   //Title订单标题
        public TextView goods_note_ed;//Remarks订单备注

        public TextView state_tv;    //"未付款"

        public TextView zhiye_tv;    //"卖家:"
        public TextView nickname_tv;   //Nickname昵称
        public TextView time_tv;   //订单时间Traveltime
        public TextView nums_tv;   //商品数量sum
        public TextView price_tv;//订单价格
        public TextView addprice_tv;//加价money


        public Button type_but;    //状态按钮Status
        public Button modify_but;    //左边按钮alertprice
        public Button refused_but;   //右边按钮eliminate

    }
}
