/*
 * Exercises the companion features: the invite and spontaneous feeds on the main screen, the
 * detail screens for invite posts (type "1", tied to a booking) and spontaneous posts (type "2"),
 * their comment threads, and sharing a booking as a post. Rows are put straight into backend
 * tables with row, screens are opened through taps and follow, and results are passed back by hand
 * with receiveResult, so each screen's reload on a result can be checked. Lists are read by
 * building row views from their adapters.
 */
package com.cylato.travel;

import static com.cylato.travel.UserPagesTest.row;
import static com.cylato.travel.UserPagesTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cylato.travel.TabHostFragment.Companion_Tab_FragOne;
import com.cylato.travel.TabHostFragment.Companion_Tab_FragTwo;
import com.cylato.travel.activity.CompanionOne_Activity;
import com.cylato.travel.activity.CompanionShareEdit_Activity;
import com.cylato.travel.activity.CompanionShare_Activity;
import com.cylato.travel.activity.CompanionTwo_Activity;
import com.cylato.travel.pulltorefresh.PullToRefreshLayout;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.Account;
import standin.Backend;

/** The companion feeds, a companion post with its comments, and sharing a booking as a post. */
public class CompanionsTest extends AppTestBase {

    /** A booking of the logged-in traveller with a local, as the booking screen stores it. */
    private static Map<String, Object> booking(String buyer) {
        // The seller of the booking; the feeds show this account's name next to a shared booking.
        Map<String, Object> local = Account.createUser("local", "secret2", "13900000000");
        local.put("zhiye", "当地人");
        return row("orders", "onum", "mid", buyer, "goodsid", "5", "money", "300", "time", "2026-05-01 09:00:00",
                "traveltime", "2026-06-01", "sum", "1", "remarks", "", "number", "13800000000", "name", "张三",
                "fuwuneirong", "洱海骑行", "seller", local.get("userid"));
    }

