/*
 * Collects the second-step details of a homestay listing and hands them to the third step. Most
 * tappable fields open a picker activity under their own request code, and onActivityResult copies
 * the string that picker returns into the matching TextView. The product image comes from the
 * camera or the gallery through showPicturePicker, which stores the target file and URI in fields
 * that survive recreation and are read back when the result arrives; the chosen path is kept in
 * imgSrcTT. The step buttons and the text watcher share the counter num. Back, the left arrow and
 * the third step's reply all leave through result code 999 carrying "0" or "1".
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
import com.cylato.travel.addgoods.additionalservices.Convenient_Activity;
import com.cylato.travel.addgoods.additionalservices.Housing_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_Address_Activity;
import com.cylato.travel.addgoods.additionalservices.Suits_Crowd_Activity;
import com.cylato.travel.addgoods.addthirdstep.Add_Goods_Three_Activity;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.tools.MiPictureHelper;
import com.cylato.travel.view.Add_Subtract;

import java.io.File;

/**
 * 注释：特色民宿 第二步
 */
public class Add_HomeStay_Information_Acvitity extends Activity implements View.OnClickListener {
    private ImageView left_img;
    private TextView title;

    /**
     * Set in onCreate before initView and passed to Add_Subtract for every clock button press.
     */
    private Context context;
    /**
     * 商品类型        特色民宿
     */
    private TextView goods_type_tv;
    /**
     * 商品图片   上传商品图片
     */
    private LinearLayout head_img_ll;
    /**
     * 回显头像
     */
    private ImageView title_img;
    /**
     * 商品名称
     */
    private TextView the_title_ed;
    /**
     * 服务亮点
     */
    private TextView bright_spot_ed;
    /**
     * 所在地区
     */
    private TextView address_tv;
    /**
     * 服务语言
     */
    private TextView language_tv;
    /**
     * 推荐  减
     */
    private Button subtract_but;
    /**
     * 推荐  需求数量
     */
    private EditText nums_ed;

    /**
     * 推荐  加
     */
    private Button add_but;
    /**
     * 适合人群
     */
    private TextView suits_crowd_tv;
    /**
     * 入住时间  减
     */
    private Button addstartclock_but;
    /**
     * 入住时间   输入框
     */
    private EditText startclock_ed;
    /**
     * 入住时间   加
     */
    private Button substartclock_but;
    /**
     * 推房  减
     */
    private Button addendclock_but;
    /**
     * 推房   输入框
     */
    private EditText endclock_ed;
    /**
     * 推房   加
     */
    private Button subendclock_but;
    /**
     * 便利设施
     */
    private TextView convenient_tv;
    /**
     * 房源类型
     */
    private TextView housing_tv;
    /**
     * 详细地址
     */
    private TextView deta_address_tv;

    private Button next_step;

    /**
     * Used as request codes for startActivityForResult and matched in onActivityResult. They must
     * differ from each other and from 0, 1 and 999, because a repeated value would be a duplicate
     * case label and would not compile.
     */
    private final static int RESULT_ONE = 11;
    private final static int RESULT_TWO = 22;
    private final static int RESULT_THREE = 333;
    private final static int RESULT_FOUR = 4;
    private final static int RESULT_FIVE = 5;
    private final static int RESULT_SIX = 6;
    private final static int RESULT_SEVEN = 7;
    private final static int RESULT_EIGHT = 8;

    private String date;

    /*
    * 拍照
    * */
    private final static int PHOTO_REQUEST_CAREMA = 0;
    //从相册中选取
    private final static int PHOTO_REQUEST_GALLERY = 1;
    //裁剪
    private final static int PHOTO_REQUEST_CUT = 2;

    /**
     * An empty string means no image has been chosen yet; next_step refuses to continue while it
     * is empty. The camera result and the gallery result both overwrite it with a file path.
     */
    private String imgSrcTT = "";//用于存放商品图片路径
    /**
     * Rebuilt from the millisecond clock on each camera launch, so every capture gets a new file
     * name.
     */
    private String fileName = "";
    /**
     * Target file for the camera on SDK versions above 23. It is saved in onSaveInstanceState so
     * the result can still locate the photo if the activity was recreated while the camera was
     * open.
     */
    private File imgSrcUrl = null;
    /**
     * URI handed to the camera as EXTRA_OUTPUT. It is a FileProvider URI on newer SDKs and a plain
     * file URI otherwise; only the second kind is read back through getPath().
     */
    private Uri imageUri = null;

