/*
 * Lets the user pick an overseas destination in three ways: from a hot-city grid and a location
 * button in a header row, or from an alphabetized list filled from a server request below them.
 * onCreateView builds the views, then starts two asynchronous GETs. The hot-city response fills
 * the grid. The list response is turned into SortModel rows, sorted and bound to the list.
 * Location fixes between onStart and onStop set the location button's text and click handler. Each
 * pick handler writes the DestinationCity preferences, sets result code 1 with a city extra, sends
 * a local broadcast announcing the new address and finishes the host activity.
 */
package com.cylato.travel.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.adapter.Destination_HotCity_Adapter;
import com.cylato.travel.adapter.SortAdapter;
import com.cylato.travel.bean.Destination_Hot_Bean;
import com.cylato.travel.bean.SortModel;
import com.cylato.travel.server.LocationService;
import com.cylato.travel.view.CharacterParser;
import com.cylato.travel.view.PinyinComparator;
import com.cylato.travel.view.SideBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目的地选择海外fragment
 */

public class Destination_Foreign_Fragment extends Fragment {
    /**
     * The host activity, captured in onCreateView and used as the context for adapters, the
     * broadcast manager and the location service.
     */
    private Context context;
    private Button location_but;
    private LocationService locationService;
    private GridView hot_city_grid;
    private Destination_HotCity_Adapter hotCityAdapter;
    private ListView domestic_list;
    // 汉字转换成拼音的类
    private CharacterParser characterParser;
    /**
     * Sorted row models that back sortAdapter; they are rebuilt each time the list response
     * arrives.
     */
    private List<SortModel> SourceDateList;
    // 根据拼音来排列ListView里面的数据类
    private PinyinComparator pinyinComparator;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter sortAdapter;
    /**
     * All pick handlers share this preferences file. Each writes cityDestination and
     * countryDestination, and the hot-city handler also writes provinceDestination.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private LocalBroadcastManager localBroadcastManager;
    private TextView all_tv;
    /**
     * Collects the names parsed from the list response before they become SortModel rows; the code
     * here only appends to it.
     */
    private ArrayList<String> arrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_destination_foreign, container, false);
        context = getActivity();
        initView(view);
        // Both requests are asynchronous, so the view is returned before either response fills the
        // grid or the list.
        City_HOT_HttpGet();
        City_HttpGet();

        return view;
    }

    private void initView(View view) {
        sp = getActivity().getSharedPreferences("DestinationCity", Context.MODE_PRIVATE);
        editor = sp.edit();
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cylato.teavel.addres");
        // The header row holds the all-text, the location button and the hot grid. It is inflated
        // separately and later added as a list header, so it scrolls with the list.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.destination_hot_title, null);
        all_tv = (TextView) headView.findViewById(R.id.all_tv);
        all_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Picking this entry stores 全球 as both city and country and leaves
                // provinceDestination unchanged.
                intent.putExtra("city", "全球");
                editor.putString("cityDestination", "全球");
                editor.putString("countryDestination", "全球");
                editor.commit();
                // Result code 1 and the city extra go back to the activity that started this one
                // when finish() runs below.
                getActivity().setResult(1,intent);

                // 通知本地广播更新界面
                Intent intentaddres = new Intent("com.cylato.teavel.addres");
                intentaddres.putExtra("success", "addres");
                localBroadcastManager.sendBroadcast(intentaddres);

                getActivity().finish();
            }
        });
        arrayList = new ArrayList<>();
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        location_but = (Button) headView.findViewById(R.id.location_but);    //定位按钮

        hot_city_grid = (GridView) headView.findViewById(R.id.hot_city_grid);   //热门推荐城市
        hot_city_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The city name comes from the clicked cell's hot_tv text, not from the adapter's
                // data.
                TextView hot_tv = (TextView) view.findViewById(R.id.hot_tv);
                Intent intent = new Intent();
                intent.putExtra("city", hot_tv.getText().toString());
                editor.putString("cityDestination", hot_tv.getText().toString());
                // The same hot-city name is stored as city, province and country.
                editor.putString("provinceDestination", hot_tv.getText().toString());
                editor.putString("countryDestination", hot_tv.getText().toString());
                editor.commit();
                getActivity().setResult(1, intent);

                // 通知本地广播更新界面
                Intent intentaddres = new Intent("com.cylato.teavel.addres");
                intentaddres.putExtra("success", "addres");
                localBroadcastManager.sendBroadcast(intentaddres);

                getActivity().finish();
            }
        });

        domestic_list = (ListView) view.findViewById(R.id.domestic_list);
        // Adding the header shifts every data row down by one list position, which the side-bar
        // handler makes up for.
        domestic_list.addHeaderView(headView);

        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        dialog = (TextView) view.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // A letter touched before the list response has built an adapter has nothing to
                // look up, so it is ignored.
                if (sortAdapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // Adapter positions do not count the header, so the header count is added. For
                    // example, a letter whose first row is at adapter position 3 scrolls to list
                    // position 4 when there is one header.
                    domestic_list.setSelection(position + domestic_list.getHeaderViewsCount());
                }
            }
        });

        //在国内，国外点击城市传值到目的地所在的页面
        domestic_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The name is read from the row's title view and stored as both city and country.
                TextView tv = (TextView) view.findViewById(R.id.title);
                Intent intent = new Intent();
                intent.putExtra("city", tv.getText().toString());
                editor.putString("cityDestination", tv.getText().toString());
                editor.putString("countryDestination", tv.getText().toString());
                editor.commit();
                getActivity().setResult(1, intent);

                // 通知本地广播更新界面
                Intent intentaddres = new Intent("com.cylato.teavel.addres");
                intentaddres.putExtra("success", "addres");
                localBroadcastManager.sendBroadcast(intentaddres);

                getActivity().finish();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        //百度定位
        // -----------location config ------------
        locationService = new LocationService(context);
        //获取locationservice实例
        locationService.registerListener(mListener);
        //注册监听
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();

    }

    @Override
    public void onStop() {
        super.onStop();
        // The listener is unregistered before the service stops, so no further fixes reach
        // mListener after onStop.
        locationService.unregisterListener(mListener);
        locationService.stop();
    }

    /**
     * Until a fix with a non-empty city arrives, the location button keeps its layout text and
     * gets no click handler from this code.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            final String city = location.getCity();
            if (city == null || city.length() == 0) {
                return;
            }
            final String guojia = location.getCountry();
            // The last character of the city name is dropped, e.g. "东京市" becomes "东京". A
            // missing or empty city is skipped above.
            location_but.setText(guojia + " · " + city.substring(0, city.length() - 1));

            // Each fix replaces the click listener, so a tap uses the latest fix. The trimmed city
            // goes into the extra and into cityDestination, and the untrimmed country into
            // countryDestination.
            location_but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("city",city.substring(0,city.length() - 1));
                    editor.putString("cityDestination",city.substring(0,city.length() - 1));
                    editor.putString("countryDestination", guojia);
                    editor.commit();
                    getActivity().setResult(1,intent);

                    // 通知本地广播更新界面
                    Intent intentaddres = new Intent("com.cylato.teavel.addres");
                    intentaddres.putExtra("success", "addres");
                    localBroadcastManager.sendBroadcast(intentaddres);

                    getActivity().finish();
                }
            });
        }
    };

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(String[] date) {
        // Builds one SortModel per input name, in input order. Each sort letter comes from the
        // first character of the name's pinyin: a pinyin starting with "d" gives "D", and one
        // starting with a digit or symbol gives "#". An empty array gives an empty list. Sorting
        // is left to the caller.
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date[i]);
            // Only the first character is kept and upper-cased, so it can be matched against a
            // single capital letter.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * Requests the name list with guojia set to 2, appends each data item's guo field to
     * arrayList, then rebuilds, sorts and binds the list adapter.
     */
    private void City_HttpGet() {
        OkHttpUtils
                .get()
                .url("https://www.server.example/index.php/home/goods/goodswz")
                .addParams("guojia", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                            // If status is not "1", nothing is appended, but the adapter is still
                            // rebuilt from whatever arrayList already holds.
                            if (jsonObject1.getString("status").toString().equals("1")) {
                                JSONArray jsonArray = jsonObject1.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject j = jsonArray.getJSONObject(i);
                                    String sheng = j.getString("guo").toString();
                                    arrayList.add(sheng);
                                }
                            }
                            // Converting to an array is the input form filledData takes; with no
                            // collected names, this yields an empty list and an empty adapter.
                            String[] height = (String[]) arrayList.toArray(new String[0]);
                            SourceDateList = filledData(height);
                            // 根据a-z进行排序源数据
                            Collections.sort(SourceDateList, pinyinComparator);
                            // A new adapter is created for each response. The side-bar handler
                            // only starts scrolling once this assignment has happened.
                            sortAdapter = new SortAdapter(context, SourceDateList);
                            domestic_list.setAdapter(sortAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取热门推荐城市
    private void City_HOT_HttpGet() {
        // Requests the hot cities with type set to 2. Only a response whose result.status is "1"
        // is mapped with Gson and shown in the grid; any other status leaves the grid as it was.
        OkHttpUtils
                .get()
                .url("https://www.server.example/home/wenda/remen")
                .addParams("type", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The status is checked with org.json first, so the full Gson mapping
                            // runs only for a successful response.
                            String result = jsonObject.getJSONObject("result").getString("status").toString();
                            if (result.equals("1")) {
                                Gson gson = new Gson();
                                Destination_Hot_Bean hot_bean = gson.fromJson(response, Destination_Hot_Bean.class);
                                hotCityAdapter = new Destination_HotCity_Adapter(context, hot_bean.getResult().getData(), hot_city_grid);
                                hot_city_grid.setAdapter(hotCityAdapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
