/*
 * Drives the welcome flow to the main screen and records it. It pages the guide to its last page,
 * taps enter_main, follows to the activity that opens, prints its class name and every text in its
 * window, then draws that window into a PNG under native graphics.
 */
package com.cylato.travel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cylato.travel.activity.Welcome_Activity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The README's start: launches the app, follows it to its main screen, prints it and saves a picture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity welcome = start(Welcome_Activity.class);
        ((ViewPager) welcome.findViewById(R.id.welcome_vp)).setCurrentItem(3);
        settle();
        tap(welcome.findViewById(R.id.enter_main));
        Activity main = follow(welcome);
        View screen = main.getWindow().getDecorView().getRootView();
        System.out.println("== " + main.getClass().getSimpleName() + "\n" + texts(screen));
        // Exact specs of 1080 by 1920 pixels (360 and 640 times three) give the window a size
        // first. Without measure and layout its width could be zero, and createBitmap would throw.
        screen.measure(View.MeasureSpec.makeMeasureSpec(360 * 3, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640 * 3, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getMeasuredWidth(), screen.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/main-screen.png");
    }
}
