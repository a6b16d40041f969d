/*
 * Collects the basic details of a line-tour goods listing and hands them to the next step of the
 * add-goods flow. Each tappable field opens its own picker activity under a distinct request code,
 * and onActivityResult writes the returned extra back into the matching TextView. The header image
 * comes from the camera or the gallery through showPicturePicker. The camera target file and Uri
 * live in fields that are saved and restored across recreation. Tapping next checks the required
 * fields, packs every field into extras and starts the third step with request code 999, whose
 * reply decides whether this screen closes too.
 */
package com.cylato.travel.addgoods.addsecondstep;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.cylato.travel.addgoods.addfifthstep.Bright_Spot_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_Browsing_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_Linetourtype_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_Shuttle_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_Theme_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_TourGuide_Activity;
import com.cylato.travel.addgoods.additionalservices.Travel_time_Activity;
import com.cylato.travel.addgoods.addthirdstep.Add_Goods_Three_Activity;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.tools.MiPictureHelper;
import com.cylato.travel.view.Add_Subtract;

import java.io.File;

/**
 *  添加商品界面
 *   填写基本信息界面， 线路游
 */
public class Add_LineTour_Information_Acvitity extends Activity implements View.OnClickListener {
    private Context context;
    private ImageView left_img;
    private TextView title;
    private TextView goods_type_tv;
    //标题图片类型
    private ImageView title_img;
    private LinearLayout head_img_ll;
    //标题
    private TextView the_title_ed;
    //服务亮点
    private TextView bright_spot_ed;
    //所在地区
    private TextView address_tv;
    //服务语言
    private TextView language_tv;
    //同行人数
    private Button subtract_but;
    private EditText nums_ed;
    private Button add_but;
    // 出行时间
    private TextView travel_time_tv;
    //线路旅游类型
    private TextView linetourtype_tv;
    //接送服务
    private TextView shuttle_service_tv;
    // 浏览方式
    private TextView browsing_tv;
    //游玩导游
    private TextView tour_guide_ed;
    //主题
    private TextView the_theme_tv;

    private Button next_step;

