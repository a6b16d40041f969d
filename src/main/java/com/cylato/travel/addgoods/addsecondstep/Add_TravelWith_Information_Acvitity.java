/*
 * A form screen for one kind of listing. The user picks a cover picture from the camera or the
 * gallery, and fills text fields by opening selector screens and copying one named extra back from
 * each result. Number fields can be changed with plus and minus buttons or by typing. When next is
 * pressed, the required fields are checked and every value is passed as extras to
 * Add_Goods_Three_Activity. onActivityResult routes each returned result by its request code. The
 * camera's output location lives in imgSrcUrl and imageUri, which are saved when the activity is
 * recreated. Request and result code 999 carry a "0" or "1" flag back up the chain of screens.
 */
package com.cylato.travel.addgoods.addsecondstep;

import android.annotation.TargetApi;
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
import com.cylato.travel.addgoods.additionalservices.Service_People_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_Time_Activity;
import com.cylato.travel.addgoods.additionalservices.Shooting_Address_Activity;
import com.cylato.travel.addgoods.additionalservices.Shooting_Type_Activity;
import com.cylato.travel.addgoods.addthirdstep.Add_Goods_Three_Activity;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.tools.MiPictureHelper;
import com.cylato.travel.view.Add_Subtract;

import java.io.File;

/**
 * 添加旅游跟拍
 */

public class Add_TravelWith_Information_Acvitity extends Activity implements View.OnClickListener {

    // 拍照
    private static final int PHOTO_REQUEST_CAREMA = 0;
    // 相册
    private static final int PHOTO_REQUEST_GALLERY = 1;
    // 裁剪
    private static final int PHOTO_REQUEST_CUT = 2;

    /**
     * Request codes for the selector screens. Together with the photo codes and 999 they must stay
     * distinct, because onActivityResult decides which field to fill by requestCode alone. For
     * example, RESULT_FOUR (4) always fills language_tv.
     */
    private static final int RESULT_ONE = 11;
    private static final int RESULT_TWO = 22;
    private static final int RESULT_THREE = 333;
    private static final int RESULT_FOUR = 4;
    private static final int RESULT_FIVE = 5;
    private static final int RESULT_SIX = 6;
    private static final int RESULT_SEVEN = 7;
    private static final int RESULT_EIGHT = 8;

    //标题栏
    private TextView title;
    // 商品类型
    private TextView goods_type_tv;
    //左边返回按钮
    private ImageView left_img;
    //商品标题图片
    private ImageView title_img;
    //选择商品图片
    private LinearLayout head_img_ll;
    //商品标题（点击跳转）
    private TextView the_title_ed;
    //服务亮点/特点（点击跳转）
    private TextView bright_spot_ed;
    //所在地区（点击跳转）
    private TextView address_tv;
    //服务语言（点击跳转）
    private TextView language_tv;
    /**
     * The first number field. It starts with the text of num (0), takes digits only, and is
     * changed by add_but and subtract_but. Unlike the others it has no text watcher, so typing in
     * it does not update num.
     */
    private EditText nums_ed;
    //服务时长
    private EditText ninenums_ed;
    //原片数量
    private EditText twonums_ed;
    //修片数量
    private EditText threenums_ed;
    //服务人数
    private EditText fournums_ed;
    //拍摄场景
    private EditText fivenums_ed;
    //服装提供
    private EditText sixnums_ed;
    //后期制作时间
    private EditText sevennums_ed;
    //短视频成片时长
    private EditText eightnums_ed;
    //减
    private Button subtract_but;
    private Button subtractnine_but;
    private Button subtracttwo_but;
    private Button subtractthree_but;
    private Button subtractfour_but;
    private Button subtractfive_but;
    private Button subtractsix_but;
    private Button subtractseven_but;
    private Button subtracteight_but;
    //加
    private Button add_but;
    private Button addnine_but;
    private Button addtwo_but;
    private Button addthree_but;
    private Button addfour_but;
    private Button addfive_but;
    private Button addsix_but;
    private Button addseven_but;
    private Button addeight_but;
    //拍摄类型（点击跳转）
    private TextView shooting_type_tv;
    //拍摄地点（点击跳转）
    private TextView shooting_address_tv;
    //可服务时长范围（点击跳转）
    private TextView service_time_tv;
    //可接待人群（点击跳转）
    private TextView people_tv;
    //添加下一步
    private Button next_step;
    /**
     * A pair of toggle buttons that choose the unit in danwei, which is appended to the service
     * duration when the form moves on.
     */
    private Button day_but;
    private Button hours_but;
    private Context context;
    /**
     * Holds the last non-negative value typed into any watched number field, or 0 once that field
     * is cleared. It is shared by all eight watchers, so it reflects whichever field changed last.
     */
    int num = 0;

