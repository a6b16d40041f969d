/*
 * Shows a grid of shared pictures loaded from URLs, sizing every cell from the screen width and
 * the total number of pictures. getView loads each URL through Universal Image Loader; a tap opens
 * ImagePagerActivity at that position, and a long press asks whether to save the shown bitmap as a
 * PNG in the external storage root. The data list decides what each cell shows while the imgs
 * array is what the pager receives, so the two need to list the same pictures in the same order.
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
import com.cylato.travel.utils.tools.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ItemGridViewAdapter extends BaseAdapter {

    Activity context;
    String[] imgs;
    int imgsize;
    ArrayList<String> data;
    private FinalBitmap finalImageLoader;
    private int wh;       //图片宽高

    /**
     * wh is the side of one square cell when three share a row: the screen width minus what Dp2Px
     * returns for 99, split three ways, less 10. With a 1080-pixel screen and 297 from Dp2Px that
     * is 783 / 3 - 10 = 251.
     */
    public ItemGridViewAdapter(Activity context, ArrayList<String> list,
                               String[] imgs) {
        super();
        this.context = context;
        wh = (SysUtils.getScreenWidth(context)
                - SysUtils.Dp2Px(context, 99)) / 3 - 10;
        this.data = list;
        this.imgs = imgs;
        finalImageLoader = FinalBitmap.create(context);
        finalImageLoader.configLoadingImage(R.drawable.locals_moren);
    }

    @Override
    public int getCount() {

        return data.size();
    }


    @Override
    public Object getItem(int arg0) {

        return data.get(arg0);
    }


    @Override
    public long getItemId(int arg0) {
        return arg0;
    }


    @Override
    public View getView(final int position, View arg1, ViewGroup arg2) {
        Holder holder;
        final Holder holder1;
        if (arg1 == null) {
            arg1 = LayoutInflater.from(context).inflate(
                    R.layout.locals_two_item_grid_item, null);
            holder = new Holder();
            holder.imageView = (ImageView) arg1
                    .findViewById(R.id.grid_item_img);
            arg1.setTag(holder);

        } else {
            holder = (Holder) arg1.getTag();
        }

        // Cell size depends on the total count, not the position: one picture gets wh * 2 - 30
        // (472 in the example above), two get half the same width less 10 (783 / 2 - 10 = 381),
        // and three or more use wh. The params are rewritten on every bind.
        ViewGroup.LayoutParams VGLP = holder.imageView.getLayoutParams();
        if (data.size() == 1) {
            VGLP.width = wh * 2 - 30;
            VGLP.height = wh * 2 - 30;
        } else if (data.size() == 2) {
            VGLP.width = (SysUtils.getScreenWidth(context)
                    - SysUtils.Dp2Px(context, 99)) / 2 - 10;
            VGLP.height = (SysUtils.getScreenWidth(context)
                    - SysUtils.Dp2Px(context, 99)) / 2 - 10;
        } else {
            VGLP.width = wh;
            VGLP.height = wh;
        }
        holder.imageView
                .setLayoutParams(VGLP);        //默认分享图片正方形

        String pl_picUrl = data.get(position).toString();

        ImageLoader.getInstance().displayImage(pl_picUrl, holder.imageView, ImageLoaderOption.ImageOptions());

        // An anonymous listener can only capture a final local, so holder is copied into holder1
        // for the save dialog.
        holder1 = holder;
        // Both listeners are replaced on every bind, so a recycled cell acts on its current
        // position.
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                AlertDialog.Builder normalDialog =
                        new AlertDialog.Builder(context);
                normalDialog.setCancelable(false);
                normalDialog.setTitle("提示信息");
                normalDialog.setMessage("是否保存图片");
                normalDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The cast works only when the view currently holds a
                                // BitmapDrawable; with no drawable or some other drawable type
                                // the save is reported as failed.
                                Drawable shown = holder1.imageView.getDrawable();
                                if (!(shown instanceof BitmapDrawable) || ((BitmapDrawable) shown).getBitmap() == null) {
                                    Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Bitmap cutout_bitmap = ((BitmapDrawable) shown).getBitmap();
                                // The file name is the current time in milliseconds, so each save
                                // goes to a new file in the external storage root.
                                String cutout_path = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + ".png";
                                ImageTools.savePhotoToSDCard(cutout_bitmap, cutout_path);
                                // Success is judged only by whether the file exists once
                                // savePhotoToSDCard returns; the success toast shows the full
                                // path.
                                File file = new File(cutout_path);
                                if (!file.exists()) {
                                    Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                                    Log.d("长按保存图片", file.toString());
                                } else {
                                    Toast.makeText(context, "图片保存成功，保存在" + cutout_path.toString(), Toast.LENGTH_SHORT).show();
                                    Log.d("长按保存图片", file.toString());
                                }
                            }
                        });
                // A null listener on the negative button just closes the dialog.
                normalDialog.setNegativeButton("取消",
                        null);
                // 显示
                normalDialog.show();
                // Returning true marks the long press as handled, so the click listener does not
                // also fire.
                return true;
            }
        });

        /**
         * 图片点击浏览
         */
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                imageBrower(position, imgs);
            }
        });
        return arg1;
    }

    class Holder {
        ImageView imageView;
    }

    /**
     * 浏览图片
     */

    private void imageBrower(int position, String[] urls) {
        // Passes the whole imgs array and the tapped position as the extras image_urls and
        // image_index; position counts cells in data, so it points at the matching picture only
        // when imgs follows the same order.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);

    }


}
