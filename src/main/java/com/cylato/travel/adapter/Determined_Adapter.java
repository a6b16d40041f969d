/*
 * Binds a list of pending-order beans to rows of the my_order_item layout for a ListView, where
 * each row shows the seller's nickname, title, remarks, travel time, quantity, unit price and
 * total. The row is read-only: the modify, type and refused buttons are all hidden. Tapping a row
 * opens OrderInfo_Activity for that order with userType "1". The adapter reads the caller's list
 * directly, so it does not keep a copy.
 */
package com.cylato.travel.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.activity.OrderInfo_Activity;
import com.cylato.travel.bean.OrdeDetermine_Bean;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.List;

/**
 * Keeps the caller's list by reference, so changes the caller makes show up after
 * notifyDataSetChanged.
 */
public class Determined_Adapter extends BaseAdapter{
	private Context context;
	private List<OrdeDetermine_Bean.ResultBean.DataBean> ordeDetermineBean;
	private ListView reception_list;
	private IWXAPI api;
	public Determined_Adapter(Context context,
			List<OrdeDetermine_Bean.ResultBean.DataBean> ordeDetermineBean, ListView reception_list, IWXAPI api) {
		super();
		this.context = context;
		this.reception_list = reception_list;
		this.api = api;
		this.ordeDetermineBean = ordeDetermineBean;

	}

	@Override
	public int getCount() {
		return ordeDetermineBean.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself, not the bean. Code that needs the data must index the list.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
	  ViewHorder viewHorder;

	  // A recycled row already carries its ViewHorder as the tag, so findViewById runs only when a
	  // row is first inflated.
	  if (view == null) {
	  viewHorder = new ViewHorder();
	  view = LayoutInflater.from(context).inflate(R.layout.my_order_item, null);
		viewHorder.zhiye_tv = (TextView) view.findViewById(R.id.zhiye_tv);
		viewHorder.nickname_tv = (TextView) view.findViewById(R.id.username_tv);
		viewHorder.goods_img = (ImageView)view.findViewById(R.id.goods_img);
		viewHorder.goods_name = (TextView) view.findViewById(R.id.goods_name);
		viewHorder.goods_note_ed = (TextView) view.findViewById(R.id.goods_note_ed);
		viewHorder.state_tv = (TextView) view.findViewById(R.id.status_tv);
		viewHorder.time_tv = (TextView) view.findViewById(R.id.time_tv);
		viewHorder.nums_tv = (TextView) view.findViewById(R.id.nums_tv);
		viewHorder.price_tv = (TextView) view.findViewById(R.id.price_tv);
		viewHorder.addprice_tv = (TextView) view.findViewById(R.id.addprice_tv);
		viewHorder.type_but = (Button) view.findViewById(R.id.type_but);
		viewHorder.modify_but = (Button) view.findViewById(R.id.modify_but);
		viewHorder.refused_but = (Button) view.findViewById(R.id.refused_but);
	    view.setTag(viewHorder);
	  } else {
	  viewHorder = (ViewHorder) view.getTag();
	  }
		//销售商品图片
		String goodsimg = ordeDetermineBean.get(i).getGoodspic().toString();
		// A new ImageLoaderPicture is built on each bind to supply the display options.
		ImageLoader.getInstance().displayImage(goodsimg, viewHorder.goods_img,new ImageLoaderPicture(context).getOptions(),new SimpleImageLoadingListener());
		//名称
		viewHorder.goods_name.setText(ordeDetermineBean.get(i).getTitle().toString());
		//备注
		viewHorder.goods_note_ed.setText(ordeDetermineBean.get(i).getRemarks().toString());
		//卖家
		viewHorder.zhiye_tv.setText("卖家：");
		//昵称
		viewHorder.nickname_tv.setText(ordeDetermineBean.get(i).getNickname().toString());

		//待确定
		viewHorder.state_tv.setText("待确定");
		// Pending orders on this side cannot be edited, so the modify button is removed from the
		// layout.
		viewHorder.modify_but.setVisibility(View.GONE);
		//商品出发时间
		viewHorder.time_tv.setText("时间："+ordeDetermineBean.get(i).getTraveltime());
		//商品数量
		viewHorder.nums_tv.setText("数量："+ordeDetermineBean.get(i).getSum().toString());
		//商品价格
		float oneprice = Float.parseFloat(ordeDetermineBean.get(i).getMoney().toString())/Float.parseFloat(ordeDetermineBean.get(i).getSum().toString());
		// The unit price is money divided by sum, shown to two decimals. For example, money "300"
		// and sum "2" give 150.00. Non-numeric values throw NumberFormatException out of getView.
		viewHorder.price_tv.setText("商品价格：￥"+String.format("%.2f", oneprice));
		//总价
		viewHorder.addprice_tv.setText("￥"+ordeDetermineBean.get(i).getMoney().toString());

		//点击item跳转到订单详情页
		reception_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The listener is set on the whole ListView and is replaced on every bind. It uses the
			// clicked position, not the bound row's i, to choose the bean, so the latest listener
			// serves every row.
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				//传递yueid和userType
				Intent intent = new Intent(context, OrderInfo_Activity.class);
				// The order is identified by yuyueid, not onum. userType "1" marks the viewer as
				// the buyer, in contrast to "0" in Determined_For_Me_Adapter.
				intent.putExtra("yueid",ordeDetermineBean.get(i).getYuyueid().toString());
				intent.putExtra("userType","1");
				context.startActivity(intent);
			}
		});
		//隐藏功能按钮
		viewHorder.type_but.setVisibility(View.GONE);
		// With all three buttons gone, the row only shows data and opens the detail page.
		viewHorder.refused_but.setVisibility(View.GONE);


	  return view;
	  }

	/**
	 * Caches the row's child views so that rebinding a recycled row skips the lookups.
	 */
	class ViewHorder {
		public TextView zhiye_tv;
		public TextView nickname_tv;
	    public ImageView goods_img;
	    public TextView goods_name;
		public TextView goods_note_ed;
		public TextView state_tv;
		public TextView time_tv;
		public TextView nums_tv;
		public TextView price_tv;
		public TextView addprice_tv;
		public Button type_but;
		public Button modify_but;
		public Button refused_but;
	}


	AlertDialog dialog;


}
