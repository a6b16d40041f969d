/*
 * Collects the basic fields of a consulting-type goods listing, then hands them to the next step.
 * Each row opens its own picker screen under a distinct request code, and onActivityResult copies
 * the returned string into the matching TextView. The cover image comes from the camera or the
 * gallery through a dialog, and its file path ends up in imgSrcTT. The next-step button checks
 * five required fields, forwards every value as extras to Add_Goods_Three_Activity, and waits on
 * request code 999. That code also carries a "data" flag back up the chain of screens.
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
import com.cylato.travel.addgoods.additionalservices.Service_People_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_Theme_Activity;
import com.cylato.travel.addgoods.additionalservices.Service_Time_Activity;
import com.cylato.travel.addgoods.additionalservices.Talk_Address_Activity;
import com.cylato.travel.addgoods.addthirdstep.Add_Goods_Three_Activity;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.tools.MiPictureHelper;

import java.io.File;

/**
 * Serves as the click listener for every picker row and for the back and next buttons; the two
 * counter buttons use OnButtonClickListener instead and are told apart by their view tag.
 */
public class Add_Consulting_Information_Acvitity extends Activity implements View.OnClickListener {


    private TextView title;//标题名称
    private ImageView left_img;//返回键
    private ImageView title_img;//商品头像
    private TextView goods_type_tv;//服务类别
    private LinearLayout head_img_ll;//头像
    private TextView the_title_ed;//商品标题
    private String date;//时间
    private TextView bright_spot_ed;//服务亮点
    private TextView address_tv;//城市
    private TextView language_tv;//语言
    private Button subtract_but;//增加
    private EditText nums_ed;//数量
    private Button add_but;//减少
    private TextView talk_address_tv;//沟通地点
    private TextView service_time_tv;//服务时间
    private TextView people_tv;//服务人群
    private TextView the_theme_tv;//主题
    private Button next_step;//下一步


    //拍照返回
    private static final int PHOTO_REQUEST_CAREMA = 0;
    //本地相册
    private static final int PHOTO_REQUEST_GALLERY = 1;
    //裁剪图片返回结果集
    private static final int PHOTO_REQUEST_CUT = 2;
    //城市返回结果
    private static final int RESULT_THREE = 3;
    //语言返回结果
    private static final int RESULT_FOUR = 4;
    //沟通地点返回结果
    private static final int RESULT_FIVE = 5;
    //时间返回结果
    private static final int RESULT_SIX = 6;
    //人群返回结果
    private static final int RESULT_SEVEN = 7;
    //主题返回结果
    private static final int RESULT_EIGHT = 8;
    //回显返回结果
    //商品标题
    private static final int RESULT_ONE = 11;
    //服务亮点
    private static final int RESULT_TWO = 22;


    /**
     * Counter mirrored in nums_ed; the button listener and the text watcher both write it, and it
     * is kept at zero or above.
     */
    int num = 0;

