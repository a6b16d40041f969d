/*
 * Shows a paged grid of local travel experts loaded from a server and lets the user narrow it by
 * play type (screen), gender (sort), ranking (paixu), guide kind (is_daoyou) and city (place).
 * Four drop-down popups write those filter fields, and each choice starts a MyThread request that
 * always asks for page 1 and replaces the grid. Pull-down reloads page 1 and pull-up asks for the
 * next page through Hot_Search_Date, which appends to localsBean2 and refreshes the adapter. A
 * local broadcast reports a city change, and ClearReceiver reads the stored city and reloads. The
 * filter strings, page, localsBean2, the adapter and the progress dialog are shared by all these
 * paths.
 */
package com.cylato.travel.TabHostFragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.activity.Destination_Activity;
import com.cylato.travel.adapter.Locals_One_Adapter;
import com.cylato.travel.bean.Locals_One_Bean;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当地旅游达人
 */

public class Locals_Tab_FragOne extends Fragment implements View.OnClickListener {
    private PullToRefreshLayout refresh_view;
    private Context context;
    private GridView Locals_Grid;
    private ImageView Null_Img,right_but;
    private TextView title_tv, no_content_tv,left_tv;
    /**
     * popuWin holds the gender choices, popuWin_One the ranking choices, popuWin_Screen the
     * play-type choices and popupWin_Four the guide-kind choices; all four are built once in
     * PopuWin.
     */
    private PopupWindow popuWin, popuWin_One, popuWin_Screen,popupWin_Four;
    private Button Recommend,Classification,The_Sorting,the_type;//顶部综合,筛选,性别
    private Button SelectorOne,SelectorTwo,SelectorThree,SelectorFour,Selector_One,Selector_Two, WoMan_One;
    private Button wizard,our_guide;//向导,导游
    private Button Sel_Ticket, Sel_Consult, Sel_With_Pat, Sel_Homestay, Sel_Team, Sel_Line, Sel_Charter;
    private Button Sel_Single, Sel_Specialty, Sel_Local_Guide, Sel_Line_Tour, Sel_Rim,Sel_Point_Point;
    private LinearLayout left_ll;

    /**
     * Read in findId and again by ClearReceiver, from the same "DestinationCity" preferences file
     * and "cityDestination" key.
     */
    private SharedPreferences SP;
    private SharedPreferences readCity;

    /**
     * Text colour a top button takes once a value has been chosen from its popup.
     */
    int select_color = 0xfffe7200;
    /**
     * Text colour the ranking choices put back on the other top buttons when they reset those
     * filters.
     */
    int moren_color = 0xff000000;
    /**
     * Sent as "paixu". The four ranking choices set it to "0" to "3"; nothing else changes it.
     */
    String comprehensive = "0";
    /**
     * Sent as "screen". It is "0" at start and after any ranking choice, otherwise the value of
     * the chosen play-type button.
     */
    String screen = "0";
    /**
     * Sent as "sort". It is "0" at start and after any ranking choice, otherwise the chosen gender
     * label or "默认".
     */
    String sort = "0";
    /**
     * Sent as "is_daoyou". The wizard button and every ranking choice set it to "0", so both
     * request the same value.
     */
    String is_our_guide="0";//0=向导 1=导游
    private LocalBroadcastManager localBroadcastManager;
    private ClearReceiver clearReceiver;

    /**
     * Every row shown so far, across all loaded pages. Its size also gates the four filter buttons
     * in onClick, which refuse to open while it is empty.
     */
    private List<Locals_One_Bean.ResultBean.DataBean> localsBean2 = new ArrayList<>();
    /**
     * The most recently parsed response. The MyThread failure branch clears the data list of
     * whatever bean is stored here.
     */
    private Locals_One_Bean localsBean;
    private Locals_One_Adapter localsOneAdapter;
    /**
     * Current page for pull-up loading. Pull-down, a filter and a city change set it to 1, and
     * each load-more adds 1 before the request is sent.
     */
    private int page = 1;
    /**
     * Sent as "place" on every request. ClearReceiver compares it with the stored city to decide
     * whether to reload.
     */
    private String cityDestination;

    /**
     * Shown in findId before the first request and dismissed by the request callbacks;
     * setCancelable(false) keeps it up until then.
     */
    private ProgressDialog dialog = null; //加载进度条

