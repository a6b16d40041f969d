/*
 * Collects the basic details for a travel-around goods listing: a main picture, a name, service
 * highlights and a city. The picture comes from the camera or the gallery, and each text value
 * comes back from its own child screen through startActivityForResult. The results are gathered in
 * onActivityResult. When every value is filled, the next step is opened with request code 999.
 * Result code 999 with a "data" extra of "0" or "1" tells the caller whether the user backed out
 * or finished the later steps.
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
import com.cylato.travel.addgoods.addfifthstep.Bright_Spot_Activity;
import com.cylato.travel.addgoods.addthirdstep.Add_Goods_Three_Activity;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.tools.MiPictureHelper;

import java.io.File;

/*
* 添加旅游周边（宝贝周边）
* 选择基本信息页
* */
public class Add_TravelAround_Information_Acvitity extends Activity implements View.OnClickListener {
    /**
     * Request codes, each matched by a case in onActivityResult, so they must stay distinct from
     * one another and from 999. The picker dialog's item indices 0 and 1 are also switched on
     * against the camera and gallery values.
     */
    private static final int PHOTO_REQUEST_CAREMA = 0;// 相机
    private static final int PHOTO_REQUEST_GALLERY = 1;// 相册
    private static final int PHOTO_REQUEST_CUT = 2;// 结果
    private static final int RESULT_ONE = 11;// 商品名称
    private static final int RESULT_TWO = 22;// 服务亮点
    private static final int RESULT_THREE = 333;// 所在地区
    private String date;// 日期

    private ImageView left_img;
    private TextView title;
    private TextView goods_type_tv;
    private ImageView title_img;// 主图
    private LinearLayout head_img_ll;//主图选择区域
    private TextView the_title_ed;
    private TextView bright_spot_ed;
    private EditText nums_ed;
    private TextView language_tv;
    private TextView address_tv;
    private Button next_step;

