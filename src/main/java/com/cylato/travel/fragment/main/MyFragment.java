/*
 * Drives a user profile screen. It reads a stored key, user id and role string from the "userInfo"
 * preferences. If the key is empty it shows a logged-out layout; otherwise it fetches the profile
 * over HTTP and fills in names, counts, images, address and balance. The role string returned by
 * the server decides which rows are visible and which wallet screen opens. Most taps send a
 * logged-out user to the login screen with request code 555, and onActivityResult re-reads the
 * preferences and reruns setOnClick on that code. Changing the avatar chains three results: camera
 * (code 1) or gallery (code 0), then a clipping screen (code 2) whose returned file path is
 * decoded into the header image.
 */
package com.cylato.travel.fragment.main;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylato.travel.R;
import com.cylato.travel.activity.Locals_HomePage;
import com.cylato.travel.activity.Login_Activity;
import com.cylato.travel.activity.LookLocals_Activity;
import com.cylato.travel.activity.MyExploreActivity;
import com.cylato.travel.activity.MyGoodsActivity;
import com.cylato.travel.activity.My_Foaus_Fans_Activity;
import com.cylato.travel.activity.My_Story_Activity;
import com.cylato.travel.activity.My_Wallet_Activity;
import com.cylato.travel.activity.My_Wallet_Locals_Activity;
import com.cylato.travel.activity.Order_For_Me_Activity;
import com.cylato.travel.activity.Order_For_Seller_Activity;
import com.cylato.travel.activity.Setup_Activity;
import com.cylato.travel.activity.Ta_Answer_Activity;
import com.cylato.travel.activity.Ta_Comments_Activity;
import com.cylato.travel.activity.Ta_Data_Activity;
import com.cylato.travel.activity.Ta_Quiz_Activity;
import com.cylato.travel.activity.Ta_Trip_Activity;
import com.cylato.travel.bean.SelfInfoBean;
import com.cylato.travel.clip.ClipActivity;
import com.cylato.travel.utils.DynamicPermission;
import com.cylato.travel.utils.SysUtils;
import com.cylato.travel.view.ImageLoaderPicture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.TimerTask;

import okhttp3.Call;

