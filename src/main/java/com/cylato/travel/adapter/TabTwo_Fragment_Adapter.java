/*
 * Binds a member's goods list to the rows of a ListView, and lets each row delete its item or,
 * when goods_status is "2", put it on sale. getView fills each row from the DataBean at that
 * position. It attaches delete and on-sale listeners that capture that position, and it replaces
 * the list's item-click listener so that tapping a row opens LocalsOne_Activity with that row's
 * gid. DelGoods and setGoodsType send GET requests. When the server answers with result.status
 * "1", they remove the item from the shared data list and call notifyDataSetChanged, which makes
 * the ListView call getView again for the shorter list.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
*商品数据
* */
public class TabTwo_Fragment_Adapter extends BaseAdapter {
    /**
     * The ListView this adapter feeds; getView sets its item-click listener on every bind.
     */
    private ListView one_list;

    /**
     * Stores the caller's list reference directly rather than a copy, so removals made in the
     * response handlers also change the caller's list.
     */
    public TabTwo_Fragment_Adapter(FragmentActivity activity,
                                   List<LocalsGoodsDataBean.ResultBean.DataBean> data, ListView one_list) {
        this.context = activity;
        this.data = data;
        this.one_list = one_list;
    }

    private Context context;
    private List<LocalsGoodsDataBean.ResultBean.DataBean> data;

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHodler viewHodler;
        // Views are looked up and cached in a ViewHodler only when a new row is inflated. A
        // recycled row reuses the holder stored as its tag, so every field below must be set again
        // for each position.
        if (view == null)
        {
            viewHodler = new ViewHodler();
            view = LayoutInflater.from(context).inflate(R.layout.goods_item, null);
            viewHodler.goods_name= (LinearLayout) view.findViewById(R.id.goods_name);
            viewHodler.goods_img = (ImageView)view.findViewById(R.id.question_img);
            viewHodler.room_ratingbar= (RatingBar) view.findViewById(R.id.room_ratingbar);
            viewHodler.gooddata_text= (TextView) view.findViewById(R.id.gooddata_text);
            viewHodler.seller_price= (TextView) view.findViewById(R.id.seller_price);
            viewHodler.seller_pic= (ImageView) view.findViewById(R.id.seller_pic);
            viewHodler.seller_wcon= (TextView) view.findViewById(R.id.seller_wcon);
            viewHodler.seller_name= (TextView) view.findViewById(R.id.seller_name);
            viewHodler.up_and_down_but= (Button) view.findViewById(R.id.up_and_down_but);
            // Records the button label from the layout before any row changes it, so the non-"2"
            // branch can restore it on a recycled view.
            viewHodler.up_and_down_default = viewHodler.up_and_down_but.getText();
            viewHodler.del_but= (Button) view.findViewById(R.id.del_but);
            // The custom RatingBar from utils.tools, a different class from the android RatingBar
            // found just above; this is the one that shows the stars.
            viewHodler.ratingBar= (com.cylato.travel.utils.tools.RatingBar) view.findViewById(R.id.star);

            view.setTag(viewHodler);
        } else
        {
            viewHodler = (ViewHodler) view.getTag();
        }

