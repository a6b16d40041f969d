/*
 * Shows rows that pair a local image file with a caption, taking both from two path lists and
 * matching them by position. getCount makes the list as long as the longer list, and getView fills
 * each recycled row, decoding the image at that position through getScaledBitmap so its width is
 * brought down toward the screen width from SysUtils. Positions with no entry fall back to a fixed
 * drawable when captions outnumber images, or to an empty caption when images outnumber captions.
 * The context must be an Activity, because getView casts it to read the screen width.
 */
package com.cylato.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.utils.SysUtils;

import java.io.File;
import java.util.List;

public class ImagePreviewAdapter extends BaseAdapter {
    private Context context;
    private List<String> imgPath;
    private List<String> textPath;
    private int nums = 0;

    public ImagePreviewAdapter(Context context, List<String> imgPath, List<String> textPath) {

        this.context = context;
        this.imgPath = imgPath;
        this.textPath = textPath;

    }

    /**
     * Returns the larger of the two list sizes and keeps it in nums, so 3 images and 5 captions
     * give 5 rows; equal sizes give that shared size.
     */
    @Override
    public int getCount() {
        if (imgPath.size() > textPath.size()) {
            nums = imgPath.size();
        } else if (textPath.size() > imgPath.size()) {
            nums = textPath.size();
        } else if (textPath.size() == imgPath.size()) {
            nums = textPath.size();
        }

        return nums;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reuses the row through its tag holder, then branches on which list is longer, so each branch
     * indexes the shorter list only where the position is in range.
     */
    @Override
    public View getView(final int i, View v, ViewGroup viewGroup) {
        ViewHodler viewHodler;
        if (v == null) {
            viewHodler = new ViewHodler();
            v = LayoutInflater.from(context).inflate(R.layout.img_item, null);
            viewHodler.goodsimg = (ImageView) v.findViewById(R.id.goodsimg);
            viewHodler.con_text = (TextView) v.findViewById(R.id.con_text);
            v.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) v.getTag();
        }
        // When there are at least as many texts as images, every row gets its own caption, and rows
        // past the last image show the fixed drawable instead.
        if (textPath.size() >= imgPath.size()) {
            viewHodler.con_text.setText(textPath.get(i).toString());
            if (i <= imgPath.size() - 1) {
                String ConImg = imgPath.get(i).toString();
                File file = new File(ConImg);
                // Only a path that exists as a file is decoded; for any other path this bind does
                // not set the image.
                if (file.exists()) {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inSampleSize = 2;
                    BitmapFactory.decodeFile(ConImg, opt);
                    Bitmap bp = getScaledBitmap(ConImg, SysUtils.getScreenWidth((Activity) context));
                    viewHodler.goodsimg.setImageBitmap(bp);
                }

            } else {
                viewHodler.goodsimg
                        .setImageDrawable(context.getResources().getDrawable(
                                R.mipmap.az_line_03));
            }

        } else if (imgPath.size() > textPath.size()) {

            String ConImg = imgPath.get(i).toString();
            File file = new File(ConImg);
            if (file.exists()) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inSampleSize = 2;
                BitmapFactory.decodeFile(ConImg, opt);
                Bitmap bp = getScaledBitmap(ConImg, SysUtils.getScreenWidth((Activity) context));
                viewHodler.goodsimg.setImageBitmap(bp);
            }

            // Each row shows the text at its own position; rows past the last text show none.
            viewHodler.con_text.setText(i < textPath.size() ? textPath.get(i).toString() : "");
        }


        return v;
    }

    /**
     * Reads only the bounds first, then decodes for real with a sample factor picked from the
     * width. For a 3000-pixel-wide file and maxWidth 1080 the factor is 3000 / 1080 + 1 = 3; an
     * image no wider than maxWidth keeps factor 1 and is decoded at full size.
     */
    private Bitmap getScaledBitmap(String path, int maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        if (options.outWidth > maxWidth) {
            inSampleSize = options.outWidth / maxWidth +1;

        }
        // Bounds-only mode must be switched off again, or the second decode would return no
        // bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;

        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Keeps the row's image and caption views so recycled rows skip findViewById.
     */
    class ViewHodler {
        ImageView goodsimg;
        TextView con_text;
    }
}
