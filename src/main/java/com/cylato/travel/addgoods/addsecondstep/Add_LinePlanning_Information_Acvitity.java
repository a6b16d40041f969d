/*
 * Collects the basic details of a route-planning product and passes them to the next step of the
 * add-goods flow. Tapping a field opens a selection screen under its own request code, and
 * onActivityResult writes the returned string back into that field. The header image comes from
 * the camera or the gallery through a dialog, and its file path is kept in imgSrcTT. The camera
 * target lives in imgSrcUrl and imageUri between launching the camera and getting its result, so
 * both are saved across recreation. The next-step button checks the required fields, sends
 * everything as extras and waits on request code 999, whose reply decides whether this screen
 * closes too.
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
import com.cylato.travel.addgoods.addfifthstep.Bright_Spot_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_Theme_Activity;
import com.cylato.travel.addgoods.addthirdstep.Add_Goods_Three_Activity;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.tools.MiPictureHelper;
import com.cylato.travel.view.Add_Subtract;

import java.io.File;

/**
 * 商品管理  添加商品 第二步  线路规划
 */
public class Add_LinePlanning_Information_Acvitity extends Activity implements View.OnClickListener{

    private Context context;
    private Button add_but;
    private Button subtract_but;
    private EditText nums_ed;
    /**
     * Counter value that initView writes into nums_ed at start (0). OnTextChangeListener updates
     * it when the text parses to a non-negative number.
     */
    int num = 0;
    private ImageView left_img;
    private TextView title;
    private TextView goods_type_tv;          //商品类型
    private LinearLayout head_img_ll;        //头图
    private TextView the_title_ed;          // 标题
    private TextView bright_spot_ed;         //服务亮点
    private TextView address_tv;             //所在地区
    private TextView language_tv;            //服务语言
    private Button draft_add_but;
    private EditText first_draft_ed;
    private Button draft_sub_but;
    private Button more_add_but;
    private EditText more_ed;
    private Button more_sub_but;
    private Button modify_add_but;
    private EditText modify_ed;
    private Button modify_sub_but;
    private TextView the_theme_tv;           //主题
    private Button next_step;

    private ImageView title_img;
    /**
     * Path of the chosen header image. It stays empty until a camera or gallery result yields a
     * readable file, and next_step will not continue while it is empty.
     */
    private String imgSrcTT = "";
    /**
     * Name for the next camera photo, built from the current time in milliseconds plus ".jpg". For
     * example, a clock reading of 123456 gives 123456.jpg, so each capture gets its own file.
     */
    private String fileName = "";
    /**
     * Output target handed to the camera. On the older path its getPath() is also where the photo
     * is read back.
     */
    private Uri imageUri = null;
    /**
     * File the camera writes to on the newer path. It is only set when the SDK version is above
     * 23.
     */
    private File imgSrcUrl = null;

    /**
     * Request codes for the selection screens. They share one switch in onActivityResult with the
     * photo codes 0 and 1 and the next-step code 999, so each must stay distinct from those.
     */
    private static final int RESULT_ONE   = 11;      //  商品名称
    private static final int RESULT_TWO   = 22;      //   服务亮点
    private static final int RESULT_THREE = 333;     //  所在地区
    private static final int RESULT_FOUR  = 4;       //   服务语言
    private static final int RESULT_FIVE  = 5;
    private static final int RESULT_SIX   = 6;
    private static final int RESULT_SEVEN = 7;
    private static final int RESULT_EIGHT = 8;       //   选择主题


    private String date;


