/*
 * Robolectric tests for the moments feed and its screens, run against an in-memory Backend whose
 * tables the tests seed directly and whose recorded requests they read back with Backend.last.
 * Each test adds rows through post, Backend.insert or logIn before starting an activity, because
 * screens fetch their lists when they start. It then taps views and checks both the screen and the
 * request parameters or table sizes that resulted. Replies are handled by settle, passTime or
 * waitFor. Rows are re-read with row after every change, because a row built earlier keeps its old
 * state. Pictures answers media queries with a fixed album, so the album chooser can be driven
 * without a real picture library.
 */
package com.cylato.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylato.travel.LocalsCreateView.ImageBucketChooseActivity;
import com.cylato.travel.LocalsCreateView.ImageItem;
import com.cylato.travel.LocalsCreateView.Locals_Create_Activity;
import com.cylato.travel.activity.Explore_Comments_Activity;
import com.cylato.travel.activity.Explore_itemInfo_Activity;
import com.cylato.travel.activity.MyExploreActivity;
import com.cylato.travel.fragment.main.ExploreFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** The moments feed, a post with its likes and comments, publishing a post, and a user's posts. */
public class ExploreTest extends AppTestBase {

    /** A stored post, as publishing leaves it. */
    static Map<String, Object> post(Map<String, Object> author, String title, String place) {
        // The returned map is used as the stored row itself: fields put on it afterwards are what
        // the feed and detail screens later show. The "i_d" key is the id that likes and comments
        // point back to.
        Map<String, Object> post = Backend.insert("posts", "i_d");
        post.put("mid", author.get("userid"));
        post.put("title", title);
        post.put("place", place);
        post.put("pic", "");
        post.put("time", "2026-12-01 10:00:00");
        post.put("jing", "0");
        return post;
    }

    /** A logged-in local, who may post. */
    static Map<String, Object> local(String account) {
        // The zhiye value goes both on the user row and into the "Myzhiye" preference, so the
        // server-side profile and the locally read value agree. commit writes synchronously, so
        // the preference is in place before the next step starts an activity.
        Map<String, Object> user = logIn(account, "secret1");
        user.put("zhiye", "当地人");
        user.put("address", "成都");
        context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("Myzhiye", "当地人").commit();
        return user;
    }

    /**
     * getView with a null convertView inflates a fresh row from the adapter's current data on
     * every call, so callers fetch the row again after a tap instead of reusing an old one.
     * measure with unspecified specs (0, 0) gives the row a size so its texts and visibilities can
     * be read.
     */
    static View row(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        row.measure(0, 0);
        return row;
    }

