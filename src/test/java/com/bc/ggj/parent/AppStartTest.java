/*
 * Start-up tests that go through SplashActivity, WelcomeActivity and MainActivity the way a user
 * does, and check which screen each step starts. show prints the visible texts of a screen and
 * draws it to a PNG; NATIVE graphics mode is what lets draw produce real pixels. tab reads the
 * content of the current tab, and the tests look in it for a view that belongs to only one tab.
 */
package com.bc.ggj.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.bc.ggj.parent.ui.MainActivity;
import com.bc.ggj.parent.ui.SplashActivity;
import com.bc.ggj.parent.ui.WelcomeActivity;
import com.bc.ggj.parent.ui.order.OrderFragment;
import com.bc.ggj.parent.ui.personal.LoginActivity;

/**
 * The start as a user starts it: SplashActivity, WelcomeActivity on the first run, then the main
 * screen with its four tabs. Run alone (README) it also prints each screen and writes a screenshot
 * of each to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

    @Test
    public void leavingTheSplashEarlyStartsNoFurtherScreen() {
        // setup runs create, start and resume, so the splash can already have posted its delayed
        // start.
        org.robolectric.android.controller.ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().finish();
        // The splash is finished and destroyed before any delayed navigation can run.
        splash.pause().stop().destroy();
        settle();
        // Runs the main looper for four seconds of clock time, so any start the splash posted with
        // a delay would now run.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(shadowOf(splash.get()).peekNextStartedActivity() == null);
    }

    @Test
    public void firstRunShowsWelcomeThenTheHomeTabFilledFromTheBackend() {
        Context app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("splash", splash);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent welcomeIntent = nextStarted(splash);
        // With no earlier run, the splash leads to the welcome screen.
        assertEquals(WelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());
        WelcomeActivity welcome = start(WelcomeActivity.class, welcomeIntent);
        show("welcome", welcome);
        // btn_enter on the welcome screen starts MainActivity.
        welcome.findViewById(R.id.btn_enter).performClick();
        Intent mainIntent = nextStarted(welcome);
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        // a later start goes straight to the main screen, whose home tab shows the cached data
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent next = nextStarted(again);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next);
        show("main-home", main);
        View home = tab(main);
        // The count stored in the "sharename" preferences must match the three rows expected in
        // the lists below.
        assertEquals(3, app.getSharedPreferences("sharename", 0).getInt("totalNum", 0));
        GridView categories = (GridView) home.findViewById(R.id.gv_course);
        // The category grid has one cell more than the backend's category table.
        assertEquals(backend.table("homeCategories").size() + 1, categories.getAdapter().getCount());
        assertEquals(3, ((ListView) home.findViewById(R.id.home_list)).getAdapter().getCount());
        assertEquals(3, ((ListView) home.findViewById(R.id.ls_teacher)).getAdapter().getCount());
    }

    @Test
    public void eachTabOpensAndTheLessonTabAsksALoggedOutUserToLogIn() {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Each tab click replaces the content child, and each check looks for a view that only
        // that tab has.
        main.findViewById(R.id.tab_message).performClick();
        assertNotNull(tab(main).findViewById(R.id.llNotification));
        show("main-message", main);
        main.findViewById(R.id.tab_personal).performClick();
        assertNotNull(tab(main).findViewById(R.id.order_info));
        show("main-personal", main);
        main.findViewById(R.id.tab_home).performClick();
        assertNotNull(tab(main).findViewById(R.id.gv_course));
        main.findViewById(R.id.tab_lesson).performClick();
        // A logged-out user on the lesson tab gets a toast and is sent to login.
        assertEquals("您还未登录，请先登录您的账号！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void isOrderBringsUpTheOrdersScreen() {
        // The isOrder extra makes the main screen start OrderFragment and show the tab that holds
        // order_info.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isOrder", true);
        MainActivity main = start(MainActivity.class, intent);
        assertEquals(OrderFragment.class.getName(), nextStarted(main).getComponent().getClassName());
        assertNotNull(tab(main).findViewById(R.id.order_info));
    }

    /** The shown tab's window: the one child of the main screen's content. */
    static View tab(MainActivity main) {
        // main_content holds exactly one child, the shown tab, so index 0 is always that tab.
        return ((ViewGroup) main.findViewById(R.id.main_content)).getChildAt(0);
    }

    /**
     * Prints the screen's visible texts, lays the window out at 720x1280, draws it to an ARGB
     * bitmap and writes name.png under target/screens.
     */
    static void show(String name, Activity activity) {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName() + texts);
        int width = 720, height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        // a list that sizes its inner view when its own size changes takes it up in a second pass
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // Write failures become an AssertionError, so the test fails instead of skipping the
            // screenshot.
            throw new AssertionError(e);
        }
    }

    /**
     * Walks the views depth-first in child order. It skips any view that is not VISIBLE along with
     * its whole subtree, and appends each non-empty TextView text after " | ".
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
