/*
 * Same flow as the team screen, but for ticket items: each row also carries a ticket type chosen
 * in Four_TicketType_Activity. Tapping a row's card_tv stores that view in the card_tv field and
 * starts the picker with request code 6. The returned "FourTicketType" string is written into
 * whatever view the field holds at that time. Completing checks name, type and price for every
 * row, builds four parallel lists and forwards them under request code 999. A "data" result other
 * than "0" from the next step closes this screen too.
 */
package com.cylato.travel.addgoods.addfourthstep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.addgoods.Four_TicketType_Activity;
import com.cylato.travel.addgoods.addfifthstep.Cost_Change_Activity;

import java.util.ArrayList;

public class Add_Four_Ticket_Activity extends Activity implements View.OnClickListener {
	
	private EditText price_ed;
	private Button del_but;
	private EditText service_name_ed;
	private LinearLayout more_view_ll;
	//存储Views
	private ArrayList<View> editViews = new ArrayList<>();
	private ImageView left_img;
	private TextView title;
	private TextView seng_tv;
	private ArrayList<String> goodsName = new ArrayList<>();//存储商品名称集合
	private ArrayList<String> goodsType = new ArrayList<>();//存储票券类型
	private ArrayList<String> goodsPice = new ArrayList<>();//存储商品价格集合
	private ArrayList<String> goodsUnit = new ArrayList<>();//存储商品单位集合
	private static final boolean ADD_OR_NEXT_TRUE = true;
	private static final boolean ADD_OR_NEXT_FALSE = false;
	private TextView complete_tv;
	/**
	 * The launching intent, kept so that completing can forward its extras.
	 */
	private Intent ticket_intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_four_ticket_activity);
		ticket_intent = getIntent();
		initView();
		addView();
	}

	private void initView() {
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("设置价格");
		seng_tv = (TextView) findViewById(R.id.seng_tv);
		seng_tv.setOnClickListener(this);
		seng_tv.setText("更多价格");
		more_view_ll = (LinearLayout) findViewById(R.id.more_view_ll);
		complete_tv = (TextView) findViewById(R.id.complete_tv);
		complete_tv.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// card_tv here is the field. onClick points it at the tapped row's view before the
			// picker starts, so the chosen type fills in that row.
			case 6:
				card_tv.setText(data.getExtras().getString("FourTicketType").toString());
				break;
			case 999:
				// A result other than "0" means the next step finished, so "1" is passed upward
				// and this screen closes as well.
				if (!data.getStringExtra("data").toString().equals("0")){
					Intent intent = new Intent();
					intent.putExtra("data","1");
					setResult(999,intent);
					finish();
				}
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports "0", meaning the user left without completing.
		if(KeyEvent.KEYCODE_BACK==event.getKeyCode()){
			Intent intent = new Intent();
			intent.putExtra("data","0");
			setResult(999,intent);
			finish();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_img:
				Intent intent = new Intent();
				intent.putExtra("data","0");
				setResult(999,intent);
				finish();
				break;
			case R.id.seng_tv://更多价格
				// Checks run in the order name, ticket type, price; the first gap shows a toast
				// and no row is added.
				for (int i = 0; i < editViews.size(); i++) {
					EditText service_name_ed = (EditText) editViews.get(i).findViewById(R.id.service_name_ed);
					EditText price_ed = (EditText) editViews.get(i).findViewById(R.id.price_ed);
					TextView card_tv = (TextView) editViews.get(i).findViewById(R.id.card_tv);
					if (service_name_ed.getText().toString().equals("")) {
						Toast.makeText(this, "请填写名称...", Toast.LENGTH_SHORT).show();
						return;
					}
					if (card_tv.getText().toString().equals("")) {
						Toast.makeText(this, "请填写票券类型...", Toast.LENGTH_SHORT).show();
						return;
					}
					if (price_ed.getText().toString().equals("")) {
						Toast.makeText(this, "请填写价格...", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				addView();
				break;
			case R.id.card_tv://选择票券
				//记住被点击的票券项，以便回填结果
				card_tv = (TextView) v;
				// Request code 6 matches the case in onActivityResult that fills in the ticket
				// type.
				Intent intent6 = new Intent(this, Four_TicketType_Activity.class);
				startActivityForResult(intent6, 6);
				break;
			case R.id.complete_tv://完成
				// All rows may have been deleted, leaving nothing to submit.
				if (editViews.size()<=0){
					Toast.makeText(this, "请添加商品价格", Toast.LENGTH_SHORT).show();
					return;
				}
				//判断填写项
				goodsName.clear();
				// The four lists are cleared first so that a repeated completion does not append
				// the rows again; index i in each list belongs to row i.
				goodsType.clear();
				goodsPice.clear();
				goodsUnit.clear();
				for (int i = 0; i < editViews.size(); i++) {
					EditText service_name_ed = (EditText) editViews.get(i).findViewById(R.id.service_name_ed);
					EditText price_ed = (EditText) editViews.get(i).findViewById(R.id.price_ed);
					TextView card_tv = (TextView) editViews.get(i).findViewById(R.id.card_tv);
					if (service_name_ed.getText().toString().equals("")) {
						Toast.makeText(this, "请填写名称...", Toast.LENGTH_SHORT).show();
						return;
					}
					if (card_tv.getText().toString().equals("")) {
						Toast.makeText(this, "请填写票券类型...", Toast.LENGTH_SHORT).show();
						return;
					}
					if (price_ed.getText().toString().equals("")) {
						Toast.makeText(this, "请填写价格...", Toast.LENGTH_SHORT).show();
						return;
					}
					goodsName.add(service_name_ed.getText().toString());
					// Type and price get labels and the unit is fixed, so a row "A", type "X",
					// price "80" gives "A", "票券类型:X", "价格:80", "元/张".
					goodsType.add("票券类型:"+card_tv.getText().toString());
					goodsPice.add("价格:"+price_ed.getText().toString());
					goodsUnit.add("元/张");
				}
				Intent intentstep = new Intent(this, Cost_Change_Activity.class);
				intentstep.putExtra("type_goods", ticket_intent.getStringExtra("type_goods"));
				intentstep.putExtra("titlepic", ticket_intent.getStringExtra("titlepic"));
				intentstep.putExtra("title", ticket_intent.getStringExtra("title"));
				intentstep.putExtra("fwld", ticket_intent.getStringExtra("fwld"));
				intentstep.putExtra("szdq", ticket_intent.getStringExtra("szdq"));
				// Besides the keys the team screen forwards, this one also passes fwyy, tqyy,
				// leixing, jiaofufangshi, ziqudidian and xiangxidizhi.
				intentstep.putExtra("fwyy", ticket_intent.getStringExtra("fwyy"));
				intentstep.putExtra("tqyy", ticket_intent.getStringExtra("tqyy"));
				intentstep.putStringArrayListExtra("con", ticket_intent.getStringArrayListExtra("con"));
				intentstep.putStringArrayListExtra("conpic", ticket_intent.getStringArrayListExtra("conpic"));
				intentstep.putStringArrayListExtra("name",goodsName);
				intentstep.putStringArrayListExtra("piaoquanleixing",goodsType);
				intentstep.putStringArrayListExtra("jiage",goodsPice);
				intentstep.putStringArrayListExtra("danwie",goodsUnit);
				intentstep.putExtra("leixing", ticket_intent.getStringExtra("leixing"));
				intentstep.putExtra("jiaofufangshi", ticket_intent.getStringExtra("jiaofufangshi"));
				intentstep.putExtra("ziqudidian", ticket_intent.getStringExtra("ziqudidian"));
				intentstep.putExtra("xiangxidizhi", ticket_intent.getStringExtra("xiangxidizhi"));
				startActivityForResult(intentstep,999);
				break;
			case R.id.del_but://删除价格
				// The tag is the row root set in addView, so the pressed button's own row is
				// removed from both the layout and editViews.
				View delview = (View) v.getTag();
				more_view_ll.removeView(delview);
				editViews.remove(delview);
				break;
		}
	}

	/**
	 * Serves two roles: addView sets it to the newest row, and tapping a card replaces it with the
	 * tapped row's view, which onActivityResult then fills in.
	 */
	private TextView card_tv;
	private void addView() {
		// The row is inflated with no parent and, unlike the team screen, keeps its ticket section
		// visible.
		View view = LayoutInflater.from(this).inflate(R.layout.pice_item_ticket, null);
		del_but = (Button) view.findViewById(R.id.del_but);
		service_name_ed = (EditText) view.findViewById(R.id.service_name_ed);
		price_ed = (EditText) view.findViewById(R.id.price_ed);
		card_tv = (TextView) view.findViewById(R.id.card_tv);
		// Every row's card_tv shares one id, so the R.id.card_tv case handles a tap on any row,
		// and the view passed in tells which row it was.
		card_tv.setOnClickListener(this);
		del_but.setTag(view);
		del_but.setOnClickListener(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		more_view_ll.addView(view, params);
		editViews.add(view);
	}

}
