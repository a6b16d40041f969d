/*
 * Shows the companion posts for the logged-in user. It reads the stored user ID and role, fetches
 * the posts, and either fills the list or shows the empty-state image. The role decides the
 * request type: "当地人" sends type "1", and any other value sends an empty type. The back key and
 * the left header icon both close the screen with result code 22. When a launched screen returns
 * with request code 22, the preferences are read again and the list is reloaded.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.adapter.CommentAdapter;
import com.cylato.travel.bean.CompanionShare_Bean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanionShare_Activity extends Activity implements View.OnClickListener {

    private SharedPreferences SP;
    private String InfoKey;
    private String UserID;
    private Context context;
    private ImageView left_img;
    private TextView title;
    private ListView compan_list;
    private CompanionShare_Bean companionShareBean;
    private CommentAdapter commentAdapter;
    /**
     * Holds the "Myzhiye" preference, and only the exact value "当地人" switches the request type to
     * "1".
     */
    private String ZhiYe;
    private ImageView null_img;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.companionshare_activity);
        context = this;
        initView();
    }

    private void initView() {
        // When a key was never written, the lookup returns an empty string, and an empty InfoKey
        // is treated as not logged in.
        SP = getSharedPreferences("userInfo", Context.MODE_APPEND);
        InfoKey = SP.getString("InfoKey", "");
        UserID = SP.getString("UserID", "");
        ZhiYe = SP.getString("Myzhiye", "");
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("结伴同行");
        compan_list = (ListView) findViewById(R.id.compan_list);
        // Without an InfoKey no request is sent, so the list and the empty image keep whatever
        // visibility the layout gives them.
        if (InfoKey.equals("")) {
            Toast.makeText(context, "您还未登录，请登录后再来发表！", Toast.LENGTH_SHORT).show();
        } else {
            if (ZhiYe.equals("当地人")) {
                get_goodsUpdata(UserID, "1");

            } else {
                get_goodsUpdata(UserID, "");

            }
        }
        null_img = (ImageView) findViewById(R.id.null_img);
    }

    /**
     * Sends a GET request with the user ID as mid and the role-derived type. The response decides
     * whether the list or the empty image is visible.
     */
    private void get_goodsUpdata(String userid, String type) {
        OkHttpUtils
                .get()
                .url("https://www.travelhub.example/home/Goods/forward")
                .addParams("mid", userid)
                .addParams("type", type)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(CompanionShare_Activity.this, "请求超时", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                            // The body is first read with JSONObject only to check result.status.
                            // It is then parsed again in full with Gson, and result.data feeds a
                            // new CommentAdapter that replaces any earlier one.
                            if (jsonObject1.getString("status").toString().equals("1")) {
                                null_img.setVisibility(View.GONE);
                                compan_list.setVisibility(View.VISIBLE);
                                Gson gson = new Gson();
                                companionShareBean = gson.fromJson(response, CompanionShare_Bean.class);

                                commentAdapter = new CommentAdapter(context, companionShareBean.getResult().getData());
                                compan_list.setAdapter(commentAdapter);
                            } else {
                                // Any status other than "1" swaps the list for the empty image, so
                                // an earlier list is hidden rather than kept.
                                compan_list.setVisibility(View.GONE);
                                null_img.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A body without a result object or a status field ends here, and the
                            // views stay as they were.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 22 reloads using fresh preference values. Unlike initView, this path
            // does not check InfoKey before requesting.
            case 22:
                SP = getSharedPreferences("userInfo", Context.MODE_APPEND);
                InfoKey = SP.getString("InfoKey", "");
                UserID = SP.getString("UserID", "");
                ZhiYe = SP.getString("Myzhiye", "");
                if (ZhiYe.equals("当地人")) {
                    get_goodsUpdata(UserID, "1");

                } else {
                    get_goodsUpdata(UserID, "");

                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            // Result code 22 with an empty Intent is the same reply that the left_img path sends,
            // so the caller cannot tell the two exits apart.
            setResult(22, intent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                Intent intent = new Intent();
                setResult(22, intent);
                finish();
                break;
        }
    }
}