    /**
     * Order matters: findId must set up the views, dialog and receiver, and PopuWin must create
     * the popups, before the first request or any click can use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View inflate = inflater.inflate(R.layout.locals_tab_fragone, container, false);
        context = getActivity();
        findId(inflate);
        PopuWin();
        //进入fragment默认请求的接口,分类和排序全为空时.
        Hot_Search_Date(screen, sort, 1);
        return inflate;
    }

    //初始化控件
    private void findId(View inflate) {
        // An empty stored city is replaced below by a display label. That label is then also sent
        // as "place" and is what ClearReceiver compares against.
        SP = getActivity().getSharedPreferences("DestinationCity",
                Context.MODE_APPEND);
        cityDestination = SP.getString("cityDestination", "");


        //顶部综合排序
        Recommend = (Button) inflate.findViewById(R.id.recommend);
        Recommend.setOnClickListener(this);
        //顶部筛选
        Classification = (Button) inflate.findViewById(R.id.classification);
        Classification.setOnClickListener(this);
        //顶部性别
        The_Sorting = (Button) inflate.findViewById(R.id.the_sorting);
        The_Sorting.setOnClickListener(this);
        //顶部导游/向导
        the_type = (Button) inflate.findViewById(R.id.the_type);
        the_type.setOnClickListener(this);
        Locals_Grid = (GridView) inflate.findViewById(R.id.locals_grid);
        Null_Img = (ImageView) inflate.findViewById(R.id.Null_Img);

        //顶部定位城市
        left_ll = (LinearLayout) inflate.findViewById(R.id.left_ll);
        left_ll.setVisibility(View.VISIBLE);
        left_tv = (TextView) inflate.findViewById(R.id.left_tv);
        // Worked case: with nothing stored, cityDestination becomes "全球". A later broadcast then
        // finds "" different from "全球" and reloads with place set back to "".
        if (cityDestination.equals("")) {
            cityDestination = "全球";
        }
        left_tv.setText(cityDestination);
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentadres = new Intent(getActivity(), Destination_Activity.class);
                // The returned result is not read in onActivityResult, which only calls super; a
                // new city reaches this fragment through the broadcast handled by ClearReceiver.
                startActivityForResult(intentadres, 1);
            }
        });

        //广播，收接收城市定于改变
        localBroadcastManager = LocalBroadcastManager.getInstance(context);  // 获取实例
        IntentFilter clearFilter = new IntentFilter();
        clearFilter.addAction("com.cylato.teavel.addres");
        clearReceiver = new ClearReceiver();
        // Registered here, during view creation, and unregistered in onDestroy.
        localBroadcastManager.registerReceiver(clearReceiver, clearFilter);

        title_tv = (TextView) inflate.findViewById(R.id.title_tv);
        title_tv.setText("当地旅游达人");
        right_but = (ImageView) inflate.findViewById(R.id.right_but);
        right_but.setVisibility(View.GONE);
        refresh_view = (PullToRefreshLayout) inflate.findViewById(R.id.refresh_view);
        // MyListener turns pull-down into a page-1 reload and pull-up into the next page.
        refresh_view.setOnRefreshListener(new MyListener());
        no_content_tv = (TextView) inflate.findViewById(R.id.no_content_tv);


        //加载条
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");//设置Message信息
        dialog.setCancelable(false);//设置是否可撤销，默认为true,可撤销
        // The dialog appears before onCreateView fires the first request, so the first callback
        // finds it showing when it dismisses it.
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in findId so the receiver stops getting city broadcasts once
        // the fragment is destroyed.
        localBroadcastManager.unregisterReceiver(clearReceiver);
        super.onDestroy();
    }

    /**
     * Builds all four popups and wires their buttons to onClick. Each popup gets a background,
     * outside-touch dismissal and focus, and a dismiss listener that puts the window alpha back to
     * 1 however it is closed.
     */
    private void PopuWin() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

