/*
 * Lists the second-level places under one named entry of the bundled asset "country_city.json".
 * Each row either leads to Three_City_Activity or ends the selection. onCreate shows a progress
 * dialog and starts DataThread, which reads and parses the asset off the main thread and then
 * posts to dataHandler, which binds the list on the main thread. Every exit, including cancel,
 * uses result code 333. A non-empty city coming back from the next level is passed on to this
 * screen's caller.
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
 * 第二级目的地地址
 */
public class Second_Foreign_Activity extends Activity implements View.OnClickListener {
    private ListView second_city_list;
    private TextView title;

    SimpleAdapter adapter;

    private ImageView left_img;
    /**
     * Each row holds "city" (the child's name) and "citySize" (the JSON text of that child's own
     * children array). The click handler parses "citySize" to decide whether to drill down.
     */
    private List<Map<String, String>> data;
    /**
     * Read from the "shengfen" extra. It selects the top-level entry, is passed on to the next
     * screen, and is stored under "guojia" on a direct pick.
     */
    private String guojia;
    private Context context;
    /**
     * Shown from onCreate until dataHandler runs.
     */
    private ProgressDialog pd;

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private static final String fileName = "country_city.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_foreign_activity);
        context = this;
        guojia = getIntent().getStringExtra("shengfen");
        // init creates pd, so it must run before pd.show().
        init();
        pd.show();
        new DataThread().start();
    }

    private void init() {
        sp = getSharedPreferences("DestinationCity",Context.MODE_PRIVATE);
        editor = sp.edit();

        left_img = findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = findViewById(R.id.title);
        title.setText("选择地区");

        second_city_list = findViewById(R.id.second_foreign_list);
        data = new ArrayList<Map<String, String>>();

        pd = new ProgressDialog(this);
        pd.setMessage("数据加载中……");
    }

    /**
     * Created with no looper argument while the activity is constructed, so it is bound to the
     * main thread's looper. The message carries no data; its arrival only signals that data is
     * complete.
     */
    Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (pd != null) {
                pd.dismiss();
            }
            adapter = new SimpleAdapter(context, data, R.layout.goods_sort_item, new String[]{"city"}, new int[]{R.id.goods_sort});
            second_city_list.setAdapter(adapter);

            // The listener is attached only after loading, so taps cannot reach an unbound list.
            second_city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HashMap<String, String> hashMap = (HashMap<String, String>) second_city_list.getItemAtPosition(position);
                    String city = hashMap.get("city");
                    String citySize = hashMap.get("citySize");
                    try {
                        // Example: a citySize of "[]" has length 0 and finishes here; "[{...}]"
                        // opens the third level.
                        JSONArray cityarray = new JSONArray(citySize);
                        if (cityarray.length() > 0) {
                            Intent intent = new Intent(Second_Foreign_Activity.this, Three_City_Activity.class);
                            // The raw children JSON is passed under "type" for the next screen to
                            // list.
                            intent.putExtra("type", citySize);
                            intent.putExtra("chengshi", city);
                            intent.putExtra("guojia", guojia);
                            startActivityForResult(intent, 333);
                        }else{
                            Intent intent = new Intent();
                            intent.putExtra("city",city);

                            // A direct pick stores an empty "shengfen", since no third level was
                            // chosen.
                            editor.putString("guojia", guojia);
                            editor.putString("shengfen", "");
                            editor.putString("chengshi", city);
                            editor.commit();
                            setResult(333, intent);
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                Intent intent = new Intent();
                intent.putExtra("city","");
                // The left image returns 333 with an empty city, which the caller treats as no
                // choice.
                setResult(333,intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((KeyEvent.KEYCODE_BACK) == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("city","");
            setResult(333,intent);
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 333:
                if (!data.getExtras().getString("city").toString().equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("city", data.getExtras().getString("city").toString());
                    setResult(333,intent);
                    finish();
                }
                break;
        }
    }

    class DataThread extends Thread {
        @Override
        public void run() {
            String jsonStr = getJson(fileName);
            // data is filled on this worker thread before the message is sent, so the handler sees
            // the complete list.
            setData(jsonStr);
            Message message = dataHandler.obtainMessage();
            dataHandler.sendMessage(message);
        }
    }

    private String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // Lines are joined with no separator. This is harmless for JSON, where line breaks are
            // only whitespace outside strings.
            BufferedReader bf = new BufferedReader(new InputStreamReader(getAssets().open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a read failure, whatever was read so far is returned, possibly "". setData then
            // fails to parse, and the list stays empty.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    private void setData(String gson) {
        try {
            JSONArray jsonArray = new JSONArray(gson);// 实例化JSONArray
            // The loop starts at index 1, so the first top-level entry is never compared with
            // guojia.
            for (int jj = 1; jj < jsonArray.length(); jj++) {
                JSONObject jsonObject = jsonArray.getJSONObject(jj);// 取出jsonArray中的内容，得到根据索引得到JSONObject
                String  name = jsonObject.getString("name").toString();
                if (name.equals(guojia)) {
                    JSONArray childrenArray = jsonObject.getJSONArray("children");
                    for (int i = 0; i<childrenArray.length(); i++) {
                        JSONObject childrenObject = childrenArray.getJSONObject(i);// 取出jsonArray中的内容，得到根据索引得到JSONObject
                        Map<String, String> map = new HashMap<String, String>();
                        String city = childrenObject.getString("name").toString();
                        map.put("city", city);
                        // A child without "children" throws here, which stops the loop; children
                        // added before it remain in data.
                        JSONArray citySizeArray = childrenObject.getJSONArray("children");
                        map.put("citySize", citySizeArray.toString());
                        data.add(map);

                    }
                    // Only the first entry whose name matches is used.
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