    /**
     * Builds a fresh row view from the adapter, with no view to reuse, so clicks reach the
     * listeners the adapter attaches.
     */
    private static View rowView(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void aBookingSharedFromTheInviteFeedShowsInItOnce() throws Exception {
        String me = (String) logIn("traveller", "secret1").get("userid");
        Map<String, Object> order = booking(me);
        MainActivity_Standby main = start(MainActivity_Standby.class);
        View feed = tab(main, R.id.tab_invite, Companion_Tab_FragOne.class).getView();
        // With no posts yet the feed shows its empty image.
        assertEquals(View.VISIBLE, feed.findViewById(R.id.null_img).getVisibility());
        tap(feed.findViewById(R.id.add_compan));
        // peek leaves the intent queued so follow can still take it, while keeping it to feed the
        // result back to the main screen later.
        Intent toShare = shadowOf(main).peekNextStartedActivityForResult().intent;
        CompanionShare_Activity share = (CompanionShare_Activity) follow(main);
        ListView list = (ListView) share.findViewById(R.id.compan_list);
        assertTrue(rows(list), rows(list).contains("洱海骑行"));
        // performClick without settle; follow settles once the next screen starts.
        rowView(list, 0).findViewById(R.id.companion_tv).performClick();
        Intent toEdit = shadowOf(share).peekNextStartedActivityForResult().intent;
        CompanionShareEdit_Activity edit = (CompanionShareEdit_Activity) follow(share);
        assertTrue(texts(edit).contains("洱海骑行"));
        tap(edit.findViewById(R.id.seng_tv));
        assertTrue(edit.isFinishing());
        // Code 22 is the result the share screens pass back after a post is stored.
        assertEquals(22, shadowOf((Activity) edit).getResultCode());
        Map<String, Object> post = Backend.find("companions", "onum", order.get("onum"));
        assertEquals(me, post.get("mid"));
        assertEquals("1", post.get("type"));

        // The share list reloads on the edit screen's result, after which the same booking counts
        // as already shared.
        shadowOf(share).receiveResult(toEdit, 22, new Intent());
        settle();
        rowView((ListView) share.findViewById(R.id.compan_list), 0).findViewById(R.id.companion_tv).performClick();
        assertEquals("已分享过", ShadowToast.getTextOfLatestToast());
        // Returning 22 to the main screen makes the invite feed reload and show the new post in
        // place of the empty image.
        shadowOf(main).receiveResult(toShare, 22, new Intent());
        settle();
        assertEquals(View.VISIBLE, feed.findViewById(R.id.refresh_view).getVisibility());
        String shown = rows((ListView) feed.findViewById(R.id.comment_list));
        assertTrue(shown, shown.contains("洱海骑行") && shown.contains("traveller") && shown.contains("local"));
    }

    @Test
    public void sharingNeedsALoginAndABooking() {
        CompanionShare_Activity share = start(CompanionShare_Activity.class);
        assertEquals("您还未登录，请登录后再来发表！", ShadowToast.getTextOfLatestToast());
        // No booking list is requested without a login.
        assertEquals(null, Backend.last("/home/Goods/forward"));
        logIn("traveller", "secret1");
        share = start(CompanionShare_Activity.class);
        // Logged in but with no booking, the share list shows its empty image.
        assertEquals(View.VISIBLE, share.findViewById(R.id.null_img).getVisibility());
    }

    /** The fragment the main screen shows for a tab, after tapping it. */
    private static <T extends Fragment> T tab(MainActivity_Standby main, int tabId, Class<T> type) {
        // Tapping the tab adds its fragment; the fragment manager is then searched by type.
        tap(main.findViewById(tabId));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void send(Activity detail, String text) {
        ((EditText) detail.findViewById(R.id.add_comment)).setText(text);
        // tap settles, so the stored comment and the reloaded list are there when this returns.
        tap(detail.findViewById(R.id.add_comment_send));
    }

    @Test
    public void anInviteOpensWithItsCommentsAndTakesACommentAndAReply() throws Exception {
        logIn("traveller", "secret1");
        Map<String, Object> poster = Account.createUser("poster", "secret3", "13700000000");
        Map<String, Object> order = booking((String) poster.get("userid"));
        Map<String, Object> invite = row("companions", "jbid", "mid", poster.get("userid"), "goodsid", "5", "title", "洱海骑行", "type", "1",
                "time", "2026-05-01 09:00:00", "place", "", "img", "", "yuyueid", order.get("onum"), "onum", order.get("onum"));
        // askid and auid "0" mark a comment that answers no one, unlike the reply sent later in
        // this test.
        row("companion_comments", "plid", "jiebanid", invite.get("jbid"), "plmid", poster.get("userid"), "auid", "0", "askid", "0",
                "askname", "", "time", "2026-05-01 10:00:00", "jiebancon", "一起吗", "type", "1");
        MainActivity_Standby main = start(MainActivity_Standby.class);
        ListView feed = (ListView) tab(main, R.id.tab_invite, Companion_Tab_FragOne.class).getView().findViewById(R.id.comment_list);
        String shown = rows(feed);
        // A feed row shows the post title, its comments and the names of both the poster and the
        // booking's seller.
        assertTrue(shown, shown.contains("洱海骑行") && shown.contains("一起吗") && shown.contains("local") && shown.contains("poster"));
        rowView(feed, 0).findViewById(R.id.details).performClick();
        CompanionOne_Activity detail = (CompanionOne_Activity) follow(main);
        ListView comments = (ListView) detail.findViewById(R.id.companion_one_item_list);
        assertTrue(rows(comments).contains("一起吗"));
        send(detail, "算我一个");
        assertTrue(rows(comments).contains("算我一个"));
        // Clicking a comment makes the next comment a reply to its author.
        comments.performItemClick(rowView(comments, 0), 0, 0);
        send(detail, "几点出发");
        List<Map<String, Object>> stored = Backend.findAll("companion_comments", "jiebanid", invite.get("jbid"));
        // The reply is the last comment stored for this post.
        Map<String, Object> reply = stored.get(stored.size() - 1);
        assertEquals(poster.get("userid"), reply.get("askid"));
        assertEquals(poster.get("userid"), reply.get("auid"));
        assertTrue(rows(comments), rows(comments).contains("回复 poster：几点出发"));
    }

    @Test
    public void aCommentSentAfterALaterPageOfCommentsReloadsThemWithoutRepeats() {
        logIn("traveller", "secret1");
        Map<String, Object> poster = Account.createUser("poster", "secret3", "13700000000");
        Map<String, Object> invite = row("companions", "jbid", "mid", poster.get("userid"), "goodsid", "5", "title", "洱海骑行", "type", "1",
                "time", "2026-05-01 09:00:00", "place", "", "img", "", "yuyueid", "", "onum", "");
        // Eleven comments, enough that a later page of comments exists.
        for (int i = 1; i <= 11; i++) {
            row("companion_comments", "plid", "jiebanid", invite.get("jbid"), "plmid", poster.get("userid"), "auid", "0", "askid", "0",
                    "askname", "", "time", "2026-05-01 10:00:00", "jiebancon", "评论" + i, "type", "1");
        }
        CompanionOne_Activity detail = start(CompanionOne_Activity.class, new Intent(context(), CompanionOne_Activity.class)
                .putExtra("JieBanID", (String) invite.get("jbid")).putExtra("MID", (String) poster.get("userid"))
                .putExtra("mTime", "2026-05-01 09:00:00").putExtra("zhiye", "旅行者"));
        PullToRefreshLayout pull = (PullToRefreshLayout) detail.findViewById(R.id.refresh_view);
        // onLoadMore is called directly on a new listener instead of pulling the layout, and
        // passTime covers the load's delay.
        detail.new MyListener().onLoadMore(pull);
        passTime(1000);
        settle();
        ListView comments = (ListView) detail.findViewById(R.id.companion_one_item_list);
        // After the later page, all 11 comments are shown once each.
        assertEquals(11, comments.getAdapter().getCount());
        send(detail, "算我一个");
        // Loading more after sending must leave 11 + 1 = 12 rows; a reload that appended the page
        // again would show more.
        detail.new MyListener().onLoadMore(pull);
        passTime(1000);
        settle();
        assertEquals(12, comments.getAdapter().getCount());
        assertTrue(rows(comments).contains("算我一个"));
    }

    @Test
    public void aSpontaneousPostOpensFromItsFeedAndTakesAComment() throws Exception {
        logIn("traveller", "secret1");
        Map<String, Object> poster = Account.createUser("poster", "secret3", "13700000000");
        Map<String, Object> walk = row("companions", "jbid", "mid", poster.get("userid"), "goodsid", "", "title", "周末爬苍山", "type", "2",
                "time", "2026-05-01 09:00:00", "place", "大理", "img", "", "yuyueid", "", "onum", "");
        MainActivity_Standby main = start(MainActivity_Standby.class);
        ListView feed = (ListView) tab(main, R.id.tab_spontaneous, Companion_Tab_FragTwo.class).getView().findViewById(R.id.comment_two_list);
        assertTrue(rows(feed), rows(feed).contains("周末爬苍山") && rows(feed).contains("大理"));
        rowView(feed, 0).findViewById(R.id.details).performClick();
        CompanionTwo_Activity detail = (CompanionTwo_Activity) follow(main);
        // The comment count text starts at zero and must read one after the comment below.
        assertTrue(texts(detail), texts(detail).contains("周末爬苍山") && texts(detail).contains("0条评论"));
        send(detail, "我也去");
        assertTrue(texts(detail).contains("1条评论"));
        assertTrue(rows((ListView) detail.findViewById(R.id.companion_two_item_list)).contains("我也去"));
        // A comment on a spontaneous post is stored with type "2", matching the post.
        assertEquals("2", Backend.find("companion_comments", "jiebanid", walk.get("jbid")).get("type"));
    }

    @Test
    public void thePosterCannotCommentOnTheirOwnPostNorSendNothing() {
        Map<String, Object> me = logIn("traveller", "secret1");
        Map<String, Object> walk = row("companions", "jbid", "mid", me.get("userid"), "goodsid", "", "title", "周末爬苍山", "type", "2",
                "time", "2026-05-01 09:00:00", "place", "大理", "img", "", "yuyueid", "", "onum", "");
        // Only the post id is passed; the screen decides from the stored post that the logged-in
        // user is its poster.
        CompanionTwo_Activity own = start(CompanionTwo_Activity.class, new Intent(context(), CompanionTwo_Activity.class).putExtra("JieBanID", (String) walk.get("jbid")));
        send(own, "自己评论");
        assertEquals("暂时不自评...", ShadowToast.getTextOfLatestToast());
        // A second logIn overwrites the preferences, so the next screen runs as a different user.
        logIn("other", "secret4");
        CompanionTwo_Activity other = start(CompanionTwo_Activity.class, new Intent(context(), CompanionTwo_Activity.class).putExtra("JieBanID", (String) walk.get("jbid")));
        send(other, "");
        assertEquals("请填写评论内容...", ShadowToast.getTextOfLatestToast());
        // Neither refused comment reached the comment endpoint.
        assertEquals(null, Backend.last("/home/jieban/jiebanpl"));
    }
}
