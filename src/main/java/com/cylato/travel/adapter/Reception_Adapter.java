/*
 * Binds the buyer's awaiting-reception order list, using the same row layout and fields as
 * My_Order_Adapter and reusing its status labels. Only rows with status "8" show two buttons,
 * which post the order number to OrderGetPostServer either to end the order or to refuse
 * settlement. One progress dialog, created in the constructor, is shown before either request and
 * dismissed by the Answer callback. On success that callback sends a local "com.cylato.cancel"
 * broadcast so listeners can refresh. Tapping a row opens the order detail screen.
 */
package com.cylato.travel.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.activity.OrderInfo_Activity;
import com.cylato.travel.bean.OrderReception_Bean;
import com.cylato.travel.server.Httpserver.OnLoginListener;
import com.cylato.travel.server.Httpserver.OrderGetPostServer;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import okhttp3.Call;

/**
 * 我的订单（买家）待接待列表：服务结束后（已接待）买家确认结束或拒绝结款，点击进入订单详情
 */
public class Reception_Adapter extends BaseAdapter {
    private Context context;
    private List<OrderReception_Bean.ResultBean.DataBean> data;
    private ListView reception_list;
    /**
     * Shared by all rows and all requests, and non-cancelable, so the user waits until a callback
     * dismisses it.
     */
    private ProgressDialog dialog;
    /**
     * Local broadcasts stay inside this app's process, and only receivers registered through
     * LocalBroadcastManager hear them.
     */
    private LocalBroadcastManager localBroadcastManager;

    public Reception_Adapter(Context context, List<OrderReception_Bean.ResultBean.DataBean> data, ListView reception_list) {
        this.context = context;
        this.data = data;
        this.reception_list = reception_list;
        // The dialog is built with the adapter's context, so that context must be able to show a
        // dialog, such as an Activity.
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在提交，请稍后...");
        dialog.setCancelable(false);
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHorder viewHorder;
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
        final OrderReception_Bean.ResultBean.DataBean order = data.get(position);
        ImageLoader.getInstance().displayImage(order.getGoodspic().toString(), viewHorder.goods_img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
        viewHorder.goods_name.setText(order.getTitle().toString());
        viewHorder.goods_note_ed.setText(order.getRemarks().toString());
        viewHorder.zhiye_tv.setText("卖家：");
        viewHorder.nickname_tv.setText(order.getNickname().toString());
        // The status is read once as text and decides both the label and which buttons appear.
        String status = order.getStatus().toString();
        viewHorder.status_tv.setText(My_Order_Adapter.statusText(status));
        // The type button never shows in this list.
        viewHorder.type_but.setVisibility(View.GONE);
        //已接待：卖家申请结款后，买家确认结束或拒绝结款
        if (status.equals("8")) {
            // Both buttons are shown only for status "8". The else branch hides them again because
            // a recycled row may come from a status "8" order.
            viewHorder.modify_but.setVisibility(View.VISIBLE);
            viewHorder.modify_but.setText("确认结束");
            viewHorder.modify_but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog appears before the request starts, and only the Answer callbacks
                    // dismiss it.
                    dialog.show();
                    // Each button builds its own Answer with its own success and failure toast
                    // texts, so one callback class serves both actions.
                    OrderGetPostServer.initiativeEndMoney(order.getOnum().toString(), new Answer("订单已结束", "确认结束失败"));
                }
            });
            viewHorder.refused_but.setVisibility(View.VISIBLE);
            viewHorder.refused_but.setText("拒绝结款");
            viewHorder.refused_but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.show();
                    OrderGetPostServer.refusedEndMoney(order.getOnum().toString(), new Answer("已拒绝结款", "拒绝结款失败"));
                }
            });
        } else {
            viewHorder.modify_but.setVisibility(View.GONE);
            viewHorder.refused_but.setVisibility(View.GONE);
        }
        viewHorder.time_tv.setText("时间：" + order.getTraveltime().toString());
        viewHorder.nums_tv.setText("数量：" + order.getSum().toString());
        // Uses the same unit price rule as the order list: money 200 over sum 4 gives 50.00, and a
        // zero sum yields Infinity or NaN text.
        float oneprice = Float.parseFloat(order.getMoney().toString()) / Float.parseFloat(order.getSum().toString());
        viewHorder.price_tv.setText("商品价格：￥" + String.format("%.2f", oneprice));
        viewHorder.addprice_tv.setText("￥" + order.getMoney().toString());

        // The listener is reset on every bind. It looks up the clicked position in data and sends
        // that booking id with userType "1".
        reception_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, OrderInfo_Activity.class);
                intent.putExtra("yueid", data.get(position).getYuyueid().toString());
                intent.putExtra("userType", "1");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * 结款操作的回调：成功时发广播刷新订单列表和数量
     */
    private class Answer implements OnLoginListener {
        /**
         * Toast texts for a success response and a failure response.
         */
        private String ok, failed;

        Answer(String ok, String failed) {
            this.ok = ok;
            this.failed = failed;
        }

        @Override
        public void onLoginResponse(String result, int id) {
            // The dialog is dismissed first so it closes whatever the outcome.
            dialog.dismiss();
            // An id of 1 counts as success. Any other id shows the failure text and sends no
            // broadcast.
            if (id == 1) {
                // Receivers must register for exactly this action string to hear it, and a success
                // response is the only path that sends it.
                localBroadcastManager.sendBroadcast(new Intent("com.cylato.cancel"));
                Toast.makeText(context, ok, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, failed, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onLoginError(Call call, Exception e, int id) {
            // A request error also closes the dialog and shows a generic message, and nothing is
            // broadcast.
            dialog.dismiss();
            Toast.makeText(context, "请求服务器失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Has the same view set as My_Order_Adapter's holder, because both adapters inflate
     * my_order_item.
     */
    class ViewHorder {
        public ImageView goods_img;
        public TextView goods_name, goods_note_ed, status_tv;
        public TextView zhiye_tv, nickname_tv, time_tv, nums_tv, price_tv, addprice_tv;
        public Button type_but, modify_but, refused_but;
    }
}
