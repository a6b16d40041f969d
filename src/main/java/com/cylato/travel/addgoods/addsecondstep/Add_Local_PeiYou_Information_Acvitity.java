/*
 * Collects the basic details of a local tour-companion listing: a cover image, title, highlights,
 * region, language, advance-booking count, service hours, audience, theme and extra services. Each
 * field view opens its own picker activity through startActivityForResult with a distinct request
 * code, and onActivityResult writes the returned extra back into that view. The cover image comes
 * from the camera or the gallery through showPicturePicker, and its file path is kept in imgSrcTT.
 * The next-step button checks five required fields and then passes every value to the third step
 * with request code 999. The camera file and URI survive activity recreation through
 * onSaveInstanceState.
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
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.cylato.travel.addgoods.additionalservices.Service_AddService_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_People_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_Theme_Activity;
import com.cylato.travel.addgoods.addthirdstep.Add_Goods_Three_Activity;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.tools.MiPictureHelper;
import com.cylato.travel.view.Add_Subtract;

import java.io.File;

/**
 * 功能描述:当地陪游信息页面
 */
public class Add_Local_PeiYou_Information_Acvitity extends Activity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used as the Context for intents, toasts and the picker
     * dialog.
     */
    private Context context;
    private TextView goods_type_tv, title, the_title_ed, bright_spot_ed, address_tv, language_tv, service_time_tv, people_tv,the_theme_tv,add_service_tv;
    private EditText nums_ed;
    private ImageView left_img,title_img;
    private Button subtract_but, add_but, next_step;
    private LinearLayout head_img_ll;
    private String date;
    /**
     * Request codes for the field pickers; onActivityResult switches on these, plus the literals
     * 66 and 55, so each must differ from the photo codes 0, 1, 2 and from 999.
     */
    private static final int RESULT_SEVEN = 7;
    private static final int RESULT_SIX = 6;
    private static final int RESULT_FIVE = 5;
    private static final int RESULT_FOUR = 4;
    private static final int RESULT_THREE = 333;
    private static final int RESULT_TWO = 22;
    private static final int RESULT_ONE = 11;
    private static final int RESULT_EIGHT = 8;

    /**
     * Advance-booking count; its start value 0 is what nums_ed first shows, and
     * OnTextChangeListener keeps it in step with typed text.
     */
    int num = 0;
    //图片
    private String imgSrcTT = "";

    /**
     * Set when the camera option is picked and read back when the camera returns, so the three
     * fields must outlive any recreation of the activity in between.
     */
    private String fileName = ""; //图片名称
    private File imgSrcUrl = null; //图片路径
    private Uri imageUri = null; //图片Uri
    //相册 相机 裁剪
    private static final int PHOTO_REQUEST_CAREMA = 0;
    private static final int PHOTO_REQUEST_GALLERY = 1;
    private static final int PHOTO_REQUEST_CUT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_local_peiyou_information_acvitity);
        context = this;
        initView();
        // Restores the camera target saved in onSaveInstanceState, so a camera result that arrives
        // after recreation can still find its file.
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
        // Stored even when null; getParcelable then simply returns null on restore.
        outState.putParcelable("imageUri", imageUri);
    }

    private void initView() {
        /**左上角图片**/
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        /**中间文字**/
        title = (TextView) findViewById(R.id.title);
        title.setText("填写基本信息");
        /**商品类型**/
        goods_type_tv = (TextView) findViewById(R.id.goods_type_tv);
        goods_type_tv.setText("当地陪游");
        /**标题图片**/
        title_img = (ImageView) findViewById(R.id.title_img);
        head_img_ll = (LinearLayout) findViewById(R.id.head_img_ll);
        head_img_ll.setOnClickListener(this);
        /**商品名称**/
        the_title_ed = (TextView) findViewById(R.id.the_title_ed);
        the_title_ed.setOnClickListener(this);
        /**服务亮点**/
        bright_spot_ed = (TextView) findViewById(R.id.bright_spot_ed);
        bright_spot_ed.setOnClickListener(this);
        /**所在地区**/
        address_tv = (TextView) findViewById(R.id.address_tv);
        address_tv.setOnClickListener(this);
        /**服务语言**/
        language_tv = (TextView) findViewById(R.id.language_tv);
        language_tv.setOnClickListener(this);
        /**提前预约**/
        subtract_but = (Button) findViewById(R.id.subtract_but);//减
        // Both buttons make the same Add_Subtract call and differ only in the view passed, so this
        // tag and the "+" below are what set them apart.
        subtract_but.setTag("-");
        subtract_but.setOnClickListener(this);
        nums_ed = (EditText) findViewById(R.id.nums_ed);//输入框，文本显示值
        // Number input without the signed flag accepts digits only, so no minus sign can be typed.
        nums_ed.setInputType(EditorInfo.TYPE_CLASS_NUMBER);//只能输入数字
        nums_ed.setText(String.valueOf(num));
        add_but = (Button) findViewById(R.id.add_but);//加
        add_but.setTag("+");
        add_but.setOnClickListener(this);
        /**客服时间段**/
        service_time_tv = (TextView) findViewById(R.id.service_time_tv);
        service_time_tv.setOnClickListener(this);
        /**可接待人群**/
        people_tv = (TextView) findViewById(R.id.people_tv);
        people_tv.setOnClickListener(this);
        /**主题**/
        the_theme_tv = (TextView) findViewById(R.id.the_theme_tv);
        the_theme_tv.setOnClickListener(this);
        /**增加服务**/
        add_service_tv = (TextView) findViewById(R.id.add_service_tv);
        add_service_tv.setOnClickListener(this);
        /**下一步**/
        next_step = (Button) findViewById(R.id.next_step);
        next_step.setOnClickListener(this);


    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_CAREMA: {
                // A cancelled capture leaves the previous preview and imgSrcTT untouched.
                if (resultCode != RESULT_OK) {
                    break;
                }
                //设置缩放
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at half width and half height, a quarter of the pixels; a 4000x3000
                // photo loads as 2000x1500.
                options.inSampleSize = 2;
                /**
                 * 按系统版本取拍照图片路径
                 */
                Bitmap bitmap;
                // Must match the branch in showPicturePicker: above API 23 imageUri is a content
                // URI whose path is not a file path, so the file is read through imgSrcUrl; below
                // it imageUri is a file URI whose getPath is the real path.
                if (SysUtils.getPhoneSDKVersion() > 23) {
                    bitmap = BitmapFactory.decodeFile(imgSrcUrl.getAbsolutePath(), options);
                    imgSrcTT = imgSrcUrl.getAbsolutePath();
                } else {
                    bitmap = BitmapFactory.decodeFile(imageUri.getPath(), options);
                    imgSrcTT = imageUri.getPath();
                }
                // decodeFile returns null when the file is missing or cannot be decoded; imgSrcTT
                // has already been set, and only the preview is skipped.
                if (bitmap != null) {
                    title_img.setImageBitmap(bitmap);
                }

            }
            break;
            case PHOTO_REQUEST_GALLERY:
                //从相册返回的数据
                if (data != null) {
                    ContentResolver resolver = this.getContentResolver();
                    //得到图片的全路径
                    Uri originalUri = data.getData();
                    String filePath = MiPictureHelper.getPath(this, originalUri);
                    // An empty path from MiPictureHelper is treated as an unresolved pick, leaving
                    // the current image unchanged.
                    if (!filePath.equals("")) {
                        imgSrcTT = filePath;
                        BitmapFactory.Options optionsone = new BitmapFactory.Options();
                        optionsone.inSampleSize = 2;
                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgSrcTT, optionsone);
                        title_img.setImageBitmap(smallBitmap);
                    }
                }
                break;
            // Each picker returns its text under its own key: "title" here, then "bright", "city",
            // "language", "service_time", "service_people", "theme" and "Service_AddService".
            case RESULT_ONE:
                the_title_ed.setText(data.getExtras().getString("title").toString());

                break;
            case RESULT_TWO:
                bright_spot_ed.setText(data.getExtras().getString("bright").toString());

                break;
            case RESULT_THREE:
                address_tv.setText(data.getExtras().getString("city").toString());

                break;
            case RESULT_FOUR:
                language_tv.setText(data.getExtras().getString("language").toString());

                break;
            case 66:
                service_time_tv.setText(data.getExtras().getString("service_time").toString());

                break;
            case RESULT_SEVEN:
                people_tv.setText(data.getExtras().getString("service_people").toString());

                break;
            case RESULT_EIGHT:
                the_theme_tv.setText(data.getExtras().getString("theme").toString());

                break;
            case 55:
                add_service_tv.setText(data.getExtras().getString("Service_AddService").toString());

                break;
            // Reply from the third step: "0" means the user backed out there, so this page stays
            // open; any other value is passed up as "1" with result code 999 and this page closes
            // too.
            case 999:
                if (!data.getStringExtra("data").toString().equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("data", "1");
                    setResult(999, intent);
                    finish();
                }

                break;
        }
    }

    /**
     * 选择图片来源：拍照或相册
     */
    public void showPicturePicker(Context context, boolean isCrop) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            int REQUEST_CODE;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // A millisecond timestamp gives each capture its own file name, for
                        // example 1700000000000.jpg.
                        fileName = System.currentTimeMillis() + ".jpg";
                        /**
                         * 6.0以上调取相机方法设置
                         */
                        if (SysUtils.getPhoneSDKVersion() > 23) {
                            // mkdirs creates a directory at the photo path itself along with the
                            // travel folder; delete then removes only that last empty directory,
                            // leaving the folder in place so the camera can write the file there.
                            imgSrcUrl = new File(Environment.getExternalStorageDirectory() + "/travel/", fileName);
                            imgSrcUrl.mkdirs();
                            imgSrcUrl.delete();
                            // The authority string has to match the FileProvider declared by the
                            // app, or getUriForFile throws IllegalArgumentException.
                            imageUri = FileProvider.getUriForFile(Add_Local_PeiYou_Information_Acvitity.this, "com.cylato.travel.FileProvider", imgSrcUrl);
                            // Lets the camera app access the content URI it is given as output.
                            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        } else {
                            // Before API 24 a plain file URI in the storage root is handed to the
                            // camera directly.
                            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        }
                        startActivityForResult(openCameraIntent, PHOTO_REQUEST_CAREMA);
                        break;
                    case 1:
                        Intent openAlbumIntent = new Intent(
                                Intent.ACTION_PICK);
                        // Restricts the picker to images in shared external storage.
                        openAlbumIntent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(openAlbumIntent, PHOTO_REQUEST_GALLERY);
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * 点击返回回调
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports "0", the same cancel signal left_img sends, so a parent that reads
        // "data" does not close itself.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("data", "0");
            setResult(999, intent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Mirrors the back key: reply "0" with result code 999 and close.
            case R.id.left_img:
                Intent intent0 = new Intent();
                intent0.putExtra("data", "0");
                setResult(999, intent0);
                finish();
                break;
            case R.id.head_img_ll:
                //调取图片
                showPicturePicker(context, false);
                break;
            case R.id.the_title_ed:
                //商品名称
                Intent intent = new Intent(context, Fill_Title_Activity.class);
                startActivityForResult(intent, RESULT_ONE);
                break;
            case R.id.bright_spot_ed:
                //服务亮点
                Intent intent1 = new Intent(context, Bright_Spot_Activity.class);
                startActivityForResult(intent1, RESULT_TWO);
                break;
            case R.id.address_tv:
                //所在地区
                Intent intent2 = new Intent(context, City_Choose_Activity.class);
                startActivityForResult(intent2, RESULT_THREE);
                break;
            case R.id.language_tv:
                //服务语言
                Intent intent3 = new Intent(context, Service_Language_Activity.class);
                startActivityForResult(intent3, RESULT_FOUR);
                break;
            case R.id.add_but:
                //加
                Add_Subtract add_subtract = new Add_Subtract();
                // Passes the current text and the field, so the count changes from whatever the
                // user typed last, not from num.
                add_subtract.add_sub(context, view, nums_ed.getText().toString(), nums_ed);

                break;
            case R.id.subtract_but:
                //减
                Add_Subtract subtract = new Add_Subtract();
                subtract.add_sub(context, view, nums_ed.getText().toString(), nums_ed);

                break;
            case R.id.service_time_tv:
                //客服时间段

                Intent intent9 = new Intent(context, Service_TimeTwo_Activity.class);
                startActivityForResult(intent9, 66);

                break;
            case R.id.people_tv:
                //可接待人群
                Intent intent6 = new Intent(context, Service_People_Activity.class);
                startActivityForResult(intent6, RESULT_SEVEN);

                break;
            case R.id.the_theme_tv:
                //主题
                Intent intent8 = new Intent(context, Service_Theme_Activity.class);
                startActivityForResult(intent8, RESULT_EIGHT);

                break;
            case R.id.add_service_tv:
                //增加服务
                Intent intent_add = new Intent(context, Service_AddService_Activity.class);
                startActivityForResult(intent_add, 55);

                break;
            case R.id.next_step:

                // Checks run in this order and stop at the first empty field, which gets the only
                // toast; service hours, audience, theme and extra services are optional and are
                // sent even when empty.
                if (imgSrcTT.equals("")) {
                    Toast.makeText(context, "商品图片不能为空...", Toast.LENGTH_SHORT).show();
                } else if (the_title_ed.getText().toString().equals("")) {
                    Toast.makeText(context, "商品名称不能为空...", Toast.LENGTH_SHORT).show();
                } else if (bright_spot_ed.getText().toString().equals("")) {
                    Toast.makeText(context, "服务亮点不能为空...", Toast.LENGTH_SHORT).show();
                } else if (address_tv.getText().toString().equals("")) {
                    Toast.makeText(context, "所在地区不能为空...", Toast.LENGTH_SHORT).show();
                } else if (language_tv.getText().toString().equals("")) {
                    Toast.makeText(context, "服务语言不能为空...", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intentstep = new Intent(context, Add_Goods_Three_Activity.class);
                    // "LocalPeiYou" identifies this listing type to the third step, alongside the
                    // displayed type text.
                    intentstep.putExtra("type", "LocalPeiYou");
                    intentstep.putExtra("type_goods", goods_type_tv.getText().toString());
                    intentstep.putExtra("titlepic", imgSrcTT);
                    intentstep.putExtra("title", the_title_ed.getText().toString());
                    intentstep.putExtra("fwld", bright_spot_ed.getText().toString());
                    intentstep.putExtra("szdq", address_tv.getText().toString());
                    intentstep.putExtra("fwyy", language_tv.getText().toString());
                    // Sends the field text rather than num, so the value is whatever nums_ed
                    // shows.
                    intentstep.putExtra("tqyy", nums_ed.getText().toString());
                    intentstep.putExtra("kefuwushijianduan", service_time_tv.getText().toString());
                    intentstep.putExtra("kejiedairenqun", people_tv.getText().toString());
                    intentstep.putExtra("zhuti", the_theme_tv.getText().toString());
                    intentstep.putExtra("service", add_service_tv.getText().toString());
                    // Code 999 routes the third step's reply to the 999 case in onActivityResult.
                    startActivityForResult(intentstep, 999);
                }


                break;
        }
    }

    /**
     * 输入校验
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
            String str = editable.toString();
            if(str != null && !str.equals("")){
                // The number input type blocks non-digits, so the text is digits only when it is
                // parsed.
                int min = Integer.parseInt(str);
                if (min < 0){
                    Toast.makeText(Add_Local_PeiYou_Information_Acvitity.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();

                }else {
                    // Keeps the cursor at the end of the text after each edit.
                    nums_ed.setSelection(nums_ed.getText().toString().length());
                    num = min;

                }
            }else {
                num = 0;

            }

        }
    }
}
