/*
 * Binds a list of goods records to rows of the goods_item layout and lets the user delete a good
 * or open its detail screen. getView fills a recycled row through the ViewHodler cache. It wires
 * the delete button to a confirmation dialog and sets the click listener on the ListView passed to
 * the constructor. Confirming calls DelGoods, which sends the good and member ids to the delete
 * endpoint; on status "1" it removes that record from the list and refreshes the rows. The list is
 * stored by reference, so removals also show in the caller's list.
 */
package com.cylato.travel.activity;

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
import com.cylato.travel.bean.LocalsGoodsDataBean;
import com.cylato.travel.utils.tools.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TabThree_Fragment_Adapter extends BaseAdapter {

    /**
     * Rows backing the adapter. DelGoods removes from it directly, so the count and the positions
     * of later rows change after a delete.
     */
    private List<LocalsGoodsDataBean.ResultBean.DataBean> data;
    private Context context;
    /**
     * The ListView whose item click listener is set from getView; the adapter itself never calls
     * setAdapter on it.
     */
    private ListView one_list;

    public TabThree_Fragment_Adapter(FragmentActivity activity, List<LocalsGoodsDataBean.ResultBean.DataBean> data,
                                     ListView one_list) {
        this.context = activity;
        this.data = data;
        this.one_list = one_list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself rather than the record, so a caller that needs the record must
     * read data at that index.
     */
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

        ViewHodler viewHodler;
        // A null view means there is no row to reuse, so one is inflated and its children are
        // cached in a ViewHodler stored as the tag. Otherwise the holder from the earlier
        // inflation is reused, so every field below must be set again for each position.
        if (view == null) {
            viewHodler = new ViewHodler();
            view = LayoutInflater.from(context).inflate(R.layout.goods_item, null);

            viewHodler.goods_name = (LinearLayout) view.findViewById(R.id.goods_name);
            viewHodler.goods_img = (ImageView) view.findViewById(R.id.question_img);
            viewHodler.room_ratingbar = (RatingBar) view.findViewById(R.id.room_ratingbar);
            viewHodler.gooddata_text = (TextView) view.findViewById(R.id.gooddata_text);

            viewHodler.seller_price = (TextView) view.findViewById(R.id.seller_price);
            viewHodler.seller_pic = (ImageView) view.findViewById(R.id.seller_pic);
            viewHodler.seller_wcon = (TextView) view.findViewById(R.id.seller_wcon);
            viewHodler.seller_name = (TextView) view.findViewById(R.id.seller_name);
            viewHodler.up_and_down_but = (Button) view.findViewById(R.id.up_and_down_but);
            viewHodler.del_but = (Button) view.findViewById(R.id.del_but);
            viewHodler.ratingBar = (com.cylato.travel.utils.tools.RatingBar) view.findViewById(R.id.star);
            view.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) view.getTag();

        }

        viewHodler.gooddata_text.setText(data.get(i).getType().toString());
        viewHodler.del_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ids are read when the button is clicked, from position i as captured when
                // this row was last bound.
                final String GoodsID = data.get(i).getGid().toString();
                final String UserID = data.get(i).getMid().toString();

                AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
                normalDialog.setTitle("提示信息");
                normalDialog.setMessage("你确定删除该商品吗？");
                normalDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Only the positive button deletes; the negative button has no
                                // listener and just closes the dialog.
                                DelGoods(GoodsID, UserID, i);
                            }
                        });
                normalDialog.setNegativeButton("取消",
                        null);
                // 显示
                normalDialog.show();
            }
        });

        String goodsimg = data.get(i).getTitlepic().toString();
        ImageLoader.getInstance().displayImage(goodsimg, viewHodler.goods_img, ImageLoaderOption.ImageOptions());
        // Drops the first three characters of the price string and appends the price unit; for
        // example, a price string of length 8 keeps characters 3 to 7. A price shorter than three
        // characters makes substring throw.
        viewHodler.seller_price.setText("￥ " + data.get(i).getPrice().toString().substring(3,
                data.get(i).getPrice().length()) + data.get(i).getPricedw());
        String sellerpic = data.get(i).getPic().toString();
        ImageLoader.getInstance().displayImage(sellerpic, viewHodler.seller_pic, ImageLoaderOption.ImageOptions());
        viewHodler.seller_wcon.setText(data.get(i).getTitle().toString());
        viewHodler.seller_name.setText(data.get(i).getNickname().toString());

        // Replaces the ListView's listener each time any row is bound, so the last one set wins.
        // It uses the clicked position p, not i, to pick the good whose gid is passed as
        // "goodsId".
        one_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
                Intent intent = new Intent(context, LocalsOne_Activity.class);
                intent.putExtra("goodsId", data.get(p).getGid().toString());
                context.startActivity(intent);
            }
        });

        // Status "0" shows the pending block and puts a label on the button; any other status
        // hides both and clears the button text. Because rows are recycled, both branches must set
        // each of these views.
        if (data.get(i).getGoods_status().equals("0")) {
            viewHodler.room_ratingbar.setRating(data.get(i).getPingjunxingji());
            viewHodler.room_ratingbar.setVisibility(View.GONE);
            viewHodler.ratingBar.setStar(data.get(i).getPingjunxingji());
            viewHodler.ratingBar.setClickable(false);
            viewHodler.goods_name.setVisibility(View.VISIBLE);
            viewHodler.gooddata_text.setVisibility(View.VISIBLE);
            viewHodler.up_and_down_but.setText("审核中");
        } else {
            viewHodler.room_ratingbar.setVisibility(View.GONE);
            viewHodler.ratingBar.setStar(data.get(i).getPingjunxingji());
            viewHodler.goods_name.setVisibility(View.GONE);
            viewHodler.gooddata_text.setVisibility(View.GONE);
            viewHodler.up_and_down_but.setText("");
        }

        return view;
    }

    /**
     * The record is taken before the request so that the same object is removed when the response
     * arrives, rather than whatever then sits at index i after an earlier delete has shifted
     * positions.
     */
    private void DelGoods(String GoodsID, final String UserID, final int i) {
        final LocalsGoodsDataBean.ResultBean.DataBean item = data.get(i);
        OkHttpUtils.get()
                .url("https://www.travel-app.example/Home/Goods/del")
                .addParams("gid", GoodsID)
                .addParams("mid", UserID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String s, int id) {

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject resultObject = jsonObject.getJSONObject("result");

                            // The response must carry a "result" object with a "status" string.
                            // "1" counts as deleted; any other value shows the failure toast and
                            // leaves the list unchanged, and unparsable JSON is only printed.
                            if (resultObject.getString("status").toString().equals("1")) {

                                Toast.makeText(context, "已删除", Toast.LENGTH_SHORT).show();
                                data.remove(item);
                                // Refreshing after the removal makes getCount and getView work
                                // from the shorter list.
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
     * Holds the child views of one inflated row so that recycled rows skip findViewById.
     */
    class ViewHodler {

        public LinearLayout goods_name;
        public ImageView goods_img;  //商品图片
        public RatingBar room_ratingbar;
        public TextView gooddata_text; //未审核或者审核未通过文本

        public TextView seller_price;  //价格
        public ImageView seller_pic;   //商家头像
        public TextView seller_wcon;  //标题
        public TextView seller_name;   //商家名称
        /**
         * The custom star widget that shows the average rating; room_ratingbar is hidden in both
         * status branches.
         */
        public com.cylato.travel.utils.tools.RatingBar ratingBar;
        public Button up_and_down_but;  //下架按钮
        public Button del_but;  //删除按钮
    }
}
