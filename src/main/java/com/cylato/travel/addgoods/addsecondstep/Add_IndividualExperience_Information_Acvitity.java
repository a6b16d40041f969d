/*
 * Collects the basic details of a single-experience listing on one form and hands them to the next
 * step. Most fields are TextViews that, when tapped, open a picker activity with its own request
 * code, and onActivityResult uses that code to copy the returned extra back into the right view.
 * The cover picture comes from the camera or the gallery through showPicturePicker, and its file
 * path is kept in imgSrcTT. imgSrcUrl and imageUri are saved across recreation so a camera result
 * can still be read. Next step checks the required fields, then sends every value as a string
 * extra to Add_Goods_Three_Activity; a non-"0" reply from there also closes this screen, while
 * leaving by back reports "0".
 */
package com.cylato.travel.addgoods.addsecondstep;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.activity.City_Choose_Activity;
import com.cylato.travel.addgoods.Fill_Title_Activity;
import com.cylato.travel.addgoods.Service_Language_Activity;
import com.cylato.travel.addgoods.Service_TimeTwo_Activity;
import com.cylato.travel.addgoods.addfifthstep.Bright_Spot_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_AddressTwo_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_Pay_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_People_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_Theme_Activity;
import com.cylato.travel.addgoods.additionalservices.Travel_time_Activity;
import com.cylato.travel.addgoods.addthirdstep.Add_Goods_Three_Activity;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.tools.MiPictureHelper;
import com.cylato.travel.view.Add_Subtract;

import java.io.File;

public class Add_IndividualExperience_Information_Acvitity extends Activity implements View.OnClickListener {

    private ImageView left_img;
    private TextView title, goods_type_tv;
    private LinearLayout head_img_ll;
    private ImageView title_img;
    private TextView the_title_ed;
    private TextView bright_spot_ed;
    private TextView address_tv;
    private TextView language_tv;
    private EditText nums_ed;
    private TextView travel_time_tv;
    private Button subtract_but;
    private Button add_but;
    /**
     * Starting value written into nums_ed by initView, so the count field opens showing 0.
     */
    int num = 0;
    private TextView service_time_tv;
    private TextView deta_address_tv;
    private Button next_step;
    private Context context;
    private String date;
    private TextView people_tv;
    private TextView pay_tv;
    private TextView the_theme_tv;
    /**
     * Request codes for startActivityForResult; onActivityResult matches on them to pick the view
     * that receives the returned text. RESULT_SIX is used for the pay picker and RESULT_SEVEN for
     * the people picker. Codes 66, 77 and 999 are written inline elsewhere. All of them must stay
     * distinct from each other and from PHOTO_REQUEST_CAREMA (0) and PHOTO_REQUEST_GALLERY (1), or
     * a result would land in the wrong case.
     */
    private static final int RESULT_ONE = 11;
    private static final int RESULT_TWO = 22;
    private static final int RESULT_THREE = 333;
    private static final int RESULT_FOUR = 4;
    private static final int RESULT_FIVE = 5;
    private static final int RESULT_SIX = 6;
    private static final int RESULT_SEVEN = 7;
    private static final int RESULT_EIGHT = 8;
    /**
     * Local file path of the chosen cover picture. It stays "" until a gallery or camera result
     * sets it, and next step will not continue while it is empty.
     */
    private String imgSrcTT = "";
    /**
     * Name of the next camera photo, built from the current time in milliseconds plus ".jpg".
     */
    private String fileName = "";
    /**
     * File the camera writes to on API levels above 23; the camera branch of onActivityResult
     * reads it back from here.
     */
    private File imgSrcUrl = null;
    /**
     * Output Uri handed to the camera. Above API 23 it is a FileProvider content Uri; otherwise it
     * is a file Uri whose path is decoded directly.
     */
    private Uri imageUri = null;

