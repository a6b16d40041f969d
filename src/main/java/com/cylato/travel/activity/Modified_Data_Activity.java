/*
 * Edits the user's profile. The screen is filled from Intent extras, each tag group is redrawn
 * when its picker screen returns, and the save button sends everything to the server in one GET
 * request. Save takes one of two paths: with no new picture it calls post_Modify at once, and with
 * a picked picture it first compresses it through BmpZipTask. That task's handler message triggers
 * uploadImg, and post_Modify runs only after the upload returns an image URL. The ProgressDialog
 * created on save is shared by all these steps. On success the nickname is stored and pushed to
 * RongIM, and the activity finishes with result code 1, the same code both back paths use.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.bean.Goods_Add_Bean;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.clearimage.BmpZipTask;
import com.cylato.travel.utils.clearimage.DataCleanManager;
import com.cylato.travel.utils.tools.MiPictureHelper;
import com.cylato.travel.view.ImageLoaderPicture;
import com.cylato.travel.view.WarpLinearLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 修改资料
 *
 */

public class Modified_Data_Activity extends Activity implements View.OnClickListener {

    private ImageView Left_Back;//返回
    private EditText My_Name;//昵称
    private EditText My_Sex;//性别
    private TextView my_address;//地址
    private EditText My_Pro;//职业
    private EditText My_Introduce;//个人简介
    private TextView save;//保存
    private ImageView rendering_img;//上传效果图
    private RelativeLayout myconstellation_rl;//选择星座
    private RelativeLayout likemovement_rl;//选择运动
    private RelativeLayout likemusic_rl;//选择音乐
    private RelativeLayout likefood_rl;//选择美食
    private RelativeLayout likemovie_rl;//选择电影
    private RelativeLayout likebook_rl;//选择图书
    private RelativeLayout travel_rl;//选择旅行标签
    private WarpLinearLayout warpLinearLayout_xingzuo;
    private WarpLinearLayout warpLinearLayout_yundong;
    private WarpLinearLayout warpLinearLayout_music;
    private WarpLinearLayout warpLinearLayout_foods;
    private WarpLinearLayout warpLinearLayout_movie;
    private WarpLinearLayout warpLinearLayout_books;
    private WarpLinearLayout warpLinearLayout_travel;
    /**
     * Assigned twice in onCreate, and both times it names the userInfo file; after onCreate it is
     * only used for reads.
     */
    private SharedPreferences SP;
    private SharedPreferences spCity;
    /**
     * Taken from the first SP handle; post_Modify writes the saved nickname through it.
     */
    private SharedPreferences.Editor editor;
    /**
     * Taken from the Intent; it is the id sent as "mid" and the id whose RongIM cache entry is
     * refreshed.
     */
    private String UserID;//用户id
    private String userName;
    private String userSex;
    private String userAddress;
    private String userCountry;
    private String userZhiYe;
    private String userJieShao;
    /**
     * Remote image address that initView loads into rendering_img.
     */
    private String shz_img;//用户设计效果图

    /**
     * Each tag string holds the whole selection for its group. SysUtils.convertStrToArray splits
     * it for display, post_Modify sends it unsplit, and the matching picker result replaces it.
     */
    private String xingzuoString = "";//用户星座标签
    private String yundongString = "";//用户运动标签
    private String musicString = "";//用户音乐标签
    private String foodsString = "";//用户美食标签
    private String movieString = "";//用户电影标签
    private String booksString = "";//用户图书标签
    private String travelString = "";//用户旅行标签


    /**
     * Created only in the save branch of onClick; the network callbacks dismiss it, so they rely
     * on save having created it.
     */
    private ProgressDialog dialog = null;
    /**
     * Choices for the sex dialog; the chosen string is written into My_Sex as is.
     */
    private String[] items = new String[]{"男", "女"};
    /**
     * Position last tapped in the sex dialog. It starts at 0, the item the dialog preselects.
     */
    private int index;

    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;
    /**
     * Request code for the gallery pick; onActivityResult acts on it only when the result is
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1111;
    /**
     * Content type given to the compressed file's multipart part in uploadImg.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpg");

    /**
     * Local path of the picked picture. It stays empty until a pick resolves to a path, and empty
     * means save skips compression and upload.
     */
    private String imgSrcTT = "";