        View view_one = layoutInflater.inflate(R.layout.popuwin_one, null);
        //筛选:玩法
        Sel_Ticket = (Button) view_one.findViewById(R.id.sel_ticket);
        Sel_Ticket.setOnClickListener(this);
        Sel_Consult = (Button) view_one.findViewById(R.id.sel_consult);
        Sel_Consult.setOnClickListener(this);
        Sel_With_Pat = (Button) view_one.findViewById(R.id.sel_with_pat);
        Sel_With_Pat.setOnClickListener(this);
        Sel_Homestay = (Button) view_one.findViewById(R.id.sel_homestay);
        Sel_Homestay.setOnClickListener(this);
        Sel_Team = (Button) view_one.findViewById(R.id.sel_team);
        Sel_Team.setOnClickListener(this);
        Sel_Line = (Button) view_one.findViewById(R.id.sel_line);
        Sel_Line.setOnClickListener(this);
        Sel_Charter = (Button) view_one.findViewById(R.id.sel_charter);
        Sel_Charter.setOnClickListener(this);
        Sel_Single = (Button) view_one.findViewById(R.id.sel_single);
        Sel_Single.setOnClickListener(this);
        Sel_Specialty = (Button) view_one.findViewById(R.id.sel_specialty);
        Sel_Specialty.setOnClickListener(this);
        Sel_Local_Guide = (Button) view_one.findViewById(R.id.sel_local_guide);
        Sel_Local_Guide.setOnClickListener(this);
        Sel_Line_Tour = (Button) view_one.findViewById(R.id.sel_line_tour);
        Sel_Line_Tour.setOnClickListener(this);
        Sel_Rim = (Button) view_one.findViewById(R.id.sel_rim);
        Sel_Rim.setOnClickListener(this);
        Sel_Point_Point = (Button) view_one.findViewById(R.id.sel_point_oint);
        Sel_Point_Point.setOnClickListener(this);

