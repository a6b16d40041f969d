/*
 * Lets the user pick a city from a list built from the JSON array passed in the "type" extra, then
 * returns it to the caller with result code 333. onCreate reads the extras, builds the views,
 * shows a progress dialog and starts DataThread. The thread fills data and posts a message;
 * dataHandler then dismisses the dialog, binds the list and sets the click handler. Picking a row
 * stores country, province and city in the "DestinationCity" preferences and returns the city
 * name, while backing out returns an empty city with the same code.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cylato.travel.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Three_City_Activity extends Activity implements View.OnClickListener {

    /**
     * Asset read by DataThread; its text is passed to setData.
     */
    private static final String fileName="country_city.json";

    private ImageView left_img;
    private TextView title;
    private ListView second_city_list;
    private List<Map<String, String>> data;
    private ProgressDialog pd;   //数据加载中提示符

    private Context context;
    private String guojia; //国家
    private String chengshi; //省份
    private String TYPE; //解析字符串
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.three_city_activity);

        context = this;
        Intent intent = getIntent();
        TYPE = intent.getStringExtra("type");
        guojia = intent.getStringExtra("guojia");
        chengshi = intent.getStringExtra("chengshi");
        init();

        // The dialog is shown before the thread starts and is dismissed only in dataHandler, which
        // runs after setData has finished.
        pd.show();
        new DataThread().start();
    }

    private void init() {
        sp = getSharedPreferences("DestinationCity", Context.MODE_PRIVATE);
        editor = sp.edit();
        left_img = (ImageView) findViewById(R.id.left_img); //返回
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("选择地区");

        second_city_list = (ListView)findViewById(R.id.three_city_list);

        data = new ArrayList<Map<String, String>>();
        pd = new ProgressDialog(this); //数据加载中
        pd.setMessage("数据加载中……");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                Intent intent = new Intent();
                // An empty "city" with the same code 333 means the caller tells a cancel from a
                // choice by the value, not by the code.
                intent.putExtra("city", "");
                setResult(333, intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also returns an empty city before finishing; the method returns false for every
        // key.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("city", "");
            setResult(333, intent);
            finish();
        }
        return false;
    }

    class DataThread extends Thread{
        @Override
        public void run() {
            // Reading and parsing run off the UI thread; only the handler touches views.
            String jsonStr=getJson(fileName);
            setData(jsonStr);
            dataHandler.sendMessage(dataHandler.obtainMessage());
        }
    }

    // 从assets 文件夹中获取文件并读取数据
    private String getJson(String fileName) {

        // Lines are joined without separators, which JSON tolerates. If the asset cannot be
        // opened, the error is printed and an empty string is returned.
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

    private void setData(String str) {
        try {
            // Parses TYPE, the "type" extra, rather than str. Each element must be an object with
            // a "name" string; for example, [{"name":"A"},{"name":"B"}] gives two rows, "A" and
            // "B". A parse error stops the loop and keeps the rows added so far.
            JSONArray jsonArray = new JSONArray(TYPE);
            for(int i = 0;i<jsonArray.length();i++){
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                Map<String,String> map = new HashMap<String, String>();
                map.put("city",jsonObject.getString("name").toString());
                data.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there
     * and may touch views and the adapter.
     */
    Handler dataHandler = new Handler(){
        public void handleMessage(Message msg) {
            if(pd!=null) pd.dismiss();

            adapter = new SimpleAdapter(context, data, R.layout.goods_sort_item,
                    new String[]{"city"},
                    new int[]{R.id.goods_sort});
            second_city_list.setAdapter(adapter);
            second_city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Rows are the HashMaps from data, so the "city" key gives the name shown in
                    // that row.
                    String strName = (String)((HashMap) (second_city_list.getItemAtPosition(i))).get("city");
                    Intent intent = new Intent();
                    intent.putExtra("city", strName);
                    editor.putString("guojia", guojia);
                    editor.putString("shengfen", chengshi);
                    editor.putString("chengshi", strName);
                    // commit writes the preferences synchronously before the result is set and the
                    // activity finishes.
                    editor.commit();
                    setResult(333, intent);
                    finish();
                }
            });
        }
    };

    SimpleAdapter adapter;//声明一个适配器

}
