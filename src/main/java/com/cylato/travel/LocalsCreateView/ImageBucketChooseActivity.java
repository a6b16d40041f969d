/*
 * Lets the user pick up to a given number of gallery images, first by album and then inside one
 * album. onCreate reads every external image from the media store into albums once. The list view
 * then shows album names with counts, and tapping an album swaps the list for a grid of its
 * images. Taps in the grid toggle images in one selection that spans all albums. The done button
 * either returns that selection to the create page or opens the create page with it, and back
 * leaves the grid before it leaves the screen.
 */
package com.cylato.travel.LocalsCreateView;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylato.travel.utils.tools.ImageLoaderOption;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择相册图片：先列出相册，点相册选其中的图片（最多 can_add_image_size 张），完成后去发布页
 */
public class ImageBucketChooseActivity extends Activity implements View.OnClickListener {
    private ImageView left_img;
    private TextView title, right_tv, null_tv;
    private ListView bucket_list;
    private GridView image_grid;
    /** 相册名 -> 其中的图片 */
    private LinkedHashMap<String, List<ImageItem>> buckets = new LinkedHashMap<>();
    /**
     * Same names as the keys of buckets, in the same order, so a position in the album list
     * indexes straight into it. buckets keeps insertion order, so albums appear in the order their
     * first image is met, which is newest-modified first given the query's sort.
     */
    private List<String> bucketNames = new ArrayList<>();
    /**
     * Images of the album on show; the grid adapter reads this list directly, so it starts empty
     * to give a zero count before any album is opened.
     */
    private List<ImageItem> bucketImages = new ArrayList<>();
    /**
     * Kept across album switches; it holds the very ImageItem objects stored in buckets, so
     * contains and remove match by identity, since ImageItem defines no equals.
     */
    private ArrayList<ImageItem> selected = new ArrayList<>();
    /**
     * Upper bound on selected.size(), read from the intent with 9 as the default.
     */
    private int canAddSize;
    private ImageAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_bucket_choose);
        // The create page passes 9 minus the images it already holds, e.g. 9 - 4 = 5.
        canAddSize = getIntent().getIntExtra("can_add_image_size", 9);
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("相册");
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setOnClickListener(this);
        null_tv = (TextView) findViewById(R.id.null_tv);
        bucket_list = (ListView) findViewById(R.id.bucket_list);
        image_grid = (GridView) findViewById(R.id.image_grid);
        // Must run before the album adapter is built, because labels() reads the filled maps.
        loadBuckets();
        bucket_list.setAdapter(new ArrayAdapter<String>(this, R.layout.image_bucket_item, R.id.bucket_name, labels()));
        bucket_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showBucket(bucketNames.get(position));
            }
        });
        imageAdapter = new ImageAdapter();
        image_grid.setAdapter(imageAdapter);
        image_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(bucketImages.get(position));
            }
        });
        // A null cursor or an empty media store leaves no albums, so the empty hint shows instead.
        null_tv.setVisibility(buckets.isEmpty() ? View.VISIBLE : View.GONE);
        // Sets the starting counter text, e.g. 0/5.
        updateDone();
    }

    /**
     * 从媒体库读出图片，按相册分组
     */
    private void loadBuckets() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Sorted by modification time, newest first, so each album's list is newest first too.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // ContentResolver.query can return null; the screen then simply has no albums.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            item.imageId = cursor.getString(0);
            item.sourcePath = cursor.getString(1);
            // No separate thumbnail is looked up; both paths point at the original file.
            item.thumbnailPath = item.sourcePath;
            String name = cursor.getString(2);
            // The first image of an album creates its list and records its name; later images only
            // append.
            if (!buckets.containsKey(name)) {
                buckets.put(name, new ArrayList<ImageItem>());
                bucketNames.add(name);
            }
            buckets.get(name).add(item);
        }
        cursor.close();
    }

    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (String name : bucketNames) {
            // e.g. an album with 12 images is labelled with its name followed by （12）.
            labels.add(name + "（" + buckets.get(name).size() + "）");
        }
        return labels;
    }

    private void showBucket(String name) {
        // Points at the map's own list, so the grid shows that album without copying it.
        bucketImages = buckets.get(name);
        title.setText(name);
        bucket_list.setVisibility(View.GONE);
        image_grid.setVisibility(View.VISIBLE);
        imageAdapter.notifyDataSetChanged();
    }

    private void toggle(ImageItem item) {
        // Deselecting is always allowed; adding is refused once the count reaches canAddSize, e.g.
        // with canAddSize 5 and 5 selected a sixth tap only shows the limit toast.
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() >= canAddSize) {
            Toast.makeText(this, "最多选择" + canAddSize + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(item);
        }
        // Redraws the check marks and the done counter after every tap, including a refused one.
        imageAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        right_tv.setText("完成(" + selected.size() + "/" + canAddSize + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                onBackPressed();
                break;
            case R.id.right_tv:
                // Done with nothing selected only toasts and keeps the screen open.
                if (selected.size() == 0) {
                    Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
                    break;
                }
                // getCallingActivity is non-null only when this screen was started for a result;
                // when the create page asked for it, the selection goes back as a result under
                // image_list.
                if (getCallingActivity() != null && getCallingActivity().getClassName().equals(Locals_Create_Activity.class.getName())) {
                    // 发布页里添加图片：把选好的图片交回发布页
                    setResult(RESULT_OK, new Intent().putExtra("image_list", selected));
                    finish();
                    break;
                }
                // 发布页的结果交给打开相册的页面
                Intent intent = new Intent(this, Locals_Create_Activity.class);
                // Otherwise a new create page opens with the selection. FORWARD_RESULT makes that
                // page's setResult reach this screen's own caller, and finish removes the chooser
                // from the stack.
                intent.putExtra("image_list", selected);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the grid returns to the album list without clearing the selection.
        if (image_grid.getVisibility() == View.VISIBLE) {
            image_grid.setVisibility(View.GONE);
            bucket_list.setVisibility(View.VISIBLE);
            title.setText("相册");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 相册里的图片，选中的打勾
     */
    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return bucketImages.size();
        }

        @Override
        public Object getItem(int position) {
            return bucketImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ImageBucketChooseActivity.this).inflate(R.layout.image_choose_item, parent, false);
            }
            ImageItem item = bucketImages.get(position);
            ImageLoader.getInstance().displayImage("file://" + item.thumbnailPath, (ImageView) convertView.findViewById(R.id.image_item_img),
                    ImageLoaderOption.ImageOptions());
            // The check mark is set on every bind because a recycled view keeps the state of the
            // image it showed before.
            convertView.findViewById(R.id.image_item_check).setVisibility(selected.contains(item) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