        viewHodler.gooddata_text.setText(data.get(i).getType().toString());
        // The listener is replaced on every bind, so it always refers to the position this view
        // currently shows.
        viewHodler.del_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // gid and mid are read when the button is tapped, from the position bound to this
                // row at that time.
                final String GoodsID = data.get(i).getGid().toString();
                final String UserID = data.get(i).getMid().toString();
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
                normalDialog.setTitle("提示信息");
                normalDialog.setMessage("你确定删除该商品吗？");
                normalDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only after the user confirms. The negative button has a
                                // null listener, so it only closes the dialog.
                                DelGoods(GoodsID,UserID,i);
                            }
                        });
                normalDialog.setNegativeButton("取消", null);
                // 显示
                normalDialog.show();
            }
        });
        String goodsimg = data.get(i).getTitlepic().toString();
        ImageLoader.getInstance() .displayImage(goodsimg, viewHodler.goods_img, ImageLoaderOption.ImageOptions());

        // Drops the first three characters of the price and appends pricedw. For example, price
        // "abc120" with unit "/day" shows as "￥ 120/day". A price shorter than three characters
        // makes substring throw StringIndexOutOfBoundsException.
        viewHodler.seller_price.setText("￥ " + data.get(i).getPrice().toString().substring(3, data.get(i).getPrice().length()) + data.get(i).getPricedw());
        String sellerpic = data.get(i).getPic().toString();
        ImageLoader.getInstance().displayImage(sellerpic, viewHodler.seller_pic, ImageLoaderOption.ImageOptions());
        viewHodler.seller_wcon.setText(data.get(i).getTitle().toString());
        viewHodler.seller_name.setText(data.get(i).getNickname().toString());


        // Each getView call replaces the previous listener. It reads the clicked position p rather
        // than i, so it opens the gid of whichever row was actually tapped.
        one_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
                Intent intent = new Intent(context, LocalsOne_Activity.class);
                intent.putExtra("goodsId", data.get(p).getGid().toString());
                context.startActivity(intent);
            }
        });



        // Status "2" shows the custom star bar and the "上架" (put on sale) button. Any other status
        // hides the rating and type views. The other branch restores the button label, clears its
        // listener and resets the stars, so a recycled view does not keep them from an earlier row.
        if (data.get(i).getGoods_status().equals("2"))
        {
            // room_ratingbar gets the average star value but stays hidden; only the custom bar is
            // visible.
            viewHodler.room_ratingbar.setRating(data.get(i).getPingjunxingji());
            viewHodler.room_ratingbar.setVisibility(View.GONE);

            viewHodler.ratingBar.setStar(data.get(i).getPingjunxingji());
            // Makes the stars display-only, so tapping cannot change them.
            viewHodler.ratingBar.setClickable(false);

            viewHodler.goods_name.setVisibility(View.VISIBLE);
            viewHodler.gooddata_text.setVisibility(View.VISIBLE);
            final ViewHodler finalViewHodler = viewHodler;
            viewHodler.up_and_down_but.setText("上架");
            viewHodler.up_and_down_but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String goodid=data.get(i).getGid().toString();
                    // Passes "1", which setGoodsType sends as the goods_status parameter, together
                    // with this row's gid.
                    setGoodsType(goodid,"1",i, finalViewHodler.up_and_down_but);
                }
            });
        }else {
            viewHodler.room_ratingbar.setVisibility(View.GONE);
            viewHodler.goods_name.setVisibility(View.GONE);
            viewHodler.gooddata_text.setVisibility(View.GONE);
            viewHodler.ratingBar.setStar(0);
            viewHodler.up_and_down_but.setText(viewHodler.up_and_down_default);
            viewHodler.up_and_down_but.setOnClickListener(null);
        }

        return view;
    }

    /**
     * Asks the server to delete the goods for this member. On a result.status of "1" it removes
     * the entry that was at position when asked and refreshes the list. Network errors are ignored
     * without any feedback.
     */
    private void DelGoods(String goodsID, String userID, final int position) {
        final LocalsGoodsDataBean.ResultBean.DataBean item = data.get(position);
        OkHttpUtils.get()
                .url("https://www.travel-backend.example/Home/Goods/del")
                .addParams("gid", goodsID)
                .addParams("mid", userID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            // Expects a body such as {"result":{"status":"1"}}. A non-JSON body,
                            // or a missing result or status key, throws JSONException; the
                            // exception is only printed, so no toast appears.
                            JSONObject body_0 = new JSONObject(s);
                            JSONObject jsonobject = body_0.getJSONObject("result");
                            String status = jsonobject.getString("status").toString();
                            if (status.equals("1")) {
                                Toast.makeText(context, "已删除", Toast.LENGTH_SHORT).show();
                                // Removes the item taken when the delete was confirmed, so list
                                // changes before the response arrives do not change which one.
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
     * Sends a new goods_status for a gid; the second parameter, userID, is the value sent as
     * goods_status. On result.status "1", the item taken at tap time leaves data and a success
     * toast shows; any other status shows a failure toast. Request errors and JSON errors give no
     * feedback.
     */
    private void setGoodsType(String goodsID, String userID, final int ii, final Button up_and_down_but) {
        final LocalsGoodsDataBean.ResultBean.DataBean item = data.get(ii);
        OkHttpUtils.get().url("https://www.travel-backend.example/Home/Memberdr/goods_status_change").addParams("gid", goodsID).addParams("goods_status",userID)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject body_0 = new JSONObject(s);
                    JSONObject jsonobject = body_0.getJSONObject("result");
                    String status = jsonobject.getString("status").toString();
                    if (status.equals("1")){
                        // Removes the item taken at the tap, as in DelGoods.
                        data.remove(item);
                        notifyDataSetChanged();

                        Toast.makeText(context, "上架成功", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Holds a row's views and the button's layout label, so a recycled row can be rebound without
     * calling findViewById again.
     */
    class ViewHodler {
        public LinearLayout goods_name;
        public ImageView goods_img;
        public RatingBar room_ratingbar;
        public TextView gooddata_text;
        public TextView seller_price;
        public ImageView seller_pic;
        public TextView seller_wcon,seller_name;
        public Button up_and_down_but,del_but;
        public CharSequence up_and_down_default;
        public com.cylato.travel.utils.tools.RatingBar ratingBar;

    }
}