    private String date; //时间
    /**
     * The unit suffix for ninenums_ed. It starts as days, and day_but and hours_but switch it
     * between days and hours.
     */
    private String danwei = "天";

    /**
     * Path of the chosen cover image. It is set by both the camera and the gallery result. The
     * empty string means no picture yet, and next_step refuses to continue while it is empty.
     */
    private String imgSrcTT = "";

    /**
     * Name of the camera output file. It is built from the current time in milliseconds, so each
     * capture gets a new name, such as "12345.jpg".
     */
    private String fileName = "";    // 照片名字XXX.jpg

    /**
     * Where the camera app is told to write its photo. On newer SDKs this is a FileProvider
     * content URI, and older ones use a plain file URI whose getPath() is the real file path.
     */
    private Uri imageUri = null;             // 照片的URL地址

    //保存路径
    private File imgSrcUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view lookups in initView need the layout, so setContentView must come before it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_travel_with_information_acvitity);
        context = this;
        initView();
        // Restores the camera target when the activity was destroyed while the camera app was in
        // front. Without this, imgSrcUrl or imageUri would be null when the capture result
        // arrives.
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
        // Saves the camera target so onCreate can restore it. imgSrcUrl is stored as its absolute
        // path string because a File cannot go into a Bundle directly.
        if (imgSrcUrl != null) {
            outState.putString("imgSrcUrl", imgSrcUrl.getAbsolutePath());
        }
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Looks up every view and attaches listeners. Navigation views go to this activity's onClick,
     * and each plus or minus button gets its own OnButtonClickListener. Every number field except
     * nums_ed gets its own OnTextChangeListener.
     */
    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("填写基本信息");
        goods_type_tv = (TextView) findViewById(R.id.goods_type_tv);
        goods_type_tv.setText("旅游跟拍");
        title_img = (ImageView) findViewById(R.id.title_img);
        head_img_ll = (LinearLayout) findViewById(R.id.head_img_ll);
        head_img_ll.setOnClickListener(this);
        the_title_ed = (TextView) findViewById(R.id.the_title_ed);
        the_title_ed.setOnClickListener(this);
        bright_spot_ed = (TextView) findViewById(R.id.bright_spot_ed);
        bright_spot_ed.setOnClickListener(this);
        address_tv = (TextView) findViewById(R.id.address_tv);//所在地区（城市）
        address_tv.setOnClickListener(this);
        language_tv = (TextView) findViewById(R.id.language_tv);
        language_tv.setOnClickListener(this);
        nums_ed = (EditText) findViewById(R.id.nums_ed);
        // Limits the keyboard to digits and shows num, which is 0 at this point.
        nums_ed.setInputType(InputType.TYPE_CLASS_NUMBER);
        nums_ed.setText(String.valueOf(num));
        //数量输入监听
        ninenums_ed = (EditText) findViewById(R.id.ninenums_ed);
        // Each watched field gets a separate watcher instance, but they all write the same num
        // field and reposition the cursor in all nine fields.
        ninenums_ed.addTextChangedListener(new OnTextChangeListener());
        twonums_ed = (EditText) findViewById(R.id.twonums_ed);
        twonums_ed.addTextChangedListener(new OnTextChangeListener());
        threenums_ed = (EditText) findViewById(R.id.threenums_ed);
        threenums_ed.addTextChangedListener(new OnTextChangeListener());
        fournums_ed = (EditText) findViewById(R.id.fournums_ed);
        fournums_ed.addTextChangedListener(new OnTextChangeListener());
        fivenums_ed = (EditText) findViewById(R.id.fivenums_ed);
        fivenums_ed.addTextChangedListener(new OnTextChangeListener());
        sixnums_ed = (EditText) findViewById(R.id.sixnums_ed);
        sixnums_ed.addTextChangedListener(new OnTextChangeListener());
        sevennums_ed = (EditText) findViewById(R.id.sevennums_ed);
        sevennums_ed.addTextChangedListener(new OnTextChangeListener());
        eightnums_ed = (EditText) findViewById(R.id.eightnums_ed);
        eightnums_ed.addTextChangedListener(new OnTextChangeListener());
        //减号
        subtract_but = (Button) findViewById(R.id.subtract_but);
        // The tag is the only thing that tells a minus button from a plus button once the view is
        // handed to Add_Subtract. Plus buttons get "+" below.
        subtract_but.setTag("-");
        subtract_but.setOnClickListener(new OnButtonClickListener());
        subtractnine_but = (Button) findViewById(R.id.subtractnine_but);
        subtractnine_but.setTag("-");
        subtractnine_but.setOnClickListener(new OnButtonClickListener());
        subtracttwo_but = (Button) findViewById(R.id.subtracttwo_but);
        subtracttwo_but.setTag("-");
        subtracttwo_but.setOnClickListener(new OnButtonClickListener());
        subtractthree_but = (Button) findViewById(R.id.subtractthree_but);
        subtractthree_but.setTag("-");
        subtractthree_but.setOnClickListener(new OnButtonClickListener());
        subtractfour_but = (Button) findViewById(R.id.subtractfour_but);
        subtractfour_but.setTag("-");
        subtractfour_but.setOnClickListener(new OnButtonClickListener());
        subtractfive_but = (Button) findViewById(R.id.subtractfive_but);
        subtractfive_but.setTag("-");
        subtractfive_but.setOnClickListener(new OnButtonClickListener());
        subtractsix_but = (Button) findViewById(R.id.subtractsix_but);
        subtractsix_but.setTag("-");
        subtractsix_but.setOnClickListener(new OnButtonClickListener());
        subtractseven_but = (Button) findViewById(R.id.subtractseven_but);
        subtractseven_but.setTag("-");
        subtractseven_but.setOnClickListener(new OnButtonClickListener());
        subtracteight_but = (Button) findViewById(R.id.subtracteight_but);
        subtracteight_but.setTag("-");
        subtracteight_but.setOnClickListener(new OnButtonClickListener());
        //加号
        add_but = (Button) findViewById(R.id.add_but);
        add_but.setTag("+");
        add_but.setOnClickListener(new OnButtonClickListener());
        addnine_but = (Button) findViewById(R.id.addnine_but);
        addnine_but.setTag("+");
        addnine_but.setOnClickListener(new OnButtonClickListener());
        addtwo_but = (Button) findViewById(R.id.addtwo_but);
        addtwo_but.setTag("+");
        addtwo_but.setOnClickListener(new OnButtonClickListener());
        addthree_but = (Button) findViewById(R.id.addthree_but);
        addthree_but.setTag("+");
        addthree_but.setOnClickListener(new OnButtonClickListener());
        addfour_but = (Button) findViewById(R.id.addfour_but);
        addfour_but.setTag("+");
        addfour_but.setOnClickListener(new OnButtonClickListener());
        addfive_but = (Button) findViewById(R.id.addfive_but);
        addfive_but.setTag("+");
        addfive_but.setOnClickListener(new OnButtonClickListener());
        addsix_but = (Button) findViewById(R.id.addsix_but);
        addsix_but.setTag("+");
        addsix_but.setOnClickListener(new OnButtonClickListener());
        addseven_but = (Button) findViewById(R.id.addseven_but);
        addseven_but.setTag("+");
        addseven_but.setOnClickListener(new OnButtonClickListener());
        addeight_but = (Button) findViewById(R.id.addeight_but);
        addeight_but.setTag("+");
        addeight_but.setOnClickListener(new OnButtonClickListener());

        shooting_type_tv = (TextView) findViewById(R.id.shooting_type_tv);
        shooting_type_tv.setOnClickListener(this);
        shooting_address_tv = (TextView) findViewById(R.id.shooting_address_tv);
        shooting_address_tv.setOnClickListener(this);
        service_time_tv = (TextView) findViewById(R.id.service_time_tv);
        service_time_tv.setOnClickListener(this);
        people_tv = (TextView) findViewById(R.id.people_tv);
        people_tv.setOnClickListener(this);
        next_step = (Button) findViewById(R.id.next_step);
        next_step.setOnClickListener(this);
        // Both unit buttons are handled in onClick, where they swap colours and backgrounds with
        // each other and set danwei.
        day_but = (Button) findViewById(R.id.day_but);
        day_but.setOnClickListener(this);
        hours_but = (Button) findViewById(R.id.hours_but);
        hours_but.setOnClickListener(this);

    }

    /**
     * 点击返回键修改界面数据
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  //点击返回按钮修改界面数据
        // The back key returns result 999 with data "0" to the caller and closes the screen. This
        // is the same signal left_img sends, and it is the value that case 999 in onActivityResult
        // treats as "do not close". Other keys return false and are not handled here.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("data", "0");
            setResult(999, intent);
            finish();
        } else {
            return false;
        }
        return false;
    }

    /**
     * JELLY_BEAN is the level that View.setBackground needs; the day and hour cases call it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                // The on-screen back arrow sends the same "0" result as the hardware back key.
                Intent intent = new Intent();
                intent.putExtra("data", "0");
                setResult(999, intent);
                finish();
                break;
            case R.id.people_tv:
                Intent intent_peo = new Intent(this, Service_People_Activity.class);
                startActivityForResult(intent_peo, RESULT_SEVEN);
                break;
            case R.id.next_step:
                // The required fields are checked in this order: picture, title, highlights,
                // region and language. Only the first empty one is reported. The number fields and
                // the other selector texts are not checked and may be sent empty.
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
                    // The extra keys below are what the next screen reads. The type is fixed as
                    // "TravelWith", and the goods type is copied from the label set in initView.
                    Intent intent_step = new Intent(this, Add_Goods_Three_Activity.class);
                    intent_step.putExtra("type", "TravelWith");
                    intent_step.putExtra("type_goods", goods_type_tv.getText().toString());
                    intent_step.putExtra("titlepic", imgSrcTT);//图片
                    intent_step.putExtra("title", the_title_ed.getText().toString());
                    intent_step.putExtra("fwld", bright_spot_ed.getText().toString());
                    intent_step.putExtra("szdq", address_tv.getText().toString());
                    intent_step.putExtra("fwyy", language_tv.getText().toString());
                    intent_step.putExtra("tqyy", nums_ed.getText().toString());
                    // The unit is appended directly with no space. For example, "3" with danwei
                    // set to days gives "3天". An empty field gives the unit alone.
                    intent_step.putExtra("fuwushichang", ninenums_ed.getText().toString() + danwei);
                    intent_step.putExtra("yuanpian", twonums_ed.getText().toString());
                    intent_step.putExtra("paisheleixing", shooting_type_tv.getText().toString());
                    intent_step.putExtra("xiupian", threenums_ed.getText().toString());
                    intent_step.putExtra("fuwurenshu", fournums_ed.getText().toString());
                    intent_step.putExtra("paishedidian", shooting_address_tv.getText().toString());
                    intent_step.putExtra("paishechangjing", fivenums_ed.getText().toString());
                    intent_step.putExtra("tigongfuzhuang", sixnums_ed.getText().toString());
                    intent_step.putExtra("houqizhizuoshijian", sevennums_ed.getText().toString());
                    intent_step.putExtra("kefuwushijianduan", service_time_tv.getText().toString());
                    intent_step.putExtra("shipinchengpianshichang", eightnums_ed.getText().toString());
                    intent_step.putExtra("kejiedairenqun", people_tv.getText().toString());
                    // Request code 999 lets case 999 in onActivityResult see whether the next
                    // screen finished the whole flow.
                    startActivityForResult(intent_step, 999);
                }
                break;
            case R.id.service_time_tv://可服务时长范围
                Intent intent_time = new Intent(this, Service_Time_Activity.class);
                startActivityForResult(intent_time, RESULT_SIX);
                break;
            case R.id.head_img_ll:
                showPicturePicker(this, false);
                break;
            case R.id.the_title_ed:
                Intent intent_title = new Intent(this, Fill_Title_Activity.class);
                startActivityForResult(intent_title, RESULT_ONE);
                break;
            case R.id.bright_spot_ed:
                Intent intent_bright = new Intent(this, Bright_Spot_Activity.class);
                startActivityForResult(intent_bright, RESULT_TWO);
                break;
            case R.id.address_tv:
                Intent intent_city = new Intent(this, City_Choose_Activity.class);
                startActivityForResult(intent_city, RESULT_THREE);
                break;
            // Highlights the day button, greys the hour button, and makes days the unit for the
            // next submission.
            case R.id.day_but://选择天
                day_but.setTextColor(getResources().getColor(R.color.title_color));
                day_but.setBackground(getResources().getDrawable(R.drawable.round_xian_titlecolor));
                hours_but.setTextColor(getResources().getColor(R.color.six));
                hours_but.setBackground(getResources().getDrawable(R.drawable.round_xian_sixcolor));
                danwei = "天";
                break;
            // The mirror of the day case: it highlights hours and sets danwei to hours.
            case R.id.hours_but://选择小时
                hours_but.setTextColor(getResources().getColor(R.color.title_color));
                hours_but.setBackground(getResources().getDrawable(R.drawable.round_xian_titlecolor));
                day_but.setTextColor(getResources().getColor(R.color.six));
                day_but.setBackground(getResources().getDrawable(R.drawable.round_xian_sixcolor));
                danwei = "小时";
                break;
            case R.id.shooting_type_tv:
                Intent intent_shoot = new Intent(this, Shooting_Type_Activity.class);
                startActivityForResult(intent_shoot, RESULT_EIGHT);
                break;
            case R.id.shooting_address_tv://拍摄地点
                Intent intent_address = new Intent(this, Shooting_Address_Activity.class);
                startActivityForResult(intent_address, RESULT_FIVE);
                break;
            case R.id.language_tv:
                Intent intent_service_language = new Intent(this, Service_Language_Activity.class);
                startActivityForResult(intent_service_language, RESULT_FOUR);
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the request code that started the child activity. The camera case checks
        // resultCode; the other cases read data's extras without checking it.
        switch (requestCode) {
            case PHOTO_REQUEST_CAREMA:
                if (resultCode != RESULT_OK) {
                    break;
                }
                // A sample size of 2 decodes at half the width and height, a quarter of the
                // pixels. For example, a 4000x3000 photo becomes a 2000x1500 bitmap for the
                // preview.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2; // 图片大小
                Bitmap bitmap;
                // Must use the same SDK test as the capture code. On newer SDKs imageUri is a
                // content URI whose getPath() is not a file path, so the real path comes from
                // imgSrcUrl. On older SDKs the file URI's path is the file itself.
                if (SysUtils.getPhoneSDKVersion() > 23) {
                    //把图片 变成Bitmap
                    bitmap = BitmapFactory.decodeFile(imgSrcUrl.getAbsolutePath(), options);
                    //取出图片地址
                    imgSrcTT = imgSrcUrl.getAbsolutePath();
                } else {
                    //把图片 变成Bitmap
                    bitmap = BitmapFactory.decodeFile(imageUri.getPath(), options);
                    //取出图片地址
                    imgSrcTT = imageUri.getPath();
                }
                // decodeFile returns null when the file cannot be decoded. The preview is then left
                // unchanged, but imgSrcTT has still been set to the path. A cancelled capture
                // leaves the case above.
                if (bitmap != null) {
                    //把Bitmap 图片填充到控件上显示
                    title_img.setImageBitmap(bitmap);
                }
                break;
            // Each selector case copies one named extra into its field. The keys "language",
            // "service_address", "service_time", "service_people" and "shooting_type" must match
            // what those screens put in their result.
            case RESULT_FOUR:
                Bundle bundle = data.getExtras();//得到传过来的数据
                language_tv.setText(bundle.getString("language").toString());
                break;
            case RESULT_FIVE:
                Bundle bundle5 = data.getExtras();//得到传过来的数据
                shooting_address_tv.setText(bundle5.getString("service_address").toString());
                break;
            case RESULT_SIX:
                Bundle bundle6 = data.getExtras();//得到传过来的数据
                service_time_tv.setText(bundle6.getString("service_time").toString());
                break;
            case RESULT_SEVEN:
                Bundle bundle7 = data.getExtras();//得到传过来的数据
                people_tv.setText(bundle7.getString("service_people").toString());
                break;
            case RESULT_EIGHT:
                Bundle bundle8 = data.getExtras();//得到传过来的数据
                shooting_type_tv.setText(bundle8.getString("shooting_type").toString());
                break;
            case PHOTO_REQUEST_GALLERY:
                // A gallery pick returns the chosen image's URI in data. MiPictureHelper turns it
                // into a file path, and the path is used both as imgSrcTT and for decoding the
                // preview at half size.
                if (data != null) {
                    // 得到图片的全路径
                    getContentResolver();
                    Uri uri = data.getData();
                    String string = MiPictureHelper.getPath(this, uri);
                    // An empty path from MiPictureHelper is treated as no selection, and the
                    // previous picture is kept.
                    if (!string.equals("")) {//选择完成了 切没有取消
                        imgSrcTT = string;//拿到图片的地址
                        BitmapFactory.Options options1 = new BitmapFactory.Options();
                        options1.inSampleSize=2;//图片大小
                        // 从文件加载图片并生成Bitmap
                        Bitmap bitmap1 = BitmapFactory.decodeFile(imgSrcTT, options1);
                        // 把Bitmap 图片填充到控件上显示
                        title_img.setImageBitmap(bitmap1);
                    }
                }
                break;
            // Title, highlights and city follow the same pattern as the selectors above, under the
            // keys "title", "bright" and "city".
            case RESULT_ONE:
                Bundle bundle_title = data.getExtras();//得到传过来的数据
                the_title_ed.setText(bundle_title.getString("title").toString());
                break;
            case RESULT_TWO:
                Bundle bundle_bright = data.getExtras();//得到传过来的数据
                bright_spot_ed.setText(bundle_bright.getString("bright").toString());
                break;
            case RESULT_THREE:
                Bundle bundle_city = data.getExtras();//得到传过来的数据
                address_tv.setText(bundle_city.getString("city").toString());
                break;
            // Reached when the next step returns. Any value other than "0" passes "1" up to this
            // screen's caller and closes this screen too. A "0" keeps the form open for editing.
            case 999:
                String string_resluet = data.getStringExtra("data");
                if (!string_resluet.toString().equals("0")) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("data", "1");
                    setResult(999, intent1);
                    finish();
                }
                break;
        }
    }

    /**
     * Shows a two-item chooser. Item 0 captures with the camera into a new file, and item 1 opens
     * the gallery. Each starts an activity whose result lands in the matching photo case of
     * onActivityResult. The chooser's own cancel button does nothing.
     */
    public void showPicturePicker(Context context, boolean isCrop) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        // The position in this array is the which value in onClick, so reordering the items would
        // swap the camera and gallery cases.
        builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            int REQUEST_CODE;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent carmerString = new Intent("android.media.action.IMAGE_CAPTURE");

                        // The file name is fixed here, before the SDK branch, so both branches and
                        // the later result handling refer to the same capture.
                        fileName = String.valueOf(System.currentTimeMillis() + ".jpg");  // 照片命名

                        //按SDK版本区分7.0及以上和以下
                        if (SysUtils.getPhoneSDKVersion() > 23) {
                            // 这里是原图的想要保存的路径
                            imgSrcUrl = new File(Environment.getExternalStorageDirectory() + "/travel/" + fileName);
                            // mkdirs creates the travel folder and also a folder at the photo's
                            // own path. delete then removes that last folder, leaving the parent
                            // in place and the file path free for the camera to write.
                            imgSrcUrl.mkdirs();
                            imgSrcUrl.delete();//已经存在之后，删除

                            //android 7.0之后要求使用FileProvider方法进行路径提供
                            imageUri = FileProvider.getUriForFile(Add_TravelWith_Information_Acvitity.this, "com.cylato.travel.FileProvider", imgSrcUrl);
                            // Lets the camera app read this content URI; without the grant it
                            // cannot open the target.
                            carmerString.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            carmerString.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
                        } else {
                            // 这里是原图的想要保存的路径
                            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                            // On older SDKs the photo goes to the root of external storage rather
                            // than the travel folder, and the result is read back through
                            // imageUri.getPath().
                            carmerString.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
                        }

                        startActivityForResult(carmerString, PHOTO_REQUEST_CAREMA);  // 传递参数来识别是拍照
                        break;
                    case 1:
                        // 直接调用本地相册
                        Intent xiangceIntent = new Intent(Intent.ACTION_PICK);
                        // ACTION_PICK over external images, limited to image types, returns the
                        // chosen item's URI in the result data.
                        xiangceIntent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(xiangceIntent, PHOTO_REQUEST_GALLERY);     // 传递参数来识别是本地照片
                        break;
                }
            }
        });
        // Nothing else is shown until the user chooses an item or cancels.
        builder.create().show();
    }

    /**
     * Maps each plus or minus button to its number field and hands the current text, the field and
     * the clicked view to Add_Subtract. Plus and minus cases make the same call; only the passed
     * view differs, tagged "+" or "-" in initView.
     */
    class OnButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // A button id with no case here is ignored. Every stepper set up in initView has a
            // case.
            switch (view.getId()) {
                case R.id.addnine_but:
                    Add_Subtract add_nine = new Add_Subtract();
                    add_nine.add_sub(context, view, ninenums_ed.getText().toString(), ninenums_ed);
                    break;
                case R.id.subtractnine_but:
                    Add_Subtract subtract_nine = new Add_Subtract();
                    subtract_nine.add_sub(context, view, ninenums_ed.getText().toString(), ninenums_ed);
                    break;
                case R.id.addtwo_but:
                    Add_Subtract add_two = new Add_Subtract();
                    add_two.add_sub(context, view, twonums_ed.getText().toString(), twonums_ed);
                    break;
                case R.id.subtracttwo_but:
                    Add_Subtract subtract_two = new Add_Subtract();
                    subtract_two.add_sub(context, view, twonums_ed.getText().toString(), twonums_ed);
                    break;
                case R.id.addthree_but:
                    Add_Subtract add_three = new Add_Subtract();
                    add_three.add_sub(context, view, threenums_ed.getText().toString(), threenums_ed);
                    break;
                case R.id.subtractthree_but:
                    Add_Subtract subtract_three = new Add_Subtract();
                    subtract_three.add_sub(context, view, threenums_ed.getText().toString(), threenums_ed);
                    break;
                case R.id.addfour_but:
                    Add_Subtract add_four = new Add_Subtract();
                    add_four.add_sub(context, view, fournums_ed.getText().toString(), fournums_ed);
                    break;
                case R.id.subtractfour_but:
                    Add_Subtract subtract_four = new Add_Subtract();
                    subtract_four.add_sub(context, view, fournums_ed.getText().toString(), fournums_ed);
                    break;
                case R.id.addfive_but:
                    Add_Subtract add_five = new Add_Subtract();
                    add_five.add_sub(context, view, fivenums_ed.getText().toString(), fivenums_ed);
                    break;
                case R.id.subtractfive_but:
                    Add_Subtract subtract_five = new Add_Subtract();
                    subtract_five.add_sub(context, view, fivenums_ed.getText().toString(), fivenums_ed);
                    break;
                case R.id.subtractsix_but:
                    Add_Subtract subtract_six = new Add_Subtract();
                    subtract_six.add_sub(context, view, sixnums_ed.getText().toString(), sixnums_ed);
                    break;
                case R.id.addsix_but:
                    Add_Subtract add_six = new Add_Subtract();
                    add_six.add_sub(context, view, sixnums_ed.getText().toString(), sixnums_ed);
                    break;
                case R.id.addseven_but:
                    Add_Subtract add_seven = new Add_Subtract();
                    add_seven.add_sub(context, view, sevennums_ed.getText().toString(), sevennums_ed);
                    break;
                case R.id.subtractseven_but:
                    Add_Subtract subtract_seven = new Add_Subtract();
                    subtract_seven.add_sub(context, view, sevennums_ed.getText().toString(), sevennums_ed);
                    break;
                case R.id.addeight_but:
                    Add_Subtract add_eight = new Add_Subtract();
                    add_eight.add_sub(context, view, eightnums_ed.getText().toString(), eightnums_ed);
                    break;
                case R.id.subtracteight_but:
                    Add_Subtract subtract_eight = new Add_Subtract();
                    subtract_eight.add_sub(context, view, eightnums_ed.getText().toString(), eightnums_ed);
                    break;
                case R.id.add_but:
                    Add_Subtract add = new Add_Subtract();
                    add.add_sub(context, view, nums_ed.getText().toString(), nums_ed);
                    break;
                case R.id.subtract_but:
                    Add_Subtract subtract = new Add_Subtract();
                    subtract.add_sub(context, view, nums_ed.getText().toString(), nums_ed);
                    break;
            }
        }
    }

    /**
     * 数量输入监听器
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
            // Runs after every edit in any of the eight watched fields. Empty text resets num to
            // 0. Text parsing to a non-negative number is stored in num, and a negative number
            // only shows a toast and leaves num unchanged.
            String numString = editable.toString();
            if (numString != null && !numString.equals("")) {
                int selectNum = Integer.parseInt(numString);
                // For example, "-2" shows the toast, while "0" passes and sets num to 0.
                if (selectNum < 0) {
                    Toast.makeText(Add_TravelWith_Information_Acvitity.this, "请输入一个大于0的数字",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Moves the cursor to the end of all nine fields, not just the one edited.
                    // This keeps the caret after the last digit when a stepper rewrites a field's
                    // text.
                    nums_ed.setSelection(nums_ed.getText().toString().length());
                    twonums_ed.setSelection(twonums_ed.getText().toString().length());
                    threenums_ed.setSelection(threenums_ed.getText().toString().length());
                    fournums_ed.setSelection(fournums_ed.getText().toString().length());
                    fivenums_ed.setSelection(fivenums_ed.getText().toString().length());
                    sixnums_ed.setSelection(sixnums_ed.getText().toString().length());
                    sevennums_ed.setSelection(sevennums_ed.getText().toString().length());
                    eightnums_ed.setSelection(eightnums_ed.getText().toString().length());
                    ninenums_ed.setSelection(ninenums_ed.getText().toString().length());
                    // Stored only after the cursors have been moved, so num holds the accepted
                    // value from this edit.
                    num = selectNum;
                }
            } else {
                // Clearing a field counts as zero. For example, deleting "5" from twonums_ed sets
                // num to 0.
                num = 0;
            }
        }
    }

}
