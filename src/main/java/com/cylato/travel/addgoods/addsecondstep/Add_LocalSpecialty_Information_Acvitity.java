/*
 * Collects the basic details of a local-specialty goods item: a picture from the camera or
 * gallery, plus a title, a highlight and a region, each filled in by a child screen opened for a
 * result. onClick starts those screens and onActivityResult writes each returned value into its
 * view, dispatching on request code. The next-step button checks all four values and passes them
 * to the third step. Every exit reports back with result code 999 and a "data" extra, "0" when the
 * user backs out and "1" when a later step finished, so the screens of the flow can close
 * together.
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

/**
 * 填写基本信息(选中当地特产)
 */
public class Add_LocalSpecialty_Information_Acvitity extends Activity implements View.OnClickListener {


    private ImageView left_img,title_img;
    private TextView title,goods_type_tv,the_title_ed,bright_spot_ed,address_tv;
    private EditText nums_ed;
    private LinearLayout head_img_ll;
    private Button next_step;

    /**
     * Request codes for the title, highlight and city screens; onActivityResult tells results
     * apart only by these codes, so each must differ from 0, 1, 999 and from the others.
     */
    private static final int RESULT_ONE = 11;
    private static final int RESULT_TWO = 22;
    private static final int RESULT_THREE = 333;

    private static final int PHOTO_REQUEST_CAREMA = 0;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 1;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 2;// 结果

    private TextView language_tv;

