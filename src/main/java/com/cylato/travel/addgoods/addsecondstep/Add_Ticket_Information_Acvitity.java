/*
 * Collects the basic details of a ticket-type goods listing on one form and hands them to the next
 * step of the add-goods flow. Tapping a field opens a picker activity with its own request code,
 * and onActivityResult writes the returned text back into that field. The goods image comes from
 * the camera or the gallery, and its file path is kept in imgSrcTT. A counter pairs two buttons
 * with a numeric box through the shared num field. The next-step button checks five required
 * values, then starts Add_Goods_Three_Activity with the form values as extras, and a "data" result
 * of "0" or "1" under code 999 travels back so a finished flow also closes this step.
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
import com.cylato.travel.addgoods.additionalservices.Service_Address_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_MySelfAddress_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_Pay_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_Type_Activity;
import com.cylato.travel.addgoods.addthirdstep.Add_Goods_Three_Activity;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.tools.MiPictureHelper;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加商品-门票-填写基本信息
 */

public class Add_Ticket_Information_Acvitity extends Activity implements View.OnClickListener {
    private ImageView left_img;
    private TextView title;
    private TextView goods_type_tv;
    /*商品图片*/
    private LinearLayout head_img_ll;
    private ImageView title_img;
    /*商品标题*/
    private TextView the_title_ed;
    /*服务亮点*/
    private TextView bright_spot_ed;
    /*所属地区*/
    private TextView address_tv;
    /*服务语言*/
    private TextView language_tv;
    /*提前预约*/
    private Button subtract_but;
    private EditText nums_ed;
    private Button add_but;
    /*票券类型*/
    private TextView type_tv;
    /*缴费方式*/
    private TextView pay_tv;
    /*详细地址*/
    private TextView deta_address_tv;
    /*自取地点*/
    private TextView invite_address_tv;
    private Button next_step;
    /*用以计算商品加减*/
    int num = 0;
    /**
     * Request codes for the picker activities. Each value differs from the others and from the
     * photo codes 0 and 1 and the next-step code 999, because onActivityResult tells the results
     * apart only by this code.
     */
    private static final int RESULT_ONE = 11;   //标题
    private static final int RESULT_TWO = 22;   //服务亮点
    private static final int RESULT_THREE = 0x14d;  //地区
    private static final int RESULT_FOUR = 4;   //语言
    private static final int RESULT_FIVE = 5;   //类型
    private static final int RESULT_SIX = 6;    //支付
    private static final int RESULT_SEVEN = 7;  //详细地址
    private static final int RESULT_EIGHT = 8;  //自取地址
    /**
     * Path of the chosen goods image, set by both the camera and the gallery branches. The empty
     * string means no image yet and blocks the next step.
     */
    private String imgSrcTT = "";
    // 请求码
    private static final int PHOTO_REQUEST_CAREMA = 0;
    /**
     * Request code for the gallery pick. The camera uses 0, and both share the switch in
     * onActivityResult with the field pickers.
     */
    private static final int PHOTO_REQUEST_GALLERY = 1;
    private static final int PHOTO_REQUEST_CUT = 2;

    private String date;

