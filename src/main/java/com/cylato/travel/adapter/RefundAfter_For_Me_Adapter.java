/*
 * Binds each refund request in the supplied list to a row with order details, the requested refund
 * amount and the reason, plus reject and agree buttons shown while the request is open. Reject
 * opens a reason screen for a result. Agree asks for confirmation and then calls agreeRefundMoney
 * with the order number. The order numbers of successful agreements are kept in agreedOnums, and
 * every bind treats those rows as status 6, so a finished refund still shows as done after rows
 * are recycled even though the list data itself is unchanged. Tapping a row opens the refund
 * detail screen.
 */
package com.cylato.travel.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.activity.Locals_Refund_Activity;
import com.cylato.travel.activity.Refund_Why_Activity;
import com.cylato.travel.bean.RefundAfterBean;
import com.cylato.travel.server.Httpserver.OnLoginListener;
import com.cylato.travel.server.Httpserver.OrderGetPostServer;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

public class RefundAfter_For_Me_Adapter extends BaseAdapter {
    private Context context;
    AlertDialog dialog;
    private List<RefundAfterBean.ResultBean.DataBean> ordeDetermineBean;
    private ListView reception_list;
    /**
     * Non-cancelable progress dialog covering the agree request; it is dismissed in both the error
     * and the response callback.
     */
    private ProgressDialog proDialog = null;
    private IWXAPI api;
    /**
     * Order numbers agreed during this adapter's lifetime; agreeDialog adds to it on success and
     * getView reads it. It lives only in memory and starts empty for each new adapter.
     */
    private Set<String> agreedOnums = new HashSet<String>();

    public RefundAfter_For_Me_Adapter(Context context, List<RefundAfterBean.ResultBean.DataBean> ordeDetermineBean, ListView reception_list, IWXAPI api) {
        this.context = context;
        this.reception_list = reception_list;
        this.api=api;
        this.ordeDetermineBean = ordeDetermineBean;
        this.proDialog = new ProgressDialog(this.context);
        this.proDialog.setMessage("正在加载，请稍后...");
        this.proDialog.setCancelable(false);
    }

