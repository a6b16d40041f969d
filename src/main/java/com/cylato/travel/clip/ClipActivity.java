/*
 * Lets the user crop a picture named by the "path" extra, then replaces their avatar in a chain: a
 * worker thread clips and saves a PNG, BmpZipTask compresses it and reports through handler,
 * uploadImg posts the compressed file, and getReplacePic sends the returned URL to the server.
 * cutout_path, ImgUrl, UserID and loadingDialog carry state between threads along this chain. Only
 * a "1" status from the last request sets RESULT_OK with the cropped path, saves MyPic and
 * finishes; failures of either request dismiss the dialog.
 */
package com.cylato.travel.clip;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.clearimage.BmpZipTask;
import com.cylato.travel.utils.clearimage.DataCleanManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClipActivity extends Activity {
    private ClipImageLayout mClipImageLayout;

    private TextView guanbi_tv;
    private String path;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * messages with any other what or arg1 are ignored, and uploadImg only enqueues a request, so
     * it does not block here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 压缩结束且进度为100%时，转去上传文件
            if (msg.what == 0 && msg.arg1 == 100) {
                uploadImg();
            }
        }
    };
    private ProgressDialog loadingDialog;
    /**
     * Used only by uploadImg; getReplacePic goes through OkHttpUtils instead.
     */
    private final OkHttpClient client = new OkHttpClient();
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    private SharedPreferences SP;
    private String UserName;
    /**
     * Read once in onCreate, defaulting to an empty string; UserID is the mid parameter of the
     * avatar update and, with UserName, the identity pushed to RongIM.
     */
    private String UserID;
    /**
     * Overwritten by each upload response with the last URL in its data array.
     */
    private String ImgUrl;
    private String ImgUrl2;
    private RelativeLayout beijin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clipimage);

        SP = getSharedPreferences("userInfo", Context.MODE_APPEND);
        UserName = SP.getString("MyName", "");
        UserID = SP.getString("UserID", "");

        beijin = (RelativeLayout) findViewById(R.id.beijin);
        beijin.setAlpha(1);
        guanbi_tv = (TextView) findViewById(R.id.guanbi_tv);
        guanbi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Window window = this.getWindow();
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setFlags(flag, flag);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("请稍后...");

        // On this early return the OK button never gets a listener, so only the close text leaves
        // the screen.
        path = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(path) || !(new File(path).exists())) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // Decoded downsampled toward 600 by 600 so the crop view does not hold a full-size image;
        // see ImageTools.convertToBitmap.
        Bitmap bitmap = ImageTools.convertToBitmap(path, 600, 600);
        if (bitmap == null) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
        } else {
            mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
            mClipImageLayout.setBitmap(bitmap);

            Button mBtnOk = (Button) findViewById(R.id.id_action_clip);
            mBtnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    loadingDialog.show();//最开始上传到服务器需要一定的时间，所以当用户点击确定的时候，loading对话框就显示出来
                    // Clipping and the file write run off the main thread while the dialog stays
                    // up; only a network callback dismisses it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap cutout_bitmap = mClipImageLayout.clip();

                            // Named by the current milliseconds at the external storage root, so
                            // repeated clicks create separate files.
                            cutout_path = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + ".png";
                            ImageTools.savePhotoToSDCard(cutout_bitmap, cutout_path);
                            Log.d("剪切后的头像：：：：", cutout_path);

                            clickBtnStartZip(cutout_path);//cutout_path就是该activity要返回的值，也是我们裁剪好的图片的路径
                        }
                    }).start();

                }
            });
        }
    }

    /**
     * Written on the worker thread and later returned as the result "path" extra, so the caller
     * receives the uncompressed PNG, not the uploaded file.
     */
    private String cutout_path;

    /**
     * 压缩裁剪后的图片
     */
    private void clickBtnStartZip(String path) {
        String strInputPath = path;
        List<String> list = SysUtils.setBigImagePath(strInputPath);
        BmpZipTask task = new BmpZipTask(handler);
        task.setZipPath(SysUtils.getZipPath(ClipActivity.this));
        task.execute(new List[]{list});
    }

    /**
     * Refreshes RongIM's cached profile for UserID so its views show the new avatar URL.
     */
    private void RongYub(String ImgUrl) {
        UserInfo userInfo = new UserInfo(UserID, UserName, Uri.parse(ImgUrl));
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }

    //修改服务器头像地址
    private void getReplacePic(String strImg) {
        OkHttpUtils.get()
                .url("https://www.app-server.example/Home/Member/gengxintouxiang")
                .addParams("mid", UserID)
                .addParams("pic", strImg)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ClipActivity.this.runOnUiThread(new TimerTask() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                Toast.makeText(ClipActivity.this, "上传超时", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is dismissed before parsing, so a JSONException leaves only a
                        // printed stack trace and no toast.
                        loadingDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                            if (jsonObject2.getString("status").toString().equals("1")) {
                                Intent intent = new Intent();
                                // Success order: hand back the crop path, cache the URL under
                                // MyPic, delete the compressed temp files, then finish.
                                intent.putExtra("path", cutout_path);
                                setResult(RESULT_OK, intent);
                                SP.edit().putString("MyPic", strImg).commit();
                                //清除压缩临时文件
                                DataCleanManager.deleteFolderFile(SysUtils.getZipPath(ClipActivity.this), true);
                                Toast.makeText(ClipActivity.this, "头像修改成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(ClipActivity.this, "头像修改失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * First request of the chain: posts the compressed image as multipart form part "data" and, on
     * status "1", triggers the avatar update and the RongIM refresh.
     */
    private void uploadImg() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // Looks for the compressed output under the fixed name imagename0.jpg inside the zip
        // folder.
        File f = new File(SysUtils.getZipPath(ClipActivity.this) + "imagename0" + ".jpg");
        builder.addFormDataPart("data", f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));


        MultipartBody requestBody = builder.build();

        Request request = new Request.Builder()
                .url("https://www.app-server.example/Home/public/uploadfile")
                .post(requestBody)
                .build();


        // OkHttp runs these callbacks on a background thread, so dialog and toast changes go
        // through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ClipActivity.this.runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        Toast.makeText(ClipActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and can be called only once per response.
                String str = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                    if (jsonObject2.getString("status").toString().equals("1")) {
                        JSONArray jsonArray = jsonObject2.getJSONArray("data");
                        // Keeps the last element: data ["a.jpg","b.jpg"] ends with ImgUrl "b.jpg";
                        // an empty array leaves ImgUrl at its previous value, null on the first
                        // upload.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            ImgUrl = jsonArray.getString(j);
                        }
                        getReplacePic(ImgUrl);
                        RongYub(ImgUrl);
                    } else {
                        showUploadFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showUploadFailed();
                }
                // Runs after every response, parsed or not, but not from onFailure.
                removeTempFromPref();
            }
        });
    }

    /**
     * Posts to the main thread because its callers run on OkHttp's thread.
     */
    private void showUploadFailed() {
        ClipActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                Toast.makeText(ClipActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 从SharedPreferences中移除临时图片的路径
     */
    private void removeTempFromPref() {
        SharedPreferences pref = getSharedPreferences("myApp", MODE_PRIVATE);
        pref.edit().remove("pref_temp_images")
                .commit();
    }
}
