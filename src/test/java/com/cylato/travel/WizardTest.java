/*
 * Walks a local's goods through the publishing wizard: a category screen, a second step whose
 * fields differ by goods type, a description step with a rich-text follow-up, a price step, and a
 * notes step that previews or releases to Backend. Each field opens its own picker or editor for a
 * result. pick drives that round trip by following the started screen, letting a Choice act on it,
 * and handing its result back. Later steps are often started directly with the extras the previous
 * step would send. unwind replays the result chain once a release finishes.
 */
package com.cylato.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylato.travel.activity.LocalsOne_Activity;
import com.cylato.travel.activity.Locals_HomePage;
import com.cylato.travel.activity.MyGoodsActivity;
import com.cylato.travel.addgoods.Add_Project_Activity;
import com.cylato.travel.addgoods.addfifthstep.Cost_Change_Activity;
import com.cylato.travel.addgoods.addfifthstep.GoodPreview_Activity;
import com.cylato.travel.addgoods.addfourthstep.Add_Four_PeiYou_Activity;
import com.cylato.travel.addgoods.addfourthstep.Add_Four_Team_Activity;
import com.cylato.travel.addgoods.addfourthstep.Add_Four_ZiXun_Activity;
import com.cylato.travel.addgoods.addthirdstep.Add_Goods_Three_Activity;
import com.cylato.travel.addgoods.addsecondstep.Add_HomeStay_Information_Acvitity;
import com.cylato.travel.addgoods.addsecondstep.Add_IndividualExperience_Information_Acvitity;
import com.cylato.travel.addgoods.addsecondstep.Add_LineTour_Information_Acvitity;
import com.cylato.travel.addgoods.addsecondstep.Add_Pointpoint_Information_Acvitity;
import com.cylato.travel.addgoods.addsecondstep.Add_Ticket_Information_Acvitity;
import com.cylato.travel.addgoods.addsecondstep.Add_TravelAround_Information_Acvitity;
import com.cylato.travel.addgoods.addsecondstep.Add_TravelWith_Information_Acvitity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Goods;

/** A local publishes goods through the wizard; the branches where the types differ. */
public class WizardTest extends AppTestBase {

    /** What a test does on a picker or editor screen before it closes. */
    interface Choice {
        /**
         * Implementations must leave the screen finishing, since pick asserts that before reading
         * its result.
         */
        void make(Activity picker) throws Exception;
    }

    /** Taps the field, lets the screen it opened make the choice, and hands the answer back. */
    private static void pick(Activity step, int fieldId, Choice choice) throws Exception {
        pick(step, step.findViewById(fieldId), choice);
    }