    @Override
    public int getCount() {
        return ordeDetermineBean.size();

    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the refund bean.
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
        // The view holder is created and filled only when a fresh view is inflated; recycled views
        // bring theirs back through the tag.
        if (convertView == null) {
            viewHorder = new ViewHorder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_order_refund_item, null);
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
            viewHorder.tkmoney_tv = (TextView) convertView.findViewById(R.id.tkmoney_tv);
            viewHorder.tkwhy = (TextView) convertView.findViewById(R.id.tkwhy);
            viewHorder.modify_but = (Button) convertView.findViewById(R.id.modify_but);
            viewHorder.refused_but = (Button) convertView.findViewById(R.id.refused_but);
            convertView.setTag(viewHorder);
        } else {
            viewHorder = (ViewHorder) convertView.getTag();
        }
        String goodsimg = ordeDetermineBean.get(position).getGoodspic().toString();
        ImageLoader.getInstance().displayImage(goodsimg, (viewHorder.goods_img), new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
        viewHorder.goods_name.setText(ordeDetermineBean.get(position).getTitle().toString());
        viewHorder.goods_note_ed.setText(ordeDetermineBean.get(position).getRemarks().toString());
        String status = ordeDetermineBean.get(position).getStatus().toString();
        // An agreed order overrides the server status with 6. Example: a row with status 5 whose
        // onum was agreed earlier binds as finished, with both buttons hidden.
        if (agreedOnums.contains(ordeDetermineBean.get(position).getOnum().toString())) status = "6";
        final ViewHorder finalViewHorder = viewHorder;
        viewHorder.zhiye_tv.setText("下单者：");
        // Statuses 5 and 10 set both button texts, while 6 sets only the label. For any other code
        // nothing here sets the label, so the visibility test below reads whatever text the reused
        // view already held.
        if (status.equals("5")) {
            viewHorder.status_tv.setText("退款中");
            viewHorder.modify_but.setText("拒绝");
            viewHorder.refused_but.setText("同意");

        } else if (status.equals("6")) {
            viewHorder.status_tv.setText("退款完成");
        } else if (status.equals("10")) {
            viewHorder.status_tv.setText("拒绝申请");
            viewHorder.modify_but.setText("拒绝");
            viewHorder.refused_but.setText("同意");
        }
        // Visibility follows the label just set: the finished label (status 6) and the rejected
        // label (status 10) hide both buttons, and any other label shows them.
        if (viewHorder.status_tv.getText().toString().equals("退款完成")) {
            viewHorder.modify_but.setVisibility(View.GONE);
            viewHorder.refused_but.setVisibility(View.GONE);
        } else if (viewHorder.status_tv.getText().toString().equals("拒绝申请")) {
            viewHorder.modify_but.setVisibility(View.GONE);
            viewHorder.refused_but.setVisibility(View.GONE);
        } else {
            viewHorder.modify_but.setVisibility(View.VISIBLE);
            viewHorder.refused_but.setVisibility(View.VISIBLE);
        }
        viewHorder.modify_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reject hands the order number to Refund_Why_Activity. The cast below requires an
                // Activity context; any other Context type throws ClassCastException on tap, and
                // the result returns to that activity with request code 22.
                Intent intent = new Intent(context, Refund_Why_Activity.class);
                intent.putExtra("onum", ordeDetermineBean.get(position).getOnum().toString());
                ((Activity) context).startActivityForResult(intent, 22);
            }
        });

        viewHorder.refused_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's own views are passed in so the dialog's callback can update them
                // directly after the server reply.
                agreeDialog(ordeDetermineBean.get(position).getOnum().toString(), finalViewHorder.refused_but, finalViewHorder.modify_but, finalViewHorder.status_tv);
            }
        });


        viewHorder.nickname_tv.setText(ordeDetermineBean.get(position).getNickname().toString());
        viewHorder.time_tv.setText("时间：" + ordeDetermineBean.get(position).getTraveltime().toString());
        viewHorder.nums_tv.setText("数量：" + ordeDetermineBean.get(position).getSum().toString());
        // Same unit price as the order list: money divided by quantity. Example: "90" over "3"
        // shows 30.00, and a quantity of "0" gives Infinity.
        float oneprice = Float.parseFloat(ordeDetermineBean.get(position).getMoney().toString()) / Float.parseFloat(ordeDetermineBean.get(position).getSum().toString());
        viewHorder.price_tv.setText("商品价格：￥" + String.format("%.2f", oneprice));
        viewHorder.addprice_tv.setText("￥" + ordeDetermineBean.get(position).getMoney().toString());
        // The refund amount is shown as the bean's raw string, with no reformatting.
        viewHorder.tkmoney_tv.setText("申请退款金额：￥" + ordeDetermineBean.get(position).getRefund_money().toString());
        viewHorder.tkwhy.setText(ordeDetermineBean.get(position).getDescribe().toString());

        // Replaced on each bind like the order list's listener; it opens the refund detail screen
        // for the clicked position with userType "0".
        reception_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, Locals_Refund_Activity.class);
                intent.putExtra("yueid", ordeDetermineBean.get(position).getYuyueid().toString());
                intent.putExtra("userType", "0");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holder stored in the view tag; it adds the refund amount and reason fields and has no
     * type_but.
     */
    class ViewHorder {
        public ImageView goods_img;
        public TextView goods_name, goods_note_ed;
        public TextView status_tv;
        public TextView zhiye_tv, nickname_tv, time_tv, nums_tv, price_tv, addprice_tv, tkmoney_tv, tkwhy;
        public Button modify_but, refused_but;
    }

    /**
     * Shows a confirmation dialog. Only the positive button sends agreeRefundMoney; the negative
     * button has no listener, so it just closes the dialog.
     */
    private void agreeDialog(final String onum, final Button refused_but, final Button modify_but, final TextView status_tv) {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(context);
        normalDialog.setTitle("提示信息");
        normalDialog.setMessage("你确定要同意的退款申请吗？");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        proDialog.show();
                        OrderGetPostServer.agreeRefundMoney(onum, new OnLoginListener() {
                            @Override
                            public void onLoginError(Call call, Exception e, int responeType) {
                                proDialog.dismiss();
                                Toast.makeText(context, "服务器连接失败！", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLoginResponse(String response, int type) {
                                proDialog.dismiss();
                                // On success the row is switched to finished locally and the onum
                                // is remembered, so a rebind shows the row as refunded.
                                if (type == 1) {
                                    // The direct update sets a different finished label from the
                                    // one getView sets for status 6, so the text changes once this
                                    // row is rebound; both paths hide the two buttons.
                                    agreedOnums.add(onum);
                                    refused_but.setVisibility(View.GONE);
                                    modify_but.setVisibility(View.GONE);
                                    status_tv.setText("已完成");
                                    Toast.makeText(context, "退款成功！", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "退款失败！", Toast.LENGTH_SHORT).show();

                                }
                            }
                        });
                    }
                });
        normalDialog.setNegativeButton("取消",
                null);
        normalDialog.show();
    }
}