        // Only the play-type popup spans the full width; the other three wrap their content.
        popuWin_Screen = new PopupWindow(view_one, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, false);
        // 必须设置这一行才能有pop消失动画
        popuWin_Screen.setBackgroundDrawable(new BitmapDrawable());
        // 需要设置一下此参数，点击外边可消失
        popuWin_Screen.setOutsideTouchable(true);
        //设置可获取焦点，返回键可关闭
        popuWin_Screen.setFocusable(true);
        //pop消失时恢复背景透明度
        popuWin_Screen.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(getActivity(), 1f);
            }
        });

        // The gender popup, whose buttons set sort.
        View view_two = layoutInflater.inflate(R.layout.popuwin_tow, null);
        //筛选:性别
        Selector_One = (Button) view_two.findViewById(R.id.selsect_one);
        Selector_One.setOnClickListener(this);
        Selector_Two = (Button) view_two.findViewById(R.id.selsect_two);
        Selector_Two.setOnClickListener(this);
        WoMan_One = (Button) view_two.findViewById(R.id.woman_one);
        WoMan_One.setOnClickListener(this);
        popuWin = new PopupWindow(view_two, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, false);
        // 必须设置这一行才能有pop消失动画
        popuWin.setBackgroundDrawable(new BitmapDrawable());
        // 需要设置一下此参数，点击外边可消失
        popuWin.setOutsideTouchable(true);
        //设置可获取焦点，返回键可关闭
        popuWin.setFocusable(true);
        //pop消失时恢复背景透明度
        popuWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(getActivity(), 1f);
            }
        });


        // The ranking popup, whose buttons set comprehensive and reset the other three filters.
        View view_three = layoutInflater.inflate(R.layout.popuwin_three, null);
        //综合筛选
        SelectorOne = (Button) view_three.findViewById(R.id.selsectone);
        SelectorOne.setOnClickListener(this);
        SelectorTwo = (Button) view_three.findViewById(R.id.selsecttwo);
        SelectorTwo.setOnClickListener(this);
        SelectorThree= (Button) view_three.findViewById(R.id.selsectthree);
        SelectorThree.setOnClickListener(this);
        SelectorFour= (Button) view_three.findViewById(R.id.selsectfour);
        SelectorFour.setOnClickListener(this);

        popuWin_One = new PopupWindow(view_three, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, false);
        // 必须设置这一行才能有pop消失动画
        popuWin_One.setBackgroundDrawable(new BitmapDrawable());
        // 需要设置一下此参数，点击外边可消失
        popuWin_One.setOutsideTouchable(true);
        //设置可获取焦点，返回键可关闭
        popuWin_One.setFocusable(true);
        //pop消失时恢复背景透明度
        popuWin_One.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(getActivity(), 1f);
            }
        });

        // The guide-kind popup, whose buttons set is_our_guide.
        View view_four = layoutInflater.inflate(R.layout.popuwin_four, null);
        //筛选我们是向导还是导游
        wizard= (Button) view_four.findViewById(R.id.wizard);
        wizard.setOnClickListener(this);
        our_guide = (Button) view_four.findViewById(R.id.our_guide);
        our_guide.setOnClickListener(this);

        popupWin_Four = new PopupWindow(view_four, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, false);
        // 必须设置这一行才能有pop消失动画
        popupWin_Four.setBackgroundDrawable(new BitmapDrawable());
        // 需要设置一下此参数，点击外边可消失
        popupWin_Four.setOutsideTouchable(true);
        //设置可获取焦点，返回键可关闭
        popupWin_Four.setFocusable(true);
        //pop消失时恢复背景透明度
        popupWin_Four.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(getActivity(), 1f);
            }
        });

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Alpha applies to the whole activity window. The top buttons pass 0.5 when a popup opens,
        // and choices and dismiss listeners pass 1 to undo it. FLAG_DIM_BEHIND is added on every
        // call, including the restoring ones.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * One listener serves the four top buttons and every button inside the popups; the view id
     * picks the case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommend://综合排序
                // With no rows loaded a toast is shown instead of the popup. The same check guards
                // all four top buttons.
                if (localsBean2.size() == 0) {
                    Toast.makeText(context, "当前暂无数据，无法进行筛选！", Toast.LENGTH_SHORT).show();
                } else {
                    // The branch tests popuWin.isShowing(). When true, alpha goes back to 1 and
                    // popuWin_One is dismissed; otherwise popuWin_One drops down below the tapped
                    // button.
                    if (popuWin.isShowing()) {
                        backgroundAlpha(getActivity(), 1f);
                        popuWin_One.dismiss();
                    } else {
                        popuWin_One.showAsDropDown(v);
                        // After showing, the popup's background drawable is replaced with a
                        // ColorDrawable, and the window is then dimmed to half alpha.
                        ColorDrawable dw = new ColorDrawable(0x0000000);
                        popuWin_One.setBackgroundDrawable(dw);
                        backgroundAlpha(getActivity(), 0.5f);

                    }
                }

                break;
            case R.id.classification:
                if (localsBean2.size() == 0) {
                    Toast.makeText(context, "当前暂无数据，无法进行筛选！", Toast.LENGTH_SHORT).show();
                } else {
                    // Same pattern as the ranking button, applied to the play-type popup
                    // popuWin_Screen.
                    if (popuWin.isShowing()) {
                        backgroundAlpha(getActivity(), 1f);
                        popuWin_Screen.dismiss();
                    } else {
                        popuWin_Screen.showAsDropDown(v);
                        ColorDrawable dw = new ColorDrawable(0x0000000);
                        popuWin_Screen.setBackgroundDrawable(dw);
                        backgroundAlpha(getActivity(), 0.5f);

                    }
                }

                break;
            case R.id.the_sorting:
                if (localsBean2.size() == 0) {
                    Toast.makeText(context, "当前暂无数据，无法进行筛选！", Toast.LENGTH_SHORT).show();
                } else {
                    // Same pattern, applied to the gender popup popuWin.
                    if (popuWin.isShowing()) {
                        backgroundAlpha(getActivity(), 1f);
                        popuWin.dismiss();
                    } else {
                        popuWin.showAsDropDown(v);
                        ColorDrawable dw = new ColorDrawable(0x0000000);
                        popuWin.setBackgroundDrawable(dw);
                        backgroundAlpha(getActivity(), 0.5f);

                    }
                }
                break;
            case R.id.the_type:    //选择是向导还是导游
                if (localsBean2.size() == 0) {
                    Toast.makeText(context, "当前暂无数据，无法进行筛选！", Toast.LENGTH_SHORT).show();
                } else {
                    // Same pattern, applied to the guide-kind popup popupWin_Four.
                    if (popuWin.isShowing()) {
                        backgroundAlpha(getActivity(), 1f);
                        popupWin_Four.dismiss();
                    } else {
                        popupWin_Four.showAsDropDown(v);
                        ColorDrawable dw = new ColorDrawable(0x0000000);
                        popupWin_Four.setBackgroundDrawable(dw);
                        backgroundAlpha(getActivity(), 0.5f);

                    }
                }
                break;
            case R.id.wizard:
                the_type.setText("向导");
                the_type.setTextColor(select_color);
                backgroundAlpha(getActivity(), 1f);
                is_our_guide="0";
                popupWin_Four.dismiss();
                // MyThread always requests page 1 and sets page and localsBean2 back to it, so a
                // later load-more continues the filtered list.
                new Thread(new MyThread()).start();
                break;
            case R.id.our_guide:
                // Same steps as the wizard case, but is_our_guide becomes "1"; MyThread again
                // reloads from page 1.
                the_type.setText("导游");
                the_type.setTextColor(select_color);
                backgroundAlpha(getActivity(), 1f);
                is_our_guide="1";
                popupWin_Four.dismiss();
                new Thread(new MyThread()).start();
                break;
            // Each play-type case sets the button label and the screen value, restores alpha,
            // closes the popup and reloads page 1. The label and the value sent can differ, as in
            // sel_charter, sel_local_guide and sel_point_oint.
            case R.id.sel_ticket://玩法
                Classification.setText("票券");
                screen = "票券";
                Classification.setTextColor(select_color);
                backgroundAlpha(getActivity(), 1f);
                popuWin_Screen.dismiss();
                new Thread(new MyThread()).start();
                break;
            case R.id.sel_consult:
                Classification.setText("咨询翻译");
                screen = "咨询翻译";
                Classification.setTextColor(select_color);
                backgroundAlpha(getActivity(), 1f);
                popuWin_Screen.dismiss();
                new Thread(new MyThread()).start();
                break;
            case R.id.sel_with_pat:
                Classification.setText("旅游跟拍");
                screen = "旅游跟拍";
                Classification.setTextColor(select_color);
                backgroundAlpha(getActivity(), 1f);
                popuWin_Screen.dismiss();
                new Thread(new MyThread()).start();
                break;
            case R.id.sel_homestay:
                Classification.setText("民宿");
                screen = "民宿";
                Classification.setTextColor(select_color);
                backgroundAlpha(getActivity(), 1f);
                popuWin_Screen.dismiss();
                new Thread(new MyThread()).start();
                break;
            case R.id.sel_team:
                Classification.setText("团队定制");
                screen = "团队定制";
                Classification.setTextColor(select_color);
                backgroundAlpha(getActivity(), 1f);
                popuWin_Screen.dismiss();
                new Thread(new MyThread()).start();
                break;
            case R.id.sel_line:
                Classification.setText("线路规划");
                screen = "线路规划";
                Classification.setTextColor(select_color);
                backgroundAlpha(getActivity(), 1f);
                popuWin_Screen.dismiss();
                new Thread(new MyThread()).start();
                break;
            case R.id.sel_charter:
                // Example of a label differing from the value: the button shows "包车" while the
                // request sends "包车接送".
                Classification.setText("包车");
                screen = "包车接送";
                Classification.setTextColor(select_color);
                backgroundAlpha(getActivity(), 1f);
                popuWin_Screen.dismiss();
                new Thread(new MyThread()).start();
                break;
            case R.id.sel_single:
                Classification.setText("单项体验");
                screen = "单项体验";
                Classification.setTextColor(select_color);
                backgroundAlpha(getActivity(), 1f);
                popuWin_Screen.dismiss();
                new Thread(new MyThread()).start();
                break;
            case R.id.sel_specialty:
                Classification.setText("当地特产");
                screen = "当地特产";
                Classification.setTextColor(select_color);
                backgroundAlpha(getActivity(), 1f);
                popuWin_Screen.dismiss();
                new Thread(new MyThread()).start();
                break;
            case R.id.sel_local_guide:
                Classification.setText("地陪");
                screen = "当地陪游";
                Classification.setTextColor(select_color);
                backgroundAlpha(getActivity(), 1f);
                popuWin_Screen.dismiss();
                new Thread(new MyThread()).start();
                break;
            case R.id.sel_line_tour:
                Classification.setText("线路游");
                Classification.setTextColor(select_color);
                backgroundAlpha(getActivity(), 1f);
                screen = "线路游";
                popuWin_Screen.dismiss();
                new Thread(new MyThread()).start();
                break;
            case R.id.sel_rim:
                Classification.setText("旅游周边");
                Classification.setTextColor(select_color);
                screen = "旅游周边";
                backgroundAlpha(getActivity(), 1f);
                popuWin_Screen.dismiss();
                new Thread(new MyThread()).start();
                break;
            case R.id.sel_point_oint:
                Classification.setText("接送机");
                Classification.setTextColor(select_color);
                screen = "点对点接送";
                backgroundAlpha(getActivity(), 1f);
                popuWin_Screen.dismiss();
                new Thread(new MyThread()).start();
                break;

            // Each ranking choice sets comprehensive and returns play type, gender and guide kind
            // to their default labels, colours and values. So a ranking choice drops every other
            // filter before MyThread reloads page 1.
            case R.id.selsectone:  //综合默认值
                Recommend.setText("综合排序");
                comprehensive = "0";
                Recommend.setTextColor(select_color);

                Classification.setText("玩法");
                Classification.setTextColor(moren_color);
                screen = "0";

                The_Sorting.setText("性别");
                The_Sorting.setTextColor(moren_color);
                sort = "0";

                the_type.setText("职业");
                the_type.setTextColor(moren_color);
                // "0" here is the same value the wizard choice sends, so after a reset the request
                // matches choosing the wizard button, though the label reads "职业".
                is_our_guide = "0";

                backgroundAlpha(getActivity(), 1f);
                popuWin_One.dismiss();
                new Thread(new MyThread()).start();
                break;
            case R.id.selsecttwo:  //评价优先
                Recommend.setText("评价优先");
                comprehensive = "1";
                Recommend.setTextColor(select_color);

                Classification.setText("玩法");
                Classification.setTextColor(moren_color);
                screen = "0";

                The_Sorting.setText("性别");
                The_Sorting.setTextColor(moren_color);
                sort = "0";

                the_type.setText("职业");
                the_type.setTextColor(moren_color);
                is_our_guide = "0";

                backgroundAlpha(getActivity(), 1f);
                popuWin_One.dismiss();
                new Thread(new MyThread()).start();
                break;
            case R.id.selsectthree:  //销量优先
                Recommend.setText("销量优先");
                comprehensive = "2";
                Recommend.setTextColor(select_color);

                Classification.setText("玩法");
                Classification.setTextColor(moren_color);
                screen = "0";

                The_Sorting.setText("性别");
                The_Sorting.setTextColor(moren_color);
                sort = "0";

                the_type.setText("职业");
                the_type.setTextColor(moren_color);
                is_our_guide = "0";

                backgroundAlpha(getActivity(), 1f);
                popuWin_One.dismiss();
                new Thread(new MyThread()).start();
                break;
            case R.id.selsectfour://最新发布
                Recommend.setText("最新发布");
                comprehensive = "3";
                Recommend.setTextColor(select_color);

                Classification.setText("玩法");
                Classification.setTextColor(moren_color);
                screen = "0";

                The_Sorting.setText("性别");
                The_Sorting.setTextColor(moren_color);
                sort = "0";

                the_type.setText("职业");
                the_type.setTextColor(moren_color);
                is_our_guide = "0";

                backgroundAlpha(getActivity(), 1f);
                popuWin_One.dismiss();
                new Thread(new MyThread()).start();
                break;
            // The gender cases send their label as sort. "默认" differs from the "0" a ranking
            // choice sets, so both values can reach the server.
            case R.id.selsect_two://默认
                The_Sorting.setText("默认");
                The_Sorting.setTextColor(select_color);
                backgroundAlpha(getActivity(), 1f);
                sort = "默认";
                popuWin.dismiss();
                new Thread(new MyThread()).start();
                break;
            case R.id.selsect_one://男
                The_Sorting.setText("男");
                The_Sorting.setTextColor(select_color);
                backgroundAlpha(getActivity(), 1f);
                sort = "男";
                popuWin.dismiss();
                new Thread(new MyThread()).start();
                break;
            case R.id.woman_one://女
                The_Sorting.setText("女");
                The_Sorting.setTextColor(select_color);
                backgroundAlpha(getActivity(), 1f);
                sort = "女";
                popuWin.dismiss();
                new Thread(new MyThread()).start();
                break;
        }
    }

    //当地旅游达人fragone的数据接口
    private void Hot_Search_Date(String screen, String sort, int page) {
        // The page is turned into a string once and compared with "1" in both callbacks to choose
        // between replacing rows and appending them. Screen and sort come in as arguments, while
        // paixu, is_daoyou and place are read from the fields when the call is made.
        final String str_page = String.valueOf(page);
        OkHttpUtils.get()
                .url("https://www.travel-app.example/home/Memberdr/index")
                .addParams("page", str_page)
                .addParams("screen", screen)
                .addParams("sort", sort)
                .addParams("paixu", comprehensive)
                .addParams("is_daoyou", is_our_guide)
                .addParams("place", cityDestination)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // On a network error for page 1 the list is hidden and the no-content text
                        // is shown. A failed later page takes the page count back and keeps the list.
                        if (str_page.equals("1")) {
                            refresh_view.setVisibility(View.GONE);
                            no_content_tv.setVisibility(View.VISIBLE);
                        } else {
                            // Undoing the increment from onLoadMore means the next pull-up asks
                            // for the same page again.
                            Locals_Tab_FragOne.this.page--;
                        }
                        Toast.makeText(context, "请求服务器超时！", Toast.LENGTH_SHORT).show();
                        // Dismissed on every error, not only the first, even when the dialog is no
                        // longer showing.
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // The no-content text is hidden before the status is checked, so even a
                        // failed page-1 status hides it and shows Null_Img instead.
                        no_content_tv.setVisibility(View.GONE);
                        dialog.dismiss();

                        try {
                            refresh_view.setVisibility(View.VISIBLE);
                            Null_Img.setVisibility(View.GONE);
                            // The body must hold a "result" object with "status" and "msg"; if
                            // either is missing, a JSONException skips straight to the catch.
                            JSONObject response_jsonObject = new JSONObject(s);
                            JSONObject result = response_jsonObject.getJSONObject("result");
                            String status = result.getString("status");
                            String msg = result.getString("msg");
                            if (status.equals("1")) {
                                Gson gson = new Gson();
                                localsBean = gson.fromJson(s, Locals_One_Bean.class);
                                //添加页码
                                if (str_page.equals("1")) {
                                    // Page 1 replaces the accumulated rows. The new adapter is
                                    // built from the response's own list, not from localsBean2.
                                    localsBean2.clear();
                                    localsBean2.addAll(localsBean.getResult().getData());
                                    localsOneAdapter = new Locals_One_Adapter(context, localsBean.getResult().getData(), Locals_Grid);
                                    Locals_Grid.setAdapter(localsOneAdapter);
                                } else {
                                    // Later pages append to localsBean2 and hand the whole list to
                                    // the adapter. For example, n rows from page 1 plus m rows
                                    // from page 2 gives a refresh with n + m rows. An adapter is
                                    // created here only if no earlier page 1 built one.
                                    localsBean2.addAll(localsBean.getResult().getData());
                                    if (localsOneAdapter == null) {
                                        localsOneAdapter = new Locals_One_Adapter(context, localsBean.getResult().getData(), Locals_Grid);
                                        Locals_Grid.setAdapter(localsOneAdapter);
                                    } else {
                                        localsOneAdapter.refresh(localsBean2);
                                    }
                                }
                            } else {
                                // A non-1 status clears localsBean2 only for page 1. A later page
                                // with no data leaves the shown rows and the page count as they were.
                                if (str_page.equals("1")) {
                                    localsBean2.clear();
                                    refresh_view.setVisibility(View.GONE);
                                    Null_Img.setVisibility(View.VISIBLE);
                                } else {
                                    Locals_Tab_FragOne.this.page--;
                                    refresh_view.setVisibility(View.VISIBLE);
                                    Toast.makeText(context, "暂无更多信息", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    //重写Fragment中的onActivityResult方法
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the superclass is called; the request code 1 result from Destination_Activity is
        // not inspected.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Both callbacks post an empty message with a 1000 ms delay and do their work when it fires.
     * The control is told it has finished right after the request is sent, not when the response
     * arrives.
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    //刷新完成调用该方法
                    page = 1;
                    // The current screen and sort fields are passed, so a reload keeps the chosen
                    // filters.
                    Hot_Search_Date(screen, sort, page);
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The page is advanced before the request. A page that returns nothing takes
                    // it back, so the next pull-up asks for the same page again.
                    page++;
                    Hot_Search_Date(screen, sort, page);
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

    }

    /**
     * Applies a row list that MyThread posts as a DOWNLOAD_IMG message to the current adapter. The
     * list is carried in msg.obj and cast back to the row type.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_IMG:
                    localsOneAdapter.refresh((List<Locals_One_Bean.ResultBean.DataBean>) msg.obj);
                    break;
            }
        }
    };

    /**
     * The only message code this handler acts on; it is set by MyThread before posting.
     */
    private final static int DOWNLOAD_IMG = 1;   //下载数据

    /**
     * Run on a new Thread by every filter choice. It only builds and enqueues an OkHttpUtils
     * request, so the real work happens in the callbacks. It always asks for page 1 with all five
     * current filter fields.
     */
    public class MyThread implements Runnable { // thread
        @Override
        public void run() {
            OkHttpUtils.get()
                    .url("https://www.travel-app.example/home/Memberdr/index")
                    .addParams("page", "1")
                    .addParams("screen", screen)
                    .addParams("sort", sort)
                    .addParams("paixu", comprehensive)
                    .addParams("is_daoyou", is_our_guide)
                    .addParams("place", cityDestination)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // A failed filter request hides the list and shows the no-content
                            // text, but leaves page and localsBean2 unchanged.
                            refresh_view.setVisibility(View.GONE);
                            no_content_tv.setVisibility(View.VISIBLE);
                            Toast.makeText(context, "请求超时", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            // Unlike Hot_Search_Date, this response path does not dismiss the
                            // progress dialog.
                            no_content_tv.setVisibility(View.GONE);
                            try {
                                JSONObject response_jsonObject = new JSONObject(s);
                                JSONObject result = response_jsonObject.getJSONObject("result");
                                String status = result.getString("status");
                                String msg = result.getString("msg");
                                // Set before the status check, so both success and failure leave
                                // the next pull-up asking for page 2.
                                page = 1;

                                if (status.equals("1")) {
                                    refresh_view.setVisibility(View.VISIBLE);
                                    Null_Img.setVisibility(View.GONE);

                                    Gson gson = new Gson();
                                    localsBean = gson.fromJson(s, Locals_One_Bean.class);
                                    // A filter result always replaces the accumulated rows and
                                    // installs a fresh adapter built from the response list.
                                    localsBean2.clear();
                                    localsBean2.addAll(localsBean.getResult().getData());
                                    localsOneAdapter = new Locals_One_Adapter(context, localsBean.getResult().getData(), Locals_Grid);
                                    Locals_Grid.setAdapter(localsOneAdapter);
                                } else {
                                    // On a non-1 status the grid is hidden and Null_Img shown. The
                                    // data list of the last stored localsBean is emptied, while
                                    // localsBean2 keeps its rows, so the filter buttons stay
                                    // usable.
                                    refresh_view.setVisibility(View.GONE);
                                    Null_Img.setVisibility(View.VISIBLE);
                                    localsBean.getResult().getData().clear();
                                }
                                // Posted in both branches. On success the handler refreshes the
                                // new adapter with the same list it was built from; on failure it
                                // refreshes with the just-emptied list.
                                Message message = Message.obtain();
                                message.obj = localsBean.getResult().getData();
                                message.what = DOWNLOAD_IMG;
                                handler.sendMessage(message);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }


    /**
     * 接收城市改变的广播，重新请求数据
     */
    public class ClearReceiver extends BroadcastReceiver {

        /**
         * Runs for each "com.cylato.teavel.addres" broadcast. The work is handed to the activity's
         * UI thread; the TimerTask serves only as the Runnable.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            getActivity().runOnUiThread(new TimerTask() {
                @Override
                public void run() {
                    // The city is re-read from preferences on every broadcast, because the
                    // broadcast intent itself carries nothing this code reads.
                    SP = getActivity().getSharedPreferences("DestinationCity", Context.MODE_APPEND);
                    // The list reloads only when the stored city differs from the one last used.
                    // It reloads from page 1 with the current filters.
                    if (!SP.getString("cityDestination", "").equals(cityDestination)) {
                        // The stored value is used as it is, so an empty stored city is shown and
                        // sent as "", without the fallback label that findId applies.
                        cityDestination = SP.getString("cityDestination", "");
                        left_tv.setText(cityDestination);
                        page = 1;
                        // The reload goes through Hot_Search_Date with page 1, so it replaces the
                        // rows and keeps the current play-type, gender, ranking and guide-kind
                        // filters.
                        Hot_Search_Date(screen, sort, page);
                    }
                }
            });
        }
    }

}
