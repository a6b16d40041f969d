/*
 * Exercises the my tab and the people screens under Robolectric, with Backend and Account seeding
 * users and follows while the tests drive real activities. BeijingGeocoder is installed through
 * @Config, so every reverse geocode in these tests yields a Beijing address. chatFrom takes the
 * intent that a private chat start produces, resolves it through the package manager and starts
 * the ConversationActivity it names. Screens started for a result are closed with returnTo, which
 * replays the child's result into the parent and requires the child to be finishing already.
 */
package com.cylato.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Address;
import android.os.Environment;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.PopupWindow;
import com.cylato.travel.activity.Login_Activity;
import com.cylato.travel.activity.Personal_InformationActivity;
import com.cylato.travel.activity.Setup_Activity;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylato.travel.activity.ConstellationActivity;
import com.cylato.travel.activity.LikeMovementActivity;
import com.cylato.travel.activity.Modified_Data_Activity;
import com.cylato.travel.activity.My_Foaus_Fans_Activity;
import com.cylato.travel.clip.ClipActivity;
import com.cylato.travel.activity.Near_ManActivity;
import com.cylato.travel.activity.Ta_Data_Activity;
import com.cylato.travel.rongyunchat.ConversationActivity;
import com.cylato.travel.utils.SysUtils;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Account;
import standin.Backend;

/** The "my" tab and people: my page, avatar, profile, another user's page, follows, chat, people nearby. */
@Config(shadows = MyTabTest.BeijingGeocoder.class)
public class MyTabTest extends AppTestBase {

