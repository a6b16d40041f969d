/*
 * Binds each order in the supplied list to a row with its picture, title, remarks, buyer, time,
 * quantity, unit and total price, and an action button whose label follows the order status.
 * Tapping the button calls OrderGetPostServer with the order number. The request is chosen from
 * the button's current label, and on success the label is rewritten so the row moves to its next
 * step without a reload. Successful start and end requests also send a local broadcast. A
 * non-cancelable progress dialog covers each request, and tapping any row opens the order detail
 * screen.
 */
package com.cylato.travel.adapter;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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

public class Reception_For_Me_Adapter extends BaseAdapter {
    /**
     * Public list read by every getCount and getView call; the adapter keeps the caller's list
     * reference rather than a copy, so changes made by the caller show after notifyDataSetChanged.
     */
    public List<OrderReception_Bean.ResultBean.DataBean> ordeDetermineBean;
    private Context context;
    /**
     * List the rows live in; getView installs its item click listener on every bind.
     */
    private ListView reception_list;
    /**
     * One progress dialog shared by all rows; it is shown when an action is tapped and dismissed
     * in both callbacks of the request sent.
     */
    private ProgressDialog dialog = null;
    private LocalBroadcastManager localBroadcastManager;

    public Reception_For_Me_Adapter(Context context, List<OrderReception_Bean.ResultBean.DataBean> ordeDetermineBean, ListView reception_list) {
        this.context = context;
        this.reception_list = reception_list;
        this.ordeDetermineBean = ordeDetermineBean;
        this.dialog = new ProgressDialog(this.context);
        this.dialog.setMessage("正在加载，请稍后...");
        // Not cancelable, so the back key cannot close it and only a server callback dismisses it.
        this.dialog.setCancelable(false);
        // Used to send the change broadcast after a successful start or end of service.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cylato.instrument.change");
    }

