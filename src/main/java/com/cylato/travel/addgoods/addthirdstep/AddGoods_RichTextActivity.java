/*
 * Collects the image-and-text description of a listing. A RichTextEditor is seeded with the text
 * passed in as "con", a toolbar adds images from the gallery or the camera, and a confirm button
 * finishes the step. Picked or captured images come back through onActivityResult and are inserted
 * into the editor. The camera target file survives activity recreation through the saved-instance
 * bundle. On confirm, the editor's "imgUrls" and "text" lists are validated and forwarded,
 * together with the extras received from the earlier steps, to a fourth-step activity chosen by
 * the "type" extra and started with request code 999. Leaving this screen reports a "data" extra
 * of "0" or "1" to the caller under result code 999.
 */
package com.cylato.travel.addgoods.addthirdstep;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.addgoods.addfourthstep.Add_Four_Car_Activity;
import com.cylato.travel.addgoods.addfourthstep.Add_Four_Individual_Activity;
import com.cylato.travel.addgoods.addfourthstep.Add_Four_LvYouZhouBian_Activity;
import com.cylato.travel.addgoods.addfourthstep.Add_Four_PeiYou_Activity;
import com.cylato.travel.addgoods.addfourthstep.Add_Four_Pointpoint_Activity;
import com.cylato.travel.addgoods.addfourthstep.Add_Four_TeChan_Activity;
import com.cylato.travel.addgoods.addfourthstep.Add_Four_TeSeMin_Activity;
import com.cylato.travel.addgoods.addfourthstep.Add_Four_Team_Activity;
import com.cylato.travel.addgoods.addfourthstep.Add_Four_Ticket_Activity;
import com.cylato.travel.addgoods.addfourthstep.Add_Four_Travel_Activity;
import com.cylato.travel.addgoods.addfourthstep.Add_Four_XianLu_Activity;
import com.cylato.travel.addgoods.addfourthstep.Add_Four_XingChen_Activity;
import com.cylato.travel.addgoods.addfourthstep.Add_Four_ZiXun_Activity;
import com.cylato.travel.richtext.FileUtils;
import com.cylato.travel.richtext.InterceptLinearLayout;
import com.cylato.travel.richtext.RichTextEditor;
import com.cylato.travel.utils.SysUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lint suppression covers the locale-less SimpleDateFormat built in getPhotoFileName for camera
 * file names.
 */
@SuppressLint("SimpleDateFormat")
public class AddGoods_RichTextActivity extends Activity implements View.OnClickListener{
    /**
     * Holds the text paragraphs and inserted images. On confirm, its getRichEditData map is the
     * source of the "imgUrls" and "text" lists.
     */
    private RichTextEditor richText;
    private EditText et_name;
    private TextView tv_ok,tv_back;
    private TextView tv_title;
    /**
     * Set when the user taps the editor area, and cleared when the title field gains focus or the
     * keyboard is seen closing. The global layout listener ignores height changes unless this is
     * true, so typing in the title field does not bring the image toolbar up.
     */
    private boolean isEditTouch;
    /**
     * Records that a keyboard-sized height gap has been seen. The next small gap is then read as
     * the keyboard closing, rather than as the keyboard not having opened yet.
     */
    private boolean isKeyBoardUp;
    /**
     * Image toolbar. Every handler in initRichEdit sets it to the opposite visibility of tv_ok, so
     * only one of the two shows at a time.
     */
    private LinearLayout line_addImg;
    private LinearLayout line_rootView;
    /**
     * Paired with richText.setIntercept: both are set true to lock editing in the "modify" role
     * and false again when the user presses the modify button.
     */
    private InterceptLinearLayout line_intercept;
    /**
     * Overwritten in init by the intent's "role" extra. Because init compares it with
     * "modify".equals, any other value, including a missing extra, takes the add branch.
     */
    private String   ROLE="add";
    private Context context;

