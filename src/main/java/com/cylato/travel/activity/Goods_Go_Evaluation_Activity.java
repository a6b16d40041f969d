/*
 * Lets a user rate and review an ordered item. onCreate reads the user's id from SharedPreferences
 * and the goods, user, seller, user type and order number from the intent. inintView then wires
 * the views and fetches the goods details that fill the header. Tapping publish sends the text,
 * the star rating and today's date, and userType decides which id parameter and type value are
 * used. On success it sends the cancel action through LocalBroadcastManager before finishing, so
 * screens in this process that listen for it can react.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.utils.tools.RatingBar;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//评论
public class Goods_Go_Evaluation_Activity extends Activity implements View.OnClickListener {

    private TextView left_tv;
    private TextView fabu_tv;
    private ImageView seller_pic;
    private TextView seller_name;
    private RatingBar pinglun_rat;
    private TextView seller_price;//单价
    private TextView seller_wcon;//标题
    private ImageView goods_img;
    private EditText bianji_ed;




    private SharedPreferences SP;
    private Context context;
    private String userid;
    private String sellerid;
    private String userType;
    private String goodsid;
    /**
     * Read from "UserID" and empty if not stored; sent as "mid" with every review.
     */
    private String usermid;//使用者mid
    private String pinglunID;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Parameter name used when userType is "0"; userid is sent under it.
     */
    private String dangdiren="memberid";//回复旅游
    /**
     * Parameter name used for any other userType; goodsid is sent under it.
     */
    private String traveler="gid";//回复商品
    /**
     * Starts at 5, so a user who never touches the bar still submits five stars; the listener
     * below overwrites it on each change.
     */
    private float rating=5.0f;
    private ProgressDialog dialog=null;
    /**
     * Order number passed through unchanged as the "onum" parameter.
     */
    private String onum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_go_evaluation_activity);
        context=this;
        SP=getSharedPreferences("userInfo", 32768);
        usermid=SP.getString("UserID","");

        Intent intent=getIntent();
        goodsid=intent.getStringExtra("goodsid");
        userid=intent.getStringExtra("userid");
        sellerid=intent.getStringExtra("sellerid");
        userType=intent.getStringExtra("userType");
        onum=intent.getStringExtra("onum");

        inintView();

    }

    private void inintView() {
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        localBroadcastManager=LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.cylato.cancel");
        left_tv=(TextView)findViewById(R.id.left_tv);
        left_tv.setOnClickListener(this);
        fabu_tv=(TextView)findViewById(R.id.fabu_tv);
        fabu_tv.setOnClickListener(this);
        goods_img=(ImageView)findViewById(R.id.goods_img);
        seller_price=(TextView)findViewById(R.id.seller_price);
        seller_wcon=(TextView)findViewById(R.id.seller_wcon);
        seller_pic=(ImageView)findViewById(R.id.seller_pic);
        seller_name=(TextView)findViewById(R.id.seller_name);
        pinglun_rat=(RatingBar)findViewById(R.id.pinglun_rat);
        // Keeps the rating field in step with the bar, since onClick reads the field and not the
        // widget.
        pinglun_rat.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                rating=ratingCount;
            }
        });
        bianji_ed=(EditText)findViewById(R.id.bianji_ed);
        // Runs once per creation; the header is filled only when this request succeeds.
        getGoods();

    }
    private void getGoods() {
        OkHttpUtils
                .get()
                .url("https://www.travel-app.example/index.php/Home/Goods/goodspl")
                .addParams("goodsid",goodsid)
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored here, leaving the header views as laid out.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Expects result.data with titlepic, price, pic, title and nickname; a
                        // missing key throws JSONException, and any views not yet set stay
                        // unfilled.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject object=jsonObject.getJSONObject("result");
                            JSONObject data=object.getJSONObject("data");
                            String goodsimg=data.getString("titlepic").toString();
                            // A new ImageLoaderPicture is built for each image only to supply the
                            // display options.
                            ImageLoader.getInstance().displayImage(goodsimg,goods_img,new ImageLoaderPicture(context).getOptions(),new SimpleImageLoadingListener());
                            seller_price.setText(data.getString("price").toString());
                            String usersimg=data.getString("pic").toString();
                            ImageLoader.getInstance().displayImage(usersimg,seller_pic,new ImageLoaderPicture(context).getOptions(),new SimpleImageLoadingListener());
                            seller_wcon.setText(data.getString("title").toString());
                            seller_name.setText(data.getString("nickname").toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_tv:
                finish();
                break;
            case R.id.fabu_tv:
                String ed_tv=bianji_ed.getText().toString();
                // Day-only stamp in yyyy-MM-dd form, made on the device at tap time and sent as
                // "time".
                SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
                String    Current_Time    =   formatter.format(new Date());
                // Exact float comparison; because rating starts at 5, it is 0 here only if the bar
                // reported 0.
                if(rating==0){
                    Toast.makeText(this, "请选择要进行评论的星级...", Toast.LENGTH_SHORT).show();
                }else{
                    dialog.show();
                    // userType "0" sends userid under "memberid" with type "2"; anything else
                    // sends goodsid under "gid" with type "1". userType must be present in the
                    // intent.
                    if(userType.equals("0")){
                        pinglunID=userid;
                        postPinglun(dangdiren,ed_tv,rating,pinglunID,Current_Time,"2");
                    }else{
                        pinglunID=goodsid;
                        postPinglun(traveler,ed_tv,rating,pinglunID,Current_Time,"1");
                    }
                }

                break;
        }
    }

    private void postPinglun(String dangdiren, String ed_tv, float rating, String pinglunID, String current_time,String type) {

        // Keeps only the first character of the float's text: 5.0f gives "5.0" and then "5", and
        // 3.5f gives "3".
        String xingji=String.valueOf(rating).substring(0, 1);
        OkHttpUtils.post()
                .url("https://www.travel-app.example/Home/neworder/goodspltj")
                .addParams(dangdiren,pinglunID)
                .addParams("mid",usermid)
                .addParams("con",ed_tv)
                .addParams("xingji",xingji)
                .addParams("time",current_time)
                .addParams("type",type)
                .addParams("onum",onum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Closes the dialog and shows a toast; the screen stays open so the user
                        // can publish again.
                        dialog.dismiss();
                        Toast.makeText(context, "连接服务器失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject obj=jsonObject.getJSONObject("result");
                            // Status "1" broadcasts, shows a toast and finishes. Any other status
                            // shows a failure toast and keeps the typed text.
                            if(obj.getString("status").toString().equals("1")){
                                Intent cancel = new Intent("com.cylato.cancel");
                                localBroadcastManager.sendBroadcast(cancel);
                                Toast.makeText(Goods_Go_Evaluation_Activity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }else{
                                Toast.makeText(Goods_Go_Evaluation_Activity.this, "评论提交失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // The dialog is already dismissed, so a malformed reply leaves the
                            // screen open with no message.
                            e.printStackTrace();
                        }
                    }
                });

    }
}
