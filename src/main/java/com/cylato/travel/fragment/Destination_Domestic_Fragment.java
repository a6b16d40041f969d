/*
 * Lets the user pick a domestic destination from a pinyin-sorted province list with a letter side
 * index, under a header holding an "all" option, a located-city button and a hot-city grid.
 * Choosing "all", a hot city or the located city saves the choice in the "DestinationCity"
 * preferences. It then sets result code 1 with a "city" extra on the host activity, sends the
 * local broadcast "com.cylato.teavel.addres" and finishes the activity. Choosing a province saves
 * it and opens Second_Destination_Activity for result. Provinces and hot cities load by two GET
 * requests when the view is created; location runs from onStart to onStop.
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
import com.cylato.travel.activity.Second_Destination_Activity;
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
 * 国内的fragment
 */
public class Destination_Domestic_Fragment extends Fragment {
    private GridView hot_city_grid;
    private ListView domestic_list;
    private TextView dialog, all_tv;
    private SideBar sideBar;
    private Context context;
    private SortAdapter sortAdapter;
    private Destination_HotCity_Adapter hotCityAdapter;

    /**
     * Holds only the "City" array of the last province parsed; the list shows province names
     * alone.
     */
    private JSONArray cityArray;
    private CharacterParser characterParser;
    /**
     * Province entries with their sort letters, in display order after sorting; this is the list
     * given to sortAdapter.
     */
    private List<SortModel> SourceDateList;
    private PinyinComparator pinyinComparator;//排序
    private Button location_but;//定位城市

    private LocalBroadcastManager localBroadcastManager;

    private LocationService locationService;

