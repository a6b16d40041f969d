/*
 * Shows the cities of one province or one foreign country, fetched from a remote endpoint, and
 * returns the one the user taps. onCreate reads the "type" and "Countries" extras, builds the
 * views in init, then sends one of two GET requests. Both requests send the same parameter but
 * parse the reply differently, and both fill the shared data list and bind it to the list. A tap
 * saves the city and country in the "DestinationCity" preferences, returns result code 1 with the
 * city, sends a local broadcast and finishes. Back and the left image also return code 1, but with
 * an empty city.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cylato.travel.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目的地第二级城市列表页面
 */
public class Second_Destination_Activity extends Activity implements View.OnClickListener {
    private ListView second_foreign_list;
    private TextView title;

    /**
     * Created again inside each response callback, after data has been filled.
     */
    SimpleAdapter adapter;

    private ImageView left_img;
    /**
     * Rows of the list, each a map with the single key "city". The HTTP callbacks append to it and
     * the item click listener reads it back through getItemAtPosition.
     */
    private List<Map<String, String>> data;
    private Context context;
    /**
     * type is the province or country name matched against the reply. Countries chooses the parse
     * path ("1" is domestic) and is also sent as the "guojia" request parameter.
     */
    private String type,Countries;
    private SharedPreferences sp;
    /**
     * Editor shared with the click listener, which commits through it.
     */
    private SharedPreferences.Editor editor;

    /**
     * Used only to send the address broadcast when a city is picked.
     */
    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_foreign_activity);
        context = this;
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        Countries = intent.getStringExtra("Countries");
        // init must run before the request, because both callbacks write into data and
        // second_foreign_list, which init creates.
        init();
        // Countries "1" takes the province-level parse; any other value takes the country-level
        // parse.
        if (Countries.equals("1")) {
            City_HttpGet();
        }else{
            ForeignCity_HttpGet();
        }
    }

    /**
     * Prepares the preference editor, the broadcast manager, the title bar and the list. The
     * IntentFilter built here is never registered, so this activity only sends the
     * "com.cylato.teavel.addres" broadcast and does not receive it.
     */
    private void init() {
        sp = getSharedPreferences("DestinationCity",Context.MODE_PRIVATE);
        editor = sp.edit();

        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cylato.teavel.addres");

        left_img = findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = findViewById(R.id.title);
        title.setText("选择地区");

        second_foreign_list = findViewById(R.id.second_foreign_list);
        data = new ArrayList<Map<String, String>>();

        second_foreign_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because every row placed in data by the callbacks is a HashMap.
                HashMap<String, String> hashMap = (HashMap<String, String>) second_foreign_list.getItemAtPosition(position);
                String city = hashMap.get("city");

                // Committed synchronously before finish(), so anything that reads
                // "DestinationCity" afterwards sees the new city.
                editor.putString("cityDestination", city);
                // The country is written as "中国" for the domestic list, and as the matched country
                // name (type) for the foreign list.
                editor.putString("countryDestination", "1".equals(Countries) ? "中国" : type);
                editor.commit();
                Intent intent = new Intent();
                intent.putExtra("city",city);
                // A pick and a cancel both use result code 1, so the caller can only tell them
                // apart by whether "city" is empty.
                setResult(1,intent);
                //发送广播
                Intent intentaddres = new Intent("com.cylato.teavel.addres");
                intentaddres.putExtra("success", "addres");
                localBroadcastManager.sendBroadcast(intentaddres);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back returns code 1 with an empty city and finishes. Returning false leaves the event
        // marked as not handled.
        if ((KeyEvent.KEYCODE_BACK) == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("city","");
            setResult(1,intent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left image does the same as the back key.
            case R.id.left_img:
                Intent intent = new Intent();
                intent.putExtra("city","");
                setResult(1,intent);
                finish();
                break;
        }
    }

    /**
     * 国内选择城市
     */
    private void City_HttpGet() {
        OkHttpUtils.get()
                .url("https://www.traveldemo.example/index.php/home/goods/goodswz")
                .addParams("guojia", Countries)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Expected shape: result.status, then result.data[], each entry with
                            // Province[], each province with sheng and City[], each city with shi.
                            // Example: with type "A", every province whose sheng is "A" adds one
                            // row per shi in its City array.
                            JSONObject object = new JSONObject(response);
                            JSONObject jsonObject = object.getJSONObject("result");
                            String status  = jsonObject.getString("status").toString();
                            // When status is not "1", nothing is added, but the adapter is still
                            // set, so the list shows empty.
                            if (status.equals("1")) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                for (int ii = 0; ii < array.length(); ii++) {
                                    JSONObject jsonObject1 = array.getJSONObject(ii);
                                    JSONArray jsonArray = jsonObject1.getJSONArray("Province");
                                    for (int iii = 0; iii<jsonArray.length(); iii++) {
                                        JSONObject shengObject = jsonArray.getJSONObject(iii);
                                        String sheng = shengObject.getString("sheng").toString();
                                        // Every matching province in every data entry contributes,
                                        // so the same name appearing twice adds its cities twice.
                                        if (sheng.equals(type)) {
                                            JSONArray cityArray = shengObject.getJSONArray("City");
                                            for (int iiii = 0; iiii<cityArray.length(); iiii++) {
                                                JSONObject cityObject = cityArray.getJSONObject(iiii);
                                                Map<String, String> map = new HashMap<String, String>();
                                                map.put("city", cityObject.getString("shi"));
                                                data.add(map);
                                            }
                                        }
                                    }
                                }
                            }
                            // Binds the "city" key of each row to the goods_sort text view in
                            // goods_sort_item.
                            adapter = new SimpleAdapter(context, data, R.layout.goods_sort_item, new String[]{"city"}, new int[]{R.id.goods_sort});
                            second_foreign_list.setAdapter(adapter);
                        } catch (JSONException e) {
                            // A missing key throws before the adapter is set, so rows added before
                            // the failure are never shown.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 国外选择城市
     */
    private void ForeignCity_HttpGet() {
        OkHttpUtils.get()
                .url("https://www.traveldemo.example/index.php/home/goods/goodswz")
                .addParams("guojia", Countries)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Expected shape: result.status, then result.data[], each entry with
                            // guo and City[], each city with shi. There is no province level here.
                            JSONObject object = new JSONObject(response);
                            JSONObject jsonObject = object.getJSONObject("result");
                            String status  = jsonObject.getString("status").toString();
                            if (status.equals("1")) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                for (int ii = 0; ii < array.length(); ii++) {
                                    JSONObject jsonObject1 = array.getJSONObject(ii);
                                    String guo = jsonObject1.getString("guo").toString();
                                    // Every data entry whose guo equals type adds its cities.
                                    // Example: two entries named "B" would both contribute rows.
                                    if (guo.equals(type)) {
                                        JSONArray jsonArray = jsonObject1.getJSONArray("City");
                                        for (int iii = 0; iii<jsonArray.length(); iii++) {
                                            JSONObject cityObject = jsonArray.getJSONObject(iii);
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("city", cityObject.getString("shi"));
                                            data.add(map);
                                        }
                                    }
                                }
                            }
                            adapter = new SimpleAdapter(context, data, R.layout.goods_sort_item, new String[]{"city"}, new int[]{R.id.goods_sort});
                            second_foreign_list.setAdapter(adapter);
                        } catch (JSONException e) {
                            // As in the domestic case, a parse failure leaves the list unbound.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
