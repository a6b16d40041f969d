/*
 * Shows a list of place names taken from a bundled country/province/city JSON asset, filtered by
 * the destination passed in the launching intent, and returns the tapped name to the caller.
 * onCreate runs initView, which reads the intent extras, wires the list click handler and creates
 * the empty list. It then runs initEvent, which loads the asset through getJson and fills the list
 * through setData. For China with a province given, that province's cities are listed; for China
 * with an empty province, the provinces are listed; for any other country, its direct children are
 * listed. Picking a name, the back image and the back key all finish with result code 111.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.adapter.CityAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DestinationActivity extends Activity implements View.OnClickListener {

    //城市
    private ArrayList<String> arrayList;
    private ListView citylist_view;
    private CityAdapter cityAdapter;
    private TextView title;
    private ImageView left_img;

    private Context context;
    /**
     * Asset read by getJson; setData expects a top-level array of objects, each with "name" and a
     * "children" array whose entries have their own "name" and, under China, a further "children"
     * array.
     */
    private static final String fileName = "country_city.json";
    //传过来的值
    private String countryDestination, provinceDestination, cityDestination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.destinationactivity);
        initView();
        initEvent();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        Intent intent = getIntent();
        // These three extras drive both the filter in setData and the reply in the click handler;
        // countryDestination is dereferenced with equals in both, so the launcher must supply it.
        cityDestination = intent.getStringExtra("cityDestination");
        provinceDestination = intent.getStringExtra("provinceDestination");
        countryDestination = intent.getStringExtra("countryDestination");
        Log.d("问答城市选择", "****" + cityDestination + "***" + provinceDestination + "***" + countryDestination);
        context = this;
        left_img = (ImageView) findViewById(R.id.left_img);
        title = (TextView) findViewById(R.id.title);

        citylist_view = (ListView) findViewById(R.id.citylist_view);
        citylist_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view.findViewById(R.id.textview);
                Intent intent = new Intent();
                // Only for China is the province passed back; other countries send an empty
                // "shenfen", since their list already shows second-level names.
                if (countryDestination.equals("中国")) {
                    intent.putExtra("guojia", countryDestination);
                    intent.putExtra("shenfen", provinceDestination);
                    intent.putExtra("city", textView.getText().toString());
                } else {
                    intent.putExtra("guojia", countryDestination);
                    intent.putExtra("shenfen", "");
                    intent.putExtra("city", textView.getText().toString());
                }
                // The same result code 111 is used by the back paths, which put an empty "city",
                // so the caller tells a pick from a cancel by the "city" value.
                setResult(111, intent);
                finish();
            }
        });

        // Must exist before initEvent runs, because setData appends to it; this is why initView is
        // called before initEvent in onCreate.
        arrayList = new ArrayList<String>();
    }

    /**
     * 设置点击事件
     */
    private void initEvent() {
        title.setText("选择目的地");
        left_img.setOnClickListener(this);
        String jsonStr = getJson(fileName);
        setData(jsonStr);

    }

    /**
     * Joins the asset's lines with no separator, which JSON parsing tolerates. On IOException it
     * returns whatever was read, possibly an empty string, which makes setData's JSONArray
     * constructor throw and leaves the list empty.
     */
    private String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    getAssets().open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 读取城市数据
     */
    private void setData(String jsonStr) {
        // Example: country "中国" and province "广东" adds only the entries under that province's
        // "children". Country "中国" with province "" adds every province name. Any other matching
        // country adds each of its children's names. A China province that matches no entry adds
        // nothing.
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject cityObject = jsonArray.getJSONObject(i);
                JSONObject chooseCountry = jsonArray.getJSONObject(i);
                String country = chooseCountry.getString("name").toString();
                if (country.toString().equals(countryDestination)) {
                    JSONArray jsonArray1 = cityObject.getJSONArray("children");
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        JSONObject cityObject2 = jsonArray1.getJSONObject(j);
                        String sheng = cityObject2.getString("name").toString();
                        if (countryDestination.equals("中国")) {
                            if (sheng.equals(provinceDestination)) {
                                JSONArray jsonArray2 = cityObject2.getJSONArray("children");
                                for (int k = 0; k < jsonArray2.length(); k++) {
                                    JSONObject cityObject3 = jsonArray2.getJSONObject(k);
                                    String city = cityObject3.getString("name").toString();
                                    arrayList.add(city);
                                    // The adapter is rebuilt and re-bound after every append, so
                                    // the list view ends up showing the full arrayList once the
                                    // loops finish.
                                    cityAdapter = new CityAdapter(context, arrayList);
                                    citylist_view.setAdapter(cityAdapter);
                                }
                            } else if (provinceDestination.equals("")) {
                                String shen = cityObject2.getString("name").toString();
                                arrayList.add(shen);
                                cityAdapter = new CityAdapter(context, arrayList);
                                citylist_view.setAdapter(cityAdapter);
                            }
                        } else {
                            arrayList.add(sheng);
                            cityAdapter = new CityAdapter(context, arrayList);
                            citylist_view.setAdapter(cityAdapter);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The back arrow returns an empty "city" so the caller treats it as no choice.
        switch (v.getId()) {
            case R.id.left_img:
                Intent intent = new Intent();
                intent.putExtra("city", "");
                setResult(111, intent);
                finish();
                break;
        }
    }

    /**
     * The back key sends the same empty result as the back arrow. Returning false for every key,
     * including after finish(), leaves the event unconsumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("city", "");
            setResult(111, intent);
            finish();
        }
        return false;
    }
}
