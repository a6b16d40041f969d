/*
 * Exercises the circle tab of the main screen, whose ViewPager holds recommended, selected and
 * followed post lists, each loaded from "/home/pyq/dt" with a "type" of "1", or "3" for followed.
 * Tests store users and posts through logIn, ExploreTest and Backend, start the main screen, find
 * the circle fragment and its child pages, and read rows from each page's comment_two_list. Later
 * pages are loaded by calling the page's own load-more listener. Comments are typed into the
 * latest popup window, so a tap that opens that box must come first. Results are checked both on
 * the rows shown and in the backend's tables and recorded requests.
 */
package com.cylato.travel;

import static com.cylato.travel.ExploreTest.post;
import static com.cylato.travel.ExploreTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylato.travel.LocalsCreateView.ImageItem;
import com.cylato.travel.LocalsCreateView.Locals_Create_Activity;
import com.cylato.travel.TabHostFragment.Locals_Tab_FragTwo;
import com.cylato.travel.TabHostFragment.Tab_FragTwo_Focus;
import com.cylato.travel.TabHostFragment.Tab_FragTwo_Recommended;
import com.cylato.travel.TabHostFragment.Tab_FragTwo_Select;
import com.cylato.travel.activity.Locals_HomePage;
import com.cylato.travel.adapter.Locals_Two_Adapter;
import com.cylato.travel.adapter.Locals_Two_Adapter_Remmended;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** The locals' circle: recommended, selected and followed posts, with likes, comments and later pages. */
public class LocalsCircleTest extends AppTestBase {