    private JSONArray ticketArray; //建立商品回显暂时存储列表
    private JSONObject tivketObject; //建立暂时需要存储的对象
    /**
     * Name of the camera output file, built from the current time in milliseconds so each capture
     * gets a new name; for example, a clock value of 12345 gives 12345.jpg.
     */
    private String fileName = "";
    /**
     * Camera output file, used only on SDK versions above 23, where the photo is read back from
     * this path.
     */
    private File imgSrcUrl = null;
    /**
     * Uri handed to the camera as its output target. On SDK 23 and below, the photo is read back
     * from its path.
     */
    private Uri imageUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_ticket_information_acvitity);
        initView();
        // The camera can run while this activity is destroyed and recreated, so the capture target
        // is restored here before onActivityResult reads it.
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
        // Each target is saved only when set. onCreate treats a missing key as null.
        if (imgSrcUrl != null) {
            outState.putString("imgSrcUrl", imgSrcUrl.getAbsolutePath());
        }
        if (imageUri != null) {
            outState.putParcelable("imageUri", imageUri);
        }
    }

    /**控件初始化*/
    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("填写基本信息");
        goods_type_tv = (TextView) findViewById(R.id.goods_type_tv);
        goods_type_tv.setText("票券");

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

        // The layout shows "+" on subtract_but and "-" on add_but, so each is tagged as it shows.
        subtract_but = (Button) findViewById(R.id.subtract_but);
        subtract_but.setTag("+");
        // Both buttons share OnButtonClickListener, which tells them apart only by the tag set
        // here: tag "+" increments num and tag "-" decrements it.
        subtract_but.setOnClickListener(new OnButtonClickListener());
        nums_ed = (EditText) findViewById(R.id.nums_ed);
        // Restricts input to the number keyboard, the form that afterTextChanged parses with
        // Integer.parseInt.
        nums_ed.setInputType(InputType.TYPE_CLASS_NUMBER);
        nums_ed.setText(String.valueOf(num));
        // Registered after the initial setText, so the starting 0 does not go through the watcher.
        // Later edits and every button update do, which keeps num equal to the box.
        nums_ed.addTextChangedListener(new OnTextChangeListener());
        add_but = (Button) findViewById(R.id.add_but);
        add_but.setTag("-");
        add_but.setOnClickListener(new OnButtonClickListener());

        type_tv = (TextView) findViewById(R.id.type_tv);
        type_tv.setOnClickListener(this);
        pay_tv = (TextView) findViewById(R.id.pay_tv);
        pay_tv.setOnClickListener(this);
        deta_address_tv = (TextView) findViewById(R.id.deta_address_tv);
        deta_address_tv.setOnClickListener(this);
        invite_address_tv = (TextView) findViewById(R.id.invite_address_tv);
        invite_address_tv.setOnClickListener(this);

        next_step = (Button) findViewById(R.id.next_step);
        next_step.setOnClickListener(this);

        ticketArray = new JSONArray();
        tivketObject = new JSONObject();
    }

    /**返回的事件*/
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatches on the request code alone. Only the camera case checks resultCode, and only
        // the gallery case checks data for null.
        switch (requestCode) {

            case PHOTO_REQUEST_CAREMA:
                if (resultCode != RESULT_OK) {
                    break;
                }
                Bitmap bitmap = null;
                // inSampleSize 2 decodes the photo at half width and half height, so a 4000x3000
                // image becomes a 2000x1500 bitmap with a quarter of the memory.
                BitmapFactory.Options optionsone = new BitmapFactory.Options();
                optionsone.inSampleSize = 2;
                // Matches the branch chosen in showPicturePicker: above SDK 23 the photo was
                // written through FileProvider to imgSrcUrl, otherwise to the file Uri in
                // imageUri, so the path is read from whichever was set.
                if (SysUtils.getPhoneSDKVersion() > 23) {
                    bitmap = BitmapFactory.decodeFile(imgSrcUrl.getAbsolutePath(), optionsone);
                    imgSrcTT = imgSrcUrl.getAbsolutePath();
                } else {
                    bitmap = BitmapFactory.decodeFile(imageUri.getPath(), optionsone);
                    imgSrcTT = imageUri.getPath();
                }
                // The path is stored even when decoding returns null; only the preview is skipped.
                if (bitmap != null) {
                    title_img.setImageBitmap(bitmap);
                }
                break;
            // The region chosen in City_Choose_Activity comes back under the key city.
            case RESULT_THREE:
                address_tv.setText(data.getExtras().getString("city").toString());
                break;
            //选取图片
            case PHOTO_REQUEST_GALLERY:
                // MiPictureHelper turns the gallery Uri into a file path. An empty result leaves
                // the earlier image and path in place.
                if (data != null) {
                    getContentResolver();
                    // 照片的原始资源地址
                    Uri originalUri = data.getData();
                    /**直接获取*/
                    String share_path = MiPictureHelper.getPath(this, originalUri);
                    if (!share_path.equals("")) {
                        imgSrcTT = share_path;
                        //压缩图片
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Same half-size sampling as the camera branch, so the preview stays small
                        // while imgSrcTT still points at the full-size file.
                        options.inSampleSize = 2;
                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgSrcTT, options);
                        //显示压缩后的图片
                        title_img.setImageBitmap(smallBitmap);
                    }
                }
                break;
            //返回的标题
            case RESULT_ONE:
                // Each picker returns its text under its own key (title, bright, type, pay,
                // language, address and myself_address), and that value replaces the field text.
                the_title_ed.setText(data.getExtras().getString("title").toString());
                break;
            //返回的服务亮点
            case RESULT_TWO:
                bright_spot_ed.setText(data.getExtras().getString("bright").toString());
                break;
            //选取类型
            case RESULT_FIVE:
                type_tv.setText(data.getExtras().getString("type").toString());
                break;
            //支付方式
            case RESULT_SIX:
                pay_tv.setText(data.getExtras().getString("pay").toString());
                break;
            //服务语言
            case RESULT_FOUR:
                language_tv.setText(data.getExtras().getString("language").toString());
                break;
            //详细地址
            case RESULT_SEVEN:
                deta_address_tv.setText(data.getExtras().getString("address").toString());
                break;
            //自取地址
            case RESULT_EIGHT:
                invite_address_tv.setText(data.getExtras().getString("myself_address").toString());
                break;

            //下一步页面返回
            case 999:
                // A "0" from the next step keeps this form open for more edits, matching the "0"
                // this activity itself returns on back. Any other value is passed up to this
                // step's caller as "1", and this step closes.
                if (!data.getStringExtra("data").toString().equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("data", "1");
                    setResult(999, intent);
                    finish();
                }

                break;
        }
    }

    //重写onKeyDown，点击返回按钮时带结果退出本Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is turned into the same 999 result with "0" that the left arrow sends, so the
        // caller can tell a back-out from a completed flow.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("data", "0");
            setResult(999, intent);
            finish();
        }
        // Returns false for every key, so the key is reported as unhandled even after finish has
        // been called.
        return false;
    }

    /**来源选择*/
    public void showPicturePicker(Context context, final boolean isCrop) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        // Item index 0 is the camera and index 1 is the gallery, matching the cases below.
        builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // 相机拍摄
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        fileName = System.currentTimeMillis() + ".jpg";
                        // Above SDK 23 a file Uri cannot be handed to another app. So the target
                        // is wrapped by the FileProvider with the authority
                        // com.cylato.travel.FileProvider, and the intent carries a read grant for
                        // it.
                        if (SysUtils.getPhoneSDKVersion() > 23) {
                            imgSrcUrl = new File(Environment.getExternalStorageDirectory() + "/travel/" + fileName);
                            // mkdirs creates the whole path, including a directory named after the
                            // file. delete then removes that last empty directory, leaving only
                            // the travel folder for the camera to write into.
                            imgSrcUrl.mkdirs();
                            imgSrcUrl.delete();
                            imageUri = FileProvider.getUriForFile(Add_Ticket_Information_Acvitity.this, "com.cylato.travel.FileProvider", imgSrcUrl);
                            //授予读取该Uri的权限
                            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        } else {
                            // On SDK 23 and below, the file sits directly in the external storage
                            // root, not in the travel folder.
                            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        }
                        // The result arrives in onActivityResult under PHOTO_REQUEST_CAREMA, and
                        // the photo is read from imgSrcUrl or imageUri.
                        startActivityForResult(openCameraIntent, PHOTO_REQUEST_CAREMA);
                        break;
                    case 1:
                        // The gallery returns the picked image as a content Uri in the result
                        // data.
                        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
                        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(openAlbumIntent, PHOTO_REQUEST_GALLERY);
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**各个点击事件的处理*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left arrow leaves with "0", the same result as the back key.
            case R.id.left_img:
                Intent intent0 = new Intent();
                intent0.putExtra("data", "0");
                setResult(999, intent0);
                finish();
                break;
            case R.id.next_step:
                // Checks run in order and stop at the first empty value, so only one toast shows.
                // Ticket type, payment, both addresses and the counter are not required and may be
                // passed empty.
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
                    Intent intent8 = new Intent(this, Add_Goods_Three_Activity.class);

                    // The type extra is fixed to ticket. tqyy carries the counter box text as
                    // typed rather than num, so it can be an empty string.
                    intent8.putExtra("type","ticket");
                    intent8.putExtra("type_goods",goods_type_tv.getText().toString());   //商品类型
                    intent8.putExtra("titlepic",imgSrcTT);   //商品图片
                    intent8.putExtra("title",the_title_ed.getText().toString());   //商品标题
                    intent8.putExtra("fwld",bright_spot_ed.getText().toString());   //服务亮点
                    intent8.putExtra("szdq",address_tv.getText().toString());   //所在地区
                    intent8.putExtra("fwyy",language_tv.getText().toString());   //服务语言
                    intent8.putExtra("tqyy",nums_ed.getText().toString());   //提前预约
                    intent8.putExtra("leixing",type_tv.getText().toString());   //票券类型
                    intent8.putExtra("jiaofufangshi",pay_tv.getText().toString());   //缴费方式
                    intent8.putExtra("ziqudidian",invite_address_tv.getText().toString());   //自取地点
                    intent8.putExtra("xiangxidizhi",deta_address_tv.getText().toString());   //详细地址


                    // Code 999 brings the next step's answer back to the 999 branch in
                    // onActivityResult.
                    startActivityForResult(intent8, 999);
                }
                break;
            // Each remaining field opens its picker with the request code whose branch in
            // onActivityResult fills that field.
            case R.id.deta_address_tv:
                /**详细地址*/
                Intent intent6 = new Intent(this, Service_Address_Activity.class);
                startActivityForResult(intent6, RESULT_SEVEN);
                break;
            case R.id.pay_tv:
                /**缴费方式*/
                Intent intent5 = new Intent(this, Service_Pay_Activity.class);
                startActivityForResult(intent5, RESULT_SIX);
                break;
            case R.id.head_img_ll:
                /**商品图片*/
                showPicturePicker(this, false);
                break;
            case R.id.the_title_ed:
                /**服务标题*/
                Intent intent = new Intent(this, Fill_Title_Activity.class);
                startActivityForResult(intent, RESULT_ONE);
                break;
            case R.id.bright_spot_ed:
                /**服务亮点*/
                Intent intent1 = new Intent(this, Bright_Spot_Activity.class);
                startActivityForResult(intent1, RESULT_TWO);
                break;
            case R.id.address_tv:
                /**地区选择*/
                Intent intent2 = new Intent(this, City_Choose_Activity.class);
                startActivityForResult(intent2, RESULT_THREE);
                break;
            case R.id.type_tv:
                /**服务类型*/
                Intent intent4 = new Intent(this, Service_Type_Activity.class);
                startActivityForResult(intent4, RESULT_FIVE);
                break;
            case R.id.invite_address_tv:
                /**自取地址*/
                Intent intent7 = new Intent(this, Service_MySelfAddress_Activity.class);
                startActivityForResult(intent7, RESULT_EIGHT);
                break;
            case R.id.language_tv:
                /**服务语言*/
                Intent intent3 = new Intent(this, Service_Language_Activity.class);
                startActivityForResult(intent3, RESULT_FOUR);
                break;
        }
    }

    /**数量的增加和减少*/
    class OnButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String numString = nums_ed.getText().toString();
            // An empty box resets the count to 0 instead of stepping, so a cleared box needs one
            // press before either button changes the count.
            if (numString == null || numString.equals("")) {
                num = 0;
                nums_ed.setText("0");
            } else if (v.getTag().equals("-")) {
                num--;
                // Stepping below 0 is undone: from 0, num goes to -1 and is restored to 0, and a
                // toast asks for a number above 0 while the box stays untouched.
                if (num < 0) {
                    num++;
                    Toast.makeText(Add_Ticket_Information_Acvitity.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                } else {
                    nums_ed.setText(String.valueOf(num));
                }
            } else if (v.getTag().equals("+")) {

                num++;
                // Reached only through int overflow: at Integer.MAX_VALUE the increment wraps to
                // Integer.MIN_VALUE, which is negative, so it is undone the same way.
                if (num < 0) {
                    num--;
                    Toast.makeText(Add_Ticket_Information_Acvitity.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                } else {
                    nums_ed.setText(String.valueOf(num));
                }
            }
        }

    }

    /**
     * Keeps num equal to the number typed in the box; only afterTextChanged does any work.
     */
    private class OnTextChangeListener implements TextWatcher {

        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            /**获取所有的数,自己解析*/
            String numString = s.toString();
            // A cleared box sets num to 0 without rewriting the text, so the box stays empty.
            if (numString == null || numString.equals("")) {
                num = 0;
            } else {
                int numInt = Integer.parseInt(numString);
                // A negative value shows a toast and leaves num at its previous value.
                if (numInt < 0) {
                    Toast.makeText(Add_Ticket_Information_Acvitity.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                } else {
                    // Moves the cursor to the end, so after a button rewrites the text the caret
                    // sits after the last digit.
                    nums_ed.setSelection(nums_ed.getText().toString().length());
                    num = numInt;
                }
            }
        }
    }
}
