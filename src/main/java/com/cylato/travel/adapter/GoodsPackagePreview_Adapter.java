/*
 * Lists the packages of a goods preview, each row showing the package name, a price line and a
 * nested GridView of attribute tags. For each row, getView checks sixteen attribute getters in a
 * fixed order and wraps every non-empty value in its own one-element JSONArray, collecting these
 * into jsonArray. It then puts jsonArray under "result" in a JSONObject and hands that to a new
 * Locals_Service_Adapter for the row's GridView. The array and jsonArray fields are scratch state
 * shared across rows and rebuilt on each bind.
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
import com.cylato.travel.addgoods.addfifthstep.GoodPreview_Activity;
import com.cylato.travel.bean.GoodsPreviewBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsPackagePreview_Adapter extends BaseAdapter {
    private Context context;
    private Locals_Service_Adapter serviceAdapter;
    private List<GoodsPreviewBean.DBean> dBeen;
    private JSONArray array,jsonArray;

    /**
     * Both arrays start empty here so they are non-null before the first bind; getView then
     * replaces them.
     */
    public GoodsPackagePreview_Adapter(GoodPreview_Activity context, List<GoodsPreviewBean.DBean> dBeen) {
        this.context = context;
        this.dBeen=dBeen;
        array = new JSONArray();
        jsonArray=new JSONArray();
    }

    @Override
    public int getCount() {
        return dBeen.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns the position, not the DBean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHodler hodler;
        if (view==null){
            hodler=new ViewHodler();
            view= LayoutInflater.from(context).inflate(R.layout.goodspackage_item,null);
            hodler.goods_name_type=(TextView) view.findViewById(R.id.goods_name_type);
            hodler.goodsprice_tv=(TextView) view.findViewById(R.id.goodsprice_tv);
            hodler.containing_project=(GridView) view.findViewById(R.id.containing_project);
            view.setTag(hodler);
        }else {
            hodler= (ViewHodler) view.getTag();
        }
        hodler.goods_name_type.setText(dBeen.get(position).getName().toString());
        // substring(3, length) keeps the price text from index 3 on, so "abc120" becomes "120",
        // shown as "￥ 120 " plus the getDanwie unit. A value shorter than three characters makes
        // substring throw StringIndexOutOfBoundsException.
        String goodsprice=dBeen.get(position).getJiage().toString().substring(3,dBeen.get(position).getJiage().toString().length());
        hodler.goodsprice_tv.setText("￥ "+goodsprice+" "+dBeen.get(position).getDanwie().toString());

        // A fresh jsonArray on each bind keeps the previously bound row's tags out of this row.
        jsonArray=new JSONArray();
        // Empty strings are skipped, so the grid shows only filled attributes, in the order of
        // these checks. Each value gets a new array, so nothing is appended to an earlier entry.
        // Example: if only getChexing is "SUV" and getJiedai is "yes", the object becomes
        // {"result":[["SUV"],["yes"]]}.
        if (!dBeen.get(position).getCheliangpingpai().toString().equals("")) {
            array=new JSONArray();
            array.put(dBeen.get(position).getCheliangpingpai().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(position).getChexing().toString().equals("")) {
            array=new JSONArray();
            array.put(dBeen.get(position).getChexing().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(position).getChezuo().toString().equals("")) {
            array=new JSONArray();
            array.put(dBeen.get(position).getChezuo().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(position).getChuangweishu().toString().equals("")) {
            array=new JSONArray();
            array.put(dBeen.get(position).getChuangweishu().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(position).getChuangxing().toString().equals("")) {
            array=new JSONArray();
            array.put(dBeen.get(position).getChuangxing().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(position).getFangjianleixin().toString().equals("")) {
            array=new JSONArray();
            array.put(dBeen.get(position).getFangjianleixin().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(position).getFuwufanwei().toString().equals("")) {
            array=new JSONArray();
            array.put(dBeen.get(position).getFuwufanwei().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(position).getFuwufangshi().toString().equals("")) {
            array=new JSONArray();
            array.put(dBeen.get(position).getFuwufangshi().toString());
            jsonArray.put(array);
        }if (!dBeen.get(position).getFuwushichang().toString().equals("")) {
            array=new JSONArray();
            array.put(dBeen.get(position).getFuwushichang().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(position).getXinglishu().toString().equals("")) {
            array=new JSONArray();
            array.put(dBeen.get(position).getXinglishu().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(position).getJiaotongfangshi().toString().equals("")) {
            array=new JSONArray();
            array.put(dBeen.get(position).getJiaotongfangshi().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(position).getJiesongfuwu().toString().equals("")) {
            array=new JSONArray();
            array.put(dBeen.get(position).getJiesongfuwu().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(position).getKezhurenshu().toString().equals("")) {
            array=new JSONArray();
            array.put(dBeen.get(position).getKezhurenshu().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(position).getPiaoquanleixing().toString().equals("")) {
            array=new JSONArray();
            array.put(dBeen.get(position).getPiaoquanleixing().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(position).getWeishengjianshu().toString().equals("")) {
            array=new JSONArray();
            array.put(dBeen.get(position).getWeishengjianshu().toString());
            jsonArray.put(array);
        }
        if (!dBeen.get(position).getJiedai().toString().equals("")) {
            array=new JSONArray();
            array.put(dBeen.get(position).getJiedai().toString());
            jsonArray.put(array);
        }

        JSONObject jsonObject= new JSONObject();
        // The try is needed because JSONObject.put declares the checked JSONException; if it were
        // thrown, the GridView would keep the adapter it already had.
        try {
            jsonObject.put("result",jsonArray);
            // A new Locals_Service_Adapter is built on every bind, so the serviceAdapter field
            // holds only the adapter of the last bound row.
            serviceAdapter=new Locals_Service_Adapter(context,jsonObject);
            hodler.containing_project.setAdapter(serviceAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }
    /**
     * Caches the row's two TextViews and its GridView so lookups happen only when the row is
     * inflated.
     */
    class  ViewHodler{
        public TextView goods_name_type,goodsprice_tv;
        public GridView containing_project;
    }
}