    /**
     * Taps the circle tab, lets 100 ms of app time pass for delayed posts, settles the requests,
     * then returns the circle fragment from the main activity's fragments or fails.
     */
    private static Locals_Tab_FragTwo circle(MainActivity_Standby main) {
        tap(main.findViewById(R.id.tab_circle));
        passTime(100);
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Locals_Tab_FragTwo) {
                return (Locals_Tab_FragTwo) f;
            }
        }
        throw new AssertionError("no circle tab");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(Locals_Tab_FragTwo circle, Class<T> type) {
        for (Fragment f : circle.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Every page shows its posts in a ListView with the same id.
     */
    private static ListView list(Fragment page) {
        return (ListView) page.getView().findViewById(R.id.comment_two_list);
    }

    /**
     * Scans every recorded request in order and keeps the last list request of the given type, so
     * later requests win; returns null when none matched.
     */
    private static Backend.Request lastOfType(String type) {
        Backend.Request found = null;
        for (Backend.Request r : Backend.requests()) {
            if (r.path.equals("/home/pyq/dt") && r.get("type").equals(type)) {
                found = r;
            }
        }
        return found;
    }

    /** Pulls the list up, as the user does for the next page. */
    private static void loadMore(Fragment page, PullToRefreshLayout.OnRefreshListener listener) {
        // Calls the listener directly instead of dragging, then lets 1000 ms of app time pass so a
        // delayed load runs before settling.
        listener.onLoadMore((PullToRefreshLayout) page.getView().findViewById(R.id.refresh_view));
        passTime(1000);
        settle();
    }

    /** Opens the comment box of a row or comment, types and sends. */
    private static void sendComment(String text) {
        // The comment box is the latest popup window of the application, so the tap that opens it
        // must come just before.
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) box.getContentView().findViewById(R.id.input_comment)).setText(text);
        tap(box.getContentView().findViewById(R.id.btn_publish_comment));
    }

    @Test
    public void recommendedListsPostsWithLaterPagesLikesAndDeletesOwn() {
        Map<String, Object> other = logIn("other", "secret1");
        // Eleven posts by another user plus one of mine make twelve, more than the first page of
        // ten.
        for (int i = 1; i <= 11; i++) {
            post(other, "趣事" + i, "成都");
        }
        Map<String, Object> me = ExploreTest.local("me");
        post(me, "我的趣事", "成都");
        MainActivity_Standby main = start(MainActivity_Standby.class);
        Tab_FragTwo_Recommended recommended = page(circle(main), Tab_FragTwo_Recommended.class);
        // The first recommended request is sent with an empty mid.
        assertEquals("", lastOfType("1").get("mid"));
        ListView list = list(recommended);
        assertEquals(10, list.getAdapter().getCount());
        // Row 0 is my post, the last one stored.
        assertTrue(texts(row(list, 0)).contains("我的趣事"));

        loadMore(recommended, recommended.new MyListener());
        // The second request asks for page "2" and appends the other two posts, ending with the
        // oldest one, 趣事1.
        assertEquals("2", lastOfType("1").get("page"));
        assertEquals(12, list.getAdapter().getCount());
        assertTrue(texts(row(list, 11)).contains("趣事1"));

        tap(row(list, 1).findViewById(R.id.thumb_up_ll));
        // A like is stored with the liker's id as mid, and the row's count goes to "1".
        assertEquals(me.get("userid"), Backend.table("likes").get(0).get("mid"));
        assertEquals("1", ((TextView) row(list, 1).findViewById(R.id.thumb_up_tv)).getText().toString());

        tap(row(list, 0).findViewById(R.id.delete_myself));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Deleting my own post removes it from the table, 12 to 11, and from the list without
        // reloading.
        assertEquals(11, Backend.table("posts").size());
        assertEquals(11, list.getAdapter().getCount());
    }

    @Test
    public void aLaterPageThatFailsKeepsTheListAndIsAskedForAgain() throws Exception {
        Map<String, Object> other = logIn("other", "secret1");
        for (int i = 1; i <= 11; i++) {
            post(other, "趣事" + i, "成都");
        }
        MainActivity_Standby main = start(MainActivity_Standby.class);
        Tab_FragTwo_Recommended recommended = page(circle(main), Tab_FragTwo_Recommended.class);
        // With the backend stopped the load-more request fails; the finally block restarts it even
        // if loading throws.
        Backend.stop();
        try {
            loadMore(recommended, recommended.new MyListener());
        } finally {
            Backend.start();
        }
        assertEquals(View.VISIBLE, recommended.getView().findViewById(R.id.refresh_view).getVisibility());
        // A failed page does not advance the counter: the retry asks for page "2" again and brings
        // the list to all eleven posts.
        loadMore(recommended, recommended.new MyListener());
        assertEquals("2", lastOfType("1").get("page"));
        assertEquals(11, list(recommended).getAdapter().getCount());
    }

    @Test
    public void selectedListsOnlyPickedPostsPageByPageAndTakesAComment() {
        Map<String, Object> other = logIn("other", "secret1");
        post(other, "普通的一条", "成都");
        for (int i = 1; i <= 11; i++) {
            // Only posts whose "jing" is "1" should reach the selected list; the plain post must
            // not appear on any row.
            post(other, "精选" + i, "成都").put("jing", "1");
        }
        Map<String, Object> me = logIn("me", "secret1");
        MainActivity_Standby main = start(MainActivity_Standby.class);
        Tab_FragTwo_Select select = page(circle(main), Tab_FragTwo_Select.class);
        ListView list = list(select);
        assertEquals(10, list.getAdapter().getCount());

        loadMore(select, select.new MyListener());
        // Ten rows on the first page plus one on the second, the oldest picked post last.
        assertEquals(11, list.getAdapter().getCount());
        assertTrue(texts(row(list, 10)).contains("精选1"));
        for (int i = 0; i < 11; i++) {
            assertTrue(!texts(row(list, i)).contains("普通的一条"));
        }

        View first = row(list, 0);
        tap(first.findViewById(R.id.finde_reply_num));
        sendComment("拍得真好");
        Map<String, Object> comment = Backend.table("comments").get(0);
        assertEquals(me.get("userid"), comment.get("mid"));
        // A comment on the post itself is stored with hmid "0" and shown on the row as name,
        // separator and text.
        assertEquals("0", comment.get("hmid"));
        assertEquals("me ： 拍得真好", ((TextView) first.findViewById(R.id.pending_tv)).getText().toString());
    }

    @Test
    public void followedListsPostsOfFollowedUsersAndTakesAReply() {
        Map<String, Object> friend = logIn("friend", "secret1");
        Map<String, Object> stranger = logIn("stranger", "secret1");
        Map<String, Object> post = post(friend, "朋友的趣事", "成都");
        post(stranger, "陌生人的趣事", "成都");
        // A stranger's comment on the friend's post, so the followed row has a comment to reply
        // to.
        UserPagesTest.row("comments", "i_d", "dtid", post.get("i_d"), "mid", stranger.get("userid"),
                "hmid", "0", "plcon", "好看", "time", "2026-12-01 11:00:00");
        Map<String, Object> me = logIn("me", "secret1");
        // The follow row links me (mid) to the friend (bmid); without it the followed list would
        // not include the friend's post.
        Map<String, Object> follow = Backend.insert("follows", "id");
        follow.put("mid", me.get("userid"));
        follow.put("bmid", friend.get("userid"));
        MainActivity_Standby main = start(MainActivity_Standby.class);
        Locals_Tab_FragTwo circle = circle(main);
        tap(circle.getView().findViewById(R.id.guan_tv));
        // Tapping the followed title moves the pager to its third page, index 2.
        assertEquals(2, ((ViewPager) circle.getView().findViewById(R.id.lvyouquan_vp)).getCurrentItem());
        passTime(100);
        settle();
        ListView list = list(page(circle, Tab_FragTwo_Focus.class));
        // The followed request carries my id as mid and returns only the friend's post, not the
        // stranger's.
        assertEquals(me.get("userid"), lastOfType("3").get("mid"));
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list, 0);
        assertTrue(texts(row).contains("朋友的趣事"));
        ListView comments = (ListView) row.findViewById(R.id.friend_comments_list);
        assertTrue(texts(row(comments, 0)).contains("stranger：好看"));

        // Clicking a comment opens the box as a reply to its author, so the stored hmid is the
        // stranger's id.
        comments.performItemClick(row(comments, 0), 0, 0);
        sendComment("同感");
        assertEquals(stranger.get("userid"), Backend.last("/home/pyq/dtpl").get("hmid"));
        assertEquals(2, Backend.table("comments").size());
    }

    @Test
    public void anEmptyCommentIsRefusedWithoutBlockingTheSelectedOrFollowedList() {
        Map<String, Object> friend = logIn("friend", "secret1");
        post(friend, "精选", "成都").put("jing", "1");
        Map<String, Object> me = logIn("me", "secret1");
        Map<String, Object> follow = Backend.insert("follows", "id");
        follow.put("mid", me.get("userid"));
        follow.put("bmid", friend.get("userid"));
        Locals_Tab_FragTwo circle = circle(start(MainActivity_Standby.class));
        tap(row(list(page(circle, Tab_FragTwo_Select.class)), 0).findViewById(R.id.finde_reply_num));
        sendComment("");
        // An empty comment leaves no dialog showing, so the list stays usable, and shows a failure
        // toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("评论失败", ShadowToast.getTextOfLatestToast());

        tap(circle.getView().findViewById(R.id.guan_tv));
        passTime(100);
        settle();
        tap(row(list(page(circle, Tab_FragTwo_Focus.class)), 0).findViewById(R.id.finde_reply_num));
        sendComment("");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Neither the selected nor the followed page stored the empty comment.
        assertEquals(0, Backend.table("comments").size());
    }

    @Test
    public void thePostMenuUndimsTheScreenHoweverItCloses() {
        ExploreTest.local("me");
        MainActivity_Standby main = start(MainActivity_Standby.class);
        Locals_Tab_FragTwo circle = circle(main);
        tap(circle.getView().findViewById(R.id.right_but));
        // Opening the post menu dims the window to half alpha, and closing it must restore full
        // alpha.
        assertEquals(0.5f, main.getWindow().getAttributes().alpha, 0f);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertEquals(1f, main.getWindow().getAttributes().alpha, 0f);

        tap(circle.getView().findViewById(R.id.right_but));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing an item closes the menu the same way as a direct dismiss.
        tap(menu.getContentView().findViewById(R.id.item_popupwindows_camera));
        assertFalse(menu.isShowing());
        assertEquals(1f, main.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void aCameraPhotoOpensTheComposeScreenWithIt() {
        ExploreTest.local("me");
        MainActivity_Standby main = start(MainActivity_Standby.class);
        tap(circle(main).getView().findViewById(R.id.right_but));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera));
        Intent camera = shadowOf(main).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is given a FileProvider uri for the photo.
        assertEquals("com.cylato.travel.FileProvider", output.getAuthority());
        // Returning RESULT_OK with no data still opens the compose screen, since the photo is
        // found by the uri it chose.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Intent create = shadowOf(main).getNextStartedActivity();
        assertEquals(Locals_Create_Activity.class.getName(), create.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<ImageItem> images = (List<ImageItem>) create.getSerializableExtra("image_list");
        // The first image's source path is the file under myimage on external storage named by the
        // uri's last path segment.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "myimage/" + output.getLastPathSegment()).getPath(), images.get(0).sourcePath);
    }

    @Test
    public void aCommentPostedOnAnyRowShowsOnThatRow() {
        Map<String, Object> other = logIn("other", "secret1");
        Map<String, Object> commented = post(other, "有评论的", "成都");
        post(other, "没评论的", "成都");
        UserPagesTest.row("comments", "i_d", "dtid", commented.get("i_d"), "mid", other.get("userid"),
                "hmid", "0", "plcon", "先来一条", "time", "2026-12-01 11:00:00");
        logIn("me", "secret1");
        MainActivity_Standby main = start(MainActivity_Standby.class);
        ListView list = list(page(circle(main), Tab_FragTwo_Recommended.class));
        // A fresh Locals_Two_Adapter over the recommended list's own data, so its rows can be
        // built one by one.
        Locals_Two_Adapter adapter = new Locals_Two_Adapter(main, ((Locals_Two_Adapter_Remmended) list.getAdapter()).Beandata, list);
        // Row 0 is the newer post, the one without comments.
        View first = adapter.getView(0, null, list);
        assertTrue(texts(first).contains("没评论的"));
        // Building a second row after the first checks that a comment sent from the first row
        // still lands on the first row.
        adapter.getView(1, null, list);
        tap(first.findViewById(R.id.finde_reply_num));
        sendComment("真有意思");
        assertEquals("me ： 真有意思", ((TextView) first.findViewById(R.id.pending_tv)).getText().toString());
    }

    @Test
    public void aLocalPostersAvatarOpensTheirLocalPage() {
        Map<String, Object> local = ExploreTest.local("local");
        post(local, "当地人的趣事", "成都");
        MainActivity_Standby main = start(MainActivity_Standby.class);
        ListView list = list(page(circle(main), Tab_FragTwo_Recommended.class));
        // Same adapter built over the recommended data, here to reach the avatar of a local
        // poster.
        Locals_Two_Adapter adapter = new Locals_Two_Adapter(main, ((Locals_Two_Adapter_Remmended) list.getAdapter()).Beandata, list);
        adapter.getView(0, null, list).findViewById(R.id.finde_photo).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Locals_HomePage.class.getName(), page.getComponent().getClassName());
        // The avatar opens Locals_HomePage with the poster's user id in the "userid" extra.
        assertEquals(local.get("userid"), page.getStringExtra("userid"));
    }
}
