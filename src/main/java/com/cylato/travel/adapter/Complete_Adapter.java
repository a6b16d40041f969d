/*
 * Fills each row of a list of finished orders from OrderComplete_Bean data items and tags every
 * outgoing screen with userType "1". getView reuses row views through the ViewHorder tag and turns
 * the order's status code into a status label. It then reads that label back to decide whether the
 * "去评价" button shows. Tapping that button opens the evaluation screen, and tapping a row opens the
 * order detail screen for that row's yuyueid.
 */
package com.cylato.travel.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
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
import com.cylato.travel.activity.Goods_Go_Evaluation_Activity;
import com.cylato.travel.activity.OrderInfo_Activity;
import com.cylato.travel.bean.OrderComplete_Bean;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.List;

public class Complete_Adapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter holds this list by reference, so count and row content follow the caller's
     * changes, but the ListView only redraws after notifyDataSetChanged.
     */
    private List<OrderComplete_Bean.ResultBean.DataBean> ordeDetermineBean;
    /**
     * getView installs the item-click listener on this ListView, and that listener indexes
     * ordeDetermineBean by the clicked position, so it should be the list this adapter feeds.
     */
    private ListView reception_list;
    private IWXAPI api;
    AlertDialog dialog;

    public Complete_Adapter(Context context, List<OrderComplete_Bean.ResultBean.DataBean> ordeDetermineBean, ListView reception_list, IWXAPI api) {
        super();
        this.context = context;
        this.reception_list = reception_list;
        this.api = api;
        this.ordeDetermineBean = ordeDetermineBean;
    }

    @Override
    public int getCount() {
        return ordeDetermineBean.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the order; callers needing the data must read
        // ordeDetermineBean themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(16)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHorder viewHorder;
        // A new row inflates the layout once and caches its child views in a ViewHorder tag, so
        // recycled rows skip the findViewById lookups.
        if (convertView == null) {
            viewHorder = new ViewHorder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_order_item, null);
            viewHorder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
            viewHorder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            viewHorder.goods_note_ed = (TextView) convertView.findViewById(R.id.goods_note_ed);
            viewHorder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
            viewHorder.zhiye_tv = (TextView) convertView.findViewById(R.id.zhiye_tv);
            viewHorder.nickname_tv = (TextView) convertView.findViewById(R.id.username_tv);
            viewHorder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            viewHorder.nums_tv = (TextView) convertView.findViewById(R.id.nums_tv);
            viewHorder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
            viewHorder.addprice_tv = (TextView) convertView.findViewById(R.id.addprice_tv);
            viewHorder.type_but = (Button) convertView.findViewById(R.id.type_but);
            viewHorder.modify_but = (Button) convertView.findViewById(R.id.modify_but);
            viewHorder.refused_but = (Button) convertView.findViewById(R.id.refused_but);
            convertView.setTag(viewHorder);
        } else {
            viewHorder = (ViewHorder) convertView.getTag();
        }

        //加载网络图片并赋值goods_img
        String goodsimg = ordeDetermineBean.get(position).getGoodspic().toString();
        // Display options come from ImageLoaderPicture; the SimpleImageLoadingListener adds no
        // callbacks of its own.
        ImageLoader.getInstance().displayImage(goodsimg, viewHorder.goods_img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
        viewHorder.goods_name.setText(ordeDetermineBean.get(position).getTitle().toString());//goods_name商品标题更新
        viewHorder.goods_note_ed.setText(ordeDetermineBean.get(position).getRemarks().toString());//goods_note_ed——副标题

        String status = ordeDetermineBean.get(position).getStatus().toString();
        // Both extra buttons are hidden first so a recycled row can't keep them visible; only
        // modify_but is toggled further down.
        viewHorder.refused_but.setVisibility(View.GONE);//不显示refused_but
        viewHorder.type_but.setVisibility(View.GONE);//不显示type_but
        viewHorder.zhiye_tv.setText("当地人：");
        // Status "3" or "12" marks the order as ended and turns modify_but into the evaluation
        // button. The listener is replaced on each bind, so the captured position always matches
        // the row shown.
        if (status.equals("3") | status.equals("12")) {
            viewHorder.status_tv.setText("已结束");
            viewHorder.modify_but.setText("去评价");
            viewHorder.modify_but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The evaluation screen gets the order's goodsid, mid (as userid), seller,
                    // onum and userType "1", all as strings; a null field throws
                    // NullPointerException at toString().
                    Intent intent = new Intent(context, Goods_Go_Evaluation_Activity.class);
                    intent.putExtra("goodsid", ordeDetermineBean.get(position).getGoodsid().toString());
                    intent.putExtra("userid", ordeDetermineBean.get(position).getMid().toString());
                    intent.putExtra("sellerid", ordeDetermineBean.get(position).getSeller().toString());
                    intent.putExtra("onum", ordeDetermineBean.get(position).getOnum().toString());
                    intent.putExtra("userType", "1");
                    context.startActivity(intent);

                }
            });

        } else if (status.equals("4") | status.equals("11")) {
            viewHorder.status_tv.setText("已评价");
        } else if (status.equals("-1")) {
            viewHorder.status_tv.setText("订单已取消");
        } else if (status.equals("-2")) {
            viewHorder.status_tv.setText("拒绝接待");
        }


        // Visibility is chosen from the label text rather than the status code, so these strings
        // must match the ones set above exactly. For example, status "12" gives "已结束", which makes
        // modify_but VISIBLE.
        if (viewHorder.status_tv.getText().toString().equals("已结束")) {
            viewHorder.type_but.setVisibility(View.GONE);
            viewHorder.modify_but.setVisibility(View.VISIBLE);//是否去评价
            viewHorder.refused_but.setVisibility(View.GONE);//不显示refused_but
        } else if (viewHorder.status_tv.getText().toString().equals("已评价")) {
            viewHorder.type_but.setVisibility(View.GONE);
            viewHorder.modify_but.setVisibility(View.GONE);//是否去评价
            viewHorder.refused_but.setVisibility(View.GONE);//不显示refused_but
        } else if (viewHorder.status_tv.getText().toString().equals("订单已取消")) {
            viewHorder.type_but.setVisibility(View.GONE);
            viewHorder.modify_but.setVisibility(View.GONE);//是否去评价
            viewHorder.refused_but.setVisibility(View.GONE);//不显示refused_but
        } else if (viewHorder.status_tv.getText().toString().equals("拒绝接待")) {
            viewHorder.type_but.setVisibility(View.GONE);
            viewHorder.modify_but.setVisibility(View.GONE);//是否去评价
            viewHorder.refused_but.setVisibility(View.GONE);//不显示refused_but
        }
        viewHorder.nickname_tv.setText(ordeDetermineBean.get(position).getNickname().toString());//nickname_tv名字更新
        viewHorder.time_tv.setText("时间：" + ordeDetermineBean.get(position).getTraveltime());
        viewHorder.nums_tv.setText("数量：" + ordeDetermineBean.get(position).getSum().toString());//nums_tv 更改数量
        // The unit price is total money divided by quantity: money "150" and sum "3" give 50.0,
        // shown as "50.00". Non-numeric text throws NumberFormatException, and a sum of "0" yields
        // Infinity, or NaN when money is also 0.
        float oneprice = Float.parseFloat(ordeDetermineBean.get(position).getMoney().toString()) / Float.parseFloat(ordeDetermineBean.get(position).getSum().toString());
        // String.format uses the default locale, so the decimal separator can differ by device.
        viewHorder.price_tv.setText("商品价格：￥" + String.format("%.2f",oneprice));//单价--money/sum
        viewHorder.addprice_tv.setText("￥" + ordeDetermineBean.get(position).getMoney().toString());//商品总额


        // Each getView replaces the previous listener. The inner position shadows the outer one,
        // so the clicked row's order supplies yuyueid as "yueid", sent with userType "1".
        reception_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, OrderInfo_Activity.class);
                intent.putExtra("yueid", ordeDetermineBean.get(position).getYuyueid().toString());
                intent.putExtra("userType", "1");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views; type_but and refused_but are only ever hidden by this adapter.
     */
    class ViewHorder {
        public ImageView goods_img;
        public TextView goods_name;
        public TextView goods_note_ed;
        public TextView status_tv;
        public TextView zhiye_tv;
        public TextView nickname_tv;
        public TextView time_tv;
        public TextView nums_tv;
        public TextView price_tv;
        public TextView addprice_tv;
        public Button type_but;
        public Button modify_but;
        public Button refused_but;
    }
}
