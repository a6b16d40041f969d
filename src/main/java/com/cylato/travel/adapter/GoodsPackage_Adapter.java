/*
 * Fills a list of package rows, one per DBean, each showing a name, a formatted price and a nested
 * GridView of the package's non-empty attributes. getView collects those attributes into a JSON
 * array of one-element arrays, wraps it under the key "result" and hands it to a new
 * Locals_Service_Adapter for the nested grid. The fields array, jsonArray and serviceAdapter are
 * rebuilt on every bind, so they only hold the state of the last row bound. Rows whose grid was
 * switched to one column are flagged in their holder and inflated afresh instead of being
 * recycled.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.bean.Goods_MessageBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目名称：Travel
 * 类描述：当地玩乐-套餐-适配器
 */
public class GoodsPackage_Adapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, so the row count and each row's content follow whatever the caller's list
     * holds when the ListView asks.
     */
    private List<Goods_MessageBean.ResultBean.DataBean.TextBean.DBean> dBeen;
    private Locals_Service_Adapter serviceAdapter;
    /**
     * Scratch holders for getView: array becomes a fresh one-element array per attribute and
     * jsonArray a fresh list per row, so the instances made in the constructor are replaced on the
     * first bind.
     */
    private JSONArray array;
    private JSONArray jsonArray;
    public GoodsPackage_Adapter(Context context,List<Goods_MessageBean.ResultBean.DataBean.TextBean.DBean> dBeen) {
        this.context=context;
        this.dBeen=dBeen;
        array=new JSONArray();
        jsonArray=new JSONArray();
    }
    @Override
    public int getCount() {
        return dBeen.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the bean; callers must index the list themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHodler viewHodler = null;
        // The cast assumes every recycled view came from this adapter and carries a ViewHodler in
        // its tag.
        if (view == null || ((ViewHodler) view.getTag()).singleColumn) {
            viewHodler=new ViewHodler();
            view= LayoutInflater.from(context).inflate(R.layout.goodspackage_item,null);
            viewHodler.goods_name_type= (TextView) view.findViewById(R.id.goods_name_type);
            viewHodler.goodsprice_tv= (TextView) view.findViewById(R.id.goodsprice_tv);
            viewHodler.containing_project= (GridView) view.findViewById(R.id.containing_project);
            view.setTag(viewHodler);
        }else{
            viewHodler= (ViewHodler) view.getTag();
        }

        viewHodler.goods_name_type.setText(dBeen.get(i).getName().toString());
       // The price text drops the first three characters of getJiage() and appends getDanwie()
       // after a space; a 7-character price keeps characters 3 to 6, and one shorter than three
       // characters makes substring throw.
       viewHodler.goodsprice_tv.setText("￥ "+dBeen.get(i).getJiage().toString().substring(3,dBeen.get(i).getJiage().toString().length())+" "+dBeen.get(i).getDanwie().toString());//"￥ 23.22 /小时")
        // A new outer array per row is needed: reusing the previous one would append this row's
        // attributes after the last row's.
        jsonArray=new JSONArray();
        // Each check adds a one-element array only for a non-empty value, so the grid lists
        // present attributes only, in the order of these sixteen checks; every getter must return
        // non-null because toString() is called on it.
        if (!dBeen.get(i).getCheliangpingpai().toString().equals("")) {//车辆品牌
            array=new JSONArray();
            array.put(dBeen.get(i).getCheliangpingpai().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(i).getChexing().toString().equals("")) {//车型
            array=new JSONArray();
            array.put(dBeen.get(i).getChexing().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(i).getChezuo().toString().equals("")) {//车座
            array=new JSONArray();
            array.put(dBeen.get(i).getChezuo().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(i).getChuangweishu().toString().equals("")) {//床位数
            array=new JSONArray();
            array.put(dBeen.get(i).getChuangweishu().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(i).getChuangxing().toString().equals("")) {//床型
            array=new JSONArray();
            array.put(dBeen.get(i).getChuangxing().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(i).getFangjianleixin().toString().equals("")) {//房间类型
            array=new JSONArray();
            array.put(dBeen.get(i).getFangjianleixin().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(i).getFuwufanwei().toString().equals("")) {//服务范围
            array=new JSONArray();
            array.put(dBeen.get(i).getFuwufanwei().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(i).getFuwufangshi().toString().equals("")) {//服务方式
            array=new JSONArray();
            array.put(dBeen.get(i).getFuwufangshi().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(i).getFuwushichang().toString().equals("")) {//服务时长
            array=new JSONArray();
            array.put(dBeen.get(i).getFuwushichang().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(i).getXinglishu().toString().equals("")) {//行李数
            array=new JSONArray();
            array.put(dBeen.get(i).getXinglishu().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(i).getJiaotongfangshi().toString().equals("")) {//交通方式
            array=new JSONArray();
            array.put(dBeen.get(i).getJiaotongfangshi().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(i).getJiesongfuwu().toString().equals("")) {//接送服务
            array=new JSONArray();
            array.put(dBeen.get(i).getJiesongfuwu().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(i).getKezhurenshu().toString().equals("")) {//可住人数
            array=new JSONArray();
            array.put(dBeen.get(i).getKezhurenshu().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(i).getPiaoquanleixing().toString().equals("")) {//票券类型
            array=new JSONArray();
            array.put(dBeen.get(i).getPiaoquanleixing().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(i).getWeishengjianshu().toString().equals("")) {//卫生间数
            array=new JSONArray();
            array.put(dBeen.get(i).getWeishengjianshu().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(i).getJiedai().toString().equals("")) {//接待
            array=new JSONArray();
            array.put(dBeen.get(i).getJiedai().toString());
            jsonArray.put(array);
        }
        // VISIBLE is set again in the other branch because a recycled view may come from a row
        // whose grid was hidden.
        if (jsonArray.length() == 0) {
            viewHodler.containing_project.setVisibility(View.GONE);
        } else {
            viewHodler.containing_project.setVisibility(View.VISIBLE);
            JSONObject jsonObject1 = new JSONObject();
            try {
                jsonObject1.put("result", jsonArray);
                // A single item gets one column. Such a row is not reused, so other rows keep the
                // column count from the layout.
                if (jsonArray.length()==1) {
                    viewHodler.containing_project.setNumColumns(1);
                    viewHodler.singleColumn = true;
                }
                // A new nested adapter is built on every bind; serviceAdapter only keeps the
                // latest. A row with a brand and a seat value gives {"result":[[brand],[seat]]}
                // and a grid with the layout's column count.
                serviceAdapter = new Locals_Service_Adapter(context, jsonObject1);
                viewHodler.containing_project.setAdapter(serviceAdapter);
            } catch (JSONException e) {
                // On failure the trace is printed and the grid keeps whatever adapter it had
                // before.
                e.printStackTrace();
            }
        }
        return view;
    }
    class ViewHodler{
        public TextView goods_name_type;//服务名称
        public TextView goodsprice_tv;//服务价格
        public GridView containing_project;//包含项目
        /**
         * False by default; set once this view's grid is given one column, and read in getView to
         * keep the view out of recycling.
         */
        public boolean singleColumn;
    }
}
