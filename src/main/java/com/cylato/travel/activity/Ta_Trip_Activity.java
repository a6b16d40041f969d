/*
 * Shows the trip list for the user whose ID comes in the launching intent, loaded in a single
 * unpaged request. onCreate reads the extras, then initView sets the back button and the title
 * from TitleID, shows a blocking progress dialog and calls Get_TripData. The callback turns each
 * item's place, start time and end time into a Ta_Bean appended to TripBeanList. A status of "0"
 * hides the list and shows an empty-state image instead.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.adapter.Ta_Trip_Adapter;
import com.cylato.travel.bean.Ta_Bean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, and onClick dispatches on the view ID.
 */
public class Ta_Trip_Activity extends Activity implements View.OnClickListener {

    private Context context = Ta_Trip_Activity.this;
    /**
     * Only ever appended to; with no refresh path, it is filled once per activity instance.
     */
    private List<Ta_Bean> TripBeanList = new ArrayList<>();
    private Ta_Trip_Adapter tripAdapter;
    /**
     * "0" selects the other-user title; any other value selects the own-user title.
     */
    private String TitleID;
    private String UserID;
    private ProgressDialog dialog = null;
    private ImageView Left_Img;
    private TextView Title_Tv;
    private ListView Trip_List;
    private ImageView Null_Trip_Img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ta_trip_activity);
        Intent intent = getIntent();
        UserID = intent.getStringExtra("UserName");
        TitleID = intent.getStringExtra("TitleID");
        initView();
    }

    /*初始化控件ID*/
    private void initView() {
        Left_Img = (ImageView) findViewById(R.id.left_img);
        Left_Img.setOnClickListener(this);
        Title_Tv = (TextView) findViewById(R.id.title_tv);
        // TitleID must be present in the intent, or equals throws a NullPointerException.
        if (TitleID.equals("0")) {
            Title_Tv.setText("ta的行程");
        } else {
            Title_Tv.setText("我的行程");
        }
        Trip_List = (ListView) findViewById(R.id.trip_list);
        Null_Trip_Img = (ImageView) findViewById(R.id.null_trip_img);
        // Shown before the request starts and dismissed in both callbacks.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        Get_TripData();
    }

    /*行程数据*/
    private void Get_TripData() {
        // Only the user ID is sent, with no page parameter, so one response carries the whole
        // list.
        OkHttpUtils.get().url("https://www.travel.example/index.php/home/xc/xc").addParams("mid", UserID).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                Toast.makeText(Ta_Trip_Activity.this, "请求超时...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                    // Status "0" means the user has no trips.
                    if (jsonObject2.getString("status").toString().equals("0")) {
                        Trip_List.setVisibility(View.GONE);
                        Null_Trip_Img.setVisibility(View.VISIBLE);
                    } else {
                        JSONArray jsonArray = jsonObject2.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                            Ta_Bean ta_bean = new Ta_Bean();
                            // A missing key makes getString throw JSONException, which is caught
                            // below; items added before it stay in the list.
                            ta_bean.Ta_Trip_TripWcon = jsonObject3.getString("didian").toString();
                            ta_bean.Ta_Trip_StartTime = jsonObject3.getString("time").toString();
                            ta_bean.Ta_Trip_EndTime = jsonObject3.getString("endtime").toString();
                            TripBeanList.add(ta_bean);
                            // A new adapter is set on each pass; the one built after the final add
                            // covers the whole list, and an empty data array leaves the list
                            // without an adapter.
                            tripAdapter = new Ta_Trip_Adapter(context, TripBeanList, Trip_List);
                            Trip_List.setAdapter(tripAdapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back image is handled; any other ID falls through to default.
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            default:
                break;
        }
    }
}