    private static final int PHOTO_REQUEST_CAREMA = 0;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 1;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 2;// 结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_individualexperience_information_acvitity);
        context = this;
        initView();
        // The system may destroy this activity while the camera app is in front. Restoring the
        // target file and Uri here lets the camera branch of onActivityResult find the photo after
        // the activity is recreated.
        if (savedInstanceState != null) {
            String savedPath = savedInstanceState.getString("imgSrcUrl");
            if (savedPath != null) {
                imgSrcUrl = new File(savedPath);
            }
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imgSrcUrl != null) {
            outState.putString("imgSrcUrl", imgSrcUrl.getAbsolutePath());
        }
        // Stores null when no photo has been requested yet, so onCreate reads back null and
        // matches the starting state.
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Binds every view and sets the fixed heading and goods-type label. It registers this activity
     * as the click listener for each tappable field, so onClick can dispatch by view id.
     */
    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("填写基本信息");
        goods_type_tv = (TextView) findViewById(R.id.goods_type_tv);
        // This label is also data: next step forwards its text as "type_goods".
        goods_type_tv.setText("单项体验");
        title_img = (ImageView) findViewById(R.id.title_img);
        head_img_ll = (LinearLayout) findViewById(R.id.head_img_ll);
        head_img_ll.setOnClickListener(this);
        the_title_ed = (TextView) findViewById(R.id.the_title_ed);
        the_title_ed.setOnClickListener(this);
        bright_spot_ed = (TextView) findViewById(R.id.bright_spot_ed);
        bright_spot_ed.setOnClickListener(this);
        address_tv = (TextView) findViewById(R.id.address_tv);
        address_tv.setOnClickListener(this);
        language_tv = (TextView) findViewById(R.id.language_tv);
        language_tv.setOnClickListener(this);
        subtract_but = (Button) findViewById(R.id.subtract_but);
        // The two counter buttons differ only by these tags. onClick hands each one, as the
        // clicked view, to the same add_sub call.
        subtract_but.setTag("-");
        subtract_but.setOnClickListener(this);
        nums_ed = (EditText) findViewById(R.id.nums_ed);
        // Limits the keyboard to digits, so the count sent as "tqyy" is normally a plain number.
        nums_ed.setInputType(InputType.TYPE_CLASS_NUMBER);
        nums_ed.setText(String.valueOf(num));
        add_but = (Button) findViewById(R.id.add_but);
        add_but.setTag("+");
        add_but.setOnClickListener(this);
        travel_time_tv = (TextView) findViewById(R.id.travel_time_tv);
        travel_time_tv.setOnClickListener(this);
        service_time_tv = (TextView) findViewById(R.id.service_time_tv);
        service_time_tv.setOnClickListener(this);
        deta_address_tv = (TextView) findViewById(R.id.deta_address_tv);
        deta_address_tv.setOnClickListener(this);
        people_tv = (TextView) findViewById(R.id.people_tv);
        people_tv.setOnClickListener(this);
        pay_tv = (TextView) findViewById(R.id.pay_tv);
        pay_tv.setOnClickListener(this);
        the_theme_tv = (TextView) findViewById(R.id.the_theme_tv);
        the_theme_tv.setOnClickListener(this);
        next_step = (Button) findViewById(R.id.next_step);
        next_step.setOnClickListener(this);
    }

    /**
     * Dispatches on the request code alone. For each picker screen it copies one named extra from
     * the returned Intent into its view, using the keys title, bright, city, language, month, pay,
     * service_people, theme, service_time and addresstwo.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_ONE:
                the_title_ed.setText(data.getExtras().getString("title")
                        .toString());
                break;
            case RESULT_TWO:
                bright_spot_ed.setText(data.getExtras().getString("bright")
                        .toString());
                break;
            case RESULT_THREE:
                address_tv.setText(data.getExtras().getString("city")
                        .toString());
                break;
            case RESULT_FOUR:
                language_tv.setText(data.getExtras().getString("language")
                        .toString());
                break;
            case RESULT_FIVE:
                travel_time_tv.setText(data.getExtras().getString("month")
                        .toString());
                break;
            case RESULT_SIX:
                pay_tv.setText(data.getExtras().getString("pay")
                        .toString());
                break;
            case RESULT_SEVEN:
                people_tv.setText(data.getExtras().getString("service_people")
                        .toString());
                break;
            case RESULT_EIGHT:
                the_theme_tv.setText(data.getExtras().getString("theme")
                        .toString());
                break;
            case 66:
                service_time_tv.setText(data.getExtras().getString("service_time")
                        .toString());
                break;
            case 77:
                deta_address_tv.setText(data.getExtras().getString("addresstwo")
                        .toString());
                break;
            // 999 is the reply from Add_Goods_Three_Activity. Any "data" value other than "0" is
            // passed upward as "1" under the same code, and this screen finishes so the chain
            // closes. "0" keeps this form open for edits.
            case 999:
                if (!data.getStringExtra("data").toString().equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("data", "1");
                    setResult(999, intent);
                    finish();
                }
                break;
            // MiPictureHelper.getPath turns the picked content Uri into a file path. An empty path
            // leaves the previous picture and imgSrcTT unchanged.
            case PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    ContentResolver resolver = getContentResolver();
                    Uri originalUri = data.getData();
                    String picpath = MiPictureHelper.getPath(this, originalUri);
                    if (!picpath.equals("")) {
                        imgSrcTT = picpath;
                        //按比例压缩
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inSampleSize 2 decodes at half width and half height, which is a quarter
                        // of the pixels. For example, a 4000x3000 image becomes 2000x1500. Only
                        // the preview is reduced; the full-size path is what gets forwarded.
                        options.inSampleSize = 2;
                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgSrcTT, options);
                        title_img.setImageBitmap(smallBitmap);
                    }
                }

                break;
            // Runs only when the camera reports success. On cancel the picture and imgSrcTT are
            // left as they were.
            case PHOTO_REQUEST_CAREMA:// 相机返回
                if (resultCode != RESULT_OK) {
                    break;
                }
                BitmapFactory.Options optionsone = new BitmapFactory.Options();
                optionsone.inSampleSize = 2;
                Bitmap bitmap;
                // This check must match the one in showPicturePicker that chose where the photo
                // went. Above 23 the file is read through imgSrcUrl; otherwise it is read through
                // the file path of imageUri.
                if (SysUtils.getPhoneSDKVersion() > 23) {
                    bitmap = BitmapFactory.decodeFile(imgSrcUrl.getAbsolutePath(), optionsone);
                    imgSrcTT = imgSrcUrl.getAbsolutePath();
                } else {
                    bitmap = BitmapFactory.decodeFile(imageUri.getPath(), optionsone);
                    imgSrcTT = imageUri.getPath();
                }
                // decodeFile returns null when the file cannot be decoded. The preview is only
                // replaced when a bitmap comes back.
                if (bitmap != null) {
                    title_img.setImageBitmap(bitmap);
                }
                break;
            default:
                break;
        }
    }

    //弹出选择方法
    public void showPicturePicker(Context context, boolean isCrop) {
        // Offers two sources in a dialog. Item 0 starts the camera with a chosen output location,
        // and item 1 opens the gallery picker. Their results come back through onActivityResult
        // under PHOTO_REQUEST_CAREMA or PHOTO_REQUEST_GALLERY. The negative button only dismisses
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            int REQUEST_CODE;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // 系统常量， 启动相机的关键
                        Intent openCameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // A time-based name gives each shot its own file, so one photo does not
                        // overwrite an earlier one.
                        fileName = System.currentTimeMillis() + ".jpg";// 照片命名
                        if (SysUtils.getPhoneSDKVersion() > 23) {
                            imgSrcUrl = new File(Environment.getExternalStorageDirectory() + "/travel/", fileName);
                            // mkdirs creates the whole path, including a directory named after the
                            // photo. delete then removes only that last empty directory, which
                            // leaves the travel folder in place and the photo name free for the
                            // camera.
                            imgSrcUrl.mkdirs();// 创建文件夹
                            imgSrcUrl.delete();
                            // The authority string must match the FileProvider declared in the
                            // manifest, or getUriForFile throws.
                            imageUri = FileProvider.getUriForFile(Add_IndividualExperience_Information_Acvitity.this,
                                    "com.cylato.travel.FileProvider",
                                    imgSrcUrl);
                            // Gives the receiving camera app read permission on the content Uri.
                            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            openCameraIntent.putExtra(
                                    MediaStore.EXTRA_OUTPUT,
                                    imageUri);
                        } else {
                            // Below API 24, a plain file Uri in the external storage root is
                            // passed. imageUri.getPath() later turns it back into that file path.
                            imageUri = Uri.fromFile(new File(
                                    Environment
                                            .getExternalStorageDirectory(),
                                    fileName));
                            // 指定照片保存路径（SD卡）
                            openCameraIntent.putExtra(
                                    MediaStore.EXTRA_OUTPUT,
                                    imageUri);
                        }
                        startActivityForResult(openCameraIntent,
                                PHOTO_REQUEST_CAREMA);
                        break;
                    case 1:
                        Intent openAlbumIntent = new Intent(
                                Intent.ACTION_PICK);
                        openAlbumIntent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        Add_IndividualExperience_Information_Acvitity.this.startActivityForResult(
                                openAlbumIntent, PHOTO_REQUEST_GALLERY);
                        break;

                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Back sets a "0" reply under 999 so the caller knows the form was left, then finishes. It
     * returns false for every key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("data", "0");
            setResult(999, intent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each picker field opens its activity with the request code that onActivityResult later
        // matches. Only head_img_ll, the counter buttons and next_step do something else.
        switch (v.getId()) {
            // Sends the same "0" reply as the hardware back key.
            case R.id.left_img:
                Intent intent0 = new Intent();
                intent0.putExtra("data", "0");
                setResult(999, intent0);
                finish();
                break;

            case R.id.the_title_ed:
                Intent intent = new Intent(Add_IndividualExperience_Information_Acvitity.this, Fill_Title_Activity.class);
                startActivityForResult(intent, RESULT_ONE);
                break;
            case R.id.bright_spot_ed:
                Intent intent1 = new Intent(Add_IndividualExperience_Information_Acvitity.this, Bright_Spot_Activity.class);
                startActivityForResult(intent1, RESULT_TWO);
                break;
            case R.id.address_tv:
                Intent intent2 = new Intent(Add_IndividualExperience_Information_Acvitity.this, City_Choose_Activity.class);
                startActivityForResult(intent2, RESULT_THREE);
                break;
            case R.id.language_tv:
                Intent intent3 = new Intent(Add_IndividualExperience_Information_Acvitity.this, Service_Language_Activity.class);
                startActivityForResult(intent3, RESULT_FOUR);
                break;
            // Passes the current count text and the field itself to add_sub; this method writes
            // nothing to nums_ed.
            case R.id.add_but:
                Add_Subtract addSubtract = new Add_Subtract();
                addSubtract.add_sub(context, v, nums_ed.getText().toString(), nums_ed);
                break;
            case R.id.subtract_but:
                Add_Subtract Subtract = new Add_Subtract();
                Subtract.add_sub(context, v, nums_ed.getText().toString(), nums_ed);
                break;
            case R.id.travel_time_tv:
                Intent intent4 = new Intent(Add_IndividualExperience_Information_Acvitity.this, Travel_time_Activity.class);
                startActivityForResult(intent4, RESULT_FIVE);
                break;
            case R.id.deta_address_tv:
                Intent intent5 = new Intent(Add_IndividualExperience_Information_Acvitity.this, Service_AddressTwo_Activity.class);
                startActivityForResult(intent5, 77);
                break;
            case R.id.people_tv:
                Intent intent6 = new Intent(Add_IndividualExperience_Information_Acvitity.this, Service_People_Activity.class);
                startActivityForResult(intent6, RESULT_SEVEN);
                break;
            case R.id.pay_tv:
                Intent intent7 = new Intent(Add_IndividualExperience_Information_Acvitity.this, Service_Pay_Activity.class);
                startActivityForResult(intent7, RESULT_SIX);
                break;
            case R.id.the_theme_tv:
                Intent intent8 = new Intent(Add_IndividualExperience_Information_Acvitity.this, Service_Theme_Activity.class);
                startActivityForResult(intent8, RESULT_EIGHT);
                break;
            case R.id.service_time_tv:
                Intent intent9 = new Intent(Add_IndividualExperience_Information_Acvitity.this, Service_TimeTwo_Activity.class);
                startActivityForResult(intent9, 66);
                break;
            case R.id.head_img_ll:
                showPicturePicker(this, false);
                break;
            // Only the picture, title, highlights, region and language are required. The other
            // fields may be empty.
            case R.id.next_step:
                /**
                 * 判断
                 */
                if (imgSrcTT.equals("")) {
                    Toast.makeText(this, "商品图片不能为空...", Toast.LENGTH_SHORT).show();
                } else if (the_title_ed.getText().toString().equals("")) {
                    Toast.makeText(this, "商品名称不能为空...", Toast.LENGTH_SHORT).show();
                } else if (bright_spot_ed.getText().toString().equals("")) {
                    Toast.makeText(this, "服务亮点不能为空...", Toast.LENGTH_SHORT).show();
                } else if (address_tv.getText().toString().equals("")) {
                    Toast.makeText(this, "所在地区不能为空...", Toast.LENGTH_SHORT).show();
                } else if (language_tv.getText().toString().equals("")) {
                    Toast.makeText(this, "服务语言不能为空...", Toast.LENGTH_SHORT).show();
                } else {
                    // Each extra is the current text of its view, so optional fields left empty
                    // are sent as "". Starting with 999 makes the reply come back to the 999 case
                    // of onActivityResult.
                    Intent intentstep = new Intent(Add_IndividualExperience_Information_Acvitity.this, Add_Goods_Three_Activity.class);
                    // "type" is a fixed string, while "type_goods" carries the visible label text.
                    intentstep.putExtra("type", "IndividualExperience");
                    intentstep.putExtra("type_goods", goods_type_tv.getText().toString());
                    intentstep.putExtra("titlepic", imgSrcTT);
                    intentstep.putExtra("title", the_title_ed.getText().toString());
                    intentstep.putExtra("fwld", bright_spot_ed.getText().toString());
                    intentstep.putExtra("szdq", address_tv.getText().toString());
                    intentstep.putExtra("fwyy", language_tv.getText().toString());
                    intentstep.putExtra("tqyy", nums_ed.getText().toString());
                    intentstep.putExtra("shihechuxingshijian", travel_time_tv.getText().toString());
                    intentstep.putExtra("kefuwushijianduan", service_time_tv.getText().toString());
                    intentstep.putExtra("xiangxidizhi", deta_address_tv.getText().toString());
                    intentstep.putExtra("kejiedairenqun", people_tv.getText().toString());
                    intentstep.putExtra("duihuanfangshi", pay_tv.getText().toString());
                    intentstep.putExtra("zhuti", the_theme_tv.getText().toString());
                    // The result of this launch decides whether this form stays open or closes
                    // along with the next step.
                    startActivityForResult(intentstep, 999);
                }

                break;
        }
    }

    private class OnTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String numString = s.toString();
            if (numString != null && !numString.equals("")) {
                int numInt = Integer.parseInt(numString);
                if (numInt < 0) {
                    Toast.makeText(Add_IndividualExperience_Information_Acvitity.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                } else {
                    nums_ed.setSelection(nums_ed.getText().toString().length());
                    num = numInt;
                }
            } else {
                num = 0;
            }
        }
    }


}
