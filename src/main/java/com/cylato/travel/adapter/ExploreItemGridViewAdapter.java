/*
 * Binds a list of image URLs to square grid cells whose side depends on how many images there are,
 * using a base size computed once from the screen width in the constructor. getView reuses cells
 * through a Holder tag and loads each URL asynchronously with Universal Image Loader. It attaches
 * two listeners to each cell: a tap opens ImagePagerActivity on the imgs array at the tapped
 * position, and a long press asks for confirmation before writing the displayed bitmap as a PNG to
 * the external storage root.
 */
package com.cylato.travel.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.clip.ImageTools;
import com.cylato.travel.imageviewer.ImagePagerActivity;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ExploreItemGridViewAdapter extends BaseAdapter {
    Activity context;
    ArrayList<String> data;
    String[] imgs;
    private int wh;
    private FinalBitmap finalImageLoader;

    public ExploreItemGridViewAdapter(Activity context, ArrayList<String> data, String[] imgs) {
        this.context = context;
        // Base cell side in pixels: the screen width minus 99dp, split into three columns, plus
        // 40, with integer division truncating. Example: if getScreenWidth returns 1080 and Dp2Px
        // returns 297, then (1080 - 297) / 3 = 261, plus 40 gives 301.
        wh = (SysUtils.getScreenWidth(context) - SysUtils.Dp2Px(context, 99f)) / 3 + 40;
        this.data = data;
        this.imgs = imgs;
        finalImageLoader = FinalBitmap.create(context);
        finalImageLoader.configLoadingImage(R.drawable.locals_moren);
    }

    /**
     * The count follows data, and getItem returns the URL string at that index.
     */
    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.locals_two_item_grid_item, null);
            holder = new Holder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.grid_item_img);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        android.view.ViewGroup.LayoutParams VGLP = holder.imageView.getLayoutParams();
        // The size comes from the total count, not the position, so every cell in one grid gets
        // the same side. With wh = 301, one image gives 301 * 2 - 30 = 572; two give (903 - 30) /
        // 2 + 20 = 436 + 20 = 456; three or more keep 301.
        if (data.size() == 1) {
            VGLP.width = wh * 2 - 30;
            VGLP.height = wh * 2 - 30;
        } else if (data.size() == 2) {
            VGLP.width = (wh * 3 - 30) / 2 + 20;
            VGLP.height = (wh * 3 - 30) / 2 + 20;
        } else {
            VGLP.width = wh;
            VGLP.height = wh;
        }
        holder.imageView.setLayoutParams(VGLP);
        String pl_picUrl = data.get(position).toString();
        ImageLoader.getInstance().displayImage(pl_picUrl,
                holder.imageView, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
        // Final copy of holder, because the anonymous dialog listener below may only capture final
        // locals and holder is reassigned above.
        final Holder holder1 = holder;
        // Both listeners are replaced on every bind, so a recycled cell always acts on its current
        // position and image.
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                android.support.v7.app.AlertDialog.Builder normalDialog =
                        new android.support.v7.app.AlertDialog.Builder(context);
                // Not cancelable, so a back press or an outside touch cannot dismiss it; only the
                // two buttons close it.
                normalDialog.setCancelable(false);
                normalDialog.setTitle("提示信息");
                normalDialog.setMessage("是否保存图片");
                normalDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This reads whatever the ImageView shows when the user confirms;
                                // with no drawable or one that is not a BitmapDrawable the save
                                // is reported as failed.
                                Drawable shown = holder1.imageView.getDrawable();
                                if (!(shown instanceof BitmapDrawable) || ((BitmapDrawable) shown).getBitmap() == null) {
                                    Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Bitmap cutout_bitmap = ((BitmapDrawable) shown).getBitmap();
                                // The file name is the current time in milliseconds, so each save
                                // gets a new file unless two saves fall in the same millisecond.
                                String cutout_path = Environment.getExternalStorageDirectory() + "/" +
                                        System.currentTimeMillis() + ".png";
                                ImageTools.savePhotoToSDCard(cutout_bitmap, cutout_path);
                                File file = new File(cutout_path);
                                if (file == null) {
                                    Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                                    Log.d("长按保存图片", file.toString());
                                } else {
                                    Toast.makeText(context, "图片保存成功，保存在" + cutout_path.toString(), Toast.LENGTH_SHORT).show();
                                    Log.d("长按保存图片", file.toString());
                                }
                            }

                        });
                // A null listener still closes the dialog without saving, because AlertDialog
                // buttons dismiss it by default.
                normalDialog.setNegativeButton("取消", null);
                // 显示
                normalDialog.show();
                // Returning true consumes the long press, so the click listener does not also open
                // the pager when the finger lifts.
                return true;
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageBrower(position, imgs);
            }
        });
        return convertView;
    }

    /**
     * Starts the pager with the whole URL array and the index to show first. The position counts
     * rows in data, so imgs must list the same images in the same order as data for the right one
     * to open.
     */
    private void imageBrower(int position, String[] urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    class Holder {
        ImageView imageView;
    }
}
