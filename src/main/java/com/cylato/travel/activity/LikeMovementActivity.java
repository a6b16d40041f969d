/*
 * Lets the user pick tags in one category, add custom tags and send the choice back to the calling
 * screen. The "type" extra, "1" to "6", chooses the title, the fixed list from PublicNums, the
 * result extra key and the result code. initView reads the extras and views. initEvent merges the
 * fixed tags with the previously selected ones into likemovementBeanList and hands it to
 * LikeMovementAdapter. getSelect pairs the adapter's check flags with likemovementBeanList by
 * index, so both lists must keep the same order. setIntent returns the selection and finishes, and
 * runs from both the back image and the back key.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.R;
import com.cylato.travel.adapter.LikeMovementAdapter;
import com.cylato.travel.bean.LikeMovementBean;
import com.cylato.travel.common.PublicNums;
import com.cylato.travel.utils.SysUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class LikeMovementActivity extends Activity implements View.OnClickListener{
	private ImageView left_img;
	private TextView title;
	private EditText newtype_et;//自定义标签内容
	private Button newtype_but;//新标签提交
	private ListView likemovement_lv;//选择标签列表
	private LikeMovementAdapter likemovementAdapter;
	private LikeMovementBean likemovementBean = new LikeMovementBean();
	private List<LikeMovementBean> likemovementBeanList = new ArrayList<LikeMovementBean>();
	private List<String> checkBoxIDList;//已经选择项保存数据
	/**
	 * Parsed from the "selectlable" extra by convertStrToArray; null is handled separately at the
	 * list build below.
	 */
	private String[] selectLike = null;//已经选择项保存数据(传递过来)不能改变，新标签只存链表中
	private String[] showData = null;//固定数据
	private String type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.likemovementactivity);
		
		initView();
		initEvent();
	}
	
	private void initView(){
		type = getIntent().getStringExtra("type");
		selectLike = SysUtils.convertStrToArray(getIntent().getStringExtra("selectlable"));
		left_img = (ImageView)findViewById(R.id.left_img);
		title = (TextView)findViewById(R.id.title);
		newtype_et = (EditText)findViewById(R.id.newtype_et);
		newtype_but = (Button)findViewById(R.id.newtype_but);
		likemovement_lv = (ListView)findViewById(R.id.likemovement_lv);
	}
	
	private void initEvent(){
		left_img.setOnClickListener(this);
		newtype_but.setOnClickListener(this);
		
		if(type.equals("1")){
			title.setText("我喜欢的运动");
			showData = PublicNums.MOVEMENTS;
		}else if(type.equals("2")){
			title.setText("我喜欢的音乐");
			showData = PublicNums.MUSICS;
		}else if(type.equals("3")){
			title.setText("我喜欢的食物");
			showData = PublicNums.FOODS;
		}else if(type.equals("4")){
			title.setText("我喜欢的电影");
			showData = PublicNums.MOVIES;
		}else if(type.equals("5")){
			title.setText("我喜欢的书籍与动漫");
			showData = PublicNums.BOOKS;
		}else if(type.equals("6")){
			title.setText("我的旅游足迹");
			showData = PublicNums.TRAVELS;
		}
		
		if(selectLike == null){
			// TreeSet drops duplicates and sorts by String order. For example, fixed tags "B","A"
			// plus a selected "A" give the list "A","B".
			Set<String> set = new TreeSet<String>();//无重复值
			List<String> showList = new ArrayList<String>(Arrays.asList(showData));
			set.addAll(showList);
			for(String like:set){
				likemovementBean = new LikeMovementBean();
				likemovementBean.setLikerun(like);
				likemovementBeanList.add(likemovementBean);
			}
		}else{
			Set<String> set = new TreeSet<String>();//无重复值
			List<String> showList = new ArrayList<String>(Arrays.asList(showData));
			List<String> selectList = new ArrayList<String>(Arrays.asList(selectLike));
			set.addAll(showList);
			// Previously selected tags that are not in the fixed list are added too, so custom
			// tags from earlier sessions reappear.
			set.addAll(selectList);
			for(String like:set){
				likemovementBean = new LikeMovementBean();
				likemovementBean.setLikerun(like);
				likemovementBeanList.add(likemovementBean);
			}
		}
		
		
		likemovementAdapter = new LikeMovementAdapter(this);
		// The original selection goes with the list so the adapter can mark which entries start
		// out checked.
		likemovementAdapter.setNewData(likemovementBeanList, selectLike);
		likemovement_lv.setAdapter(likemovementAdapter);
		
		likemovement_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				CheckBox checkbox = (CheckBox)view.findViewById(R.id.checkbox_cb);
				// Tapping a checked row unchecks it. An unchecked row is checked only while fewer
				// than ten are selected, so the eleventh tap does nothing.
				if (checkbox.isChecked()) {
					likemovementAdapter.setisCheck(position, false);
				}else{
					if(getSelect().size()<10){//用户最多选择10个
						likemovementAdapter.setisCheck(position, true);
					}
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img: {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			
			setIntent();
			break;
		}
		case R.id.newtype_but:
			// Only an empty field or a single space is refused; other blank input becomes a tag.
			if(newtype_et.getText().toString().equals("") || newtype_et.getText().toString().equals(" ")){
				Toast.makeText(this, "请填写标签内容", Toast.LENGTH_SHORT).show();;
			}else {
				// The selection must be read before the insert at index 0, because afterwards
				// every bean moves down one position and would no longer line up with the
				// adapter's old flags.
				List<String> checkDate = getSelect();
				likemovementBean = new LikeMovementBean();
				likemovementBean.setLikerun(newtype_et.getText().toString());
				likemovementBeanList.add(0,likemovementBean);
				checkDate.add(newtype_et.getText().toString());
				// The selection plus the new tag is turned into a string and back into an array,
				// and setNewData rebuilds the flags with the new tag checked.
				String[] selectDate = SysUtils.convertStrToArray(SysUtils.listToString(checkDate));
				likemovementAdapter.setNewData(likemovementBeanList,selectDate);
				
				InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				
				newtype_et.setText("");
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
           //按键的keyCode
           if(KeyEvent.KEYCODE_BACK == msg.getKeyCode())
           {
        	   setIntent();
           }
           // Returns false after setting the result, so the key is reported as not handled.
           return false;
    }
	
	//设置传递的值
	private void setIntent(){
		Intent in = new Intent();
		// Each type has its own extra key and result code: "1" gives yundongLable/22, up to "6"
		// giving travelLable/77. The value is the selection joined by listToString.
		if(type.equals("1")){
			in.putExtra("yundongLable",SysUtils.listToString(getSelect()));
			setResult(22, in);
		}else if(type.equals("2")){
			in.putExtra("musicLable",SysUtils.listToString(getSelect()));
			setResult(33, in);
		}else if(type.equals("3")){
			in.putExtra("foodsLable",SysUtils.listToString(getSelect()));
			setResult(44, in);
		}else if(type.equals("4")){
			in.putExtra("movieLable",SysUtils.listToString(getSelect()));
			setResult(55, in);
		}else if(type.equals("5")){
			in.putExtra("booksLable",SysUtils.listToString(getSelect()));
			setResult(66, in);
		}else if(type.equals("6")){
			in.putExtra("travelLable",SysUtils.listToString(getSelect()));
			setResult(77, in);
		}
		
		finish();
	}
	
	public List<String> getSelect() {
		// Rebuilt on every call, so a returned list is not changed by later clicks.
		checkBoxIDList = new ArrayList<String>();
		for (int j = 0; j < likemovementAdapter.getisCheck().size(); j++) {
			if (likemovementAdapter.getisCheck().get(j)) {
				checkBoxIDList.add(likemovementBeanList.get(j).getLikerun()); // 获取所有选中项目的内容
			}
		}
		return checkBoxIDList;
	}
}