    private FileUtils mFileUtils;
    /**
     * Target of the camera capture. It is assigned in openCamera before the camera starts, read in
     * onActivityResult, and written to the bundle in onSaveInstanceState so it survives a
     * recreation while the camera app is in front.
     */
    private File mCameraImageFile;
    /**
     * Both image request codes differ from the 999 used for the fourth step, so onActivityResult
     * can tell the three kinds of result apart.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;//拍照
    private final int REQUEST_CODE_PICK_IMAGE = 200;//相册

    private final String TAG="RichTextActivity";

    /**
     * Keyboard mode and layout are set first; init then binds views, and only afterwards is the
     * saved camera path restored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry. Resize mode shrinks line_rootView while the keyboard
        // is up, which is the height change the global layout listener measures.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.richtextactivity);
        context=this;
        init();
        // A non-null bundle means the activity is being recreated. Restoring the path lets a photo
        // taken before recreation still be inserted when its result arrives.
        if (savedInstanceState != null) {
            String cameraPath = savedInstanceState.getString("camera_image_path");
            if (cameraPath != null) {
                mCameraImageFile = new File(cameraPath);
            }
        }
    }

    /**
     * Reads the role, binds the views and the FileUtils helper, seeds the editor and applies
     * role-specific labels. It must run before initRichEdit, which uses the views bound here.
     */
    private void init(){

        if (getIntent() != null) {
            ROLE = getIntent().getStringExtra("role");
        }

        // One FileUtils instance serves three jobs: it supplies the camera directory, turns
        // gallery URIs into paths, and does the cleanup in onDestroy.
        mFileUtils = new FileUtils(context);

        line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
        line_rootView = (LinearLayout) findViewById(R.id.line_rootView);
        line_intercept = (InterceptLinearLayout) findViewById(R.id.line_intercept);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_name = (EditText) findViewById(R.id.et_name);

        richText = (RichTextEditor) findViewById(R.id.richText);
        // 第三步写的文字描述作为图文的第一段
        richText.setText(getIntent().getStringExtra("con"));

        // Called only after line_addImg, et_name, richText and line_rootView are bound, since
        // initRichEdit attaches listeners to all of them.
        initRichEdit();

        // In modify mode tv_ok starts as "修改". onClick compares against that exact text to decide
        // whether a press only unlocks editing or actually submits, so changing this label changes
        // that behaviour.
        if ("modify".equals(ROLE)) {
            tv_ok.setText("修改");
            tv_title.setText("查看详情");
            line_intercept.setIntercept(true);
            richText.setIntercept(true);
        }else {
            tv_ok.setText("保存，下一步");
            tv_title.setText("编辑图文信息");
        }

    }

