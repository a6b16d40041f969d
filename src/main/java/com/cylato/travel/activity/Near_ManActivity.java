/*
 * Lists people near the user's current position and opens a chat with one of them on tap. Each
 * start creates a LocationService with mListener attached. Every location fix it reports calls
 * getNear, whose successful answer refills friendBeen, rebuilds the adapter and replaces the list.
 * The activity is also registered as the chat library's user-info provider, and getUserInfo
 * answers from friendBeen, so names and pictures are known only for people in the latest list.
 * onStop detaches the listener and stops the service, which ends the fixes until the next start.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.adapter.NearAdapter;
import com.cylato.travel.bean.FriendBean;
import com.cylato.travel.bean.MyFoausFans_Bean;
import com.cylato.travel.bean.NearBean;
import com.cylato.travel.server.LocationService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des 附近的人
 */
public class Near_ManActivity extends Activity implements View.OnClickListener, RongIM.UserInfoProvider {

    private ImageView Left_Img;//左侧返回键
    private ImageView Right_Img;//右侧功能
    private ListView Near_List;//附近的人列表
    private NearBean nearBean;//附近人实体类
    private List<FriendBean> friendBeen;//好友列表实体类
    private ImageView null_img;//请求数据失败时显示图片
    private SharedPreferences SP;//储存器
    /**
     * InfoKey is only tested for emptiness; an empty value counts as not signed in when a row is
     * tapped.
     */
    private String InfoKey, UserID;//信息标识符和用户id
    //baidu地图
    public LocationClient mLocationClient = null;
    //返回经纬度
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The coordinates are turned into strings here because getNear sends them as query
            // parameters.
            longitude = String.valueOf(location.getLongitude());
            latitude = String.valueOf(location.getLatitude());
            city = location.getCity();
            // Every fix, not just the first, triggers a new request and rebuilds the list.
            getNear(longitude, latitude, city);//根据用户地址获取附近的人
        }
    };
    private String longitude, latitude, city;//百度地图返回的经纬度和城市
    private NearAdapter nearAdapter;
    private Context context;
    private LocationService locationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.near_man);
        context = this;
        SP = getSharedPreferences("userInfo", MODE_APPEND);
        InfoKey = SP.getString("InfoKey", "");
        UserID = SP.getString("UserID", "");
        findId();

    }


    //获取控件id和获取用户数据
    private void findId() {
        // Registered before any list exists, so lookups made before the first answer search an
        // empty friendBeen and get null.
        RongIM.setUserInfoProvider(this, true);//设置用户信息提供者。
        Left_Img = (ImageView) findViewById(R.id.left_img);
        Left_Img.setOnClickListener(this);
        Right_Img = (ImageView) findViewById(R.id.right_img);
        Right_Img.setOnClickListener(this);
        null_img = (ImageView) findViewById(R.id.null_img);
        Near_List = (ListView) findViewById(R.id.near_list);
        // Starts empty and is refilled in place by each successful answer, so getUserInfo always
        // searches the latest list.
        friendBeen = new ArrayList<FriendBean>();
    }
    @Override
    public UserInfo getUserInfo(String s) {
        //在好友列表中查找 id 为 s 的用户信息
        UserInfo userinfo = null;
        // Linear scan: the first matching id wins, and an id not in the list returns null.
        for (FriendBean stu : friendBeen) {
            if (stu.getUserId().equals(s)) {
                userinfo = new UserInfo(stu.getUserId(), stu.getUserName(), Uri.parse(stu.getPortraitUri()));
                break;
            }
        }
        return userinfo;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
        }
    }

    //根据经纬度获取附近的人
    private void getNear(String longitude, String latitude, String city) {
        // A fix with no city, either null or the text "null", sends coordinates "0", "0" and an
        // empty "sheng". These parameters shadow the fields, so the stored longitude, latitude and
        // city keep their values.
        if (city == null || city.equals("null")) {
            longitude = "0";
            latitude = "0";
            city = "";
        }
        OkHttpUtils.get().url("https://www.travel-api.example/Home/jieban/fujin").addParams("id", UserID).
                addParams("jing", longitude).addParams("wei", latitude).
                addParams("sheng", city).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(Near_ManActivity.this, "请求超时...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s).getJSONObject("result");
                    String status = jsonObject.getString("status");
                    // Only status "1" fills the list; any other status shows null_img and hides
                    // the list.
                    if (status.equals("1")) {
                        null_img.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        nearBean = gson.fromJson(s, NearBean.class);
                        // The people nearby are the ones chats open with; getUserInfo finds their names and pictures here.
                        friendBeen.clear();
                        for (MyFoausFans_Bean.ResultBean.DataBean near : nearBean.getResult().getData()) {
                            friendBeen.add(new FriendBean(near.getUserid(), near.getNickname(), near.getPic()));
                        }
                        // Each successful answer sets a new adapter and a new item listener,
                        // replacing the previous ones.
                        nearAdapter = new NearAdapter(context, nearBean.getResult().getData());
                        Near_List.setAdapter(nearAdapter);
                        Near_List.setVisibility(View.VISIBLE);
                        Near_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Tapping a row without a stored InfoKey only shows the sign-in
                                // toast.
                                if (!InfoKey.equals("")) {
                                    // Row index i points into the same data list the adapter was
                                    // built from. The user's own id is compared as text to block
                                    // chatting with themselves; otherwise the chat opens with the
                                    // row's user id and nickname.
                                    if (UserID.equals(nearBean.getResult().getData().get(i).getUserid().toString())) {
                                        Toast.makeText(Near_ManActivity.this, "亲，自己不能与自己聊天的呢", Toast.LENGTH_SHORT).show();
                                    } else {
                                        //启动会话界面
                                        RongIM.getInstance().startPrivateChat(Near_ManActivity.this, nearBean.getResult().getData().get(i).getUserid().toString(),
                                                nearBean.getResult().getData().get(i).getNickname().toString());

                                    }
                                } else {
                                    Toast.makeText(Near_ManActivity.this, "亲，您还没有登录呢！请登录后再来聊天呦！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        null_img.setVisibility(View.VISIBLE);
                        Near_List.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON or lacks result or status is only logged, and the
                    // list and null_img stay as they were.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so each return to this screen creates and starts a new
        // LocationService; onStop stops the one started here.
        locationService = new LocationService(context);
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    @Override
    protected void onStop() {
        if (locationService != null) {
            // Detached before stopping, so this service's fixes no longer reach getNear once the
            // screen is hidden.
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        super.onStop();
    }
}
