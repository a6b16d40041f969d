/*
 * Shows one question-and-answer thread and lets the signed-in user post a reply to it, with an
 * optional photo. findId reads the intent extras and the stored login fields, wires the views and
 * shows a loading dialog; isNet then asks for the first page. Get_WenDaDetails_Date fills the
 * question header from the response and adds reply rows to WDBeanList, which the adapter displays.
 * A reply goes send_comments → img_Null, then either straight to Post_Comments or through a
 * compress task whose handler message runs uploadImg, which passes the returned image URL to
 * Post_Comments. ask, askname, imgSrcTT, Current_Time and md5_str are shared fields that must be
 * set before Post_Comments reads them, and page decides whether a response replaces the list or
 * extends it.
 */
package com.cylato.travel.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.cylato.onekeyshare.OnekeyShare;
import com.cylato.travel.R;
import com.cylato.travel.adapter.WenDaDetails_Adapter;
import com.cylato.travel.bean.WenDaDetailsBean;
import com.cylato.travel.common.PublicNums;
import com.cylato.travel.imageviewer.ImagePagerActivity;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.cylato.travel.pulltorefresh.PullableScrollView;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.clearimage.BmpZipTask;
import com.cylato.travel.utils.clearimage.DataCleanManager;
import com.cylato.travel.utils.tools.MiPictureHelper;
import com.cylato.travel.utils.tools.Tools;
import com.cylato.travel.view.C_JavaMD5;
import com.cylato.travel.view.Computation_Time;
import com.cylato.travel.view.ImageLoaderPicture;
import com.cylato.travel.view.NetworkInfoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that a single onClick switch handles back, share, report, reply,
 * photo picking and sending.
 */
