/*
 * Collects a user's application to become a local: a form with name, phone, email, languages,
 * place of residence, length of stay, signature and introduction, plus an ID photo and, when the
 * shenfen_three box is checked, a second guide photo. Photos come from the camera or the gallery,
 * and the IDCard field (100 or 200) records which image view was tapped so that the permission
 * result and the picker result land in the right slot. Submitting checks the fields in order, then
 * runs a BmpZipTask on the chosen paths. Its message to the handler starts uploadImg, which posts
 * the zipped files, stores the returned URLs and calls post_apply to send the form. The camera
 * target, slot and paths are saved and restored across recreation, so a result that arrives in a
 * new instance still finds them.
 */
package com.cylato.travel.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.clearimage.BmpZipTask;
import com.cylato.travel.utils.clearimage.DataCleanManager;
import com.cylato.travel.utils.tools.MiPictureHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

public class Apply_For_Locals extends Activity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult. TAKE_PICTURE and CHOOSE_PICTURE are also the item
     * indexes of the picker dialog (0 camera, 1 gallery), so that dialog's which value is switched
     * on directly against them.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int CHOOSE_PICTURE = 1;
    private static final int CROP = 2;
    private static final int CROP_PICTURE = 3;
    private static final int SCALE = 5;
    /**
     * Content type given to every multipart part that uploadImg builds.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    private ImageView left_img;
    private TextView title_tv;
    private EditText real_name;
    private TextView authentication;
    private TextView approve, passport, id_card;
    private EditText locals_phone;
    private EditText E_mail;
    private EditText language;
    private EditText individuality_signature;
    /**
     * approve_id is sent as renzhengfangshi and recomputed on each submit: "3" when shenfen_three
     * is checked, "2" when authentication reads 身份证号, otherwise "1". UserID comes from the
     * userInfo preferences and is sent as userid.
     */
    private String approve_id = "1", InfoKey, UserID;
    private LinearLayout daoyou_ll;
    private ImageView life_pic, id_pic;
    private EditText approve_nums;
    private PopupWindow popuWin, popuWin_life;
    private SharedPreferences SP;
    private SharedPreferences spCity;
    private Context context;
    private EditText personal_elucidation;
    private TextView twoyear_within, two_five_year, fiveyear_above;
    private Button submit_apply;
    private String res = "";
    private ProgressDialog pd;
    /**
     * ImgUrl2 receives the first URL the upload returns (the ID photo) and ImgUrl the second;
     * ImgUrl keeps "" when only one photo was uploaded.
     */
    private String ImgUrl = "", ImgUrl2;
    /**
     * Filled from the DestinationCity preferences after the city picker returns, and posted as
     * three separate fields.
     */
    private String country = "", province = "", address = "";
    private EditText living_country;
    private TextView live_time;
    /**
     * Photo slot selector. 100 routes a picked or taken photo to id_pic, photoFile and
     * imagePathID; any other value (onClick uses 200) routes it to life_pic, corpPhoto and
     * imagePath. Starts at 100.
     */
    private int IDCard = 100;
    private CheckBox shenfen_three;
    private String LieftImgUrl, ShouJiHao;
    /**
     * Camera target state. Above SDK 23, imgSrcUrl is the file and imageUri a FileProvider content
     * URI for it; at 23 or below, imageUri is a plain file URI and imgSrcUrl is unused. fileName
     * is the timestamped name used by both.
     */
    File imgSrcUrl = null;
    Uri imageUri = null;
    String fileName = null;

    /**
     * File for each slot. Whether corpPhoto is null decides whether uploadImg sends one file or
     * two.
     */
    private File photoFile;
    private File corpPhoto;
    /**
     * Absolute paths fed to compression. An empty imagePath means no guide photo, and
     * clickBtnStartZip then builds a one-entry list.
     */
    private String imagePathID = "";
    private String imagePath="";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences are read before inintView because it needs ShouJiHao; absent keys come back
        // as "". PopuWin builds the popups whose items onClick handles.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_for_activity);
        context = this;
        SP = getSharedPreferences("userInfo", Context.MODE_APPEND);
        InfoKey = SP.getString("InfoKey", "");
        UserID = SP.getString("UserID", "");
        ShouJiHao = SP.getString("shoujihao", "");
        inintView();
        PopuWin();
        // The camera may outlive this screen; the slot and the paths it was given come back here.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
            String savedPath = savedInstanceState.getString("imgSrcUrl");
            if (savedPath != null) {
                imgSrcUrl = new File(savedPath);
            }
            IDCard = savedInstanceState.getInt("IDCard");
            imagePathID = savedInstanceState.getString("imagePathID");
            imagePath = savedInstanceState.getString("imagePath");
            // onSaveInstanceState always writes imagePath, so it is not null here. corpPhoto is
            // rebuilt from it because uploadImg picks its one- or two-file branch by corpPhoto.
            if (!imagePath.equals("")) {
                corpPhoto = new File(imagePath);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
        if (imgSrcUrl != null) {
            outState.putString("imgSrcUrl", imgSrcUrl.getAbsolutePath());
        }
        outState.putInt("IDCard", IDCard);
        outState.putString("imagePathID", imagePathID);
        outState.putString("imagePath", imagePath);
    }

    /**
     * Binds the form views and listeners, prepares the progress dialog, and calls initEvent once
     * the edit texts and the checkbox it uses have been found.
     */
    private void inintView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title);
        title_tv.setText("申请当地人");
        real_name = (EditText) findViewById(R.id.real_name);
        locals_phone = (EditText) findViewById(R.id.locals_phone);
        // A known phone number is prefilled, and TYPE_NULL blocks typing so the submitted number
        // stays the stored one.
        if (!ShouJiHao.equals("")) {
            locals_phone.setText(ShouJiHao);
            locals_phone.setInputType(InputType.TYPE_NULL);
        }
        E_mail = (EditText) findViewById(R.id.E_mail);
        language = (EditText) findViewById(R.id.language);
        living_country = (EditText) findViewById(R.id.living_country);
        living_country.setOnClickListener(this);
        individuality_signature = (EditText) findViewById(R.id.individuality_signature);
        personal_elucidation = (EditText) findViewById(R.id.personal_elucidation);
        authentication = (TextView) findViewById(R.id.authentication);
        authentication.setOnClickListener(this);
        daoyou_ll = (LinearLayout) findViewById(R.id.daoyou_ll);
        life_pic = (ImageView) findViewById(R.id.life_pic);
        life_pic.setOnClickListener(this);
        id_pic = (ImageView) findViewById(R.id.id_pic);
        id_pic.setOnClickListener(this);
        approve = (TextView) findViewById(R.id.approve);
        approve_nums = (EditText) findViewById(R.id.approve_nums);
        live_time = (TextView) findViewById(R.id.live_time);
        live_time.setOnClickListener(this);
        shenfen_three = (CheckBox) findViewById(R.id.shenfen_three);
        initEvent();
        submit_apply = (Button) findViewById(R.id.submit_apply);
        submit_apply.setOnClickListener(this);
        // Shown when submit passes validation; the upload failure, a non-success upload status and
        // the final apply response dismiss it.
        pd = new ProgressDialog(this);
        pd.setMessage("数据提交中……");
    }

    /**
     * Makes the keyboard's action button a Done key on five fields and has kongzhi hide the
     * keyboard on it. The checkbox shows the guide section while it is checked and hides it
     * otherwise.
     */
    private void initEvent() {
        real_name.setImeOptions(EditorInfo.IME_ACTION_DONE);
        kongzhi(real_name);
        approve_nums.setImeOptions(EditorInfo.IME_ACTION_DONE);
        kongzhi(approve_nums);
        locals_phone.setImeOptions(EditorInfo.IME_ACTION_DONE);
        kongzhi(locals_phone);
        E_mail.setImeOptions(EditorInfo.IME_ACTION_DONE);
        kongzhi(E_mail);
        language.setImeOptions(EditorInfo.IME_ACTION_DONE);
        kongzhi(language);
        shenfen_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischick) {
                if (ischick == true) {
                    daoyou_ll.setVisibility(View.VISIBLE);
                } else if (ischick == false) {
                    daoyou_ll.setVisibility(View.GONE);
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //按屏幕宽度重新设置图片宽高，高为宽的2/3
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // Example: on a 1080-pixel-wide screen, the width is 1060 and the height is 1060 * 2 /
            // 3 = 706 after integer division.
            int generalWidth = screenWidth - 20;
            int eneralHeight = (generalWidth * 2 / 3);
            // VGLP is life_pic's own params object, changed in place and then set on whichever
            // view shows the image, so both views end up sharing it.
            ViewGroup.LayoutParams VGLP = life_pic.getLayoutParams(); //获取imageView布局的基本参数
            VGLP.width = generalWidth; //设置宽度
            VGLP.height = eneralHeight; //设置高度
            switch (requestCode) {
                case TAKE_PICTURE:
                    BitmapFactory.Options optionsone = new BitmapFactory.Options();
                    // A sample size of 2 decodes every second pixel in each direction: a 4000x3000
                    // photo becomes 2000x1500, a quarter of the memory.
                    optionsone.inSampleSize = 2;
                    Bitmap bitmap = null;
                    // Above SDK 23, imageUri is a content URI whose getPath is not a file path, so
                    // the decode reads the real file from imgSrcUrl. Below that, the file URI's
                    // path is the file.
                    if(SysUtils.getPhoneSDKVersion()>23){
                        bitmap = BitmapFactory.decodeFile(
                                imgSrcUrl.getAbsolutePath(),optionsone);
                    }else{
                        bitmap = BitmapFactory.decodeFile(
                                imageUri.getPath(),optionsone);
                    }

                    // If decoding fails, nothing is shown and the view keeps no drawable, so the
                    // submit check on id_pic still blocks an ID photo that never loaded.
                    if (bitmap != null) {
                        if (IDCard == 100) {
                            id_pic.setImageBitmap(bitmap);
                            id_pic.setVisibility(View.VISIBLE);
                            id_pic.setLayoutParams(VGLP);
                        } else {
                            life_pic.setImageBitmap(bitmap);
                            life_pic.setVisibility(View.VISIBLE);
                            life_pic.setLayoutParams(VGLP);
                        }
                    }
                    break;
                case CHOOSE_PICTURE:
                    getContentResolver();

                    // 根据URI对象获取真实的图片路径
                    Uri originalUri = data.getData();
                    // data must be non-null here; a gallery pick returns the chosen image as
                    // data.getData(). Unlike the camera path, the file path is known only now, so
                    // the slot's path is recorded here.
                    String pickPath = MiPictureHelper.getPath(Apply_For_Locals.this, originalUri);

                    if (IDCard == 100) {
                        photoFile = new File(pickPath);
                        imagePathID = pickPath;
                    } else {
                        corpPhoto = new File(pickPath);
                        imagePath = pickPath;
                    }

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    Bitmap smallBitmap = BitmapFactory.decodeFile(pickPath,options);

                    if (smallBitmap != null) {
                        if (IDCard == 100) {
                            id_pic.setImageBitmap(smallBitmap);
                            id_pic.setVisibility(View.VISIBLE);
                            id_pic.setLayoutParams(VGLP);
                        } else {
                            life_pic.setImageBitmap(smallBitmap);
                            life_pic.setVisibility(View.VISIBLE);
                            life_pic.setLayoutParams(VGLP);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Runs whatever the resultCode was. Only request 333 is handled, and it updates the field
        // only when an intent with a non-empty city extra came back.
        switch (requestCode) {
            case 333:
                if (data != null && !data.getStringExtra("city").toString().equals("")) {
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            // The three parts shown and later posted come from the DestinationCity
                            // preferences, not from the intent; the city extra only decides
                            // whether to refresh them.
                            spCity = getSharedPreferences("DestinationCity", Context.MODE_APPEND);
                            country = spCity.getString("guojia", "");
                            province = spCity.getString("shengfen", "");
                            address = spCity.getString("chengshi", "");
                            living_country.setText(country + "," + province + "," + address);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Offers camera or gallery. For the camera it picks a target file, records it in the current
     * IDCard slot before launching, and lets onActivityResult show it. For the gallery, recording
     * waits for the result. isCrop is not read.
     */
    public void showPicturePicker(Context context, final boolean isCrop) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // 相机拍摄
                    case TAKE_PICTURE:
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 下面这句指定调用相机拍照后的照片存储的路径
                        fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                        // Above SDK 23, files are under external storage in a travel folder and
                        // are shared with the camera through FileProvider.
                        if(SysUtils.getPhoneSDKVersion()>23){
                            imgSrcUrl = new File(Environment.getExternalStorageDirectory() +"/travel/"+ fileName);
                            // mkdirs creates the whole chain, including a directory with the
                            // photo's own name; delete then removes that last directory, leaving
                            // the travel folder in place for the camera to write into.
                            imgSrcUrl.mkdirs();// 创建空文件夹
                            imgSrcUrl.delete();// 删除文件夹
                            // The authority string must match a FileProvider declared for this
                            // app, or getUriForFile throws. The read grant goes with the intent to
                            // the camera app.
                            imageUri = FileProvider.getUriForFile(Apply_For_Locals.this, "com.cylato.travel.imageurl", imgSrcUrl);
                            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            // The path is stored before the camera starts, because the result
                            // intent does not carry it back.
                            if (IDCard == 100) {
                                photoFile = new File(imgSrcUrl.getAbsolutePath());
                                imagePathID = imgSrcUrl.getAbsolutePath();
                            } else {
                                corpPhoto = new File(imgSrcUrl.getAbsolutePath());
                                imagePath = imgSrcUrl.getAbsolutePath();
                            }

                        }else{
                            // At SDK 23 or below, a plain file URI at the root of external storage
                            // is handed to the camera, and the slot records that file's path.
                            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                            // 指定照片的保存路径（fileName为一个String类型的路径，采用时间戳来命名，这样可以防止覆盖）
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                            if (IDCard == 100) {
                                photoFile = new File(Environment.getExternalStorageDirectory(), fileName);
                                imagePathID = imageUri.getPath();
                            } else {
                                corpPhoto = new File(Environment.getExternalStorageDirectory(), fileName);
                                imagePath = imageUri.getPath();
                            }
                        }
                        // The result comes back to onActivityResult as TAKE_PICTURE; a cancelled
                        // shot leaves the slot path already set to the file that was not written.
                        startActivityForResult(openCameraIntent,
                                TAKE_PICTURE);

                        break;
                    // 相册选择
                    case CHOOSE_PICTURE:
                        // Opens the media store image list; the chosen URI returns as
                        // CHOOSE_PICTURE.
                        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
                        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Starts the system crop action for uri with a 3:2 aspect and sends its result to requestCode.
     * It replaces corpPhoto with a new timestamped file at the root of external storage as the
     * crop output. outputX and outputY are not read; the size comes from the screen width.
     */
    public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");  //获取当前系统时间
        String date = sDateFormat.format(new Date());  //化成字符串
        corpPhoto = new File(Environment.getExternalStorageDirectory() + "/" + date + ".jpg");   //定义一个文件的路径与名称
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int eneralHeight = screenWidth * 2;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 3);// x:y=3:2
        intent.putExtra("aspectY", 2);
        // Example: a 1080-pixel-wide screen gives 540 for outputX and 2160 / 6 = 360 for outputY,
        // matching the 3:2 aspect.
        intent.putExtra("outputX", screenWidth / 2);//图片长宽
        intent.putExtra("outputY", eneralHeight / 6);
        intent.putExtra("output", Uri.fromFile(corpPhoto));//这里把corpPhoto放入output
        intent.putExtra("outputFormat", "*"); // 返回格式
        intent.putExtra("noFaceDetection", true); //人脸识别
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Builds two drop-down popups: one for the document type (passport or ID card) and one for
     * length of stay. Each item's click goes to onClick.
     */
    private void PopuWin() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.popuwin_approve, null);
        passport = (TextView) view.findViewById(R.id.passport);
        passport.setOnClickListener(this);
        id_card = (TextView) view.findViewById(R.id.id_card);
        id_card.setOnClickListener(this);
        popuWin = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A non-null background together with outside touchable lets a tap outside close the
        // popup. Focusable lets it take back presses.
        popuWin.setBackgroundDrawable(new BitmapDrawable());
        popuWin.setOutsideTouchable(true);
        popuWin.setFocusable(true);
        // However the popup closes, the window's full opacity comes back.
        popuWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        View view_life = inflater.inflate(R.layout.popuwin_life, null);
        twoyear_within = (TextView) view_life.findViewById(R.id.twoyear_within);
        twoyear_within.setOnClickListener(this);
        two_five_year = (TextView) view_life.findViewById(R.id.two_five_year);
        two_five_year.setOnClickListener(this);
        fiveyear_above = (TextView) view_life.findViewById(R.id.fiveyear_above);
        fiveyear_above.setOnClickListener(this);
        popuWin_life = new PopupWindow(view_life, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popuWin_life.setBackgroundDrawable(new BitmapDrawable());
        popuWin_life.setOutsideTouchable(true);
        popuWin_life.setFocusable(true);
        popuWin_life.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Sets the whole window's alpha, 0.5 while a popup is open and 1 when it closes, and
     * re-applies the attributes so the change takes effect.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.authentication:
                // A second tap on the field closes an open popup instead of opening it again.
                if (popuWin.isShowing()) {
                    backgroundAlpha(1f);
                    popuWin.dismiss();
                } else {
                    popuWin.showAsDropDown(view);
                    ColorDrawable dw = new ColorDrawable(0000000);
                    popuWin.setBackgroundDrawable(dw);
                    backgroundAlpha(0.5f);
                }
                break;
            case R.id.id_pic:
                // The slot is set before the permission request, because the picker opens later
                // from onRequestPermissionsResult and reads IDCard then.
                IDCard = 100;
                // From SDK 23 the camera permission is requested first, and the picker opens only
                // once it is granted. Older versions open the picker at once.
                if(SysUtils.getPhoneSDKVersion()>=23){
                    lookPermissions();
                }else{
                    showPicturePicker(this, false);
                }
                break;
            case R.id.life_pic:
                IDCard = 200;
                if(SysUtils.getPhoneSDKVersion()>=23){
                    lookPermissions();
                }else{
                    showPicturePicker(this, false);
                }
                break;
            case R.id.living_country:
                // Request code 333 is the one onActivityResult watches for the city selection.
                Intent intent = new Intent(this, City_Choose_Activity.class);
                startActivityForResult(intent, 333);
                break;
            case R.id.live_time:
                if (popuWin_life.isShowing()) {
                    backgroundAlpha(1f);
                    popuWin_life.dismiss();
                } else {
                    popuWin_life.showAsDropDown(view);
                    ColorDrawable dw = new ColorDrawable(0000000);
                    popuWin_life.setBackgroundDrawable(dw);
                    backgroundAlpha(0.5f);
                }
                break;
            case R.id.submit_apply:
                // Fields are checked in screen order. The first empty or invalid one shows a toast
                // and stops the submit, so nothing is sent until all pass.
                if (real_name.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写真实姓名...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A missing drawable means no ID photo has been shown yet, whether from the camera
                // or the gallery.
                if (id_pic.getDrawable() == null) {
                    Toast.makeText(this, "请上传一张个人手持证件照...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (locals_phone.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写当地手机号...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (E_mail.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写邮箱...", Toast.LENGTH_SHORT).show();
                    return;
                }
                Pattern p = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(E_mail.getText().toString());
                boolean s = m.matches();
                if (s == false) {
                    Toast.makeText(this, "请填写有效邮箱...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (language.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写擅长语言...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (living_country.getText().toString().equals("")) {
                    Toast.makeText(this, "请选择国家城市...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (live_time.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写居住时间...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (individuality_signature.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写个性签名...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (personal_elucidation.getText().toString().equals("")) {
                    Toast.makeText(this, "请填写个人介绍...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Unchecked, the type follows the popup choice: the ID card label gives "2", while
                // the passport label or the initial text gives "1". Checked, the type is "3" and a
                // guide photo becomes required.
                if (shenfen_three.isChecked() != true) {
                    if (authentication.getText().toString().equals("身份证号")) {
                        approve_id = "2";
                    } else {
                        approve_id = "1";
                    }
                }else{
                    approve_id = "3";
                    if (life_pic.getDrawable() == null) {
                        Toast.makeText(this, "请上传一张导游证件照...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The dialog stays up through compression, upload and the apply request. The flow
                // continues asynchronously in handler.
                pd.show();
                clickBtnStartZip();

                break;
            case R.id.passport:
                // The label set here is compared by submit to choose approve_id, so the id_card
                // text must stay the same string checked there.
                authentication.setText("护照(推荐)");
                approve.setText("护照号");
                approve_nums.setHint("请填写护照号码");
                popuWin.dismiss();
                break;
            case R.id.id_card:
                authentication.setText("身份证号");
                approve.setText("身份证号");
                approve_nums.setHint("请填写身份证号");
                popuWin.dismiss();
                break;
            case R.id.twoyear_within:
                // Each option writes its label into live_time, which submit requires to be
                // non-empty and posts as juzhushijian.
                live_time.setText("2年以内");
                popuWin_life.dismiss();
                break;
            case R.id.two_five_year:
                live_time.setText("2年到5年");
                popuWin_life.dismiss();
                break;
            case R.id.fiveyear_above:
                live_time.setText("5年以上");
                popuWin_life.dismiss();
                break;
        }
    }

    /**开始压缩*/
    private void clickBtnStartZip(){

        // The ID photo path is always first, and the guide photo follows only when imagePath is
        // set. uploadImg later reads imagename0.jpg and, when corpPhoto is set, imagename1.jpg
        // from the same directory passed here.
        List<String> imgpath = new ArrayList<>();
        if(imagePath.equals("")){
            imgpath.add(imagePathID);
        }else{
            imgpath.add(imagePathID);
            imgpath.add(imagePath);
        }

        // The list is replaced by SysUtils.setImagePath's result before the task runs. The task
        // gets handler so its outcome comes back as a message.
        imgpath = SysUtils.setImagePath(imgpath);
        BmpZipTask zipTask = new BmpZipTask(handler);
        zipTask.setZipPath(SysUtils.getZipPath(this));
        zipTask.execute(imgpath);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void lookPermissions(){
        requestPermissions(new String[]{Manifest.permission.CAMERA},400);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 400:
                if(grantResults[0]!= PackageManager.PERMISSION_GRANTED){
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Toast.makeText(Apply_For_Locals.this,"请开启权限才能访问",Toast.LENGTH_SHORT).show();
                        }
                    });

                }else {
                    showPicturePicker(this, false);
                }
                break;
        }
    }

    /**
     * Created with the activity on the main thread, so messages are handled there. A message with
     * what 0 and arg1 100 starts the upload; other codes are ignored and the progress dialog stays
     * up.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int code = msg.arg1;
                    // 压缩成功后上传照片
                    if (code == 100) {
                        uploadImg();
                    }
                    break;
            }
        }
    };

    /**
     * One client serves both upload branches.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Posts the compressed photo files as one multipart form. It sends one file when corpPhoto is
     * null and two otherwise, each part named after its file. On status "1" it stores the returned
     * URLs by position and calls post_apply.
     */
    private void uploadImg() {

        if(corpPhoto == null){
            File oneimg = new File(SysUtils.getZipPath(this) + "imagename0.jpg");

            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(oneimg.getName(), oneimg.getName(), RequestBody.create(MEDIA_TYPE_PNG, oneimg));
            MultipartBody requestBody = builder.build();

            Request request = new Request.Builder()
                    .url("https://www.travel-app.example/Home/public/uploadfile")
                    .post(requestBody)
                    .build();

            // OkHttp runs these callbacks on a background thread, so dialog and toast work is
            // posted back with runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(Apply_For_Locals.this, "请求超时", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // The body is read once, as a string, then parsed as JSON.
                    String result = response.body().string();
                    try {
                        // The reply is expected under a result object with status, msg and, on
                        // success, a data array of uploaded URLs in the order the parts were sent.
                        JSONObject jsonObject = new JSONObject(result).getJSONObject("result");
                        String status = jsonObject.getString("status").toString();
                        final String msg = jsonObject.getString("msg").toString();
                        if (status.equals("1")) {
                            JSONArray array = jsonObject.getJSONArray("data");

                            // Maps server results by index. data[0] (the ID photo) becomes
                            // ImgUrl2, and with two files data[1] (the guide photo) becomes
                            // ImgUrl. post_apply sends ImgUrl2 as zhengjianhao and ImgUrl as
                            // daoyouzhenghao.
                            if(corpPhoto == null){
                                ImgUrl2 = array.getString(0);
                            }else{
                                ImgUrl2 = array.getString(0);
                                ImgUrl = array.getString(1);
                            }
                            // Called from the network callback thread; post_apply enqueues its own
                            // request.
                            post_apply();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pd.dismiss();
                                    Toast.makeText(Apply_For_Locals.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after every response that arrives, success or not, but not on
                    // onFailure.
                    removeTempFromPref();
                }
            });
        }else{
            // Two-file branch: the ID photo is part one and the guide photo part two, so data[0]
            // and data[1] map to them in the same order as in the one-file branch.
            File oneimg = new File(SysUtils.getZipPath(this) + "imagename0.jpg");
            File twoimg = new File(SysUtils.getZipPath(this) + "imagename1.jpg");

            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(oneimg.getName(), oneimg.getName(), RequestBody.create(MEDIA_TYPE_PNG, oneimg))
                    .addFormDataPart(twoimg.getName(), twoimg.getName(), RequestBody.create(MEDIA_TYPE_PNG, twoimg));
            MultipartBody requestBody = builder.build();

            Request request = new Request.Builder()
                    .url("https://www.travel-app.example/Home/public/uploadfile")
                    .post(requestBody)
                    .build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(Apply_For_Locals.this, "请求超时", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    String result = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(result).getJSONObject("result");
                        String status = jsonObject.getString("status").toString();
                        final String msg = jsonObject.getString("msg").toString();
                        if (status.equals("1")) {
                            JSONArray array = jsonObject.getJSONArray("data");

                            if(corpPhoto == null){
                                ImgUrl2 = array.getString(0);
                            }else{
                                ImgUrl2 = array.getString(0);
                                ImgUrl = array.getString(1);
                            }
                            post_apply();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pd.dismiss();
                                    Toast.makeText(Apply_For_Locals.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    removeTempFromPref();
                }
            });
        }
    }
    /**
     * Removes the pref_temp_images key from the myApp preferences; commit writes it synchronously.
     */
    private void removeTempFromPref() {
        SharedPreferences sp = getSharedPreferences("myApp", Context.MODE_PRIVATE);
        sp.edit().remove("pref_temp_images").commit();
    }

    /**
     * Sends the application form with the uploaded photo URLs and the field values read at call
     * time. On status "1" it clears the compression folder, shows the server message and closes
     * the screen. Any other status shows the message and keeps the form for another try.
     */
    private void post_apply() {
        OkHttpUtils
                .post()
                .url("https://www.travel-app.example/home/Memberdr/Apply")
                .addParams("userid", UserID)//会员ID
                .addParams("name", real_name.getText().toString())//姓名
                .addParams("renzhengfangshi", approve_id)//辨认方式
                .addParams("zhengjianhao", ImgUrl2)//身份证或护照
                .addParams("shz", "")
                .addParams("shoujihao", locals_phone.getText().toString())//当地手机号
                .addParams("youxiang", E_mail.getText().toString())//邮箱
                .addParams("yuyan", language.getText().toString())//擅长语言
                .addParams("country", country)
                .addParams("province", province)
                .addParams("address", address)
                .addParams("daoyouzhenghao", ImgUrl)//导游证号如果申请成为导游的条件提交
                .addParams("juzhushijian", live_time.getText().toString())//居住时间
                .addParams("gxtitle", individuality_signature.getText().toString())//个性签名
                .addParams("con", personal_elucidation.getText().toString())//个人介绍
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The request failed before any response, so the dialog closes and the
                        // form stays filled for a retry.
                        pd.dismiss();
                        Toast.makeText(Apply_For_Locals.this, "请求超时", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        pd.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response).getJSONObject("result");
                            String status = jsonObject.getString("status").toString();
                            String msg = jsonObject.getString("msg").toString();
                            if (status.equals("1")) {
                                // The compressed files are deleted only after the server accepts
                                // the application, so a failed submit can be retried from the same
                                // photos.
                                DataCleanManager.deleteFolderFile(SysUtils.getZipPath(Apply_For_Locals.this),true);
                                Toast.makeText(Apply_For_Locals.this, msg, Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(Apply_For_Locals.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Makes the Done key of the keyboard hide it for this field; the field must already have
     * IME_ACTION_DONE set, as initEvent does.
     */
    public void kongzhi(EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                // Returning true consumes every editor action on the field, not only Done.
                return true;
            }
        });

    }
}