    /** A geocoder that places every fix in Beijing. */
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        /**
         * The coordinates and maxResults are ignored and one address is returned. That is why the
         * nearby request's sheng reads 北京市 whatever the fix.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setCountryName("中国");
            address.setAdminArea("北京市");
            address.setLocality("北京市");
            return Collections.singletonList(address);
        }
    }

    /** The chat screen that a startPrivateChat from the activity opens, through the manifest's rong:// route. */
    private static ConversationActivity chatFrom(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no chat started", next);
        // The intent is resolved through the package manager, and the test fails unless it
        // resolves to ConversationActivity.
        ResolveInfo target = context().getPackageManager().resolveActivity(next, 0);
        assertEquals(ConversationActivity.class.getName(), target.activityInfo.name);
        // setClassName makes the resolved route explicit for start while keeping the intent's
        // data.
        return start(ConversationActivity.class, next.setClassName(context(), target.activityInfo.name));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins every row's text into one string. Unlike LocalsTest's rows, it assumes an adapter is
     * already set.
     */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    /**
     * Position is stored as string longitude jing and latitude wei. A user with "null" in both is
     * left out of the nearby list.
     */
    private static Map<String, Object> user(String name, String jing, String wei) {
        Map<String, Object> user = Account.createUser(name, "secret1", "");
        user.put("jing", jing);
        user.put("wei", wei);
        return user;
    }

    @Test
    public void chatScreenShowsThePeerAndKeepsTheBlacklist() {
        logIn("traveller", "secret1");
        Map<String, Object> peer = Account.createUser("guide", "secret1", "");
        // A bare Activity hosts startPrivateChat, so chatFrom can read the intent it starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty title still yields the title guide, so the chat screen takes the peer's stored
        // nickname.
        RongIM.getInstance().startPrivateChat(host, (String) peer.get("userid"), "");
        ConversationActivity chat = chatFrom(host);
        assertEquals("guide", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        TextView block = (TextView) chat.findViewById(R.id.seng_tv);
        assertEquals("拉黑", block.getText().toString());
        tap(block);
        // Blocking toggles the label between 拉黑 and 取消拉黑.
        assertEquals("取消拉黑", block.getText().toString());
        RongIM.getInstance().startPrivateChat(host, (String) peer.get("userid"), "guide");
        TextView again = (TextView) chatFrom(host).findViewById(R.id.seng_tv);
        // A new chat screen for the same peer starts at 取消拉黑, so the block outlives the screen.
        assertEquals("取消拉黑", again.getText().toString());
        tap(again);
        assertEquals("拉黑", again.getText().toString());

        // For peer id 7 the block control is hidden.
        RongIM.getInstance().startPrivateChat(host, "7", "最当地客服");
        assertEquals(View.GONE, chatFrom(host).findViewById(R.id.seng_tv).getVisibility());
    }

    @Test
    public void followsAndFansListWhoFollowsWhom() {
        Map<String, Object> me = logIn("traveller", "secret1");
        Map<String, Object> guide = Account.createUser("guide", "secret1", "");
        Map<String, Object> fan = Account.createUser("fan", "secret1", "");
        // Two follow rows are added: me follows guide, and fan follows me. mid is the follower and
        // bmid the one followed.
        Map<String, Object> row = Backend.insert("follows", "id");
        row.put("mid", me.get("userid"));
        row.put("bmid", guide.get("userid"));
        row = Backend.insert("follows", "id");
        row.put("mid", fan.get("userid"));
        row.put("bmid", me.get("userid"));

        My_Foaus_Fans_Activity follows = start(My_Foaus_Fans_Activity.class,
                new Intent(context(), My_Foaus_Fans_Activity.class).putExtra("type", "0"));
        assertEquals("我的关注", ((TextView) follows.findViewById(R.id.title_tv)).getText().toString());
        // A row is nickname, then zhiye, then a blank line. guide has no zhiye set and shows 旅行者.
        assertEquals("guide\n旅行者\n \n", rows((ListView) follows.findViewById(R.id.fans_foaus_list)));
        My_Foaus_Fans_Activity fans = start(My_Foaus_Fans_Activity.class,
                new Intent(context(), My_Foaus_Fans_Activity.class).putExtra("type", "1"));
        assertEquals("fan\n旅行者\n \n", rows((ListView) fans.findViewById(R.id.fans_foaus_list)));

        // With the table cleared, the fans list shows null_img and hides refresh_view.
        Backend.table("follows").clear();
        My_Foaus_Fans_Activity none = start(My_Foaus_Fans_Activity.class,
                new Intent(context(), My_Foaus_Fans_Activity.class).putExtra("type", "1"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.null_img).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.refresh_view).getVisibility());
    }

    @Test
    public void peopleNearbyAreListedNearestFirstByTheirLoginPositions() {
        // Location permissions and a GPS fix are set up before login. Login stores the fix, so wei
        // becomes the latitude 39.9 as a string.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.40);
        fix.setLatitude(39.90);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Account.createUser("traveller", "secret1", "");
        Login_Activity login = start(Login_Activity.class);
        ((EditText) login.findViewById(R.id.login_name)).setText("traveller");
        ((EditText) login.findViewById(R.id.login_paw)).setText("secret1");
        tap(login.findViewById(R.id.login_but));
        assertEquals("39.9", Backend.find("users", "account", "traveller").get("wei"));
        // Others are placed near Beijing (around longitude 116.40, latitude 39.90): tianjin is off
        // by about 0.80 and 0.77 degrees, shanghai by about 5.07 and 8.67, and nowhere has no
        // position.
        user("shanghai", "121.47", "31.23");
        user("tianjin", "117.20", "39.13");
        user("nowhere", "null", "null");

        Near_ManActivity near = start(Near_ManActivity.class);
        assertEquals("北京市", Backend.last("/Home/jieban/fujin").get("sheng"));
        ListView list = (ListView) near.findViewById(R.id.near_list);
        // Rows are nearest first: traveller at the fix itself, then tianjin, then shanghai.
        // nowhere is not listed.
        assertEquals("traveller\n旅行者\n \n" + "tianjin\n旅行者\n \n" + "shanghai\n旅行者\n \n", rows(list));
        list.performItemClick(null, 0, 0);
        // Tapping yourself shows a toast mentioning 自己 instead of opening a chat.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("自己"));
        list.performItemClick(null, 1, 0);
        // Tapping another person opens a chat titled with their name.
        assertEquals("tianjin", ((TextView) chatFrom(near).findViewById(R.id.title)).getText().toString());
    }


    @Test
    public void tagPickerKeepsAtMostTenTagsAndTakesNewOnes() {
        // Type 6 with an empty selection lists 8 preset tags.
        LikeMovementActivity picker = start(LikeMovementActivity.class, new Intent(context(), LikeMovementActivity.class)
                .putExtra("type", "6").putExtra("selectlable", ""));
        ListView list = (ListView) picker.findViewById(R.id.likemovement_lv);
        assertEquals(8, list.getAdapter().getCount());
        // All 8 presets are selected and then 3 new tags are typed.
        for (int i = 0; i < 8; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        for (String tag : new String[]{"拉萨", "成都", "大理"}) {
            ((EditText) picker.findViewById(R.id.newtype_et)).setText(tag);
            tap(picker.findViewById(R.id.newtype_but));
        }
        // Row 3 is clicked twice, toggling it off and back on.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        tap(picker.findViewById(R.id.left_img));
        // Closing returns result code 77, with the tags joined by commas in travelLable. There are
        // exactly 10 despite 11 chosen, and 大理, the last tag typed, is among them.
        assertEquals(77, shadowOf(picker).getResultCode());
        String[] tags = shadowOf(picker).getResultIntent().getStringExtra("travelLable").split(",");
        assertEquals(10, tags.length);
        assertTrue(Arrays.asList(tags).contains("大理"));
    }

    /** Hands the finished child's result back to the screen that started it. */
    private static void returnTo(Activity parent, Activity child) {
        // The child must already be finishing. Its original intent, result code and result intent
        // are replayed into the parent, which is then settled.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    @Test
    public void myDataIsEditedAndStored() throws Exception {
        Map<String, Object> me = logIn("traveller", "secret1");
        // Puts on the logged-in user's map set the stored profile before the data screen loads.
        me.put("sex", "男");
        me.put("con", "爱旅行");
        me.put("country", "中国");
        me.put("address", "北京");
        me.put("my_sports", "跑步");
        Ta_Data_Activity data = start(Ta_Data_Activity.class, new Intent(context(), Ta_Data_Activity.class)
                .putExtra("UserID", (String) me.get("userid")).putExtra("type", "1"));
        assertEquals("traveller", text(data, R.id.ta_name));
        // This screen joins country and address with three spaces.
        assertEquals("中国   北京", text(data, R.id.ta_address));
        assertEquals("爱旅行", text(data, R.id.ta_introduce));
        assertEquals("跑步\n", texts(data.findViewById(R.id.warpLinearLayout_yundong)));
        tap(data.findViewById(R.id.xiugai));
        Modified_Data_Activity edit = (Modified_Data_Activity) follow(data);
        ((EditText) edit.findViewById(R.id.my_name)).setText("山里人");
        ((EditText) edit.findViewById(R.id.my_introduce)).setText("喜欢爬山");
        tap(edit.findViewById(R.id.myconstellation_rl));
        ConstellationActivity signs = (ConstellationActivity) follow(edit);
        ListView list = (ListView) signs.findViewById(R.id.constellation_lv);
        // Row 4 of the constellation list is 狮子座, as the value stored after save shows.
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        tap(signs.findViewById(R.id.left_img));
        returnTo(edit, signs);
        tap(edit.findViewById(R.id.save));
        // Saving writes into the stored user: nickname, con and my_constellation change, while
        // my_sports and country, which are not on the form, keep their values.
        assertEquals("山里人", me.get("nickname"));
        assertEquals("喜欢爬山", me.get("con"));
        assertEquals("狮子座", me.get("my_constellation"));
        assertEquals("跑步", me.get("my_sports"));
        assertEquals("中国", me.get("country"));
        // userInfo gets the new MyName, while userName stays the login account.
        assertEquals("山里人", context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("MyName", ""));
        assertEquals("traveller", context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userName", ""));
        // Once the edit screen's result reaches the data screen, it shows the new name,
        // introduction and sign.
        returnTo(data, edit);
        assertEquals("山里人", text(data, R.id.ta_name));
        assertEquals("喜欢爬山", text(data, R.id.ta_introduce));
        assertEquals("狮子座\n", texts(data.findViewById(R.id.warpLinearLayout_xingzuo)));
    }

    @Test
    public void myDataAndSettingsDoNothingWhileMyProfileIsNotLoaded() throws Exception {
        Map<String, Object> me = logIn("traveller", "secret1");
        Ta_Data_Activity data;
        MainActivity_Standby main;
        // Both screens start with the backend stopped, so neither has a profile. It is restarted
        // in finally before any tap.
        Backend.stop();
        try {
            data = start(Ta_Data_Activity.class, new Intent(context(), Ta_Data_Activity.class)
                    .putExtra("UserID", (String) me.get("userid")).putExtra("type", "1"));
            main = myTab();
        } finally {
            Backend.start();
        }
        tap(data.findViewById(R.id.xiugai));
        // Without a profile, neither the edit button nor the settings row starts anything.
        assertNull(shadowOf(data).getNextStartedActivity());
        tap(main.findViewById(R.id.exit_rl));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static Personal_InformationActivity pageOf(Map<String, Object> user) {
        return start(Personal_InformationActivity.class,
                new Intent(context(), Personal_InformationActivity.class).putExtra("MID", (String) user.get("userid")));
    }

    @Test
    public void anotherUsersPageFollowsUnfollowsAndOpensTheChat() {
        Map<String, Object> me = logIn("traveller", "secret1");
        Map<String, Object> guide = Account.createUser("guide", "secret1", "");
        // guide's zhiye 导游 is what id_tv shows.
        guide.put("zhiye", "导游");
        Personal_InformationActivity page = pageOf(guide);
        assertEquals("guide", text(page, R.id.nickname_tv));
        assertEquals("导游", text(page, R.id.id_tv));
        TextView focus = (TextView) page.findViewById(R.id.focus_tv);
        assertEquals("关注Ta", focus.getText().toString());
        // Following flips the label to 关注 cancel (取消关注). Freshly opened pages then show guide's
        // fans and my follows at 1.
        tap(focus);
        assertEquals("取消关注", focus.getText().toString());
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(pageOf(guide), R.id.fans_num_tv));
        assertEquals("1", text(pageOf(me), R.id.focus_num_tv));
        Personal_InformationActivity again = pageOf(guide);
        assertEquals("取消关注", text(again, R.id.focus_tv));
        // A page opened while already following starts at 取消关注 and unfollows on tap, bringing the
        // fan count back to 0.
        tap(again.findViewById(R.id.focus_tv));
        assertEquals("关注Ta", text(again, R.id.focus_tv));
        assertEquals("0", text(pageOf(guide), R.id.fans_num_tv));

        tap(page.findViewById(R.id.talk_but));
        ConversationActivity chat = chatFrom(page);
        assertEquals("guide", text(chat, R.id.title));
        // Chatting from one's own page is refused with a toast.
        tap(pageOf(me).findViewById(R.id.talk_but));
        assertEquals("自己不能与自己聊天...", ShadowToast.getTextOfLatestToast());

        // Clearing userInfo logs out, so a follow tap opens Login_Activity instead.
        context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().clear().commit();
        Personal_InformationActivity loggedOut = pageOf(guide);
        tap(loggedOut.findViewById(R.id.focus_tv));
        assertEquals(Login_Activity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
    }

    /** The main screen with its "my" tab shown. */
    private static MainActivity_Standby myTab() {
        MainActivity_Standby main = start(MainActivity_Standby.class);
        // Tapping tab_my shows the my tab's views in the same activity.
        tap(main.findViewById(R.id.tab_my));
        return main;
    }

    @Test
    public void myTabLeadsToLoginAndThenShowsMyPage() throws Exception {
        Map<String, Object> me = Account.createUser("traveller", "secret1", "13800000001");
        me.put("country", "中国");
        me.put("address", "北京");
        MainActivity_Standby main = myTab();
        // When logged out, no_login is shown and the balance is written 0金币 with no space.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_login).getVisibility());
        assertEquals("余额 : 0金币", text(main, R.id.balance_tv));
        tap(main.findViewById(R.id.my_data));
        Login_Activity login = (Login_Activity) follow(main);
        ((EditText) login.findViewById(R.id.login_name)).setText("traveller");
        ((EditText) login.findViewById(R.id.login_paw)).setText("secret1");
        tap(login.findViewById(R.id.login_but));
        // Login finishes with a result that must be replayed into main before the logged-in layout
        // shows.
        returnTo(main, login);
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_login).getVisibility());
        assertEquals("traveller", text(main, R.id.title_tv));
        assertEquals("旅行者", text(main, R.id.id_tv));
        assertEquals("中国 北京", text(main, R.id.address));
        // Once logged in, the balance is written with a space before 金币.
        assertEquals("余额 : 30 金币", text(main, R.id.balance_tv));
        // A traveller sees the apply row and no shop row; localsSeeTheirBadgeAndSellerRows checks
        // the reverse.
        assertEquals(View.VISIBLE, main.findViewById(R.id.apply_for).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.my_shop).getVisibility());

        tap(main.findViewById(R.id.foaus_ll));
        Intent follows = shadowOf(main).getNextStartedActivity();
        assertEquals(My_Foaus_Fans_Activity.class.getName(), follows.getComponent().getClassName());
        // The follows row opens the list with type 0.
        assertEquals("0", follows.getStringExtra("type"));
        tap(main.findViewById(R.id.my_data));
        Intent data = shadowOf(main).getNextStartedActivity();
        // Once logged in, my_data opens one's own data screen with type 1 rather than the login
        // screen.
        assertEquals(me.get("userid"), data.getStringExtra("UserID"));
        assertEquals("1", data.getStringExtra("type"));

        tap(main.findViewById(R.id.exit_rl));
        Setup_Activity setup = (Setup_Activity) follow(main);
        // tuichu on the settings screen logs out. After its result is replayed, main shows
        // no_login again.
        tap(setup.findViewById(R.id.tuichu));
        returnTo(main, setup);
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_login).getVisibility());
    }

