/*
 * Feeds a ListView with refund orders, one recycled row per entry of a RefundAfterBean data list,
 * showing goods, buyer, amounts and the refund reason. getView maps each row's status code to a
 * label and decides from that label which buttons show. A row labelled 退款失败 gets one visible
 * button, which opens Refund_Activity for a result and passes that order's details as extras. Each
 * getView call also sets the ListView's item-click listener, which opens Locals_Refund_Activity
 * with the tapped row's appointment id.
 */
package com.cylato.travel.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.cylato.travel.activity.Locals_Refund_Activity;
import com.cylato.travel.activity.Refund_Activity;
import com.cylato.travel.bean.RefundAfterBean;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.List;

public class Refund_After_Adapter extends BaseAdapter {
	private Context context;
	/**
	 * Backing rows: getCount returns its size, and every position given to getView or to the click
	 * listeners indexes straight into it, so it must not be null.
	 */
	private List<RefundAfterBean.ResultBean.DataBean> ordeDetermineBean;
	/**
	 * Held only so getView can install the item-click listener on the list that shows this
	 * adapter.
	 */
	private ListView reception_list;
	private IWXAPI api;
	AlertDialog dialog;

	public Refund_After_Adapter(Context context, List<RefundAfterBean.ResultBean.DataBean> ordeDetermineBean, ListView reception_list,IWXAPI api) {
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
	public Object getItem(int position) {
		// Returns the position itself, not the bean, so callers wanting row data must read the
		// list at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(16)
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHorder viewHorder;
		// With no recycled row, the layout is inflated and its child views are cached in a holder
		// stored as the view's tag, so later binds skip the findViewById lookups.
		if (view == null) {
			viewHorder = new ViewHorder();
			view = LayoutInflater.from(context).inflate(
					R.layout.my_order_refund_item, null);

			viewHorder.goods_img = (ImageView) view
					.findViewById(R.id.goods_img);
			viewHorder.goods_name = (TextView) view
					.findViewById(R.id.goods_name);
			viewHorder.goods_note_ed = (TextView) view
					.findViewById(R.id.goods_note_ed);
			viewHorder.status_tv = (TextView) view
					.findViewById(R.id.status_tv);
			viewHorder.zhiye_tv = (TextView) view
					.findViewById(R.id.zhiye_tv);

			viewHorder.nickname_tv = (TextView) view
					.findViewById(R.id.username_tv);
			viewHorder.time_tv = (TextView) view
					.findViewById(R.id.time_tv);
			viewHorder.nums_tv = (TextView) view
					.findViewById(R.id.nums_tv);
			viewHorder.price_tv = (TextView) view
					.findViewById(R.id.price_tv);
			viewHorder.addprice_tv = (TextView) view
					.findViewById(R.id.addprice_tv);
			viewHorder.tkmoney_tv = (TextView) view
					.findViewById(R.id.tkmoney_tv);
			viewHorder.tkwhy = (TextView) view
					.findViewById(R.id.tkwhy);
			viewHorder.modify_but = (Button) view
					.findViewById(R.id.modify_but);
			viewHorder.refused_but = (Button) view
					.findViewById(R.id.refused_but);
			view.setTag(viewHorder);
		} else {
			viewHorder = (ViewHorder) view.getTag();
		}
		// The picture loads asynchronously through the shared ImageLoader, with display options
		// taken from a new ImageLoaderPicture on each bind.
		String goodsimg = ordeDetermineBean.get(position).getGoodspic().toString();//商品图片
		ImageLoader.getInstance().displayImage(goodsimg,viewHorder.goods_img,
				new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
		viewHorder.goods_name.setText(ordeDetermineBean.get(position).getTitle().toString());//商品名称
		viewHorder.goods_note_ed.setText(ordeDetermineBean.get(position).getRemarks().toString());//商品简介

		String status = ordeDetermineBean.get(position).getStatus().toString();

		// Status codes map to labels: "5" shows 退款中 and relabels both buttons, "6" and "10" set
		// their own labels, and any other code leaves status_tv with whatever text this view
		// already had.
		viewHorder.zhiye_tv.setText("卖家：");
		if(status.equals("5")) { //退款中
			viewHorder.status_tv.setText("退款中");
			viewHorder.modify_but.setText("拒绝");
			viewHorder.refused_but.setText("同意");

		}else if(status.equals("6")) { //退款完成
			viewHorder.status_tv.setText("退款完成");
		}else if(status.equals("10")) { //退款失败
			viewHorder.status_tv.setText("退款失败");
			viewHorder.modify_but.setText("再次申请");
		}

		// Visibility is decided from the label just shown, not from status. A row reading 退款失败
		// shows only modify_but, and every other row hides both buttons, so the 拒绝/同意 texts set
		// for "5" never appear.
		if(viewHorder.status_tv.getText().toString().equals("退款失败")) {
			viewHorder.modify_but.setVisibility(View.VISIBLE);
			viewHorder.refused_but.setVisibility(View.GONE);
			// The listener is reattached on every bind, so a recycled button always acts on the
			// current position.
			viewHorder.modify_but.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The context must be an Activity or the cast below throws. Request code 11
					// lets that Activity's onActivityResult recognise the return from
					// Refund_Activity.
					Intent intentTui = new Intent(context,Refund_Activity.class);

					intentTui.putExtra("goodsimg", ordeDetermineBean.get(position).getGoodspic().toString());//商品图片
					intentTui.putExtra("goodsid", ordeDetermineBean.get(position).getGoodsid().toString());//商品id
					intentTui.putExtra("goodsname", ordeDetermineBean.get(position).getTitle().toString());//商品名称
					intentTui.putExtra("goodsnums", ordeDetermineBean.get(position).getSum().toString());//商品数量
					intentTui.putExtra("goodsmoney", ordeDetermineBean.get(position).getMoney().toString());//商品总价
					intentTui.putExtra("usermid", ordeDetermineBean.get(position).getMid().toString());//卖家mid
					intentTui.putExtra("dingdanhao", ordeDetermineBean.get(position).getOnum().toString());//订单号
					intentTui.putExtra("money", ordeDetermineBean.get(position).getRefund_money().toString());//退款金额
					intentTui.putExtra("beizhu", ordeDetermineBean.get(position).getRemarks().toString());//备注
					((Activity) context).startActivityForResult(intentTui,11);
				}
			});
		}else {

			viewHorder.modify_but.setVisibility(View.GONE);
			viewHorder.refused_but.setVisibility(View.GONE);
		}
		viewHorder.nickname_tv.setText(ordeDetermineBean.get(position).getNickname().toString());
		viewHorder.time_tv.setText("时间："+ordeDetermineBean.get(position).getTraveltime().toString());
		viewHorder.nums_tv.setText("数量："+ordeDetermineBean.get(position).getSum().toString());
		// Unit price is total money divided by quantity, both parsed from strings. Money "100" and
		// sum "4" give 25.0, shown as ￥25.00. A non-numeric string makes parseFloat throw
		// NumberFormatException.
		float oneprice = Float.parseFloat(ordeDetermineBean.get(position).getMoney().toString())/ Float.parseFloat(ordeDetermineBean.get(position).getSum().toString());
		viewHorder.price_tv.setText("商品价格："+"￥"+String.format("%.2f",oneprice));
		viewHorder.addprice_tv.setText("￥"+ordeDetermineBean.get(position).getMoney().toString());
		viewHorder.tkmoney_tv.setText("申请退款金额："+"￥"+ordeDetermineBean.get(position).getRefund_money().toString());
		viewHorder.tkwhy.setText(ordeDetermineBean.get(position).getDescribe().toString());



		// This replaces the list's single item-click listener on every bind. The handler uses its
		// own position argument, so it always opens the row actually tapped.
		reception_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(context,Locals_Refund_Activity.class);
				intent.putExtra("yueid", ordeDetermineBean.get(position).getYuyueid().toString());
				intent.putExtra("userType", "1");//判断是用卖家还是买家 1卖家
				context.startActivity(intent);
			}
		});




		return view;
	}

	/**
	 * Caches one row's child views; each inflated row keeps its own instance in its tag.
	 */
	class ViewHorder {
		public ImageView goods_img;
		public TextView goods_name;
		public TextView goods_note_ed;
		public TextView zhiye_tv;
		public TextView status_tv;

		public TextView nickname_tv;
		public TextView time_tv;
		public TextView nums_tv;
		public TextView price_tv;
		public TextView addprice_tv;
		public TextView tkmoney_tv;
		public TextView tkwhy;
		public Button modify_but;

		public Button refused_but;


	}
}
