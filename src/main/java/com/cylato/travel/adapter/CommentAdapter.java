/*
 * Fills companionshare_item rows from a list of share records, reusing each row's views through a
 * ViewHolder kept in the row's tag. Each row loads the goods picture with Universal Image Loader
 * and shows the title, zhiye followed by a colon, the nickname and the time. The forward field
 * decides both the look and the click action of the companion button. When it is "1", a click
 * starts CompanionShareEdit_Activity for result with request code 22 from the hosting activity.
 * Any other value shows a toast.
 */
package com.cylato.travel.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.activity.CompanionShareEdit_Activity;
import com.cylato.travel.bean.CompanionShare_Bean;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference, so getCount reports the caller's current list size.
	 */
	private List<CompanionShare_Bean.ResultBean.DataBean> data;

	public CommentAdapter(Context context, List<CompanionShare_Bean.ResultBean.DataBean> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * setBackground(Drawable) needs API 16, which is why this method and the click listener carry
	 * the JELLY_BEAN target.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// A row is inflated only when there is none to recycle; its holder is stored with setTag
		// so a recycled row skips the findViewById lookups.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.companionshare_item, null);

			viewholder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
			viewholder.goodsname_tv = (TextView) convertView.findViewById(R.id.goodsname_tv);
			viewholder.zhiye_tv = (TextView) convertView.findViewById(R.id.zhiye_tv);
			viewholder.username_tv = (TextView) convertView.findViewById(R.id.username_tv);
			viewholder.time_itv = (TextView) convertView.findViewById(R.id.time_tv);
			viewholder.companion_tv = (TextView) convertView.findViewById(R.id.companion_tv);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// 商品图片
		final String goodsimg = data.get(position).getGoodspic().toString();
		// The picture loads asynchronously into the recycled ImageView, with a new
		// ImageLoaderPicture options object built on each bind.
		ImageLoader.getInstance().displayImage(goodsimg, viewholder.goods_img,
				new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());

		viewholder.goodsname_tv.setText(data.get(position).getTitle().toString());
		viewholder.zhiye_tv.setText(data.get(position).getZhiye().toString() + "：");
		viewholder.username_tv.setText(data.get(position).getNickname().toString());

		viewholder.time_itv.setText("时间：" + data.get(position).getTime().toString());

		// For example, forward "1" gives title_color text on the orange drawable, while "0" or any
		// other value gives six-coloured text on the grey drawable.
		final String shareID = data.get(position).getForward().toString();
		if (shareID.equals("1")) {
			viewholder.companion_tv.setTextColor(context.getResources().getColor(R.color.title_color));
			viewholder.companion_tv.setBackground(context.getResources().getDrawable(R.drawable.fang_radius_orange_touming));
		} else {
			viewholder.companion_tv.setTextColor(context.getResources().getColor(R.color.six));
			viewholder.companion_tv.setBackground(context.getResources().getDrawable(R.drawable.fang_hui));
		}

		// A new listener is set on every bind, so a recycled row acts on the current position and
		// its shareID, not the one it was first built for.
		viewholder.companion_tv.setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View v) {
				if (shareID.equals("1")) {
					// The context is cast to Activity to start this screen for result, so the
					// adapter must be built with an Activity; the result comes back to that
					// activity with request code 22.
					Intent intent = new Intent(context, CompanionShareEdit_Activity.class);
					intent.putExtra("goodsimg", goodsimg);
					intent.putExtra("yuyueid", data.get(position).getYuyueid().toString());
					intent.putExtra("goodsname", data.get(position).getTitle().toString());
					intent.putExtra("goodsid", data.get(position).getGoodsid().toString());
					intent.putExtra("userzhiye", data.get(position).getZhiye().toString());
					intent.putExtra("username", data.get(position).getNickname().toString());
					intent.putExtra("time", data.get(position).getTime().toString());
					intent.putExtra("onum", data.get(position).getOnum().toString());
					((Activity) context).startActivityForResult(intent, 22);
				} else {
					Toast.makeText(context, "已分享过", Toast.LENGTH_SHORT).show();
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches the six row views found at inflate time.
	 */
	class ViewHolder {
		ImageView goods_img;

		TextView goodsname_tv;
		TextView zhiye_tv;
		TextView username_tv;
		TextView time_itv;
		TextView companion_tv;
	}

}
