/*
 * Shows a paged list of posts fetched over HTTP, filtered by a tab type and a destination city
 * read from SharedPreferences, and lets qualified users start publishing a post with a camera or
 * gallery image. initView reads the stored prefs, shows a blocking progress dialog and calls
 * get_friend, whose callback dismisses the dialog, parses the JSON and either replaces (page 1) or
 * appends to localsTwoBean2, the list the adapter displays. Tab clicks, the refresh button,
 * pull-to-refresh, load-more, activity results and local broadcasts all re-enter get_friend
 * through the shared fields page, stringType and cityDestination. The broadcast receiver
 * registered in initView and unregistered in onDestroy edits the shown list in place when other
 * screens report a city change, a like change or a removal.
 */
package com.cylato.travel.fragment.main;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.LocalsCreateView.ImageBucketChooseActivity;
import com.cylato.travel.LocalsCreateView.ImageItem;
import com.cylato.travel.LocalsCreateView.Locals_Create_Activity;
import com.cylato.travel.R;
import com.cylato.travel.activity.Destination_Activity;
import com.cylato.travel.activity.Explore_itemInfo_Activity;
import com.cylato.travel.activity.Login_Activity;
import com.cylato.travel.activity.LookLocals_Activity;
import com.cylato.travel.adapter.Locals_Two_Adapter_Remmended;
import com.cylato.travel.bean.Locals_Two_Bean;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;
import com.cylato.travel.utils.SysUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so a single onClick switch serves the three tab labels, the city
 * selector, the publish button and the refresh button.
 */
public class ExploreFragment extends Fragment implements View.OnClickListener{
    private ListView Companion_List;

    /**
     * cityDestination is sent as the place parameter, UserID as mid, stringType as type ("1", "2"
     * or "3" depending on the selected tab), and Myzhiye gates who may publish.
     */
    private String cityDestination, UserID, stringType,Myzhiye;
    private Context context;//上下文