    @Override
    public int getCount() {
        // The row count follows the list size: an empty list shows no rows, and a null list throws
        // here.
        return ordeDetermineBean.size();

    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the order bean; code that needs
        // the data reads ordeDetermineBean by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHorder viewHorder;
        // A new view is inflated and its widgets are looked up once, then the holder is stored in
        // the view's tag so later binds of a recycled view skip findViewById.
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
        // Every getter result is converted with toString(), so a null field in the bean throws
        // NullPointerException during binding.
        String goodsimg = ordeDetermineBean.get(position).getGoodspic().toString();
        ImageLoader.getInstance().displayImage(goodsimg, (viewHorder.goods_img), new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
        viewHorder.goods_name.setText(ordeDetermineBean.get(position).getTitle().toString());
        viewHorder.goods_note_ed.setText(ordeDetermineBean.get(position).getRemarks().toString());
        String status = ordeDetermineBean.get(position).getStatus().toString();
        // Visibility is reset on every bind because a recycled view may have hidden modify_but for
        // an earlier row; type_but and refused_but are kept hidden in this list.
        viewHorder.type_but.setVisibility(View.GONE);
        viewHorder.refused_but.setVisibility(View.GONE);
        viewHorder.modify_but.setVisibility(View.VISIBLE);
        final ViewHorder finalViewHorder = viewHorder;
        viewHorder.zhiye_tv.setText("下单者：");
        // Status codes map to a label and the next action: "2" start, "7" end, "8" and "9" request
        // payment. Any other code clears the labels and hides the action button.
        if (status.equals("2")) {
            viewHorder.status_tv.setText("待接待");
            viewHorder.modify_but.setText("开始服务");

        } else if (status.equals("7")) {
            viewHorder.status_tv.setText("服务中");
            viewHorder.modify_but.setText("结束");
        } else if (status.equals("8")) {
            viewHorder.status_tv.setText("已接待");
            viewHorder.modify_but.setText("申请结款");
        } else if (status.equals("9")) {
            viewHorder.status_tv.setText("拒绝结款");
            viewHorder.modify_but.setText("申请结款");
        } else {
            viewHorder.status_tv.setText("");
            viewHorder.modify_but.setText("");
            viewHorder.modify_but.setVisibility(View.GONE);
        }
        // The request is chosen from the button's current text, not from the bean's status, so
        // after a success rewrites the text, the next tap sends the next step's request. Example:
        // status 2 shows the start label, a successful start changes it to the end label, and the
        // following tap calls endOrder.
        viewHorder.modify_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before the branch; each of the three requests dismisses it in both its
                // error and its response callback.
                dialog.show();
                if (finalViewHorder.modify_but.getText().toString().equals("开始服务")) {
                    OrderGetPostServer.confirmReception(ordeDetermineBean.get(position).getOnum().toString(), new OnLoginListener() {
                        @Override
                        public void onLoginError(Call call, Exception e, int responeType) {
                            dialog.dismiss();
                            Toast.makeText(context, "请求服务器失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLoginResponse(String response, int type) {
                            dialog.dismiss();
                            // A type of 1 is taken as success; any other value leaves the row
                            // unchanged and only shows a toast.
                            if (type == 1) {
                                // Local broadcast with the change action, delivered only to
                                // receivers registered inside this app process.
                                Intent intent = new Intent("com.cylato.instrument.change");
                                localBroadcastManager.sendBroadcast(intent);

                                Toast.makeText(context, "服务已开始", Toast.LENGTH_SHORT).show();
                                // These updates touch only the views. The list bean keeps its old
                                // status, so a later rebind of this position shows the label
                                // derived from the list data again.
                                finalViewHorder.modify_but.setText("结束");
                                finalViewHorder.status_tv.setText("服务中");
                            } else {
                                Toast.makeText(context, "开始服务失败", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                } else if (finalViewHorder.modify_but.getText().toString().equals("结束")) {
                    OrderGetPostServer.endOrder(ordeDetermineBean.get(position).getOnum().toString(), new OnLoginListener() {
                        @Override
                        public void onLoginError(Call call, Exception e, int responeType) {
                            dialog.dismiss();
                            Toast.makeText(context, "请求服务器失败", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onLoginResponse(String response, int type) {
                            dialog.dismiss();
                            if (type == 1) {
                                Intent intent = new Intent("com.cylato.instrument.change");
                                localBroadcastManager.sendBroadcast(intent);
                                Toast.makeText(context, "服务已结束", Toast.LENGTH_SHORT).show();
                                finalViewHorder.modify_but.setText("申请结款");
                                finalViewHorder.status_tv.setText("已接待");
                            } else {
                                Toast.makeText(context, "开始服务失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else if (finalViewHorder.modify_but.getText().toString().equals("申请结款")) {
                    // The payment request sends no broadcast. On success only the status label
                    // changes and modify_but keeps its text, so another tap sends applyEndMoney
                    // again.
                    OrderGetPostServer.applyEndMoney(ordeDetermineBean.get(position).getOnum().toString(), new OnLoginListener() {
                        @Override
                        public void onLoginError(Call call, Exception e, int responeType) {
                            dialog.dismiss();
                            Toast.makeText(context, "连接服务器失败！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLoginResponse(String response, int type) {
                            dialog.dismiss();
                            if (type == 1) {
                                Toast.makeText(context, "申请已提交", Toast.LENGTH_SHORT).show();
                                finalViewHorder.status_tv.setText("申请结款");
                                finalViewHorder.refused_but.setText("申请结款");

                            } else {
                                Toast.makeText(context, "申请超时", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

            }
        });

        viewHorder.nickname_tv.setText(ordeDetermineBean.get(position).getNickname().toString());
        viewHorder.time_tv.setText("时间：" + ordeDetermineBean.get(position).getTraveltime().toString());
        viewHorder.nums_tv.setText("数量：" + ordeDetermineBean.get(position).getSum().toString());
        // The unit price is the total money divided by the quantity, both parsed from strings.
        // Example: money "300" and sum "4" give 75.00. A sum of "0" yields Infinity (NaN if money
        // is also 0) rather than an exception, and a non-numeric string throws
        // NumberFormatException.
        float oneprice = Float.parseFloat(ordeDetermineBean.get(position).getMoney().toString()) / Float.parseFloat(ordeDetermineBean.get(position).getSum().toString());
        // Without a Locale argument, %.2f uses the device's default locale, so the decimal
        // separator follows the device setting.
        viewHorder.price_tv.setText("商品价格：￥" + String.format("%.2f", oneprice));
        viewHorder.addprice_tv.setText("￥" + ordeDetermineBean.get(position).getMoney().toString());


        // The list's single item click listener is replaced on every bind. Its position parameter
        // shadows the row's final position, so the detail screen opens for the row actually
        // clicked.
        reception_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(context, OrderInfo_Activity.class);
                // The detail screen receives the booking id and userType "0" as string extras.
                intent.putExtra("yueid", ordeDetermineBean.get(position).getYuyueid().toString());
                intent.putExtra("userType", "0");
                context.startActivity(intent);

            }
        });
        return convertView;
    }

    /**
     * Holder stored in each row view's tag; its fields are filled once at inflation and reused on
     * every rebind of that view.
     */
    class ViewHorder {
        public ImageView goods_img;
        public TextView goods_name, goods_note_ed;
        public TextView status_tv;
        public TextView zhiye_tv, nickname_tv, time_tv, nums_tv, price_tv, addprice_tv;
        public Button type_but, modify_but, refused_but;
    }
}