    //上传成功后的图片地址
    private String imgUrl = "";

    /**
     * Holds the parsed upload response; only its first data entry is read.
     */
    private Goods_Add_Bean goodsAddBean;
    /**
     * Set only when the city chooser returns (request code 333); otherwise post_Modify sends these
     * three as empty strings.
     */
    private String country = "";//国家
    private String province = "";//省份
    private String address = "";//城市
    private LinearLayout my_signature_ll;
    private TextView ta_signature;//个性签名
    private LinearLayout img_photo;
    private String signature;
    /**
     * Portrait read from userInfo preferences. RongYub reuses it so the refreshed chat profile
     * changes only the name.
     */
    private String MyPic;
    private String User_ID;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modified_data_activity);

        SP = getSharedPreferences("userInfo", MODE_PRIVATE);
        editor = SP.edit();

        // Same userInfo file as above. From here on SP serves only the reads of MyPic and UserID.
        SP = getSharedPreferences("userInfo", Context.MODE_APPEND);
        MyPic = SP.getString("MyPic", "");
        User_ID = SP.getString("UserID", "");

        //接收数据
        Intent intent = getIntent();
        // All of these extras are expected from the caller. userZhiYe in particular is compared
        // with equals in initView, so it must not be null.
        UserID = intent.getStringExtra("UserID");
        userName = intent.getStringExtra("userName");
        userSex = intent.getStringExtra("userSex");
        userAddress = intent.getStringExtra("userAddress");
        userCountry = intent.getStringExtra("userCountry");
        userZhiYe = intent.getStringExtra("userZhiYe");
        userJieShao = intent.getStringExtra("userJieShao");
        shz_img = intent.getStringExtra("rendering_img");//效果图链接
        signature = intent.getStringExtra("gexinqianming");//签名

        // Runs after the extras are read, because it fills the views from those fields.
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        Left_Back = (ImageView) this.findViewById(R.id.left_back);
        Left_Back.setOnClickListener(this);
        save = (TextView) this.findViewById(R.id.save);
        save.setOnClickListener(this);
        My_Name = (EditText) this.findViewById(R.id.my_name);
        My_Name.setText(userName);
        My_Name.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // On the keyboard's done action the soft keyboard is hidden. Returning false does not
        // consume the event, so the default editor handling still runs.
        My_Name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {    //判断是否是“完成”键
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(My_Name, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(My_Name.getWindowToken(), 0);//强制隐藏键盘
                }
                return false;
            }
        });
        My_Sex = (EditText) this.findViewById(R.id.my_sex);
        My_Sex.setOnClickListener(this);
        My_Sex.setText(userSex);
        my_address = (TextView) this.findViewById(R.id.my_address);
        // Country and city are joined by two spaces, the same format onActivityResult uses after a
        // city is chosen.
        my_address.setText(userCountry + "  " + userAddress);

        //只有是旅行者的时候才能修改地址
        if (userZhiYe.equals("旅行者")) {
            my_address.setOnClickListener(this);
        }
        My_Pro = (EditText) this.findViewById(R.id.my_pro);
        // TYPE_NULL keeps the soft keyboard from opening, so the occupation is shown but cannot be
        // typed into.
        My_Pro.setInputType(InputType.TYPE_NULL);
        My_Pro.setText(userZhiYe);
        My_Introduce = (EditText) this.findViewById(R.id.my_introduce);
        My_Introduce.setText(userJieShao);

        //个性签名
        ta_signature = (TextView) this.findViewById(R.id.my_signature);
        ta_signature.setText(signature);
        my_signature_ll = (LinearLayout) this.findViewById(R.id.my_signature_ll);

        rendering_img = (ImageView) this.findViewById(R.id.rendering_img);

        //判断是不是旅行者
        if (userZhiYe.equals("旅行者")) { // 旅行者
            //可以上传设计效果图
            rendering_img.setVisibility(View.VISIBLE);//图片显示
            img_photo = (LinearLayout) this.findViewById(R.id.img_photo);
            // Loads the remote picture with the display options from ImageLoaderPicture; the plain
            // listener adds no extra handling.
            ImageLoader.getInstance().displayImage(shz_img, rendering_img, new ImageLoaderPicture(Modified_Data_Activity.this).getOptions(), new SimpleImageLoadingListener());
            rendering_img.setOnClickListener(this);
            my_signature_ll.setVisibility(View.GONE);//个性签名隐藏
        } else {
            my_signature_ll.setVisibility(View.VISIBLE);//个性签名显示
            rendering_img.setVisibility(View.VISIBLE);//图片显示
            img_photo = (LinearLayout) this.findViewById(R.id.img_photo);
            ImageLoader.getInstance().displayImage(shz_img, rendering_img, new ImageLoaderPicture(Modified_Data_Activity.this).getOptions(), new SimpleImageLoadingListener());
            rendering_img.setOnClickListener(this);
        }
        // Each row opens a picker in onClick; the request codes it uses are matched in
        // onActivityResult.
        myconstellation_rl = (RelativeLayout) this.findViewById(R.id.myconstellation_rl);
        myconstellation_rl.setOnClickListener(this);
        likemovement_rl = (RelativeLayout) this.findViewById(R.id.likemovement_rl);
        likemovement_rl.setOnClickListener(this);
        likemusic_rl = (RelativeLayout) this.findViewById(R.id.likemusic_rl);
        likemusic_rl.setOnClickListener(this);
        likefood_rl = (RelativeLayout) this.findViewById(R.id.likefood_rl);
        likefood_rl.setOnClickListener(this);
        likemovie_rl = (RelativeLayout) this.findViewById(R.id.likemovie_rl);
        likemovie_rl.setOnClickListener(this);
        likebook_rl = (RelativeLayout) this.findViewById(R.id.likebook_rl);
        likebook_rl.setOnClickListener(this);
        travel_rl = (RelativeLayout) this.findViewById(R.id.travel_rl);
        travel_rl.setOnClickListener(this);

        warpLinearLayout_xingzuo = (WarpLinearLayout) this.findViewById(R.id.warpLinearLayout_xingzuo);
        warpLinearLayout_yundong = (WarpLinearLayout) this.findViewById(R.id.warpLinearLayout_yundong);
        warpLinearLayout_music = (WarpLinearLayout) this.findViewById(R.id.warpLinearLayout_music);
        warpLinearLayout_foods = (WarpLinearLayout) this.findViewById(R.id.warpLinearLayout_foods);
        warpLinearLayout_movie = (WarpLinearLayout) this.findViewById(R.id.warpLinearLayout_movie);
        warpLinearLayout_books = (WarpLinearLayout) this.findViewById(R.id.warpLinearLayout_books);
        warpLinearLayout_travel = (WarpLinearLayout) this.findViewById(R.id.warpLinearLayout_travel);

        //接收值
        xingzuoString = getIntent().getStringExtra("userXingZuo").toString();
        yundongString = getIntent().getStringExtra("userYunDong").toString();
        musicString = getIntent().getStringExtra("userMusic").toString();
        foodsString = getIntent().getStringExtra("userFoods").toString();
        movieString = getIntent().getStringExtra("userMovie").toString();
        booksString = getIntent().getStringExtra("userBooks").toString();
        travelString = getIntent().getStringExtra("userTravel").toString();

        //设置值
        if (xingzuoString.equals("")) {
            SysUtils.setLabel(this, warpLinearLayout_xingzuo, new String[]{}, 1);
        } else {
            SysUtils.setLabel(this, warpLinearLayout_xingzuo, SysUtils.convertStrToArray(xingzuoString), 1);
        }
        if (yundongString.equals("")) {
            SysUtils.setLabel(this, warpLinearLayout_yundong, new String[]{}, 2);
        } else {
            SysUtils.setLabel(this, warpLinearLayout_yundong, SysUtils.convertStrToArray(yundongString), 2);
        }
        if (musicString.equals("")) {
            SysUtils.setLabel(this, warpLinearLayout_music, new String[]{}, 3);
        } else {
            SysUtils.setLabel(this, warpLinearLayout_music, SysUtils.convertStrToArray(musicString), 3);
        }
        if (foodsString.equals("")) {
            SysUtils.setLabel(this, warpLinearLayout_foods, new String[]{}, 4);
        } else {
            SysUtils.setLabel(this, warpLinearLayout_foods, SysUtils.convertStrToArray(foodsString), 4);
        }
        if (movieString.equals("")) {
            SysUtils.setLabel(this, warpLinearLayout_movie, new String[]{}, 5);
        } else {
            SysUtils.setLabel(this, warpLinearLayout_movie, SysUtils.convertStrToArray(movieString), 5);
        }
        if (booksString.equals("")) {
            SysUtils.setLabel(this, warpLinearLayout_books, new String[]{}, 6);
        } else {
            SysUtils.setLabel(this, warpLinearLayout_books, SysUtils.convertStrToArray(booksString), 6);
        }
        if (travelString.equals("")) {
            SysUtils.setLabel(this, warpLinearLayout_travel, new String[]{}, 7);
        } else {
            SysUtils.setLabel(this, warpLinearLayout_travel, SysUtils.convertStrToArray(travelString), 7);
        }

    }


    /**
     * 请求修改接口
     */
    private void post_Modify() {
        // Every field goes out as a query parameter of one GET. Text fields are read from the
        // views at call time, and tags and location come from the fields. imgUrl is empty unless
        // uploadImg ran first and filled it with the uploaded picture's address.
        OkHttpUtils
                .get()
                .url("https://www.tourapp.example/Home/Member/gengxin")
                .addParams("mid", UserID)  //用户id
                .addParams("nickname", My_Name.getText().toString())//昵称
                .addParams("sex", My_Sex.getText().toString())//性别
                .addParams("con", My_Introduce.getText().toString())//简介
                .addParams("shz", imgUrl)  //效果图地址


                .addParams("my_travel", travelString)  //旅行
                .addParams("my_book", booksString)     //图书
                .addParams("my_food", foodsString)    //美食
                .addParams("my_constellation", xingzuoString)//星座
                .addParams("my_movie", movieString)   //电影
                .addParams("my_music", musicString)    //音乐
                .addParams("my_sports", yundongString) //运动
                .addParams("country", country)      //地址国家
                .addParams("address", address)     //城市名称
                .addParams("province", province)   //省份


                .addParams("gxtitle", ta_signature.getText().toString())//个性签名

                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a request error only the dialog is closed and a toast is shown; the
                        // page stays open so the user can save again.
                        dialog.dismiss();
                        Toast.makeText(Modified_Data_Activity.this, "请求超时...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is closed before parsing, so every outcome below leaves it
                        // dismissed.
                        dialog.dismiss();
                        try {
                            // Expects a top-level "result" object with "status" and "msg". Status
                            // "1" is success; any other value only shows msg. A JSON error is just
                            // printed and the page stays open.
                            JSONObject object = new JSONObject(response);
                            JSONObject object1 = object.getJSONObject("result");
                            String status = object1.getString("status").toString();
                            String msg = object1.getString("msg").toString();
                            if (status.equals("1")) {

                                // Stores the new nickname under MyName in userInfo; commit writes
                                // it before the page closes.
                                editor.putString("MyName", My_Name.getText().toString());
                                editor.commit();

                                dialog.dismiss();
                                // Refreshes the chat profile with the name just saved, so chat
                                // views show the new nickname.
                                RongYub(My_Name.getText().toString());
                                Toast.makeText(Modified_Data_Activity.this, msg, Toast.LENGTH_SHORT).show();
                                //关闭当前页面
                                Intent intent = new Intent();
                                intent.putExtra("data", "");
                                // Result code 1 with an empty "data" extra, the same result the
                                // back key and back button return.
                                setResult(1, intent);
                                // Clears the compression output folder, because the compressed
                                // picture is no longer needed once the profile is saved.
                                DataCleanManager.deleteFolderFile(SysUtils.getZipPath(Modified_Data_Activity.this), true);
                                finish();
                            } else {
                                Toast.makeText(Modified_Data_Activity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    /**
     * 刷新融云头像昵称
     */
    private void RongYub(String UserName) {
        // Replaces the RongIM cached user info for UserID with the given name and the MyPic
        // portrait.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(UserID, UserName, Uri.parse(MyPic)));
    }

    /**
     * 回退键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets the same result as the back button before finishing. The method
        // returns false for every key, so no key event is reported as consumed.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {//监控/拦截/屏蔽返回键
            //关闭当前页面
            Intent intent = new Intent();
            intent.putExtra("data", "");
            setResult(1, intent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myconstellation_rl://星座
                // The constellation picker gets the current selection as "type" and returns under
                // request code 11.
                Intent intent1 = new Intent(Modified_Data_Activity.this, ConstellationActivity.class);
                intent1.putExtra("type", xingzuoString);
                startActivityForResult(intent1, 11);
                break;
            // The other six groups share LikeMovementActivity: "type" "1" to "6" picks the group
            // and "selectlable" passes the current selection. Request codes 22 to 77 tell the
            // results apart, and these type numbers are one lower than the setLabel numbers.
            case R.id.likemovement_rl://运动
                Intent intentMovement = new Intent(Modified_Data_Activity.this, LikeMovementActivity.class);
                intentMovement.putExtra("type", "1");
                intentMovement.putExtra("selectlable", yundongString);
                startActivityForResult(intentMovement, 22);
                break;
            case R.id.likemusic_rl://音乐
                Intent intentMusic = new Intent(Modified_Data_Activity.this, LikeMovementActivity.class);
                intentMusic.putExtra("type", "2");
                intentMusic.putExtra("selectlable", musicString);
                startActivityForResult(intentMusic, 33);
                break;
            case R.id.likefood_rl://美食
                Intent intentFoods = new Intent(Modified_Data_Activity.this, LikeMovementActivity.class);
                intentFoods.putExtra("type", "3");
                intentFoods.putExtra("selectlable", foodsString);
                startActivityForResult(intentFoods, 44);
                break;
            case R.id.likemovie_rl://电影
                Intent intentMovie = new Intent(Modified_Data_Activity.this, LikeMovementActivity.class);
                intentMovie.putExtra("type", "4");
                intentMovie.putExtra("selectlable", movieString);
                startActivityForResult(intentMovie, 55);
                break;
            case R.id.likebook_rl://图书
                Intent intentBook = new Intent(Modified_Data_Activity.this, LikeMovementActivity.class);
                intentBook.putExtra("type", "5");
                intentBook.putExtra("selectlable", booksString);
                startActivityForResult(intentBook, 66);
                break;
            case R.id.travel_rl://旅行
                Intent intentTravel = new Intent(Modified_Data_Activity.this, LikeMovementActivity.class);
                intentTravel.putExtra("type", "6");
                intentTravel.putExtra("selectlable", travelString);
                startActivityForResult(intentTravel, 77);
                break;
            case R.id.left_back://返回
                //关闭当前页面
                Intent intent2 = new Intent();
                intent2.putExtra("data", "");
                setResult(1, intent2);
                finish();
                break;
            case R.id.save://保存
                // Checks run in order and the first empty field shows a toast and stops. The
                // signature and the tag groups are not checked.
                if (My_Name.getText().toString().equals("")) {
                    Toast.makeText(this, "昵称不能为空...", Toast.LENGTH_SHORT).show();
                } else if (My_Sex.getText().toString().equals("")) {
                    Toast.makeText(this, "性别不能为空...", Toast.LENGTH_SHORT).show();
                } else if (my_address.getText().toString().equals("")) {
                    Toast.makeText(this, "请选择长居地址...", Toast.LENGTH_SHORT).show();
                } else if (My_Introduce.getText().toString().equals("")) {
                    Toast.makeText(this, "个人简介不能为空...", Toast.LENGTH_SHORT).show();
                } else {
                    //用户提交该表时，需要显示加载框
                    dialog = new ProgressDialog(this);
                    dialog.setMessage("正在上传，请稍后...");
                    dialog.setCancelable(false);
                    dialog.show();


                    // With no picked picture, imgUrl stays empty and the request sends it that
                    // way; otherwise compression, upload and then post_Modify run in sequence.
                    if (imgSrcTT.equals("")) {              //用户没有修改图片   直接提交可以了
                        post_Modify();
                    } else {                  //用户修改了图片     要先压缩在提交
                        clickBtnStartZip();
                    }
                }
                break;
            case R.id.my_sex://性别
                // Tapping an item only updates index; My_Sex changes only when 确定 is pressed. The
                // dialog has no cancel button and cannot be dismissed otherwise.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("性别选择");
                builder.setCancelable(false);
                builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        index = which;
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        My_Sex.setText(items[index].toString());
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case R.id.my_address://地址
                // The city chooser hands its result back through the DestinationCity preferences,
                // not the Intent; it is read under request code 333.
                Intent intent3 = new Intent(Modified_Data_Activity.this, City_Choose_Activity.class);
                startActivityForResult(intent3, 333);
                break;
            case R.id.rendering_img://上传效果图
                // Opens an image picker; the returned Uri is resolved to a file path in
                // onActivityResult.
                Intent intentimg = new Intent(Intent.ACTION_PICK);
                intentimg.setType("image/*");
                startActivityForResult(intentimg, REQUEST_CODE_PICK_IMAGE); //REQUEST_CODE_PICK_IMAGE为结果回调标识值
                break;
        }
    }

    /**
     * 设置路径  开始压缩
     */
    private void clickBtnStartZip() {
        // SysUtils.setBigImagePath turns the single path into the list BmpZipTask takes. The task
        // writes into the getZipPath folder and reports through handler, and uploadImg later reads
        // imagename0.jpg from that folder.
        List<String> list = SysUtils.setBigImagePath(imgSrcTT);

        BmpZipTask task = new BmpZipTask(handler);
        task.setZipPath(SysUtils.getZipPath(Modified_Data_Activity.this));
        task.execute(list);
    }

    /**
     * 压缩完成后上传图片
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 with arg1 100 starts the upload; any other message is ignored.
            switch (msg.what) {
                case 0:
                    if (msg.arg1 == 100) {
                        //上传图片
                        uploadImg();
                    }
                    break;
            }
        }
    };

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The tag results are read without checking resultCode, and data is dereferenced, so each
        // picker must return an Intent carrying its named extra.
        if (requestCode == 11) {
            xingzuoString = data.getStringExtra("xinzuo").toString();
            setViewText(warpLinearLayout_xingzuo, SysUtils.convertStrToArray(xingzuoString), 1);
        }
        if (requestCode == 22) {
            yundongString = data.getStringExtra("yundongLable").toString();
            setViewText(warpLinearLayout_yundong, SysUtils.convertStrToArray(yundongString), 2);
        }
        if (requestCode == 33) {
            musicString = data.getStringExtra("musicLable").toString();
            setViewText(warpLinearLayout_music, SysUtils.convertStrToArray(musicString), 3);
        }
        if (requestCode == 44) {
            foodsString = data.getStringExtra("foodsLable").toString();
            setViewText(warpLinearLayout_foods, SysUtils.convertStrToArray(foodsString), 4);
        }
        if (requestCode == 55) {
            movieString = data.getStringExtra("movieLable").toString();
            setViewText(warpLinearLayout_movie, SysUtils.convertStrToArray(movieString), 5);
        }
        if (requestCode == 66) {
            booksString = data.getStringExtra("booksLable").toString();
            setViewText(warpLinearLayout_books, SysUtils.convertStrToArray(booksString), 6);
        }
        if (requestCode == 77) {
            travelString = data.getStringExtra("travelLable").toString();
            setViewText(warpLinearLayout_travel, SysUtils.convertStrToArray(travelString), 7);
        }
        if (requestCode == 333) {
            //获取城市
            spCity = getSharedPreferences("DestinationCity", Context.MODE_APPEND);
            country = spCity.getString("guojia", "");//国家
            province = spCity.getString("shengfen", "");//省份
            address = spCity.getString("chengshi", "");//城市名称
            my_address.setText(country + "  " + address);
        }

        // The picture result is used only on RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                Uri uri = data.getData();
                // MiPictureHelper turns the content Uri into a file path. An empty path leaves
                // imgSrcTT, and therefore the save path, unchanged.
                String pickPath = MiPictureHelper.getPath(Modified_Data_Activity.this, uri);
                if (!pickPath.equals("")) {
                    imgSrcTT = pickPath;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 halves width and height, so a 4000x3000 photo previews as a
                    // 2000x1500 bitmap using a quarter of the memory. The full file is what gets
                    // compressed later.
                    options.inSampleSize = 2;
                    Bitmap smallBitmap = BitmapFactory.decodeFile(imgSrcTT, options);
                    rendering_img.setImageBitmap(smallBitmap);
                }
            }
        }
    }

    private void setViewText(WarpLinearLayout warpLinearLayout, String[] stringArray, int num) {
        // Clears the group before SysUtils.setLabel draws the new tags, so the previous selection
        // is not left on screen.
        warpLinearLayout.removeAllViews();
        SysUtils.setLabel(this, warpLinearLayout, stringArray, num);
    }


    /**
     * 上传的文件放到RequestBody中
     */
    private void uploadImg() {
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //创建RequestBody把上传的文件放入
        File file = new File(SysUtils.getZipPath(Modified_Data_Activity.this) + "imagename" + 0 + ".jpg");
        builder.addFormDataPart(file.getName(), file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
        MultipartBody requestBody = builder.build();

        //构建请求
        Request request = new Request.Builder()
                .url("https://www.tourapp.example/index.php/Home/Public/aaa")
                .post(requestBody)
                .build();
        //发送请求
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed upload only closes the dialog; no message is shown and post_Modify is
                // not called.
                dialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the string is kept and parsed twice: first as
                // JSONObject, then by Gson.
                String result = response.body().string();
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject object1 = object.getJSONObject("result");
                    String status = object1.getString("status").toString();
                    // On status "1" Gson maps the same JSON onto Goods_Add_Bean, and the first
                    // entry of result.data becomes imgUrl.
                    if (status.equals("1")) {//上传成功
                        Gson gson = new Gson();
                        goodsAddBean = gson.fromJson(result, Goods_Add_Bean.class);
                        imgUrl = goodsAddBean.getResult().getData().get(0).toString();
                        //上传数据
                        post_Modify();
                    } else {
                        dialog.dismiss();
                        //回调在子线程中，提示需切回主线程
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Modified_Data_Activity.this, "上传失败...", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }

                // Runs after every response that reaches this callback, successful or not, but not
                // after onFailure.
                removeTempFromPref();
            }
        });
    }

    private void removeTempFromPref(){
        // Removes the pref_temp_images key from the myApp preferences; commit writes the change
        // before returning.
        SharedPreferences preferences = getSharedPreferences("myApp", Context.MODE_PRIVATE);
        preferences.edit().remove("pref_temp_images").commit();
    }
}
