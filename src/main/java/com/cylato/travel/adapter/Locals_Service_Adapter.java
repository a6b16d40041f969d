/*
 * Turns a JSON object into grid cells. Its "result" array is read once in the constructor, and
 * each cell shows the first value of the inner array at its position.
 */
package com.cylato.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylato.travel.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 套餐包含的服务项目，数据为 {"result":[[项目],[项目],...]}，每格显示一项
 */
public class Locals_Service_Adapter extends BaseAdapter {
    private Context context;
    private JSONArray result;

    public Locals_Service_Adapter(Context context, JSONObject jsonObject) {
        this.context = context;
        // A missing or non-array "result" becomes an empty array, so the grid shows no cells
        // instead of failing.
        result = jsonObject.optJSONArray("result");
        if (result == null) {
            result = new JSONArray();
        }
    }

    @Override
    public int getCount() {
        return result.length();
    }

    @Override
    public Object getItem(int position) {
        // An entry that is not itself an array shows as an empty string. For [["a","b"]], position
        // 0 gives "a".
        JSONArray item = result.optJSONArray(position);
        return item == null ? "" : item.optString(0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.locals_service_item, null);
        }
        TextView service_tv = (TextView) convertView.findViewById(R.id.service_item_tv);
        // The text comes through getItem, so the empty-string fallback applies to what is
        // displayed.
        service_tv.setText(getItem(position).toString());
        return convertView;
    }
}
