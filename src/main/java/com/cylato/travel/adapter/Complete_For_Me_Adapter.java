/*
 * Fills each row of a list of finished orders with the same layout and data type as
 * Complete_Adapter, but with the "下单者：" label and userType "0" on every screen it opens. getView
 * recycles rows through the ViewHorder tag and maps the status code to a label. That label alone
 * decides button visibility: the evaluation button opens Goods_Go_Evaluation_Activity, and a row
 * tap opens OrderInfo_Activity. Here statuses "3"/"11" count as ended and "4"/"12" as evaluated.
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

public class Complete_For_Me_Adapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, kept by reference; changes show only after notifyDataSetChanged.
     */
    private List<OrderComplete_Bean.ResultBean.DataBean> ordeDetermineBean;
    /**
     * Receives the item-click listener on every getView call, and its click positions index
     * ordeDetermineBean directly.
     */
    private ListView reception_list;
    private IWXAPI api;
    AlertDialog dialog;

    public Complete_For_Me_Adapter(Context context, List<OrderComplete_Bean.ResultBean.DataBean> ordeDetermineBean, ListView reception_list, IWXAPI api) {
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
        // Returns the boxed position, not the order, and getItemId returns the same number.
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
        // The first use of a row inflates my_order_item and caches all its child views as the tag;
        // later binds reuse them.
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
        // Each call starts an asynchronous load into goods_img, with options built from
        // ImageLoaderPicture.
        ImageLoader.getInstance().displayImage(goodsimg, viewHorder.goods_img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
        viewHorder.goods_name.setText(ordeDetermineBean.get(position).getTitle().toString());//goods_name商品标题更新
        viewHorder.goods_note_ed.setText(ordeDetermineBean.get(position).getRemarks().toString());//goods_note_ed——副标题

        // toString() on a null status throws NullPointerException before any field of the row is
        // updated below.
        String status = ordeDetermineBean.get(position).getStatus().toString();
        viewHorder.zhiye_tv.setText("下单者：");
        // Status "3" or "11" shows the ended label and arms modify_but. Its listener captures this
        // bind's position and is replaced when the row is rebound.
        if (status.equals("3") | status.equals("11")) {
            viewHorder.status_tv.setText("已结束");
            viewHorder.modify_but.setText("去评价");
            viewHorder.modify_but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends goodsid, mid as userid, onum and seller as string extras, with
                    // userType "0" where Complete_Adapter sends "1".
                    Intent intent = new Intent(context, Goods_Go_Evaluation_Activity.class);
                    intent.putExtra("goodsid", ordeDetermineBean.get(position).getGoodsid().toString());
                    intent.putExtra("userid", ordeDetermineBean.get(position).getMid().toString());
                    intent.putExtra("onum", ordeDetermineBean.get(position).getOnum().toString());
                    intent.putExtra("sellerid", ordeDetermineBean.get(position).getSeller().toString());
                    intent.putExtra("userType", "0");
                    context.startActivity(intent);

                }
            });

        } else if (status.equals("4") | status.equals("12")) {
            viewHorder.status_tv.setText("已评价");
        } else if (status.equals("-1")) {
            viewHorder.status_tv.setText("订单已取消");
        } else if (status.equals("-2")) {
            viewHorder.status_tv.setText("拒绝接待");
        }

        // Visibility follows the label just set, so for example status "11" gives "已结束" and a
        // visible modify_but. Unlike Complete_Adapter, type_but and refused_but are hidden only
        // inside these four branches, not beforehand.
        if (viewHorder.status_tv.getText().toString().equals("已评价")) {
            viewHorder.modify_but.setVisibility(View.GONE);//是否去评价--已评价
            viewHorder.refused_but.setVisibility(View.GONE);//不显示refused_but
            viewHorder.type_but.setVisibility(View.GONE);
        } else if (viewHorder.status_tv.getText().toString().equals("已结束")) {
            viewHorder.modify_but.setVisibility(View.VISIBLE);//是否去评价--已结束
            viewHorder.refused_but.setVisibility(View.GONE);//不显示refused_but
            viewHorder.type_but.setVisibility(View.GONE);
        } else if (viewHorder.status_tv.getText().toString().equals("订单已取消")) {
            viewHorder.modify_but.setVisibility(View.GONE);//是否去评价--订单已取消
            viewHorder.refused_but.setVisibility(View.GONE);//不显示refused_but
            viewHorder.type_but.setVisibility(View.GONE);
        } else if (viewHorder.status_tv.getText().toString().equals("拒绝接待")) {
            viewHorder.modify_but.setVisibility(View.GONE);//是否去评价--拒绝接待
            viewHorder.refused_but.setVisibility(View.GONE);//不显示refused_but
            viewHorder.type_but.setVisibility(View.GONE);
        }
        viewHorder.nickname_tv.setText(ordeDetermineBean.get(position).getNickname().toString());//nickname_tv名字更新
        // getTraveltime() is converted with toString() here, so a null travel time throws.
        viewHorder.time_tv.setText("时间：" + ordeDetermineBean.get(position).getTraveltime().toString());
        viewHorder.nums_tv.setText("数量：" + ordeDetermineBean.get(position).getSum().toString());//nums_tv 更改数量

        // Unit price is money divided by sum, e.g. money "99" and sum "2" give 49.5, shown as
        // "49.50". A sum of "0" gives Infinity, and unparsable text throws NumberFormatException.
        float oneprice = Float.parseFloat(ordeDetermineBean.get(position).getMoney().toString()) / Float.parseFloat(ordeDetermineBean.get(position).getSum().toString());
        viewHorder.price_tv.setText("商品价格：￥" + String.format("%.2f",oneprice));//单价--money/sum
        viewHorder.addprice_tv.setText("￥" + ordeDetermineBean.get(position).getMoney().toString());//商品总额


        // Re-registered on every bind. The listener's own position parameter picks the clicked
        // order, whose yuyueid opens the detail screen as "yueid" with userType "0".
        reception_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, OrderInfo_Activity.class);
                intent.putExtra("yueid", ordeDetermineBean.get(position).getYuyueid().toString());
                intent.putExtra("userType", "0");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches one row's views; its field set matches Complete_Adapter's holder.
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
