/*
 * Robolectric tests drive the app's question-and-answer screens against a Backend whose tables the
 * tests fill before a screen starts and read after it acts. Seeded question rows, the texts a
 * ListView's adapter would draw, a private popup field read by reflection, and picture files
 * returned through answered start-for-result intents give the tests their inputs and views. A
 * typical test starts a screen, taps or picks rows, follows each started activity and hands its
 * result back to the one that launched it. It then checks toasts, adapter counts, stored rows, or
 * the parameters of the last request sent to a path.
 */
package com.cylato.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cylato.travel.activity.City_Choose_Activity;
import com.cylato.onekeyshare.OnekeyShare;
import com.cylato.travel.activity.LookImageActivity;
import com.cylato.travel.activity.PublishedActivity;
import com.cylato.travel.activity.WenDao_DetailsActivity;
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
        // Each call adds a new row to the questions table under the id field "wendaid", so
        // repeated calls with the same text still give separate questions.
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
        // The place is set to the city name. The place-filter checks later write a city into
        // preferences and expect only rows whose city matches.
        q.put("place", shi);
        return q;
    }

    /** Texts of every row the list's adapter holds. */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        // With no adapter set yet, the loop condition fails at once and the result is an empty
        // string. A fresh view is built for every row because convertView is null. The "|" after
        // each row lets index comparisons tell the order of the rows.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.append(texts(adapter.getView(i, null, list))).append("|");
        }
        return out.toString();
    }

    private static int count(ListView list) {
        // A list that has not loaded yet counts as zero rows instead of throwing on a null
        // adapter.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Drags the pull-to-refresh layout by dy (down > 0, up < 0), releases, and waits for the reload. */
    /** A private field of a screen (the main screen keeps its popup in one). */
    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself and not its superclasses, so the
        // field must be declared on that class or NoSuchFieldException is thrown.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Grants the camera, chooses 相册 and returns a picture file from the album. */
    private static void choosePicture(Activity activity) throws Exception {
        tap(activity.findViewById(R.id.publish_img));
        // The test calls the permission callback itself with request code 400 and CAMERA granted.
        // The picker dialog read on the next line appears only after this.
        activity.onRequestPermissionsResult(400, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the picker is the album choice. Position 0, used by photoAcrossRecreation,
        // is the camera.
        chooser.getListView().performItemClick(null, 1, 1);
        settle();
        File picture = new File(context().getCacheDir(), "album.jpg");
        // A real 40x30 JPEG is written so that the returned Uri points at a file that can be
        // decoded.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(picture));
        // The intent the screen started for the album is answered with RESULT_OK and the file Uri
        // as data. receiveResult pairs it with the request code the screen used.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
    }

    /** Chooses 拍照 in the open picker; the screen is recreated while the camera runs, and the photo comes back. */
    private static Activity photoAcrossRecreation(ActivityController<? extends Activity> screen) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent shot = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // The camera intent carries its output Uri. Only the last path segment is used, to place
        // the photo under "travel/" in external storage, where the screen reads it.
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
                new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "travel/" + output.getLastPathSegment())));
        // recreate() destroys the activity and builds a new instance. The photo result therefore
        // arrives at an activity that did not start the camera, so the output path has to survive
        // the rebuild for the image to appear.
        Activity again = screen.recreate().get();
        // The data intent is null because a camera given EXTRA_OUTPUT returns the photo through
        // the file, not through the data intent.
        shadowOf(again).receiveResult(shot, Activity.RESULT_OK, null);
        return again;
    }

    /** Picks row i of a list as a tap would. */
    private static void pick(ListView list, int i) {
        // A real row view is built so that the list's item listener receives a view, as it would
        // from a tap. Position and id are both i.
        View row = list.getAdapter().getView(i, null, list);
        list.performItemClick(row, i, i);
        settle();
    }

    /** Hands the activity's result back to the one that started it. */
    private static void giveBack(Activity from, Activity to) {
        // The started screen must have finished already. Its own starting intent is passed back so
        // that receiveResult can match the request that launched it.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    @Test
    public void homeTabListsStoredQuestionsNewestFirstPagedAndByPlace() {
        // Even values of i go to one city and odd values to the other, giving 6 rows each. Later
        // inserts are newer, so question 12 is expected at the top.
        for (int i = 1; i <= 12; i++) {
            question("7", "问题" + i, "中国", "浙江", i % 2 == 0 ? "杭州" : "成都");
        }
        MainActivity_Standby main = start(MainActivity_Standby.class);
        ListView list = (ListView) main.findViewById(R.id.home_lv);
        // Only the first page of 10 rows loads, even though 12 are stored.
        assertEquals(10, count(list));
        String shown = rows(list);
        assertTrue(shown, shown.indexOf("问题12") < shown.indexOf("问题11") && shown.contains("#中国浙江杭州"));

        PullToRefreshLayout refresh = (PullToRefreshLayout) main.findViewById(R.id.refresh_view);
        // Selecting the last row of the page and then dragging upward by 400 loads the next page.
        // The request records page "2", and the list grows to all 12 rows.
        list.setSelection(9);
        passTime(100);
        pull(refresh, -400);
        assertEquals("2", Backend.last("/Home/wenda/index").get("page"));
        assertEquals(12, count(list));

        // Writing the destination city before a downward pull makes the reload filter by place.
        // The 6 rows with an even i remain, and none of the other city.
        context().getSharedPreferences("DestinationCity", Context.MODE_PRIVATE).edit().putString("cityDestination", "杭州").commit();
        list.setSelection(0);
        passTime(100);
        pull(refresh, 400);
        assertEquals(6, count(list));
        assertTrue(!rows(list).contains("成都"));
    }

    @Test
    public void plusOpensThePopupFeedWithTheSameListAndItsCloseButtonClosesIt() throws Exception {
        question("7", "弹窗里的问题", "中国", "四川", "成都");
        MainActivity_Standby main = start(MainActivity_Standby.class);
        tap(main.findViewById(R.id.tab_more));
        // The clock is advanced 2100 ms and settled before the popup is expected to be showing
        // with its own feed.
        passTime(2100);
        settle();
        PopupWindow popup = (PopupWindow) field(main, "moreWindow");
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.home_lv);
        assertTrue(rows(list).contains("弹窗里的问题"));

        tap(popup.getContentView().findViewById(R.id.clean_img));
        assertFalse(popup.isShowing());
    }

    @Test
    public void aReopenedPopupFeedShowsTheFirstPageAgain() throws Exception {
        for (int i = 1; i <= 12; i++) {
            question("7", "问题" + i, "中国", "浙江", "杭州");
        }
        MainActivity_Standby main = start(MainActivity_Standby.class);
        tap(main.findViewById(R.id.tab_more));
        passTime(2100);
        settle();
        PopupWindow popup = (PopupWindow) field(main, "moreWindow");
        ListView list = (ListView) popup.getContentView().findViewById(R.id.home_lv);
        list.setSelection(9);
        passTime(100);
        // Loading the second page in the popup brings it to 12 rows. After the popup is closed and
        // reopened, only the first 10 are shown again.
        pull(popup.getContentView().findViewById(R.id.refresh_view), -400);
        assertEquals(12, count(list));
        tap(popup.getContentView().findViewById(R.id.clean_img));
        tap(main.findViewById(R.id.tab_more));
        passTime(2100);
        settle();
        assertEquals(10, count((ListView) popup.getContentView().findViewById(R.id.home_lv)));
    }

    @Test
    public void askingAfterLoggingInFromTheHomeTabOpensTheQuestionForm() throws Exception {
        MainActivity_Standby main = start(MainActivity_Standby.class);
        tap(main.findViewById(R.id.right_but));
        // Without a login, the ask button starts no activity. It opens the form only after logIn.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        logIn("traveller", "secret1");
        tap(main.findViewById(R.id.right_but));
        assertTrue(follow(main) instanceof PublishedActivity);
    }

    @Test
    public void askingNeedsTextAndDestinationThenStoresTheQuestionAndTheFeedShowsIt() throws Exception {
        Map<String, Object> user = logIn("traveller", "secret1");
        MainActivity_Standby main = start(MainActivity_Standby.class);
        tap(main.findViewById(R.id.right_but));
        Activity ask = follow(main);
        // Tapping send with an empty form gives the text-required toast first. Once text is filled
        // in, the next tap gives the destination-required toast, so the text is checked before the
        // destination.
        tap(ask.findViewById(R.id.right_tv));
        assertEquals("请填写要提问的问题，请在50个字以内描述清楚......", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.ask_questions)).setText("西湖几点开门？");
        tap(ask.findViewById(R.id.right_tv));
        assertEquals("目的地不能为空......", ShadowToast.getTextOfLatestToast());

        tap(ask.findViewById(R.id.Select_Destination));
        Activity selector = follow(ask);
        // The destination is chosen over two levels: row 1 of the selector, then row 0 of the city
        // list. Results go back city list, then selector, then the form, whose button then shows
        // country and city joined by a comma.
        pick((ListView) selector.findViewById(R.id.city_list), 1);
        Activity cities = follow(selector);
        pick((ListView) cities.findViewById(R.id.citylist_view), 0);
        giveBack(cities, selector);
        giveBack(selector, ask);
        assertEquals("中国,杭州", texts(ask.findViewById(R.id.Select_Destination)).trim());
        choosePicture(ask);

        tap(ask.findViewById(R.id.right_tv));
        // Sending uploads the picture and stores the question away from the main thread, so the
        // test polls for the success toast.
        waitFor(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> stored = Backend.find("questions", "mid", user.get("userid"));
        // A stored picture address that starts with the upload URL shows the album file was
        // uploaded before the question was saved.
        assertTrue(((String) stored.get("pic")).startsWith(Backend.UPLOAD_URL));
        assertEquals("西湖几点开门？", stored.get("wcon"));
        assertEquals("杭州", stored.get("shi"));
        assertEquals("20", Backend.find("users", "userid", user.get("userid")).get("money"));

        // Handing the form's result back to the main screen is what reloads its feed with the new
        // question.
        giveBack(ask, main);
        waitFor(() -> rows((ListView) main.findViewById(R.id.home_lv)).contains("西湖几点开门？"));
    }

    @Test
    public void searchFindsStoredQuestionsKeepsHistoryAndOffersHotWords() throws Exception {
        question("7", "杭州有什么好吃的", "中国", "浙江", "杭州");
        question("7", "成都怎么去九寨沟", "中国", "四川", "成都");
        MainActivity_Standby main = start(MainActivity_Standby.class);
        tap(main.findViewById(R.id.home_search_et));
        Activity search = follow(main);
        // An empty search gives the please-enter toast. A keyword then shows the results list,
        // with only the one question that contains it.
        tap(search.findViewById(R.id.tv_search));
        assertEquals("请输入要搜索的内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.ed_search)).setText("好吃");
        tap(search.findViewById(R.id.tv_search));
        ListView results = (ListView) search.findViewById(R.id.hot_keyword_list);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, count(results));
        assertTrue(rows(results).contains("杭州有什么好吃的"));

        // After the screen is finished and started again, the keyword appears as history. The
        // hot-word list and the recent list each hold exactly one entry.
        search.finish();
        Activity again = start(search.getClass());
        String shown = texts(again);
        assertTrue(shown.contains("好吃"));
        assertEquals(1, ((AdapterView<?>) again.findViewById(R.id.hot_search)).getAdapter().getCount());
        assertEquals(1, ((AdapterView<?>) again.findViewById(R.id.recently_search)).getAdapter().getCount());
    }

    @Test
    public void regionChooserReturnsChinaProvinceCityOrAForeignCity() throws Exception {
        City_Choose_Activity choose = start(City_Choose_Activity.class);
        ViewPager pager = (ViewPager) choose.findViewById(R.id.city_viewpager);
        // Page 0 of the pager is the domestic list. Row 1 opens a city list of 3 rows, whose first
        // row returns country, province and city joined by commas and also stores the city under
        // "chengshi".
        ListView provinces = (ListView) pager.getChildAt(0).findViewById(R.id.city_list);
        pick(provinces, 1);
        Activity cities = follow(choose);
        waitFor(() -> count((ListView) cities.findViewById(R.id.second_city_list)) == 3);
        pick((ListView) cities.findViewById(R.id.second_city_list), 0);
        assertEquals("中国,浙江,杭州", shadowOf(cities).getResultIntent().getStringExtra("city"));
        assertEquals("杭州", context().getSharedPreferences("DestinationCity", Context.MODE_PRIVATE).getString("chengshi", ""));
        giveBack(cities, choose);
        assertEquals("中国,浙江,杭州", shadowOf(choose).getResultIntent().getStringExtra("city"));

        City_Choose_Activity abroad = start(City_Choose_Activity.class);
        pager = (ViewPager) abroad.findViewById(R.id.city_viewpager);
        // Page 1 is the foreign list. Its row 0 opens 2 regions, and region row 1 opens 2 towns.
        // Picking town 0 returns just the town name, while the country and region go into the
        // "guojia" and "shengfen" preferences.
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
        assertEquals("日本", context().getSharedPreferences("DestinationCity", Context.MODE_PRIVATE).getString("guojia", ""));
        assertEquals("北海道", context().getSharedPreferences("DestinationCity", Context.MODE_PRIVATE).getString("shengfen", ""));
    }

    @Test
    public void destinationPickedFromThePopupIsStoredAndTheFeedsReloadForIt() throws Exception {
        question("7", "西湖边住哪里", "中国", "浙江", "杭州");
        question("7", "东京樱花几月开", "日本", "", "东京");
        // A controller is kept so that the test can later pause and resume this same main screen.
        ActivityController<MainActivity_Standby> controller =
                Robolectric.buildActivity(MainActivity_Standby.class).setup();
        MainActivity_Standby main = controller.get();
        settle();
        tap(main.findViewById(R.id.tab_more));
        PopupWindow popup = (PopupWindow) field(main, "moreWindow");
        tap(popup.getContentView().findViewById(R.id.left_ll));
        Activity destination = follow(main);
        ViewPager pager = (ViewPager) destination.findViewById(R.id.city_viewpager);
        // This chooser's domestic list already shows a city among its texts and a province among
        // its rows before anything is picked.
        ListView provinces = (ListView) pager.getChildAt(0).findViewById(R.id.domestic_list);
        assertTrue(texts(provinces).contains("杭州"));
        assertTrue(rows(provinces).contains("浙江"));
        pick(provinces, 1);
        Activity cities = follow(destination);
        pick((ListView) cities.findViewById(R.id.second_foreign_list), 0);
        // Picking a city here stores it under "cityDestination", the same key the home feed's
        // place filter uses.
        assertEquals("杭州", context().getSharedPreferences("DestinationCity", Context.MODE_PRIVATE).getString("cityDestination", ""));
        giveBack(cities, destination);
        giveBack(destination, main);
        passTime(2100);
        settle();
        // After the results come back and 2100 ms pass, the last feed request carries the picked
        // city as place. The popup feed then lists the matching question and not the one from the
        // other country.
        assertEquals("杭州", Backend.last("/Home/wenda/index").get("place"));
        popup = (PopupWindow) field(main, "moreWindow");
        String shown = rows((ListView) popup.getContentView().findViewById(R.id.home_lv));
        assertTrue(shown, shown.contains("西湖边住哪里") && !shown.contains("东京"));
        // Pausing and resuming reloads the main feed, which then applies the same place filter as
        // the popup.
        controller.pause().resume();
        settle();
        shown = rows((ListView) main.findViewById(R.id.home_lv));
        assertTrue(shown, shown.contains("西湖边住哪里") && !shown.contains("东京"));
    }

    @Test
    public void aLocalAnswersAQuestionEarnsItsRewardAndTheAnswerIsListed() throws Exception {
        // The question belongs to a separate user, so the logged-in local answers someone else's
        // question.
        Map<String, Object> asker = Account.createUser("asker", "secret1", "13900000000");
        Map<String, Object> q = question((String) asker.get("userid"), "丽江古城门票多少", "中国", "云南", "丽江");
        q.put("pic", Backend.UPLOAD_URL + "q.jpg");
        Map<String, Object> local = logIn("local", "secret2");
        // The local role is set both in the user row and in the userInfo preferences before the
        // main screen starts.
        local.put("zhiye", "当地人");
        context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("Myzhiye", "当地人").commit();
        MainActivity_Standby main = start(MainActivity_Standby.class);
        ListView list = (ListView) main.findViewById(R.id.home_lv);
        // The row's details control is clicked rather than the row itself, and that is what opens
        // the detail screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.details).performClick();
        Activity detail = follow(main);
        assertTrue(texts(detail).contains("丽江古城门票多少"));
        assertTrue(texts(detail).contains("暂无评论"));

        tap(detail.findViewById(R.id.question_img));
        Activity viewer = follow(detail);
        // A question with one picture shows the indicator "1/1" in the image viewer.
        assertEquals("1/1", texts(viewer.findViewById(R.id.indicator)).trim());

        tap(detail.findViewById(R.id.reply));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.reply_yes).getVisibility());
        ((EditText) detail.findViewById(R.id.reply_neirong)).setText("成人五十元");
        tap(detail.findViewById(R.id.send_comments));
        assertEquals("成人五十元", Backend.find("answers", "wid", q.get("wendaid")).get("pcon"));
        // The reward dialog names 10 coins, and the answerer's balance reads 40 afterwards.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("恭喜您获得10个金币"));
        assertEquals("40", local.get("money"));
        assertTrue(rows((ListView) detail.findViewById(R.id.wenda_details)).contains("成人五十元"));
        assertTrue(texts(detail).contains("1条回答"));
    }

    @Test
    public void aCommentWhosePictureFailsToUploadClosesTheProgressDialogAndSaysSo() throws Exception {
        Map<String, Object> q = question("7", "玉龙雪山要带氧气吗", "中国", "云南", "丽江");
        logIn("local", "secret2").put("zhiye", "当地人");
        context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("Myzhiye", "当地人").commit();
        // The detail screen is opened directly, with the question id in the "WenDaId" extra.
        Intent open = new Intent(context(), WenDao_DetailsActivity.class).putExtra("WenDaId", (String) q.get("wendaid"));
        Activity detail = start(WenDao_DetailsActivity.class, open);
        tap(detail.findViewById(R.id.reply));
        ((EditText) detail.findViewById(R.id.reply_neirong)).setText("最好带上");
        tap(detail.findViewById(R.id.reply_wenda_img));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        detail.onRequestPermissionsResult(555, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        File picture = new File(context().getCacheDir(), "album.jpg");
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(picture));
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // Stopping Backend makes the picture upload fail. The finally block restarts it even when
        // the wait times out, so later tests still have a server.
        Backend.stop();
        try {
            tap(detail.findViewById(R.id.send_comments));
            waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Backend.start();
        }
        // After the failure toast, the latest dialog, the progress dialog, must no longer be
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRecreatedShowsInTheAnswerAndTheQuestion() throws Exception {
        Map<String, Object> q = question("7", "玉龙雪山要带氧气吗", "中国", "云南", "丽江");
        logIn("local", "secret2").put("zhiye", "当地人");
        Intent open = new Intent(context(), WenDao_DetailsActivity.class).putExtra("WenDaId", (String) q.get("wendaid"));
        ActivityController<WenDao_DetailsActivity> detail = Robolectric.buildActivity(WenDao_DetailsActivity.class, open).setup();
        tap(detail.get().findViewById(R.id.reply));
        tap(detail.get().findViewById(R.id.reply_wenda_img));
        ImageView answer = photoAcrossRecreation(detail).findViewById(R.id.reply_wenda_img);
        // The 40-pixel-wide photo is shown 20 pixels wide, both in the answer image and in the
        // question form.
        assertEquals(20, ((BitmapDrawable) answer.getDrawable()).getBitmap().getWidth());

        ActivityController<PublishedActivity> ask = Robolectric.buildActivity(PublishedActivity.class).setup();
        tap(ask.get().findViewById(R.id.publish_img));
        // The question form needs the camera permission result with code 400 before its picker
        // opens. The answer form here opens its picker without that step.
        ask.get().onRequestPermissionsResult(400, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        ImageView question = photoAcrossRecreation(ask).findViewById(R.id.publish_img);
        assertEquals(20, ((BitmapDrawable) question.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aTravellerIsSentToBecomeALocalReportOpensTheFormAndShareShares() throws Exception {
        Map<String, Object> q = question("7", "大理洱海骑车好吗", "中国", "云南", "大理");
        logIn("traveller", "secret1");
        Intent open = new Intent(context(), WenDao_DetailsActivity.class).putExtra("WenDaId", (String) q.get("wendaid"));
        Activity detail = start(WenDao_DetailsActivity.class, open);
        tap(detail.findViewById(R.id.reply));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A user who is not a local gets a dialog on reply, and its positive button starts the
        // locals page.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("com.cylato.travel.activity.LookLocals_Activity", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        tap(detail.findViewById(R.id.tip_off_tv));
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.cylato.travel.activity.Opinion_Activity", report.getComponent().getClassName());
        // The report form is told type "2" and the question id, so the report is about this
        // question.
        assertEquals("2", report.getStringExtra("type"));
        assertEquals(q.get("wendaid"), report.getStringExtra("WenDa_ID"));

        tap(detail.findViewById(R.id.share));
        // The shared link ends with the question's id as its "wid" parameter.
        assertTrue(OnekeyShare.lastShown.getUrl().endsWith("wid=" + q.get("wendaid")));
    }

    @Test
    public void lookImageShowsThePictureAndATapCloses() {
        Intent intent = new Intent(context(), LookImageActivity.class).putExtra("photo", Backend.UPLOAD_URL + "x.jpg");
        LookImageActivity look = start(LookImageActivity.class, intent);
        tap(look.findViewById(R.id.image_view));
        // A single tap on the image finishes the viewer.
        assertTrue(look.isFinishing());
    }
}
