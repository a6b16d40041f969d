/*
 * Collects the basic details of a goods listing whose goods-type label is fixed in code, then
 * hands them to the next form screen. Each tappable field opens its own picker screen with
 * startActivityForResult under its own request code, and onActivityResult copies the returned
 * string extra back into the matching view. The title picture comes from a dialog offering camera
 * or gallery, and its file path is kept in imgSrcTT. The next-step button checks five required
 * values, sends every field as extras to Add_Goods_Three_Activity under request 999, and closes
 * this screen when that one returns anything but "0".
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
import com.cylato.travel.addgoods.additionalservices.Service_Additional_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_Airport_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_Card_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_Driver_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_People_Activity;
import com.cylato.travel.addgoods.addthirdstep.Add_Goods_Three_Activity;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.tools.MiPictureHelper;
import com.cylato.travel.view.Add_Subtract;

import java.io.File;

/**
 * Every clickable view registered in initView uses this activity as its listener, so all taps go
 * through the single onClick switch on the view id.
 */
public class Add_Pointpoint_Information_Acvitity extends Activity implements View.OnClickListener{
    private ImageView left_img;
    private TextView title;
    private Context context;

    private Button add_but;
    private EditText nums_ed;
    private Button subtract_but;
    /**
     * Seeds the initial text of nums_ed; the next step reads the field's text, not this value.
     */
    int num=0;

    private TextView card_tv;
    private TextView driver_tv;
    private TextView additional_tv;
    private TextView people_tv;
    private Button next_step;
    private TextView airport_tv;

    private TextView the_title_ed;
    private TextView bright_spot_ed;
    private String date;
    private TextView address_tv;
    private ImageView title_img;
    private TextView language_tv;
    private TextView service_time_tv;
    private TextView goods_type_tv;
    private LinearLayout head_img_ll;

    /**
     * File path of the chosen title picture; it is set by the camera and gallery results, and
     * while it stays empty the next step is refused.
     */
    private String imgSrcTT="";

    // 照相
    private static final int PHOTO_REQUEST_CAREMA = 0;
    // 从相册中选择
    private static final int PHOTO_REQUEST_GALLERY = 1;
    // 裁剪
    private static final int PHOTO_REQUEST_CUT = 2;
    /**
     * Request codes for the picker screens; onActivityResult switches on them together with 0, 1,
     * the literals 66, 777 and 999, so every code started from this screen must differ from all
     * the others.
     */
    private static final int RESULT_ONE= 11;
    private static final int RESULT_TWO = 22;
    private static final int RESULT_THREE = 333;
    private static final int RESULT_FOUR = 4;
    private static final int RESULT_FIVE = 5;
    private static final int RESULT_SIX = 6;
    private static final int RESULT_SEVEN = 7;
    private static final int RESULT_EIGHT = 8;
    /**
     * Name of the file the camera writes; a new name is made for each capture.
     */
    private String fileName = "";