public class MyFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout exit_rl, order_for_me, my_data, my_zone, my_shop, my_order, my_trip, my_ask, my_answer, my_comments, my_story, my_explore, my_wallet;
    private TextView address, id_tv, title_tv, right_gone, fans_num_tv, focus_num_tv, Apply_For, Balance_Tv;
    private ImageView header_img, beijing_img, renzheng_img;
    private LinearLayout foaus_ll, fans_ll;
    private Button but_login, Top_Up_But;
    private SharedPreferences SP;
    private LinearLayout no_login, user_login;
    private ProgressDialog dialog = null;
    /**
     * InfoKey being the empty string is the single test for "logged out" everywhere in this class.
     * imgSrcTT keeps the camera output path from the moment the capture intent is built until its
     * result arrives. path holds the last image path handed to the clipping screen.
     */
    private String InfoKey, date, imgSrcTT, path, ZhiYe, UserId;
    private Context context;
    private String photoSaveName;
    private String photoSavePath;
    /**
     * The last parsed profile response. It stays null until the first onResponse parses one. The
     * settings tap and the wallet click listeners read it at click time.
     */
    private SelfInfoBean infoBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // Missing keys default to "", so a fresh install reads as logged out. context is assigned
        // after these reads but before initView, because initView builds the ProgressDialog from
        // it.
        SP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
        InfoKey = SP.getString("InfoKey", "");
        UserId = SP.getString("UserID", "");
        ZhiYe = SP.getString("Myzhiye", "");
        context = getActivity();
        initView(view);
        return view;
    }

    private void initView(View view) {
        title_tv = (TextView) view.findViewById(R.id.title_tv);
        right_gone = (TextView) view.findViewById(R.id.right_gone);
        my_wallet = (RelativeLayout) view.findViewById(R.id.my_wallet);
        Apply_For = (TextView) view.findViewById(R.id.apply_for);
        foaus_ll = (LinearLayout) view.findViewById(R.id.foaus_ll);
        fans_ll = (LinearLayout) view.findViewById(R.id.fans_ll);
        focus_num_tv = (TextView) view.findViewById(R.id.focus_num_tv);
        fans_num_tv = (TextView) view.findViewById(R.id.fans_num_tv);
        beijing_img = (ImageView) view.findViewById(R.id.beijing_img);
        header_img = (ImageView) view.findViewById(R.id.header_img);
        renzheng_img = (ImageView) view.findViewById(R.id.renzheng_img);
        id_tv = (TextView) view.findViewById(R.id.id_tv);
        address = (TextView) view.findViewById(R.id.address);
        user_login = (LinearLayout) view.findViewById(R.id.user_login);
        no_login = (LinearLayout) view.findViewById(R.id.no_login);
        but_login = (Button) view.findViewById(R.id.but_login);
        but_login.setOnClickListener(this);
        Balance_Tv = (TextView) view.findViewById(R.id.balance_tv);
        Top_Up_But = (Button) view.findViewById(R.id.top_up_but);
        my_explore = (RelativeLayout) view.findViewById(R.id.my_explore);
        my_story = (RelativeLayout) view.findViewById(R.id.my_story);
        my_data = (RelativeLayout) view.findViewById(R.id.my_data);
        my_zone = (RelativeLayout) view.findViewById(R.id.my_zone);
        my_shop = (RelativeLayout) view.findViewById(R.id.my_shop);
        order_for_me = (RelativeLayout) view.findViewById(R.id.order_for_me);
        my_order = (RelativeLayout) view.findViewById(R.id.my_order);
        my_trip = (RelativeLayout) view.findViewById(R.id.my_trip);
        my_ask = (RelativeLayout) view.findViewById(R.id.my_ask);
        my_answer = (RelativeLayout) view.findViewById(R.id.my_answer);
        my_comments = (RelativeLayout) view.findViewById(R.id.my_comments);
        exit_rl = (RelativeLayout) view.findViewById(R.id.exit_rl);
        // A single progress dialog per view. It is shown only in the logged-in branch of
        // setOnClick and dismissed first thing in both HTTP callbacks.
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载，请稍后...");
        dialog.setCancelable(true);
        setOnClick();
    }

    /**
     * Registers this fragment as the click handler and then applies the current login state. It
     * runs again after every 555 result, so the listeners are simply set again to the same handler
     * each time.
     */
    private void setOnClick() {
        Apply_For.setOnClickListener(this);
        my_data.setOnClickListener(this);
        my_zone.setOnClickListener(this);
        my_shop.setOnClickListener(this);
        order_for_me.setOnClickListener(this);
        my_order.setOnClickListener(this);
        my_trip.setOnClickListener(this);
        my_ask.setOnClickListener(this);
        my_answer.setOnClickListener(this);
        my_comments.setOnClickListener(this);
        header_img.setOnClickListener(this);
        exit_rl.setOnClickListener(this);
        my_story.setOnClickListener(this);
        my_explore.setOnClickListener(this);
        foaus_ll.setOnClickListener(this);
        fans_ll.setOnClickListener(this);
        // Logged in: show the user layout and start the profile request. Which role-specific rows
        // appear is decided later, when the response is handled.
        if (!InfoKey.equals("")) {
            no_login.setVisibility(View.GONE);
            user_login.setVisibility(View.VISIBLE);
            dialog.show();
            get_SelfInfo();
        } else {
            // Logged out: clear the title, hide the seller-only rows and show a zero balance. The
            // background is a bundled image loaded through ImageLoader with the same options as
            // the remote background.
            title_tv.setText("");
            my_zone.setVisibility(View.GONE);
            order_for_me.setVisibility(View.GONE);
            my_story.setVisibility(View.GONE);
            my_shop.setVisibility(View.GONE);
            my_explore.setVisibility(View.GONE);
            Balance_Tv.setText("余额 : 0金币");
            no_login.setVisibility(View.VISIBLE);
            user_login.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("drawable://2130837648", beijing_img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
        InfoKey = SP.getString("InfoKey", "");
        UserId = SP.getString("UserID", "");
        ZhiYe = SP.getString("Myzhiye", "");
        if (!InfoKey.equals("")) {
            no_login.setVisibility(View.GONE);
            user_login.setVisibility(View.VISIBLE);
            get_SelfInfo();
        } else {
            title_tv.setText("");
            my_zone.setVisibility(View.GONE);
            order_for_me.setVisibility(View.GONE);
            my_story.setVisibility(View.GONE);
            my_shop.setVisibility(View.GONE);
            my_explore.setVisibility(View.GONE);
            Balance_Tv.setText("余额 : 0金币");
            no_login.setVisibility(View.VISIBLE);
            user_login.setVisibility(View.GONE);
            beijing_img.setImageDrawable(getResources().getDrawable(R.drawable.dangdirenpj));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_for:
                if (InfoKey.equals("")) {
                    Intent intent_lpgin0 = new Intent(context, Login_Activity.class);
                    startActivityForResult(intent_lpgin0, 555);
                } else {
                    Intent intent = new Intent(context, LookLocals_Activity.class);
                    startActivity(intent);
                }
                break;
            case R.id.but_login:
                Intent intent_lpgin = new Intent(context, Login_Activity.class);
                startActivityForResult(intent_lpgin, 555);
                break;
            case R.id.foaus_ll:
                if (InfoKey.equals("")) {
                    Intent intent_lpgin1 = new Intent(context, Login_Activity.class);
                    startActivityForResult(intent_lpgin1, 555);
                } else {
                    Intent intentFoaus = new Intent(context, My_Foaus_Fans_Activity.class);
                    // The same list screen serves both rows. The foaus_ll row passes type "0" and
                    // the fans_ll row passes type "1".
                    intentFoaus.putExtra("type", "0");
                    startActivity(intentFoaus);
                }
                break;
            case R.id.header_img:
                if (InfoKey.equals("")) {
                    Intent intentlpgin1 = new Intent(context, Login_Activity.class);
                    startActivityForResult(intentlpgin1, 555);
                } else {
                    // On SDK 23 and above the camera permission must be granted at runtime. If it
                    // is missing, this tap only asks for permission through DynamicPermission and
                    // the popup is not opened, so the user has to tap again.
                    if (SysUtils.getPhoneSDKVersion() >= 23) {
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            DynamicPermission permission = new DynamicPermission();
                            permission.verifyStoragePermissions((Activity) context);
                        } else {
                            new PopupWindows(context, header_img);
                            // Dimming happens after construction because the PopupWindows
                            // constructor itself resets the window alpha to 1.
                            backgroundAlpha(getActivity(), 0.5f);
                        }
                    } else {
                        new PopupWindows(context, header_img);
                        backgroundAlpha(getActivity(), 0.5f);
                    }
                }
                break;
            case R.id.fans_ll:
                if (InfoKey.equals("")) {
                    Intent intent_lpgin1 = new Intent(context, Login_Activity.class);
                    startActivityForResult(intent_lpgin1, 555);
                } else {
                    Intent intentFans = new Intent(context, My_Foaus_Fans_Activity.class);
                    intentFans.putExtra("type", "1");
                    startActivity(intentFans);
                }
                break;
            case R.id.my_data:
                if (InfoKey.equals("")) {
                    Intent intent_lpgin1 = new Intent(context, Login_Activity.class);
                    startActivityForResult(intent_lpgin1, 555);
                } else {
                    Intent intent0 = new Intent(context, Ta_Data_Activity.class);
                    // The profile screen gets the stored user id plus type "1". Here it is started
                    // from context rather than from the fragment.
                    intent0.putExtra("UserID", UserId);
                    intent0.putExtra("type", "1");
                    context.startActivity(intent0);
                }
                break;
            case R.id.my_order:
                if (InfoKey.equals("")) {
                    Intent intent_lpgin4 = new Intent(context, Login_Activity.class);
                    startActivityForResult(intent_lpgin4, 555);
                } else {
                    Intent intent3 = new Intent(context, Order_For_Seller_Activity.class);
                    context.startActivity(intent3);
                }
                break;
            case R.id.my_ask:
                if (InfoKey.equals("")) {
                    Intent intent_lpgin7 = new Intent(context, Login_Activity.class);
                    startActivityForResult(intent_lpgin7, 555);
                } else {
                    Intent intent5 = new Intent(context, Ta_Quiz_Activity.class);
                    // The user id is passed under the key "UserName", not "UserID". The trip,
                    // answer and comment screens use the same convention.
                    intent5.putExtra("UserName", UserId);
                    intent5.putExtra("TitleID", "1");
                    startActivity(intent5);
                }
                break;
            case R.id.my_explore:
                Intent intentE = new Intent(context, MyExploreActivity.class);
                intentE.putExtra("type", "1");
                startActivity(intentE);
                break;
            case R.id.my_zone:
                if (InfoKey.equals("")) {
                    Intent intent_lpgin2 = new Intent(context, Login_Activity.class);
                    startActivityForResult(intent_lpgin2, 555);
                } else {
                    // Only a role other than the string "旅行者" opens this page. For that role the
                    // tap does nothing, and the row is hidden anyway once a profile response has
                    // been handled.
                    if (!ZhiYe.equals("旅行者")) {
                        Intent intent1 = new Intent(context, Locals_HomePage.class);
                        intent1.putExtra("TitleID", "1");
                        intent1.putExtra("userid", UserId);
                        startActivity(intent1);
                    }
                }
                break;
            case R.id.my_story:
                if (InfoKey.equals("")) {
                    Intent intent_lpgin9 = new Intent(context, Login_Activity.class);
                    startActivityForResult(intent_lpgin9, 555);
                } else {
                    Intent intentstory = new Intent(context, My_Story_Activity.class);
                    startActivity(intentstory);
                }
                break;
            case R.id.my_shop:
                if (InfoKey.equals("")) {
                    Intent intent_lpgin3 = new Intent(context, Login_Activity.class);
                    startActivityForResult(intent_lpgin3, 555);
                } else {
                    Intent intent2 = new Intent(context, MyGoodsActivity.class);
                    intent2.putExtra("type", "1");
                    startActivity(intent2);
                }
                break;
            case R.id.order_for_me:
                if (InfoKey.equals("")) {
                    Intent intent_lpgin5 = new Intent(context, Login_Activity.class);
                    startActivityForResult(intent_lpgin5, 555);
                } else {
                    Intent intent8 = new Intent(context, Order_For_Me_Activity.class);
                    context.startActivity(intent8);
                }
                break;
            case R.id.my_trip:
                if (InfoKey.equals("")) {
                    Intent intent_lpgin6 = new Intent(context, Login_Activity.class);
                    startActivityForResult(intent_lpgin6, 555);
                } else {
                    Intent intent4 = new Intent(context, Ta_Trip_Activity.class);
                    intent4.putExtra("UserName", UserId);
                    intent4.putExtra("TitleID", "1");
                    startActivity(intent4);
                }
                break;
            case R.id.my_answer:
                if (InfoKey.equals("")) {
                    Intent intent_lpgin8 = new Intent(context, Login_Activity.class);
                    startActivityForResult(intent_lpgin8, 555);
                } else {
                    Intent intent6 = new Intent(context, Ta_Answer_Activity.class);
                    intent6.putExtra("UserName", UserId);
                    intent6.putExtra("TitleID", "1");
                    startActivity(intent6);
                }
                break;
            case R.id.my_comments:
                if (InfoKey.equals("")) {
                    Intent intentlpgin = new Intent(context, Login_Activity.class);
                    startActivityForResult(intentlpgin, 555);
                } else {
                    Intent intent7 = new Intent(context, Ta_Comments_Activity.class);
                    intent7.putExtra("UserName", UserId);
                    intent7.putExtra("TitleID", "1");
                    startActivity(intent7);
                }
                break;
            case R.id.exit_rl:
                if (InfoKey.equals("")) {
                    Intent intentlpgin2 = new Intent(context, Login_Activity.class);
                    startActivityForResult(intentlpgin2, 555);
                } else {
                    // The settings screen is also started with 555, so a logout there is picked up
                    // on return. This needs infoBean, which is set only after a get_SelfInfo
                    // response; until then the tap does nothing.
                    if (infoBean == null) break;
                    Intent intent_lpgin0 = new Intent(context, Setup_Activity.class);
                    // The settings screen receives the account type from the last profile
                    // response.
                    intent_lpgin0.putExtra("type", infoBean.getResult().getData().getType().toString());
                    startActivityForResult(intent_lpgin0, 555);
                }
                break;
        }
    }

    /**
     * Fetches the profile with a GET request whose "mid" parameter is the current UserId. Each
     * callback dismisses the dialog, then stops if the fragment is no longer attached (getActivity
     * is null), and otherwise posts its view work to the UI thread. The TimerTask there only
     * serves as a Runnable.
     */
    private void get_SelfInfo() {
        OkHttpUtils.get().url("https://api.travelapp.example/index.php/home/member/minfo").addParams("mid", UserId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The error path only shows a timeout toast. The existing views and infoBean are
                // left as they were.
                dialog.dismiss();
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "请求服务器超时！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(final String s, int id) {
                dialog.dismiss();
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        // The parsed bean replaces infoBean even when the status is not "1". In
                        // that case no view is updated, but later clicks read the new bean.
                        infoBean = gson.fromJson(s, SelfInfoBean.class);
                        if (infoBean.getResult().getStatus().toString().toString().equals("1")) {
                            title_tv.setText(infoBean.getResult().getData().getNickname().toString());
                            // The server can send the follow count as the text "null", which is
                            // shown as 0. The fans count below gets the same treatment.
                            if (infoBean.getResult().getData().getGznum().toString().equals("null")) {
                                focus_num_tv.setText("0");
                            } else {
                                focus_num_tv.setText(infoBean.getResult().getData().getGznum().toString());
                            }
                            String beijing = infoBean.getResult().getData().getShz().toString();
                            // Background and avatar URLs go straight to ImageLoader, each call
                            // with a freshly built options object.
                            ImageLoader.getInstance().displayImage(beijing, beijing_img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
                            String PicUrl = infoBean.getResult().getData().getPic().toString();
                            ImageLoader.getInstance().displayImage(PicUrl, header_img, new ImageLoaderPicture(context).getOptions(), new SimpleImageLoadingListener());
                            if (infoBean.getResult().getData().getFsnum().toString().equals("null")) {
                                fans_num_tv.setText("0");
                            } else {
                                fans_num_tv.setText(infoBean.getResult().getData().getFsnum().toString());
                            }
                            id_tv.setText(infoBean.getResult().getData().getZhiye().toString());
                            // Country wins when it is non-empty, giving "country address".
                            // Otherwise guo and shi are joined with a space, for example guo "A"
                            // and shi "B" give "A B". If guo is the text "null", the address is
                            // cleared instead.
                            if (infoBean.getResult().getData().getCountry().toString().equals("")) {
                                if (infoBean.getResult().getData().getGuo().toString().equals("null")) {
                                    address.setText("");
                                } else {
                                    address.setText(infoBean.getResult().getData().getGuo().toString() + " " + infoBean.getResult().getData().getShi().toString());
                                }
                            } else {
                                address.setText(infoBean.getResult().getData().getCountry().toString() + " " + infoBean.getResult().getData().getAddress().toString());
                            }

                            /**
                             * 旅行的和当地的视图
                             */
                            if (infoBean.getResult().getData().getZhiye().toString().equals("旅行者")) {
                                renzheng_img.setVisibility(View.GONE);
                                my_zone.setVisibility(View.GONE);
                                my_shop.setVisibility(View.GONE);
                                order_for_me.setVisibility(View.GONE);
                                my_story.setVisibility(View.GONE);
                                my_explore.setVisibility(View.GONE);
                                Apply_For.setVisibility(View.VISIBLE);
                                Top_Up_But.setVisibility(View.VISIBLE);
                                right_gone.setVisibility(View.VISIBLE);
                                // Both traveller listeners open the same wallet screen with the
                                // money value. They read infoBean when clicked, so a later
                                // response changes what they pass.
                                Top_Up_But.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent0 = new Intent(context, My_Wallet_Activity.class);
                                        intent0.putExtra("money", infoBean.getResult().getData().getMoney().toString());
                                        context.startActivity(intent0);
                                    }
                                });
                                my_wallet.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, My_Wallet_Activity.class);
                                        intent.putExtra("money", infoBean.getResult().getData().getMoney().toString());
                                        context.startActivity(intent);
                                    }
                                });
                            } else {
                                // "当地人" gets the daren badge and every other non-traveller role
                                // gets the daoyou badge.
                                if (infoBean.getResult().getData().getZhiye().toString().equals("当地人")) {
                                    renzheng_img.setVisibility(View.VISIBLE);
                                    renzheng_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.daren_icon));
                                } else {
                                    renzheng_img.setVisibility(View.VISIBLE);
                                    renzheng_img.setImageDrawable(context.getResources().getDrawable(R.mipmap.daoyou_icon));
                                }
                                Apply_For.setVisibility(View.GONE);
                                order_for_me.setVisibility(View.VISIBLE);
                                my_order.setVisibility(View.VISIBLE);
                                my_shop.setVisibility(View.VISIBLE);
                                my_zone.setVisibility(View.VISIBLE);
                                my_explore.setVisibility(View.VISIBLE);
                                my_story.setVisibility(View.VISIBLE);
                                right_gone.setVisibility(View.GONE);
                                Top_Up_But.setVisibility(View.GONE);
                                // Non-traveller wallet taps go to the locals wallet screen
                                // instead. This listener replaces any traveller listener set by an
                                // earlier response. Top_Up_But keeps its old listener but is
                                // hidden.
                                my_wallet.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, My_Wallet_Locals_Activity.class);
                                        intent.putExtra("money", infoBean.getResult().getData().getMoney().toString());
                                        context.startActivity(intent);
                                    }
                                });
                            }
                            // The balance line is filled for every role, as long as the status was
                            // "1".
                            Balance_Tv.setText("余额 : " + infoBean.getResult().getData().getMoney().toString() + " 金币");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        SP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
        InfoKey = SP.getString("InfoKey", "");
        Intent intent;
        switch (requestCode) {
            case 555:
                SP = getActivity().getSharedPreferences("userInfo", Context.MODE_APPEND);
                InfoKey = SP.getString("InfoKey", "");
                UserId = SP.getString("UserID", "");
                ZhiYe = SP.getString("Myzhiye", "");
                setOnClick();
                break;
            case 0: // 相册
                // A cancelled gallery pick returns null data and exits before the super call.
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                String[] proj = {MediaStore.MediaColumns.DATA};
                // Turns the picked content Uri into a filesystem path by reading its DATA column
                // from the first row. ClipActivity is given a plain path, not a Uri.
                Cursor cursor = getActivity().managedQuery(uri, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
                intent = new Intent(getActivity(), ClipActivity.class);
                intent.putExtra("path", path);
                startActivityForResult(intent, 2);
                break;
            // The camera result carries no data here. The path comes from imgSrcTT, which was set
            // before the capture intent was launched. A cancelled capture writes no file.
            case 1: // 相机
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                // Both photo sources converge here: ClipActivity is started for result code 2 with
                // a file path.
                path = imgSrcTT;
                intent = new Intent(getActivity(), ClipActivity.class);
                intent.putExtra("path", path);
                startActivityForResult(intent, 2);
                break;
            case 2: // 返回图片
                // A cancelled clip returns null data and exits early. Otherwise the "path" extra
                // from the clipping screen is decoded from disk into the avatar.
                if (data == null) {
                    return;
                }
                getActivity().runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        String temppath = data.getStringExtra("path");
                        header_img.setImageBitmap(getLoacalBitmap(temppath));
                    }
                });
                break;
        }
        // Reached only when a case breaks. The null-data returns above skip it.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Opens the file at the given path and decodes it. The result is null when the file is missing
     * (the exception is only printed) or when the data cannot be decoded. setImageBitmap(null)
     * then leaves the avatar empty.
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        try {
            FileInputStream fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);  // 把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Sets the whole window's alpha and adds the dim-behind flag. The value is 0.5 while the popup
     * is open and 1 to restore; the flag is never cleared.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {

        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Bottom-anchored, full-size popup with camera, gallery and cancel buttons. The constructor
     * shows it, so creating an instance is all a caller does.
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.item_popupwindow, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            // Resetting alpha here means the caller must dim after construction, as onClick does.
            backgroundAlpha(getActivity(), 1f);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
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
            Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    backgroundAlpha(getActivity(), 1f);
                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // Each file name comes from the current time in milliseconds with a ".jpg"
                    // suffix, so captures within the same millisecond would collide.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    Uri imageUri;
                    // Above SDK 23 the output goes through this FileProvider authority, with a
                    // read grant. mkdirs creates the whole path, including a directory named after
                    // the file, and delete removes that last directory, leaving the travel folder
                    // in place for the camera to write into.
                    if (SysUtils.getPhoneSDKVersion() > 23) {
                        File imgSrcUrl = new File(Environment.getExternalStorageDirectory() + "/travel/" + fileName);
                        imgSrcUrl.mkdirs();
                        imgSrcUrl.delete();
                        imageUri = FileProvider.getUriForFile(getActivity(), "com.cylato.travel.FileProvider", imgSrcUrl);
                        openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        imgSrcTT = imgSrcUrl.getAbsolutePath();
                    } else {
                        Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                        imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        imgSrcTT = imageUri.getPath();
                    }

                    // Result code 1 is handled in onActivityResult, which reads imgSrcTT. The
                    // popup closes right after the camera starts.
                    startActivityForResult(openCameraIntent, 1);
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    backgroundAlpha(getActivity(), 1f);
                    // Opens the image picker on external media. Its result comes back as request
                    // code 0, where the returned Uri is resolved to a path.
                    Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
                    openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(openAlbumIntent, 0);
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    backgroundAlpha(getActivity(), 1f);
                    dismiss();
                }
            });
        }
    }
}
