/*
 * Robolectric tests cover per-user list pages, the three message inboxes and the story editor, all
 * reading rows seeded into Backend tables. Rows are built from name/value pairs. Pages are reached
 * from the main screen's "my" tab, from a person page, or by starting an activity with user-id
 * extras. Each test joins the texts its list adapters draw and checks which seeded texts appear
 * and which stay hidden, so filters by owner and by type are tested through what is drawn.
 */
package com.cylato.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cylato.travel.activity.My_Story_Activity;
import com.cylato.travel.activity.Personal_InformationActivity;
import com.cylato.travel.activity.ReceiveAnswer_Activity;
import com.cylato.travel.activity.ReceiveAsk_Activity;
import com.cylato.travel.activity.ReceiveComments_Activity;
import com.cylato.travel.activity.ReceiveSystem_Activity;
import com.cylato.travel.activity.Ta_Comments_Activity;
import com.cylato.travel.activity.Ta_Impression_Activity;
import com.cylato.travel.activity.Ta_Quiz_Activity;
import com.cylato.travel.activity.Ta_Trip_Activity;
import com.cylato.travel.activity.Ta_Zone_Activity;
import com.cylato.travel.fragment.Ta_Zone_Fragment;
import com.cylato.travel.richtext.RichTextActivity;
import com.cylato.travel.richtext.RichTextEditor;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.Account;
import standin.Backend;

/** A user's pages (trips, questions, answers, comments, impressions), my messages and my story. */
public class UserPagesTest extends AppTestBase {

