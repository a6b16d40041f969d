/*
 * Shows a user profile fetched from a member-info endpoint and, for the viewer's own profile,
 * opens an editor prefilled with the current values. onCreate reads the user id and a type flag
 * from the launching Intent, shows a non-cancelable progress dialog, starts the request and then
 * binds the views in findId. The asynchronous callback dismisses the dialog, parses the JSON with
 * Gson into userDataInfoBean, and fills the text fields, the image and seven interest label rows.
 * userDataInfoBean and shz_img are the state that onClick later packs into the editor Intent, and
 * returning from that editor with request code 1 triggers a fresh fetch.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.bean.UserDataInfoBean;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.view.ImageLoaderPicture;
import com.cylato.travel.view.WarpLinearLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class Ta_Data_Activity extends Activity implements View.OnClickListener{
    private ImageView Left_Back;
    private TextView title_my, xiugai,ta_signature;
    private TextView Ta_Name, Ta_Sex, Ta_Address, Ta_Countries, Ta_Pro, Ta_Introduce;
    private ImageView rendering_img;
    /**
     * URL of the image from the last response with status "1"; null until such a response arrives,
     * and forwarded unchanged to the editor.
     */
    private String shz_img;
    private LinearLayout img_photo,ta_signature_ll;
    private WarpLinearLayout warpLinearLayout_xingzuo, warpLinearLayout_yundong, warpLinearLayout_music, warpLinearLayout_foods, warpLinearLayout_movie, warpLinearLayout_books, warpLinearLayout_travel;
    /**
     * Replaced by every parsed response, whatever its status, and stays null until the first
     * response arrives.
     */
    private UserDataInfoBean userDataInfoBean;
    /**
     * UserID is sent to the server as mid; TYPE "0" selects the other-user view, and any other
     * value selects the own-profile view.
     */
    private String UserID,TYPE;
    private ProgressDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ta_data_activity);

        Intent intent = getIntent();
        UserID = intent.getStringExtra("UserID");
        TYPE=intent.getStringExtra("type");
        // Only the request's onError or onResponse closes this dialog, because the user can't
        // cancel it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载，请稍等...");
        dialog.setCancelable(false);
        dialog.show();
        // The request goes out before findId binds the views; the callback that writes to those
        // fields runs later, after a network round trip.
        get_SelfInfo();

        findId();
    }

    private void findId() {
        Left_Back = (ImageView) findViewById(R.id.left_back);
        Left_Back.setOnClickListener(this);

        title_my = (TextView) findViewById(R.id.title_my);
        xiugai = (TextView) findViewById(R.id.xiugai);

        // The launching Intent must supply the type extra. "0" hides the edit entry; any other
        // value shows it and makes it clickable.
        if (TYPE.equals("0")){
            xiugai.setVisibility(View.GONE);
            title_my.setText("ta的资料");
        }else{
            xiugai.setVisibility(View.VISIBLE);
            xiugai.setOnClickListener(this);
            title_my.setText("我的资料");
        }


        Ta_Name = (TextView) findViewById(R.id.ta_name);
        Ta_Sex = (TextView) findViewById(R.id.ta_sex);
        Ta_Address = (TextView) findViewById(R.id.ta_address);
        Ta_Countries = (TextView) findViewById(R.id.ta_countries);
        Ta_Pro = (TextView) findViewById(R.id.ta_pro);
        Ta_Introduce = (TextView) findViewById(R.id.ta_introduce);
        rendering_img = (ImageView) findViewById(R.id.rendering_img);
        img_photo = (LinearLayout) findViewById(R.id.img_photo);
        ta_signature_ll = (LinearLayout) findViewById(R.id.ta_signature_ll);
        ta_signature = (TextView) findViewById(R.id.ta_signature);
        /**
         *兴趣爱好
         */
        warpLinearLayout_xingzuo = (WarpLinearLayout) findViewById(R.id.warpLinearLayout_xingzuo);
        warpLinearLayout_yundong = (WarpLinearLayout) findViewById(R.id.warpLinearLayout_yundong);
        warpLinearLayout_music = (WarpLinearLayout) findViewById(R.id.warpLinearLayout_music);
        warpLinearLayout_foods = (WarpLinearLayout) findViewById(R.id.warpLinearLayout_foods);
        warpLinearLayout_movie = (WarpLinearLayout) findViewById(R.id.warpLinearLayout_movie);
        warpLinearLayout_books = (WarpLinearLayout) findViewById(R.id.warpLinearLayout_books);
        warpLinearLayout_travel = (WarpLinearLayout) findViewById(R.id.warpLinearLayout_travel);


    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; only the back arrow and the edit entry are registered with this
        // listener.
        switch (v.getId()) {
            case R.id.left_back://返回
                finish();
                break;
            case R.id.xiugai://修改资料
                // userDataInfoBean is set only after a response arrives; until then the tap does
                // nothing.
                if (userDataInfoBean == null) break;
                Intent intent = new Intent(Ta_Data_Activity.this, Modified_Data_Activity.class);
                intent.putExtra("UserID", UserID);
                // Name, sex, profession and introduction are copied from the displayed TextViews,
                // so they hold whatever the last successful fill wrote.
                intent.putExtra("userName", Ta_Name.getText().toString());
                intent.putExtra("userSex", Ta_Sex.getText().toString());
                intent.putExtra("userAddress", userDataInfoBean.getResult().getData().getAddress().toString());
                intent.putExtra("userCountry", userDataInfoBean.getResult().getData().getCountry().toString());
                intent.putExtra("userZhiYe", Ta_Pro.getText().toString());
                intent.putExtra("userJieShao", Ta_Introduce.getText().toString());
                // The interest extras are the raw strings that onResponse splits for display.
                intent.putExtra("userXingZuo", userDataInfoBean.getResult().getData().getMy_constellation().toString());
                intent.putExtra("userYunDong", userDataInfoBean.getResult().getData().getMy_sports().toString());
                intent.putExtra("userMusic", userDataInfoBean.getResult().getData().getMy_music().toString());
                intent.putExtra("userFoods", userDataInfoBean.getResult().getData().getMy_food().toString());
                intent.putExtra("userMovie", userDataInfoBean.getResult().getData().getMy_movie().toString());
                intent.putExtra("userBooks", userDataInfoBean.getResult().getData().getMy_book().toString());
                intent.putExtra("userTravel", userDataInfoBean.getResult().getData().getMy_travel().toString());
                // For the "旅行者" profession the signature row is hidden, so an empty signature is
                // sent; otherwise the displayed signature text goes along. The image URL is passed
                // in both branches.
                if (Ta_Pro.getText().toString().equals("旅行者")){
                    intent.putExtra("rendering_img", shz_img);
                    intent.putExtra("gexinqianming","");
                }else{
                    intent.putExtra("rendering_img", shz_img);
                    intent.putExtra("gexinqianming",ta_signature.getText().toString());
                }
                // Request code 1 is what onActivityResult matches to reload the profile after the
                // editor closes.
                startActivityForResult(intent, 1);
                break;

        }
    }

    /**
     * 获取个人资料
     */
    private void get_SelfInfo() {
        OkHttpUtils
                .get()
                .url("https://www.tripapp.example/index.php/home/member/minfo")
                .addParams("mid", UserID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Dismissed so the non-cancelable dialog doesn't stay over the screen; the
                        // fields and userDataInfoBean keep their previous values.
                        dialog.dismiss();
                        Toast.makeText(Ta_Data_Activity.this, "请求超时...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        Gson gson = new Gson();
                        userDataInfoBean = gson.fromJson(response, UserDataInfoBean.class);
                        // Status "1" is success; any other status shows the server's msg in a
                        // toast and leaves the displayed fields as they were.
                        if (userDataInfoBean.getResult().getStatus().toString().equals("1")) {
                            Ta_Name.setText(userDataInfoBean.getResult().getData().getNickname().toString());
                            Ta_Sex.setText(userDataInfoBean.getResult().getData().getSex().toString());
                            // Country and address share one TextView, separated by three spaces.
                            // The editor is handed both fields from the bean, not this text.
                            Ta_Address.setText(userDataInfoBean.getResult().getData().getCountry().toString() + "   " + userDataInfoBean.getResult().getData().getAddress().toString());
                            Ta_Pro.setText(userDataInfoBean.getResult().getData().getZhiye().toString());
                            Ta_Introduce.setText(userDataInfoBean.getResult().getData().getCon().toString());
                            img_photo.setVisibility(View.VISIBLE);
                            // Stored so onClick can forward the same URL to the editor without
                            // reading it back from the bean.
                            shz_img=userDataInfoBean.getResult().getData().getShz().toString();
                            // Universal Image Loader fetches the picture in the background using
                            // the display options built by ImageLoaderPicture.
                            ImageLoader.getInstance().displayImage(shz_img, rendering_img, new ImageLoaderPicture(Ta_Data_Activity.this).getOptions(), new SimpleImageLoadingListener());
                            // Registered again on every success; for type "0" the view stays GONE,
                            // so it still takes no taps.
                            xiugai.setOnClickListener(Ta_Data_Activity.this);
                            // The "旅行者" profession hides the signature row; any other profession
                            // shows it with the gxtitle text.
                            if(userDataInfoBean.getResult().getData().getZhiye().toString().equals("旅行者")){
                                ta_signature_ll.setVisibility(View.GONE);
                            }else {
                                ta_signature_ll.setVisibility(View.VISIBLE);
                                ta_signature.setText(userDataInfoBean.getResult().getData().getGxtitle().toString());
                            }
                            /**
                             * 兴趣爱好
                             */
                            //星座
                            warpLinearLayout_xingzuo.removeAllViews();
                            if (userDataInfoBean.getResult().getData().getMy_constellation().toString().equals("")) {
                                SysUtils.setLabel(Ta_Data_Activity.this, warpLinearLayout_xingzuo, new String[]{}, 1);
                            } else {
                                SysUtils.setLabel(Ta_Data_Activity.this, warpLinearLayout_xingzuo, SysUtils.convertStrToArray(userDataInfoBean.getResult().getData().getMy_constellation().toString()), 1);
                            }
                            //运动
                            warpLinearLayout_yundong.removeAllViews();
                            if (userDataInfoBean.getResult().getData().getMy_sports().toString().equals("")) {
                                SysUtils.setLabel(Ta_Data_Activity.this, warpLinearLayout_yundong, new String[]{}, 2);
                            } else {
                                SysUtils.setLabel(Ta_Data_Activity.this, warpLinearLayout_yundong, SysUtils.convertStrToArray(userDataInfoBean.getResult().getData().getMy_sports().toString()), 2);
                            }
                            //音乐
                            warpLinearLayout_music.removeAllViews();
                            if (userDataInfoBean.getResult().getData().getMy_music().toString().equals("")) {
                                SysUtils.setLabel(Ta_Data_Activity.this, warpLinearLayout_music, new String[]{}, 3);
                            } else {
                                SysUtils.setLabel(Ta_Data_Activity.this, warpLinearLayout_music, SysUtils.convertStrToArray(userDataInfoBean.getResult().getData().getMy_music().toString()), 3);
                            }
                            //美食
                            warpLinearLayout_foods.removeAllViews();
                            if (userDataInfoBean.getResult().getData().getMy_food().toString().equals("")) {
                                SysUtils.setLabel(Ta_Data_Activity.this, warpLinearLayout_foods, new String[]{}, 4);
                            } else {
                                SysUtils.setLabel(Ta_Data_Activity.this, warpLinearLayout_foods, SysUtils.convertStrToArray(userDataInfoBean.getResult().getData().getMy_food().toString()), 4);
                            }
                            //电影
                            warpLinearLayout_movie.removeAllViews();
                            if (userDataInfoBean.getResult().getData().getMy_movie().toString().equals("")) {
                                SysUtils.setLabel(Ta_Data_Activity.this, warpLinearLayout_movie, new String[]{}, 5);
                            } else {
                                SysUtils.setLabel(Ta_Data_Activity.this, warpLinearLayout_movie, SysUtils.convertStrToArray(userDataInfoBean.getResult().getData().getMy_movie().toString()), 5);
                            }
                            //图书
                            warpLinearLayout_books.removeAllViews();
                            if (userDataInfoBean.getResult().getData().getMy_book().toString().equals("")) {
                                SysUtils.setLabel(Ta_Data_Activity.this, warpLinearLayout_books, new String[]{}, 6);
                            } else {
                                SysUtils.setLabel(Ta_Data_Activity.this, warpLinearLayout_books, SysUtils.convertStrToArray(userDataInfoBean.getResult().getData().getMy_book().toString()), 6);
                            }
                            //旅行
                            warpLinearLayout_travel.removeAllViews();
                            if (userDataInfoBean.getResult().getData().getMy_travel().toString().equals("")) {
                                SysUtils.setLabel(Ta_Data_Activity.this, warpLinearLayout_travel, new String[]{}, 7);
                            } else {
                                SysUtils.setLabel(Ta_Data_Activity.this, warpLinearLayout_travel, SysUtils.convertStrToArray(userDataInfoBean.getResult().getData().getMy_travel().toString()), 7);
                            }
                        } else {
                            // The server's msg is shown as is; userDataInfoBean still holds this
                            // response.
                            Toast.makeText(Ta_Data_Activity.this, userDataInfoBean.getResult().getMsg().toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the editor, triggers a reload, whatever its resultCode, so even
        // backing out of the editor refetches; no progress dialog is shown this time.
        switch (requestCode) {
            case 1:
                get_SelfInfo();
                break;

            default:
                break;
        }
    }
}
