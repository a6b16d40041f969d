/*
 * Reuses the parent's list screen but collects the remaining top-level entries and opens a
 * different activity for them.
 */
package com.cylato.travel.fragment;

import android.content.Intent;

import com.cylato.travel.activity.Second_Foreign_Activity;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 选择地区·国外：列出 country_city.json 里中国以外的国家，点国家进入其地区列表
 */
public class Foreign_Fragment extends Domestic_Fragment {

    /** 第二项起的国家 */
    @Override
    protected void readNames(JSONArray countries) throws JSONException {
        // Starts at 1 to skip the first entry, which the parent lists instead.
        for (int i = 1; i < countries.length(); i++) {
            names.add(countries.getJSONObject(i).getString("name"));
        }
    }

    /** 打开国家下的地区，国家放在 shengfen 里 */
    @Override
    protected void open(String country) {
        Intent intent = new Intent(getActivity(), Second_Foreign_Activity.class);
        // Uses the parent's extra key and request code 333, so the receiving code sees the same
        // key and code from either fragment.
        intent.putExtra("shengfen", country);
        getActivity().startActivityForResult(intent, 333);
    }
}