    /** Every text of a list's rows, as the adapter draws them. */
    static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        // Row texts are joined without a separator, so the checks use only contains, never order.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    static Map<String, Object> row(String table, String idField, Object... fields) {
        Map<String, Object> row = Backend.insert(table, idField);
        // Fields come as name, value pairs. An odd count throws ArrayIndexOutOfBoundsException on
        // the last name, and a name that is not a String throws ClassCastException.
        for (int i = 0; i < fields.length; i += 2) {
            row.put((String) fields[i], fields[i + 1]);
        }
        return row;
    }

    /** Opens a row of the "my" tab on the main screen and follows it to the page it starts. */
    private static Activity fromMyTab(int rowId) throws Exception {
        MainActivity_Standby main = start(MainActivity_Standby.class);
        tap(main.findViewById(R.id.tab_my));
        tap(main.findViewById(rowId));
        return follow(main);
    }

    private static <T extends Activity> T page(Class<T> type, String userId, String titleId) {
        // The tests pass TitleID "0" for another user's page, whose heading then reads as someone
        // else's rather than as "my".
        return start(type, new Intent(context(), type).putExtra("UserName", userId).putExtra("TitleID", titleId));
    }

    @Test
    public void myTripsListTheStoredTripsAndAnEmptyListShowsTheEmptyImage() throws Exception {
        String me = (String) logIn("traveller", "secret1").get("userid");
        row("trips", "id", "mid", me, "didian", "大理古城", "time", "2026-05-01 08:00:00", "endtime", "2026-05-03 18:00:00");
        Ta_Trip_Activity trips = (Ta_Trip_Activity) fromMyTab(R.id.my_trip);
        assertTrue(texts(trips).contains("我的行程"));
        String shown = rows((ListView) trips.findViewById(R.id.trip_list));
        // The stored start and end times appear only as their day parts joined by " ~ ".
        assertTrue(shown, shown.contains("大理古城") && shown.contains("2026-05-01 ~ 2026-05-03"));

        // A user id with no trips leaves the list empty and shows the empty-trips image.
        Ta_Trip_Activity none = page(Ta_Trip_Activity.class, "999", "0");
        assertTrue(texts(none).contains("ta的行程"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.null_trip_img).getVisibility());
    }

    @Test
    public void aUsersPageListsThatUsersPostsWithTheirComments() throws Exception {
        String me = (String) logIn("traveller", "secret1").get("userid");
        String local = (String) Account.createUser("local", "secret2", "13900000000").get("userid");
        Map<String, Object> post = row("posts", "i_d", "mid", local, "title", "洱海日出", "place", "大理", "pic", "", "time", "2026-05-01 08:00:00", "jing", "0");
        // A post by the logged-in user, with a different "jing" value, must not appear on the
        // other user's page.
        row("posts", "i_d", "mid", me, "title", "我的动态", "place", "丽江", "pic", "", "time", "2026-05-01 08:00:00", "jing", "1");
        // The comment is linked to the local's post through "dtid". It is drawn in that post's
        // nested list as the commenter's name, a full-width colon, and the text.
        row("comments", "i_d", "dtid", post.get("i_d"), "mid", me, "hmid", "0", "plcon", "真美", "time", "2026-05-01 09:00:00");
        Activity person = start(Personal_InformationActivity.class, new Intent(context(), Personal_InformationActivity.class).putExtra("MID", local));
        tap(person.findViewById(R.id.ta_zone));
        Ta_Zone_Activity zone = (Ta_Zone_Activity) follow(person);
        ListView list = (ListView) zone.findViewById(R.id.zone_list);
        String shown = rows(list);
        assertTrue(shown, shown.contains("洱海日出") && shown.contains("大理") && shown.contains("local") && !shown.contains("我的动态"));
        View item = list.getAdapter().getView(0, null, list);
        String comments = rows((ListView) item.findViewById(R.id.comments_list));
        assertTrue(comments, comments.contains("traveller：真美"));
    }

    @Test
    public void mySpaceListsMyPosts() {
        String me = (String) logIn("traveller", "secret1").get("userid");
        row("posts", "i_d", "mid", me, "title", "洱海日出", "place", "大理", "pic", "", "time", "2026-05-01 08:00:00", "jing", "0");
        Ta_Zone_Fragment zone = start(Ta_Zone_Fragment.class);
        String shown = rows((ListView) zone.findViewById(R.id.comment_two_list));
        assertTrue(shown, shown.contains("洱海日出") && shown.contains("大理"));
    }

    @Test
    public void impressionsListWhatLocalsWroteAboutTheUserWithTheirStars() throws Exception {
        String me = (String) logIn("traveller", "secret1").get("userid");
        Map<String, Object> local = standin.Account.createUser("local", "secret2", "13900000000");
        // Review type "2" with "memberid" set to the viewed user makes it an impression about that
        // user, written by "mid", with 4 stars.
        row("reviews", "id", "memberid", me, "mid", local.get("userid"), "con", "守时的好旅伴", "xingji", "4", "time", "2026-05-04 10:00:00", "type", "2", "onum", "1");
        Activity person = start(Personal_InformationActivity.class, new Intent(context(), Personal_InformationActivity.class).putExtra("MID", me));
        tap(person.findViewById(R.id.impression_tv));
        Ta_Impression_Activity page = (Ta_Impression_Activity) follow(person);
        String shown = rows((ListView) page.findViewById(R.id.impression_list));
        assertTrue(shown, shown.contains("守时的好旅伴") && shown.contains("local") && shown.contains("2026-05-04"));
    }

    @Test
    public void systemMessagesListTheUsersMessagesOnly() {
        String me = (String) logIn("traveller", "secret1").get("userid");
        row("messages", "id", "mid", me, "title", "审核通过", "con", "您的商品已上架", "time", "2026-05-04 10:00:00");
        // A message for another user id is seeded to prove that the inbox filters by owner. The
        // request to the system-message path must carry type "4".
        row("messages", "id", "mid", "77", "title", "别人的消息", "con", "-", "time", "2026-05-04 10:00:00");
        ReceiveSystem_Activity inbox = inbox(ReceiveSystem_Activity.class, me);
        String shown = rows((ListView) inbox.findViewById(R.id.receivesystem_list));
        assertTrue(shown, shown.contains("审核通过") && shown.contains("您的商品已上架") && !shown.contains("别人的消息"));
        assertEquals("4", Backend.last("/home/Tuisong/xitong").get("type"));
    }

    @Test
    public void myStoryIsWrittenInTheEditorShownOnMyStoryPageAndChangedInTheEditor() throws Exception {
        String me = (String) logIn("local", "secret1").get("userid");
        My_Story_Activity story = (My_Story_Activity) fromMyTab(R.id.my_story);
        // The first open of the editor has role "add", and an empty submit gives the text-required
        // toast.
        tap(story.findViewById(R.id.right_tv));
        RichTextActivity editor = (RichTextActivity) follow(story);
        assertEquals("add", editor.getIntent().getStringExtra("role"));
        tap(editor.findViewById(R.id.tv_ok));
        assertEquals("文字说明不能为空....", ShadowToast.getTextOfLatestToast());
        ((RichTextEditor) editor.findViewById(R.id.richText)).setText("我在大理住了十年");
        tap(editor.findViewById(R.id.tv_ok));
        waitFor(editor::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        story = start(My_Story_Activity.class);
        // The story page is a WebView loading a URL keyed by the user's id. The test fetches that
        // URL itself to check the text the server keeps.
        String url = shadowOf((android.webkit.WebView) story.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("getdesu?userid=" + me));
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page, page.contains("我在大理住了十年"));
        tap(story.findViewById(R.id.right_tv));
        editor = (RichTextActivity) follow(story);
        // Once a story exists, the editor opens with role "modify" and is preloaded with the old
        // text.
        assertEquals("modify", editor.getIntent().getStringExtra("role"));
        assertTrue(texts(editor).contains("我在大理住了十年"));
        tap(editor.findViewById(R.id.tv_ok));
        ((RichTextEditor) editor.findViewById(R.id.richText)).setText("我在大理住了十一年");
        tap(editor.findViewById(R.id.tv_ok));
        waitFor(editor::isFinishing);
        page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        // The edit replaces the old story text rather than adding a second one.
        assertTrue(page, page.contains("我在大理住了十一年") && !page.contains("我在大理住了十年"));
    }

    private static Map<String, Object> question(Object mid, String text) {
        // Every question is placed in one country, province and city. My-questions rows show these
        // three joined with no spaces.
        return row("questions", "wendaid", "mid", mid, "wcon", text, "pic", "", "guo", "中国", "sheng", "云南", "shi", "大理",
                "time", "2026-05-01 08:00:00", "money", "10", "type", "1");
    }

    private static Map<String, Object> answer(Object wid, Object pmid, String text, Object ask) {
        // The tests set "ask" to "0" for a plain answer or to a user id. A row whose "ask" is my
        // id shows in my asked inbox.
        return row("answers", "pid", "wid", wid, "pmid", pmid, "pcon", text, "img", "", "time", "2026-05-02 08:00:00", "ask", ask, "name", "");
    }

    @Test
    public void myQuestionsAnswersAndGoodsCommentsListWhatIWrote() throws Exception {
        String me = (String) logIn("traveller", "secret1").get("userid");
        Map<String, Object> local = Account.createUser("local", "secret2", "13900000000");
        question(me, "洱海哪里好玩");
        Map<String, Object> theirs = question(local.get("userid"), "丽江住哪里");
        answer(theirs.get("wendaid"), me, "住古城外", "0");
        Map<String, Object> goods = row("goods", "goodsid", "mid", local.get("userid"), "tital", "洱海骑行", "titlepic", "");
        // A type "1" review is linked to goods by "gid". My comments list shows it with the goods
        // title and the goods owner's name.
        row("reviews", "id", "gid", goods.get("goodsid"), "mid", me, "con", "骑得很开心", "xingji", "5", "time", "2026-05-04 10:00:00", "type", "1", "onum", "9");

        String asked = rows((ListView) fromMyTab(R.id.my_ask).findViewById(R.id.quiz_list));
        assertTrue(asked, asked.contains("洱海哪里好玩") && asked.contains("中国云南大理") && !asked.contains("丽江住哪里"));
        String answered = rows((ListView) fromMyTab(R.id.my_answer).findViewById(R.id.answer_list));
        assertTrue(answered, answered.contains("住古城外") && answered.contains("丽江住哪里") && answered.contains("local"));
        String commented = rows((ListView) fromMyTab(R.id.my_comments).findViewById(R.id.comments_list));
        assertTrue(commented, commented.contains("骑得很开心") && commented.contains("洱海骑行") && commented.contains("local"));
        // Appending "0" to an id gives an id with no questions, so the empty-questions image
        // shows.
        Ta_Quiz_Activity none = page(Ta_Quiz_Activity.class, (String) local.get("userid") + "0", "0");
        assertEquals(View.VISIBLE, none.findViewById(R.id.null_quiz_img).getVisibility());
    }

    @Test
    public void theAvatarOnAnotherUsersCommentsOpensThatUsersPage() throws Exception {
        ExploreTest.local("local");
        String other = (String) Account.createUser("traveller", "secret2", "13900000000").get("userid");
        Map<String, Object> goods = row("goods", "goodsid", "mid", "77", "tital", "洱海骑行", "titlepic", "");
        row("reviews", "id", "gid", goods.get("goodsid"), "mid", other, "con", "骑得很开心", "xingji", "5", "time", "2026-05-04 10:00:00", "type", "1", "onum", "9");
        Activity person = start(Personal_InformationActivity.class, new Intent(context(), Personal_InformationActivity.class).putExtra("MID", other));
        tap(person.findViewById(R.id.ta_comments));
        Ta_Comments_Activity comments = (Ta_Comments_Activity) follow(person);
        ListView list = (ListView) comments.findViewById(R.id.comments_list);
        // Clicking the avatar in the first comment row starts the person page, with the
        // commenter's id as "MID".
        list.getAdapter().getView(0, null, list).findViewById(R.id.comment_img).performClick();
        Intent page = shadowOf(comments).getNextStartedActivity();
        assertEquals(Personal_InformationActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(other, page.getStringExtra("MID"));
    }

    @Test
    public void myMessagesListWhatOthersAskedAnsweredAndCommentedOnMyContent() {
        String me = (String) logIn("local", "secret1").get("userid");
        String other = (String) Account.createUser("traveller", "secret2", "13900000000").get("userid");
        Map<String, Object> mine = question(me, "洱海哪里好玩");
        answer(mine.get("wendaid"), other, "去双廊", "0");
        Map<String, Object> theirs = question(other, "丽江住哪里");
        answer(theirs.get("wendaid"), me, "住古城外", "0");
        answer(theirs.get("wendaid"), other, "古城外哪里", me);
        Map<String, Object> goods = row("goods", "goodsid", "mid", me, "tital", "洱海骑行", "titlepic", "");
        row("reviews", "id", "gid", goods.get("goodsid"), "mid", other, "con", "骑得很开心", "xingji", "5", "time", "2026-05-04 10:00:00", "type", "1", "onum", "9");

        String asks = rows((ListView) inbox(ReceiveAsk_Activity.class, me).findViewById(R.id.receiveask_list));
        // The asked inbox holds only the follow-up whose "ask" is my id, together with its
        // question. A plain answer to my question goes to the answers inbox instead.
        assertTrue(asks, asks.contains("古城外哪里") && asks.contains("丽江住哪里") && !asks.contains("去双廊"));
        String answers = rows((ListView) inbox(ReceiveAnswer_Activity.class, me).findViewById(R.id.receiveanswer_list));
        // The answers inbox lists others' answers to my questions with the question text, and
        // leaves out my own answers to others.
        assertTrue(answers, answers.contains("去双廊") && answers.contains("洱海哪里好玩") && !answers.contains("住古城外"));
        String comments = rows((ListView) inbox(ReceiveComments_Activity.class, me).findViewById(R.id.comment_list));
        // The comments inbox lists reviews of my goods with the goods title, the reviewer's name
        // and the review's day.
        assertTrue(comments, comments.contains("骑得很开心") && comments.contains("洱海骑行") && comments.contains("traveller") && comments.contains("2026-05-04"));
    }

    private static <T extends Activity> T inbox(Class<T> type, String userId) {
        // The inboxes take the user id from the "userid" extra. The pages opened by page() use
        // "UserName" instead.
        return start(type, new Intent(context(), type).putExtra("userid", userId));
    }
}
