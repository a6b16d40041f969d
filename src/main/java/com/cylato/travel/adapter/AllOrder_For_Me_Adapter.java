/*
 * Binds the seller's list of all orders. Each row shows the buyer's nickname, the goods, the note,
 * the travel time, the quantity, unit and total prices and a status label, with every action
 * button hidden. Rows reuse their views through a holder kept in the view's tag. getView also sets
 * the list's item click listener, which opens the order detail page for the tapped order as the
 * seller.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.cylato.travel.bean.Orde_Bean;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.List;

/**
 * 下我的订单（卖家）全部订单列表：按状态显示，点击进入订单详情
 */
public class AllOrder_For_Me_Adapter extends BaseAdapter {
    private Context context;
    private List<Orde_Bean.ResultBean.DataBean> data;
    private ListView all_list;
    private IWXAPI api;

    /**
     * Keeps the caller's list itself, so rows show whatever that list holds when the list view
     * next asks for them.
     */
    public AllOrder_For_Me_Adapter(Context context, List<Orde_Bean.ResultBean.DataBean> data, ListView all_list, IWXAPI api) {
        this.context = context;
        this.data = data;
        this.all_list = all_list;
        this.api = api;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHorder viewHorder;
        if (view == null) {
            viewHorder = new ViewHorder();
            view = LayoutInflater.from(context).inflate(R.layout.my_order_item, null);
            viewHorder.zhiye_tv = (TextView) view.findViewById(R.id.zhiye_tv);
            viewHorder.nickname_tv = (TextView) view.findViewById(R.id.username_tv);
            viewHorder.goods_img = (ImageView) view.findViewById(R.id.goods_img);
            viewHorder.goods_name = (TextView) view.findViewById(R.id.goods_name);
            viewHorder.goods_note_ed = (TextView) view.findViewById(R.id.goods_note_ed);
            viewHorder.status_tv = (TextView) view.findViewById(R.id.status_tv);
            viewHorder.time_tv = (TextView) view.findViewById(R.id.time_tv);
            viewHorder.nums_tv = (TextView) view.findViewById(R.id.nums_tv);
            viewHorder.price_tv = (TextView) view.findViewById(R.id.price_tv);
            viewHorder.addprice_tv = (TextView) view.findViewById(R.id.addprice_tv);
            viewHorder.type_but = (Button) view.findViewById(R.id.type_but);
            viewHorder.modify_but = (Button) view.findViewById(R.id.modify_but);
            viewHorder.refused_but = (Button) view.findViewById(R.id.refused_but);
            view.setTag(viewHorder);
        } else {
            viewHorder = (ViewHorder) view.getTag();
        }
        final Orde_Bean.ResultBean.DataBean order = data.get(i);
        ImageLoader.getInstance().displayImage(order.getGoodspic().toString(), viewHorder.goods_img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
        viewHorder.goods_name.setText(order.getTitle().toString());
        viewHorder.goods_note_ed.setText(order.getRemarks().toString());
        viewHorder.zhiye_tv.setText("下单者：");
        viewHorder.nickname_tv.setText(order.getNickname().toString());
        //11：买家已评价、卖家未评价；12：卖家已评价
        String status = order.getStatus().toString();
        // Status 11 is shown as ended and 12 as reviewed; every other code goes through
        // My_Order_Adapter.statusText.
        viewHorder.status_tv.setText(status.equals("11") ? "已结束" : status.equals("12") ? "已评价" : My_Order_Adapter.statusText(status));
        // All three buttons are hidden on every bind, so a recycled row never keeps a button from
        // another order.
        viewHorder.type_but.setVisibility(View.GONE);
        viewHorder.refused_but.setVisibility(View.GONE);
        viewHorder.modify_but.setVisibility(View.GONE);
        viewHorder.time_tv.setText("时间：" + order.getTraveltime().toString());
        viewHorder.nums_tv.setText("数量：" + order.getSum().toString());
        // Unit price is total money divided by quantity, e.g. money 90 and sum 3 give 30, shown as
        // 30.00; both values must parse as floats.
        float oneprice = Float.parseFloat(order.getMoney().toString()) / Float.parseFloat(order.getSum().toString());
        viewHorder.price_tv.setText("商品价格：￥" + String.format("%.2f", oneprice));
        viewHorder.addprice_tv.setText("￥" + order.getMoney().toString());

        // Set again on every bind, each time replacing the previous one; it reads data by the
        // clicked position, so whichever instance is current opens the right order.
        all_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, OrderInfo_Activity.class);
                // userType 0 is the value the refund page reads as the seller's view.
                intent.putExtra("yueid", data.get(position).getYuyueid().toString());
                intent.putExtra("userType", "0");
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Row views found once at inflate time and reused through the row's tag.
     */
    class ViewHorder {
        public ImageView goods_img;
        public TextView goods_name, goods_note_ed, status_tv;
        public TextView zhiye_tv, nickname_tv, time_tv, nums_tv, price_tv, addprice_tv;
        public Button type_but, modify_but, refused_but;
    }
}