    /**
     * Companion count; starts at 0, which initView writes into nums_ed before any button is
     * pressed.
     */
    int num = 0;
    //图片
    private String imgSrcTT = "";
    /**
     * Name of the current camera shot, built from the millisecond clock plus ".jpg", so each
     * capture gets a new file name.
     */
    private String fileName = "";
    /**
     * Target file of the camera shot, set only on the API-above-23 path; onActivityResult decodes
     * it from here on those devices.
     */
    private File imgSrcUrl = null;
    /**
     * Uri given to the camera as its output; a FileProvider content Uri above API 23, otherwise a
     * plain file Uri whose path is the file itself.
     */
    private Uri imageUri = null;
    /**
     * onActivityResult tells replies apart only by request code, so these values must not clash
     * with 0, 1 or the literal codes 33, 44, 88, 888 and 999 used in onClick.
     */
    private static final int RESULT_ONE = 11;
    private static final int RESULT_TWO = 22;
    private static final int RESULT_THREE = 333;
    private static final int RESULT_FOUR = 4;
    private static final int RESULT_FIVE = 5;
    private static final int RESULT_SIX = 6;
    private static final int RESULT_SEVEN = 7;
    private static final int RESULT_EIGHT = 8;
    private String date;
    // 拍照，相册，裁剪，请求码，
    private static final int PHOTO_REQUEST_CAREMA = 0;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 1;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 2;// 裁剪

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_linetour_information_acvitity);
        context = this;
        initView();
        // Restores the capture target written in onSaveInstanceState, so a camera result that
        // arrives after the activity was recreated still finds the file it asked the camera to
        // fill.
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
        // imgSrcUrl may be null on older devices, so it is saved only when set; imageUri is stored
        // as a Parcelable either way, null included.
        if (imgSrcUrl != null) {
            outState.putString("imgSrcUrl", imgSrcUrl.getAbsolutePath());
        }
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Binds every view, fills the fixed header texts and registers this activity as the click
     * listener of each tappable view, so all taps meet in onClick.
     */
    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("填写基本信息");
        goods_type_tv = (TextView) findViewById(R.id.goods_type_tv);
        goods_type_tv.setText("线路游");
        //标题图片
        title_img = (ImageView) findViewById(R.id.title_img);
        head_img_ll = (LinearLayout) findViewById(R.id.head_img_ll);
        head_img_ll.setOnClickListener(this);
        the_title_ed = (TextView) findViewById(R.id.the_title_ed);
        the_title_ed.setOnClickListener(this);
        //服务亮点
        bright_spot_ed = (TextView) findViewById(R.id.bright_spot_ed);
        bright_spot_ed.setOnClickListener(this);
        //所在地区
        address_tv = (TextView) findViewById(R.id.address_tv);
        address_tv.setOnClickListener(this);
        //服务语言
        language_tv = (TextView) findViewById(R.id.language_tv);
        language_tv.setOnClickListener(this);
        // 同行人数
        subtract_but = (Button) findViewById(R.id.subtract_but);
        // The "+" and "-" tags travel with the clicked view into Add_Subtract.add_sub, which gets
        // the same arguments from both buttons.
        subtract_but.setTag("-");
        subtract_but.setOnClickListener(this);
        nums_ed = (EditText) findViewById(R.id.nums_ed);
        // Number input limits the keyboard to digits for the companion count.
        nums_ed.setInputType(InputType.TYPE_CLASS_NUMBER);
        nums_ed.setText(String.valueOf(num));
        add_but = (Button) findViewById(R.id.add_but);
        add_but.setTag("+");
        add_but.setOnClickListener(this);
        //出行时间
        travel_time_tv = (TextView) findViewById(R.id.travel_time_tv);
        travel_time_tv.setOnClickListener(this);
        // 线路游类型
        linetourtype_tv = (TextView) findViewById(R.id.linetourtype_tv);
        linetourtype_tv.setOnClickListener(this);
        //接送服务
        shuttle_service_tv = (TextView) findViewById(R.id.shuttle_service_tv);
        shuttle_service_tv.setOnClickListener(this);
        //浏览方式
        browsing_tv = (TextView) findViewById(R.id.browsing_tv);
        browsing_tv.setOnClickListener(this);
        //游玩导游
        tour_guide_ed = (TextView) findViewById(R.id.tour_guide_ed);
        tour_guide_ed.setOnClickListener(this);
        //主题
        the_theme_tv = (TextView) findViewById(R.id.the_theme_tv);
        the_theme_tv.setOnClickListener(this);

        next_step = (Button) findViewById(R.id.next_step);
        next_step.setOnClickListener(this);
    }
    /**
     * Handles every child result in one switch on the request code set in onClick or
     * showPicturePicker.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_CAREMA:// 当选择拍照时调用
                // A cancelled or failed capture leaves the image path and preview unchanged.
                if (resultCode != RESULT_OK) {
                    break;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap cameraBitmap = null;
                // Decodes at half width and height, a quarter of the pixels; a 4000x3000 photo
                // becomes a 2000x1500 bitmap for the preview.
                options.inSampleSize = 2;
                // This version test must agree with the one in showPicturePicker: above 23 the
                // file is known only through imgSrcUrl, because imageUri is then a content Uri;
                // below it the file Uri's path is the file.
                if (SysUtils.getPhoneSDKVersion() > 23) {
                    cameraBitmap = BitmapFactory.decodeFile(imgSrcUrl.getAbsolutePath(), options);
                    imgSrcTT = imgSrcUrl.getAbsolutePath();

                } else {
                    cameraBitmap = BitmapFactory.decodeFile(imageUri.getPath(), options);
                    imgSrcTT = imageUri.getPath();

                }
                // decodeFile returns null when no file was written. A cancelled capture leaves the
                // case above. The old preview is then kept, though imgSrcTT has already been set to
                // the new path.
                if (cameraBitmap != null) {
                    title_img.setImageBitmap(cameraBitmap);
                }

                break;
            case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
                // Data is null when the gallery is left without a choice, so nothing changes then.
                if (data != null) {
                    getContentResolver();
                    Uri originalUri = data.getData();
                    String pickPath = MiPictureHelper.getPath(this, originalUri);
                    // An empty path means the picked Uri could not be resolved to a file; the
                    // previous image path and preview are then kept.
                    if (!pickPath.equals("")) {
                        imgSrcTT = pickPath;
                        BitmapFactory.Options optionsone = new BitmapFactory.Options();
                        optionsone.inSampleSize = 2;
                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgSrcTT, optionsone);
                        title_img.setImageBitmap(smallBitmap);
                    }

                }
                break;
            // Each picker case reads one string extra under a key that must match what that picker
            // puts into its reply, and shows it in the field that opened the picker.
            case RESULT_THREE:
                address_tv.setText(data.getExtras().getString("city").toString());
                break;
            case RESULT_ONE:
                the_title_ed.setText(data.getExtras().getString("title").toString());
                break;
            case RESULT_TWO:
                bright_spot_ed.setText(data.getExtras().getString("bright").toString());
                break;
            case RESULT_FOUR:
                language_tv.setText(data.getExtras().getString("language").toString());
                break;
            case RESULT_FIVE:
                travel_time_tv.setText(data.getExtras().getString("month").toString());
                break;
            case RESULT_EIGHT:
                the_theme_tv.setText(data.getExtras().getString("theme").toString());
                break;
            // These literal codes are the ones onClick passes when opening the additional-service
            // pickers.
            case 33:
                linetourtype_tv.setText(data.getExtras().getString("Service_Linetourtype").toString());
                break;
            case 44:
                shuttle_service_tv.setText(data.getExtras().getString("Service_Shuttle").toString());
                break;
            case 88:
                browsing_tv.setText(data.getExtras().getString("Service_Browsing").toString());
                break;
            case 888:
                tour_guide_ed.setText(data.getExtras().getString("Service_TourGuide").toString());
                break;
            // The third step replies "0" when its user backed out, and this screen then stays open
            // for edits; any other value is passed up as "1" under code 999 and this screen
            // closes, so the whole chain unwinds.
            case 999:
                String backTT=data.getStringExtra("data").toString();
                if(!backTT.equals("0")){
                    Intent intent = new Intent();
                    intent.putExtra("data", "1");
                    setResult(999, intent);
                    finish();
                }

                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back answers the caller with "0" under code 999, the same reply as the top-left arrow,
        // so the previous step stays open.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("data", "0");
            setResult(999, intent);
            finish();

        }
        return false;
    }

        /**
         * 选择图片来源
         *
         * @param context
         * @param isCrop  是否裁剪
         */
    public void showPicturePicker(Context context, final boolean isCrop) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {

            int REQUEST_CODE;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case PHOTO_REQUEST_CAREMA:
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // A fresh name per tap keeps a new shot from reusing an earlier file.
                        fileName = System.currentTimeMillis() + ".jpg";
                        // Above API 23 the photo goes under a "travel" folder of external storage
                        // and is exposed through FileProvider; the authority string must match the
                        // provider declared for the app, or getUriForFile fails.
                        if (SysUtils.getPhoneSDKVersion() > 23) {
                            imgSrcUrl = new File(Environment.getExternalStorageDirectory() + "/" + "travel" + "/" + fileName);
                            // 先建出目录，再删掉以文件名建出的那一级
                            imgSrcUrl.mkdirs();
                            imgSrcUrl.delete();
                            imageUri = FileProvider.getUriForFile(Add_LineTour_Information_Acvitity.this, "com.cylato.travel.FileProvider", imgSrcUrl);
                            // Lets the camera app use the content Uri it is handed as its output.
                            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        } else {
                            // On older devices the camera writes straight to a file at the root of
                            // external storage, reached through a file Uri.
                            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        }
                        startActivityForResult(openCameraIntent, PHOTO_REQUEST_CAREMA);
                        break;
                    case PHOTO_REQUEST_GALLERY:
                        // Opens an image picker on the shared media store; its reply lands in the
                        // PHOTO_REQUEST_GALLERY case.
                        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
                        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(openAlbumIntent, PHOTO_REQUEST_GALLERY);
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // Each picker is started with the request code that onActivityResult uses to route its
        // reply into this same view.
        switch (v.getId()) {
            // The arrow answers "0" under code 999, the same as the back key, so the caller keeps
            // its screen.
            case R.id.left_img:
                //返回
                Intent intent0 = new Intent();
                intent0.putExtra("data", "0");
                setResult(999, intent0);
                finish();
                break;
            case R.id.the_theme_tv:
                Intent intent8 = new Intent(this, Service_Theme_Activity.class);
                startActivityForResult(intent8, RESULT_EIGHT);
                break;
            case R.id.tour_guide_ed:
                Intent intent9 = new Intent(this, Service_TourGuide_Activity.class);
                startActivityForResult(intent9, 888);
                break;
            case R.id.browsing_tv:
                Intent intent7 = new Intent(this, Service_Browsing_Activity.class);
                startActivityForResult(intent7, 88);
                break;
            case R.id.shuttle_service_tv:
                Intent intent6 = new Intent(this, Service_Shuttle_Activity.class);
                startActivityForResult(intent6, 44);
                break;
            case R.id.linetourtype_tv:
                Intent intent5 = new Intent(this, Service_Linetourtype_Activity.class);
                startActivityForResult(intent5, 33);
                break;
            case R.id.travel_time_tv:
                Intent intent4 = new Intent(this, Travel_time_Activity.class);
                startActivityForResult(intent4, RESULT_FIVE);
                break;
            case R.id.head_img_ll:
                showPicturePicker(this, false);
                break;
            case R.id.the_title_ed:
                Intent intent = new Intent(this, Fill_Title_Activity.class);
                startActivityForResult(intent, RESULT_ONE);
                break;
            case R.id.bright_spot_ed:
                Intent intent1 = new Intent(this, Bright_Spot_Activity.class);
                startActivityForResult(intent1, RESULT_TWO);
                break;
            case R.id.address_tv:
                Intent intent2 = new Intent(this, City_Choose_Activity.class);
                startActivityForResult(intent2, RESULT_THREE);
                break;
            case R.id.language_tv:
                Intent intent3 = new Intent(this, Service_Language_Activity.class);
                startActivityForResult(intent3, RESULT_FOUR);
                break;
            // Both buttons pass the clicked view, the current text and the EditText to the same
            // call; only the view's tag differs.
            case R.id.add_but:
                Add_Subtract addSubtract = new Add_Subtract();
                addSubtract.add_sub(context, v, nums_ed.getText().toString(), nums_ed);
                break;
            case R.id.subtract_but:
                Add_Subtract Subtract = new Add_Subtract();
                Subtract.add_sub(context, v, nums_ed.getText().toString(), nums_ed);

                break;
            case R.id.next_step:

                //验证
                if (imgSrcTT.equals("")) {
                    Toast.makeText(this, "商品图片不能为空...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (the_title_ed.getText().toString().equals("")) {
                    Toast.makeText(this, "商品名称不能为空...", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (bright_spot_ed.getText().toString().equals("")) {
                    Toast.makeText(this, "服务亮点不能为空...", Toast.LENGTH_SHORT).show();
                    return;
                }


                if (address_tv.getText().toString().equals("")) {
                    Toast.makeText(this, "所在地区不能为空...", Toast.LENGTH_SHORT).show();
                    return;
                }


                if (language_tv.getText().toString().equals("")) {
                    Toast.makeText(this, "服务语言不能为空...", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Extra keys here are what the third step reads; "type" marks the listing as a
                // line tour, and the reply under 999 is handled in onActivityResult.
                Intent intentstep = new Intent(this, Add_Goods_Three_Activity.class);
                //传值
                intentstep.putExtra("type", "LineTour");
                intentstep.putExtra("type_goods", goods_type_tv.getText().toString());

                intentstep.putExtra("titlepic", imgSrcTT);
                intentstep.putExtra("title", the_title_ed.getText().toString());
                intentstep.putExtra("fwld", bright_spot_ed.getText().toString());
                intentstep.putExtra("szdq", address_tv.getText().toString());
                intentstep.putExtra("fwyy", language_tv.getText().toString());
                intentstep.putExtra("tqyy", nums_ed.getText().toString());

                intentstep.putExtra("xianluleixing", linetourtype_tv.getText().toString());
                intentstep.putExtra("shihechuxingshijian", travel_time_tv.getText().toString());
                intentstep.putExtra("jiesongfuwu", shuttle_service_tv.getText().toString());
                intentstep.putExtra("youlanfangshi", browsing_tv.getText().toString());
                intentstep.putExtra("youwudaoyou", tour_guide_ed.getText().toString());
                intentstep.putExtra("zhuti", the_theme_tv.getText().toString());
                //启动
                startActivityForResult(intentstep, 999);

                break;
        }
    }
    /**
     * Keeps num in step with the text of nums_ed: empty text sets it to 0, a negative value only
     * shows a toast, and any other value is stored.
     */
    private class OnTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String num_String = editable.toString();
            // Deleting all digits counts as zero companions rather than keeping the old value.
            if (num_String == null || num_String.equals("")) {
                num = 0;
            } else {
                int num_Int = Integer.parseInt(num_String);
                if (num_Int < 0) {
                    Toast.makeText(Add_LineTour_Information_Acvitity.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();

                } else {
                    // Moves the cursor to the end of the text; typing "12" leaves it after the "2"
                    // and sets num to 12.
                    nums_ed.setSelection(nums_ed.getText().toString().length());
                    num = num_Int;
                }
            }
        }
    }
}
