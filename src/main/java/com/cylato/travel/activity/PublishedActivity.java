/*
 * Drives a screen for posting a question. The user enters text, picks a destination from a
 * selector screen and may attach a photo from the camera or gallery. On publish, the text and
 * destination are checked, then the login flag, and the current time is stamped. Without a photo
 * the question is posted at once with an empty picture field. With a photo, a background task
 * compresses it, the handler's progress-100 message starts a multipart upload, and the returned
 * image address is posted with the question. Result callbacks fill shared fields (photo path,
 * destination parts, time strings) that the post reads later. While started, a location listener
 * writes country and city into a button label.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.cylato.travel.R;
import com.cylato.travel.activity.qaaddress.Address_selector;
import com.cylato.travel.server.LocationService;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.clearimage.BmpZipTask;
import com.cylato.travel.utils.clearimage.DataCleanManager;
import com.cylato.travel.utils.tools.MiPictureHelper;
import com.cylato.travel.view.C_JavaMD5;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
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

//发表问答
@RequiresApi(api = Build.VERSION_CODES.M)
public class PublishedActivity extends Activity implements View.OnClickListener {
    /**
     * Starts as the "userInfo" preferences read in onCreate; onActivityResult later reassigns it
     * to the "DestinationCity" preferences.
     */
    private SharedPreferences SP;
    private ImageView Left_Img;//左按钮
    private TextView title, Title_Txt;//标题，右按钮
    private TextView Select_Destination;//选择目的地
    private TextView money;//给予奖励
    private EditText Ask_Questions;//问答描述
    private TextView remaining_tv;//剩余字数
    private ImageView Publish_Img;//问答图片

    /**
     * isNoLogin treats InfoKey equal to "1" as logged in. Current_Time uses the pattern yyyy-MM-dd
     * HH:mm:ss and Hour_Min is its HH:mm part, which feeds the request signature.
     */
    private String InfoKey, UserID, ZhiYe, Current_Time, Hour_Min;//日期，时间
    private SharedPreferences.Editor spStatusEditor;
    private SharedPreferences spStatus;
    //选择目的地，国家，省份，城市
    private String guojia = "", shengfen = "", chengshi = "";
    /**
     * An empty imgSrcTT means no photo is attached, and img_Null branches on that. ImgUrl receives
     * the address returned by the upload.
     */
    private String imgSrcTT = "", ImgUrl = "";//上传图片本地地址,返回上传后的地址
    /**
     * Used only for the multipart image upload; the question itself is posted through OkHttpUtils.
     */
    private final OkHttpClient client = new OkHttpClient();
    //MD5加密
    private String md5_str;
    private String country = "", city = "";//国家、城市
    private Button current_address;

    // 拍照后保存图片的地址
    Uri imageUri;
    //上传图片临时保存地址
    String fileName = null;
    /**
     * The camera's output file on SDK versions above 23. Its path is saved and restored across
     * recreation so a camera result that arrives after the activity is rebuilt can still be read.
     */
    File imgSrcUrl;
    //接收选择好目的地的图片
    Bitmap intent_bitmap;
    //上传图片拍照常量
    private static final int TAKE_PICTURE = 0;
    private static final int CHOOSE_PICTURE = 1;
    private static final int CROP = 2;
    private static final int CROP_PICTURE = 3;
    //宽度
    private int screenWidth, screenHeight;
    private int generalWidth;

    /**
     * Drives the remaining-characters label and the over-limit toast.
     */
    private final int charMaxNum = 50;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Shown by img_Null and dismissed in each upload or post failure path and in the post
     * response.
     */
    private ProgressDialog dialog = null;

    /**
     * App-indexing client, connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient client2;
    //判断是否点击了发表
    boolean num = false;

    //百度地图设置
    private LocationService locationService;
    /**
     * These request codes also equal the picker dialog's item indices (0 for camera, 1 for album),
     * so the dialog switch reuses them.
     */
    private static final int PHOTO_REQUEST_CAREMA = 0;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 1;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 2;// 结果

    private static final int SCALE = 5;//照片缩小比例

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published);
        // The user preferences are read before findId, because the later publish steps rely on
        // InfoKey and UserID.
        SP = getSharedPreferences("userInfo", Context.MODE_APPEND);
        InfoKey = SP.getString("InfoKey", "");
        UserID = SP.getString("UserID", "");
        ZhiYe = SP.getString("Myzhiye", "");

        // Binds the views and shows the coin-cost notice. Because it runs on every onCreate, the
        // notice also reappears after recreation.
        findId();

        client2 = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        // Restores the camera target so onActivityResult can decode the captured file after a
        // process or configuration restart.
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
        // imageUri is written even when null; imgSrcUrl is only stored as a path when it has been
        // set.
        outState.putParcelable("imageUri", imageUri);
        if (imgSrcUrl != null) {
            outState.putString("imgSrcUrl", imgSrcUrl.getAbsolutePath());
        }
    }

    /**
     * Shows the non-cancelable cost notice, binds each view and its click listener, and then
     * creates the progress dialog that img_Null shows later.
     */
    public void findId() {
        //问答须知

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false).setTitle("最当地提示").setMessage("每次发布都会花费您10金币，你要继续发布吗？").setPositiveButton("确定", null).show();

        spStatus = getSharedPreferences("cityStatus", Context.MODE_PRIVATE);
        spStatusEditor = spStatus.edit();
        Left_Img = (ImageView) findViewById(R.id.left_img);
        Left_Img.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);

        Select_Destination = (TextView) findViewById(R.id.Select_Destination);
        Select_Destination.setOnClickListener(this);

        money = (TextView) findViewById(R.id.money);

        Title_Txt = (TextView) findViewById(R.id.right_tv);
        Title_Txt.setOnClickListener(this);

        Ask_Questions = (EditText) findViewById(R.id.ask_questions);

        remaining_tv = (TextView) findViewById(R.id.remaining_tv);

        Publish_Img = (ImageView) findViewById(R.id.publish_img);
        Publish_Img.setOnClickListener(this);

        current_address = (Button) findViewById(R.id.current_address);

        // Must run after Ask_Questions and remaining_tv are bound, since the watcher uses both.
        setEdittextListent();
        //加载中...对话框
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在发表，请稍后...");
        dialog.setCancelable(false);
    }

    //判断是否登录(发布问答判断)
    private void isNoLogin() {
        // Stamps the time at the moment of publishing, so the signature and the time parameter
        // sent by Post_Comments match.
        if (InfoKey.equals("1")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //设置时间格式
            Current_Time = simpleDateFormat.format(new Date());
            // Takes the characters from length-8 up to length-3. For a string ending in 14:05:33,
            // that gives 14:05.
            Hour_Min = Current_Time.substring(Current_Time.length() - 8, Current_Time.length() - 3);
            img_Null();
        } else {
            // When not logged in, confirming opens the login screen while this screen stays open;
            // cancelling does nothing.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setTitle("最当地提示").setMessage("你暂时未登录，是否前往登录？")
                    .setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(PublishedActivity.this, Login_Activity.class));
                }
            }).show();
        }
    }

    /****图片宽度计算*******/
    public void Image_WH() {
        // Sizes the preview as a square of half the screen width. For example, a screen 1080 px
        // wide gives a preview of 540 × 540.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        //图片宽高设为屏幕宽度的1/2
        generalWidth = (screenWidth * 1) / 2;
        ViewGroup.LayoutParams VGLP = Publish_Img.getLayoutParams();
        VGLP.width = generalWidth;
        VGLP.height = generalWidth;
        Publish_Img.setLayoutParams(VGLP);
    }

    /**************对上传图片处理*******************/
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles destination results from request 111 first; photo results are handled by the
        // second switch below.
        switch (requestCode) {
            case 111:
                // Returning from the selector without data leaves the current destination
                // untouched.
                if (data == null) {
                    break;
                }
                // An empty city clears the label, and onClick then refuses to publish.
                if (data.getExtras().getString("city").toString().equals("")) {

                    Select_Destination.setText("");

                } else {
                    SP = getSharedPreferences("DestinationCity", Context.MODE_APPEND);
                    guojia = data.getExtras().getString("guojia").toString();
                    // The province is read from the extra key "shenfen", spelled as it stands.
                    shengfen = data.getExtras().getString("shenfen").toString();
                    chengshi = data.getExtras().getString("city").toString();

                    // The label shows only country and city, but all three parts are sent by
                    // Post_Comments.
                    Select_Destination.setText(guojia + "," + chengshi);
                }
                break;
            default:
                break;
        }
        // Photo results are used only when the user did not cancel. Request 111 falls through to
        // the default case here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                /************拍照接收*****************/
                case PHOTO_REQUEST_CAREMA:
                    BitmapFactory.Options optionsone = new BitmapFactory.Options();
                    // inSampleSize 2 decodes at half width and half height (a quarter of the
                    // pixels), for the preview only. The upload uses the full file path and
                    // compresses it separately.
                    optionsone.inSampleSize = 2;
                    Bitmap bitmap = null;
                    // This branch must mirror showPicturePicker. Above SDK 23 the photo was
                    // written to imgSrcUrl through a content Uri; otherwise imageUri is a file Uri
                    // whose path is the file system path.
                    if (SysUtils.getPhoneSDKVersion() > 23) {
                        bitmap = BitmapFactory.decodeFile(imgSrcUrl.getAbsolutePath(), optionsone);
                        imgSrcTT = imgSrcUrl.getAbsolutePath();
                    } else {
                        bitmap = BitmapFactory.decodeFile(imageUri.getPath(), optionsone);
                        imgSrcTT = imageUri.getPath();
                    }

                    // If decoding fails, the preview is not updated, but imgSrcTT already holds
                    // the path, so publishing will still try to compress it.
                    if (bitmap != null) {
                        Image_WH();

                        Publish_Img.setImageBitmap(bitmap);
                        Publish_Img.setVisibility(View.VISIBLE);
                    }
                    break;
                case PHOTO_REQUEST_GALLERY:
                    getContentResolver();
                    Uri originalUri = data.getData(); // 获得图片的uri
                    // Resolves the picked Uri to a file path; an empty result means it could not
                    // be resolved, and the pick is ignored.
                    String pickPath = MiPictureHelper.getPath(this, originalUri);

                    if (!pickPath.equals("")) {
                        imgSrcTT = pickPath;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgSrcTT, options);
                        Publish_Img.setImageBitmap(smallBitmap);
                        Publish_Img.setVisibility(View.VISIBLE);
                        // Keeps the reduced preview bitmap in intent_bitmap.
                        intent_bitmap = smallBitmap;
                        Image_WH();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void showPicturePicker(Context context, boolean isCrop) {
        // Offers camera or album. The chosen index is passed straight to the switch, whose cases
        // are the matching request codes.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case PHOTO_REQUEST_CAREMA:
                        // 照相获取图片
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 利用系统当前时间创建图片文件名
                        fileName = System.currentTimeMillis() + ".jpg";

                        if (SysUtils.getPhoneSDKVersion() > 23) {
                            // mkdirs creates the whole path, including a folder named after the
                            // file, and delete then removes that last folder. Only the parent
                            // directory remains, free for the camera to create the file.
                            imgSrcUrl = new File(Environment.getExternalStorageDirectory() + "/travel/", fileName);
                            imgSrcUrl.mkdirs();
                            imgSrcUrl.delete();

                            // The authority string must match a provider declared for the app, or
                            // getUriForFile throws.
                            imageUri = FileProvider.getUriForFile(
                                    PublishedActivity.this,
                                    "com.cylato.travel.imageurl",
                                    imgSrcUrl);
                            // Lets the camera app access the content Uri it is asked to write to.
                            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        } else {
                            // Older versions pass a plain file Uri at the storage root;
                            // onActivityResult decodes from its path.
                            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        }

                        startActivityForResult(openCameraIntent, PHOTO_REQUEST_CAREMA);
                        break;
                    case PHOTO_REQUEST_GALLERY:
                        // 相册获取图片
                        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
                        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(openAlbumIntent, PHOTO_REQUEST_GALLERY);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the left button, with result code 2 and finish. The method returns
        // false for every key, back included.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent resultIntent = new Intent();
            setResult(2, resultIntent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                Intent resultIntent = new Intent();
                setResult(2, resultIntent);
                finish();
                break;
            case R.id.right_tv://发表
                // The exact-empty check and the whitespace-only check show the same message. The
                // destination must also be non-empty before the login check runs.
                if (Ask_Questions.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写要提问的问题，请在50个字以内描述清楚......", Toast.LENGTH_LONG).show();
                } else if (Ask_Questions.getText().toString().trim().length() == 0) {
                    Toast.makeText(this, "请填写要提问的问题，请在50个字以内描述清楚......", Toast.LENGTH_LONG).show();
                } else if (Select_Destination.getText().toString().equals("")) {
                    Toast.makeText(this, "目的地不能为空......", Toast.LENGTH_LONG).show();
                } else {
                    isNoLogin();
                }
                break;
            case R.id.publish_img://图片上传区域
            {
                // From SDK 23, the camera permission is requested first and the picker opens from
                // onRequestPermissionsResult under code 400; below that, the picker opens
                // directly.
                if (SysUtils.getPhoneSDKVersion() >= 23) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 400);
                } else {
                    showPicturePicker(PublishedActivity.this, false);
                }
            }
            break;
            case R.id.Select_Destination://选择目的地
                // Request code 111 is matched in onActivityResult to read the country, province
                // and city extras.
                Intent intent = new Intent(PublishedActivity.this, Address_selector.class);
                startActivityForResult(intent, 111);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 400:
                // Only one permission was requested, so grantResults[0] holds its outcome. A
                // denial shows a toast, posted to the UI thread through a TimerTask used as a
                // Runnable.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPicturePicker(PublishedActivity.this, false);
                } else {
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Toast.makeText(PublishedActivity.this, "请开启权限才能访问", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /********发表问答***********/
    private void img_Null() {
        // The dialog is shown before branching, and every later outcome of either branch dismisses
        // it.
        dialog.show();
        // With no photo, the question is posted with an empty picture value and no upload.
        if (imgSrcTT.equals("")) {
            imgSrcTT = "";
            Post_Comments(imgSrcTT);
        } else {
            clickBtnStartZip();
        }
    }

    //handler 异步压缩处理（剪切和压缩）
    private void clickBtnStartZip() {
        //获取需要压缩图片的集合
        List<String> picPaths = SysUtils.setBigImagePath(imgSrcTT);
        //构造压缩对象
        BmpZipTask bmpZipTask = new BmpZipTask(handler);
        //设置压缩生成存储路径
        bmpZipTask.setZipPath(SysUtils.getZipPath(this));
        //开始压缩
        bmpZipTask.execute(picPaths);
    }

    /************上传图片加载********************/
    private void uploadImg() {
        // Sends one form part named "data". The file path joins the compression folder with a
        // fixed name at index 0, for example <zipPath>imagename0.jpg.
        MultipartBody.Builder multipartbuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        { // 添加压缩后的图片

            File f = new File(SysUtils.getZipPath(this) + "imagename" + 0 + ".jpg");
            multipartbuilder.addFormDataPart("data", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
        }

        MultipartBody multipartBody = multipartbuilder.build();
        Request request = new Request.Builder().url("https://www.server.example/Home/public/uploadfile").post(multipartBody).build();

        // The enqueue callbacks run off the main thread, so toasts go through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PublishedActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    // Expects a body shaped as {"result":{"status":..., "data":[...]}}; a status
                    // of "1" means success.
                    JSONObject object = new JSONObject(result).getJSONObject("result");
                    String status = object.getString("status").toString();
                    if (status.equals("1")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        // ImgUrl ends with the last array element. With a single uploaded image
                        // that is its address; an empty array leaves ImgUrl as it was.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ImgUrl = jsonArray.getString(i);
                        }

                        Post_Comments(ImgUrl);
                    } else {
                        showUploadFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showUploadFailed();
                }
                // Runs after both success and failure, once the body has been read, clearing the
                // stored temporary-image key.
                removeTempFromPref();
            }
        });
    }

    /**
     * Dismisses the progress dialog and shows the failure toast on the UI thread, since callers
     * run on the network thread.
     */
    private void showUploadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                Toast.makeText(PublishedActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void removeTempFromPref() {
        SharedPreferences prefs = getSharedPreferences("myApp", Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread, here the network callback thread.
        prefs.edit().remove("pref_temp_images").commit();
    }

    private void Post_Comments(String imgUrl) {
        // The signature is the MD5 of "1", the user id, a fixed salt and the HH:mm set in
        // isNoLogin. The same leading "1" is sent as type, and the server can rebuild the value
        // from the fields sent.
        md5_str = C_JavaMD5.getMD5("1" + UserID + "YOUR_SIGN_SALT" + Hour_Min);

        // The fixed money value of 10 matches the cost stated in the startup notice.
        OkHttpUtils
                .post()
                .url("https://www.server.example/home/wenda/wdpost")
                .addParams("str", md5_str)
                .addParams("type", "1")
                .addParams("wcon", Ask_Questions.getText().toString().trim())
                .addParams("mid", UserID)
                .addParams("money", "10")
                .addParams("time", Current_Time)
                .addParams("pic", imgUrl)
                .addParams("guo", guojia)
                .addParams("sheng", shengfen)
                .addParams("shi", chengshi)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        Toast.makeText(PublishedActivity.this, "请求超时...", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed before parsing, so even a malformed response closes the
                        // dialog.
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject object = jsonObject.getJSONObject("result");
                            String status = object.getString("status").toString();
                            // errmsg is read before the status check, so a response without it
                            // goes to the catch, which only logs, on success too.
                            String errmsg = object.getString("errmsg").toString();
                            if (status.equals("1")) {
                                // On success, the compression folder is emptied and the screen
                                // closes without setting a result.
                                DataCleanManager.deleteFolderFile(SysUtils.getZipPath(PublishedActivity.this), true);
                                Toast.makeText(PublishedActivity.this, "发表成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(PublishedActivity.this, errmsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**********发帖异步处理机制*********/
    private Handler handler = new Handler() {

        // Only a what of 0 with arg1 of 100, meaning compression is complete, starts the upload;
        // other progress messages are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (msg.arg1 == 100) { // 压缩进度为100%时，上传压缩后的图片
                    uploadImg();
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The indexing client is connected before its view action is started below.
        client2.connect();
        //注册监听
        locationService = new LocationService(this);
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
        AppIndex.AppIndexApi.start(client2, getIndexApiAction());

    }

    /**
     * 监听函数，有更新位置的时候，格式化成字符串，输出到屏幕中
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // The latest report overwrites country and city. A null city shows the failure text
            // instead of "country · city".
            country = location.getCountry();
            city = location.getCity();

            if (city == null) {
                current_address.setText("点位失败");
            } else {
                current_address.setText(country + " · " + city);
            }

        }

    };

    /**
     * Counts the trimmed text and only warns past the limit. For example, 55 characters show a
     * remaining count of -5 plus a toast on each change.
     */
    public void setEdittextListent() {
        /*输入文本变化*/
        Ask_Questions.addTextChangedListener(new TextWatcher() {
            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 文本改变之前执行

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                remaining_tv.setText("剩余" + (charMaxNum - s.toString().trim().length()) + "个字");
            }


            @Override
            public void afterTextChanged(Editable edt) {
                // 文本改变之后执行
                try {
                    // Compares the trimmed length, so surrounding spaces do not count toward the
                    // 50-character limit.
                    if (edt.toString().trim().length() > charMaxNum) {
                        Toast.makeText(getApplicationContext(), "你输入的字数已经超过" + charMaxNum + "了限制！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
            }

        });
    }

    /**
     * Builds the completed VIEW action that onStart and onStop pass to start and end, so both
     * refer to the same page.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Published Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Reverses onStart: the indexing action ends before disconnecting, then the location
        // listener is removed and the service stopped.
        AppIndex.AppIndexApi.end(client2, getIndexApiAction());
        client2.disconnect();
        locationService.unregisterListener(mListener);
        locationService.stop();
    }

}