    /**
     * Province names collected from the city reply, in reply order. It is recreated in initView,
     * so each created view starts from an empty list.
     */
    private ArrayList<String> arrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_destination_domestic, container, false);
        context = getActivity();
        // initView must run before the two requests, because their callbacks use arrayList, the
        // grid and the list that it sets up.
        initView(view);
        //去请求城市的数据源
        City_HOT_HttpGet();
        City_HttpGet();
        return view;
    }


    /**
     * Preferences file "DestinationCity" with the keys cityDestination, provinceDestination and
     * countryDestination. Each choice writes some of these keys and commits before the activity
     * result is set.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    //初始化控件
    private void initView(View view) {
        sp = getActivity().getSharedPreferences("DestinationCity", context.MODE_PRIVATE);
        editor = sp.edit();
        arrayList =new ArrayList<String>();
        View headview = LayoutInflater.from(getActivity()).inflate(R.layout.destination_hot_title, null);

        //------------------------本地广播------------------------
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cylato.teavel.addres");
        all_tv = (TextView) headview.findViewById(R.id.all_tv);
        all_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //------------------------点击全部的时候-----------------------
                //往上一个界面返回数据
                Intent intent = new Intent();
                intent.putExtra("city", "全球");
                // The "all" option writes the same literal as both city and country and leaves
                // provinceDestination as it was.
                editor.putString("cityDestination", "全球");
                editor.putString("countryDestination", "全球");
                editor.commit();
                getActivity().setResult(1, intent);
                //本地广播通知
                Intent intentaddres = new Intent("com.cylato.teavel.addres");
                intentaddres.putExtra("success", "addres");
                // Sent after the result is set and before finish, carrying success=addres.
                // LocalBroadcastManager delivers it only to receivers registered in this process.
                localBroadcastManager.sendBroadcast(intentaddres);
                //销毁当前界面
                getActivity().finish();
            }
        });
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        //定位
        location_but = (Button) headview.findViewById(R.id.location_but);
        //热门城市
        hot_city_grid = (GridView) headview.findViewById(R.id.hot_city_grid);
        hot_city_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The city name is read from the tapped cell's text, not from the adapter's data.
                TextView hot_tv = (TextView) view.findViewById(R.id.hot_tv);

                //------------------------点击热门城市------------------------
                //往上一个界面返回数据
                Intent intent = new Intent();
                intent.putExtra("city", hot_tv.getText().toString());
                editor.putString("cityDestination", hot_tv.getText().toString());
                // A hot city clears provinceDestination and fixes the country. The "all" and
                // location paths instead leave the province untouched.
                editor.putString("provinceDestination", "");
                editor.putString("countryDestination", "中国");
                editor.commit();
                getActivity().setResult(1, intent);
                //本地广播通知
                Intent intentaddres = new Intent("com.cylato.teavel.addres");
                intentaddres.putExtra("success", "addres");
                localBroadcastManager.sendBroadcast(intentaddres);
                //销毁当前界面
                getActivity().finish();
            }
        });


        domestic_list = (ListView) view.findViewById(R.id.domestic_list);
        // The header scrolls with the list and takes list position 0, which shifts every province
        // row by one.
        domestic_list.addHeaderView(headview);
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        dialog = (TextView) view.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Letter touches before the province list has loaded are ignored.
                if (sortAdapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                if(position != -1){
                    // Adds the header count to the adapter position. For example, if the first "G"
                    // entry is at adapter position 5 and there is one header, list row 6 is
                    // selected.
                    domestic_list.setSelection(position + domestic_list.getHeaderViewsCount());
                }

            }
        });
        domestic_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The province name from the row's title is passed as "type" and saved as
                // provinceDestination; "Countries" is "1" on this list.
                TextView title = (TextView) view.findViewById(R.id.title);
                //点击国内
                Intent intent = new Intent(getActivity(), Second_Destination_Activity.class);
                intent.putExtra("type",title.getText().toString());
                editor.putString("provinceDestination", title.getText().toString());
                editor.commit();
                intent.putExtra("Countries", "1");
                // Started through the activity, so the result for request code 1 goes to the
                // activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, 1);
            }
        });


    }


    /**
     * Creates a new LocationService on each start, registers mListener and starts it. onStop
     * unregisters the same listener and stops it, so updates arrive only while the fragment is
     * started.
     */
    @Override
    public void onStart() {
        super.onStart();
        //定位
        locationService = new LocationService(context);
        //注册监听
        locationService.registerListener(mListener);
        //配置定位参数
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());

        locationService.start();// 定位SDK

    }

    @Override
    public void onStop() {
        super.onStop();
        // Relies on onStart having run first, since locationService is created there.
        locationService.unregisterListener(mListener);
        locationService.stop();
    }

    //---------------定位监听--------------
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            final String city = location.getCity();
            final String guojia = location.getCountry();
            //定位失败时没有城市
            if (city == null || city.isEmpty()) {
                // Without a city the button keeps its text and gets no click listener.
                return;
            }
            // The last character of the city name is dropped, both for display and for the saved
            // choice. For example, a three-character city shows its first two characters after the
            // country and " · ".
            location_but.setText(guojia + " · " + city.substring(0, city.length() - 1));
            // Each location update replaces the listener, so a click uses the latest city and
            // country.
            location_but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //------------------------点击定位------------------------
                    //往上一个界面返回数据
                    Intent intent = new Intent();
                    intent.putExtra("city", city.substring(0, city.length() - 1));
                    editor.putString("cityDestination", city.substring(0, city.length() - 1));
                    // The location path saves the city and the reported country and leaves
                    // provinceDestination as it was.
                    editor.putString("countryDestination", guojia);
                    editor.commit();
                    getActivity().setResult(1, intent);
                    //本地广播通知
                    Intent intentaddres = new Intent("com.cylato.teavel.addres");
                    intentaddres.putExtra("success", "addres");
                    localBroadcastManager.sendBroadcast(intentaddres);
                    //销毁当前界面
                    getActivity().finish();
                }
            });

        }
    };


    /**
     * Builds one SortModel per name: the name plus the uppercase first letter of its pinyin, or
     * "#" when that character is not A–Z. Each name must yield a non-empty pinyin string, since
     * its first character is taken.
     */
    private List<SortModel> filledData(String[] date)
    {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < date.length; i++)
        {
            SortModel sortModel = new SortModel();//对象
            sortModel.setName(date[i]);

            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(date[i]);
            // For example, pinyin "guangdong" gives "G", while pinyin starting with a digit gives
            // "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]"))
            {
                sortModel.setSortLetters(sortString.toUpperCase());
            }
            else
            {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    //获取所有城市
    private void City_HttpGet() {
        // Requests domestic regions with guojia=1. result.data is an array of objects, each
        // holding a "Province" array whose entries carry the name "sheng" and a "City" array.
        OkHttpUtils
                .get()
                .url("https://www.travel-service.example/index.php/home/goods/goodswz")
                .addParams("guojia", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject result = new JSONObject(response);
                            JSONObject result1 = result.getJSONObject("result");
                            String status = result1.getString("status").toString();
                            if (status.equals("1")) {
                                JSONArray data = result1.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject datachir = data.getJSONObject(i);
                                    JSONArray shengArray = datachir.getJSONArray("Province");
                                    for (int j = 0; j < shengArray.length(); j++) {
                                        JSONObject shengData = shengArray.getJSONObject(j);
                                        //城市
                                        cityArray = shengData.getJSONArray("City");
                                        //省份
                                        String sheng = shengData.getString("sheng").toString();
                                        //将省份添加到集合
                                        arrayList.add(sheng);
                                    }

                                }
                            }

                            // Runs whatever the status. A status other than "1" therefore yields
                            // an empty list under a new adapter, and names listed twice in the
                            // reply appear twice.
                            String[] array = arrayList.toArray(new String[]{});
                            SourceDateList = filledData(array);
                            // Sorting by pinyinComparator orders the entries by letter, so the
                            // side index can find each letter's first entry.
                            Collections.sort(SourceDateList, pinyinComparator);
                            sortAdapter = new SortAdapter(context, SourceDateList);
                            domestic_list.setAdapter(sortAdapter);


                        } catch (JSONException e) {
                            // A reply that fails to parse leaves the list without a new adapter
                            // and is only logged.
                            e.printStackTrace();
                        }

                    }
                });
    }


    //获取热门城市
    private void City_HOT_HttpGet() {
        // Requests hot cities with type=1. On status "1" the reply is parsed by Gson, and
        // result.data feeds the grid adapter, which is also handed the grid itself.
        OkHttpUtils
                .get()
                .url("https://www.travel-service.example/home/wenda/remen")
                .addParams("type", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject result = new JSONObject(response);
                            JSONObject result1 = result.getJSONObject("result");
                            String status = result1.getString("status").toString();
                            if (status.equals("1")) {
                                Gson gson = new Gson();
                                Destination_Hot_Bean hot_bean = gson.fromJson(response, Destination_Hot_Bean.class);

                                hotCityAdapter = new Destination_HotCity_Adapter(context, hot_bean.getResult().getData(), hot_city_grid);
                                hot_city_grid.setAdapter(hotCityAdapter);
                            }


                        } catch (JSONException e) {
                            // Parse failures are only logged and leave the grid without an
                            // adapter.
                            e.printStackTrace();
                        }

                    }
                });
    }
}
