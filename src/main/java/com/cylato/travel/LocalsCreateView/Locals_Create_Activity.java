/*
 * Composes and publishes a post with text, a place and up to nine images. Images come from the
 * intent at start or from the chooser's result, and the grid shows them. Publishing first
 * compresses the image files in a background task; the handler waits for its 100% message, then
 * uploads the compressed files in one multipart request. The returned image URLs are then sent
 * with the text and place to the publish endpoint. A progress dialog stays up from the tap until a
 * failure or the publish response, and success clears the compressed files and finishes with
 * RESULT_OK.
 */
package com.cylato.travel.LocalsCreateView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.common.JointUrl;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.utils.clearimage.BmpZipTask;
import com.cylato.travel.utils.clearimage.DataCleanManager;
import com.cylato.travel.utils.tools.ImageLoaderOption;
import com.cylato.travel.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

/**
 * 发布趣事：写内容和地点，带上选好的图片（extra image_list），压缩上传图片后发布
 */
public class Locals_Create_Activity extends Activity implements View.OnClickListener {
    /**
     * Media type given to every uploaded part.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Request code for the chooser; onActivityResult ignores results without it.
     */
    private static final int ADD_IMAGE = 1;
    private ImageView left_img;
    private TextView title, right_tv, add_img_tv;
    private EditText create_content_ed, create_place_ed;
    private MyGridView create_grid;
    /**
     * Capped at 9 because the add button hides at 9 and the chooser is told how many remain.
     */
    private ArrayList<ImageItem> imageList = new ArrayList<>();
    private ImageGridAdapter gridAdapter;
    /**
     * Empty when no user is stored, and an empty value blocks publishing.
     */
    private String UserID;
    /**
     * Not cancelable, so every end path (failed or a publish response) must dismiss it.
     */
    private ProgressDialog dialog;
    private OkHttpClient client = new OkHttpClient();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locals_create_activity);
        SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        UserID = sp.getString("UserID", "");
        // Filled when the chooser opened this page itself and forwarded its selection.
        if (getIntent().getSerializableExtra("image_list") != null) {
            imageList.addAll((ArrayList<ImageItem>) getIntent().getSerializableExtra("image_list"));
        }
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("发布趣事");
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setOnClickListener(this);
        add_img_tv = (TextView) findViewById(R.id.add_img_tv);
        add_img_tv.setOnClickListener(this);
        create_content_ed = (EditText) findViewById(R.id.create_content_ed);
        create_place_ed = (EditText) findViewById(R.id.create_place_ed);
        // 地点默认为选好的目的地
        String city = getSharedPreferences("DestinationCity", Context.MODE_PRIVATE).getString("cityDestination", "");
        // The 全球 value names no specific place, so the field is left empty for it.
        if (!city.equals("全球")) {
            create_place_ed.setText(city);
        }
        create_grid = (MyGridView) findViewById(R.id.create_grid);
        gridAdapter = new ImageGridAdapter();
        create_grid.setAdapter(gridAdapter);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在发布，请稍后...");
        dialog.setCancelable(false);
        // Needed so images from the intent show and the add button matches the starting count.
        showImages();
    }

    private void showImages() {
        gridAdapter.notifyDataSetChanged();
        // e.g. with 7 images the add button stays visible; with 9 it hides.
        add_img_tv.setVisibility(imageList.size() < 9 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.add_img_tv:
                Intent intent = new Intent(this, ImageBucketChooseActivity.class);
                // e.g. with 7 images the chooser allows 2 more.
                intent.putExtra("can_add_image_size", 9 - imageList.size());
                startActivityForResult(intent, ADD_IMAGE);
                break;
            case R.id.right_tv:
                // Checks run in order: login first, then content. A post needs non-blank text or
                // at least one image; a place alone is not enough.
                if (UserID.equals("")) {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                } else if (create_content_ed.getText().toString().trim().equals("") && imageList.size() == 0) {
                    Toast.makeText(this, "说点什么或选几张图片吧", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.show();
                    // With no images, compression and upload are skipped and publish gets an empty
                    // URL list.
                    if (imageList.size() == 0) {
                        publish(new ArrayList<String>());
                    } else {
                        startZip();
                    }
                }
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_IMAGE && resultCode == RESULT_OK && data != null) {
            // Appends to the current list; the total stays at most 9 because the chooser was
            // capped at the remaining count.
            imageList.addAll((ArrayList<ImageItem>) data.getSerializableExtra("image_list"));
            showImages();
        }
    }

    /** 压缩完成(100%)后上传 */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Progress messages below 100 and other message kinds are ignored, so the upload
            // starts once per compression run.
            if (msg.what == BmpZipTask.WHAT && msg.arg1 == 100) {
                uploadImg();
            }
        }
    };

    @SuppressWarnings("unchecked")
    private void startZip() {
        // Source paths in list order, so compressed file i lines up with imageList entry i.
        List<String> paths = new ArrayList<>();
        for (ImageItem item : imageList) {
            paths.add(item.sourcePath);
        }
        BmpZipTask bmpZipTask = new BmpZipTask(handler);
        // The same folder that uploadImg reads from and that a successful publish clears.
        bmpZipTask.setZipPath(SysUtils.getZipPath(this));
        bmpZipTask.execute(paths);
    }

    /** 上传压缩后的图片 imagename0.jpg, imagename1.jpg ... */
    private void uploadImg() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < imageList.size(); i++) {
            // Reads imagename0.jpg up to imagename(n-1).jpg from the zip folder, one per image in
            // list order; each part uses the file name as both its field name and its filename.
            File f = new File(SysUtils.getZipPath(this) + "imagename" + i + ".jpg");
            builder.addFormDataPart(f.getName(), f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
        }
        Request request = new Request.Builder().url(JointUrl.upload_pictures).post(builder.build()).build();
        // enqueue runs these callbacks off the main thread, so all UI work goes through
        // runOnUiThread or failed.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed("上传失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject object = new JSONObject(result).getJSONObject("result");
                    // Only status 1 counts as success; data is an array of URL strings that keeps
                    // its order into publish.
                    if (object.getString("status").equals("1")) {
                        JSONArray array = object.getJSONArray("data");
                        final List<String> urls = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            urls.add(array.getString(i));
                        }
                        // publish reads the text fields and drives the dialog, so it is moved onto
                        // the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                publish(urls);
                            }
                        });
                    } else {
                        failed("上传失败");
                    }
                } catch (JSONException e) {
                    failed("上传失败");
                }
            }
        });
    }

    /**
     * Always dismisses the dialog and toasts on the main thread, so network callbacks may call it
     * directly.
     */
    private void failed(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                Toast.makeText(Locals_Create_Activity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 发布动态，图片地址用逗号隔开 */
    private void publish(List<String> urls) {
        OkHttpUtils.post().url(JointUrl.CIRCLE_FRIENDS_PUBLISH_URL)
                .addParams("mid", UserID)
                .addParams("title", create_content_ed.getText().toString().trim())
                .addParams("place", create_place_ed.getText().toString().trim())
                .addParams("pic", SysUtils.listToString(urls))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                failed("请求超时");
            }

            @Override
            public void onResponse(String response, int id) {
                // Dismissed before parsing, so a malformed response leaves the page open with no
                // message.
                dialog.dismiss();
                try {
                    JSONObject result = new JSONObject(response).getJSONObject("result");
                    if (result.getString("status").equals("1")) {
                        // The compressed copies are deleted only after a successful publish.
                        DataCleanManager.deleteFolderFile(SysUtils.getZipPath(Locals_Create_Activity.this), true);
                        Toast.makeText(Locals_Create_Activity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Shows the server's msg and keeps the page open with its text and images
                        // for another try.
                        Toast.makeText(Locals_Create_Activity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 选好的图片 */
    private class ImageGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object getItem(int position) {
            return imageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(Locals_Create_Activity.this).inflate(R.layout.locals_two_item_grid_item, parent, false);
            }
            // Shows thumbnailPath, which the chooser sets to the original file, not the compressed
            // copy.
            ImageLoader.getInstance().displayImage("file://" + imageList.get(position).thumbnailPath,
                    (ImageView) convertView.findViewById(R.id.grid_item_img), ImageLoaderOption.ImageOptions());
            return convertView;
        }
    }
}