    /**
     * Stays empty until a camera or gallery image is taken; the next-step check treats an empty
     * string as no picture chosen.
     */
    private String imgSrcTT = "";//用来存储图片本地路径
    private String fileName = "";
    /**
     * Target file for a camera shot on SDK above 23, and the Uri handed to the camera app; both
     * are kept across recreation by onSaveInstanceState.
     */
    private File imgSrcUrl = null;
    private Uri imageUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_travelaround_information_acvitity);
        initView();
        // The camera app may run while this activity is destroyed, so the capture target is
        // restored here for onActivityResult to read.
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
        // The path is stored as a string because File is not a Bundle type; it is only written
        // when a camera shot has been started.
        if (imgSrcUrl != null) {
            outState.putString("imgSrcUrl", imgSrcUrl.getAbsolutePath());
        }
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Binds the views and routes their clicks to onClick; the number and language views are
     * declared but not bound here.
     */
    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("填写基本信息");
        goods_type_tv = (TextView) findViewById(R.id.goods_type_tv);
        goods_type_tv.setText("旅游周边");
        title_img = (ImageView) findViewById(R.id.title_img);
        head_img_ll = (LinearLayout) findViewById(R.id.head_img_ll);
        head_img_ll.setOnClickListener(this);
        the_title_ed = (TextView) findViewById(R.id.the_title_ed);
        the_title_ed.setOnClickListener(this);
        bright_spot_ed = (TextView) findViewById(R.id.bright_spot_ed);
        bright_spot_ed.setOnClickListener(this);
        address_tv = (TextView) findViewById(R.id.address_tv);
        address_tv.setOnClickListener(this);
        next_step = (Button) findViewById(R.id.next_step);
        next_step.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child-screen cases read their extras without checking resultCode or null data.
        switch (requestCode) {
            // A cancelled capture leaves the previous picture and path unchanged.
            case PHOTO_REQUEST_CAREMA:
                if (resultCode != RESULT_OK) {
                    break;
                }
                // 调用系统相机来获取图片
                BitmapFactory.Options optionsone = new BitmapFactory.Options();
                optionsone.inSampleSize = 2;   //width，hight设为原来的二分一
                Bitmap bitmap = null;
                // Reads the picture from whichever target the picker used for this SDK level: the
                // FileProvider file above 23, else the file Uri's path.
                if (SysUtils.getPhoneSDKVersion() > 23) {//sdk>23
                    bitmap = BitmapFactory.decodeFile(imgSrcUrl.getAbsolutePath(), optionsone);
                    imgSrcTT = imgSrcUrl.getAbsolutePath();
                } else {
                    bitmap = BitmapFactory.decodeFile(imageUri.getPath(), optionsone);
                    imgSrcTT = imageUri.getPath();
                }
                // Decoding can return null if no file was written, so the view keeps its old image
                // in that case.
                if (bitmap != null) {
                    title_img.setImageBitmap(bitmap);
                }
                break;
            case PHOTO_REQUEST_GALLERY://相册
                //从相册返回的数据
                if (data != null) {
                    ContentResolver resolver = getContentResolver();
                    // 照片的原始资源地址
                    Uri originalUri = data.getData();
                    String path = MiPictureHelper.getPath(this, originalUri);
                    // An empty path from the helper means the Uri could not be resolved to a file,
                    // so the current picture is kept.
                    if (!path.equals("")) {
                        imgSrcTT = path;//赋值
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 2 halves each side, so a 4000x3000 photo decodes to
                        // 2000x1500, a quarter of the pixels.
                        options.inSampleSize = 2;   //width，hight设为原来的二分一
                        Bitmap bitmaps = BitmapFactory.decodeFile(imgSrcTT, options);
                        title_img.setImageBitmap(bitmaps);
                    }
                }
                break;
            case RESULT_ONE:
                the_title_ed.setText(data.getExtras().getString("title").toString());
                break;
            case RESULT_TWO:
                bright_spot_ed.setText(data.getExtras().getString("bright").toString());
                break;
            case RESULT_THREE:
                address_tv.setText(data.getExtras().getString("city").toString());
                break;
            // The next-step screen returns "0" when the user backs out of it, so this screen stays
            // open. Any other value passes "1" upward and closes this screen, so the whole chain
            // of steps unwinds after the last one completes.
            case 999://下一步返回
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
     * Builds a two-item dialog whose item index is compared directly with the camera and gallery
     * request codes.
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
                    case PHOTO_REQUEST_CAREMA://相机页面
                        Intent openCameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // 根据时间生成图片的名称
                        fileName = System
                                .currentTimeMillis() + ".jpg";
                        // Above SDK 23 the camera receives a content Uri from FileProvider, with a
                        // read grant, under a travel folder on external storage. Older versions
                        // get a plain file Uri at the storage root.
                        if (SysUtils.getPhoneSDKVersion() > 23) {//sdk>23
                            imgSrcUrl = new File(
                                    Environment.getExternalStorageDirectory() + "/travel/",
                                    fileName);
                            imgSrcUrl.mkdirs();//创建路径（连同文件名一级）
                            imgSrcUrl.delete();//删掉文件名这一级，只留父目录
                            // The authority string must match the FileProvider declared for the
                            // app, or getUriForFile throws.
                            imageUri = FileProvider.getUriForFile(Add_TravelAround_Information_Acvitity.this,
                                    "com.cylato.travel.FileProvider", imgSrcUrl);
                            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//action is capture
                        } else {
                            imageUri = Uri.fromFile(new File(Environment
                                    .getExternalStorageDirectory(), fileName));
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//action is capture
                        }
                        Add_TravelAround_Information_Acvitity.this.startActivityForResult(openCameraIntent,
                                PHOTO_REQUEST_CAREMA);// 用户点击了从照相机获取
                        break;
                    case PHOTO_REQUEST_GALLERY://调用相册
                        Intent openAlbumIntent = new Intent(
                                Intent.ACTION_PICK);
                        openAlbumIntent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        Add_TravelAround_Information_Acvitity.this.startActivityForResult(openAlbumIntent,
                                PHOTO_REQUEST_GALLERY);
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Any back key press returns "0" to the caller and finishes. False is returned for every key,
     * including back.
     */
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
        switch (v.getId()) {
            case R.id.left_img://返回
                Intent intent = new Intent();
                intent.putExtra("data", "0");
                setResult(999, intent);
                finish();
                break;
            case R.id.next_step://下一步
                // Fields are checked in screen order, and only the first empty one is reported in
                // a toast.
                if (imgSrcTT.equals("")) {
                    Toast.makeText(this, "商品图片不能为空...", Toast.LENGTH_SHORT).show();
                } else if (the_title_ed.getText().toString().equals("")) {
                    Toast.makeText(this, "商品名称不能为空...", Toast.LENGTH_SHORT).show();
                } else if (bright_spot_ed.getText().toString().equals("")) {
                    Toast.makeText(this, "服务亮点不能为空...", Toast.LENGTH_SHORT).show();
                } else if (address_tv.getText().toString().equals("")) {
                    Toast.makeText(this, "所在地区不能为空...", Toast.LENGTH_SHORT).show();
                } else {
                    // Passes every collected value to the third step under the keys it reads, with
                    // "TravelAround" marking the goods kind. The "titlepic" value is a local file
                    // path, not an uploaded address.
                    Intent intentstep = new Intent(this, Add_Goods_Three_Activity.class);
                    intentstep.putExtra("type", "TravelAround");
                    intentstep.putExtra("type_goods", goods_type_tv.getText().toString());
                    intentstep.putExtra("titlepic", imgSrcTT);
                    intentstep.putExtra("title", the_title_ed.getText().toString());
                    intentstep.putExtra("fwld", bright_spot_ed.getText().toString());
                    intentstep.putExtra("szdq", address_tv.getText().toString());
                    // Request code 999 makes the third step's reply come back through the 999 case
                    // of onActivityResult.
                    startActivityForResult(intentstep, 999);
                }
                break;
            case R.id.head_img_ll://图片主图
                showPicturePicker(this, false);
                break;
            case R.id.the_title_ed://商品名称
                Intent intentres = new Intent(this, Fill_Title_Activity.class);
                startActivityForResult(intentres, RESULT_ONE);
                break;
            case R.id.bright_spot_ed://服务亮点
                Intent intentress = new Intent(this, Bright_Spot_Activity.class);
                startActivityForResult(intentress, RESULT_TWO);
                break;
            case R.id.address_tv://所在地区
                Intent intents = new Intent(this, City_Choose_Activity.class);
                startActivityForResult(intents, RESULT_THREE);
                break;
        }
    }
}
