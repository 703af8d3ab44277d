/*
 * Runs the app's first-start screens under Robolectric on a 360x640 dp xhdpi screen and records
 * them. main() runs the test standalone: it starts its own server with one account, runs the class
 * through JUnit and exits nonzero on failure. The test places the phone, opens the launcher, jumps
 * to the last guide page, taps it, and follows the recorded intent into the login screen. After
 * each step the main looper is idled so posted work settles; show() then prints the visible texts
 * and saves a PNG, with the latest dialog drawn over it when that dialog is showing.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.main.MainActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import server.DriverServer;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The start (README "The start"): starts the stand-in server, then runs the app in Robolectric
 * from the launcher screen (first start: the guide pages, with the integrity warning over them)
 * through the last guide page to the login screen, printing each screen's visible texts and
 * writing a PNG of each into target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {

    /**
     * Relative to the working directory; show() creates it before the first write.
     */
    private static final File OUT = new File("target/start");

    public static void main(String[] args) throws IOException {
        DriverServer server = new DriverServer();
        server.addDriver("driver1", "123456");
        System.out.println("服务器: " + server.start());
        // The class runs under its own RobolectricTestRunner. The server stays up for the whole
        // run and is stopped before failures are printed.
        Result result = JUnitCore.runClasses(StartRun.class);
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit status is 0 only when every test passed, so a calling script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws IOException {
        // The phone knows where it is (天府广场, 成都): the login screen waits for a fix.
        TestApp.placePhoneAt(30.6574, 104.0657);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted main-thread work so the screen and any dialog are settled before the
        // capture.
        idleMainLooper();
        show("1-launch", main, ShadowDialog.getLatestDialog());

        ConvenientBanner<?> banner = (ConvenientBanner<?>) main.findViewById(R.id.mConvenientBanner);
        // The banner's first child is taken as its ViewPager.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // false jumps without smooth scrolling, so a single looper idle settles it.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idleMainLooper();
        show("2-last-guide-page", main, ShadowDialog.getLatestDialog());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages sit side by side and the pager scrolls to the current one, so the page whose
            // left edge equals the scroll position is the one on screen.
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
            }
        }
        idleMainLooper();

        // Robolectric records the started intent instead of launching it; building LoginActivity
        // from that intent reproduces the transition.
        Intent next = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        idleMainLooper();
        show("3-login", login, null);
    }

    /**
     * Prints the screen's (and its dialog's) visible texts and writes both, the dialog centred
     * over the screen, into one PNG.
     */
    private static void show(String name, Activity activity, Dialog dialog) throws IOException {
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // Sized from the decor view's laid-out size; 360x640 dp at xhdpi is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- 对话框");
            View box = dialog.getWindow().getDecorView();
            printTexts(box);
            // A half-transparent black wash dims the screen under the dialog.
            canvas.drawARGB(0x80, 0, 0, 0);
            // Shifts the origin so the dialog's decor is centred over the screen.
            canvas.translate((screen.getWidth() - box.getWidth()) / 2f, (screen.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        OUT.mkdirs();
        File file = new File(OUT, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-> " + file.getPath());
    }

    private static void printTexts(View view) {
        // A hidden view returns at once and its children are never visited, so a hidden subtree
        // prints nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text instanceof EditText && text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
