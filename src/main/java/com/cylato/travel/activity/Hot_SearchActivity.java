/*
 * Implements a search screen that shows popular keywords for the saved destination city, a local
 * history of past searches, and server results for a chosen keyword. onCreate reads the city from
 * SharedPreferences. findId then wires the views, fills the history list from SQLite and requests
 * the popular keywords. Typing a keyword or tapping a popular one takes the same path: hasData
 * checks the "records" table, insertData and queryData store and redisplay a new keyword, and
 * Hot_Search_Date fetches results. Every history read and write goes through one
 * RecordSQLiteOpenHelper, which is created with the activity.
 */
package com.cylato.travel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.vg.list.CustomListView;
import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.adapter.HotSearchAdapter;
import com.cylato.travel.adapter.Recentle_SearchAdapter;
import com.cylato.travel.adapter.Search_KeyWordAdapter;
import com.cylato.travel.bean.Hot_KeyWord_Bean;
import com.cylato.travel.view.RecordSQLiteOpenHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Hot_SearchActivity extends Activity implements
		View.OnClickListener {
	private ImageView Left_Search;
	private EditText ED_Search;
	private TextView TV_search;
	private TextView Delete_Search;
	public GridView Hot_Search;
	private Context context;
	private HotSearchAdapter searchAdapter;
	public CustomListView Recently_Search;
	private Recentle_SearchAdapter recentleSearchAdapter;
	private SQLiteDatabase SQLDB;
	private ListView Hot_Keyword_List;
	private Search_KeyWordAdapter keyWordAdapter;
	private String city = "";
	private Hot_KeyWord_Bean keyWord_bean;
	private String InfoKey;
	private String UserID;// 用户ID
	/**
	 * Created as a field initializer with this activity as its context; each query below asks it
	 * for a database.
	 */
	private RecordSQLiteOpenHelper helper = new RecordSQLiteOpenHelper(this);
	List recordsList11 = new ArrayList();
	private SharedPreferences SP;
	private ScrollView hot_scr;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchactivity);
		context = this;
		SP = getSharedPreferences("DestinationCity",
				Context.MODE_APPEND);
		// Falls back to an empty string when no destination was saved, and that value is still
		// sent as the "shi" parameter.
		city = SP.getString("cityDestination", "");
		findId();
	}

	private void findId() {
		Left_Search = (ImageView) findViewById(R.id.left_back);
		Left_Search.setOnClickListener(this);
		hot_scr = (ScrollView) findViewById(R.id.hot_scr);
		ED_Search = (EditText) findViewById(R.id.ed_search);
		TV_search = (TextView) findViewById(R.id.tv_search);
		TV_search.setOnClickListener(this);
		Hot_Search = (GridView) findViewById(R.id.hot_search);
		Hot_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The keyword comes from the tapped cell's own text view, so the text shown is
				// exactly the text searched.
				TextView key_hot = (TextView) view.findViewById(R.id.hot_key_tv);
				String str_key_hot = key_hot.getText().toString();
				boolean hasData = hasData(str_key_hot);
				// Only a keyword with no exact match in the history is stored; queryData("") then
				// reloads the whole list so the new entry appears at the top.
				if (!hasData) {
					insertData(str_key_hot);
					queryData("");
				}
				Hot_Search_Date(str_key_hot);
			}
		});
		Recently_Search = (CustomListView) findViewById(R.id.recently_search);
		Recently_Search.setDividerHeight(15);
		Recently_Search.setDividerWidth(10);
		Delete_Search = (TextView) findViewById(R.id.delete_search);
		Delete_Search.setOnClickListener(this);
		Hot_Keyword_List = (ListView) findViewById(R.id.hot_keyword_list);
		// History is loaded locally before the network request, so it is visible even if the
		// keyword request never returns.
		queryData("");
		get_keyword(city);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.left_back:
			this.finish();
			break;
		case R.id.tv_search:// 搜索
			String keyword = ED_Search.getText().toString();
			// Only an empty string is rejected; whitespace-only input is stored and searched like
			// any other keyword.
			if (keyword.equals("")) {
				Toast.makeText(this, "请输入要搜索的内容！", Toast.LENGTH_LONG).show();
				return;
			}
			// Only a keyword not yet in the history is stored.
			boolean hasData = hasData(keyword);
			if (!hasData) {
				insertData(keyword);
				queryData("");
			}
			Hot_Search_Date(keyword);
			break;
		case R.id.delete_search:// 删除历史搜索
			deleteData();
			// After deleteData the history table is empty, so this reload gives the list an empty
			// adapter.
			queryData("");
			Toast.makeText(this, "删除搜索历史内容！", Toast.LENGTH_LONG).show();
			break;
		}
	}

	public void Hot_Search_Date(String keyword) {
		OkHttpUtils.get().url("https://www.travel-app.example/home/wenda/search")
				.addParams("search", keyword).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(context, "请求超时", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onResponse(String result, int id) {
						try {

							// Missing "result" or "status" keys throw JSONException, which is only
							// printed, so the visible views stay as they were.
							JSONObject json = new JSONObject(result);
							JSONObject JO1 = json.getJSONObject("result");
							String Nodate1 = JO1.getString("status");
							// Status "0" means no match: the popular/history scroll area stays
							// visible and the result list is hidden. Any other status swaps the
							// two.
							if (Nodate1.equals("0")) {
								hot_scr.setVisibility(View.VISIBLE);
								Hot_Keyword_List.setVisibility(View.GONE);
								Toast.makeText(Hot_SearchActivity.this,
										"没有找到相关内容...", Toast.LENGTH_SHORT)
										.show();
							} else {
								hot_scr.setVisibility(View.GONE);
								Hot_Keyword_List.setVisibility(View.VISIBLE);
								// The adapter gets the raw response string and the list view
								// rather than a parsed bean.
								keyWordAdapter = new Search_KeyWordAdapter(
										context, result, Hot_Keyword_List);
								Hot_Keyword_List.setAdapter(keyWordAdapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	// 获取热门搜索关键字
	private void get_keyword(String strcity) {
		OkHttpUtils.get().url("https://www.travel-app.example/Home/Wenda/sousuo")
				.addParams("shi", strcity).build()
				.execute(new StringCallback() {
					// Failures are ignored here, so the popular-keyword grid simply stays empty.
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(String result, int id) {
						try {
							JSONObject json = new JSONObject(result);
							JSONObject JO1 = json.getJSONObject("result");
							String Nodate1 = JO1.getString("status");
							// The status check reads the JSON once, then Gson parses the same
							// string again into Hot_KeyWord_Bean for the grid adapter.
							if (!Nodate1.toString().equals("0")) {
								Gson gson = new Gson();
								keyWord_bean = gson.fromJson(result,
										Hot_KeyWord_Bean.class);
								searchAdapter = new HotSearchAdapter(context,
										keyWord_bean.getResult().getData(),
										Hot_Search);
								Hot_Search.setAdapter(searchAdapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	// 将数据从SQLite中查出
	private void queryData(String tempName) {
		// The LIKE pattern wraps the argument in %, so "" matches every row and "ab" would match
		// "cab"; "order by id desc" lists the newest searches first.
		List recordsList = new ArrayList();
		Cursor cursor = helper
				.getReadableDatabase()
				.rawQuery(
						"select id as _id,name from records where name like ? order by id desc ",
						new String[] { "%" + tempName + "%" });
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			recordsList.add(name);
		}
		// A new adapter is built on every call instead of updating the old one.
		recentleSearchAdapter = new Recentle_SearchAdapter(context,
				recordsList, Recently_Search);
		Recently_Search.setAdapter(recentleSearchAdapter);
		recentleSearchAdapter.notifyDataSetChanged();

	}

	// 判断SQLite数据库里是否已经存在字段name
	private boolean hasData(String tempName) {
		// Exact equality match; returns true when at least one row exists.
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select id as _id,name from records where name =?",
				new String[] { tempName });
		// 判断是否有下一个
		return cursor.moveToNext();
	}

	// 插入数据到SQLite数据库
	private void insertData(String tempName) {
		SQLDB = helper.getWritableDatabase();
		// The keyword is bound as a parameter rather than joined into the SQL, and the database is
		// closed after each write.
		SQLDB.execSQL("insert into records(name) values(?)", new Object[] { tempName });
		SQLDB.close();
	}

	// 清空数据库
	private void deleteData() {
		SQLDB = helper.getWritableDatabase();
		SQLDB.execSQL("delete from records");
		SQLDB.close();
	}
}
