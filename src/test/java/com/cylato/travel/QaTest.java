package com.cylato.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cylato.travel.activity.City_Choose_Activity;
import com.cylato.onekeyshare.OnekeyShare;
import com.cylato.travel.activity.LookImageActivity;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Account;
import standin.Backend;

/** Questions and answers: the home feed, asking, search, destinations and regions, a question with its answers, the viewers. */
public class QaTest extends AppTestBase {

    /** A question stored on the stand-in, as asking stores it. */
    private static Map<String, Object> question(String mid, String text, String guo, String sheng, String shi) {
        Map<String, Object> q = Backend.insert("questions", "wendaid");
        q.put("mid", mid);
        q.put("wcon", text);
        q.put("pic", "");
        q.put("money", "10");
        q.put("time", "2026-12-01 10:00:00");
        q.put("type", "1");
        q.put("guo", guo);
        q.put("sheng", sheng);
        q.put("shi", shi);
        q.put("place", shi);
        return q;
    }

    /** Texts of every row the list's adapter holds. */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.append(texts(adapter.getView(i, null, list))).append("|");
        }
        return out.toString();
    }

    private static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Drags the pull-to-refresh layout by dy (down > 0, up < 0), releases, and waits for the reload. */
    private static void pull(PullToRefreshLayout layout, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = 300;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y + dy, 0));
        passTime(2100);
        settle();
    }

    /** A private field of a screen (the main screen keeps its popup in one). */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Grants the camera, chooses 相册 and returns a picture file from the album. */
    private static void choosePicture(Activity activity) throws Exception {
        tap(activity.findViewById(R.id.publish_img));
        activity.onRequestPermissionsResult(400, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, 1, 1);
        settle();
        File picture = new File(context().getCacheDir(), "album.jpg");
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(picture));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
    }

    /** Picks row i of a list as a tap would. */
    private static void pick(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        list.performItemClick(row, i, i);
        settle();
    }

    /** Hands the activity's result back to the one that started it. */
    private static void giveBack(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    @Test
    public void regionChooserReturnsChinaProvinceCityOrAForeignCity() throws Exception {
        City_Choose_Activity choose = start(City_Choose_Activity.class);
        ViewPager pager = (ViewPager) choose.findViewById(R.id.city_viewpager);
        ListView provinces = (ListView) pager.getChildAt(0).findViewById(R.id.city_list);
        pick(provinces, 1);
        Activity cities = follow(choose);
        waitFor(() -> count((ListView) cities.findViewById(R.id.second_city_list)) == 3);
        pick((ListView) cities.findViewById(R.id.second_city_list), 0);
        assertEquals("中国,浙江,杭州", shadowOf(cities).getResultIntent().getStringExtra("city"));
        assertEquals("杭州", context().getSharedPreferences("DestinationCity", 0).getString("chengshi", ""));
        giveBack(cities, choose);
        assertEquals("中国,浙江,杭州", shadowOf(choose).getResultIntent().getStringExtra("city"));

        City_Choose_Activity abroad = start(City_Choose_Activity.class);
        pager = (ViewPager) abroad.findViewById(R.id.city_viewpager);
        pager.setCurrentItem(1);
        settle();
        pick((ListView) pager.getChildAt(1).findViewById(R.id.city_list), 0);
        Activity regions = follow(abroad);
        waitFor(() -> count((ListView) regions.findViewById(R.id.second_foreign_list)) == 2);
        pick((ListView) regions.findViewById(R.id.second_foreign_list), 1);
        Activity towns = follow(regions);
        waitFor(() -> count((ListView) towns.findViewById(R.id.three_city_list)) == 2);
        pick((ListView) towns.findViewById(R.id.three_city_list), 0);
        giveBack(towns, regions);
        assertEquals("札幌", shadowOf(regions).getResultIntent().getStringExtra("city"));
        assertEquals("日本", context().getSharedPreferences("DestinationCity", 0).getString("guojia", ""));
        assertEquals("北海道", context().getSharedPreferences("DestinationCity", 0).getString("shengfen", ""));
    }

    @Test
    public void lookImageShowsThePictureAndATapCloses() {
        Intent intent = new Intent(context(), LookImageActivity.class).putExtra("photo", Backend.UPLOAD_URL + "x.jpg");
        LookImageActivity look = start(LookImageActivity.class, intent);
        tap(look.findViewById(R.id.image_view));
        assertTrue(look.isFinishing());
    }
}
