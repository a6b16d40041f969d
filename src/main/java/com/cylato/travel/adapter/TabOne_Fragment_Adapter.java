/*
 * Fills a ListView with the user's goods, each row showing price, title, seller name and avatar,
 * goods picture and a status text. Each bind wires a delete button that asks for confirmation and
 * then calls the delete endpoint. For goods whose status is "1", it also shows the star rating and
 * a button that asks the server to set status "2". Both requests run through OkHttpUtils, and when
 * the JSON reply has result.status equal to "1", they remove the captured item from the shared
 * data list and call notifyDataSetChanged so the row disappears. Tapping a row opens
 * LocalsOne_Activity with the goods ID.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.activity.LocalsOne_Activity;
import com.cylato.travel.bean.LocalsGoodsDataBean;
import com.cylato.travel.utils.tools.ImageLoaderOption;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TabOne_Fragment_Adapter extends BaseAdapter {
    private Context context;
    /**
     * Shared by getView and both request callbacks; the callbacks remove entries from it, so
     * positions shift after a successful request.
     */
    private List<LocalsGoodsDataBean.ResultBean.DataBean> data;
    /**
     * Kept so each bind can set the list's item click listener.
     */
    private ListView one_list;

    public TabOne_Fragment_Adapter(Context context, List<LocalsGoodsDataBean.ResultBean.DataBean> data, ListView lv) {
        this.context = context;
        this.data = data;
        this.one_list = lv;
    }

    @Override
    public int getCount() {
        // data must not be null, or this throws a NullPointerException.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the goods bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHodler viewHodler;
        // With no row to recycle, a new one is inflated and its views cached in the tag; otherwise
        // the cached holder is reused.
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_item, null);
            viewHodler.goods_name = convertView.findViewById(R.id.goods_name); //商品状态布局
            viewHodler.goods_img = convertView.findViewById(R.id.question_img); //商品图片
            viewHodler.room_ratingbar = convertView.findViewById(R.id.room_ratingbar); //评论分数
            viewHodler.gooddata_text = convertView.findViewById(R.id.gooddata_text); //商品的状态
            viewHodler.seller_price = convertView.findViewById(R.id.seller_price); //商品价格
            viewHodler.seller_pic = convertView.findViewById(R.id.seller_pic); //卖家头像
            viewHodler.seller_wcon = convertView.findViewById(R.id.seller_wcon); //卖家标题
            viewHodler.seller_name = convertView.findViewById(R.id.seller_name); //卖家名字
            viewHodler.up_and_down_but = convertView.findViewById(R.id.up_and_down_but); //上架下架按钮
            viewHodler.del_but = convertView.findViewById(R.id.del_but);  //删除
            viewHodler.ratingBar = convertView.findViewById(R.id.star);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        viewHodler.gooddata_text.setText(data.get(position).getType().toString());
        // The listener is set again on every bind because a recycled button would otherwise keep
        // the one for the row it showed before.
        viewHodler.del_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
                // The IDs are read when the button is tapped, using the position this row was
                // bound with.
                final String GoodsID = data.get(position).getGid().toString();
                final String UserID = data.get(position).getMid().toString();
                normalDialog.setTitle("提示信息");
                normalDialog.setMessage("你确定删除该商品吗？");
                normalDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only after the positive button; the negative button has no
                                // listener and just closes the dialog.
                                DelGoods(GoodsID, UserID, position);
                            }
                        });
                normalDialog.setNegativeButton("取消", null);
                normalDialog.show();
            }
        });
        //商品的图片
        String goodsimg = data.get(position).getTitlepic().toString();
        ImageLoader.getInstance().displayImage(goodsimg, viewHodler.goods_img, new ImageLoaderPicture(context).getOptions(),
                new SimpleImageLoadingListener());
        //商品的价格
        viewHodler.seller_price.setText("￥ " + data.get(position).getPrice().toString().substring(3, data.get(position).getPrice().length()) + data.get(position).getPricedw());
        //卖家的头像
        String sellerpic = data.get(position).getPic().toString();
        // Uses a different options set from the one used for the goods picture above.
        ImageLoader.getInstance().displayImage(sellerpic, viewHodler.seller_pic, ImageLoaderOption.ImageOptions());
        //商品的标题
        viewHodler.seller_wcon.setText(data.get(position).getTitle().toString());
        viewHodler.seller_name.setText(data.get(position).getNickname().toString());
        // The same ListView listener is replaced on every bind. Its inner position parameter
        // shadows the outer one, so it uses the tapped row: tapping the third row sends
        // data.get(2)'s gid.
        one_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(context, LocalsOne_Activity.class);
                intent.putExtra("goodsId", data.get(position).getGid().toString());
                context.startActivity(intent);
            }
        });

        //状态 == 1 显示，其余隐藏；按钮将状态改为 2，即下架
        if (data.get(position).getGoods_status().equals("1")) {
            // The platform RatingBar is given the average but then hidden; the visible stars come
            // from the custom ratingBar set just after.
            viewHodler.room_ratingbar.setRating(data.get(position).getPingjunxingji());
            viewHodler.room_ratingbar.setVisibility(View.GONE);
            viewHodler.ratingBar.setStar(data.get(position).getPingjunxingji());
            viewHodler.ratingBar.setClickable(false);
            viewHodler.goods_name.setVisibility(View.VISIBLE);
            viewHodler.gooddata_text.setVisibility(View.VISIBLE);
            // The listener below reaches the button through this copy of the holder.
            final ViewHodler finalViewHodler = viewHodler;
            viewHodler.up_and_down_but.setText("下架");
            viewHodler.up_and_down_but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String goodid2 = data.get(position).getGid().toString();
                    // "2" is the status sent for taking the goods off sale.
                    setGoodsType(goodid2, "2", position, finalViewHodler.up_and_down_but);
                }
            });
        } else {
            // The rating, the status text and its layout are hidden for any status other than "1".
            viewHodler.room_ratingbar.setVisibility(View.GONE);
            viewHodler.goods_name.setVisibility(View.GONE);
            viewHodler.gooddata_text.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * 我的商品删除
     *
     * @param gid      商品ID
     * @param mid      用户ID
     * @param position 当前位置
     */
    private void DelGoods(String gid, String mid, final int position) {
        // The callback captures the item at the time of the click, so list changes before the
        // response arrives do not change which item is removed.
        final LocalsGoodsDataBean.ResultBean.DataBean item = data.get(position);
        // Sends gid and mid as query parameters; the reply must be JSON of the form
        // {"result":{"status":...}}.
        OkHttpUtils.get().url("https://www.travel-app.example/Home/Goods/del")
                .addParams("gid", gid)
                .addParams("mid", mid)
                .build()
                .execute(new StringCallback() {
                    // A network failure shows nothing and leaves the list as it was.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // A reply without "result" or "status" throws a JSONException, which
                            // is only printed, so the list stays as it was.
                            JSONObject object = new JSONObject(response);
                            JSONObject result = object.getJSONObject("result");
                            String status = result.getString("status").toString();
                            if (status.equals("1")) {
                                Toast.makeText(context, "已删除", Toast.LENGTH_SHORT).show();
                                // Removes the captured object via equals rather than an index, so
                                // if an earlier row was removed in the meantime the intended item
                                // still goes.
                                data.remove(item);
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 修改商品状态
     *
     * @param gid          商品ID
     * @param goods_status 商品状态
     * @param position     当前位置
     */
    private void setGoodsType(String gid, String goods_status, final int position, final Button up_and_down_but) {
        final LocalsGoodsDataBean.ResultBean.DataBean item = data.get(position);
        // Sends only gid and the new status, with no user ID.
        OkHttpUtils.get().url("https://www.travel-app.example/Home/Memberdr/goods_status_change")
                .addParams("gid", gid)
                .addParams("goods_status", goods_status)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject result = object.getJSONObject("result");
                            String status = result.getString("status").toString();
                            if (status.equals("1")) {
                                // On success the row leaves this list whatever status was sent;
                                // the only caller here sends "2".
                                data.remove(item);
                                notifyDataSetChanged();
                                Toast.makeText(context, "下架成功", Toast.LENGTH_SHORT).show();
                            } else {
                                // Any status other than "1" keeps the row and shows a failure
                                // toast.
                                Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * One per inflated row, kept in the tag so that recycled rows skip findViewById.
     */
    class ViewHodler {
        //商品名字布局
        public LinearLayout goods_name;
        //商品的图片
        public ImageView goods_img;
        //评论分数
        public RatingBar room_ratingbar;
        //商品的状态
        public TextView gooddata_text;
        //商品的价格
        public TextView seller_price;
        //卖家的头像
        public ImageView seller_pic;
        //卖家的标题
        public TextView seller_wcon;
        //卖家的名字
        public TextView seller_name;
        //上架下架按钮
        public Button up_and_down_but;
        //删除商品
        public Button del_but;
        //星级
        public com.cylato.travel.utils.tools.RatingBar ratingBar;
    }
}
