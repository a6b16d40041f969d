/*
 * A fragment with a header and a ViewPager of three child pages. Tapping one of the three header
 * labels moves the pager, and each page change recolors the labels. The left label shows the
 * destination city saved in the "DestinationCity" preferences, or the result of the destination
 * picker. The right button checks the stored "Myzhiye" role and then shows a toast, an apply
 * dialog, or a bottom popup. From the popup, a camera capture or an album pick leads on to the
 * compose screen.
 */
package com.cylato.travel.TabHostFragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cylato.travel.LocalsCreateView.ImageBucketChooseActivity;
import com.cylato.travel.LocalsCreateView.ImageItem;
import com.cylato.travel.LocalsCreateView.Locals_Create_Activity;
import com.cylato.travel.R;
import com.cylato.travel.activity.Apply_For_Locals;
import com.cylato.travel.activity.Destination_Activity;
import com.cylato.travel.adapter.FragmentAdapter;
import com.cylato.travel.utils.SysUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Locals_Tab_FragTwo extends Fragment implements View.OnClickListener {
    private TextView hot_tv;
    private TextView jing_tv;
    private TextView guan_tv;
    private ImageView right_but;
    private TextView left_tv;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private FragmentPagerAdapter mFragmentAdapter;
    private ViewPager lvyouquan_vp;
    /**
     * The order of this list sets the page indexes: 0 is Recommended, 1 is Select and 2 is Focus.
     * The label listeners and onPageSelected both rely on these indexes.
     */
    private List<Fragment> mFragment = new ArrayList<Fragment>();
    private Tab_FragTwo_Recommended tabFragTwoRecommended;
    private Tab_FragTwo_Select tabFragTwoSelect;
    private Tab_FragTwo_Focus tabFragTwoFocus;
    private ProgressDialog dialog = null;
    /**
     * This static list is shared across instances. Only its size is read here, to work out how
     * many more images may be picked.
     */
    public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
    /**
     * Set by takePhoto just before the camera starts, and read back when the TAKE_PICTURE result
     * arrives. It stays empty until a photo is started.
     */
    private String path = "";
    /**
     * Equal to 0. It must differ from request code 1, which the destination picker uses, because
     * both results go through the same switch in onActivityResult.
     */
    private static final int TAKE_PICTURE = 0x000000;
    private SharedPreferences SP;
    private String UserID;
    private String Myzhiye;
    private SharedPreferences spCity;
    private String cityDestination;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.locals_tab_fragtwo, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The role is read only once, when the view is built. A login or role change made later is
        // not seen until the view is created again.
        SP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
        Myzhiye = SP.getString("Myzhiye", "");
        spCity = getActivity().getSharedPreferences("DestinationCity", Context.MODE_APPEND);
        cityDestination = spCity.getString("cityDestination", "");
        hot_tv = (TextView) view.findViewById(R.id.hot_tv);
        jing_tv = (TextView) view.findViewById(R.id.jing_tv);
        guan_tv = (TextView) view.findViewById(R.id.guan_tv);
        hot_tv.setOnClickListener(new MyOnClickListener(0));
        jing_tv.setOnClickListener(new MyOnClickListener(1));
        guan_tv.setOnClickListener(new MyOnClickListener(2));

        right_but = (ImageView) view.findViewById(R.id.right_but);
        right_but.setOnClickListener(this);

        left_tv = (TextView) view.findViewById(R.id.left_tv);
        left_tv.setOnClickListener(this);

        // An empty saved city falls back to the "全球" label, the same fallback that
        // onActivityResult uses.
        if (!cityDestination.equals("")) {
            left_tv.setText(cityDestination);
        } else {
            left_tv.setText("全球");
        }

        lvyouquan_vp = (ViewPager) view.findViewById(R.id.lvyouquan_vp);
        tabFragTwoRecommended = new Tab_FragTwo_Recommended();
        tabFragTwoSelect = new Tab_FragTwo_Select();
        tabFragTwoFocus = new Tab_FragTwo_Focus();
        mFragment.add(tabFragTwoRecommended);
        mFragment.add(tabFragTwoSelect);
        mFragment.add(tabFragTwoFocus);

        mFragmentAdapter = new FragmentAdapter(getActivity().getSupportFragmentManager(), mFragment);
        // Returns the same instances kept in mFragment. The child fragment manager makes the pages
        // belong to this fragment rather than to the activity.
        mFragmentAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {// 获取Fragment
            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }

            @Override
            public int getCount() {
                return mFragment.size();
            }
        };
        lvyouquan_vp.setAdapter(mFragmentAdapter);
        lvyouquan_vp.setCurrentItem(0);//默认显示第一个页面
        // Keeps one page on each side of the current one alive. With three pages, sitting on the
        // middle page keeps all three in memory.
        lvyouquan_vp.setOffscreenPageLimit(1);//设置你要缓存的页面
        // The listener is attached after setCurrentItem(0), so no recolor runs for the first page.
        lvyouquan_vp.setOnPageChangeListener(new MyPagerChangeListener());//设置滑动监听事件
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_tv:
                Intent intent = new Intent(getActivity(), Destination_Activity.class);
                // Request code 1's case in onActivityResult reads the "city" extra from the
                // result.
                startActivityForResult(intent, 1);
                break;
            case R.id.right_but:
                // An empty stored role is treated as not logged in, and only a toast is shown.
                if(Myzhiye.equals("")){
                    Toast.makeText(getActivity(),"请先登录，再来分享自己的趣事...",Toast.LENGTH_SHORT).show();
                } else{
                    if (Myzhiye.equals("当地人")) {
                        // Dims the host window while the popup is shown. The popup's dismiss
                        // listener restores alpha to 1 however it closes.
                        backgroundAlpha(getActivity(), 0.5f);
                        //显示窗口
                        new PopupWindows(getActivity(), right_but);
                    } else {
                        // Any other non-empty role gets a dialog that cannot be cancelled. "确定"
                        // opens Apply_For_Locals, and the negative button has no listener, so it
                        // only closes the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(false);
                        builder.setTitle("当地人提示");
                        builder.setMessage("发布趣事需要申请成为当地人，是否前往申请？");
                        builder.setNegativeButton("取消", null);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getActivity(), Apply_For_Locals.class);
                                startActivity(intent);
                            }
                        });
                        builder.show();
                    }
                }
                break;
        }
    }

    /**
     * Each label is bound to one fixed page index. The recolor is not done here: setCurrentItem
     * fires onPageSelected, which does it, but only when the page actually changes.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            lvyouquan_vp.setCurrentItem(index);
        }

    }

    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // All three labels are set back to BLACK first, so only the selected one ends in
            // title_color. A position outside 0 to 2 would leave all three black.
            resetTextView();
            switch (position) {
                case 0:
                    hot_tv.setTextColor(getResources().getColor(R.color.title_color));
                    break;
                case 1:
                    jing_tv.setTextColor(getResources().getColor(R.color.title_color));
                    break;
                case 2:
                    guan_tv.setTextColor(getResources().getColor(R.color.title_color));
                    break;
            }

        }

    }

    private void resetTextView() {
        hot_tv.setTextColor(getResources().getColor(R.color.BLACK));
        jing_tv.setTextColor(getResources().getColor(R.color.BLACK));
        guan_tv.setTextColor(getResources().getColor(R.color.BLACK));
    }

    private int getAvailableSize() {
        // The picker allows up to 9 images in total. For example, 4 images already in mDataList
        // give 5, and 11 give -2, which is raised to 0.
        int availSize = 9 - mDataList.size();
        if (availSize < 0) {
            availSize = 0;
        }
        return availSize;
    }

    public void takePhoto() {


        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The file name is the current time in milliseconds plus ".jpg", inside a "myimage" folder
        // under external storage.
        File vFile = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");

        // If the file is new, its parent folders are created so the camera has somewhere to write.
        // If a file with that name already exists, it is deleted first.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }

        // The path is kept so the capture can be found after the camera returns. The result for
        // TAKE_PICTURE (0) opens the compose screen with it in onActivityResult.
        path = vFile.getPath();
        // From API level 24 the camera is handed a content URI from FileProvider. Its authority
        // string must match the provider declared for the app. Older versions get a plain file
        // URI.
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
     * Building this popup shows it at once at the bottom of the parent, filling the screen. The
     * background drawable together with setOutsideTouchable lets a touch outside the content close
     * it. Each button closes it when pressed, and closing triggers the alpha reset.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.localos_image_popupwindows, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_popup);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            //pop消失时恢复背景透明度
            setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(getActivity(), 1f);
                }
            });
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            final Button butoon_camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button butoon_photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button butoon_cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
            butoon_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera is started before the popup closes. Its result comes back to this
                    // fragment under TAKE_PICTURE.
                    takePhoto();
                    PopupWindows.this.dismiss();
                }
            });
            butoon_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backgroundAlpha(getActivity(), 1f);
                    Intent intent = new Intent(getActivity(), ImageBucketChooseActivity.class);
                    // Passes the slots left from getAvailableSize, for example 0 once mDataList
                    // holds 9 or more images. This is a plain startActivity, so no result comes
                    // back here.
                    intent.putExtra("can_add_image_size", getAvailableSize());
                    startActivity(intent);
                    PopupWindows.this.dismiss();
                }
            });
            butoon_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backgroundAlpha(getActivity(), 1f);
                    PopupWindows.this.dismiss();
                }
            });
        }

    }

    /**
     * Window alpha changes only take effect once the changed attributes are set back on the
     * window. FLAG_DIM_BEHIND is added on every call and never cleared here; a value of 1 restores
     * full opacity.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preferences are read again on every result, so the fallback uses the city saved now
        // rather than the one read in initView.
        spCity = getActivity().getSharedPreferences("DestinationCity", Context.MODE_APPEND);
        cityDestination = spCity.getString("cityDestination", "");
        switch (requestCode) {
            case 1:
                // For the picker result, an empty "city" extra falls back to the saved city and
                // then to "全球". A non-empty value is shown as it is.
                if (data.getExtras().getString("city").toString().equals("")) {
                    if (!cityDestination.equals("")){
                        left_tv.setText(cityDestination);
                    }else {
                        left_tv.setText("全球");
                    }
                }else {
                    left_tv.setText(data.getExtras().getString("city").toString());
                }
                break;
            case TAKE_PICTURE:
                // A taken photo opens the compose screen with it as the one image.
                if (resultCode == Activity.RESULT_OK) {
                    ImageItem imageItem = new ImageItem();
                    // The capture is a single file, so the same path serves as both thumbnail and
                    // source.
                    imageItem.imageId = "0";
                    imageItem.thumbnailPath = path;
                    imageItem.sourcePath = path;
                    ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();
                    imageList.add(imageItem);
                    Intent intent = new Intent(getActivity(), Locals_Create_Activity.class);
                    intent.putExtra("image_list", imageList);
                    startActivity(intent);
                }
                break;
        }

    }
}
