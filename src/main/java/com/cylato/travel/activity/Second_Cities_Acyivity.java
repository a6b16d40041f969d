/*
 * Shows the cities of one province and returns the user's pick to the caller. onCreate reads the
 * province name from the "shengfen" extra. DataThread reads an asset JSON tree off the UI thread
 * and fills data, and dataHandler then binds data to the list. Choosing a city saves country,
 * province and city to the DestinationCity preferences and finishes with result 333 and a
 * "中国,province,city" string; leaving by back or the top-left image returns 333 with an empty
 * "city".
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

/**
 * 二级目的地城市
 */
public class Second_Cities_Acyivity extends Activity implements View.OnClickListener {
    private ImageView left_img;
    private TextView title;
    private ListView second_city_list;
    private Context context;
    private ProgressDialog pd;
    private String shengfen;
    SimpleAdapter adapter;
    /**
     * Filled only by DataThread and read by dataHandler after its message, so the list is complete
     * before the adapter sees it.
     */
    private List<Map<String,String>> data;
    private SharedPreferences sp, spStatus;
    private SharedPreferences.Editor editor;
    private static final String fileName="country_city.json";
    //显示数据
    Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (pd != null) {
                pd.dismiss();
            }
            adapter = new SimpleAdapter(context, data, R.layout.goods_sort_item, new String[]{"city"}, new int[]{R.id.goods_sort});
            second_city_list.setAdapter(adapter);
            second_city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    HashMap<String, String> map = (HashMap<String, String>) second_city_list.getItemAtPosition(i);
                    // Builds "中国,<province>,<city>" for the caller, and the same three parts go
                    // separately into the preferences.
                    String Title_city="中国,"+shengfen+","+map.get("city");
                    editor.putString("guojia", "中国");
                    editor.putString("shengfen", shengfen);
                    editor.putString("chengshi", map.get("city"));
                    editor.commit();
                    Intent intent=new Intent();
                    intent.putExtra("city",Title_city);
                    Second_Cities_Acyivity.this.setResult(333,intent);
                    Second_Cities_Acyivity.this.finish();

                }
            });


        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_cities_acyivity);
        context=this;
        shengfen=getIntent().getStringExtra("shengfen");
        // init must come first, because it creates pd and the empty data list that DataThread
        // appends to.
        init();
        pd.show();
        new DataThread().start();
    }

    private void init() {
        sp = getSharedPreferences("DestinationCity", Context.MODE_PRIVATE);
        editor = sp.edit();

        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("选择地区");
        second_city_list = (ListView) findViewById(R.id.second_city_list);
        data=new ArrayList<>();
        pd=new ProgressDialog(this);
        pd.setMessage("数据加载中……");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.left_img:
                Intent intent=new Intent();
                intent.putExtra("city","");
                Second_Cities_Acyivity.this.setResult(333,intent);
                Second_Cities_Acyivity.this.finish();
                break;
            default:
                break;
        }
    }

    //读取数据
    class DataThread extends Thread{
        @Override
        public void run() {
            // Reading and parsing happen here, off the UI thread. The message is sent even when
            // either failed, so the dialog is always dismissed and an empty list is shown.
            String jsonstr=getJson(fileName);
            setData(jsonstr);
            dataHandler.sendMessage(dataHandler.obtainMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(KeyEvent.KEYCODE_BACK == event.getKeyCode())
        {
            Intent intent=new Intent();
            intent.putExtra("city","");
            Second_Cities_Acyivity.this.setResult(333,intent);
            finish();
        }
        return false;
    }

    /**
     * 读取json文件内容
     * @param fileName assets中的json文件名
     * @return 文件内容
     */
    private String getJson(String fileName)
    {
        StringBuilder stringBuilder = new StringBuilder();
        try
        {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    getAssets().open(fileName)));
            String line;
            // Lines are joined without separators, which JSON parsing tolerates. On IOException,
            // whatever was read so far is returned and then fails to parse in setData.
            while ((line = bf.readLine()) != null)
            {
                stringBuilder.append(line);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
    /**
     * 解析json数据
     * @param str json字符串
     */
    private void setData(String str)
    {
        try
        {
            // Expects an array whose first element's "children" are provinces, each with a "name"
            // and its own "children" of cities. Every province whose name equals shengfen adds its
            // cities, so a null or unknown province leaves data empty. A malformed entry stops
            // parsing at that point and keeps the cities already added.
            JSONArray jsonArray = new JSONArray(str);//将字符串转成一个json数组
            JSONObject firstObject = jsonArray.getJSONObject(0);//获取第一个元素的对象
            JSONArray secondArray=firstObject.getJSONArray("children");
            for (int ii = 0; ii < secondArray.length(); ii++)
            {
                JSONObject firObject = secondArray.getJSONObject(ii);//第二级json
                String Shengfen=firObject.getString("name").toString();
                if(Shengfen.equals(shengfen)) {
                    JSONArray threeArray=firObject.getJSONArray("children");
                    for (int iii=0;iii<threeArray.length();iii++)
                    {
                        JSONObject SecondObject=threeArray.getJSONObject(iii);
                        Map<String,String> map=new HashMap<>();
                        map.put("city", SecondObject.getString("name").toString());
                        data.add(map);
                    }
                }
            }


        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
