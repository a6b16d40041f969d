/*
 * Shows one row per product review, with the reviewer's avatar, nickname, star rating, review
 * text, product title and purchase date. Rows are recycled through a ViewHodler tag, and every
 * field is rebound on each getView call.
 */
package com.cylato.travel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.activity.Locals_Goods_More_Evaluation_Activity;
import com.cylato.travel.bean.More_Evaluation_Bean;
import com.cylato.travel.utils.tools.RatingBar;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class More_Evaluation_Adapter extends BaseAdapter{
  
	private List<More_Evaluation_Bean.ResultBean.DataBean> data;
	private Locals_Goods_More_Evaluation_Activity LocalsGoodsMore_Activity;
	
	/**
	 * The activity serves as the context for inflating rows and for the image-loader options.
	 */
	public More_Evaluation_Adapter(Locals_Goods_More_Evaluation_Activity LocalsGoodsMore_Activity,List<More_Evaluation_Bean.ResultBean.DataBean> data) {
		this.data = data;
		this.LocalsGoodsMore_Activity = LocalsGoodsMore_Activity;
	}
	
	@Override
	public int getCount() {
		// The row count follows the list size directly, so changes to the list appear after
		// notifyDataSetChanged.
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position rather than the review bean.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHodler viewHolder;
		if (view == null) {
			viewHolder = new ViewHodler();
			view = LayoutInflater.from(LocalsGoodsMore_Activity).inflate(R.layout.locals_more_evaluation_tem, null);
			viewHolder.header_img = (ImageView) view.findViewById(R.id.pinglun_pic);
			viewHolder.nicname = (TextView) view.findViewById(R.id.nicname);
			viewHolder.staing_num = (RatingBar) view.findViewById(R.id.star);
			viewHolder.evaluation = (TextView) view.findViewById(R.id.evaluation);
			viewHolder.goods_state = (TextView) view.findViewById(R.id.goods_state);
			viewHolder.buy_time = (TextView) view.findViewById(R.id.buy_time);
			viewHolder.goods_name_tv = (TextView) view.findViewById(R.id.goods_name_tv);
			view.setTag(viewHolder);
			} else {
			viewHolder = (ViewHodler) view.getTag();
			}		

		String user_img = data.get(i).getPic().toString();
		ImageLoader.getInstance().displayImage(user_img, viewHolder.header_img, new ImageLoaderPicture(LocalsGoodsMore_Activity).getOptions(), new SimpleImageLoadingListener());
	    viewHolder.nicname.setText(data.get(i).getNickname().toString());
	    
	    // xingji must parse as a float; otherwise Float.parseFloat throws NumberFormatException
	    // and the row fails to bind. For example, "4.5" passes 4.5 to setStar.
	    float nums = Float.parseFloat(data.get(i).getXingji().toString());
	    viewHolder.staing_num.setStar(nums);
	    viewHolder.evaluation.setText(data.get(i).getCon().toString());
	    // The title is written to both goods_state and goods_name_tv.
	    viewHolder.goods_state.setText(data.get(i).getTitle().toString());
	    
	    // Keeps only the first ten characters of the time as the date. A time string shorter than
	    // ten characters makes substring throw.
	    String Date = data.get(i).getTime().toString().substring(0, 10);
	    viewHolder.buy_time.setText(Date);
	    viewHolder.goods_name_tv.setText(data.get(i).getTitle().toString());
		return view;      
	}
	
	/**
	 * Holds the row's child views so that findViewById runs only when a row is first inflated.
	 */
	public class ViewHodler{
		public ImageView header_img;
	    public TextView nicname;
	    public RatingBar staing_num;
	    public TextView evaluation;
	    public TextView goods_state;
	    public TextView buy_time;
	    public TextView goods_name_tv;
	}
	
}
