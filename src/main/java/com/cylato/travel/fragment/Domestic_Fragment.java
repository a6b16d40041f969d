/*
 * Reads the bundled country_city.json into a list of names and shows them in a ListView whose rows
 * start an activity for the tapped entry. Subclasses reuse onCreateView and change only which
 * names readNames collects and which screen open starts; both work through the shared names list.
 */
package com.cylato.travel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cylato.travel.R;
import com.cylato.travel.activity.Second_Cities_Acyivity;
import com.cylato.travel.adapter.CityAdapter;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 选择地区·国内：列出 country_city.json 里中国的省份，点省份进入城市列表
 */
public class Domestic_Fragment extends Fragment {
    /**
     * Shared with subclasses and in the same order as the list rows, so position in onItemClick
     * maps straight to a name.
     */
    protected ArrayList<String> names = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.city_fragment, container, false);
        ListView city_list = (ListView) view.findViewById(R.id.city_list);
        // Cleared because the fragment object outlives its view; without this, each recreated view
        // would append the names again.
        names.clear();
        try {
            // If the asset cannot be read the string is empty, new JSONArray throws, and the list
            // stays empty.
            readNames(new JSONArray(readAsset(getActivity())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        city_list.setAdapter(new CityAdapter(getActivity(), names));
        city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(names.get(position));
            }
        });
        return view;
    }

    /** 中国（第一项）的省份 */
    protected void readNames(JSONArray countries) throws JSONException {
        // Expects an array of objects with name and children, and lists only the children of the
        // first element.
        JSONArray provinces = countries.getJSONObject(0).getJSONArray("children");
        for (int i = 0; i < provinces.length(); i++) {
            names.add(provinces.getJSONObject(i).getString("name"));
        }
    }

    /** 打开省份下的城市 */
    protected void open(String province) {
        Intent intent = new Intent(getActivity(), Second_Cities_Acyivity.class);
        intent.putExtra("shengfen", province);
        // Started from the activity, so the result for request code 333 goes to the activity's
        // onActivityResult, not this fragment's.
        getActivity().startActivityForResult(intent, 333);
    }

    /** 读取 assets 里的 country_city.json */
    public static String readAsset(Context context) {
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("country_city.json"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
