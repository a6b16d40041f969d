/*
 * Lets the user fill in the basic details of a charter pick-up and drop-off listing: a thumbnail
 * from the camera or gallery, title, highlights, region, service language, days of advance
 * booking, car facilities, driver, target guests and extra services. Each text row opens a picker
 * activity with its own request code, and onActivityResult copies the returned extra into the
 * matching view. The camera target file and Uri are kept in fields and carried through
 * onSaveInstanceState so the photo can be found after the camera returns. The next-step button
 * checks five required entries, then forwards every value to Add_Goods_Three_Activity with request
 * code 999. A "data" value other than "0" coming back from that step makes this page finish with
 * "1"; backing out finishes with "0".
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
import com.cylato.travel.addgoods.additionalservices.Service_Additional_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_Card_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_Driver_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_People_Activity;
import com.cylato.travel.addgoods.addthirdstep.Add_Goods_Three_Activity;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.tools.MiPictureHelper;
import com.cylato.travel.view.Add_Subtract;

import java.io.File;

public class Add_CharterTransportation_Information_Acvitity extends Activity implements View.OnClickListener {
    private ImageView left_img;
    private TextView title;
    private TextView goods_type_tv;
    private LinearLayout head_img_ll;
    private ImageView title_img;//商品缩略图
    private TextView the_title_ed;//商品标题
    private TextView bright_spot_ed;//服务亮点
    private TextView address_tv;//所在地区
    private TextView language_tv;//服务语言
    private Button add_but,subtract_but;
    private EditText nums_ed;//提前天数
    private TextView card_tv;//车的设施
    private TextView people_tv;//科节待人群
    private TextView driver_tv;//司机
    private TextView additional_tv;//其它额外服务
    private Button next_step;
    /**
     * Starting value shown in nums_ed by initView, so the advance-days box opens as "0".
     */
    int num = 0;
    private Context context;
    private String date;
    /**
     * Request codes for the picker pages; onActivityResult switches on these, so each must differ
     * from the others, from the photo codes 0 to 2, and from 999.
     */
    private static final int RESULT_ONE = 11;//商品标题
    private static final int RESULT_TWO = 22;//服务亮点
    private static final int RESULT_THREE = 333;//返回的城市
    private static final int RESULT_FOUR = 4;//服务语言
    private static final int RESULT_FIVE = 5;//车的设施
    private static final int RESULT_SIX = 6;//司机
    private static final int RESULT_SEVEN = 7;//科节待人群
    private static final int RESULT_EIGHT = 8;//其它额外服务
    /**上传图片**/
    private static final int PHOTO_REQUEST_CAREMA = 0;//拍照
    /**
     * Request code for the gallery pick; the camera uses 0 and the crop result code is 2.
     */
    private static final int PHOTO_REQUEST_GALLERY = 1;//从相册中选择
    private static final int PHOTO_REQUEST_CUT = 2;//结果
    //预先声明照片URl
    private String imgSrcTT = "";
    /**
     * Camera file name, built from the current time in milliseconds, for example "1234567.jpg", so
     * each shot gets a fresh file.
     */
    private String fileName = "";
    // 照片所保存的目录地址
    private File imgSrcUrl = null;
    // 拍照保存的绝对路径
    private Uri imageUri = null;
    /**
     * Restores the camera file and Uri saved in onSaveInstanceState, because the activity can be
     * recreated while the camera app is in front and onActivityResult needs them to locate the
     * photo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_chartertransportation_information_acvitity);
        context = this;
        initView();
        if (savedInstanceState != null) {
            String savedPath = savedInstanceState.getString("imgSrcUrl");
            if (savedPath != null) {
                imgSrcUrl = new File(savedPath);
            }
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
    }

    /**
     * Saves the camera target so a recreated instance can still decode the photo; imgSrcUrl is
     * stored as a path string and imageUri directly as a Parcelable, which may be null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imgSrcUrl != null) {
            outState.putString("imgSrcUrl", imgSrcUrl.getAbsolutePath());
        }
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Binds every view and registers this activity as the click listener, so all taps are
     * dispatched through the single onClick switch below.
     */
    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("填写基本信息");
        goods_type_tv = (TextView) findViewById(R.id.goods_type_tv);
        goods_type_tv.setText("包车接送");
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
        // Both buttons carry a sign tag and call the same add_sub method with the clicked view, so
        // the tag travels with the view into that call.
        subtract_but.setTag("-");
        subtract_but.setOnClickListener(this);
        nums_ed = (EditText) findViewById(R.id.nums_ed);
        // A plain number input type has no sign flag, so the keyboard offers digits only.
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
        next_step = (Button) findViewById(R.id.next_step);
        next_step.setOnClickListener(this);
    }
    private class OnTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            String numString = editable.toString();
            if(numString!=null && !numString.equals("")){//有数字
                int numInt = Integer.parseInt(numString);
                if(numInt<0){//输入的值出现负数,不予处理
                    Toast.makeText(Add_CharterTransportation_Information_Acvitity.this,"请输入一个大于0的数字",Toast.LENGTH_SHORT).show();
                }else {
                    nums_ed.setSelection(nums_ed.getText().toString().length());
                    num = numInt;
                }
            }else{
                num = 0;
            }
        }
    }
    /**
     * Dispatches on requestCode alone; only the camera branch also checks resultCode. Each picker
     * branch reads one named string extra and writes it into its row, and the next-step validation
     * later reads those rows.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result from the next step: "0" means the user backed out, so this page stays open
            // for edits; any other value means the flow went on, so this page passes "1" upward
            // and closes, unwinding the chain.
            case 999://下一步页面返回，不为0时结束本页面并返回标识1
                String header_name = data.getStringExtra("data").toString();
                if(!header_name.equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("data", "1");
                    setResult(999, intent);
                    finish();
                }
                break;
            case RESULT_ONE://商品标题
                the_title_ed.setText(data.getExtras().getString("title").toString());
                break;
            case RESULT_TWO://服务亮点
                bright_spot_ed.setText(data.getExtras().getString("bright").toString());
                break;
            case RESULT_THREE://所在地区
                address_tv.setText(data.getExtras().getString("city").toString());
                break;
            case RESULT_FOUR://服务语言
                language_tv.setText(data.getExtras().getString("language").toString());
                break;
            case RESULT_FIVE://车的设施
                card_tv.setText(data.getExtras().getString("Service_Card").toString());
                break;
            case RESULT_SIX://司机
                driver_tv.setText(data.getExtras().getString("Service_Driver").toString());
                break;
            case RESULT_SEVEN://科节待人群
                people_tv.setText(data.getExtras().getString("service_people").toString());
                break;
            case RESULT_EIGHT://其它额外服务
                additional_tv.setText(data.getExtras().getString("Service_Additional").toString());
                break;
            // Camera result; the photo was written to the Uri passed as EXTRA_OUTPUT, so it is
            // decoded from disk rather than from the intent.
            case PHOTO_REQUEST_CAREMA://打开照相成功
                if (resultCode != RESULT_OK) {
                    break;
                }
                BitmapFactory.Options optionsone = new BitmapFactory.Options();// 获取这个图片的宽和高
                // A sample size of 2 halves width and height, so a 4000x3000 photo is decoded as
                // 2000x1500, a quarter of the pixels, which keeps the thumbnail's memory use down.
                optionsone.inSampleSize = 2;// 设置为2会将图片的长宽设置为原来的1/2
                Bitmap bitmap;
                // Must use the same SDK test as the camera launch: above 23 the Uri is a
                // FileProvider content Uri whose getPath is not a file path, so the File is used;
                // otherwise the file Uri's path is the real file.
                if (SysUtils.getPhoneSDKVersion() > 23) {
                    bitmap = BitmapFactory.decodeFile(imgSrcUrl.getAbsolutePath(), optionsone);
                    imgSrcTT = imgSrcUrl.getAbsolutePath();
                } else {
                    bitmap = BitmapFactory.decodeFile(imageUri.getPath(), optionsone);
                    imgSrcTT = imageUri.getPath();
                }
                if (bitmap != null) {
                    title_img.setImageBitmap(bitmap);
                }
                break;
            case PHOTO_REQUEST_GALLERY://从相册中选择
                // The stored path, not the bitmap, is what the next step uploads as "titlepic"; an
                // empty path from the helper leaves the previous image and path unchanged.
                if (data != null) {
                    getContentResolver();
                    //照片的原始资源地址
                    Uri originalUri = data.getData();
                    String pickPath = MiPictureHelper.getPath(this, originalUri);
                    if (!pickPath.equals("")) {
                        imgSrcTT = pickPath;
                        BitmapFactory.Options options = new BitmapFactory.Options();//获取这个图片的宽和高
                        options.inSampleSize = 2;// 设置为2会将图片的长宽设置为原来的1/2
                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgSrcTT, options);
                        title_img.setImageBitmap(smallBitmap);
                    }
                }
                break;
        }
    }
    //拦截返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key reports "0" under result code 999, the same as the top-left back
        // image, so the caller handles both exits alike.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("data", "0");
            setResult(999, intent);
            finish();
        }
        return false;
    }
    /**
     * 弹出图片选择方式（填写表单）
     */
    public void showPicturePicker(Context context, boolean isCrop) {
        // Offers two items whose positions 0 and 1 select camera or gallery; cancelling does
        // nothing and leaves any earlier image in place.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            int REQUEST_CODE;
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0://拍照
                        // Android 7.0文件权限问题
                        //激活相机
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Above SDK 23 the photo goes into a "travel" folder on external storage
                        // and is shared through a FileProvider content Uri with read permission
                        // granted; at 23 and below a plain file Uri in the storage root is passed.
                        fileName = System.currentTimeMillis() + ".jpg";
                        if (SysUtils.getPhoneSDKVersion() > 23) {
                            imgSrcUrl = new File(Environment.getExternalStorageDirectory() + "/travel/" + fileName);
                            // mkdirs creates the whole path, including a directory named after the
                            // file; deleting it right away leaves only the parent "travel" folder,
                            // so the camera can create the file there.
                            imgSrcUrl.mkdirs();
                            imgSrcUrl.delete(); // 如果存在则删除
                            // The authority string has to match a FileProvider declared for the
                            // app, or getUriForFile throws.
                            imageUri = FileProvider.getUriForFile(Add_CharterTransportation_Information_Acvitity.this, "com.cylato.travel.FileProvider", imgSrcUrl);
                            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        } else {
                            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        }
                        startActivityForResult(openCameraIntent, PHOTO_REQUEST_CAREMA);
                        break;
                    case 1://相册
                        // ACTION_PICK on the external images collection opens the gallery; the
                        // chosen item returns as a content Uri in data.getData().
                        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
                        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(openAlbumIntent, PHOTO_REQUEST_GALLERY);
                        break;
                }
            }
        });
        builder.create().show();
    }
    /**
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            // Leaves with "0" so the caller treats it as a cancel, like the back key.
            case R.id.left_img://返回
                Intent intent0 = new Intent();
                intent0.putExtra("data","0");
                setResult(999,intent0);
                finish();
                break;
            case R.id.head_img_ll://商品缩略图
                showPicturePicker(this,false);
                break;
            case R.id.the_title_ed://商品标题
                Intent intent = new Intent(this, Fill_Title_Activity.class);
                startActivityForResult(intent,RESULT_ONE);
                break;
            case R.id.bright_spot_ed://服务亮点
                Intent intent1 = new Intent(this, Bright_Spot_Activity.class);
                startActivityForResult(intent1,RESULT_TWO);
                break;
            case R.id.address_tv://所在地区
                Intent intent2 = new Intent(this, City_Choose_Activity.class);
                startActivityForResult(intent2,RESULT_THREE);
                break;
            case R.id.language_tv://服务语言
                Intent intent3 = new Intent(this, Service_Language_Activity.class);
                startActivityForResult(intent3,RESULT_FOUR);
                break;
            case R.id.card_tv://车的设施
                Intent intent4 = new Intent(this, Service_Card_Activity.class);
                startActivityForResult(intent4,RESULT_FIVE);
                break;
            case R.id.driver_tv://司机
                Intent intent5 = new Intent(this, Service_Driver_Activity.class);
                startActivityForResult(intent5,RESULT_SIX);
                break;
            case R.id.additional_tv://其它额外服务
                Intent intent7 = new Intent(this, Service_Additional_Activity.class);
                startActivityForResult(intent7,RESULT_EIGHT);
                break;
            case R.id.people_tv://科节待人群
                Intent intent6 = new Intent(this, Service_People_Activity.class);
                startActivityForResult(intent6,RESULT_SEVEN);
                break;
            // Both plus and minus go through add_sub with the current text and the EditText, so
            // nums_ed is changed there.
            case R.id.add_but://加号
                Add_Subtract addSubtract = new Add_Subtract();
                addSubtract.add_sub(context,view,nums_ed.getText().toString(),nums_ed);
                break;
            case R.id.subtract_but://减号
                Add_Subtract Subtract = new Add_Subtract();
                Subtract.add_sub(context,view,nums_ed.getText().toString(),nums_ed);
                break;
            case R.id.next_step://下一步
                // Checks run in a fixed order (image, title, highlights, region, language) and
                // stop at the first empty one with a toast. Advance days, facilities, driver,
                // guests and extra services are not required and are sent even when empty.
                if (imgSrcTT.equals("")){
                    Toast.makeText(this,"商品图片不能为空...",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (the_title_ed.getText().toString().equals("")){
                    Toast.makeText(this,"商品名称不能为空...",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (bright_spot_ed.getText().toString().equals("")){
                    Toast.makeText(this,"服务亮点不能为空...",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (address_tv.getText().toString().equals("")){
                    Toast.makeText(this,"所在地区不能为空...",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (language_tv.getText().toString().equals("")){
                    Toast.makeText(this,"服务语言不能为空...",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The "type" extra identifies this listing kind to the third step, and the other
                // keys are the names that step reads, so renaming any of them breaks the handoff.
                Intent intentstep = new Intent(this,Add_Goods_Three_Activity.class);
                intentstep.putExtra("type","CharterTransportation");
                intentstep.putExtra("type_goods",goods_type_tv.getText().toString());//type_goods
                intentstep.putExtra("titlepic", imgSrcTT);//标题图片
                intentstep.putExtra("title", the_title_ed.getText().toString());//商品标题
                intentstep.putExtra("fwld", bright_spot_ed.getText().toString());//服务亮点
                intentstep.putExtra("szdq", address_tv.getText().toString());//所在地区
                intentstep.putExtra("fwyy", language_tv.getText().toString());//服务语言
                intentstep.putExtra("tqyy", nums_ed.getText().toString());//提前天数
                intentstep.putExtra("facilities", card_tv.getText().toString());//车的设施
                intentstep.putExtra("Driving", driver_tv.getText().toString());//司机
                intentstep.putExtra("service", additional_tv.getText().toString());//其它额外服务
                intentstep.putExtra("kejiedairenqun", people_tv.getText().toString());//科节待人群
                // Request code 999 routes the third step's result to the first case of
                // onActivityResult, which decides whether this page closes.
                startActivityForResult(intentstep,999);
                break;
        }
    }
}