public class WenDao_DetailsActivity extends Activity implements View.OnClickListener{
    private ImageView Left_Back,Share,User_Images,Question_Img,Reply_WenDa_Img;
    private TextView NickName,User_Pro,User_Question,User_Label,Reply_Time,Reply,Reply_Num,Send_Comments,
                     tip_off_tv;
    private ListView WenDa_Details;
    private LinearLayout Reply_Yes;
    private PullableScrollView top;
    private EditText Reply_NeiRong;
    /**
     * ask and askname are the reply target sent with a post: "0" and empty mean a reply to the
     * question itself, while a tapped list row sets them to that commenter's pmid and nickname.
     * Current_Time, Hour_Min and md5_str are filled only when Send is pressed and are read later
     * by Post_Comments.
     */
    private String Member_Pic,Nick_Name,zhiYe,WenDa_ID,Mid,Page = "1",InfoKey,ask = "0",askname = "",User_ID = "",
                    Current_Time,Hour_Min,md5_str,date,User_ZhiYe;
    /**
     * Backing list shared with the adapter; a page-1 response clears it and later pages add to it,
     * so the adapter always sees the same list instance.
     */
    private List<WenDaDetailsBean> WDBeanList = new ArrayList<WenDaDetailsBean>();
    private WenDaDetails_Adapter wdAdapter;
    private NetworkInfoView nInfoView;
    private Context context;
    private SharedPreferences SP;
    private PublicNums publicNums;
    /**
     * Camera output file, used only on SDK levels above 23; onCreate restores it so that
     * onActivityResult can still decode the photo after the activity is recreated.
     */
    File imgSrcUrl;  // 源文件
    /**
     * Local path of the captured or picked image. Empty means the reply is posted without an
     * image; it is reset to empty after a successful post.
     */
    private  String imgSrcTT = "";
    /**
     * TAKE_PICTURE and CHOOSE_PICTURE serve both as activity request codes and as the positions of
     * the two items in the picker dialog, so the dialog's which value matches them directly.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int CHOOSE_PICTURE = 1;
    private static final int CROP = 2;
    private static final int CROP_PICTURE = 3;
    private static final int SCALE = 5;
    private String fileName = "";
    /**
     * Camera output URI: a FileProvider content URI above SDK 23, otherwise a file URI; it is
     * saved in onSaveInstanceState.
     */
    private Uri imageUri = null;
    /**
     * Content type declared for the compressed image part in uploadImg.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Used only by uploadImg; every other request goes through OkHttpUtils.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Seconds in a day (60*60*24 = 86400) and in an hour (3600).
     */
    public static final int TIME_DAY = 1 * 60 * 60 * 24;
    public static final int TIME_HOUR = 1 * 60 * 60;
    /**
     * Current page of replies. The value 1 means a fresh load that replaces the list; load-more
     * increments it.
     */
    private int page = 1;
    /**
     * Holds whichever progress dialog is current: first the loading dialog from findId, then the
     * upload dialog created on Send. The network callbacks dismiss whatever this field refers to
     * at that moment.
     */
    private ProgressDialog dialog = null;
    /**
     * Last image URL taken from the upload response and passed to Post_Comments.
     */
    private String ImgUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wenda_details);
        context = WenDao_DetailsActivity.this;
        // findId must run before isNet, because isNet uses WenDa_ID and may dismiss the dialog
        // that findId creates.
        findId();
        isNet();
        // Restores the camera target, so that a photo taken while the activity was destroyed can
        // still be found in onActivityResult.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
            String savedPath = savedInstanceState.getString("imgSrcUrl");
            if (savedPath != null) {
                imgSrcUrl = new File(savedPath);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output location across recreation, since the camera app may be in front
        // while this activity is destroyed.
        outState.putParcelable("imageUri", imageUri);
        if (imgSrcUrl != null) {
            outState.putString("imgSrcUrl", imgSrcUrl.getAbsolutePath());
        }
    }

    private void findId() {
        Intent intent = getIntent();
        // Mid starts as the question author's id from the intent, and the response's mid replaces
        // it once the page loads.
        Mid = intent.getStringExtra("mid");
        WenDa_ID = intent.getStringExtra("WenDaId");
        Member_Pic = intent.getStringExtra("member_Pic");
        Nick_Name = intent.getStringExtra("nickName");
        zhiYe = intent.getStringExtra("zhiYe");
        publicNums = new PublicNums();
        // Missing keys default to empty strings, which the click handlers treat as "not logged in"
        // or "no role".
        SP = getSharedPreferences("userInfo", Context.MODE_APPEND);
        InfoKey = SP.getString("InfoKey","");
        User_ID = SP.getString("UserID","");
        User_ZhiYe = SP.getString("Myzhiye","");
        Left_Back = (ImageView) findViewById(R.id.left_back);
        Left_Back.setOnClickListener(this);
        findViewById(R.id.tip_off_tv).setOnClickListener(this);
        Share = (ImageView) findViewById(R.id.share);
        Share.setOnClickListener(this);
        User_Images = (ImageView) findViewById(R.id.user_img);
        User_Images.setOnClickListener(this);

        NickName = (TextView) findViewById(R.id.nickname);                 // 获取用户昵称
        User_Pro = (TextView) findViewById(R.id.user_pro);                 // 所属：旅行者/当地人
        User_Question = (TextView) findViewById(R.id.user_question);       // 问题
        Question_Img = (ImageView) findViewById(R.id.question_img);        // 问题图片

        User_Label = (TextView) findViewById(R.id.user_label);             // 所在地址
        Reply_Time = (TextView) findViewById(R.id.reply_time);             // 发布问题时间
        Reply = (TextView) findViewById(R.id.reply);                       // 评论
        Reply.setOnClickListener(this);
        Reply_Num = (TextView) findViewById(R.id.reply_num);               // 回答数
        WenDa_Details = (ListView) findViewById(R.id.wenda_details);       // 评论内容

        // Keeps the list from taking focus inside the pullable scroll view.
        WenDa_Details.setFocusable(false);
        /**
         * 回答的信息
         */
        Reply_Yes = (LinearLayout) findViewById(R.id.reply_yes);
        Reply_NeiRong = (EditText) findViewById(R.id.reply_neirong);               // 评论内容
        Reply_WenDa_Img = (ImageView) findViewById(R.id.reply_wenda_img);          // 评论图片
        Reply_WenDa_Img.setOnClickListener(this);
        Send_Comments = (TextView) findViewById(R.id.send_comments);               // 发表评论
        Send_Comments.setOnClickListener(this);
        // Picks a reply target from a tapped row. A user who is not logged in (empty InfoKey) gets
        // a toast, and no one may reply to their own comment. A traveller may reply only on their
        // own question (Mid equals User_ID); any other role may reply to anyone else's comment. A
        // valid target fills ask and askname and opens the reply bar with a "reply to" hint.
        WenDa_Details.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (InfoKey.equals("")){
                    Toast.makeText(WenDao_DetailsActivity.this, "请登录之后，再来评论...",
                            Toast.LENGTH_SHORT).show();
                }else {
                    // "旅行者" is the traveller role string stored under Myzhiye.
                    if (User_ZhiYe.equals("旅行者")){
                        if (WDBeanList.get(position).pmid.toString().equals(User_ID)){
                            Toast.makeText(WenDao_DetailsActivity.this, "自己不能评论自己问题...",
                                    Toast.LENGTH_SHORT).show();
                        }else {
                            // Mid is the question author's id, so this passes only when the
                            // traveller asked this question.
                            if (Mid.equals(User_ID)){
                                ask = WDBeanList.get(position).pmid.toString();
                                askname = WDBeanList.get(position).pl_nickname.toString();
                                Reply_Yes.setVisibility(View.VISIBLE);
                                Reply_NeiRong.setHint("回复" + askname + ":");
                            }else {
                               Toast.makeText(WenDao_DetailsActivity.this, "只有成为当地人才能评论" +
                                       "他人问题....",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else{
                        if (WDBeanList.get(position).pmid.toString().equals(User_ID)){
                            Toast.makeText(WenDao_DetailsActivity.this, "自己不能评论自己问题...",
                                    Toast.LENGTH_SHORT).show();
                        }else {
                            ask = WDBeanList.get(position).pmid.toString();
                            askname = WDBeanList.get(position).pl_nickname.toString();
                            Reply_Yes.setVisibility(View.VISIBLE);
                            Reply_NeiRong.setHint("回复" + askname + ":");
                        }
                    }
                }
            }
        });
        // Pull-down and pull-up actions go to ListViewListener, which resets or advances page.
        PullToRefreshLayout refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(new ListViewListener());

        // Non-cancelable dialog shown during the first load; the request callbacks dismiss it, or
        // isNet does when there is no network.
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Without network this only toasts and dismisses the dialog, so the header stays empty until a
     * later refresh succeeds.
     */
    public void isNet() {
        nInfoView = new NetworkInfoView();
        if (nInfoView.isNetworkAvailable(this)) {
            Get_WenDaDetails_Date(page);
        } else {
            Toast.makeText(context, "网络不可用，无数据显示...", Toast.LENGTH_LONG).show();
            dialog.dismiss();
        }
    }

    /**
     * With InfoKey "1", opens the reply bar for a reply to the question itself, resetting ask to
     * "0" and askname to empty so that any commenter chosen earlier is cleared. Otherwise it sends
     * the user to the login screen.
     */
    private void isNoLogin(){
        if (InfoKey.equals("1")) {
            ask = "0";
            askname = "";
            Reply_NeiRong.setHint("");
            Reply_Yes.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(WenDao_DetailsActivity.this, "你暂时未登录，请登录后再来评论...",
                    Toast.LENGTH_LONG).show();
            startActivity(new Intent(WenDao_DetailsActivity.this, Login_Activity.class));
        }
    }

    /**
     * 获取更多数据
     */
    private void Get_WenDaDetails_Date(int page) {
        // Kept as a string so that the callback can compare it with "1" to choose between
        // replacing and extending the list.
        final String str_page = Integer.toString(page);
        OkHttpUtils
                .get()
                .url("https://www.travel-app.example/home/wenda/pl")
                .addParams("i_d", WenDa_ID)
                .addParams("page", str_page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dialog.dismiss();
                      Toast.makeText(context, "请求超时...",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // The dialog is dismissed before parsing, so it closes even when the JSON
                        // is malformed.
                        dialog.dismiss();
                        // Clearing on page 1 keeps a refresh from duplicating rows that are
                        // already shown.
                        if (str_page.equals("1")){
                            WDBeanList.clear();
                        }
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                            JSONObject wdobj = jsonObject.getJSONObject("result");
                            String Y_N = wdobj.getString("status");
                            // A status of "0" renders nothing; any other status fills the header
                            // and the rows.
                            if (!Y_N.equals("0")){
                                JSONObject data = wdobj.getJSONObject("data");
                                String member_pic = data.getString("member_pic").toString();
                                ImageLoader.getInstance().displayImage(member_pic, User_Images,
                                        new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
                                NickName.setText(data.getString("nickname")); //昵称

                                // Replaces Mid with the author id from the server, which the
                                // avatar, reply and self-reply checks then use.
                                Mid = data.getString("mid").toString();
                                // Maps the server role to zhiYe: "旅行者" stays as it is, "当地人"
                                // becomes "达人", and anything else becomes "导游". The same label is
                                // appended to the country plus address, for example country "X",
                                // address "Y" and traveller give "XY · 旅行者".
                                if (data.getString("zhiye").toString().equals("旅行者")){
                                    User_Pro.setText(data.getString("country").toString() +
                                            data.getString("address").toString() + " · 旅行者"); // 所属旅行者/导游/当地达人
                                    zhiYe = "旅行者";
                                }else if (data.getString("zhiye").toString().equals("当地人")){
                                    User_Pro.setText(data.getString("country").toString() +
                                            data.getString("address").toString() + " · 达人"); // 所属旅行者/导游/当地达人
                                    zhiYe = "达人";
                                }else {
                                    User_Pro.setText(data.getString("country").toString() +
                                            data.getString("address").toString() + " · 导游"); // 所属旅行者/导游/当地达人
                                    zhiYe = "导游";
                                }

                                User_Question.setText(data.getString("wcon")); // 问题

                                // An empty pic hides the image view. Otherwise the image is
                                // loaded, and tapping it opens the viewer at index 0.
                                if (data.getString("pic").equals("")){
                                    Question_Img.setVisibility(View.GONE);
                                }else {
                                    Question_Img.setVisibility(View.VISIBLE);
                                    final String Q_Img = data.getString("pic");
                                    ImageLoader.getInstance().displayImage(Q_Img, Question_Img,
                                            new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
                                    // A one-element array, because imageBrower takes an array of
                                    // URLs.
                                    final String[] url = new String[1];
                                    url[0] = Q_Img;
                                    Question_Img.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            imageBrower(0,url);
                                        }
                                    });
                                }

                                User_Label.setText("#" + data.getString("place"));
                                /***
                                 * 时间格式转换，只显示前10个字符
                                 */
                                Computation_Time computation_time = new Computation_Time();
                                String DataTime = computation_time.computation_time(data.getString("time"));
                                // Strings longer than 10 characters keep only their first 10; for
                                // example, a 16-character result shows its first 10 characters,
                                // and shorter results are shown whole.
                                if (DataTime.length() > 10){
                                    String Time = DataTime.substring(0,10);
                                    Reply_Time.setText(Time);       //发布问题时间
                                }else {
                                    Reply_Time.setText(DataTime);       //发布问题时间
                                }

                                // A count of "0" shows the no-replies label; otherwise, for
                                // example, "5" shows as "5条回答".
                                if (data.getString("count").equals("0")){
                                    Reply_Num.setText("暂无评论");
                                }else {
                                    Reply_Num.setText(data.getString("count") + "条回答");
                                }
                                // Compared with the text "null" because org.json getString returns
                                // "null" for a JSON null value.
                                if (!data.getString("pl").toString().equals("null")){
                                    JSONArray wd_DetailsArray = data.getJSONArray("pl");
                                    String capacity = String.valueOf(wd_DetailsArray.length());
                                    // An empty array shows a "no more" toast, which is how the end
                                    // of paging appears after load-more.
                                    if (!capacity.equals("0")){
                                        // Each row is copied field by field. A missing key throws
                                        // JSONException, which stops the loop; rows added before
                                        // it stay in the list without the adapter being notified.
                                        for (int j = 0; j < wd_DetailsArray.length(); j++) {
                                            JSONObject itemObjict = wd_DetailsArray.getJSONObject(j);
                                            WenDaDetailsBean WDBean = new WenDaDetailsBean();
                                            WDBean.pid = itemObjict.getString("pid");
                                            WDBean.wid = itemObjict.getString("wid");
                                            WDBean.pmid = itemObjict.getString("pmid");
                                            WDBean.pcon = itemObjict.getString("pcon");
                                            WDBean.pltime = itemObjict.getString("time");
                                            WDBean.ask = itemObjict.getString("ask");
                                            WDBean.askname = itemObjict.getString("name");
                                            WDBean.img = itemObjict.getString("img");
                                            WDBean.pl_member_pic = itemObjict.getString("member_pic");
                                            WDBean.pl_nickname = itemObjict.getString("nickname"); // 昵称
                                            WDBean.zhiye = itemObjict.getString("zhiye"); // 所属旅行者/导游/当地人
                                            WDBean.user_country = itemObjict.getString("country");
                                            WDBean.user_province = itemObjict.getString("province");
                                            WDBean.user_address = itemObjict.getString("address");

                                            WDBeanList.add(WDBean);
                                        }
                                        // Page 1 always gets a new adapter. Later pages notify the
                                        // existing one, or create one if none exists yet, for
                                        // example when the first page had no rows.
                                        if (str_page.equals("1")) {
                                            wdAdapter = new WenDaDetails_Adapter(context, WDBeanList, WenDa_Details);
                                            WenDa_Details.setAdapter(wdAdapter);
                                        } else {
                                            if (wdAdapter == null) {
                                                wdAdapter = new WenDaDetails_Adapter(context, WDBeanList, WenDa_Details);
                                                WenDa_Details.setAdapter(wdAdapter);
                                            } else {
                                                wdAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }else {
                                        Toast.makeText(WenDao_DetailsActivity.this, "暂无更多信息...",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // JSON errors are only printed; the views keep whatever was set before
                            // the failure.
                            e.printStackTrace();
                        }
                    }
                });
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the keyboard and returns result code 2 with an empty "data" extra, the same
        // as the back arrow. The method returns false for every key.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(Reply_NeiRong.getWindowToken(), 0);
            Intent intent = new Intent();
            intent.putExtra("data", "");
            setResult(2, intent);
            finish();
        }
        return false;
    }

    @RequiresApi(api = 19)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelling the camera or gallery leaves imgSrcTT and the
        // preview unchanged.
        if (resultCode == RESULT_OK) { //resultCode为回传的标记，回传的是RESULT_OK
            switch (requestCode) {
                case TAKE_PICTURE:
                    BitmapFactory.Options optionsone = new BitmapFactory.Options();
                    // inSampleSize 2 halves the width and height, for example 4000x3000 decodes as
                    // 2000x1500. This bitmap is only the preview, and the upload uses the file
                    // path.
                    optionsone.inSampleSize = 2;
                    Bitmap bitmap;
                    // This must match the branch in showPicturePicker: above SDK 23 the photo is
                    // in imgSrcUrl, otherwise it is at imageUri's file path.
                    if (SysUtils.getPhoneSDKVersion() > 23){
                        bitmap = BitmapFactory.decodeFile(imgSrcUrl.getAbsolutePath(),optionsone);
                        imgSrcTT = imgSrcUrl.getAbsolutePath();
                    }else {
                        bitmap = BitmapFactory.decodeFile(imageUri.getPath(),optionsone);
                        imgSrcTT = imageUri.getPath();
                    }

                    // decodeFile returns null if nothing was written; the preview then stays as it
                    // was, but imgSrcTT has already been set to the path.
                    if(bitmap != null){
                        Reply_WenDa_Img.setImageBitmap(bitmap);
                    }
                    break;
                case CHOOSE_PICTURE:
                    getContentResolver();
                    //照片的原始资源地址
                    Uri originalUri = data.getData();

                    // Resolves the gallery URI to a file path. An empty result keeps the previous
                    // selection.
                    String picPath = MiPictureHelper.getPath(this, originalUri);
                    if(!picPath.equals("")){
                        imgSrcTT = picPath;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgSrcTT, options);
                        Reply_WenDa_Img.setImageBitmap(smallBitmap);
                    }
                    break;
            }
        }
    }

    /**
     * 照片来源
     *
     */
    public void showPicturePicker(Context context, boolean isCrop) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        // The item index equals TAKE_PICTURE (0) or CHOOSE_PICTURE (1), so the switch can use
        // those constants.
        builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            int REQUEST_CODE ;
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case TAKE_PICTURE:
                        Intent openCameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The millisecond timestamp gives each capture its own file name.
                        fileName = System.currentTimeMillis() + ".jpg";
                        // From SDK 24 a file URI cannot be handed to another app, so newer systems
                        // get a FileProvider content URI. Its authority string must match the
                        // provider the app declares.
                        if (SysUtils.getPhoneSDKVersion() > 23){
                            imgSrcUrl = new File(Environment.getExternalStorageDirectory() //路径
                                    + "/travel/", fileName);
                            // mkdirs on the file itself creates the parent folders and also a
                            // folder with the file's name; delete then removes that last folder so
                            // the camera can write a file at that path.
                            imgSrcUrl.mkdirs();//创建目录
                            imgSrcUrl.delete(); //删除文件，以便后期修改重写，免得数据累加
                            imageUri = FileProvider.getUriForFile(WenDao_DetailsActivity.this, "com.cylato.travel.imageurl", imgSrcUrl);
                            // Lets the camera app use the content URI.
                            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        }else {
                            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        }
                        startActivityForResult(openCameraIntent, TAKE_PICTURE);
                        break;
                    case CHOOSE_PICTURE:
                        // The gallery path first checks the storage permission; choosePhoto runs
                        // now or after the permission is granted.
                        checkPerm();
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.user_img:
                // zhiYe holds the intent extra until the response replaces it with "旅行者", "达人" or
                // "导游". Travellers open the personal page with "MID"; every other value opens the
                // locals page with "userid".
                if (zhiYe.equals("旅行者")){
                    Intent WDDetails_Username = new Intent(WenDao_DetailsActivity.this, Personal_InformationActivity.class);
                    WDDetails_Username.putExtra("MID", Mid);
                    startActivity(WDDetails_Username);
                }else if(zhiYe.equals("当地人")){
                    Intent WDDetails_Username = new Intent(WenDao_DetailsActivity.this, Locals_HomePage.class);
                    WDDetails_Username.putExtra("userid", Mid);
                    startActivity(WDDetails_Username);
                }else{
                    Intent WDDetails_Username = new Intent(WenDao_DetailsActivity.this, Locals_HomePage.class);
                    WDDetails_Username.putExtra("userid", Mid);
                    startActivity(WDDetails_Username);
                }
                break;

            case R.id.left_back:             //返回
                // The back arrow behaves exactly like the back key: it hides the keyboard and
                // finishes with result code 2.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Reply_NeiRong.getWindowToken(), 0);
                Intent intent = new Intent();
                intent.putExtra("data", "");
                setResult(2, intent);
                finish();
                break;

            case R.id.tip_off_tv:           //  举报
                // Reporting requires a stored UserID. A logged-in user opens the report screen
                // with type "2", the question id and their own id.
                if (User_ID.equals("")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(WenDao_DetailsActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle("最当地提示");
                    builder.setMessage("举报需要进行登录，是否前往登录？");
                    builder.setNegativeButton("取消",null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent Reply = new Intent(WenDao_DetailsActivity.this, Login_Activity.class);
                            startActivity(Reply);
                        }
                    });
                    builder.show();
                }else {
                    Intent Tip_Off = new Intent(WenDao_DetailsActivity.this, Opinion_Activity.class);
                    Tip_Off.putExtra("type", "2");
                    Tip_Off.putExtra("WenDa_ID",WenDa_ID);
                    Tip_Off.putExtra("User_ID",User_ID);
                    startActivity(Tip_Off);
                }
                break;

            case R.id.share:         //分享
                showShare();
                break;

            case R.id.reply:         //评论文字
                // Replying requires InfoKey "1". Travellers are offered the screen to become a
                // local, and the question's author cannot reply to their own question. Anyone else
                // goes through isNoLogin, which opens the reply bar.
                if (InfoKey.equals("1")){
                    if (User_ZhiYe.equals("旅行者")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(WenDao_DetailsActivity.this);
                        builder.setCancelable(false);
                        builder.setTitle("最当地提示");
                        builder.setMessage("只能成为当地人才能发布评论，是否前往申请？");
                        builder.setNegativeButton("取消",null);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent Reply = new Intent(WenDao_DetailsActivity.this, LookLocals_Activity.class);
                                startActivity(Reply);
                            }
                        });
                        builder.show();
                    }else {
                        if (User_ID.equals(Mid)){
                            Toast.makeText(WenDao_DetailsActivity.this, "当地达人不能自己评论自己的问答...",
                                    Toast.LENGTH_LONG).show();
                        }else {
                            isNoLogin();
                        }
                    }
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WenDao_DetailsActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle("最当地提示");
                    builder.setMessage("评论需要进行登录，是否前往登录？");
                    builder.setNegativeButton("取消",null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent Reply = new Intent(WenDao_DetailsActivity.this, Login_Activity.class);
                            startActivity(Reply);
                        }
                    });
                    builder.show();
                }
                break;

            case R.id.reply_wenda_img:
                  showPicturePicker(WenDao_DetailsActivity.this, false);
                break;

            case R.id.send_comments:
                String  pinglun = Reply_NeiRong.getText().toString();
                // Empty text and whitespace-only text are both rejected with the same toast.
                if (pinglun.equals("")){
                    Toast.makeText(WenDao_DetailsActivity.this, "请填写评论内容...", Toast.LENGTH_LONG).show();
                }else {
                    if (pinglun.trim().length() == 0) {
                        Toast.makeText(WenDao_DetailsActivity.this, "请填写评论内容...", Toast.LENGTH_LONG).show();
                    } else {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Current_Time = simpleDateFormat.format(new Date());
                        // The format is 19 characters long, so substring(11, 16) takes HH:mm; for
                        // example, a time of 14:05:09 gives "14:05".
                        Hour_Min = Current_Time.substring(Current_Time.length() - 8, Current_Time.length() - 3);
                        // Signature over "2" + user id + "NATIVE2016" + "1" + HH:mm, that is, the
                        // same type, getType and auid values that Post_Comments sends alongside
                        // it.
                        md5_str = C_JavaMD5.getMD5("2" + User_ID +
                                "NATIVE2016" + "1" + Hour_Min);

                        // A new dialog replaces the field, so the upload and post callbacks
                        // dismiss this one.
                        dialog = new ProgressDialog(context);
                        dialog.setMessage("正在上传，请稍后...");
                        dialog.setCancelable(false);
                        dialog.show();

                        img_Null();
                    }
                }
                break;
            default:
                break;
       }
    }

    /**
     *  判断图片是否为空
     */
    private void img_Null(){
        // With no image, the post goes out directly with an empty img parameter. Otherwise the
        // image is compressed first, and the post waits for the upload.
        if (imgSrcTT.equals("")){
            Post_Comments(imgSrcTT);
        }else {
            clickBtnStartZip();
        }
    }

    // 压缩图片，完成后由handler触发上传
    private void clickBtnStartZip(){
        // The output folder is the same one uploadImg reads from and a successful post deletes.
        List<String> imagList= SysUtils.setBigImagePath(imgSrcTT);
        BmpZipTask imageZip=new BmpZipTask(handler);
        imageZip.setZipPath(SysUtils.getZipPath(WenDao_DetailsActivity.this));
        imageZip.execute(imagList);
    }

    /**
     * The parameter shadows the camera field: it is the uploaded image URL, or empty for a reply
     * without an image.
     */
    private void Post_Comments(String imgSrcUrl){
        OkHttpUtils
                .post()
                .url("https://www.travel-app.example/home/wenda/hfpost")
                .addParams("getType", "NATIVE2016")
                .addParams("type", "2")
                .addParams("auid", "1")
                .addParams("str", md5_str)
                .addParams("wid",WenDa_ID)
                .addParams("pmid", User_ID)           // 登录用户ID
                .addParams("pcon", Reply_NeiRong.getText().toString().trim())
                .addParams("img", imgSrcUrl)
                .addParams("time", Current_Time)
                .addParams("ask", ask)
                .addParams("name", askname)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dialog.dismiss();
                        Toast.makeText(context, "请求超时...",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Dismissed first, so the dialog closes on failure and on malformed JSON
                        // too.
                        dialog.dismiss();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                            final String status = jsonObject1.getString("status");
                            String errmsg = jsonObject1.getString("errmsg");
                            final String data = jsonObject1.getString("data").toString();
                            // Status "1" means the reply was stored. A data value other than "0"
                            // is the number of coins awarded, which is shown in a dialog.
                            if (status.equals("1")){
                                if (!data.equals("0")){
                                    // 获得数值
                                    runOnUiThread(new TimerTask() {
                                        @Override
                                        public void run() {
                                            AlertDialog.Builder builder=new AlertDialog.Builder(WenDao_DetailsActivity.this);
                                            builder.setCancelable(false);
                                            builder.setMessage("恭喜您获得" + data + "个金币");
                                            builder.setPositiveButton("确定", null);
                                            builder.show();
                                        }
                                    });
                                }
                                // Resets the reply bar, preview, text and image path, hides the
                                // keyboard, deletes the compressed files, then reloads page 1 so
                                // the new reply appears.
                                Reply_Yes.setVisibility(View.GONE);
                                Reply_WenDa_Img.setImageDrawable(getResources().getDrawable(R.mipmap.wdtw_img));
                                Reply_NeiRong.setText("");
                                imgSrcTT = "";
                                InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(Reply_NeiRong.getWindowToken(), 0);
                                DataCleanManager.deleteFolderFile(SysUtils.getZipPath(WenDao_DetailsActivity.this),true);
                                page = 1;
                                Get_WenDaDetails_Date(page);
                            }else {
                                // On failure, the server's errmsg is shown as it is.
                                Toast.makeText(WenDao_DetailsActivity.this, errmsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Only message 0 with arg1 100 starts the upload; other messages do nothing.
     */
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (msg.arg1 == 100) {
                        uploadImg();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void uploadImg(){
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Only the first compressed output, imagename0.jpg, is read from the compress folder, so
        // one image is sent per reply.
        File f = new File(SysUtils.getZipPath(WenDao_DetailsActivity.this) + "imagename0.jpg");
        // The file is sent as the multipart field "data" under its own name.
        builder.addFormDataPart("data", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));

        //构建请求体
        RequestBody requestBody = builder.build();
        //构建请求
        Request request = new Request.Builder()
                .url("https://www.travel-app.example/Home/public/uploadfile")
                .post(requestBody)
                .build();
        //发送请求获取响应
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dialog.dismiss();
                        // OkHttp callbacks run off the main thread, so the toast is posted through
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        //读取服务器返回结果
                        String result = response.body().string();
                        JSONObject jsonObject = null;
                        try {
                            // On status "1", data is an array of URLs. The loop keeps the last
                            // one, which with a single file is that file's URL; an empty array
                            // leaves the earlier ImgUrl. The comment is then posted with it.
                            jsonObject = new JSONObject(result);
                            JSONObject j_object = jsonObject.getJSONObject("result");
                            String status = j_object.getString("status").toString();
                            if (status.equals("1")){
                                JSONArray array = j_object.getJSONArray("data");
                                for (int j = 0; j < array.length(); j++) {
                                    ImgUrl = array.getString(j);
                                }
                                Post_Comments(ImgUrl);
                            } else {
                                dialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                        }
                        // Runs whether the upload succeeded or not, as long as the response body
                        // was read.
                        removeTempFromPref();
                    }
                });
    }

    // 移除保存的照片的地址
    private void removeTempFromPref() {
        // Removes only the "pref_temp_images" key from the "myApp" preferences.
        SharedPreferences pref = getSharedPreferences("myApp", Activity.MODE_PRIVATE);
        pref.edit().remove("pref_temp_images").commit();
    }


    /**
     * 动态申请存储权限
     */
    private void checkPerm() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 555 is matched in onRequestPermissionsResult, which opens the gallery
            // once access is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 555);
        } else {
            choosePhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 555) {
            // An empty grantResults, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                choosePhoto();
            } else {
                Toast.makeText(this, "未开启权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Other request codes are passed to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    void choosePhoto() {
        // The picked image comes back to onActivityResult under CHOOSE_PICTURE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, CHOOSE_PICTURE);
    }

    /**
     * Created on the main thread, so the share callback's message is handled there; any message
     * triggers the share reward call with the user's id and role.
     */
    private Handler handler_share = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Tools.shareSuvvess(User_ID,User_ZhiYe,  WenDao_DetailsActivity.this);

        }
    };

    private void showShare() {
        // The share link and the title link both carry the question id; the text is the question
        // as currently displayed.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("最当地精品回答");// title标题
        oks.setTitleUrl("https://www.travel-app.example/home/index/index?wid=" + WenDa_ID);
        oks.setText(User_Question.getText().toString());
        oks.setTitleUrl("https://www.travel-app.example/home/index/index?wid=" + WenDa_ID);
        oks.setImageUrl("https://www.travel-app.example/public/img/logo.png");
        oks.setUrl("https://www.travel-app.example/home/index/index?wid=" + WenDa_ID);

        oks.setComment("");// 评论
        oks.setSite(getString(R.string.app_name));// 网站名称

        // Only onComplete reports success to handler_share; errors and cancels are only logged.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                platform.getName();
                Log.d("TAG", "onComplete ---->  分享成功");
                platform.isClientValid();

                Message msg = handler_share.obtainMessage();
                // what and arg1 are set but handler_share does not read them.
                msg.what = 0;
                msg.arg1 = 1;
                handler_share.sendMessage(msg);

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("TAG", "onError ---->  分享失败" + throwable.getStackTrace());
                Log.d("TAG", "onError ---->  分享失败" + throwable.getMessage());

                throwable.getMessage();
                throwable.printStackTrace();

            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("分享成功", platform.getName() + platform.isClientValid());

            }
        });
// 启动分享GUI
        oks.show(this);
    }

    /**
     * 图片查看
     *
     * @param position
     * @param urls2
     */
    private void imageBrower(int position, String[] urls2) {
        // Starts the image viewer with the URL array and the index to open first.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * Both actions wait 2000 ms through a Handler before requesting. The finish call follows right
     * after the request is sent, not when its response arrives.
     */
    public class ListViewListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Resetting to 1 makes the response replace the list instead of extending it.
                    page =  1;
                    Get_WenDaDetails_Date(page);
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The next page's response is added to the existing rows.
                    page =  page + 1;
                    Get_WenDaDetails_Date(page);
                    // 千万别忘了告诉控件加载完毕了哦！
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    }
}