    /*
    * 加减框
    *
    * */
    int num = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On first launch savedInstanceState is null and both camera fields keep their defaults.
        // After recreation they are restored before any onActivityResult call can need them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_homestay_information_acvitity);

        context = Add_HomeStay_Information_Acvitity.this;

        if (savedInstanceState != null) {
            String savedPath = savedInstanceState.getString("imgSrcUrl");
            if (savedPath != null) {
                // The path is stored as a string because File is not a Bundle type, so it is
                // turned back into a File here.
                imgSrcUrl = new File(savedPath);
            }
            imageUri = savedInstanceState.getParcelable("imageUri");
        }

        initView();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imgSrcUrl != null) {
            outState.putString("imgSrcUrl", imgSrcUrl.getAbsolutePath());
        }
        // Written even when null; getParcelable then hands null back in onCreate, which matches
        // the default.
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Binds every view and attaches listeners. The order matters only for nums_ed: its watcher is
     * attached before setText, so the initial "0" runs through afterTextChanged and keeps num in
     * sync.
     */
    private void initView() {

        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("填写基本信息");

        /*
        * 商品类型
        * */
        goods_type_tv = (TextView) findViewById(R.id.goods_type_tv);
        goods_type_tv.setText("特色民宿");
        /*
        * 商品图片 点击，上传商品图片
        * */
        title_img = (ImageView) findViewById(R.id.title_img);
        head_img_ll = (LinearLayout) findViewById(R.id.head_img_ll);
        head_img_ll.setOnClickListener(this);

        /*
         * 商品标题
         */
        the_title_ed = (TextView) findViewById(R.id.the_title_ed);
        the_title_ed.setOnClickListener(this);
        /*
        * 服务亮点
        * */
        bright_spot_ed = (TextView) findViewById(R.id.bright_spot_ed);
        bright_spot_ed.setOnClickListener(this);
        /*
         * 所在地址
         */
        address_tv = (TextView) findViewById(R.id.address_tv);
        address_tv.setOnClickListener(this);
        /*
        * 服务语言  点击
        * */
        language_tv = (TextView) findViewById(R.id.language_tv);
        language_tv.setOnClickListener(this);
        /*
        * 减
        * */
        subtract_but = (Button) findViewById(R.id.subtract_but);
        // OnButtonClickListener picks its direction from this tag, not from the view id.
        subtract_but.setTag("-");
        subtract_but.setOnClickListener(new OnButtonClickListener());
        /**
         * 需求数量
         */
        nums_ed = (EditText) findViewById(R.id.nums_ed);
        // Only the number class is set, without the signed flag, so the keyboard offers digits
        // only.
        nums_ed.setInputType(InputType.TYPE_CLASS_NUMBER);
        nums_ed.addTextChangedListener(new OnTextChangeListener());
        // Fires afterTextChanged with "0", which sets num to 0.
        nums_ed.setText(String.valueOf(num));

        /*
        * 加
        * */
        add_but = (Button) findViewById(R.id.add_but);
        add_but.setTag("+");
        add_but.setOnClickListener(new OnButtonClickListener());
        /*
        * 适合人群  点击
        * */
        suits_crowd_tv = (TextView) findViewById(R.id.suits_crowd_tv);
        suits_crowd_tv.setOnClickListener(this);

        /*
        *  入住时间   减
        * */
        addstartclock_but = (Button) findViewById(R.id.addstartclock_but);
        // The check-in and check-out buttons go through the activity's onClick instead of
        // OnButtonClickListener. Their tags are read at click time, so setting them after the
        // listener is fine.
        addstartclock_but.setOnClickListener(this);
        addstartclock_but.setTag("-");
        substartclock_but = (Button) findViewById(R.id.substartclock_but);
        substartclock_but.setOnClickListener(this);
        substartclock_but.setTag("+");
        /*
        * 入住时间   输入框
        * */
        startclock_ed = (EditText) findViewById(R.id.startclock_ed);

        /*
        * 推房  减、加
        * */
        addendclock_but = (Button) findViewById(R.id.addendclock_but);
        addendclock_but.setOnClickListener(this);
        addendclock_but.setTag("-");
        subendclock_but = (Button) findViewById(R.id.subendclock_but);
        subendclock_but.setOnClickListener(this);
        subendclock_but.setTag("+");
        /*
        * 推房   输入框
        * */
        endclock_ed = (EditText) findViewById(R.id.endclock_ed);

        /*
        * 便利设施 点击
        * */
        convenient_tv = (TextView) findViewById(R.id.convenient_tv);
        convenient_tv.setOnClickListener(this);
        /**
         *  房源类型
         */
        housing_tv = (TextView) findViewById(R.id.housing_tv);
        housing_tv.setOnClickListener(this);
        /*
        * 详细地址
        * */
        deta_address_tv = (TextView) findViewById(R.id.deta_address_tv);
        deta_address_tv.setOnClickListener(this);
        /*
         * 下一步
         */
        next_step = (Button) findViewById(R.id.next_step);
        next_step.setOnClickListener(this);
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Each picker case reads one named string extra, for example "city" for the area or
        // "Housing" for the listing type, and puts it into the matching TextView.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_THREE://点击所在地区返回
                address_tv.setText(data.getExtras().getString("city").toString());
                break;
            case RESULT_FOUR://点击服务语言返回
                language_tv.setText(data.getExtras().getString("language").toString());
                break;
            case RESULT_FIVE://点击适合人群返回
                suits_crowd_tv.setText(data.getExtras().getString("suitsCrowd").toString());
                break;
            case RESULT_SIX://点击便利设施返回
                convenient_tv.setText(data.getExtras().getString("Convenient").toString());
                break;
            case RESULT_SEVEN://点击详细地址返回
                deta_address_tv.setText(data.getExtras().getString("address").toString());
                break;
            case RESULT_EIGHT://点击房源类型返回
                housing_tv.setText(data.getExtras().getString("Housing").toString());
                break;
            case RESULT_ONE://修改商品名称返回
                the_title_ed.setText(data.getExtras().getString("title").toString());
                break;
            case RESULT_TWO://服务亮点返回
                bright_spot_ed.setText(data.getExtras().getString("bright").toString());
                break;
            // The third step replies "0" when nothing changed. Any other value is passed up as "1"
            // with code 999 before this activity finishes, so its caller receives the same signal;
            // "0" keeps this screen open for further edits.
            case 999://跳转第三步返回，retuem是否修改  0是未修改,1是修改
                String data999 = data.getStringExtra("data").toString();
                if (!data999.equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("data", "1");
                    // 设置返回数据
                    setResult(999, intent);
                    finish();//结束第一步、第二步
                }
                break;
            case PHOTO_REQUEST_CAREMA:
                // A cancelled capture leaves imgSrcTT and the shown image as they were.
                if (resultCode != RESULT_OK) {
                    break;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 halves both dimensions, so a 4000x3000 photo is decoded as
                // 2000x1500, a quarter of the pixels.
                options.inSampleSize = 2;
                Bitmap smallBitmap = null;
                // Uses the same SDK test as showPicturePicker, so the path read here is the one
                // the camera was told to write to: the File on newer SDKs, the file URI's path on
                // older ones.
                if (SysUtils.getPhoneSDKVersion() > 23) {
                    smallBitmap = BitmapFactory.decodeFile(imgSrcUrl.getAbsolutePath(), options);
                    imgSrcTT = imgSrcUrl.getAbsolutePath();

                } else {
                    smallBitmap = BitmapFactory.decodeFile(imageUri.getPath(), options);
                    imgSrcTT = imageUri.getPath();
                }

                // The decode returns null when no file was written. The previous image is then
                // left shown, but imgSrcTT has already been set to the new path.
                if (smallBitmap != null) {
                    title_img.setImageBitmap(smallBitmap);
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                // Data is null when the gallery is closed without a choice; nothing changes then.
                if (data != null) {
                    getContentResolver();
                    Uri originalUri = data.getData(); // 获得图片的uri
                    final String path = MiPictureHelper.getPath(this, originalUri);
                    // Only a non-empty resolved path replaces imgSrcTT, so a URI that cannot be
                    // resolved keeps the earlier image.
                    if (!path.equals("")) {
                        imgSrcTT = path;
                        BitmapFactory.Options optionsone = new BitmapFactory.Options();
                        optionsone.inSampleSize = 2;
                        Bitmap smallBitmapone = null;
                        smallBitmapone = BitmapFactory.decodeFile(imgSrcTT, optionsone);
                        title_img.setImageBitmap(smallBitmapone);
                    }

                }
                break;
        }
    }

    /**
     * Shows a two-item chooser. The item index in onClick follows the array order, so 0 is the
     * camera and 1 is the album, and both use request codes handled in onActivityResult.
     */
    public void showPicturePicker(final Context context, final boolean isCrop) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);

        builder.setItems(new String[]{"拍照", "相册",},
                new DialogInterface.OnClickListener() {
                    int REQUEST_CODE;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                fileName = System.currentTimeMillis() + ".jpg";

                                if (SysUtils.getPhoneSDKVersion() > 23) {
                                    imgSrcUrl = new File(Environment.getExternalStorageDirectory() + "/travel/" + fileName);
                                    // mkdirs creates the whole path, including a directory named
                                    // like the photo; delete then removes only that last, empty
                                    // directory. This leaves the travel folder in place and the
                                    // file name free for the camera.
                                    imgSrcUrl.mkdirs();
                                    imgSrcUrl.delete();
                                    imageUri = FileProvider.getUriForFile(Add_HomeStay_Information_Acvitity.this, "com.cylato.travel.FileProvider", imgSrcUrl);
                                    // Grants the receiving camera app read access to the content
                                    // URI.
                                    openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                } else {
                                    // On older SDKs the photo goes straight into the root of
                                    // external storage, and its path is later read back from this
                                    // URI.
                                    imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                            fileName));
                                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                }
                                startActivityForResult(openCameraIntent, PHOTO_REQUEST_CAREMA);
                                break;
                            case 1:
                                Intent openAlbumIntent = new Intent(
                                        Intent.ACTION_PICK);
                                openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(openAlbumIntent, PHOTO_REQUEST_GALLERY);
                                break;
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Back leaves with code 999 and "0", so the caller knows nothing was submitted. Returning
     * false reports every key as not handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("data", "0");
            // 设置返回数据
            setResult(999, intent);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Behaves like the back key: result 999 with "0", then finish.
            case R.id.left_img:
                Intent intent0 = new Intent();
                intent0.putExtra("data", "0");
                // 设置返回数据
                setResult(999, intent0);
                finish();
                break;
            case R.id.next_step://完成，跳转第三步
                // Only these five fields are required, checked in this order. The first empty one
                // shows its toast and stops the chain. The other fields are sent as they are, even
                // when empty.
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
                    Intent intentstep = new Intent(Add_HomeStay_Information_Acvitity.this, Add_Goods_Three_Activity.class);
                    intentstep.putExtra("type", "HomeStay");
                    intentstep.putExtra("type_goods", goods_type_tv.getText().toString());
                    intentstep.putExtra("titlepic", imgSrcTT);
                    intentstep.putExtra("title", the_title_ed.getText().toString());
                    intentstep.putExtra("fwld", bright_spot_ed.getText().toString());
                    intentstep.putExtra("szdq", address_tv.getText().toString());
                    intentstep.putExtra("fwyy", language_tv.getText().toString());
                    // Sent exactly as typed, so it may be empty.
                    intentstep.putExtra("tqyy", nums_ed.getText().toString());
                    intentstep.putExtra("shiherenqun", suits_crowd_tv.getText().toString());
                    // ":00" is appended to whatever the field holds. If it held 12:30, the extra
                    // would be 12:30:00; an empty field gives just ":00".
                    intentstep.putExtra("ruzhushijian", startclock_ed.getText().toString() + ":00");
                    intentstep.putExtra("tuifangshijian", endclock_ed.getText().toString() + ":00");
                    intentstep.putExtra("bianlisheshi", convenient_tv.getText().toString());
                    intentstep.putExtra("fangyuanleixing", housing_tv.getText().toString());
                    intentstep.putExtra("xiangxidizhi", deta_address_tv.getText().toString());
                    // Request code 999 routes the third step's reply to the matching case in
                    // onActivityResult.
                    startActivityForResult(intentstep, 999);

                }
                break;

            case R.id.head_img_ll://上传商品图片
                showPicturePicker(Add_HomeStay_Information_Acvitity.this, false);
                break;
            case R.id.the_title_ed://修改商品名称
                Intent intent1 = new Intent(Add_HomeStay_Information_Acvitity.this, Fill_Title_Activity.class);
                startActivityForResult(intent1, RESULT_ONE);
                break;
            case R.id.bright_spot_ed://服务亮点
                Intent intent2 = new Intent(Add_HomeStay_Information_Acvitity.this, Bright_Spot_Activity.class);
                startActivityForResult(intent2, RESULT_TWO);
                break;
            case R.id.address_tv://所在地区
                Intent intent3 = new Intent(Add_HomeStay_Information_Acvitity.this, City_Choose_Activity.class);
                startActivityForResult(intent3, RESULT_THREE);
                break;
            case R.id.language_tv://服务语言
                Intent intent4 = new Intent(Add_HomeStay_Information_Acvitity.this, Service_Language_Activity.class);
                startActivityForResult(intent4, RESULT_FOUR);
                break;
            case R.id.suits_crowd_tv://适合人群
                Intent intent5 = new Intent(Add_HomeStay_Information_Acvitity.this, Suits_Crowd_Activity.class);
                startActivityForResult(intent5, RESULT_FIVE);
                break;
            // Both buttons of each clock pair make the same call. The only difference is the
            // clicked view v, which carries the "+" or "-" tag set in initView, plus the field
            // whose text is read and written.
            case R.id.substartclock_but://入住时间  加
                Add_Subtract Subtract = new Add_Subtract();
                Subtract.add_sub_clock(context, v, startclock_ed.getText().toString(), startclock_ed);
                break;
            case R.id.addstartclock_but://入住时间  减
                Add_Subtract addSubtract = new Add_Subtract();
                addSubtract.add_sub_clock(context, v, startclock_ed.getText().toString(), startclock_ed);
                break;
            case R.id.subendclock_but://推房  加
                Add_Subtract endSubtract = new Add_Subtract();
                endSubtract.add_sub_clock(context, v, endclock_ed.getText().toString(), endclock_ed);
                break;
            case R.id.addendclock_but://推房  减
                Add_Subtract endaddSubtract = new Add_Subtract();
                endaddSubtract.add_sub_clock(context, v, endclock_ed.getText().toString(), endclock_ed);
                break;
            case R.id.convenient_tv://便利设施 点击，选择
                Intent intent6 = new Intent(Add_HomeStay_Information_Acvitity.this, Convenient_Activity.class);
                startActivityForResult(intent6, RESULT_SIX);
                break;
            case R.id.housing_tv://房源类型 点击，选择
                Intent intent8 = new Intent(Add_HomeStay_Information_Acvitity.this, Housing_Activity.class);
                startActivityForResult(intent8, RESULT_EIGHT);
                break;
            case R.id.deta_address_tv://详细地址
                Intent intent7 = new Intent(Add_HomeStay_Information_Acvitity.this, Service_Address_Activity.class);
                startActivityForResult(intent7, RESULT_SEVEN);
                break;


        }
    }


    /**
     * 注释：加减监听
     */
    class OnButtonClickListener implements View.OnClickListener {


        @Override
        public void onClick(View view) {
            String numString = nums_ed.getText().toString();
            // An empty field is reset to "0" and the click does nothing else, so the first press
            // on an empty field yields 0 in either direction.
            if (numString == null || numString.equals("")) {
                num = 0;
                nums_ed.setText("0");
                return;
            }
            // Each branch changes num by one first and then checks it. A result below 0 is undone
            // and a toast is shown, so the field is only rewritten with a value of 0 or more. For
            // example, at 0 a decrement gives -1, which is reverted to 0. The layout shows "+" on
            // subtract_but, the button tagged "-", and "-" on add_but, tagged "+".
            if (view.getTag().equals("-")) {
                // 标记为"-"的按钮，数值加1
                if (++num < 0) {
                    --num;
                    Toast.makeText(Add_HomeStay_Information_Acvitity.this, "请输入一个大于0的数字", Toast
                            .LENGTH_SHORT).show();
                } else {
                    nums_ed.setText(String.valueOf(num));
                }
            } else if (view.getTag().equals("+")) {
                // 标记为"+"的按钮，数值减1，不能小于0
                if (--num < 0) {
                    ++num;
                    Toast.makeText(Add_HomeStay_Information_Acvitity.this, "请输入一个大于0的数字", Toast
                            .LENGTH_SHORT).show();
                } else {
                    nums_ed.setText(String.valueOf(num));
                }
            }
        }
    }

    /**
     * 编辑框输入监听
     */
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
            // An empty field sets num to 0 but leaves the text empty; the field is not refilled
            // with "0".
            if (numString == null || numString.equals("")) {
                num = 0;
                return;
            }
            int numInt = Integer.parseInt(numString);
            // A negative value only shows a toast: num keeps its previous value and the text is
            // not changed.
            if (numInt < 0) {
                Toast.makeText(Add_HomeStay_Information_Acvitity.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // Moves the cursor to the end after each accepted change, so after the buttons
                // rewrite 9 to 10 the cursor sits after the 0.
                nums_ed.setSelection(nums_ed.getText().toString().length());
                num = numInt;
            }

        }

    }




}