    @Test
    public void localsSeeTheirBadgeAndSellerRows() {
        Map<String, Object> me = logIn("local", "secret1");
        // Setting zhiye to 当地人 and money to 25 before the tab opens switches it to the local
        // layout with that balance.
        me.put("zhiye", "当地人");
        me.put("money", "25");
        MainActivity_Standby main = myTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.renzheng_img).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_shop).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.order_for_me).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.apply_for).getVisibility());
        assertEquals("余额 : 25 金币", text(main, R.id.balance_tv));
    }

    /** Taps the avatar and chooses the camera; the request the camera got. */
    private static Intent camera(MainActivity_Standby main) {
        tap(main.findViewById(R.id.header_img));
        // The avatar opens a PopupWindow, and its camera item is found through the application's
        // latest popup.
        tap(shadowOf((Application) context()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void avatarIsTakenCroppedUploadedAndReturnedByMinfo() throws Exception {
        Map<String, Object> me = logIn("traveller", "secret1");
        // External storage is mounted and CAMERA granted, so the camera path can be taken.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity_Standby main = myTab();
        tap(main.findViewById(R.id.header_img));
        // While the avatar popup is open, the window is dimmed to alpha 0.5, and dismissing the
        // popup restores 1.
        assertEquals(0.5f, main.getWindow().getAttributes().alpha, 0f);
        shadowOf((Application) context()).getLatestPopupWindow().dismiss();
        assertEquals(1f, main.getWindow().getAttributes().alpha, 0f);
        // A cancelled camera result starts nothing, so no crop screen opens.
        shadowOf(main).receiveResult(camera(main), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        Intent camera = camera(main);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo file is named after EXTRA_OUTPUT's last segment under travel in external
        // storage, and a 300 by 200 PNG is written there, as the camera would.
        File photo = new File(Environment.getExternalStorageDirectory(), "travel/" + output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        ClipActivity clip = (ClipActivity) follow(main);
        // The crop screen receives that file's path as its path extra.
        assertEquals(photo.getPath(), clip.getIntent().getStringExtra("path"));
        tap(clip.findViewById(R.id.id_action_clip));
        // The clip finishes asynchronously, so the test waits for the crop screen to finish before
        // replaying its result.
        waitFor(clip::isFinishing);
        returnTo(main, clip);
        assertNotNull(((ImageView) main.findViewById(R.id.header_img)).getDrawable());
        // The avatar URL starts with Backend.UPLOAD_URL and is copied to the user, to MyPic in
        // userInfo and to RongIM's cached user info.
        assertTrue(((String) me.get("pic")).startsWith(Backend.UPLOAD_URL));
        assertEquals(me.get("pic"), context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("MyPic", ""));
        assertEquals(me.get("pic"), RongIM.getCachedUserInfo((String) me.get("userid")).getPortraitUri().toString());
        // The temporary imagename0.jpg under the zip path is gone after the upload.
        assertFalse(new File(SysUtils.getZipPath(context()), "imagename0.jpg").exists());
    }
}
