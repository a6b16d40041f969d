/*
 * Collects the basic information for a team-customization goods item: a cover picture from the
 * camera or gallery, a name, a service highlight and a region. Taps open a picker dialog or child
 * screens, and onActivityResult writes what they return into the views and into imgSrcTT. The next
 * button checks that all four are filled and passes them as extras to the third step. Request and
 * result code 999 carries a "0" or "1" flag back to the caller, so finishing the later steps also
 * closes this screen, while back or the left icon reports "0".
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.activity.City_Choose_Activity;
import com.cylato.travel.addgoods.Fill_Title_Activity;
import com.cylato.travel.addgoods.addfifthstep.Bright_Spot_Activity;
import com.cylato.travel.addgoods.addthirdstep.Add_Goods_Three_Activity;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.tools.MiPictureHelper;

import java.io.File;

/**
 * 创建商品第二步的填写基本信息页面 ，针对团队定制
 */
public class Add_TeamCustomize_Information_Acvitity extends Activity implements View.OnClickListener {
    private LinearLayout  head_img_ll;
    private TextView  address_tv;

    private ImageView  title_img;

    /**
     * These are plain TextViews that are not typed into; each is filled from a child screen's
     * result and read back when next_step is pressed.
     */
    private TextView  the_title_ed,bright_spot_ed,title,goods_type_tv;

    private ImageView left_img;