    //照相机  相册   裁剪
    private final static int PHOTO_REQUEST_CAREMA = 0;
    private final static int PHOTO_REQUEST_GALLERY = 1;
    private final static int PHOTO_REQUEST_CUT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_lineplanning_information_acvitity);
        // Kept for the Add_Subtract calls in onClick.
        context = this;

        initView();
        // Restores the camera target after initView. If the activity is recreated while the camera
        // is open, these fields would otherwise be null when the PHOTO_REQUEST_CAREMA result
        // arrives and is decoded from them.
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
        // imgSrcUrl exists only on the newer camera path, so it is saved only when set. imageUri
        // may still be null before any photo and is stored as it is.
        if (imgSrcUrl != null) {
            outState.putString("imgSrcUrl", imgSrcUrl.getAbsolutePath());
        }
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Looks up every view, sets the fixed title and product-type text, and registers this activity
     * as the click listener for each tappable view. The counter buttons also get a "+" or "-" tag.
     */
    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("填写基本信息");

        goods_type_tv = (TextView) findViewById(R.id.goods_type_tv);
        goods_type_tv.setText("线路规划");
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
        subtract_but.setTag("-");
        subtract_but.setOnClickListener(this);
        nums_ed = (EditText) findViewById(R.id.nums_ed);
        nums_ed.setInputType(InputType.TYPE_CLASS_NUMBER);      //只可以输入数字
        nums_ed.setText(String.valueOf(num)); //显示初始化数字
        add_but = (Button) findViewById(R.id.add_but);
        add_but.setTag("+");
        add_but.setOnClickListener(this);

        // draft_add_but carries the "-" tag and draft_sub_but the "+" tag, and the more and modify
        // pairs follow the same pattern. The tag, not the id, travels with the view passed to
        // Add_Subtract in onClick.
        draft_add_but = (Button) findViewById(R.id.draft_add_but);
        draft_add_but.setTag("-");
        draft_add_but.setOnClickListener(this);

        first_draft_ed = (EditText) findViewById(R.id.first_draft_ed);

        draft_sub_but = (Button) findViewById(R.id.draft_sub_but);
        draft_sub_but.setTag("+");
        draft_sub_but.setOnClickListener(this);
        more_add_but = (Button) findViewById(R.id.more_add_but);
        more_add_but.setTag("-");
        more_add_but.setOnClickListener(this);

        more_ed = (EditText) findViewById(R.id.more_ed);

        more_sub_but = (Button) findViewById(R.id.more_sub_but);
        more_sub_but.setTag("+");
        more_sub_but.setOnClickListener(this);

        modify_add_but = (Button) findViewById(R.id.modify_add_but);
        modify_add_but.setTag("-");
        modify_add_but.setOnClickListener(this);

        modify_ed = (EditText) findViewById(R.id.modify_ed);

        modify_sub_but = (Button) findViewById(R.id.modify_sub_but);
        modify_sub_but.setTag("+");
        modify_sub_but.setOnClickListener(this);
        the_theme_tv = (TextView) findViewById(R.id.the_theme_tv);
        the_theme_tv.setOnClickListener(this);

        next_step = (Button) findViewById(R.id.next_step);
        next_step.setOnClickListener(this);
    }


    /**
     * 处理拍照、相册及各选择页面的返回结果
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the request code alone; resultCode is not consulted, so each branch
        // decides from the data it finds.
        switch (requestCode) {
            case PHOTO_REQUEST_CAREMA:
                BitmapFactory.Options optionsone = new BitmapFactory.Options();
                // A sample size of 2 decodes at half width and half height. A 4000x3000 photo
                // becomes a 2000x1500 bitmap, about a quarter of the memory.
                optionsone.inSampleSize = 2;
                Bitmap bitmap = null;
                String photoPath;
                // Reads the photo from where the camera was told to write it. On the newer path
                // that is the File, since imageUri there is a content URI whose getPath() is not a
                // file path; on the older path it is the file URI's own path.
                if (SysUtils.getPhoneSDKVersion() > 23) {
                    bitmap = BitmapFactory.decodeFile(imgSrcUrl.getAbsolutePath(), optionsone);
                    photoPath = imgSrcUrl.getAbsolutePath();
                } else {
                    bitmap = BitmapFactory.decodeFile(imageUri.getPath(), optionsone);
                    photoPath = imageUri.getPath();
                }

                // 仅在照片确实生成时记录路径（取消拍照时不覆盖）
                if (bitmap != null) {
                    // decodeFile returns null for a missing or undecodable file, which is how a
                    // cancelled capture is told apart; the earlier image and path then stay in
                    // place.
                    imgSrcTT = photoPath;
                    title_img.setImageBitmap(bitmap);// 在view中显示该图片
                }
                break;

            case PHOTO_REQUEST_GALLERY:
                //相册
                if (data != null) {
                    ContentResolver resolver = getContentResolver();
                    // MiPictureHelper turns the picked content URI into a file path. An empty
                    // result leaves the previous image and path untouched.
                    Uri originalUri = data.getData();
                    String pickPath = MiPictureHelper.getPath(this, originalUri);
                    if (!pickPath.equals("")) {
                        imgSrcTT = pickPath;  //读取原始图片
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;   // 宽度缩小两倍
                        // Uses the same half-size decode as the camera branch, while imgSrcTT
                        // keeps the full-size file path for the next step.
                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgSrcTT, options);
                        title_img.setImageBitmap(smallBitmap);// 在view中显示该图片
                    }
                }
                break;

            case RESULT_ONE:
                // Each selection screen returns its value under its own extra key ("title",
                // "bright", "city", "language" or "theme"). The string is copied as is into the
                // tapped field, which next_step later checks and forwards. These branches expect
                // the returned Intent to carry extras.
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

            case RESULT_EIGHT:
                the_theme_tv.setText(data.getExtras().getString("theme").toString());
                break;

            case 999:
                // This is the reply from Add_Goods_Three_Activity, started from next_step with
                // this same code. This screen itself sends "0" when left through back or the
                // arrow, so "0" is the backing-out reply and this screen stays open for edits. Any
                // other value, for example "1", makes this screen report "1" upward under result
                // code 999 and finish, closing the steps in turn.
                String temp = data.getStringExtra("data").toString();
                if (!temp.equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("data", "1");
                    setResult(999, intent);
                    finish();
                }
                break;
        }

    }


    /** 显示选择对话框 */
    public void showPicturePicker(Context context, boolean isCrop) {
        // Builds a two-item dialog whose chosen item launches the camera or the gallery for a
        // result. That result then comes back through onActivityResult.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {

            int REQUEST_CODE;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the item index: 0 for "拍照" and 1 for "相册". These equal
                // PHOTO_REQUEST_CAREMA and PHOTO_REQUEST_GALLERY, so the same constants serve as
                // both the case labels and the request codes.
                switch (which) {
                    case PHOTO_REQUEST_CAREMA:
                        //系统常量， 启动相机的关键
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        fileName = System.currentTimeMillis() + ".jpg";
                        if (SysUtils.getPhoneSDKVersion() > 23) {
                            imgSrcUrl = new File(Environment.getExternalStorageDirectory() + "/travel/" + fileName);
                            // mkdirs on the full path creates travel/ and also a directory named
                            // like the photo. The delete removes only that last directory, so
                            // .../travel/123456.jpg is gone while .../travel remains for the
                            // camera to write into.
                            imgSrcUrl.mkdirs();
                            imgSrcUrl.delete();
                            imageUri = FileProvider.getUriForFile(Add_LinePlanning_Information_Acvitity.this, "com.cylato.travel.FileProvider", imgSrcUrl);//通过FileProvider创建一个content类型的Uri
                            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        } else {
                            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        }
                        startActivityForResult(openCameraIntent, PHOTO_REQUEST_CAREMA);
                        break;
                    case PHOTO_REQUEST_GALLERY:
                        // ACTION_PICK on the external images collection lets the user choose any
                        // image; its content URI arrives in data.getData().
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
        // Fields open their selection screen with the matching request code, counter buttons work
        // on their paired EditText, and the arrow and next-step button end or continue the flow.
        switch (v.getId()) {
            case R.id.head_img_ll:            //头图
                showPicturePicker(this, false);
                break;

            case R.id.the_title_ed:           //标题

                Intent intent = new Intent(this, Fill_Title_Activity.class);
                startActivityForResult(intent, RESULT_ONE);

                break;

            case R.id.bright_spot_ed:       //服务亮点

                Intent intent1 = new Intent(this, Bright_Spot_Activity.class);
                startActivityForResult(intent1, RESULT_TWO);

                break;

            case R.id.address_tv:          //所在地区

                Intent intent2 = new Intent(this, City_Choose_Activity.class);
                startActivityForResult(intent2, RESULT_THREE);

                break;

            case R.id.language_tv:          //服务语言

                Intent intent3 = new Intent(this, Service_Language_Activity.class);
                startActivityForResult(intent3, RESULT_FOUR);

                break;

            case R.id.add_but:

                // Each counter click creates a fresh Add_Subtract and passes it the clicked button
                // (which carries its tag from initView), the field's current text and the field
                // itself.
                Add_Subtract addSubtract = new Add_Subtract();
                addSubtract.add_sub(context, v, nums_ed.getText().toString(), nums_ed);

                break;

            case R.id.subtract_but:

                Add_Subtract Subtract = new Add_Subtract();
                Subtract.add_sub(context, v, nums_ed.getText().toString(), nums_ed);

                break;

            case R.id.draft_add_but:
                Add_Subtract araftSubtract = new Add_Subtract();
                araftSubtract.add_sub(context, v, first_draft_ed.getText().toString(), first_draft_ed);
                break;

            case R.id.draft_sub_but:
                Add_Subtract araftsubSubtract = new Add_Subtract();
                araftsubSubtract.add_sub(context, v, first_draft_ed.getText().toString(), first_draft_ed);
                break;

            case R.id.more_add_but:
                Add_Subtract moretaddSubtract = new Add_Subtract();
                moretaddSubtract.add_sub(context, v, more_ed.getText().toString(), more_ed);
                break;

            case R.id.more_sub_but:
                Add_Subtract moresubSubtract = new Add_Subtract();
                moresubSubtract.add_sub(context, v, more_ed.getText().toString(), more_ed);
                break;

            case R.id.modify_add_but:
                Add_Subtract modifyaddSubtract = new Add_Subtract();
                modifyaddSubtract.add_sub(context, v, modify_ed.getText().toString(), modify_ed);
                break;

            case R.id.modify_sub_but:
                Add_Subtract modifysubSubtract = new Add_Subtract();
                modifysubSubtract.add_sub(context, v, modify_ed.getText().toString(), modify_ed);
                break;


            case R.id.the_theme_tv:            //主题
                Intent intent4 = new Intent(this, Service_Theme_Activity.class);
                startActivityForResult(intent4, RESULT_EIGHT);
                break;

            case R.id.left_img:
                // Same "0" reply under code 999 as the back key in onKeyDown.
                Intent intent0 = new Intent();
                intent0.putExtra("data", "0");
                setResult(999, intent0);
                finish();
                break;

            case R.id.next_step:
                // Checks run in a fixed order: image, title, highlight, region, language. Only the
                // first empty one is reported; with an image but no title, the user sees just the
                // name message. The counters and theme are not checked and go forward as entered,
                // even when empty.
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
                    // "type" marks the route-planning variant, and the four counter fields are
                    // sent as raw text. The code 999 routes the next step's reply into the
                    // matching branch of onActivityResult.
                    Intent intentstep = new Intent(this, Add_Goods_Three_Activity.class);
                    intentstep.putExtra("type", "LinePlanning");
                    intentstep.putExtra("type_goods", goods_type_tv.getText().toString());
                    intentstep.putExtra("titlepic", imgSrcTT);
                    intentstep.putExtra("title", the_title_ed.getText().toString());
                    intentstep.putExtra("fwld", bright_spot_ed.getText().toString());
                    intentstep.putExtra("szdq", address_tv.getText().toString());
                    intentstep.putExtra("fwyy", language_tv.getText().toString());
                    intentstep.putExtra("tqyy", nums_ed.getText().toString());
                    intentstep.putExtra("chugaotianshu", first_draft_ed.getText().toString());
                    intentstep.putExtra("zuiduodingzhitianshu", more_ed.getText().toString());
                    intentstep.putExtra("mianfeixiugaicishu", modify_ed.getText().toString());
                    intentstep.putExtra("zhuti", the_theme_tv.getText().toString());
                    startActivityForResult(intentstep, 999);
                }

                break;

        }
    }

    /**
     * Mirrors the typed number into num. An empty text resets num to 0, a negative number shows a
     * toast and leaves num unchanged, and any other value moves the cursor to the end of nums_ed
     * and is stored.
     */
    private class OnTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String numString = editable.toString();
            if (numString != null && !numString.equals("")) {
                // The text is known to be non-empty here, so "12" parses to 12 and is stored in
                // num.
                int numInt = Integer.parseInt(numString);
                if (numInt < 0) {
                    Toast.makeText(Add_LinePlanning_Information_Acvitity.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                } else {
                    // Puts the cursor after the last digit so further typing appends.
                    nums_ed.setSelection(nums_ed.getText().toString().length());
                    num = numInt;
                }
            } else {
                num = 0;
            }
        }
    }


}