    /**
     * Wires the image toolbar buttons and three listeners that share isEditTouch and isKeyBoardUp
     * to switch between the image toolbar and the confirm button.
     */
    private void initRichEdit(){

        ImageView img_addPicture = (ImageView) line_addImg.findViewById(R.id.img_addPicture);
        img_addPicture.setOnClickListener(this);
        ImageView img_takePicture = (ImageView) line_addImg.findViewById(R.id.img_takePicture);
        // The check is strict, so version 23 itself still shows the camera button. The click
        // listener below is attached either way, but it cannot fire while the view is gone.
        if (SysUtils.getPhoneSDKVersion() > 23){//SDK 23以上隐藏拍照入口
            img_takePicture.setVisibility(View.GONE);
        }
        img_takePicture.setOnClickListener(this);

        // Focus moving to the title field clears isEditTouch, so keyboard changes caused by typing
        // the title are ignored by the layout listener. It also restores the confirm button.
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isEditTouch=false;
                    line_addImg.setVisibility(View.GONE);
                    tv_ok.setVisibility(View.VISIBLE);
                }
            }
        });

        // A tap on the editor arms the layout listener and shows the image toolbar at once, before
        // the keyboard has finished opening.
        richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {
            @Override
            public void layoutClick() {
                isEditTouch=true;
                line_addImg.setVisibility(View.VISIBLE);
                tv_ok.setVisibility(View.GONE);
            }
        });

        // Runs on every layout pass. The gap is the window root height minus this layout's height.
        // For example, with a root of 1920 and a layout of 1100, the gap is 820, which is above
        // 500, so the keyboard is treated as up. Later, with a layout of 1800, the gap is 120;
        // because isKeyBoardUp is true, the listener resets both flags and shows the confirm
        // button again.
        line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int heightDiff = line_rootView.getRootView().getHeight()
                        - line_rootView.getHeight();
                if (isEditTouch) {
                    if (heightDiff > 500) {
                        isKeyBoardUp=true;
                        line_addImg.setVisibility(View.VISIBLE);
                        tv_ok.setVisibility(View.GONE);
                    }else if (isKeyBoardUp){
                        isKeyBoardUp=false;
                        isEditTouch = false;
                        line_addImg.setVisibility(View.GONE);
                        tv_ok.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

    }

    /**
     * 打开摄像头
     */
    private void openCamera() {
        // An ActivityNotFoundException is caught and ignored, so when no camera app handles the
        // intent the tap simply has no effect.
        try {
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());

            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();
            }
            // Assigned before startActivityForResult so the path is already set if
            // onSaveInstanceState runs while the camera is open.
            mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
            Intent intent = getTakePickIntent(mCameraImageFile);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);

        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * 调用摄像头
     */
    private Intent getTakePickIntent(File f) {
        // The camera writes the full image to the given file URI. onActivityResult therefore
        // inserts the file's path and never reads the returned intent for this request.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    /**
     * Produces names of the form IMG_yyyy_MM_dd_HH_mm_ss.jpg; the quotes make IMG literal text.
     * Resolution is one second, so two captures within the same second get the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }
    /**
     * Handles two things in turn: a 999 result from the fourth step, which may finish this screen,
     * and image results, which are inserted only when resultCode is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The fourth step answers with a "data" extra. "0" means stay here; any other value is
            // passed up as "1" under 999 and this screen finishes, so the whole chain of steps
            // closes.
            case 999:
                if (!data.getStringExtra("data").toString().equals("0")) {
                    Intent intent=new Intent();
                    intent.putExtra("data","1");
                    setResult(999,intent);
                    finish();
                }
                break;
            default:
                break;
        }

        // A cancelled pick or capture leaves the editor unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                // The gallery returns a content URI, which FileUtils converts to a file path
                // because insertImage is given a path.
                Uri uri = data.getData();
                richText.insertImage(mFileUtils.getFilePathFromUri(uri));
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && resultCode == RESULT_OK) {
                // The photo was written directly to mCameraImageFile, so its path is inserted
                // without reading the result intent.
                richText.insertImage(mCameraImageFile.getAbsolutePath());
            }
        }
    }

    /**
     * Saves only the camera path. onCreate reads it back under the same "camera_image_path" key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraImageFile != null) {
            outState.putString("camera_image_path", mCameraImageFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //删除缓存的图片
        mFileUtils.deleteRichTextImage();
    }

    /**
     * Dispatches the back button, the confirm button and the two image buttons by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
         // Reports "0" under 999, which tells the caller to stay open, matching what onKeyDown
         // sends for the hardware back key.
         case R.id.tv_back:
             Intent intent=new Intent();
             intent.putExtra("data","0");
             setResult(999,intent);
             finish();
         break;

            case R.id.tv_ok:
             // In modify mode the first press only relabels the button "提交" and unlocks both
             // intercept layers. Because the text no longer matches, the next press falls to the
             // else branch and submits.
             if("修改".equals(tv_ok.getText())){
                 tv_ok.setText("提交");
                 line_intercept.setIntercept(false);
                 richText.setIntercept(false);
             }
             else {
                 // Both lists come from the editor's map by key and are cast to ArrayList, which
                 // putStringArrayListExtra requires for the "con" and "conpic" extras.
                 ArrayList<String>   imgUrl= (ArrayList<String>) richText.getRichEditData().get("imgUrls");//图片地址
                 ArrayList<String>   textUrl= (ArrayList<String>) richText.getRichEditData().get("text");//文字描述


                 // At least one image and one text entry are required. Each check shows a toast
                 // and returns before any intent is built, so nothing is started on failure.
                 if (imgUrl.size()==0){
                     Toast.makeText(this,"图片展示不能为空....",Toast.LENGTH_SHORT).show();
                     return;
                 }
                 if (textUrl == null || textUrl.size()==0){
                     Toast.makeText(this,"文字说明不能为空....",Toast.LENGTH_SHORT).show();
                     return;
                 }
                 //跳转
                 if (getIntent().getStringExtra("type").toString().equals("ticket")){//门票
                     // The "type" extra selects one target activity per branch, and a type with no
                     // matching branch starts nothing. Every branch copies type_goods, titlepic,
                     // title, fwld and szdq, plus the editor lists as "con" and "conpic", then
                     // adds its own keys and starts with 999. An extra missing from the incoming
                     // intent is forwarded as null.
                     Intent inten =new Intent(this, Add_Four_Ticket_Activity.class);//票务
                     inten.putExtra("type_goods",getIntent().getStringExtra("type_goods"));//类型
                     inten.putExtra("titlepic",getIntent().getStringExtra("titlepic"));
                     inten.putExtra("title",getIntent().getStringExtra("title"));//标题
                     inten.putExtra("fwld",getIntent().getStringExtra("fwld"));//服务历地
                     inten.putExtra("szdq",getIntent().getStringExtra("szdq"));//所在地区
                     inten.putExtra("fwyy",getIntent().getStringExtra("fwyy"));
                     inten.putExtra("tqyy",getIntent().getStringExtra("tqyy"));
                     inten.putStringArrayListExtra("con", (ArrayList<String>) textUrl);
                     inten.putStringArrayListExtra("conpic", (ArrayList<String>) imgUrl);
                     inten.putExtra("leixing",getIntent().getStringExtra("leixing"));//类型
                     inten.putExtra("jiaofufangshi",getIntent().getStringExtra("jiaofufangshi"));
                     inten.putExtra("ziqudidian",getIntent().getStringExtra("ziqudidian"));//自取地点
                     inten.putExtra("xiangxidizhi",getIntent().getStringExtra("xiangxidizhi"));//详细地址
                     startActivityForResult(inten,999);
                }
                else if (getIntent().getStringExtra("type").equals("consulting")){//咨询
                     // The consulting target receives the fwyy and tqyy pair plus liaotiandidian,
                     // kefuwushijianduan, kejiedairenqun and zhuti.
                     Intent inten =new Intent(this, Add_Four_ZiXun_Activity.class);
                     inten.putExtra("type_goods",getIntent().getStringExtra("type_goods"));//类型
                     inten.putExtra("titlepic",getIntent().getStringExtra("titlepic"));
                     inten.putExtra("title",getIntent().getStringExtra("title"));//标题
                     inten.putExtra("fwld",getIntent().getStringExtra("fwld"));//服务历地
                     inten.putExtra("szdq",getIntent().getStringExtra("szdq"));//所在地区
                     inten.putExtra("fwyy",getIntent().getStringExtra("fwyy"));
                     inten.putExtra("tqyy",getIntent().getStringExtra("tqyy"));
                     inten.putStringArrayListExtra("con", (ArrayList<String>) textUrl);
                     inten.putStringArrayListExtra("conpic", (ArrayList<String>) imgUrl);
                     inten.putExtra("liaotiandidian",getIntent().getStringExtra("liaotiandidian"));
                     inten.putExtra("kefuwushijianduan",getIntent().getStringExtra("kefuwushijianduan"));
                     inten.putExtra("kejiedairenqun",getIntent().getStringExtra("kejiedairenqun"));
                     inten.putExtra("zhuti",getIntent().getStringExtra("zhuti"));
                     startActivityForResult(inten,999);
                }
                else if (getIntent().getStringExtra("type").equals("TravelWith")){//陪游拍照
                     // The TravelWith branch forwards the largest set of extras, twelve
                     // type-specific keys in all, including kefuwushijianduan and kejiedairenqun,
                     // which are shared with other branches.
                     Intent inten =new Intent(this, Add_Four_Travel_Activity.class);
                     inten.putExtra("type_goods",getIntent().getStringExtra("type_goods"));//类型
                     inten.putExtra("titlepic",getIntent().getStringExtra("titlepic"));
                     inten.putExtra("title",getIntent().getStringExtra("title"));//标题
                     inten.putExtra("fwld",getIntent().getStringExtra("fwld"));//服务历地
                     inten.putExtra("szdq",getIntent().getStringExtra("szdq"));//所在地区
                     inten.putExtra("fwyy",getIntent().getStringExtra("fwyy"));
                     inten.putExtra("tqyy",getIntent().getStringExtra("tqyy"));
                     inten.putStringArrayListExtra("con", (ArrayList<String>) textUrl);
                     inten.putStringArrayListExtra("conpic", (ArrayList<String>) imgUrl);
                     inten.putExtra("fuwushichang",getIntent().getStringExtra("fuwushichang"));
                     inten.putExtra("yuanpian",getIntent().getStringExtra("yuanpian"));
                     inten.putExtra("paisheleixing",getIntent().getStringExtra("paisheleixing"));
                     inten.putExtra("xiupian",getIntent().getStringExtra("xiupian"));
                     inten.putExtra("fuwurenshu",getIntent().getStringExtra("fuwurenshu"));
                     inten.putExtra("paishedidian",getIntent().getStringExtra("paishedidian"));
                     inten.putExtra("paishechangjing",getIntent().getStringExtra("paishechangjing"));
                     inten.putExtra("tigongfuzhuang",getIntent().getStringExtra("tigongfuzhuang"));
                     inten.putExtra("houqizhizuoshijian",getIntent().getStringExtra("houqizhizuoshijian"));
                     inten.putExtra("kefuwushijianduan",getIntent().getStringExtra("kefuwushijianduan"));
                     inten.putExtra("shipinchengpianshichang",getIntent().getStringExtra("shipinchengpianshichang"));
                     inten.putExtra("kejiedairenqun",getIntent().getStringExtra("kejiedairenqun"));
                     startActivityForResult(inten,999);
                }
                else if (getIntent().getStringExtra("type").equals("HomeStay")){//特色民宿
                     // HomeStay forwards xiangxidizhi, a key also used by the ticket and
                     // IndividualExperience branches.
                     Intent inten =new Intent(this, Add_Four_TeSeMin_Activity.class);
                    inten.putExtra("type_goods",getIntent().getStringExtra("type_goods"));//类型
                    inten.putExtra("titlepic",getIntent().getStringExtra("titlepic"));
                    inten.putExtra("title",getIntent().getStringExtra("title"));//标题
                    inten.putExtra("fwld",getIntent().getStringExtra("fwld"));//服务历地
                    inten.putExtra("szdq",getIntent().getStringExtra("szdq"));//所在地区
                    inten.putExtra("fwyy",getIntent().getStringExtra("fwyy"));
                    inten.putExtra("tqyy",getIntent().getStringExtra("tqyy"));
                    inten.putStringArrayListExtra("con", (ArrayList<String>) textUrl);
                    inten.putStringArrayListExtra("conpic", (ArrayList<String>) imgUrl);
                    inten.putExtra("shiherenqun",getIntent().getStringExtra("shiherenqun"));
                    inten.putExtra("ruzhushijian",getIntent().getStringExtra("ruzhushijian"));
                    inten.putExtra("tuifangshijian",getIntent().getStringExtra("tuifangshijian"));
                    inten.putExtra("bianlisheshi",getIntent().getStringExtra("bianlisheshi"));
                    inten.putExtra("fangyuanleixing",getIntent().getStringExtra("fangyuanleixing"));
                    inten.putExtra("xiangxidizhi",getIntent().getStringExtra("xiangxidizhi"));
                    startActivityForResult(inten,999);
                }
                else if (getIntent().getStringExtra("type").equals("TeamCustomize")){//团队定制
                     // TeamCustomize sends only the five shared keys and the two lists; fwyy and
                     // tqyy are not forwarded here.
                     Intent inten =new Intent(this, Add_Four_Team_Activity.class);
                    inten.putExtra("type_goods",getIntent().getStringExtra("type_goods"));//类型
                    inten.putExtra("titlepic",getIntent().getStringExtra("titlepic"));
                    inten.putExtra("title",getIntent().getStringExtra("title"));//标题
                    inten.putExtra("fwld",getIntent().getStringExtra("fwld"));//服务历地
                    inten.putExtra("szdq",getIntent().getStringExtra("szdq"));//所在地区
                    inten.putStringArrayListExtra("con",(ArrayList<String>) textUrl);
                    inten.putStringArrayListExtra("conpic", (ArrayList<String>) imgUrl);
                    startActivityForResult(inten,999);
                }
                else if (getIntent().getStringExtra("type").equals("LinePlanning")){//行程路线
                    // LinePlanning adds three day-count and revision-count keys and zhuti on top
                    // of the shared set.
                    Intent inten =new Intent(this, Add_Four_XingChen_Activity.class);
                    inten.putExtra("type_goods",getIntent().getStringExtra("type_goods"));//类型
                    inten.putExtra("titlepic",getIntent().getStringExtra("titlepic"));
                    inten.putExtra("title",getIntent().getStringExtra("title"));//标题
                    inten.putExtra("fwld",getIntent().getStringExtra("fwld"));//服务历地
                    inten.putExtra("szdq",getIntent().getStringExtra("szdq"));//所在地区
                    inten.putExtra("fwyy",getIntent().getStringExtra("fwyy"));
                    inten.putExtra("tqyy",getIntent().getStringExtra("tqyy"));
                    inten.putStringArrayListExtra("con", (ArrayList<String>) textUrl);
                    inten.putStringArrayListExtra("conpic", (ArrayList<String>) imgUrl);
                    inten.putExtra("chugaotianshu",getIntent().getStringExtra("chugaotianshu"));
                    inten.putExtra("zuiduodingzhitianshu",getIntent().getStringExtra("zuiduodingzhitianshu"));
                    inten.putExtra("mianfeixiugaicishu",getIntent().getStringExtra("mianfeixiugaicishu"));
                    inten.putExtra("zhuti",getIntent().getStringExtra("zhuti"));
                    startActivityForResult(inten,999);
                }
                else if (getIntent().getStringExtra("type").equals("CharterTransportation")){//包车运输
                    // CharterTransportation forwards facilities, Driving and service, keys it
                    // shares with the Pointpoint branch, plus kejiedairenqun.
                    Intent inten =new Intent(this, Add_Four_Car_Activity.class);
                    inten.putExtra("type_goods",getIntent().getStringExtra("type_goods"));//类型
                    inten.putExtra("titlepic",getIntent().getStringExtra("titlepic"));
                    inten.putExtra("title",getIntent().getStringExtra("title"));//标题
                    inten.putExtra("fwld",getIntent().getStringExtra("fwld"));//服务历地
                    inten.putExtra("szdq",getIntent().getStringExtra("szdq"));//所在地区
                    inten.putExtra("fwyy",getIntent().getStringExtra("fwyy"));
                    inten.putExtra("tqyy",getIntent().getStringExtra("tqyy"));
                    inten.putStringArrayListExtra("con", (ArrayList<String>) textUrl);
                    inten.putStringArrayListExtra("conpic", (ArrayList<String>) imgUrl);
                    inten.putExtra("facilities",getIntent().getStringExtra("facilities"));
                    inten.putExtra("Driving",getIntent().getStringExtra("Driving"));
                    inten.putExtra("service",getIntent().getStringExtra("service"));
                    inten.putExtra("kejiedairenqun",getIntent().getStringExtra("kejiedairenqun"));
                    startActivityForResult(inten,999);
                }
                else if (getIntent().getStringExtra("type").equals("IndividualExperience")){//个人出行
                    // IndividualExperience shares shihechuxingshijian with LineTour and forwards
                    // duihuanfangshi, which no other branch sends.
                    Intent inten =new Intent(this, Add_Four_Individual_Activity.class);
                    inten.putExtra("type_goods",getIntent().getStringExtra("type_goods"));//类型
                    inten.putExtra("titlepic",getIntent().getStringExtra("titlepic"));
                    inten.putExtra("title",getIntent().getStringExtra("title"));//标题
                    inten.putExtra("fwld",getIntent().getStringExtra("fwld"));//服务历地
                    inten.putExtra("szdq",getIntent().getStringExtra("szdq"));//所在地区
                    inten.putExtra("fwyy",getIntent().getStringExtra("fwyy"));
                    inten.putExtra("tqyy",getIntent().getStringExtra("tqyy"));
                    inten.putStringArrayListExtra("con", (ArrayList<String>) textUrl);
                    inten.putStringArrayListExtra("conpic", (ArrayList<String>) imgUrl);
                    inten.putExtra("shihechuxingshijian",getIntent().getStringExtra("shihechuxingshijian"));
                    inten.putExtra("kefuwushijianduan",getIntent().getStringExtra("kefuwushijianduan"));
                    inten.putExtra("xiangxidizhi",getIntent().getStringExtra("xiangxidizhi"));
                    inten.putExtra("kejiedairenqun",getIntent().getStringExtra("kejiedairenqun"));
                    inten.putExtra("duihuanfangshi",getIntent().getStringExtra("duihuanfangshi"));
                    inten.putExtra("zhuti",getIntent().getStringExtra("zhuti"));
                    startActivityForResult(inten,999);
                }
                else if (getIntent().getStringExtra("type").equals("LocalSpecialty")){//本地特产
                    // LocalSpecialty, like TeamCustomize and TravelAround, forwards no fwyy, tqyy
                    // or type-specific keys.
                    Intent inten =new Intent(this, Add_Four_TeChan_Activity.class);
                    inten.putExtra("type_goods",getIntent().getStringExtra("type_goods"));//类型
                    inten.putExtra("titlepic",getIntent().getStringExtra("titlepic"));
                    inten.putExtra("title",getIntent().getStringExtra("title"));//标题
                    inten.putExtra("fwld",getIntent().getStringExtra("fwld"));//服务历地
                    inten.putExtra("szdq",getIntent().getStringExtra("szdq"));//所在地区
                    inten.putStringArrayListExtra("con", (ArrayList<String>) textUrl);
                    inten.putStringArrayListExtra("conpic", (ArrayList<String>) imgUrl);
                    startActivityForResult(inten,999);
                }
                else if (getIntent().getStringExtra("type").equals("LocalPeiYou")){//本地陪游
                    // LocalPeiYou forwards service alongside kefuwushijianduan, kejiedairenqun and
                    // zhuti.
                    Intent inten =new Intent(this, Add_Four_PeiYou_Activity.class);
                    inten.putExtra("type_goods",getIntent().getStringExtra("type_goods"));//类型
                    inten.putExtra("titlepic",getIntent().getStringExtra("titlepic"));
                    inten.putExtra("title",getIntent().getStringExtra("title"));//标题
                    inten.putExtra("fwld",getIntent().getStringExtra("fwld"));//服务历地
                    inten.putExtra("szdq",getIntent().getStringExtra("szdq"));//所在地区
                    inten.putExtra("fwyy",getIntent().getStringExtra("fwyy"));
                    inten.putExtra("tqyy",getIntent().getStringExtra("tqyy"));
                    inten.putStringArrayListExtra("con", (ArrayList<String>) textUrl);
                    inten.putStringArrayListExtra("conpic",(ArrayList<String>)imgUrl);
                    inten.putExtra("kefuwushijianduan",getIntent().getStringExtra("kefuwushijianduan"));
                    inten.putExtra("kejiedairenqun",getIntent().getStringExtra("kejiedairenqun"));
                    inten.putExtra("zhuti",getIntent().getStringExtra("zhuti"));
                    inten.putExtra("service",getIntent().getStringExtra("service"));
                    startActivityForResult(inten,999);
                }
                else if (getIntent().getStringExtra("type").equals("LineTour")){//旅游行
                    // LineTour adds five route-related keys and zhuti.
                    Intent inten =new Intent(this, Add_Four_XianLu_Activity.class);
                    inten.putExtra("type_goods",getIntent().getStringExtra("type_goods"));//类型
                    inten.putExtra("titlepic",getIntent().getStringExtra("titlepic"));
                    inten.putExtra("title",getIntent().getStringExtra("title"));//标题
                    inten.putExtra("fwld",getIntent().getStringExtra("fwld"));//服务历地
                    inten.putExtra("szdq",getIntent().getStringExtra("szdq"));//所在地区
                    inten.putExtra("fwyy",getIntent().getStringExtra("fwyy"));
                    inten.putExtra("tqyy",getIntent().getStringExtra("tqyy"));
                    inten.putStringArrayListExtra("con", (ArrayList<String>) textUrl);
                    inten.putStringArrayListExtra("conpic",(ArrayList<String>) imgUrl);
                    inten.putExtra("xianluleixing",getIntent().getStringExtra("xianluleixing"));
                    inten.putExtra("shihechuxingshijian",getIntent().getStringExtra("shihechuxingshijian"));
                    inten.putExtra("jiesongfuwu",getIntent().getStringExtra("jiesongfuwu"));
                    inten.putExtra("youlanfangshi",getIntent().getStringExtra("youlanfangshi"));
                    inten.putExtra("youwudaoyou",getIntent().getStringExtra("youwudaoyou"));
                    inten.putExtra("zhuti",getIntent().getStringExtra("zhuti"));
                    startActivityForResult(inten,999);
                }
                else if (getIntent().getStringExtra("type").equals("TravelAround")){//旅游周边
                    // TravelAround forwards only the shared keys and the two lists.
                    Intent inten =new Intent(this, Add_Four_LvYouZhouBian_Activity.class);
                    inten.putExtra("type_goods",getIntent().getStringExtra("type_goods"));//类型
                    inten.putExtra("titlepic",getIntent().getStringExtra("titlepic"));
                    inten.putExtra("title",getIntent().getStringExtra("title"));//标题
                    inten.putExtra("fwld",getIntent().getStringExtra("fwld"));//服务历地
                    inten.putExtra("szdq",getIntent().getStringExtra("szdq"));//所在地区
                    inten.putStringArrayListExtra("con",(ArrayList<String>) textUrl);
                    inten.putStringArrayListExtra("conpic", (ArrayList<String>) imgUrl);
                    startActivityForResult(inten,999);
                }
                else if (getIntent().getStringExtra("type").equals("Pointpoint")){//点对点
                    // Pointpoint repeats the CharterTransportation keys and adds jiesongjichang
                    // and kefuwushijianduan.
                    Intent inten =new Intent(this, Add_Four_Pointpoint_Activity.class);
                    inten.putExtra("type_goods",getIntent().getStringExtra("type_goods"));//类型
                    inten.putExtra("titlepic",getIntent().getStringExtra("titlepic"));
                    inten.putExtra("title",getIntent().getStringExtra("title"));//标题
                    inten.putExtra("fwld",getIntent().getStringExtra("fwld"));//服务历地
                    inten.putExtra("szdq",getIntent().getStringExtra("szdq"));//所在地区
                    inten.putExtra("fwyy",getIntent().getStringExtra("fwyy"));
                    inten.putExtra("tqyy",getIntent().getStringExtra("tqyy"));
                    inten.putStringArrayListExtra("con", (ArrayList<String>) textUrl);
                    inten.putStringArrayListExtra("conpic", (ArrayList<String>) imgUrl);
                    inten.putExtra("facilities",getIntent().getStringExtra("facilities"));
                    inten.putExtra("jiesongjichang",getIntent().getStringExtra("jiesongjichang"));
                    inten.putExtra("Driving",getIntent().getStringExtra("Driving"));
                    inten.putExtra("service",getIntent().getStringExtra("service"));
                    inten.putExtra("kefuwushijianduan",getIntent().getStringExtra("kefuwushijianduan"));
                    inten.putExtra("kejiedairenqun",getIntent().getStringExtra("kejiedairenqun"));
                    startActivityForResult(inten,999);
                }
             }

            break;

            // The picked image's URI comes back in onActivityResult under REQUEST_CODE_PICK_IMAGE,
            // where it is converted to a path and inserted.
            case R.id.img_addPicture:
             Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
             intentFromGallery.setType("image/*"); // 设置文件类型
             startActivityForResult(intentFromGallery,REQUEST_CODE_PICK_IMAGE);
            break;

            // openCamera chooses the output file first, so a result under
            // REQUEST_CODE_CAPTURE_CAMEIA can be matched to mCameraImageFile.
            case R.id.img_takePicture:
                openCamera();
                break;
        }
    }

  /**
   * The back key reports "0" under 999 and finishes, the same as tv_back. Every key returns false
   * and super.onKeyDown is not called, so keys other than back get no handling here.
   */
  @Override
    public boolean onKeyDown(int keyCode,KeyEvent event) {
        if ( KeyEvent.KEYCODE_BACK == event.getKeyCode() ) {
            Intent intent=new Intent();
            intent.putExtra("data","0");
            setResult(999,intent);
            finish();
        }
        return false;
    }
}