    /**
     * Local path of the chosen cover image; it stays empty until a camera or gallery pick
     * succeeds, and the next-step check refuses to continue while it is empty.
     */
    private String imgSrcTT = "";
    /**
     * Timestamp-based name for a camera capture, for example 1700000000000.jpg, so each shot gets
     * a new file.
     */
    private String fileName = "";
    /**
     * Target file for a capture on API levels above 23; it stays null on older levels, where only
     * imageUri is set.
     */
    private File imgSrcUrl = null;
    /**
     * Uri passed to the camera as EXTRA_OUTPUT: a FileProvider content Uri above API 23, a plain
     * file Uri otherwise.
     */
    private Uri imageUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_consulting_information_acvitity);
        initView();
        // savedInstanceState is null on a first launch; it is non-null only when the screen is
        // recreated, for example while the camera app was in front.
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
        // imgSrcUrl is set only by an API 24+ capture, so the key is written only when there is a
        // path to restore.
        if (imgSrcUrl != null) {
            outState.putString("imgSrcUrl", imgSrcUrl.getAbsolutePath());
        }
        // imageUri may still be null here; getParcelable in onCreate then restores null as well.
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Binds every view and wires its listener. It must run right after setContentView and before
     * the saved state is restored, since the restore path does not touch views.
     */
    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("填写基本信息");
        goods_type_tv = (TextView) findViewById(R.id.goods_type_tv);
        goods_type_tv.setText("咨询翻译");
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
        // The tag string is the only thing OnButtonClickListener uses to tell the two counter
        // buttons apart, so it must match the literals checked there.
        subtract_but.setTag("-");
        subtract_but.setOnClickListener(new OnButtonClickListener());
        nums_ed = (EditText) findViewById(R.id.nums_ed);
        // A number-only keyboard means the watcher normally receives digits only, which
        // Integer.parseInt can read.
        nums_ed.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Seeding the field fires afterTextChanged once, which sets num to 0 again.
        nums_ed.setText(String.valueOf(num));
        nums_ed.addTextChangedListener(new OnTextChangeListener());
        add_but = (Button) findViewById(R.id.add_but);
        add_but.setTag("+");
        add_but.setOnClickListener(new OnButtonClickListener());
        talk_address_tv = (TextView) findViewById(R.id.talk_address_tv);
        talk_address_tv.setOnClickListener(this);
        service_time_tv = (TextView) findViewById(R.id.service_time_tv);
        service_time_tv.setOnClickListener(this);
        people_tv = (TextView) findViewById(R.id.people_tv);
        people_tv.setOnClickListener(this);
        the_theme_tv = (TextView) findViewById(R.id.the_theme_tv);
        the_theme_tv.setOnClickListener(this);
        next_step = (Button) findViewById(R.id.next_step);
        next_step.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each picker row starts its screen with its own request code; onActivityResult switches
        // on that same code to know which TextView to fill.
        switch (view.getId()) {
            case R.id.left_img://返回键
                Intent intentBack = new Intent();
                // A "data" value of "0" with result code 999 tells the caller the user backed out,
                // so the caller stays open; the hardware back key sends the same result.
                intentBack.putExtra("data", "0");
                setResult(999, intentBack);
                finish();
                break;
            case R.id.people_tv://服务人群
                Intent intentPeople = new Intent(this, Service_People_Activity.class);
                startActivityForResult(intentPeople, RESULT_SEVEN);
                break;
            case R.id.next_step://下一步
                // Only the image, title, highlight, region and language are required. The talk
                // place, time, people, theme and count are sent even when empty.
                if (imgSrcTT.equals("")) {
                    Toast.makeText(this, "商品图片不能为空...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (the_title_ed.getText().toString().equals("")) {
                    Toast.makeText(this, "商品名称不能为空...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (bright_spot_ed.getText().toString().equals("")) {
                    Toast.makeText(this, "服务亮点不能为空...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (address_tv.getText().toString().equals("")) {
                    Toast.makeText(this, "所在地区不能为空...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (language_tv.getText().toString().equals("")) {
                    Toast.makeText(this, "服务语言不能为空...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The extra keys are the names the next step reads. For example, "szdq" carries
                // the region text and "tqyy" carries the counter as a string such as "3".
                Intent intentstep = new Intent(this, Add_Goods_Three_Activity.class);
                intentstep.putExtra("type", "consulting");
                intentstep.putExtra("type_goods",goods_type_tv.getText().toString());
                intentstep.putExtra("titlepic", imgSrcTT);
                intentstep.putExtra("title", the_title_ed.getText().toString());
                intentstep.putExtra("fwld", bright_spot_ed.getText().toString());
                intentstep.putExtra("szdq", address_tv.getText().toString());
                intentstep.putExtra("fwyy", language_tv.getText().toString());
                intentstep.putExtra("tqyy", nums_ed.getText().toString());
                intentstep.putExtra("liaotiandidian", talk_address_tv.getText().toString());
                intentstep.putExtra("kefuwushijianduan", service_time_tv.getText().toString());
                intentstep.putExtra("kejiedairenqun", people_tv.getText().toString());
                intentstep.putExtra("zhuti", the_theme_tv.getText().toString());
                // 999 is both the request code and the result code used along this chain, so case
                // 999 in onActivityResult handles the reply from the next step.
                startActivityForResult(intentstep, 999);
                break;
            case R.id.talk_address_tv://沟通地点
                Intent intentTalk = new Intent(this, Talk_Address_Activity.class);
                startActivityForResult(intentTalk, RESULT_FIVE);
                break;
            case R.id.service_time_tv://服务时间
                Intent intentServiceTime = new Intent(this, Service_Time_Activity.class);
                startActivityForResult(intentServiceTime, RESULT_SIX);
                break;
            case R.id.the_theme_tv://主题
                Intent intentTheme = new Intent(this, Service_Theme_Activity.class);
                startActivityForResult(intentTheme, RESULT_EIGHT);
                break;
            //选择商品头像
            case R.id.head_img_ll:
                // The false argument is not read inside showPicturePicker, so no crop step follows
                // either source.
                showPicturePicker(this, false);
                break;
            case R.id.the_title_ed://商品名称
                Intent intentTitle = new Intent(this, Fill_Title_Activity.class);
                startActivityForResult(intentTitle, RESULT_ONE);
                break;
            case R.id.bright_spot_ed://服务亮点
                Intent intentBright = new Intent(this, Bright_Spot_Activity.class);
                startActivityForResult(intentBright, RESULT_TWO);
                break;
            case R.id.address_tv://城市
                Intent intentCity = new Intent(this, City_Choose_Activity.class);
                startActivityForResult(intentCity, RESULT_THREE);
                break;
            case R.id.language_tv://语言
                Intent intentLanguage = new Intent(this, Service_Language_Activity.class);
                startActivityForResult(intentLanguage, RESULT_FOUR);
                break;
        }
    }


    //这是实体键对应的事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the top-left back arrow so both exits return "0" to the caller before the screen
        // closes.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Intent intent = new Intent();
            intent.putExtra("data", "0");
            setResult(999, intent);
            finish();
        }
        return false;
    }

    /**
     * Any result calls super first, then the request code alone picks the branch; the picker
     * results read data without checking resultCode.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_CAREMA://拍照
                if (resultCode != RESULT_OK) {
                    break;
                }
                // The camera returns no data for EXTRA_OUTPUT captures, so the picture is read
                // back from the path chosen before launch, which the dialog set in imgSrcUrl or
                // imageUri; both are kept across a recreation of this screen.
                Bitmap bitmap = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 decodes half the width and height, so a 4000x3000 photo
                // becomes a 2000x1500 bitmap, a quarter of the memory.
                options.inSampleSize = 2;
                // The branch must match the one taken in showPicturePicker, because only that
                // branch set the field read here: imgSrcUrl above API 23, imageUri otherwise.
                if (SysUtils.getPhoneSDKVersion() > 23) {
                    bitmap = BitmapFactory.decodeFile(imgSrcUrl.getAbsolutePath(), options);
                    imgSrcTT = imgSrcUrl.getAbsolutePath();
                } else {
                    bitmap = BitmapFactory.decodeFile(imageUri.getPath(), options);
                    imgSrcTT = imageUri.getPath();
                }
                if (bitmap != null) {
                    title_img.setImageBitmap(bitmap);
                }
                break;
            case PHOTO_REQUEST_GALLERY://从相册选择
                if (data != null) {
                    getContentResolver();
                    Uri originalUri = data.getData(); // 获得图片的uri
                    // Turns the gallery Uri into a file path so the same decodeFile call and the
                    // same imgSrcTT path format work for both camera and gallery picks.
                    String pickPath = MiPictureHelper.getPath(Add_Consulting_Information_Acvitity.this, originalUri);
                    // An empty path leaves the earlier image and imgSrcTT unchanged instead of
                    // clearing them.
                    if (!pickPath.equals("")) {
                        imgSrcTT = pickPath;
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        opt.inSampleSize = 2;
                        Bitmap smallBitmap = BitmapFactory.decodeFile(imgSrcTT, opt);
                        title_img.setImageBitmap(smallBitmap);
                    }
                }
                break;
            // Each picker screen returns one string under its own key, here "city", which replaces
            // the row text as a whole.
            case RESULT_THREE://地区返回
                String address = data.getExtras().getString("city").toString();//得到新Activity 关闭后返回的数据
                address_tv.setText(address);
                break;
            case RESULT_FOUR://语言返回
                String language = data.getExtras().getString("language").toString();//得到新Activity 关闭后返回的数据
                language_tv.setText(language);
                break;
            case RESULT_FIVE://沟通地点返回
                String talk_address = data.getExtras().getString("talk_address").toString();//得到新Activity 关闭后返回的数据
                talk_address_tv.setText(talk_address);
                break;
            case RESULT_SIX://服务时间返回
                String service_time = data.getExtras().getString("service_time").toString();//得到新Activity 关闭后返回的数据
                service_time_tv.setText(service_time);
                break;
            case RESULT_SEVEN://服务人群返回
                String service_people = data.getExtras().getString("service_people").toString();//得到新Activity 关闭后返回的数据
                people_tv.setText(service_people);
                break;
            case RESULT_EIGHT://主题返回
                String theme = data.getExtras().getString("theme").toString();//得到新Activity 关闭后返回的数据
                the_theme_tv.setText(theme);
                break;
            case 999://子界面点击返回
                // "0" means the user backed out of the next step, so this screen stays open for
                // edits. Any other value makes this screen finish too and pass "1" upward, so a
                // finished flow closes the whole chain.
                if (!data.getStringExtra("data").equals("0")) {
                    Intent intentResult = new Intent();
                    intentResult.putExtra("data", "1");
                    setResult(999, intentResult);
                    finish();

                }
                break;
            //商品名称
            case RESULT_ONE:
                String title = data.getExtras().getString("title").toString();//得到新Activity 关闭后返回的数据
                the_title_ed.setText(title);
                break;
            //服务亮点
            case RESULT_TWO:
                String bright = data.getExtras().getString("bright").toString();//得到新Activity 关闭后返回的数据
                bright_spot_ed.setText(bright);
                break;
        }
    }

    /**
     * 用户设置头像，选择相机或者图册
     *
     * @param context
     * @param isCrop  未使用
     */
    public void showPicturePicker(Context context, final boolean isCrop) {
        // Offers two items: index 0 launches the camera into a file chosen up front, and index 1
        // opens the gallery. Each result comes back through onActivityResult under its request
        // code.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            int REQUEST_CODE;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The name is fixed before launch and kept in fields so the result handler
                        // can find the file the camera wrote.
                        fileName = System.currentTimeMillis() + ".jpg";
                        if (SysUtils.getPhoneSDKVersion() > 23) {

                            imgSrcUrl = new File(Environment.getExternalStorageDirectory() + "/travel/" + fileName);

                            // mkdirs creates the travel folder but also turns the leaf into a
                            // directory. The delete then removes only that leaf, so the camera can
                            // create the jpg inside an existing folder.
                            imgSrcUrl.mkdirs();
                            imgSrcUrl.delete();
                            // The authority string must match a provider declared for this app, or
                            // getUriForFile throws and the camera never starts.
                            imageUri = FileProvider.getUriForFile(Add_Consulting_Information_Acvitity.this, "com.cylato.travel.FileProvider", imgSrcUrl);
                            // Grants the camera app access to the content Uri; without a grant it
                            // cannot use the file this screen owns.
                            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        } else {
                            // On these levels imageUri alone records the target, and the result
                            // handler reads its path back with getPath.
                            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                        }
                        startActivityForResult(openCameraIntent, PHOTO_REQUEST_CAREMA);
                        break;
                    case 1://相册
                        // 获取本地图片
                        Intent openAlbumIntent = new Intent(
                                Intent.ACTION_PICK);
                        openAlbumIntent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        startActivityForResult(openAlbumIntent,
                                PHOTO_REQUEST_GALLERY);
                        break;
                }
            }
        });
        builder.create().show();
    }

    // 监听事件
    class OnButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Works only when the field holds text; an empty field resets both num and the field
            // to 0 instead of stepping.
            String numString = nums_ed.getText().toString();
            if (numString != null && !numString.equals("")) {
                if (v.getTag().equals("-")) {
                    num++;
                    // A step that would take num below zero is undone at once and a toast shown,
                    // so num and the field never go negative.
                    if (num < 0) {
                        num--;
                        Toast.makeText(Add_Consulting_Information_Acvitity.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                    } else {
                        nums_ed.setText(String.valueOf(num));
                    }

                } else if (v.getTag().equals("+")) {
                    num--;
                    if (num < 0) {
                        num++;
                        Toast.makeText(Add_Consulting_Information_Acvitity.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                    } else {
                        nums_ed.setText(String.valueOf(num));
                    }
                }
            } else {
                // This setText also fires the text watcher, which sets num to 0 a second time with
                // the same result.
                num = 0;
                nums_ed.setText("0");
            }

        }
    }

    /**
     * 对文本的常规监听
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
            // Keeps num in step with whatever the user types. For example, typing "12" sets num to
            // 12, so the next button press starts from 12.
            String numString = editable.toString();
            if (numString != null && !numString.equals("")) {
                int numInt = Integer.parseInt(numString);
                if (numInt < 0) {
                    Toast.makeText(Add_Consulting_Information_Acvitity.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
                } else {
                    // Moves the cursor to the end so further digits append; setText from the
                    // buttons would otherwise leave it at the start.
                    nums_ed.setSelection(nums_ed.getText().toString().length());
                    num = numInt;
                }

            } else {
                // An empty field counts as zero, matching the reset done in the button listener.
                num = 0;
            }
        }
    }
}
