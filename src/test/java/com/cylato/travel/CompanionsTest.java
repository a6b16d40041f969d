package com.cylato.travel;

import static com.cylato.travel.UserPagesTest.row;
import static com.cylato.travel.UserPagesTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.cylato.travel.activity.CompanionShareEdit_Activity;
import com.cylato.travel.activity.CompanionShare_Activity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.Account;
import standin.Backend;

/** The companion feeds, a companion post with its comments, and sharing a booking as a post. */
public class CompanionsTest extends AppTestBase {

    /** A booking of the logged-in traveller with a local, as the booking screen stores it. */
    private static Map<String, Object> booking(String buyer) {
        Map<String, Object> local = Account.createUser("local", "secret2", "13900000000");
        local.put("zhiye", "当地人");
        return row("orders", "onum", "mid", buyer, "goodsid", "5", "money", "300", "time", "2026-05-01 09:00:00",
                "traveltime", "2026-06-01", "sum", "1", "remarks", "", "number", "13800000000", "name", "张三",
                "fuwuneirong", "洱海骑行", "seller", local.get("userid"));
    }

    private static View rowView(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void aBookingIsSharedOnceAsACompanionPost() throws Exception {
        String me = (String) logIn("traveller", "secret1").get("userid");
        Map<String, Object> order = booking(me);
        CompanionShare_Activity share = start(CompanionShare_Activity.class);
        ListView list = (ListView) share.findViewById(R.id.compan_list);
        assertTrue(rows(list), rows(list).contains("洱海骑行"));
        rowView(list, 0).findViewById(R.id.companion_tv).performClick();
        CompanionShareEdit_Activity edit = (CompanionShareEdit_Activity) follow(share);
        assertTrue(texts(edit).contains("洱海骑行"));
        tap(edit.findViewById(R.id.seng_tv));
        assertTrue(edit.isFinishing());
        assertEquals(22, shadowOf((Activity) edit).getResultCode());
        Map<String, Object> post = Backend.find("companions", "onum", order.get("onum"));
        assertEquals(me, post.get("mid"));
        assertEquals("洱海骑行", post.get("title"));
        assertEquals("1", post.get("type"));

        share = start(CompanionShare_Activity.class);
        rowView((ListView) share.findViewById(R.id.compan_list), 0).findViewById(R.id.companion_tv).performClick();
        assertEquals("已分享过", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void sharingNeedsALoginAndABooking() {
        CompanionShare_Activity share = start(CompanionShare_Activity.class);
        assertEquals("您还未登录，请登录后再来发表！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Backend.last("/home/Goods/forward"));
        logIn("traveller", "secret1");
        share = start(CompanionShare_Activity.class);
        assertEquals(View.VISIBLE, share.findViewById(R.id.null_img).getVisibility());
    }
}
