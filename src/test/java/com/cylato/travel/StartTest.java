/*
 * Checks what Welcome_Activity does on launch, based on stored state. The the_first_time
 * preference decides between the four-page guide and a timed splash. A logged-in user's stored row
 * decides whether a frozen-account dialog comes first. Every path ends by asserting that
 * MainActivity_Standby was the next activity started. Tests set preferences or Backend rows before
 * start, because the screen reads them while it is being created. One test also rebuilds the main
 * screen and counts its visible tab fragments.
 */
package com.cylato.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.cylato.travel.activity.Welcome_Activity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

/** The app's start: the first-run guide, the splash, the frozen-account check, and the main screen rebuilt. */
public class StartTest extends AppTestBase {

    /**
     * Writes the flag the welcome screen reads, so a later start skips the guide. commit stores it
     * synchronously, before the activity is created.
     */
    private static void guideSeen() {
        context().getSharedPreferences("firsttime", Context.MODE_PRIVATE).edit().putString("the_first_time", "yes").commit();
    }

    private static Intent mainStarted(Activity welcome) {
        // getNextStartedActivity takes the intent off the queue, so each test reads the main
        // screen's start only once.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(MainActivity_Standby.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void firstStartShowsTheGuideAndItsLastPageOpensTheMainScreen() {
        Welcome_Activity welcome = start(Welcome_Activity.class);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_ll).getVisibility());
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_vp);
        assertEquals(4, pager.getAdapter().getCount());
        // Item 3 is the last of the four pages, and the test taps enter_main from there. settle
        // lets the page change finish first.
        pager.setCurrentItem(3);
        settle();
        tap(welcome.findViewById(R.id.enter_main));
        assertEquals("yes", context().getSharedPreferences("firsttime", Context.MODE_PRIVATE).getString("the_first_time", ""));
        mainStarted(welcome);
        assertNotNull(Backend.last("/Home/Login/setactive"));
    }

    @Test
    public void laterStartLoggedOutGoesFromTheSplashToTheMainScreen() {
        guideSeen();
        Welcome_Activity welcome = start(Welcome_Activity.class);
        assertEquals(View.GONE, welcome.findViewById(R.id.welcome_ll).getVisibility());
        // 2500 ms of scheduled time is enough to pass the splash. With nobody logged in, no
        // getfreeze request is made.
        passTime(2500);
        mainStarted(welcome);
        assertTrue(welcome.isFinishing());
        assertEquals(null, Backend.last("/Home/member/getfreeze"));
    }

    @Test
    public void frozenAccountIsWarnedAndItsLoginCleared() {
        guideSeen();
        Map<String, Object> user = logIn("traveller", "secret1");
        // Setting freeze to "1" on the stored user row, after logIn and before start, makes the
        // check report a frozen account.
        user.put("freeze", "1");
        Welcome_Activity welcome = start(Welcome_Activity.class);
        assertEquals(user.get("userid"), Backend.last("/Home/member/getfreeze").get("mid"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button, the stored UserID is emptied, so the splash then proceeds as
        // logged out.
        settle();
        assertEquals("", context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("UserID", ""));
        passTime(2500);
        mainStarted(welcome);
    }

    @Test
    public void activeAccountReachesTheMainScreenLoggedIn() {
        guideSeen();
        Map<String, Object> user = logIn("traveller", "secret1");
        Welcome_Activity welcome = start(Welcome_Activity.class);
        // A logged-in start also calls this endpoint while the splash is showing.
        assertNotNull(Backend.last("/rongyun/api/example.php"));
        passTime(2500);
        mainStarted(welcome);
        assertEquals(user.get("userid"), context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("UserID", ""));
    }

    @Test
    public void mainScreenRebuiltAfterARotationShowsOneTabAtATime() {
        ActivityController<MainActivity_Standby> controller = Robolectric.buildActivity(MainActivity_Standby.class).setup();
        settle();
        tap(controller.get().findViewById(R.id.tab_my));
        // recreate rebuilds the activity along with its saved fragments. After switching tabs,
        // exactly one fragment may be visible, counting both restored and new ones.
        controller.recreate();
        settle();
        tap(controller.get().findViewById(R.id.tab_explore));
        int shown = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            shown += f.isVisible() ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void loggedInStartWithoutNetworkStillReachesTheMainScreen() throws Exception {
        guideSeen();
        logIn("traveller", "secret1");
        // Backend is stopped so the start's requests find no server. The finally block starts it
        // again for later tests.
        Backend.stop();
        try {
            Welcome_Activity welcome = start(Welcome_Activity.class);
            passTime(2500);
            mainStarted(welcome);
        } finally {
            Backend.start();
        }
    }
}