    /**
     * The tap attaches the feed fragment; searching the fragment manager afterwards finds it, and
     * the test fails with an AssertionError if the tap left no ExploreFragment attached.
     */
    private static ExploreFragment exploreTab(MainActivity_Standby main) {
        tap(main.findViewById(R.id.tab_explore));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExploreFragment) {
                return (ExploreFragment) f;
            }
        }
        throw new AssertionError("no explore tab");
    }

    @Test
    public void feedListsPostsByTabAndCityAndLikesAndDeletesOwnPost() {
        // The last logIn sets the session user, so "me" must sign in after "other"; the like
        // request later carries me's userid. In the list, me's post (inserted last) is row 0 and
        // other's post is row 1.
        Map<String, Object> other = logIn("other", "secret1");
        post(other, "宽窄巷子的早茶", "成都");
        Map<String, Object> me = local("me");
        post(me, "我的第一条", "北京");
        MainActivity_Standby main = start(MainActivity_Standby.class);
        ExploreFragment feed = exploreTab(main);
        ListView list = (ListView) feed.getView().findViewById(R.id.comment_two_list);
        // The first load asks for tab type "1" in the place "全球", which are the starting tab and
        // city.
        assertEquals("1", Backend.last("/home/pyq/dt").get("type"));
        assertEquals("全球", Backend.last("/home/pyq/dt").get("place"));
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(row(list, 1)).contains("宽窄巷子的早茶"));

        // 重新加载沿用当前的标签，不再发 type=null
        tap(feed.getView().findViewById(R.id.refresh_but));
        assertEquals("1", Backend.last("/home/pyq/dt").get("type"));

        // Liking sends the session user as mid and adds one likes row; the count is read from a
        // freshly built row, since the old view is stale.
        View mine = row(list, 0);
        tap(mine.findViewById(R.id.thumb_up_ll));
        assertEquals(me.get("userid"), Backend.last("/Home/Likes/change").get("mid"));
        assertEquals(1, Backend.table("likes").size());
        assertEquals("1", ((TextView) row(list, 0).findViewById(R.id.thumb_up_tv)).getText().toString());
        // A second tap on the same post removes the like again, so the button toggles rather than
        // adding duplicates.
        tap(row(list, 0).findViewById(R.id.thumb_up_ll));
        assertEquals(0, Backend.table("likes").size());

        // The delete button is hidden on another user's post and works only on the viewer's own
        // post at row 0.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.delete_myself).getVisibility());
        tap(row(list, 0).findViewById(R.id.delete_myself));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // settle lets the delete reply arrive before the table and the adapter are checked; both
        // drop from two posts to one.
        settle();
        assertEquals(1, Backend.table("posts").size());
        assertEquals(1, list.getAdapter().getCount());

        // The guan_tv tab sends type "3"; here the feed then shows null_img, its empty-list
        // picture.
        tap(feed.getView().findViewById(R.id.guan_tv));
        assertEquals("3", Backend.last("/home/pyq/dt").get("type"));
        assertEquals(View.VISIBLE, feed.getView().findViewById(R.id.null_img).getVisibility());
    }

    @Test
    public void anotherTabStartsAtItsFirstPage() {
        post(logIn("other", "secret1"), "宽窄巷子的早茶", "成都");
        ExploreFragment feed = exploreTab(start(MainActivity_Standby.class));
        View refresh = feed.getView().findViewById(R.id.refresh_view);
        // Dragging the refresh view up by 400 pixels loads more and asks for page "2". After
        // switching to the jing_tv tab, the same drag must ask for page "2" again rather than "3",
        // so each tab's paging starts over.
        pull(refresh, -400);
        assertEquals("2", Backend.last("/home/pyq/dt").get("page"));
        tap(feed.getView().findViewById(R.id.jing_tv));
        pull(refresh, -400);
        assertEquals("2", Backend.last("/home/pyq/dt").get("page"));
    }

    @Test
    public void postShowsLikesAndCommentsAndTakesACommentAndAReply() throws Exception {
        Map<String, Object> author = logIn("author", "secret1");
        Map<String, Object> post = post(author, "青城山看日出", "成都");
        Map<String, Object> fan = logIn("fan", "secret1");
        // The like is inserted straight into the table with dtid set to the post's id, so "fan"
        // already appears among the likers when the detail opens.
        Map<String, Object> like = Backend.insert("likes", "id");
        like.put("dtid", post.get("i_d"));
        like.put("mid", fan.get("userid"));
        Map<String, Object> me = logIn("me", "secret1");
        MainActivity_Standby main = start(MainActivity_Standby.class);
        ListView list = (ListView) exploreTab(main).getView().findViewById(R.id.comment_two_list);
        // The click with a null view at position 0 opens the post. The captured intent is used to
        // build the detail through a controller, so the test can later pause and resume it to
        // force a reload.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<Explore_itemInfo_Activity> controller = Robolectric.buildActivity(Explore_itemInfo_Activity.class, open).setup();
        settle();
        Explore_itemInfo_Activity detail = controller.get();
        assertTrue(texts(detail).contains("青城山看日出"));
        assertTrue(((TextView) detail.findViewById(R.id.praise_widget)).getText().toString().contains("fan"));

        // The viewer's like makes two likes rows, and the praise line now also names "me".
        tap(detail.findViewById(R.id.thumb_up_ll));
        assertEquals(2, Backend.table("likes").size());
        assertTrue(((TextView) detail.findViewById(R.id.praise_widget)).getText().toString().contains("me"));

        tap(detail.findViewById(R.id.finde_reply_ll));
        Explore_Comments_Activity comment = (Explore_Comments_Activity) follow(detail);
        ((EditText) comment.findViewById(R.id.comment_ed)).setText("一定要去");
        tap(comment.findViewById(R.id.send_comments_tv));
        // Sending finishes the comment screen. A top-level comment is sent with hmid "0", while a
        // reply carries the replied-to user's id.
        assertTrue(comment.isFinishing());
        assertEquals("0", Backend.last("/home/pyq/dtpl").get("hmid"));

        // Pausing and resuming the detail reloads its comments; the new one shows as "me：一定要去".
        controller.pause().resume();
        settle();
        ListView comments = (ListView) detail.findViewById(R.id.friend_comments_list);
        assertTrue(texts(row(comments, 0)).contains("me：一定要去"));

        // 回复别人的评论
        context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("UserID", (String) author.get("userid")).commit();
        // With UserID switched to the author, a fresh detail built from the same intent is seen by
        // the author. Clicking me's comment opens a reply whose hint is "回复@me". Sending it stores
        // hmid as me's userid, and the reply shows as the second comment row.
        controller = Robolectric.buildActivity(Explore_itemInfo_Activity.class, open).setup();
        settle();
        comments = (ListView) controller.get().findViewById(R.id.friend_comments_list);
        comments.performItemClick(null, 0, 0);
        Explore_Comments_Activity reply = (Explore_Comments_Activity) follow(controller.get());
        assertEquals("回复@me", ((EditText) reply.findViewById(R.id.comment_ed)).getHint().toString());
        ((EditText) reply.findViewById(R.id.comment_ed)).setText("欢迎");
        tap(reply.findViewById(R.id.send_comments_tv));
        assertEquals(me.get("userid"), Backend.last("/home/pyq/dtpl").get("hmid"));
        controller.pause().resume();
        settle();
        assertTrue(texts(row(comments, 1)).contains("author 回复 me：欢迎"));
    }

    @Test
    public void aLikeKeptOverAReloadIsTakenBackByTheNextTap() {
        Map<String, Object> post = post(logIn("author", "secret1"), "青城山看日出", "成都");
        logIn("me", "secret1");
        // The detail is opened directly with islikes "0". After a like and a reload, the next tap
        // must take the like back (no rows, count "0"), so the like state after the reload wins
        // over the extra.
        Intent open = new Intent(context(), Explore_itemInfo_Activity.class).putExtra("pyqid", (String) post.get("i_d")).putExtra("islikes", "0");
        ActivityController<Explore_itemInfo_Activity> controller = Robolectric.buildActivity(Explore_itemInfo_Activity.class, open).setup();
        settle();
        TextView likes = (TextView) controller.get().findViewById(R.id.thumb_up_tv);
        tap(controller.get().findViewById(R.id.thumb_up_ll));
        assertEquals("1", likes.getText().toString());
        controller.pause().resume();
        settle();
        tap(controller.get().findViewById(R.id.thumb_up_ll));
        assertEquals(0, Backend.table("likes").size());
        assertEquals("0", likes.getText().toString());
    }

    /** A picture file on the device. */
    static String photo(String name) throws Exception {
        // A real 40 by 30 JPEG is written into the external cache, so the album's paths point at
        // files the app can decode.
        File photo = new File(context().getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo.getPath();
    }

    /** The device's picture library, holding the given pictures in one album. */
    public static class Pictures extends ContentProvider {
        /**
         * Static and shared by every Pictures instance and every test, so a test clears it before
         * adding its pictures.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, but each row always supplies three values:
            // id, path and "Camera". MatrixCursor.addRow rejects a row whose length differs from
            // the column count, so the projection must have exactly three columns in that order.
            // Ids count from "1".
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                cursor.addRow(new Object[]{String.valueOf(i + 1), paths.get(i), "Camera"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static PopupWindow openPostMenu(ExploreFragment feed) {
        // Camera permission is granted first, so opening the post menu finds it already held. The
        // menu is then fetched as the latest popup window.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(feed.getView().findViewById(R.id.right_but));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aPostsPageLaysOutEveryComment() throws Exception {
        Map<String, Object> author = logIn("author", "secret1");
        Map<String, Object> post = post(author, "青城山看日出", "成都");
        for (String text : new String[]{"一", "二", "三"}) {
            Map<String, Object> comment = Backend.insert("comments", "i_d");
            comment.put("dtid", post.get("i_d"));
            comment.put("mid", author.get("userid"));
            comment.put("hmid", "0");
            comment.put("plcon", text);
            comment.put("time", "2026-12-01 11:00:00");
        }
        MainActivity_Standby main = start(MainActivity_Standby.class);
        ((ListView) exploreTab(main).getView().findViewById(R.id.comment_two_list)).performItemClick(null, 0, 0);
        Explore_itemInfo_Activity detail = (Explore_itemInfo_Activity) follow(main);
        passTime(100);
        assertEquals(3, ((ListView) detail.findViewById(R.id.friend_comments_list)).getChildCount());
    }

    @Test
    public void albumPicturesArePublishedAsANewPostThatTheFeedShows() throws Exception {
        local("me");
        // paths is static, so it is emptied before this test's two pictures are added.
        Pictures.paths.clear();
        Pictures.paths.add(photo("a.jpg"));
        Pictures.paths.add(photo("b.jpg"));
        // Registering under the "media" authority, the authority of MediaStore URIs, routes the
        // chooser's picture queries to Pictures.
        ShadowContentResolver.registerProviderInternal("media", new Pictures());
        MainActivity_Standby main = start(MainActivity_Standby.class);
        ExploreFragment feed = exploreTab(main);
        tap(openPostMenu(feed).getContentView().findViewById(R.id.item_popupwindows_Photo));
        Intent album = shadowOf(main).getNextStartedActivity();
        ImageBucketChooseActivity chooser = start(ImageBucketChooseActivity.class, album);
        // The album is told that up to 9 pictures may still be added, since none are chosen yet.
        assertEquals(9, album.getIntExtra("can_add_image_size", 0));
        ListView buckets = (ListView) chooser.findViewById(R.id.bucket_list);
        // The bucket label counts the album's pictures: two paths give "Camera（2）".
        assertTrue(texts(row(buckets, 0)).contains("Camera（2）"));
        buckets.performItemClick(null, 0, 0);
        GridView grid = (GridView) chooser.findViewById(R.id.image_grid);
        // Both pictures are chosen; right_tv then opens the compose screen and finishes the
        // chooser.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        tap(chooser.findViewById(R.id.right_tv));
        Locals_Create_Activity compose = (Locals_Create_Activity) follow(chooser);
        assertTrue(chooser.isFinishing());

        ((EditText) compose.findViewById(R.id.create_content_ed)).setText("锦里夜市");
        ((EditText) compose.findViewById(R.id.create_place_ed)).setText("成都");
        compose.findViewById(R.id.right_tv).performClick();
        // Publishing uploads in the background, so the test polls until the adddtAndroid request
        // is recorded before settling its reply.
        waitFor(() -> Backend.last("/home/pyq/adddtAndroid") != null);
        settle();
        assertTrue(compose.isFinishing());
        Map<String, Object> stored = Backend.table("posts").get(0);
        assertEquals("锦里夜市", stored.get("title"));
        // pic holds one uploaded URL per picture, joined with commas: two pictures give two parts,
        // each starting with Backend.UPLOAD_URL.
        assertEquals(2, String.valueOf(stored.get("pic")).split(",").length);
        assertTrue(String.valueOf(stored.get("pic")).startsWith(Backend.UPLOAD_URL));

        // 发布页的结果经相册转回动态页（请求码 888）：刷新列表，不把它当拍照结果
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, null);
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        ListView list = (ListView) feed.getView().findViewById(R.id.comment_two_list);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(row(list, 0)).contains("锦里夜市"));
    }

    @Test
    public void aCameraPhotoOpensTheComposeScreenWithIt() throws Exception {
        local("me");
        MainActivity_Standby main = start(MainActivity_Standby.class);
        PopupWindow menu = openPostMenu(exploreTab(main));
        tap(menu.getContentView().findViewById(R.id.item_popupwindows_camera));
        Intent camera = shadowOf(main).getNextStartedActivity();
        // The camera intent writes its picture to a FileProvider URI. Its OK result opens the
        // compose screen with an image_list whose first path is "myimage/" under external storage,
        // named by the URI's last segment.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Intent create = shadowOf(main).getNextStartedActivity();
        assertEquals(Locals_Create_Activity.class.getName(), create.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<ImageItem> images = (List<ImageItem>) create.getSerializableExtra("image_list");
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.cylato.travel.FileProvider", output.getAuthority());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "myimage/" + output.getLastPathSegment()).getPath(), images.get(0).sourcePath);
    }

    @Test
    public void composeRefusesAnEmptyPost() {
        local("me");
        Locals_Create_Activity compose = start(Locals_Create_Activity.class);
        // With nothing entered, publishing keeps the screen open and sends no request.
        tap(compose.findViewById(R.id.right_tv));
        assertFalse(compose.isFinishing());
        assertNull(Backend.last("/home/pyq/adddtAndroid"));
    }

    @Test
    public void myPostsAndAnotherUsersPosts() {
        Map<String, Object> other = logIn("other", "secret1");
        post(other, "他的动态", "成都");
        Map<String, Object> me = logIn("me", "secret1");
        post(me, "我的动态", "成都");
        // type "1" shows the session user's posts, sends their id as mid and titles the screen
        // "我的探索". type "0" with a userid shows that user's posts under "ta的探索"; in both cases
        // other people's posts are left out.
        MyExploreActivity mine = start(MyExploreActivity.class, new Intent(context(), MyExploreActivity.class).putExtra("type", "1"));
        assertEquals(me.get("userid"), Backend.last("/Home/pyq/dtself").get("mid"));
        assertTrue(texts(mine).contains("我的探索"));
        ListView list = (ListView) mine.findViewById(R.id.myexplore_list);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(row(list, 0)).contains("我的动态"));

        MyExploreActivity theirs = start(MyExploreActivity.class, new Intent(context(), MyExploreActivity.class)
                .putExtra("type", "0").putExtra("userid", (String) other.get("userid")));
        assertTrue(texts(theirs).contains("ta的探索"));
        list = (ListView) theirs.findViewById(R.id.myexplore_list);
        assertTrue(texts(row(list, 0)).contains("他的动态"));
    }

    @Test
    public void myPostsWithoutMoreShowTheEmptyImageOrKeepTheList() {
        Map<String, Object> me = logIn("me", "secret1");
        Intent mine = new Intent(context(), MyExploreActivity.class).putExtra("type", "1");
        MyExploreActivity none = start(MyExploreActivity.class, mine);
        // With no posts, the empty image shows and refresh_ll is hidden.
        assertEquals(View.VISIBLE, none.findViewById(R.id.null_img).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.refresh_ll).getVisibility());

        post(me, "我的动态", "成都");
        MyExploreActivity one = start(MyExploreActivity.class, mine);
        // With one post, pulling for more shows "暂无更多内容" and keeps the list visible with its
        // single row.
        pull(one.findViewById(R.id.refresh_view), -400);
        assertEquals("暂无更多内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, one.findViewById(R.id.refresh_view).getVisibility());
        assertEquals(1, ((ListView) one.findViewById(R.id.myexplore_list)).getAdapter().getCount());
    }
}