    /**
     * File path of the chosen picture; the empty string means no picture yet, which the next-step
     * check rejects.
     */
    private String imgSrcTT = "";
    private String fileName = "";
    private String date;
    /**
     * imgSrcUrl is the camera output file on SDK above 23, and imageUri is the URI handed to the
     * camera on either branch; both are read back in onActivityResult.
     */
    private File imgSrcUrl = null;
    private Uri imageUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_localspecialty_information_acvitity);
        initView();
        // The activity can be recreated while the camera app is in front, so the camera target
        // saved in onSaveInstanceState is restored here before any result arrives.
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
        // Saved even when null, so a restored bundle gives back null rather than a stale URI.
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Looks up the views and registers this activity as click listener; goods_type_tv's fixed text
     * is later sent to the next step as "type_goods".
     */
    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        title.setText("填写基本信息");

        goods_type_tv = (TextView) findViewById(R.id.goods_type_tv);
        goods_type_tv.setText("当地特产");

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

    /**
     * Results are dispatched by requestCode; only the camera branch also consults resultCode.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_CAREMA:
                // A cancelled capture leaves the previous picture and path untouched.
                if (resultCode != RESULT_OK) break;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 decodes at half width and height, so a 4000x3000 photo
                // becomes a 2000x1500 bitmap, a quarter of the pixels.
                options.inSampleSize = 2;
                Bitmap bitmap;
                // This test must match the one in showPicturePicker: above SDK 23 imageUri is a
                // FileProvider content URI whose path is not a file path, so the saved File is
                // read instead; below it imageUri is a file URI whose getPath is the real file
                // path.
                if(SysUtils.getPhoneSDKVersion()>23) {
                    bitmap = BitmapFactory.decodeFile(imgSrcUrl.getAbsolutePath(), options);
                    imgSrcTT = imgSrcUrl.getAbsolutePath();
                }else {
                    bitmap = BitmapFactory.decodeFile(imageUri.getPath(), options);
                    imgSrcTT=imageUri.getPath();
                }
                if (bitmap != null) {
                    title_img.setImageBitmap(bitmap);

                }

                break;
            case PHOTO_REQUEST_GALLERY:
                // Null data means the gallery was closed without a pick.
                if (data != null) {
                    getContentResolver();
                    // 获得图片的uri
                    Uri originalUri = data.getData();
                    String  pickPath = MiPictureHelper.getPath(Add_LocalSpecialty_Information_Acvitity.this, originalUri);
                    // An empty path from the helper is taken as no usable picture, so nothing
                    // changes.
                    if (!pickPath.equals("")) {

                        imgSrcTT = pickPath;

                        BitmapFactory.Options optionsone = new BitmapFactory.Options();
                        optionsone.inSampleSize = 2;
                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgSrcTT, optionsone);
                        title_img.setImageBitmap(smallBitmap);

                    }
                }
                break;
            // The title, highlight and city screens return their text under the extras "title",
            // "bright" and "city".
            case RESULT_ONE://标题
                the_title_ed.setText(data.getExtras().getString("title").toString());
                break;
            case RESULT_TWO://亮点
                bright_spot_ed.setText(data.getExtras().getString("bright").toString());
                break;
            case RESULT_THREE://城市选择
                address_tv.setText(data.getExtras().getString("city").toString());
                break;

            // Result of the third step: any "data" other than "0" means the flow finished there,
            // so this screen passes "1" upward and closes too; "0" means the user came back, so it
            // stays open for edits.
            case 999://下一步返回
                if (!data.getStringExtra("data").toString().equals("0")) {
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
     * Shows a two-item dialog; item 0 launches the camera with a chosen output location and item 1
     * the gallery, and both results come back through onActivityResult.
     */
    public void showPicturePicker(Context context, boolean isCrop) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {

            int REQUEST_CODE;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 保存  文件名
                switch (which) {
                    case 0:
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The current time in milliseconds gives each capture its own file name.
                        fileName = System.currentTimeMillis() + ".jpg";
                        if(SysUtils.getPhoneSDKVersion()>23) {//手机SDK大于23
                            imgSrcUrl = new File(Environment.getExternalStorageDirectory() + "/travel/" + fileName);
                            // mkdirs creates the travel folder but also a directory named after
                            // the photo itself; the delete removes that last directory so the
                            // camera can write a file at that path.
                            imgSrcUrl.mkdirs();
                            imgSrcUrl.delete();
                            // The authority string must match the FileProvider declared for the
                            // app, otherwise getUriForFile throws.
                            imageUri = FileProvider.getUriForFile(Add_LocalSpecialty_Information_Acvitity.this, "com.cylato.travel.FileProvider", imgSrcUrl);
                            // Lets the camera app read the content URI it writes to.
                            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);// 设置要保存的位置
                        }else{
                            // Older versions pass a plain file URI at the storage root, which
                            // onActivityResult later reads with getPath.
                            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);// 设置要保存的位置
                        }
                        startActivityForResult(openCameraIntent, PHOTO_REQUEST_CAREMA);// 打开相机后的结果需要在onActivityResult中处理
                        break;
                    case 1:
                        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
                        openAlbumIntent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(openAlbumIntent, PHOTO_REQUEST_GALLERY);
                        break;
                    default:
                        break;
                }
            }
        });

        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports "0" with code 999 so the previous screen knows the user left without
        // finishing.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("data", "0");
            setResult(999, intent);
            finish();
        }
        // Returns false for every key, including back, after finishing.
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The top-left image behaves like the back key.
            case R.id.left_img:
                Intent intent0 = new Intent();
                intent0.putExtra("data", "0");
                setResult(999, intent0);
                finish();

                break;
            case R.id.next_step:
                // Fields are checked in order picture, title, highlight, region; the first empty
                // one shows a toast and stops, so only one message appears per tap.
                if (imgSrcTT.equals("")) {
                    Toast.makeText(Add_LocalSpecialty_Information_Acvitity.this, "商品图片不能为空...", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (the_title_ed.getText().toString().equals("")) {
                    Toast.makeText(Add_LocalSpecialty_Information_Acvitity.this, "商品名称不能为空...", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (bright_spot_ed.getText().toString().equals("")) {
                    Toast.makeText(Add_LocalSpecialty_Information_Acvitity.this, "服务亮点不能为空...", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (address_tv.getText().toString().equals("")) {
                    Toast.makeText(Add_LocalSpecialty_Information_Acvitity.this, "所在地区不能为空...", Toast.LENGTH_SHORT).show();
                    break;
                }

                Intent intentstep = new Intent(this, Add_Goods_Three_Activity.class);
                // "type" tells the third step which goods category it is handling; "fwld" and
                // "szdq" carry the highlight and region.
                intentstep.putExtra("type", "LocalSpecialty");
                intentstep.putExtra("type_goods", goods_type_tv.getText().toString());
                intentstep.putExtra("titlepic", imgSrcTT);
                intentstep.putExtra("title", the_title_ed.getText().toString());
                intentstep.putExtra("fwld", bright_spot_ed.getText().toString());
                intentstep.putExtra("szdq", address_tv.getText().toString());

                // Started with 999 so its answer lands in the 999 branch of onActivityResult.
                this.startActivityForResult(intentstep, 999);

                break;

            case R.id.head_img_ll:
                // The second argument is not read inside showPicturePicker.
                showPicturePicker(Add_LocalSpecialty_Information_Acvitity.this, false);
                break;

            case R.id.the_title_ed:
                // The typed title comes back under RESULT_ONE and is shown in the_title_ed.
                Intent intent = new Intent(this,Fill_Title_Activity.class);
                startActivityForResult(intent,RESULT_ONE);
                break;

            case R.id.bright_spot_ed:
                Intent intent1 = new Intent(this,Bright_Spot_Activity.class);
                startActivityForResult(intent1,RESULT_TWO);
                break;

            case R.id.address_tv:
                // The chosen city comes back under RESULT_THREE and fills address_tv.
                Intent intent2 = new Intent(this,City_Choose_Activity.class);
                startActivityForResult(intent2,RESULT_THREE);
                break;

        }
    }



}
