/*
 * Screen for writing or viewing a story made of text and images. It reads the user id from saved
 * preferences, sets up a RichTextEditor, and in modify mode loads the existing story and blocks
 * touches until the user asks to edit. Images come from the gallery (copied into the FileUtils
 * folder) or the camera (written straight into it) and are inserted into the editor. On submit,
 * the editor's text segments and image paths are sent as one multipart form. A layout listener
 * watches the soft keyboard to swap the OK button with the image toolbar, and cached images are
 * deleted when the screen is destroyed.
 */
package com.cylato.travel.richtext;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.bean.MyStoryBean;
import com.cylato.travel.common.JointUrl;
import com.cylato.travel.utils.SysUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的故事图文编辑：role 为 "modify" 时先查看，点“修改”后可编辑；提交时文字与图片一起发布到 MY_STORY_UPLOAD
 */
@SuppressLint("SimpleDateFormat")
public class RichTextActivity extends Activity implements View.OnClickListener {
    private RichTextEditor richText;
    private EditText et_name;
    private TextView tv_ok, tv_back;
    private TextView tv_title;
    /**
     * Set once the body editor is touched or focused; only then does the keyboard watcher swap the
     * toolbar and the OK button.
     */
    private boolean isEditTouch;
    /**
     * Records that the keyboard was seen open, so the hide branch runs once per show rather than
     * on every layout pass.
     */
    private boolean isKeyBoardUp;
    private LinearLayout line_addImg;
    private LinearLayout line_rootView;
    private InterceptLinearLayout line_intercept;
    private String ROLE = "add";
    private Context context;
    private String UserID;
    private ProgressDialog dialog;