    private static void pick(Activity step, View field, Choice choice) throws Exception {
        // peekNextStartedActivity reads the request without removing it. follow can then still
        // open that screen, and the same intent is later passed to receiveResult as the request.
        tap(field);
        Intent request = shadowOf(step).peekNextStartedActivity();
        Activity picker = follow(step);
        choice.make(picker);
        assertTrue(picker.getClass().getSimpleName() + " did not close", picker.isFinishing());
        // The picker's result code and intent go back to the step as onActivityResult would
        // receive them. settle lets the step update its field before the next pick.
        shadowOf(step).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    /** Types into an editor screen and completes it. */
    private static Choice write(String text) {
        // Serves every single-line editor, which all share fill_title_ed and complete_tv.
        return editor -> {
            ((EditText) editor.findViewById(R.id.fill_title_ed)).setText(text);
            tap(editor.findViewById(R.id.complete_tv));
        };
    }

    /** Taps the labels on a multi-select picker and completes it. */
    private static Choice choose(String... labels) {
        // Every child of time_search whose trimmed text equals a label is tapped, once per label
        // given. A label with no match is skipped without error.
        return picker -> {
            ViewGroup items = picker.findViewById(R.id.time_search);
            for (String label : labels) {
                for (int i = 0; i < items.getChildCount(); i++) {
                    if (texts(items.getChildAt(i)).trim().equals(label)) {
                        tap(items.getChildAt(i));
                    }
                }
            }
            tap(picker.findViewById(R.id.complete_tv));
        };
    }

    /** Taps one row of a single-select list picker (it closes on the tap). */
    private static Choice row(int listId, String key, String label) {
        // Items are maps; the one whose value under key, trimmed, equals label is clicked with an
        // id equal to its position. No match clicks nothing and leaves the picker open, which pick
        // then reports. A missing key throws NullPointerException.
        return picker -> {
            ListView list = picker.findViewById(listId);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (((Map<?, ?>) list.getAdapter().getItem(i)).get(key).toString().trim().equals(label)) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                }
            }
            settle();
        };
    }

    /** Hands the screen that another area owns (the city chooser) its answer. */
    private static void answer(Activity step, int fieldId, int code, Intent data) {
        tap(step.findViewById(fieldId));
        // getNextStartedActivity consumes the intent that would open the chooser, which is never
        // created. Its request is answered directly with the given code and data.
        Intent request = shadowOf(step).getNextStartedActivity();
        shadowOf(step).receiveResult(request, code, data);
        settle();
    }

    private static File picture(String name) throws Exception {
        return picture(new File(context().getCacheDir(), name));
    }

    private static File picture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 30 PNG, enough for the steps to open and compress as a picture.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Chooses the camera for the title picture; the request the camera got. */
    private static Intent camera(Activity step) {
        tap(step.findViewById(R.id.head_img_ll));
        // Item 0 of the source dialog is the camera; fillBasics uses item 1, the gallery.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return shadowOf(step).getNextStartedActivity();
    }

    /** The title picture from the gallery, the title, highlights, region and language of step 2. */
    private static void fillBasics(Activity step, String title) throws Exception {
        tap(step.findViewById(R.id.head_img_ll));
        AlertDialog source = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(source).clickOnItem(1);
        Intent gallery = shadowOf(step).getNextStartedActivity();
        // The gallery result carries a file Uri of a fresh PNG in its data.
        shadowOf(step).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("title.png"))));
        pick(step, R.id.the_title_ed, write(title));
        pick(step, R.id.bright_spot_ed, write("本地人带路"));
        // Request code 333 with a city extra is the answer the address field handles. 东京 is later
        // stored as szdq and shown in the preview.
        answer(step, R.id.address_tv, 333, new Intent().putExtra("city", "东京"));
        // Only some second steps have a language field. On the others findViewById gives null and
        // the pick is skipped.
        if (step.findViewById(R.id.language_tv) != null) {
            pick(step, R.id.language_tv, choose("中文", "日语"));
        }
    }

    /** Step 3a: the text description, then the title picture is compressed and 3b opens. */
    private static Activity describe(Activity three, String text) throws Exception {
        pick(three, R.id.add_font_tv, write(text));
        tap(three.findViewById(R.id.complete_tv));
        // The tap does not start the next screen at once, so the test polls until an intent is
        // queued before following it.
        waitFor(() -> shadowOf(three).peekNextStartedActivity() != null);
        return follow(three);
    }

    /** Step 3b: one picture after the text carried over from 3a, then on to the price step. */
    private static Activity layOut(Activity rich) throws Exception {
        tap(rich.findViewById(R.id.img_addPicture));
        // The same gallery round trip as for the title picture, here adding one detail image after
        // the carried-over text.
        Intent gallery = shadowOf(rich).getNextStartedActivity();
        shadowOf(rich).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("detail.png"))));
        // tv_ok carries the text and picture lists on and opens the price step; the ticket test
        // finds both under c.
        tap(rich.findViewById(R.id.tv_ok));
        return follow(rich);
    }

    /** The field of the price row added last. */
    private static TextView last(Activity four, int id) {
        ViewGroup rows = four.findViewById(R.id.more_view_ll);
        // Rows are appended to more_view_ll, so the last child is the newest. With no rows,
        // getChildAt returns null and the findViewById call throws.
        return rows.getChildAt(rows.getChildCount() - 1).findViewById(id);
    }

    /**
     * Overloads the Choice factory row by parameter types; this one sets a field of the newest
     * price row.
     */
    private static void row(Activity four, int id, String text) {
        last(four, id).setText(text);
    }

    /** The notes step: the default fee and booking texts, and the strict refund policy. */
    private static void fillNotes(Activity cost) throws Exception {
        // The fee and booking editors are closed without typing, so they keep the texts they open
        // with.
        pick(cost, R.id.cost_tv, editor -> tap(editor.findViewById(R.id.complete_tv)));
        pick(cost, R.id.buying_process_tv, editor -> tap(editor.findViewById(R.id.complete_tv)));
        pick(cost, R.id.back_tv, editor -> {
            // yange_but gives the policy that the ticket test then finds as 一经预定不退不改 on the notes
            // screen.
            tap(editor.findViewById(R.id.yange_but));
            tap(editor.findViewById(R.id.complete_tv));
        });
    }

    /** Step 4 of a team tour as step 3 opens it, with one package, on to the notes step. */
    private static Activity teamNotes() throws Exception {
        // These extras are what step 3 sends on. con and conpic are parallel lists of description
        // texts and picture paths.
        Intent fromStepThree = new Intent(context(), Add_Four_Team_Activity.class)
                .putExtra("type_goods", "团队定制").putExtra("titlepic", picture("team.png").getPath())
                .putExtra("title", "京都团队定制").putExtra("fwld", "小团").putExtra("szdq", "京都")
                .putStringArrayListExtra("con", new ArrayList<>(Arrays.asList("三天两夜")))
                .putStringArrayListExtra("conpic", new ArrayList<>(Arrays.asList(picture("d.png").getPath())));
        Activity four = start(Add_Four_Team_Activity.class, fromStepThree);
        row(four, R.id.service_name_ed, "十人团");
        row(four, R.id.price_ed, "800");
        tap(four.findViewById(R.id.complete_tv));
        return follow(four);
    }

    /** Fills the notes and releases the goods; the row the stand-in stored. */
    private static Map<String, Object> publish(Activity cost) throws Exception {
        fillNotes(cost);
        tap(cost.findViewById(R.id.release_tv));
        // Release finishes the notes screen once the goods are stored, so the table is read only
        // after that.
        waitFor(cost::isFinishing);
        // get(0) is the goods just published only if the table held no goods before.
        return Backend.table("goods").get(0);
    }

    private static String firstRow(ListView list) {
        return texts(list.getAdapter().getView(0, null, list));
    }

    /** Each screen hands the one below it its answer, down to the first step. */
    private static void unwind(List<Activity> chain) {
        // Runs from the top of the chain down. Each screen's own starting intent stands as the
        // request, delivered with its result code and data.
        for (int i = chain.size() - 1; i > 0; i--) {
            Activity done = chain.get(i);
            // A screen that is not finishing means the chain stopped early, so the test fails at
            // that screen.
            assertTrue(done.getClass().getSimpleName() + " still open", done.isFinishing());
            Activity below = chain.get(i - 1);
            shadowOf(below).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
    }

    @Test
    public void aTicketGoesFromTheCategoryToTheStandInUnderReview() throws Exception {
        Map<String, Object> seller = logIn("seller", "secret");
        Add_Project_Activity project = start(Add_Project_Activity.class);
        ListView categories = project.findViewById(R.id.add_list);
        int ticket = 0;
        // Finds the position of the 票券 category. If it is missing, getItem runs past the end and
        // throws.
        while (!((Map<?, ?>) categories.getAdapter().getItem(ticket)).get("sort").equals("票券")) {
            ticket++;
        }
        // The click selects the category, and next_step then opens the second step for it.
        categories.performItemClick(categories.getAdapter().getView(ticket, null, categories), ticket, ticket);
        tap(project.findViewById(R.id.next_step));

        Activity second = follow(project);
        assertTrue(texts(second).contains("票券"));
        fillBasics(second, "东京塔门票");
        pick(second, R.id.type_tv, choose("景点"));
        pick(second, R.id.pay_tv, choose("电子凭证"));
        // The two picked languages are shown joined by a comma, the same form later stored as
        // fwyy.
        assertTrue(texts(second).contains("中文,日语"));
        tap(second.findViewById(R.id.next_step));

        Activity three = follow(second);
        Activity rich = describe(three, "可直接入场的东京塔门票");
        assertTrue(texts(rich).contains("可直接入场的东京塔门票"));
        Activity four = layOut(rich);

        row(four, R.id.service_name_ed, "成人票");
        row(four, R.id.price_ed, "120");
        // card_tv's choice becomes the row's ticket type, stored as 票券类型:成人票.
        pick(four, R.id.card_tv, choose("成人票"));
        tap(four.findViewById(R.id.complete_tv));

        Cost_Change_Activity cost = (Cost_Change_Activity) follow(four);
        fillNotes(cost);
        // The policy text from yange_but is already on the notes screen when fillNotes returns.
        assertTrue(texts(cost).contains("一经预定不退不改"));
        tap(cost.findViewById(R.id.preview_tv));
        String preview = texts(follow(cost));
        assertTrue(preview, preview.contains("东京塔门票") && preview.contains("￥ 120 元/张") && preview.contains("票券类型:成人票"));
        tap(cost.findViewById(R.id.release_tv));
        waitFor(cost::isFinishing);
        // Released goods start under review: the toast says so, and goods_status is "0".
        assertEquals("正在审核", ShadowToast.getTextOfLatestToast());

        List<Map<String, Object>> goods = Backend.table("goods");
        assertEquals(1, goods.size());
        Map<String, Object> row = goods.get(0);
        assertEquals(seller.get("userid"), row.get("mid"));
        assertEquals("票券", row.get("type"));
        assertEquals("东京塔门票", row.get("tital"));
        assertEquals("东京", row.get("szdq"));
        assertEquals("中文,日语", row.get("fwyy"));
        assertEquals("0", row.get("goods_status"));
        // The title picture was uploaded, so the stored value is a URL under UPLOAD_URL rather
        // than the local path.
        assertTrue(row.get("titlepic").toString().startsWith(Backend.UPLOAD_URL));
        // c holds the description step, b the type-specific fields, and d one map per price row.
        // Values are prefixed by their labels, such as 价格: and 类型:.
        Map<?, ?> c = (Map<?, ?>) row.get("c");
        assertEquals(Arrays.asList("可直接入场的东京塔门票"), c.get("detaileDescirption"));
        assertEquals(1, ((List<?>) c.get("descriptionImage")).size());
        Map<?, ?> b = (Map<?, ?>) row.get("b");
        assertEquals("类型:景点", b.get("leixing"));
        Map<?, ?> price = (Map<?, ?>) ((List<?>) row.get("d")).get(0);
        assertEquals("成人票", price.get("name"));
        assertEquals("价格:120", price.get("jiage"));
        assertEquals("票券类型:成人票", price.get("piaoquanleixing"));

        // Results travel back from the notes screen to the category screen, which then finishes
        // with data "1".
        unwind(Arrays.asList(project, second, three, rich, four, cost));
        assertTrue(project.isFinishing());
        assertEquals("1", shadowOf(project).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void aLineTourKeepsItsTypeNameThroughTheNotesAndThePreview() throws Exception {
        logIn("seller", "secret");
        Activity second = start(Add_LineTour_Information_Acvitity.class);
        fillBasics(second, "尼泊尔八日游");
        pick(second, R.id.linetourtype_tv, choose("多日游"));
        tap(second.findViewById(R.id.next_step));
        Activity four = layOut(describe(follow(second), "D1 上海-加德满都"));

        row(four, R.id.service_name_ed, "标准团");
        row(four, R.id.price_ed, "5000");
        row(four, R.id.people_ed, "10");
        // card_type_tv opens a single-select list whose items carry the unit under "price".
        pick(four, R.id.card_type_tv, row(R.id.price_list, "price", "元/人"));
        tap(four.findViewById(R.id.complete_tv));
        Activity cost = follow(four);

        pick(cost, R.id.cost_tv, editor -> {
            // The fee editor opens prefilled with the shuomingone string, compared after texts and
            // trim.
            assertEquals(editor.getString(R.string.shuomingone), texts(editor.findViewById(R.id.fill_title_ed)).trim());
            tap(editor.findViewById(R.id.complete_tv));
        });
        pick(cost, R.id.back_tv, editor -> {
            // shizhong_but gives the policy text asserted on the notes screen below.
            tap(editor.findViewById(R.id.shizhong_but));
            tap(editor.findViewById(R.id.complete_tv));
        });
        assertTrue(texts(cost).contains("服务开始时间15日前取消及变更"));
        tap(cost.findViewById(R.id.preview_tv));
        String shown = texts(follow(cost));
        // The preview joins the region 东京 and the type name 线路游 with spaces. It shows the
        // per-person price and, from people_ed, the maximum head count.
        assertTrue(shown, shown.contains("尼泊尔八日游") && shown.contains("东京    线路游") && shown.contains("标准团"));
        assertTrue(shown, shown.contains("￥ 5000 元/人") && shown.contains("最多接待:10人"));
    }

    @Test
    public void aTeamTourWithoutLanguageOrBookingDaysCanBePreviewed() throws Exception {
        logIn("seller", "secret");
        Activity cost = teamNotes();
        tap(cost.findViewById(R.id.preview_tv));
        Activity preview = follow(cost);
        assertTrue(preview instanceof GoodPreview_Activity);
        String shown = texts(preview);
        // With no booking days set, the preview shows the no-advance-booking sentence; no language
        // was filled either.
        assertTrue(shown, shown.contains("该服务预约不需要提前预约！") && shown.contains("￥ 800 元/人"));
    }

    @Test
    public void publishedGoodsWaitInMyGoodsAndOnceApprovedShowOnMyLocalPageAndTheirOwn() throws Exception {
        // Both the server row's zhiye and the Myzhiye preference are set to 当地人 before the main
        // screen starts, so the my tab treats the user as a local.
        logIn("seller", "secret").put("zhiye", "当地人");
        context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("Myzhiye", "当地人").commit();
        publish(teamNotes());

        MainActivity_Standby main = start(MainActivity_Standby.class);
        tap(main.findViewById(R.id.tab_my));
        tap(main.findViewById(R.id.my_shop));
        MyGoodsActivity mine = (MyGoodsActivity) follow(main);
        // tab_3 lists goods under review, marked 审核中.
        tap(mine.findViewById(R.id.tab_3));
        String waiting = firstRow(mine.findViewById(R.id.three_list));
        assertTrue(waiting, waiting.contains("京都团队定制") && waiting.contains("审核中"));

        // approve changes the stored row. The same main screen is reused, and my_zone is opened
        // only after that, so it reads the approved goods.
        assertTrue(Goods.approve((String) Backend.table("goods").get(0).get("goodsid")));
        tap(main.findViewById(R.id.my_zone));
        Locals_HomePage page = (Locals_HomePage) follow(main);
        ListView list = page.findViewById(R.id.goods_list);
        assertTrue(firstRow(list), firstRow(list).contains("京都团队定制"));
        // Clicking the first goods opens its detail page, LocalsOne_Activity, with the same title.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        LocalsOne_Activity goods = (LocalsOne_Activity) follow(page);
        assertTrue(texts(goods), texts(goods).contains("京都团队定制"));
    }

    @Test
    public void secondStepsHandOnTheirOwnFieldsAndWaitForTheChain() throws Exception {
        logIn("seller", "secret");
        Activity single = start(Add_IndividualExperience_Information_Acvitity.class);
        fillBasics(single, "和服体验");
        pick(single, R.id.travel_time_tv, choose("5月"));
        pick(single, R.id.service_time_tv, write("9:00-18:00"));
        pick(single, R.id.deta_address_tv, write("浅草一丁目"));
        pick(single, R.id.people_tv, write("家庭"));
        pick(single, R.id.pay_tv, choose("电子凭证"));
        pick(single, R.id.the_theme_tv, choose("文化"));
        tap(single.findViewById(R.id.next_step));
        // getNextStartedActivityForResult exposes the intent sent to step 3, where each picked
        // field travels as its own extra.
        Intent toStepThree = shadowOf(single).getNextStartedActivityForResult().intent;
        assertEquals("5月", toStepThree.getStringExtra("shihechuxingshijian"));
        assertEquals("9:00-18:00", toStepThree.getStringExtra("kefuwushijianduan"));
        assertEquals("浅草一丁目", toStepThree.getStringExtra("xiangxidizhi"));
        assertEquals("家庭", toStepThree.getStringExtra("kejiedairenqun"));
        assertEquals("电子凭证", toStepThree.getStringExtra("duihuanfangshi"));
        assertEquals("文化", toStepThree.getStringExtra("zhuti"));

        Activity pointToPoint = start(Add_Pointpoint_Information_Acvitity.class);
        fillBasics(pointToPoint, "成田接机");
        tap(pointToPoint.findViewById(R.id.next_step));
        // The point-to-point step starts step 3 with request code 999.
        assertEquals(999, shadowOf(pointToPoint).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void aTravelPhotoCounterStepsUpOnPlusAndDownOnMinusAndIsPublished() throws Exception {
        logIn("seller", "secret");
        Activity second = start(Add_TravelWith_Information_Acvitity.class);
        fillBasics(second, "京都和服跟拍");
        // The code steps up on the button it tags "-", the one it calls subtract.
        TextView plus = second.findViewById(R.id.subtractnine_but);
        TextView minus = second.findViewById(R.id.addnine_but);
        TextView hours = second.findViewById(R.id.ninenums_ed);
        assertEquals("+-", plus.getText().toString() + minus.getText());
        tap(plus);
        tap(plus);
        // From a start of 0, two taps on the button labelled + give 2, and one on - gives 1.
        assertEquals("2", hours.getText().toString());
        tap(minus);
        assertEquals("1", hours.getText().toString());
        tap(second.findViewById(R.id.next_step));
        Activity four = layOut(describe(follow(second), "清水寺跟拍"));

        row(four, R.id.service_name_ed, "半日跟拍");
        row(four, R.id.people_ed, "2");
        row(four, R.id.price_ed, "600");
        pick(four, R.id.card_tv, choose("徒步"));
        tap(four.findViewById(R.id.complete_tv));
        Map<?, ?> b = (Map<?, ?>) publish(follow(four)).get("b");
        // The count reached on the second step is stored in b as fuwushichang, with the unit 天.
        assertEquals("服务时长:1天", b.get("fuwushichang"));
    }

    @Test
    public void travelExtrasKeepTheUnitPickedOnEachPriceRow() throws Exception {
        logIn("seller", "secret");
        Activity second = start(Add_TravelAround_Information_Acvitity.class);
        fillBasics(second, "苏州丝巾");
        tap(second.findViewById(R.id.next_step));
        Activity four = layOut(describe(follow(second), "手工丝巾"));

        row(four, R.id.service_name_ed, "丝巾");
        row(four, R.id.price_ed, "90");
        // Each row's unit picker is reached through that row's own card_type_tv, so the unit is
        // kept per row.
        pick(four, last(four, R.id.card_type_tv), row(R.id.price_list, "price", "元/件"));
        // seng_tv appends a new price row, which last then addresses.
        tap(four.findViewById(R.id.seng_tv));
        row(four, R.id.service_name_ed, "礼盒");
        row(four, R.id.price_ed, "260");
        pick(four, last(four, R.id.card_type_tv), row(R.id.price_list, "price", "元/套"));
        tap(four.findViewById(R.id.complete_tv));
        List<?> prices = (List<?>) publish(follow(four)).get("d");
        // d lists the rows in the order they were added, each with its own unit as danwie.
        assertEquals("元/件", ((Map<?, ?>) prices.get(0)).get("danwie"));
        assertEquals("元/套", ((Map<?, ?>) prices.get(1)).get("danwie"));
    }

    /** The price step as step 3 opens it for the given type. */
    private static Activity priceStep(Class<? extends Activity> type, String typeGoods) {
        // Only type_goods is given, so these steps run without the description or picture lists.
        return start(type, new Intent(context(), type).putExtra("type_goods", typeGoods));
    }

    @Test
    public void aGuidesCountersStepTheRowTheyAreIn() throws Exception {
        Activity four = priceStep(Add_Four_PeiYou_Activity.class, "当地陪游");
        row(four, R.id.service_name_ed, "半日陪游");
        row(four, R.id.price_ed, "300");
        pick(four, last(four, R.id.card_type_tv), choose("徒步"));
        tap(four.findViewById(R.id.seng_tv));
        // The first row was filled before seng_tv added a second, so its buttons must act on it
        // alone.
        View first = ((ViewGroup) four.findViewById(R.id.more_view_ll)).getChildAt(0);
        tap(first.findViewById(R.id.add_time_but));
        tap(first.findViewById(R.id.add_time_but));
        tap(first.findViewById(R.id.sub_time_but));
        tap(first.findViewById(R.id.add_people_but));
        // Two adds and one subtract leave the first row's time at 1, and one add puts its people
        // at 1. The newer row keeps 0 in both.
        assertEquals("1", ((TextView) first.findViewById(R.id.time_ed)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.people_ed)).getText().toString());
        assertEquals("0", last(four, R.id.time_ed).getText().toString());
        assertEquals("0", last(four, R.id.people_ed).getText().toString());
    }

    @Test
    public void aConsultingRowKeepsItsOwnUnitsAndSendsTheDurationWithItsUnit() throws Exception {
        Activity four = priceStep(Add_Four_ZiXun_Activity.class, "咨询翻译");
        // Two rows with the same inputs. From the second on, seng_tv adds a row first, so row and
        // last fill the newest.
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                tap(four.findViewById(R.id.seng_tv));
            }
            row(four, R.id.service_name_ed, "咨询" + i);
            row(four, R.id.price_ed, "100");
            row(four, R.id.time_ed, "2");
            pick(four, last(four, R.id.card_tv), row(R.id.price_list, "price", "元/天"));
            pick(four, last(four, R.id.service_tv), choose("线上咨询"));
        }
        View first = ((ViewGroup) four.findViewById(R.id.more_view_ll)).getChildAt(0);
        // hours_tv switches the first row's duration to hours, and its price unit is picked again
        // as 元/小时.
        tap(first.findViewById(R.id.hours_tv));
        pick(four, first.findViewById(R.id.card_tv), row(R.id.price_list, "price", "元/小时"));
        tap(four.findViewById(R.id.complete_tv));
        Intent next = shadowOf(four).getNextStartedActivity();
        // The lists follow row order: the first row sends 元/小时 and 服务时长:2小时, and the second keeps
        // 元/天 and 服务时长:2天.
        assertEquals(Arrays.asList("元/小时", "元/天"), next.getStringArrayListExtra("danwie"));
        assertEquals(Arrays.asList("服务时长:2小时", "服务时长:2天"), next.getStringArrayListExtra("fuwushichang"));
    }

    @Test
    public void countersStepFromTheTypedNumberTheWayTheirButtonsShow() throws Exception {
        for (Class<? extends Activity> type : Arrays.asList(Add_HomeStay_Information_Acvitity.class, Add_Ticket_Information_Acvitity.class)) {
            Activity second = start(type);
            TextView plus = second.findViewById(R.id.subtract_but);
            TextView minus = second.findViewById(R.id.add_but);
            EditText days = second.findViewById(R.id.nums_ed);
            assertEquals("+-", plus.getText().toString() + minus.getText());
            // Counting starts from the typed number: from 5, one tap on + gives 6 and two on -
            // give 4, on both screens.
            days.setText("5");
            tap(plus);
            assertEquals(type.getSimpleName(), "6", days.getText().toString());
            tap(minus);
            tap(minus);
            assertEquals(type.getSimpleName(), "4", days.getText().toString());
        }
    }

    @Test
    public void aCancelledPhotoIsNoTitlePictureAndOneTakenAcrossARecreatedScreenIs() throws Exception {
        ActivityController<Add_Pointpoint_Information_Acvitity> screen = Robolectric.buildActivity(Add_Pointpoint_Information_Acvitity.class).setup();
        // A cancelled camera result with no data leaves no title picture, so next_step stops at
        // the picture check.
        shadowOf(screen.get()).receiveResult(camera(screen.get()), Activity.RESULT_CANCELED, null);
        tap(screen.get().findViewById(R.id.next_step));
        assertEquals("商品图片不能为空...", ShadowToast.getTextOfLatestToast());

        Intent shot = camera(screen.get());
        // EXTRA_OUTPUT names the file the camera was to write. The test writes a PNG with that
        // file's name under travel/ in external storage.
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(Environment.getExternalStorageDirectory(), "travel/" + output.getLastPathSegment()));
        // The result goes to the recreated activity, so the output location must survive
        // recreation. The check then moves on to the missing name.
        Activity again = screen.recreate().get();
        shadowOf(again).receiveResult(shot, Activity.RESULT_OK, null);
        tap(again.findViewById(R.id.next_step));
        assertEquals("商品名称不能为空...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDescriptionWrittenAfterTheOldOneWasDeletedIsShown() throws Exception {
        Activity three = start(Add_Goods_Three_Activity.class, new Intent(context(), Add_Goods_Three_Activity.class).putExtra("type", "ticket"));
        pick(three, R.id.add_font_tv, write("旧的描述"));
        tap(three.findViewById(R.id.font_tv));
        // font_tv then del_tv removes the first description before the new one is written.
        tap(three.findViewById(R.id.del_tv));
        pick(three, R.id.add_font_tv, write("新的描述"));
        assertTrue(texts(three), texts(three).contains("新的描述"));
    }
}
