/*
 * Adapts a list of the user's published goods into rows of a ListView, each showing type,
 * pictures, price, rating, address and counts. getView builds or recycles a row through the
 * ViewHodler cache, fills it from the shared data list and installs an item click listener that
 * opens LocalsOne_Activity with the clicked goods id. Two private helpers send GET requests with
 * OkHttpUtils: one deletes a goods entry and drops it from the list, the other changes a goods
 * entry's status and relabels a button. Both read {"result":{"status":...}} from the response,
 * where "1" means success.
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
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.activity.LocalsOne_Activity;
import com.cylato.travel.bean.LocalsGoodsDataBean;
import com.cylato.travel.utils.tools.ImageLoaderOption;
import com.cylato.travel.utils.tools.RatingBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的发布商品列表适配器
 */
public class My_Goods_Adapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is held by reference, so rows reflect it directly and DelGoods removes
     * entries from this same list before refreshing.
     */
    private List<LocalsGoodsDataBean.ResultBean.DataBean> data;
    /**
     * Kept so getView can set the item click listener on the list that shows these rows.
     */
    private ListView goods_list;
    private int isCheckBoxVisiable = View.GONE;
    private String TYPE;

    private String GoodsID, UserID;

    /**
     * isVisiable is stored as View.VISIBLE when true and View.GONE when false.
     */
    public My_Goods_Adapter(Context context, List<LocalsGoodsDataBean.ResultBean.DataBean> data, ListView goods_list, boolean isVisiable, String TYPE) {
        this.context = context;
        this.data = data;
        this.goods_list = goods_list;
        this.TYPE = TYPE;
        if (isVisiable) {
            isCheckBoxVisiable = View.VISIBLE;
        } else {
            isCheckBoxVisiable = View.GONE;
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, rather than the bean at that position.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Fills the row for position i, reusing a recycled view when the ListView passes one in.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHodler holder = null;
        // A new row is inflated only when there is no recycled view, and its child views are
        // looked up once and cached in the tag. Recycled rows get their holder back from getTag
        // instead.
        if (view == null) {
            holder = new ViewHodler();
            // Inflating with a null parent means the root layout params of item_twogoodsdata are
            // not applied against the list.
            view = LayoutInflater.from(context).inflate(R.layout.item_twogoodsdata, null);
            holder.type_text = (TextView) view.findViewById(R.id.type_text);
            holder.goods_main_pic = (ImageView) view.findViewById(R.id.goods_main_pic);
            holder.goods_introduce = (TextView) view.findViewById(R.id.goods_introduce);
            holder.vendor_header_img = (ImageView) view.findViewById(R.id.vendor_header_img);
            holder.vendor_username = (TextView) view.findViewById(R.id.vendor_username);
            holder.vendor_adress = (TextView) view.findViewById(R.id.vendor_adress);
            holder.vendor_price = (TextView) view.findViewById(R.id.vendor_price);
            holder.goods_subscribe_num = (TextView) view.findViewById(R.id.goods_subscribe_num);
            holder.goods_evaluate_num = (TextView) view.findViewById(R.id.goods_evaluate_num);
            holder.goods_evaluate_num = (TextView) view.findViewById(R.id.goods_evaluate_num);
            holder.star = (RatingBar) view.findViewById(R.id.star);//商家评价星级
            view.setTag(holder);
        } else {
            holder = (ViewHodler) view.getTag();
        }

        // The star bar shows the average rating and is made non-clickable, so it only displays the
        // value.
        holder.star.setStar(data.get(i).getPingjunxingji());
        holder.star.setClickable(false);
        holder.type_text.setText(data.get(i).getType().toString());//商家类型
        String goodsimg = data.get(i).getTitlepic().toString();//商家主图
        ImageLoader.getInstance().displayImage(goodsimg, holder.goods_main_pic, ImageLoaderOption.ImageOptions());
        // The first three characters of the price string are dropped before the unit is appended,
        // so a price string shorter than three characters makes substring throw. For example,
        // "abc150" with unit "/天" gives "￥ 150/天".
        holder.vendor_price.setText("￥ " + data.get(i).getPrice().toString().substring(3, data.get(i).getPrice().length()) + data.get(i).getPricedw().toString());//商家价格
        String sellerpic = data.get(i).getPic().toString();//商家头像
        ImageLoader.getInstance().displayImage(sellerpic, holder.vendor_header_img, ImageLoaderOption.ImageOptions());
        holder.goods_introduce.setText(data.get(i).getTitle().toString());//商家描述
        holder.vendor_username.setText(data.get(i).getNickname().toString());//商家昵称
        // Every getView call replaces the list's single item click listener with an equivalent
        // one. The listener ignores i and uses the clicked position l to read the goods id from
        // data.
        goods_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击条目==>带着该商品的id进入详情页
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int l, long l1) {
                Intent intent = new Intent(context, LocalsOne_Activity.class);
                intent.putExtra("goodsId", data.get(l).getGid().toString());
                context.startActivity(intent);
            }
        });
        holder.vendor_adress.setText(data.get(i).getXxdz().toString());//商家位置
        holder.goods_subscribe_num.setText("预约数 " + data.get(i).getTqyy().toString());//预约数量
        holder.goods_evaluate_num.setText("评论数 " + data.get(i).getPlnum().toString());//评论数量
        return view;
    }


    class ViewHodler {
        public ImageView goods_main_pic, vendor_header_img;
        public TextView goods_introduce, vendor_username, vendor_adress, vendor_price, goods_subscribe_num, goods_evaluate_num;
        public RatingBar star;
        private TextView type_text;
    }

    /**
     * 删除商品
     */
    private void DelGoods(String shanpingID, String yongID, final int dim) {
        // Sends gid and mid to the delete endpoint. On a "1" status it removes the entry at index
        // dim from data and refreshes the list; on any other status it shows a failure toast. A
        // body that is not the expected JSON is only logged, with no toast.
        OkHttpUtils.get()//
                .url("https://www.travel-app.example/Home/Goods/del")//
                .addParams("gid", shanpingID)//
                .addParams("mid", yongID)//
                .build()//
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject json = new JSONObject(s);
                            // Reading "result" and then "status" throws a JSONException if either
                            // key is missing, which lands in the catch below.
                            JSONObject mJsonResult = json.getJSONObject("result");
                            String status = mJsonResult.getString("status").toString();
                            if (status.equals("1")) {
                                Toast.makeText(context, "已删除", Toast.LENGTH_SHORT).show();

                                // The entry is looked up at index dim when the response arrives,
                                // so dim must still point at the same goods at that time. The
                                // object is then removed by equality, which removes its first
                                // match in the list.
                                data.remove(data.get(dim));
                                // Tells the ListView to re-query getCount and redraw, so the
                                // deleted row disappears.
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
     * 商品--上下架
     */
    private void setGoodsType(String shanpingID, final String yongID, final int dim, final Button up_and_down_but) {
        // Sends gid and the requested status to the status-change endpoint, and on success updates
        // the given button's label and shows a toast.
        OkHttpUtils.get()//
                .url("https://www.travel-app.example/Home/Memberdr/goods_status_change")//
                .addParams("gid", shanpingID)//
                .addParams("goods_status", yongID)//
                .build()//
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject json = new JSONObject(s);
                            JSONObject mJsonResult = json.getJSONObject("result");
                            String status = mJsonResult.getString("status").toString();
                            if (status.equals("1")) {
                                // A successful request with status "2" sets the button to 上架 and
                                // shows 上架成功. Any other requested status sets it to 下架 and shows
                                // 下架成功.
                                if (yongID.equals("2")) {
                                    up_and_down_but.setText("上架");
                                    Toast.makeText(context, "上架成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    up_and_down_but.setText("下架");
                                    Toast.makeText(context, "下架成功", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                // A non-"1" status leaves the button label unchanged.
                                Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