    private FileUtils mFileUtils;
    /**
     * Target file handed to the camera. It must last until onActivityResult, which is why it is
     * also written to the instance state.
     */
    private File mCameraImageFile;
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 100;//拍照
    private final int REQUEST_CODE_PICK_IMAGE = 200;//相册

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the root content when the keyboard opens; the global layout
        // listener relies on that height change to detect the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.richtextactivity);
        context = this;
        SharedPreferences SP = getSharedPreferences("userInfo", MODE_PRIVATE);
        UserID = SP.getString("UserID", "");
        init();
        // Restored after init so that, if the screen was recreated while the camera was open,
        // onActivityResult can still find where the photo was written.
        if (savedInstanceState != null && savedInstanceState.getString("cameraImageFile") != null) {
            mCameraImageFile = new File(savedInstanceState.getString("cameraImageFile"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraImageFile != null) {
            outState.putString("cameraImageFile", mCameraImageFile.getAbsolutePath());
        }
    }

    private void init() {
        if (getIntent() != null) {
            ROLE = getIntent().getStringExtra("role");
        }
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
        initRichEdit();

        // 已有故事：先查看，点“修改”后才可编辑
        if ("modify".equals(ROLE)) {
            tv_ok.setText("修改");
            tv_title.setText("我的故事");
            line_intercept.setIntercept(true);
            richText.setIntercept(true);
            getStory();
        } else {
            tv_ok.setText("发布");
            tv_title.setText("编辑我的故事");
        }
    }

    /**
     * 取出已有的故事，按段落把文字和图片放进编辑器
     */
    private void getStory() {
        // Fetches the story by userid. The empty onError leaves the editor with its single blank
        // segment.
        OkHttpUtils.get().url("https://www.travel-app.example/Home/memberdr/returndesu").addParams("userid", UserID).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                MyStoryBean myStoryBean = new Gson().fromJson(s, MyStoryBean.class);
                // Each part is a text followed by a picture. appendText adds the text to the
                // current segment, then insertImage makes a new segment after the picture current,
                // so the next part's text lands below it. A part with an empty pic skips the
                // image, so its text and the next part's text share one segment, separated by a
                // newline.
                for (MyStoryBean.ResultBean.DataBean part : myStoryBean.getResult().getData()) {
                    richText.appendText(part.getCon());
                    richText.insertImage(part.getPic());
                }
                et_name.requestFocus();//插图时焦点落在正文会换出插图工具条，交回标题栏以显示“修改”
            }
        });
    }

    /**
     * 编辑正文时显示插图工具条，否则显示确定按钮
     */
    private void initRichEdit() {
        ImageView img_addPicture = (ImageView) line_addImg.findViewById(R.id.img_addPicture);
        img_addPicture.setOnClickListener(this);
        ImageView img_takePicture = (ImageView) line_addImg.findViewById(R.id.img_takePicture);
        // The camera button is hidden when SDK_INT is above 23; its listener is still set, but a
        // gone view cannot be clicked.
        if (SysUtils.getPhoneSDKVersion() > 23) {//SDK 23以上隐藏拍照入口
            img_takePicture.setVisibility(View.GONE);
        }
        img_takePicture.setOnClickListener(this);

        // Focus on the title means the body is not being edited, so isEditTouch is cleared (the
        // keyboard watcher then leaves the toolbar alone) and the OK button is shown.
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isEditTouch = false;
                    line_addImg.setVisibility(View.GONE);
                    tv_ok.setVisibility(View.VISIBLE);
                }
            }
        });
        richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {
            @Override
            public void layoutClick() {
                isEditTouch = true;
                line_addImg.setVisibility(View.VISIBLE);
                tv_ok.setVisibility(View.GONE);
            }
        });
        line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Root height minus content height: with ADJUST_RESIZE, an open keyboard shrinks
                // the content, so the gap grows, and a gap over 500 px counts as keyboard up. For
                // example, a root of 1920 and content of 1100 give 820, so the toolbar shows. When
                // the gap falls back after the keyboard was up, the body-edit state is reset and
                // OK returns.
                int heightDiff = line_rootView.getRootView().getHeight() - line_rootView.getHeight();
                if (isEditTouch) {
                    if (heightDiff > 500) {
                        isKeyBoardUp = true;
                        line_addImg.setVisibility(View.VISIBLE);
                        tv_ok.setVisibility(View.GONE);
                    } else if (isKeyBoardUp) {
                        isKeyBoardUp = false;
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
        try {
            File PHOTO_DIR = new File(mFileUtils.getStorageDirectory());
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();
            }
            mCameraImageFile = new File(PHOTO_DIR, new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss").format(new Date()) + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full picture to this file, so no image data
            // comes back in the result intent; onActivityResult just uses the stored path.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraImageFile));
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Gallery picks are copied first; a failed copy gives an
        // empty path, which insertImage skips.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                richText.insertImage(mFileUtils.getFilePathFromUri(data.getData()));
            } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
                richText.insertImage(mCameraImageFile.getAbsolutePath());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Runs whether or not a post succeeded, so every gallery copy and camera shot in the
        // folder is removed along with the screen.
        super.onDestroy();
        //删除缓存的图片
        mFileUtils.deleteRichTextImage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_ok:
                // The label acts as a small state machine: 修改 unlocks editing and changes to 提交,
                // while 发布 or 提交 collects the editor contents and posts them.
                if ("修改".equals(tv_ok.getText())) {
                    tv_ok.setText("提交");
                    line_intercept.setIntercept(false);
                    richText.setIntercept(false);
                } else {
                    @SuppressWarnings("unchecked")
                    ArrayList<String> imgUrl = (ArrayList<String>) richText.getRichEditData().get("imgUrls");//图片地址
                    @SuppressWarnings("unchecked")
                    ArrayList<String> textUrl = (ArrayList<String>) richText.getRichEditData().get("text");//文字描述
                    // Text is required and images are optional. Blank segments were already
                    // dropped by getRichEditData, so a story made only of images is refused.
                    if (textUrl == null || textUrl.size() == 0) {
                        Toast.makeText(this, "文字说明不能为空....", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    postStory(textUrl, imgUrl);
                }
                break;
            case R.id.img_addPicture:
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
                intentFromGallery.setType("image/*");
                startActivityForResult(intentFromGallery, REQUEST_CODE_PICK_IMAGE);
                break;
            case R.id.img_takePicture:
                openCamera();
                break;
        }
    }

    /**
     * 发布我的故事：userid、文字 con0..、图片 img0..（新图片传文件，已上传的传地址）
     */
    private void postStory(ArrayList<String> texts, ArrayList<String> imgs) {
        // Form parts are userid, then con0, con1 and so on for each non-blank text segment in
        // order, then img0, img1 and so on for each image in order. The two counters run
        // independently, so con1 and img1 need not be next to each other in the editor.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("userid", UserID);
        for (int i = 0; i < texts.size(); i++) {
            body.addFormDataPart("con" + i, texts.get(i));
        }
        for (int i = 0; imgs != null && i < imgs.size(); i++) {
            File file = new File(imgs.get(i));
            // Paths starting with http are images already on the server and are sent back as plain
            // text fields; local paths are uploaded as image/jpeg file parts. With one loaded
            // image followed by one new photo, img0 is the address and img1 is the file.
            if (imgs.get(i).startsWith("http")) {
                body.addFormDataPart("img" + i, imgs.get(i));
            } else {
                body.addFormDataPart("img" + i, file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
            }
        }
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在发布，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        Request request = new Request.Builder().url(JointUrl.MY_STORY_UPLOAD).post(body.build()).build();
        // OkHttp callbacks run on a background thread, so the body is read there and all UI work
        // is posted with runOnUiThread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(context, "发布失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            // Expects a result object with msg and status. msg is always shown,
                            // and only a status of "1" closes the screen; a missing field or bad
                            // JSON shows the failure toast instead.
                            JSONObject object = new JSONObject(result).getJSONObject("result");
                            Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                            if (object.getString("status").equals("1")) {
                                finish();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, "发布失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