    /**
     * The camera target is kept both as a File and as a Uri; which one is read back depends on the
     * same SDK check used when the capture was started.
     */
    private File imgSrcUrl=null;
    private Uri imageUri=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_pointpoint_information_acvitity);
        context = this;
        initView();
        // The camera may return to a freshly recreated activity, so the target file and uri saved
        // before leaving are restored here for the PHOTO_REQUEST_CAREMA case to decode.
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
        // imageUri is written even when null; Bundle.putParcelable accepts null, and getParcelable
        // then returns null on restore.
        outState.putParcelable("imageUri", imageUri);
    }
    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) this.findViewById(R.id.title);
		title.setText("填写基本信息");
        goods_type_tv = (TextView) findViewById(R.id.goods_type_tv);
        goods_type_tv.setText("点对点接送");

        title_img = (ImageView) findViewById(R.id.title_img);
        head_img_ll = (LinearLayout)findViewById(R.id.head_img_ll);
        head_img_ll.setOnClickListener(this);
        the_title_ed = (TextView)findViewById(R.id.the_title_ed);
        the_title_ed.setOnClickListener(this);
        bright_spot_ed = (TextView)findViewById(R.id.bright_spot_ed);
        bright_spot_ed.setOnClickListener(this);

        address_tv = (TextView) findViewById(R.id.address_tv);
        address_tv.setOnClickListener(this);
        language_tv = (TextView) findViewById(R.id.language_tv);
        language_tv.setOnClickListener(this);

        subtract_but = (Button) findViewById(R.id.subtract_but);
        // The tags tell the two buttons apart; both clicks pass the clicked view to the same
        // add_sub call.
        subtract_but.setTag("-");
        subtract_but.setOnClickListener(this);
        nums_ed = (EditText) findViewById(R.id.nums_ed);
        // Limits the keyboard and input to digits.
        nums_ed.setInputType(InputType.TYPE_CLASS_NUMBER);
        nums_ed.setText(String.valueOf(num));

        add_but = (Button) findViewById(R.id.add_but);
        add_but.setTag("+");
        add_but.setOnClickListener(this);

        card_tv = (TextView) findViewById(R.id.card_tv);
        card_tv.setOnClickListener(this);
        driver_tv = (TextView) findViewById(R.id.driver_tv);
        driver_tv.setOnClickListener(this);
        additional_tv = (TextView) findViewById(R.id.additional_tv);
        additional_tv.setOnClickListener(this);
        people_tv = (TextView) findViewById(R.id.people_tv);
        people_tv.setOnClickListener(this);

        service_time_tv = (TextView) findViewById(R.id.service_time_tv);
        service_time_tv.setOnClickListener(this);

        airport_tv = (TextView)findViewById(R.id.airport_tv);
        airport_tv.setOnClickListener(this);
        next_step = (Button) findViewById(R.id.next_step);
        next_step.setOnClickListener(this);
    }

    /**
     * Apart from the camera case, resultCode is not consulted, so a return with any result code
     * still enters the case matching its request code.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_CAREMA:
                // Only the camera case checks the result; a cancelled capture leaves the previous
                // picture and path unchanged.
                if (resultCode != RESULT_OK) {
                    break;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 decodes at half width and half height, for example a
                // 4000x3000 photo becomes a 2000x1500 bitmap using a quarter of the memory.
                options.inSampleSize = 2;

                Bitmap bitmap = null;
                // This test must match the one in showPicturePicker; above 23 imageUri is a
                // FileProvider content uri whose getPath is not a file path, so the file is read
                // through imgSrcUrl, while below it the file uri's path is the real file path.
                if(SysUtils.getPhoneSDKVersion()>23){
                    bitmap = BitmapFactory.decodeFile(imgSrcUrl.getAbsolutePath(), options);
                    // The path is recorded whether or not decoding produced a bitmap, so after any
                    // OK capture the picture check in next_step passes.
                    imgSrcTT = imgSrcUrl.getAbsolutePath();
                }else{
                    bitmap = BitmapFactory.decodeFile(imageUri.getPath(), options);
                    imgSrcTT = imageUri.getPath();
                }
                if(bitmap != null){
                    title_img.setImageBitmap(bitmap);
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                ContentResolver resolver = getContentResolver();
                if (data != null) {
                    Uri originalUri = data.getData();        //获得图片的uri

                    // The picked uri is turned into a file path; an empty result means no usable
                    // path, and then neither the path nor the preview changes.
                    String path = MiPictureHelper.getPath(this, originalUri);
                    if (!(path.equals(""))) {
                        imgSrcTT = path;

                        BitmapFactory.Options optionsone = new BitmapFactory.Options();
                        optionsone.inSampleSize = 2;
                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgSrcTT, optionsone);
                        title_img.setImageBitmap(smallBitmap);
                    }
                }
                break;
            // Each of these cases copies one string extra, under the key its picker screen uses,
            // into the view that started that picker.
            case RESULT_TWO:
                bright_spot_ed.setText(data.getExtras().getString("bright").toString());
                break;
            case RESULT_ONE:
                the_title_ed.setText(data.getExtras().getString("title").toString());
                break;
            case RESULT_THREE:
                address_tv.setText(data.getExtras().getString("city").toString());
                break;
            case RESULT_FOUR:
                language_tv.setText(data.getExtras().getString("language").toString());
                break;
            case RESULT_FIVE:
                card_tv.setText(data.getExtras().getString("Service_Card").toString());
                break;
            case RESULT_SIX:
                driver_tv.setText(data.getExtras().getString("Service_Driver").toString());
                break;
            case RESULT_SEVEN:
                people_tv.setText(data.getExtras().getString("service_people").toString());
                break;
            case RESULT_EIGHT:
                additional_tv.setText(data.getExtras().getString("Service_Additional").toString());
                break;
            case 66:
                service_time_tv.setText(data.getExtras().getString("service_time").toString());
                break;
            case 777:
                airport_tv.setText(data.getExtras().getString("Service_Airport").toString());
                break;
            case 999:
                // Result of the next form screen; "0" means the user backed out, so this screen
                // stays open, while any other value closes it too and passes "1" with result 999
                // to whatever started it.
                String ss = data.getStringExtra("data").toString();
                if(!ss.equals("0")){
                    Intent intent = new Intent();
                    intent.putExtra("data", "1");
                    setResult(999, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a two-item dialog in which index 0 starts the camera and index 1 the gallery; the
     * negative button only dismisses it.
     */
    public void showPicturePicker(Context context, final boolean isCrop) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        builder.setItems(new String[]{"拍照", "相册"},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        int REQUEST_CODE;
                        switch (which) {
                            // 相机拍摄
                            case 0:
                                Intent openCameraIntent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // A millisecond timestamp makes a new file name for each capture,
                                // so an earlier picture is not overwritten.
                                fileName = (System.currentTimeMillis())+".jpg";
                                // 7.0 及以上需通过 FileProvider 提供文件 uri
                                if(SysUtils.getPhoneSDKVersion()>23) {
                                    // The file sits in a travel folder under external storage and
                                    // is what onActivityResult decodes on this branch.
                                    imgSrcUrl = new File(Environment.getExternalStorageDirectory()+"/travel/", fileName);
                                    // mkdirs also creates a directory at the file's own path, and
                                    // the delete that follows removes only that last directory,
                                    // leaving the travel folder in place and the file path free
                                    // for the camera to write.
                                    imgSrcUrl.mkdirs();
                                    imgSrcUrl.delete();
                                    // The authority string must match a FileProvider declared with
                                    // that authority, otherwise getUriForFile throws.
                                    imageUri = FileProvider.getUriForFile(Add_Pointpoint_Information_Acvitity.this, "com.cylato.travel.FileProvider", imgSrcUrl);

                                    // The camera app receives the content uri as EXTRA_OUTPUT
                                    // together with a read grant on it.
                                    openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                }else{
                                    // On older versions a plain file uri at the storage root is
                                    // handed to the camera, and its getPath is later used as the
                                    // file path.
                                    imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                }
                                startActivityForResult(openCameraIntent,PHOTO_REQUEST_CAREMA);
                                break;
                            case 1:
                                // 从图片获取
                                Intent openAlbumIntent = new Intent(
                                        Intent.ACTION_PICK);
                                // Picks from the external image store limited to image types; the
                                // chosen uri comes back in data.getData().
                                openAlbumIntent.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");
                                startActivityForResult(openAlbumIntent,PHOTO_REQUEST_GALLERY);
                                break;
                        }
                    }
                });
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sends "0" under result 999 so the starting screen knows the user left
        // without finishing; false is returned for every key, including back after finish.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("data","0");
            setResult(999, intent);
            finish();
        }
        return false;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The top-left image behaves like the back key and sends "0".
            case R.id.left_img:
                Intent intent0 = new Intent();
                intent0.putExtra("data","0");
                setResult(999, intent0);
                finish();
                break;
            case R.id.head_img_ll:
                showPicturePicker(this, false);
                break;
            case R.id.the_title_ed:
                Intent intent = new Intent(this, Fill_Title_Activity.class);
                startActivityForResult(intent,RESULT_ONE);
                break;
            case R.id.bright_spot_ed:
                Intent intent1 = new Intent(this, Bright_Spot_Activity.class);
                startActivityForResult(intent1,RESULT_TWO);
                break;
            case R.id.address_tv:
                Intent intent2 = new Intent(this, City_Choose_Activity.class);
                startActivityForResult(intent2,RESULT_THREE);
                break;
            case R.id.language_tv:
                Intent intent3 = new Intent(this, Service_Language_Activity.class);
                startActivityForResult(intent3,RESULT_FOUR);
                break;
            case R.id.card_tv:
                Intent intent4 = new Intent(this, Service_Card_Activity.class);
                startActivityForResult(intent4,RESULT_FIVE);
                break;
            case R.id.driver_tv:
                Intent intent5 = new Intent(this, Service_Driver_Activity.class);
                startActivityForResult(intent5,RESULT_SIX);
                break;
            case R.id.additional_tv:
                Intent intent7 = new Intent(this, Service_Additional_Activity.class);
                startActivityForResult(intent7,RESULT_EIGHT);
                break;
            case R.id.people_tv:
                Intent intent6 = new Intent(this, Service_People_Activity.class);
                startActivityForResult(intent6,RESULT_SEVEN);
                break;
            case R.id.next_step:
                // Checks run in this order and only the first failure is shown; for example, with
                // a picture and title but no highlight text, the highlight message appears and
                // nothing else is checked.
                if(imgSrcTT.equals("")){
                    Toast.makeText(this,"商品图片不能为空...",Toast.LENGTH_SHORT).show();
                }else if(the_title_ed.getText().toString().equals("")){
                    Toast.makeText(this,"商品名称不能为空...",Toast.LENGTH_SHORT).show();
                }else if(bright_spot_ed.getText().toString().equals("")){
                    Toast.makeText(this,"服务亮点不能为空...",Toast.LENGTH_SHORT).show();
                }else if(address_tv.getText().toString().equals("")){
                    Toast.makeText(this,"所在地区不能为空...",Toast.LENGTH_SHORT).show();
                }else if(language_tv.getText().toString().equals("")){
                    Toast.makeText(this,"服务语言不能为空...",Toast.LENGTH_SHORT).show();
                }else{
                    // Only the picture, title, highlight, area and language are required; the
                    // count and the optional service fields are sent as their current text, which
                    // may be empty.
                    Intent intentstep = new Intent(this, Add_Goods_Three_Activity.class);
                    // The fixed type value names this listing kind for the next screen.
                    intentstep.putExtra("type","Pointpoint");
                    intentstep.putExtra("type_goods",goods_type_tv.getText().toString());
                    intentstep.putExtra("titlepic", imgSrcTT);
                    intentstep.putExtra("title", the_title_ed.getText().toString());
                    intentstep.putExtra("fwld", bright_spot_ed.getText().toString());
                    intentstep.putExtra("szdq", address_tv.getText().toString());
                    intentstep.putExtra("fwyy", language_tv.getText().toString());
                    // The count goes as raw field text, not as the num field.
                    intentstep.putExtra("tqyy", nums_ed.getText().toString());
                    intentstep.putExtra("facilities", card_tv.getText().toString());
                    intentstep.putExtra("jiesongjichang", airport_tv.getText().toString());
                    intentstep.putExtra("Driving", driver_tv.getText().toString());
                    intentstep.putExtra("service", additional_tv.getText().toString());
                    intentstep.putExtra("kefuwushijianduan", service_time_tv.getText().toString());
                    intentstep.putExtra("kejiedairenqun", people_tv.getText().toString());
                    // Started under 999 so its return reaches the case 999 branch above.
                    startActivityForResult(intentstep, 999);
                }
                break;
            case R.id.service_time_tv:
                Intent intent8 = new Intent(this, Service_TimeTwo_Activity.class);
                // The literals 66 and 777 here must match the cases of the same value in
                // onActivityResult.
                startActivityForResult(intent8,66);
                break;
            case R.id.airport_tv:
                Intent intent9 = new Intent(this, Service_Airport_Activity.class);
                startActivityForResult(intent9,777);
                break;
            case R.id.add_but:
                // A new helper is made on each tap and given the context, the clicked view with
                // its tag, the current text and the count field itself.
                Add_Subtract addSubtract = new Add_Subtract();
                addSubtract.add_sub(context,v,nums_ed.getText().toString(),nums_ed);
                break;
            case R.id.subtract_but:
                Add_Subtract Subtract = new Add_Subtract();
                Subtract.add_sub(context,v,nums_ed.getText().toString(),nums_ed);
                break;
        }
    }

    private class OnTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text sets num to 0; other text is parsed as an integer, and a negative value
            // only shows a message without changing num.
            String numString = editable.toString();
            if (numString != null && !numString.equals("")) {
                int numInt = Integer.parseInt(numString);
                if (numInt < 0) {
                    Toast.makeText(Add_Pointpoint_Information_Acvitity.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                } else {
                    // Moves the cursor to the end of the text before storing the parsed value in
                    // num.
                    nums_ed.setSelection(nums_ed.getText().toString().length());//将光标移至文字末尾
                    num = numInt;

                }
            } else {
                num = 0;
            }
        }
    }

}