    private Locals_Two_Bean localsTwoBean = new Locals_Two_Bean();
    /**
     * Backing list for the adapter: get_friend clears or appends to it, the broadcast receiver
     * mutates it in place, and the item click indexes it by row position, so its order must match
     * the rows on screen.
     */
    private List<Locals_Two_Bean.ResultBean.DataBean> localsTwoBean2 = new ArrayList<>();
    /**
     * A fresh dialog is created for each user-triggered load, and the request callback dismisses
     * whichever instance is current; pull-to-refresh and load-more create none, so their callbacks
     * dismiss the last one again.
     */
    public ProgressDialog dialog = null;
    private PullToRefreshLayout refreshview;
    private Locals_Two_Adapter_Remmended localsTwoAdapter;
    /**
     * Page used by load-more; every fresh load resets it to 1 and only onLoadMore increments it,
     * while get_friend receives the page as its own parameter.
     */
    private int page = 1;
    private SharedPreferences spUser, spCity, writeCity;
    private SharedPreferences.Editor editor;
    private LinearLayout refresh_ll, left_ll;
    private Button refresh_but;
    private LocalBroadcastManager localBroadcastManager;
    private TextView left_tv, hot_tv, jing_tv, guan_tv;
    private ImageView null_img, right_but;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.explorefragment, container, false);
        initView(view);
        initEvent();
        return view;
    }

    private void initView(View view) {
        // Both stores are read with MODE_MULTI_PROCESS so values written by other screens are
        // picked up when this view is built.
        spCity = getActivity().getSharedPreferences("DestinationCity", Context.MODE_MULTI_PROCESS);
        cityDestination = spCity.getString("cityDestination", "");

        spUser = getActivity().getSharedPreferences("userInfo", Context.MODE_MULTI_PROCESS);
        UserID = spUser.getString("UserID", "");
        Myzhiye = spUser.getString("Myzhiye", "");

        writeCity = getActivity().getSharedPreferences("writeCity", Context.MODE_PRIVATE);
        editor = writeCity.edit();
        Companion_List = (ListView) view.findViewById(R.id.comment_two_list);
        // ptrl and refreshview look up the same R.id.refresh_view, so the refresh listener sits on
        // the layout that the request callbacks later show or hide.
        PullToRefreshLayout ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(new MyListener());
        refreshview = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        refresh_ll = (LinearLayout) view.findViewById(R.id.refresh_ll);
        refresh_but = (Button) view.findViewById(R.id.refresh_but);
        refresh_but.setOnClickListener(this);
        null_img = (ImageView) view.findViewById(R.id.null_img);

        hot_tv = (TextView) view.findViewById(R.id.hot_tv);
        jing_tv = (TextView) view.findViewById(R.id.jing_tv);
        guan_tv = (TextView) view.findViewById(R.id.guan_tv);

        left_ll = (LinearLayout) view.findViewById(R.id.left_ll);
        left_tv = (TextView) view.findViewById(R.id.left_tv);
        // Only this first load substitutes "全球" for a missing city; refresh, load-more and the
        // broadcast receiver re-read the raw preference, so they send an empty place when none is
        // stored.
        if (cityDestination.equals("")) {
            cityDestination = "全球";
        }
        left_tv.setText(cityDestination);
        right_but = (ImageView) view.findViewById(R.id.right_but);

        context = getActivity();
        // The dialog is made non-cancelable and shown before the request; both the error and
        // success callbacks dismiss it.
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        // The first load uses type "1" and page 1, which later refreshes keep until a tab is clicked.
        stringType = "1";
        get_friend(UserID, stringType, 1, cityDestination);

        // The receiver listens for two actions but onReceive branches only on the "success" extra,
        // not on which action arrived.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter clearFilter = new IntentFilter();
        clearFilter.addAction("com.cylato.travel.DELETE");
        clearFilter.addAction("com.cylato.teavel.addres");
        //创建广播接收器对象
        refusedReceiver = new RefusedReceiver();
        localBroadcastManager.registerReceiver(refusedReceiver, clearFilter);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver created in initView; without this the receiver would keep
        // calling getActivity() and touching views after the fragment is gone.
        localBroadcastManager.unregisterReceiver(refusedReceiver);
        super.onDestroy();
    }

    private void initEvent() {
        hot_tv.setOnClickListener(this);
        jing_tv.setOnClickListener(this);
        guan_tv.setOnClickListener(this);
        left_ll.setOnClickListener(this);
        right_but.setOnClickListener(this);
        // The row position indexes localsTwoBean2 directly and the row's id and like flag are
        // passed on as strings to the detail screen.
        Companion_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, Explore_itemInfo_Activity.class);
                intent.putExtra("pyqid", localsTwoBean2.get(position).getI_d().toString());
                intent.putExtra("islikes", localsTwoBean2.get(position).getIslike().toString());
                startActivity(intent);
            }
        });
    }

    //事件监听的实现
    @Override
    public void onClick(View view) {
        // Each tab case sets the type, resets page to 1, highlights its own label and blacks out
        // the other two, then reloads page 1 behind a new progress dialog.
        switch (view.getId()) {
            case R.id.left_tv:
                Intent intent = new Intent(getActivity(), Destination_Activity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.right_but:
                // Myzhiye is re-read at click time rather than trusting the field, so a login
                // finished since onResume is seen; empty means not logged in, 旅行者 leads to the
                // apply prompt, and any other value may publish.
                Myzhiye = spUser.getString("Myzhiye", "");
                if (Myzhiye.equals("")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(false);
                    builder.setTitle("最当地提示");
                    builder.setMessage("发布趣事需要进行登录，是否前往登录？");
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(getActivity(), Login_Activity.class);
                            startActivity(intent);
                        }
                    });
                    builder.show();
                }else {
                    if (!Myzhiye.equals("旅行者")){
                        // Requested through the Fragment so the answer arrives in this fragment's
                        // onRequestPermissionsResult under code 400, which then opens the same
                        // popup.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 400);
                        } else {
                            // The window is dimmed to half alpha before the popup appears; the
                            // popup restores full alpha on every way it closes.
                            backgroundAlpha(getActivity(), 0.5f);
                            new PopupWindows(getActivity(), right_but);
                        }
                    }else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(false);
                        builder.setTitle("最当地提示");
                        builder.setMessage("发布趣事需要申请成为当地人，是否前往申请？");
                        builder.setNegativeButton("取消", null);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(getActivity(), LookLocals_Activity.class);
                                startActivity(intent);
                            }
                        });
                        builder.show();
                    }
                }
                break;
            case R.id.hot_tv:
                stringType = "1";
                page = 1;
                hot_tv.setTextColor(getActivity().getResources().getColor(R.color.title_color));
                jing_tv.setTextColor(getActivity().getResources().getColor(R.color.BLACK));
                guan_tv.setTextColor(getActivity().getResources().getColor(R.color.BLACK));
                dialog = new ProgressDialog(context);
                dialog.setMessage("正在加载，请稍后...");
                dialog.setCancelable(false);
                dialog.show();
                get_friend(UserID, stringType, 1, cityDestination);
                break;
            case R.id.jing_tv:
                stringType = "2";
                page = 1;
                hot_tv.setTextColor(getActivity().getResources().getColor(R.color.BLACK));
                jing_tv.setTextColor(getActivity().getResources().getColor(R.color.title_color));
                guan_tv.setTextColor(getActivity().getResources().getColor(R.color.BLACK));
                dialog = new ProgressDialog(context);
                dialog.setMessage("正在加载，请稍后...");
                dialog.setCancelable(false);
                dialog.show();
                get_friend(UserID, stringType, 1, cityDestination);
                break;
            case R.id.guan_tv:
                stringType = "3";
                page = 1;
                hot_tv.setTextColor(getActivity().getResources().getColor(R.color.BLACK));
                jing_tv.setTextColor(getActivity().getResources().getColor(R.color.BLACK));
                guan_tv.setTextColor(getActivity().getResources().getColor(R.color.title_color));
                dialog = new ProgressDialog(context);
                dialog.setMessage("正在加载，请稍后...");
                dialog.setCancelable(false);
                dialog.show();
                // This tab clears the city so type "3" is requested with an empty place; the city
                // label is left unchanged, and the empty value persists for later tabs until a
                // refresh or city broadcast re-reads the preference.
                cityDestination = "";
                get_friend(UserID, stringType, 1, cityDestination);
                break;
            case R.id.left_ll:
                Intent intentadres = new Intent(getActivity(), Destination_Activity.class);
                startActivityForResult(intentadres, 1);
                break;
            // The refresh button lives in refresh_ll, which is only made visible by a failed
            // request, so this is the retry path after an error.
            case R.id.refresh_but:
                page = 1;
                dialog = new ProgressDialog(context);
                dialog.setMessage("正在加载，请稍后...");
                dialog.setCancelable(false);
                dialog.show();
                get_friend(UserID, stringType, 1, cityDestination);
                break;
        }
    }
    /**
     * Request code for the camera intent; onActivityResult tells it apart from 888, which is used
     * for both the gallery and the create screen.
     */
    private static final int TAKE_PICTURE = 0;
    /**
     * Returns how many more images may be picked, 9 minus the shared list size floored at zero: 3
     * items give 6, 11 items give 0; the gallery button clears the list first, so it always passes
     * 9.
     */
    private int getAvailableSize() {
        int availSize = 9 - mDataList.size();
        if (availSize >= 0) {
            return availSize;
        }
        return 0;
    }

    /**
     * Static, so the picked images are shared across every instance of this fragment; both the
     * camera and gallery flows clear it before use.
     */
    public static List<ImageItem> mDataList = new ArrayList<>();//照片

    //拍照
    public void takePhoto() {
        //用于保存调用相机拍照后所生成的文件
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //指定照片保存路径
        File vFile = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");

        // The photo file name comes from the current time in milliseconds; a missing file gets its
        // parent folder created, and an existing file with the same name is deleted so the camera
        // writes a new one.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        // Kept in the path field because with EXTRA_OUTPUT the camera writes the image to that
        // file, and onActivityResult reads the location from here.
        path = vFile.getPath();
        if (SysUtils.getPhoneSDKVersion() >= 24) {
            Uri uri = FileProvider.getUriForFile(getContext(), "com.cylato.travel.FileProvider", vFile);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            Uri cameraUri = Uri.fromFile(vFile);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        }

        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * Sets the window's alpha with FLAG_DIM_BEHIND; callers pass 0.5 while the popup is up and 1.0
     * to restore the normal look.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * The popup shows itself from its constructor, so callers only construct it with the anchor
     * view.
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.localos_image_popupwindows, null);
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background together with focusable and outside-touchable lets a touch
            // outside the popup or the back key dismiss it.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // Restoring alpha in the dismiss listener covers outside touches and the back key,
            // which do not go through the button handlers.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(getActivity(), 1.0f);
                }
            });
            update();

            LinearLayout ll_remove = (LinearLayout) view.findViewById(R.id.ll_remove);
            ll_remove.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    backgroundAlpha(getActivity(), 1.0f);
                    dismiss();
                }
            });

            // Camera starts takePhoto, Photo opens the image-bucket chooser with code 888, and
            // Cancel only closes; every button also restores the window alpha.
            Button butoon_camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button butoon_photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button butoon_cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
            butoon_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backgroundAlpha(getActivity(), 1.0f);
                    takePhoto();//拍照
                    dismiss();
                }
            });
            butoon_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing first makes getAvailableSize report the full 9 slots to the
                    // chooser.
                    mDataList.clear();
                    backgroundAlpha(getActivity(), 1.0f);
                    Intent intent = new Intent(getActivity(), ImageBucketChooseActivity.class);
                    intent.putExtra("can_add_image_size", getAvailableSize());
                    startActivityForResult(intent, 888);
                    dismiss();
                }
            });
            butoon_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backgroundAlpha(getActivity(), 1.0f);
                    dismiss();
                }
            });
        }
    }

    /**
     * The camera path always stores its image under id "0" and reuses the same imageItem object,
     * so each new photo overwrites the previous entry and the map holds at most one image.
     */
    private HashMap<String, ImageItem> selectedImgs = new HashMap<>();
    private ImageItem imageItem = new ImageItem();
    /**
     * Set by takePhoto and read when the camera result arrives; it stays empty until a photo has
     * been requested.
     */
    private String path = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK camera result takes the camera path as the one image and opens the create screen
        // with request code 888.
        if (requestCode == TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            mDataList.clear();
            imageItem.imageId = "0";
            imageItem.thumbnailPath = path;
            imageItem.sourcePath = path;
            selectedImgs.put(imageItem.imageId, imageItem);
            Intent intent = new Intent(getActivity(), Locals_Create_Activity.class);
            intent.putExtra("image_list", new ArrayList<ImageItem>(selectedImgs.values()));
            startActivityForResult(intent, 888);
        }
        // Any return on code 888, whether from the chooser or the create screen and whatever the
        // result code, reloads page 1 so a newly published post shows up.
        switch (requestCode) {
            case 888:
                page = 1;
                get_friend(UserID, stringType, 1, cityDestination);
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 400:
                // An empty grant array, which can occur when the request is interrupted, is
                // treated as a denial and only shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    backgroundAlpha(getActivity(), 0.5f);
                    new PopupWindows(getActivity(), right_but);
                } else {
                    getActivity().runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "部分权限未开通", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Builds a GET with mid, type, page and place; str_page is captured for the callback so page 1
     * replaces the list while higher pages append, e.g. "1" clears and rebuilds the adapter, "2"
     * adds rows and notifies.
     */
    public void get_friend(String userid, String nums, int page, String place) {
        final String str_page = String.valueOf(page);
        OkHttpUtils.get().
                url("https://www.app-server.example/index.php/home/pyq/dt")
                .addParams("mid", userid)
                .addParams("type", nums)
                .addParams("page", str_page)
                .addParams("place", place)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A null activity means the fragment is detached, so no UI is touched once the
                // response arrives late.
                if (getActivity() == null) {
                    return;
                }
                // On a network error the list and the empty-image view are hidden and the retry
                // layout is shown.
                getActivity().runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        null_img.setVisibility(View.GONE);
                        refresh_ll.setVisibility(View.VISIBLE);
                        refreshview.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onResponse(final String s, int i) {
                if (getActivity() == null) {
                    return;
                }


                getActivity().runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        // Any response first restores the list view and hides the retry layout,
                        // before the body is even parsed.
                        dialog.dismiss();
                        null_img.setVisibility(View.GONE);
                        refresh_ll.setVisibility(View.GONE);
                        refreshview.setVisibility(View.VISIBLE);

                        try {
                            JSONObject object = new JSONObject(s);
                            JSONObject objectresult = object.getJSONObject("result");
                            String status = objectresult.getString("status").toString();
                            String msg = objectresult.getString("msg").toString();

                            // Only status "1" is parsed with Gson into the full bean; on page 1 a
                            // new adapter is built over the cleared list, on later pages the
                            // existing adapter is notified, or one is created if none exists yet.
                            if (status.equals("1")) {
                                Gson gson = new Gson();
                                localsTwoBean = gson.fromJson(s, Locals_Two_Bean.class);
                                if (str_page.equals("1")) {
                                    localsTwoBean2.clear();//清空接受容器
                                    localsTwoBean2.addAll(localsTwoBean.getResult().getData());
                                    localsTwoAdapter = new Locals_Two_Adapter_Remmended(context, localsTwoBean2, Companion_List);
                                    Companion_List.setAdapter(localsTwoAdapter);

                                } else {
                                    localsTwoBean2.addAll(localsTwoBean.getResult().getData());
                                    if (localsTwoAdapter == null) {
                                        localsTwoAdapter = new Locals_Two_Adapter_Remmended(context, localsTwoBean2, Companion_List);
                                        Companion_List.setAdapter(localsTwoAdapter);
                                    } else {
                                        localsTwoAdapter.notifyDataSetChanged();
                                    }

                                }

                            } else {
                                // A non-"1" status on page 1 swaps the list for the empty image;
                                // on later pages the rows already shown stay and a toast reports
                                // there is nothing more.
                                if (str_page.equals("1")){
                                    refreshview.setVisibility(View.GONE);
                                    null_img.setVisibility(View.VISIBLE);
                                }else {
                                    refreshview.setVisibility(View.VISIBLE);
                                    null_img.setVisibility(View.GONE);
                                    Toast.makeText(context, "暂无更多内容", Toast.LENGTH_SHORT).show();
                                }

                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; the dialog is already dismissed and
                            // the list stays visible with its previous contents.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Both callbacks post a Handler message delayed by 1000 ms, then reload and mark the gesture
     * finished at once, without waiting for the network response.
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Refresh re-reads the stored city, so a city picked elsewhere, or a cleared
                    // one, takes effect here, then reloads page 1.
                    if (getActivity() == null) {
                        return;
                    }
                    // 千万别忘了告诉控件刷新完毕了哦！
                    spCity = getActivity().getSharedPreferences("DestinationCity", Context.MODE_MULTI_PROCESS);
                    cityDestination = spCity.getString("cityDestination", "");
                    page = 1;
                    get_friend(UserID, stringType, page, cityDestination);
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
                    if (getActivity() == null) {
                        return;
                    }
                    // 千万别忘了告诉控件加载完毕了哦！
                    spCity = getActivity().getSharedPreferences("DestinationCity", Context.MODE_MULTI_PROCESS);
                    cityDestination = spCity.getString("cityDestination", "");
                    // Advances the shared page before requesting, e.g. after page 1 this sends "2"
                    // and the callback appends those rows.
                    page++;
                    get_friend(UserID, stringType, page, cityDestination);
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads Myzhiye whenever the fragment resumes, since login or role changes happen on
        // other screens.
        spUser = getActivity().getSharedPreferences("userInfo", Context.MODE_MULTI_PROCESS);
        Myzhiye = spUser.getString("Myzhiye", "");
    }
    /**
     * Held in a field so onDestroy can unregister the same instance that initView registered.
     */
    private RefusedReceiver refusedReceiver;
    //内部类
    public class RefusedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "success" extra picks the branch: "addres" means the stored city may have
            // changed, "refresh" carries a new like state, and any other value is taken as the id
            // of a post to remove.
            String success = intent.getStringExtra("success").toString();
            if (success.equals("addres")) {
                getActivity().runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {

                        spCity = getActivity().getSharedPreferences("DestinationCity", Context.MODE_MULTI_PROCESS);
                        String string = spCity.getString("cityDestination", "").toString();

                        // Reloads only when the stored city differs from the current one, e.g.
                        // stored "A" with current "A" does nothing, while "B" updates the label
                        // and fetches page 1.
                        if (!string.equals(cityDestination)) {
                            cityDestination = spCity.getString("cityDestination", "");
                            left_tv.setText(cityDestination);
                            page = 1;
                            get_friend(UserID, stringType, 1, cityDestination);
                        }

                    }
                });
            } else if (success.equals("refresh")) {
                String dtid = intent.getStringExtra("dtid").toString();
                String islike = intent.getStringExtra("islike").toString();
                String likesnum = intent.getStringExtra("likenum").toString();
                // Each row whose id matches dtid gets the new like flag and like count, and the
                // adapter is told to redraw.
                for (int i = 0; i < localsTwoBean2.size(); i++) {
                    if (localsTwoBean2.get(i).getI_d().toString().equals(dtid)) {
                        localsTwoBean2.get(i).setIslike(islike);
                        localsTwoBean2.get(i).setLikesnum(likesnum);
                        localsTwoAdapter.setNotifyDataSetChanged();
                    }
                }

            } else {
                String dtidd = intent.getStringExtra("success").toString();

                // Rows whose id equals the broadcast value are removed from the shared list and
                // the adapter is told after each removal.
                for (int i = 0; i < localsTwoBean2.size(); i++) {
                    if (localsTwoBean2.get(i).getI_d().toString().equals(dtidd)) {
                        localsTwoBean2.remove(localsTwoBean2.get(i));
                        localsTwoAdapter.setNotifyDataSetChanged();
                    }
                }

            }

        }

    }
}
