package com.cylato.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
        ResolveInfo target = context().getPackageManager().resolveActivity(next, 0);
        assertEquals(ConversationActivity.class.getName(), target.activityInfo.name);
        return start(ConversationActivity.class, next.setClassName(context(), target.activityInfo.name));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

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
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RongIM.getInstance().startPrivateChat(host, (String) peer.get("userid"), "");
        ConversationActivity chat = chatFrom(host);
        assertEquals("guide", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        TextView block = (TextView) chat.findViewById(R.id.seng_tv);
        assertEquals("拉黑", block.getText().toString());
        tap(block);
        assertEquals("取消拉黑", block.getText().toString());
        RongIM.getInstance().startPrivateChat(host, (String) peer.get("userid"), "guide");
        TextView again = (TextView) chatFrom(host).findViewById(R.id.seng_tv);
        assertEquals("取消拉黑", again.getText().toString());
        tap(again);
        assertEquals("拉黑", again.getText().toString());

        RongIM.getInstance().startPrivateChat(host, "7", "最当地客服");
        assertEquals(View.GONE, chatFrom(host).findViewById(R.id.seng_tv).getVisibility());
    }

    @Test
    public void followsAndFansListWhoFollowsWhom() {
        Map<String, Object> me = logIn("traveller", "secret1");
        Map<String, Object> guide = Account.createUser("guide", "secret1", "");
        Map<String, Object> fan = Account.createUser("fan", "secret1", "");
        Map<String, Object> row = Backend.insert("follows", "id");
        row.put("mid", me.get("userid"));
        row.put("bmid", guide.get("userid"));
        row = Backend.insert("follows", "id");
        row.put("mid", fan.get("userid"));
        row.put("bmid", me.get("userid"));

        My_Foaus_Fans_Activity follows = start(My_Foaus_Fans_Activity.class,
                new Intent(context(), My_Foaus_Fans_Activity.class).putExtra("type", "0"));
        assertEquals("我的关注", ((TextView) follows.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("guide\n旅行者\n \n", rows((ListView) follows.findViewById(R.id.fans_foaus_list)));
        My_Foaus_Fans_Activity fans = start(My_Foaus_Fans_Activity.class,
                new Intent(context(), My_Foaus_Fans_Activity.class).putExtra("type", "1"));
        assertEquals("fan\n旅行者\n \n", rows((ListView) fans.findViewById(R.id.fans_foaus_list)));

        Backend.table("follows").clear();
        My_Foaus_Fans_Activity none = start(My_Foaus_Fans_Activity.class,
                new Intent(context(), My_Foaus_Fans_Activity.class).putExtra("type", "1"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.null_img).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.refresh_view).getVisibility());
    }

    @Test
    public void peopleNearbyAreListedNearestFirstAndOpenTheChat() {
        Map<String, Object> me = logIn("traveller", "secret1");
        me.put("jing", "116.40");
        me.put("wei", "39.90");
        user("shanghai", "121.47", "31.23");
        user("tianjin", "117.20", "39.13");
        user("nowhere", "null", "null");
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.40);
        fix.setLatitude(39.90);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        Near_ManActivity near = start(Near_ManActivity.class);
        assertEquals("北京市", Backend.last("/Home/jieban/fujin").get("sheng"));
        ListView list = (ListView) near.findViewById(R.id.near_list);
        assertEquals("traveller\n旅行者\n \n" + "tianjin\n旅行者\n \n" + "shanghai\n旅行者\n \n", rows(list));
        list.performItemClick(null, 0, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("自己"));
        list.performItemClick(null, 1, 0);
        assertEquals("tianjin", ((TextView) chatFrom(near).findViewById(R.id.title)).getText().toString());
    }


    @Test
    public void avatarIsCroppedUploadedAndReturnedByMinfo() throws Exception {
        Map<String, Object> me = logIn("traveller", "secret1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        File photo = new File(context().getExternalCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ClipActivity clip = start(ClipActivity.class, new Intent(context(), ClipActivity.class).putExtra("path", photo.getPath()));
        tap(clip.findViewById(R.id.id_action_clip));
        waitFor(clip::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        assertTrue(new File(shadowOf(clip).getResultIntent().getStringExtra("path")).exists());
        assertTrue(((String) me.get("pic")).startsWith(Backend.UPLOAD_URL));
        assertEquals(me.get("pic"), context().getSharedPreferences("userInfo", 0).getString("MyPic", ""));
        assertEquals(me.get("pic"), RongIM.getCachedUserInfo((String) me.get("userid")).getPortraitUri().toString());
        assertFalse(new File(SysUtils.getZipPath(context()), "imagename0.jpg").exists());
    }

    @Test
    public void tagPickerKeepsAtMostTenTagsAndTakesNewOnes() {
        LikeMovementActivity picker = start(LikeMovementActivity.class, new Intent(context(), LikeMovementActivity.class)
                .putExtra("type", "6").putExtra("selectlable", ""));
        ListView list = (ListView) picker.findViewById(R.id.likemovement_lv);
        assertEquals(8, list.getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        for (String tag : new String[]{"拉萨", "成都", "大理"}) {
            ((EditText) picker.findViewById(R.id.newtype_et)).setText(tag);
            tap(picker.findViewById(R.id.newtype_but));
        }
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        tap(picker.findViewById(R.id.left_img));
        assertEquals(77, shadowOf(picker).getResultCode());
        String[] tags = shadowOf(picker).getResultIntent().getStringExtra("travelLable").split(",");
        assertEquals(10, tags.length);
        assertTrue(Arrays.asList(tags).contains("大理"));
    }

    /** Hands the finished child's result back to the screen that started it. */
    private static void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    @Test
    public void myDataIsEditedAndStored() throws Exception {
        Map<String, Object> me = logIn("traveller", "secret1");
        me.put("sex", "男");
        me.put("con", "爱旅行");
        me.put("country", "中国");
        me.put("address", "北京");
        me.put("my_sports", "跑步");
        Ta_Data_Activity data = start(Ta_Data_Activity.class, new Intent(context(), Ta_Data_Activity.class)
                .putExtra("UserID", (String) me.get("userid")).putExtra("type", "1"));
        assertEquals("traveller", text(data, R.id.ta_name));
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
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        tap(signs.findViewById(R.id.left_img));
        returnTo(edit, signs);
        tap(edit.findViewById(R.id.save));
        assertEquals("山里人", me.get("nickname"));
        assertEquals("喜欢爬山", me.get("con"));
        assertEquals("狮子座", me.get("my_constellation"));
        assertEquals("跑步", me.get("my_sports"));
        assertEquals("中国", me.get("country"));
        assertEquals("山里人", context().getSharedPreferences("userInfo", 0).getString("MyName", ""));
        assertEquals("traveller", context().getSharedPreferences("userInfo", 0).getString("userName", ""));
        returnTo(data, edit);
        assertEquals("山里人", text(data, R.id.ta_name));
        assertEquals("喜欢爬山", text(data, R.id.ta_introduce));
        assertEquals("狮子座\n", texts(data.findViewById(R.id.warpLinearLayout_xingzuo)));
    }
}