    private Button next_step;
    //设置图片的参数
    private String imgSrcTT="";
    /**
     * Request codes 0 and 1 tell camera and gallery results apart in onActivityResult.
     */
    private static final int PHOTO_REQUEST_CAREMA = 0;
    private static final int PHOTO_REQUEST_GALLERY = 1;
    private static final int PHOTO_REQUEST_CUT = 2;
    /**
     * Set to the capture time in milliseconds plus ".jpg" before each camera launch, so each photo
     * gets a new file.
     */
    private String fileName="";
    /**
     * imgSrcUrl is only set on SDK above 23; on older systems the capture path lives in imageUri
     * alone, so the camera branch of onActivityResult must read the matching field.
     */
    private File imgSrcUrl =null;
    private Uri imageUri = null;
    //服务亮点 ---- 底部弹窗的返回
    private static final int RESULT_TWO = 22;
    /**
     * Despite their names these are request codes for the child screens; 11, 22 and 333 must stay
     * distinct from 0, 1 and 999 or results would land in the wrong case.
     */
    private static final int RESULT_ONE = 11;
    private static final int RESULT_THREE = 333;
    private  String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_teamcustomize_information_acvitity);
        initView();
        // The activity can be recreated while the camera app is in front; restoring both fields
        // here lets the camera result still find the file it should decode.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
            String savedPath = savedInstanceState.getString("imgSrcUrl");
            if (savedPath != null) {
                imgSrcUrl = new File(savedPath);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
        // File is not Parcelable, so only its absolute path is saved, and onCreate rebuilds the
        // File from it.
        if (imgSrcUrl != null) {
            outState.putString("imgSrcUrl", imgSrcUrl.getAbsolutePath());
        }
    }

    /**
     * Binds the views, sets the header texts and registers this activity as the click listener for
     * the six tappable views.
     */
    private void initView() {
        left_img = findViewById(R.id.left_img);
        left_img.setOnClickListener(this);

        title = findViewById(R.id.title);
        title.setText("填写基本信息");
        goods_type_tv = findViewById(R.id.goods_type_tv);
        // This label text is later forwarded to the third step as the type_goods extra.
        goods_type_tv.setText("团队定制");

        title_img = findViewById(R.id.title_img);

        head_img_ll = findViewById(R.id.head_img_ll);
        head_img_ll.setOnClickListener(this);

        the_title_ed = findViewById(R.id.the_title_ed);
        the_title_ed.setOnClickListener(this);//----商品名输入

        bright_spot_ed = findViewById(R.id.bright_spot_ed);
        bright_spot_ed.setOnClickListener(this);//----服务亮点

        address_tv = findViewById(R.id.address_tv);
        address_tv.setOnClickListener(this);//----所在地区

        next_step = findViewById(R.id.next_step);
        next_step.setOnClickListener(this);
    }
    @RequiresApi(api = 19)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_CAREMA://相机
                // Camera result: the photo was written to the file chosen before launch, so the
                // path is read back from that field rather than from data, which camera apps may
                // leave null. A cancelled capture writes no file, so it leaves imgSrcTT as it was.
                if (resultCode != RESULT_OK) {
                    break;
                }
                BitmapFactory.Options optionsone = new BitmapFactory.Options();
                // A sample size of 2 decodes at half width and height, so a 4000x3000 photo
                // becomes a 2000x1500 bitmap with a quarter of the memory.
                optionsone.inSampleSize = 2;
                Bitmap bitmap = null;
                // Must use the same SDK test as showPicturePicker: above 23 the photo was written
                // through a FileProvider Uri for imgSrcUrl, otherwise imageUri is a file Uri whose
                // getPath is the file's path.
                if (SysUtils.getPhoneSDKVersion() > 23) {
                    bitmap = BitmapFactory.decodeFile(imgSrcUrl.getAbsolutePath(), optionsone);
                    imgSrcTT=imgSrcUrl.getAbsolutePath();
                } else {
                    bitmap = BitmapFactory.decodeFile(imageUri.getPath(), optionsone);
                    imgSrcTT=imageUri.getPath();
                }
                // decodeFile returns null when the file cannot be decoded; the preview then keeps
                // its previous image.
                if (bitmap != null) {
                    title_img.setImageBitmap(bitmap);
                }
                break;
            case PHOTO_REQUEST_GALLERY://相册选的
                // 获取选中图片在手机内存卡上的路径
                if (data != null) {
                    getContentResolver();
                    // 照片的原始资源地址
                    Uri originalUri = data.getData();
                    // The gallery hands back a content Uri; MiPictureHelper turns it into a file
                    // path, and an empty string is treated as no usable path, leaving the current
                    // picture unchanged.
                    String pickPath= MiPictureHelper.getPath(this, originalUri);
                    if(!pickPath.equals("")){
                        imgSrcTT=pickPath;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        Bitmap smallBitmap= BitmapFactory.decodeFile(imgSrcTT,options);
                        title_img.setImageBitmap(smallBitmap);
                    }
                }
                break;
            case RESULT_ONE:
                // The name screen returns its text under the extra key "title".
                String shouji = data.getExtras().getString("title").toString();
                the_title_ed.setText(shouji);
                break;
            case RESULT_TWO:
                String tuichu = data.getExtras().getString("bright").toString();
                bright_spot_ed.setText(tuichu);
                break;
            case RESULT_THREE:
                // The city picker returns the chosen region under the extra key "city".
                String city1 = data.getExtras().getString("city").toString();
                address_tv.setText(city1);
                break;
            // Answer from the third step: "0" means the user backed out, so this screen stays open
            // for editing; any other value means the flow is done, so "1" is passed to this
            // screen's caller and it closes as well.
            case 999:
                String type999 = data.getStringExtra("data").toString();
                if (!type999.equals("0")) {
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
        // The back key reports "0" under result 999, the same as the left icon, so the caller
        // knows the user left without finishing.
        int keyCodenew = event.getKeyCode();
        if (KeyEvent.KEYCODE_BACK == keyCodenew) {
            Intent intent = new Intent();
            intent.putExtra("data", "0");
            setResult(999, intent);
            finish();
        }
        return false;

    }
    /**
     * Shows a two-item dialog; item 0 starts the camera with an output target, item 1 opens the
     * gallery picker, and their results arrive in onActivityResult under codes 0 and 1.
     */
    public void showPicturePicker(Context context, boolean isCrop){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消",null);
        builder.setItems(new String[]{"拍照","相册"}, new DialogInterface.OnClickListener() {
            int REQUEST_CODE;
            @Override

            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        fileName = System.currentTimeMillis()+".jpg";
                        // From API 24 a file Uri handed to another app throws
                        // FileUriExposedException, so a FileProvider content Uri with a read grant
                        // is passed instead; the authority must match a provider declared for the
                        // app.
                        if (SysUtils.getPhoneSDKVersion() > 23) {
                            imgSrcUrl =new File(Environment.getExternalStorageDirectory()+"/travel/", fileName);
                            // mkdirs on the file's own path creates the travel folder and also a
                            // folder named like the file; delete then removes only that last
                            // folder, leaving the parent for the camera to write into.
                            imgSrcUrl.mkdirs();
                            imgSrcUrl.delete();
                            imageUri = FileProvider.getUriForFile(Add_TeamCustomize_Information_Acvitity.this,
                                    "com.cylato.travel.FileProvider",imgSrcUrl);
                            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        } else {
                            // Older systems accept a plain file Uri in the storage root, and
                            // onActivityResult reads the path back from it.
                            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        }

                        startActivityForResult(openCameraIntent, PHOTO_REQUEST_CAREMA);
                        break;
                    case 1:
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
        switch (v.getId()){
            case R.id.left_img:
                Intent intent0 = new Intent();
                intent0.putExtra("data", "0");
                setResult(999, intent0);
                finish();
                break;
            case R.id.next_step:
                // Checks run in a fixed order and only the first empty field gets a toast, so with
                // a picture set but no name only the name message appears.
                if (imgSrcTT.equals("")){
                    Toast.makeText(this, "商品图片不能为空...", Toast.LENGTH_SHORT).show();
                }else if (the_title_ed.getText().toString().equals("")){
                    Toast.makeText(this, "商品名称不能为空...", Toast.LENGTH_SHORT).show();
                }else if (bright_spot_ed.getText().toString().equals("")){
                    Toast.makeText(this, "服务亮点不能为空...", Toast.LENGTH_SHORT).show();
                }else if (address_tv.getText().toString().equals("")){
                    Toast.makeText(this, "所在地区不能为空...", Toast.LENGTH_SHORT).show();
                }else {
                    //所有必填完毕进入下一步
                    Intent intentstep = new Intent(Add_TeamCustomize_Information_Acvitity.this, Add_Goods_Three_Activity.class);
                    // The values go to the third step under these keys, and request code 999
                    // routes its answer to the 999 case of onActivityResult.
                    intentstep.putExtra("type", "TeamCustomize");
                    intentstep.putExtra("type_goods", goods_type_tv.getText().toString());
                    intentstep.putExtra("titlepic", imgSrcTT);
                    intentstep.putExtra("title", the_title_ed.getText().toString());
                    intentstep.putExtra("fwld", bright_spot_ed.getText().toString());
                    intentstep.putExtra("szdq", address_tv.getText().toString());
                    startActivityForResult(intentstep, 999);
                }
                break;
            case R.id.head_img_ll:
                //---商品图片
                showPicturePicker(this, false);
                break;
            case R.id.the_title_ed://---商品名称输入
                Intent intent = new Intent(Add_TeamCustomize_Information_Acvitity.this, Fill_Title_Activity.class);
                // The name, bright spot and region are not typed here; each opens its own screen
                // and comes back under request codes RESULT_ONE, RESULT_TWO and RESULT_THREE.
                startActivityForResult(intent, RESULT_ONE);
                break;
            case R.id.bright_spot_ed://服务亮点
                Intent intent1 = new Intent(Add_TeamCustomize_Information_Acvitity.this, Bright_Spot_Activity.class);
                startActivityForResult(intent1, RESULT_TWO);
                break;
            case R.id.address_tv://---所在位置
                Intent intent2 = new Intent(Add_TeamCustomize_Information_Acvitity.this, City_Choose_Activity.class);
                startActivityForResult(intent2, RESULT_THREE);
                break;

        }

    }
}
