/*
 * Lists the impression reviews left for one user. onCreate reads the id from the "UserName" extra,
 * binds the back button, title, list and empty-state image, and then issues a GET with that id as
 * userid. The response's result.status is read with org.json first. On "1" the same text is parsed
 * with Gson and its data list is handed to a new Ta_Impression_Adapter; otherwise the list is
 * hidden and the empty image is shown.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.adapter.Ta_Impression_Adapter;
import com.cylato.travel.bean.ImpressionBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Ta_Impression_Activity extends Activity {
    private ImageView Left_Img,null_img;
    private TextView Title_Tv;
    private ListView Impression_List;
    private Ta_Impression_Adapter impressionAdapter;
    private ImpressionBean impressionBean;
    private String userID;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ta_impression_activity);
        // Kept so the anonymous callback can hand the activity to the adapter.
        context=this;
        userID=getIntent().getStringExtra("UserName");
        inintView();
        getPingJia();
    }
    private void inintView() {

        Left_Img = (ImageView) findViewById(R.id.left_img);
        Left_Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Title_Tv = (TextView) findViewById(R.id.title_tv);
        Title_Tv.setText("印象评价");

        Impression_List = (ListView) findViewById(R.id.impression_list);
        null_img = (ImageView) findViewById(R.id.null_img);
    }
    private void getPingJia() {
        OkHttpUtils
                .get()
                .url("https://www.tripapp.example/Home/Goods/yinxiang")
                .addParams("userid", userID)
                .build()
                .execute(new StringCallback() {
                    // A failed request changes nothing, so the list and the empty image keep their
                    // layout visibility.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object=new JSONObject(response);
                            // The status is checked before the Gson parse, so the bean is built
                            // only for a successful response.
                            if (object.getJSONObject("result").getString("status").equals("1")){
                                null_img.setVisibility(View.GONE);
                                Impression_List.setVisibility(View.VISIBLE);
                                Gson gson = new Gson();
                                impressionBean = gson.fromJson(response, ImpressionBean.class);
                                // A new adapter is built for each response and is also given the
                                // ListView itself.
                                impressionAdapter=new Ta_Impression_Adapter(context,impressionBean.getResult().getData(),Impression_List);
                                Impression_List.setAdapter(impressionAdapter);
                            }else{
                                Impression_List.setVisibility(View.GONE);
                                null_img.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
