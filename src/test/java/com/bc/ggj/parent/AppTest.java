/*
 * Shared base for the Robolectric tests. One in-process backend is started per test class, and the
 * host clock is set before each test. Static helpers drive activities, lists and results. Replies
 * from background work reach the app through the main looper, so waitFor and settle keep running
 * that looper between checks, and the other helpers call waitFor whenever a step must wait for an
 * answer. startApp walks the launch screens by reading each started intent and building the next
 * activity from it. whileServerIsDown swaps the URL fields it shares with the app and restores
 * them even when the step throws.
 */
package com.bc.ggj.parent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/** Base of the app's tests: the backend stand-in runs in-process and the app is pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static and set once per test class by startBackend, so every test in a class and every
     * helper in a subclass reads the same server; subclasses read its tables to compute expected
     * values.
     */
    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        // Runs before any test method of the class, so the server is up before the first activity
        // is built.
        backend = BackendServer.start();
    }

    /** The host's clock starts in 1970: it is set to the real time before the app starts. */
    @Before
    public void hostClockAtTheRealTime() {
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** Runs the main looper until the condition holds; background work delivers there. */
    protected static void waitFor(BooleanSupplier condition) {
        // Up to 300 rounds, each with at least a 20 ms sleep, so a condition that never holds
        // fails after at least six seconds of wall time.
        for (int i = 0; i < 300; i++) {
            // Runs what is already queued first, so a condition met by pending messages returns
            // without advancing the looper clock.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Advances the looper clock by 50 ms so delayed posts come due; the sleep that follows
            // gives real background threads time to post their replies.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag rather than dropping it; the loop keeps polling.
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("condition not met in time");
    }

    /** Starts the app from its launcher and returns the main screen it reaches. */
    protected static com.bc.ggj.parent.ui.MainActivity startApp() {
        // setup runs the splash screen through create, start and resume, so its start-up work is
        // queued by the time waitFor starts polling.
        Activity splash = Robolectric.buildActivity(com.bc.ggj.parent.ui.SplashActivity.class).setup().get();
        // peek leaves the intent queued so nextStarted can take it on the next line.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = nextStarted(splash);
        // Only when the splash screen led to the welcome screen is that screen built; its enter
        // button then starts the next screen, whose intent replaces next.
        if (next.getComponent().getClassName().endsWith("WelcomeActivity")) {
            Activity welcome = start(com.bc.ggj.parent.ui.WelcomeActivity.class, next);
            welcome.findViewById(R.id.btn_enter).performClick();
            next = nextStarted(welcome);
        }
        return start(com.bc.ggj.parent.ui.MainActivity.class, next);
    }

    /**
     * Builds the activity with the given intent and runs it to resumed; this is how each test
     * turns a captured intent into the screen it would open.
     */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity that the given one started, or null. */
    protected static Intent nextStarted(Activity activity) {
        // Consumes the intent, so a second call returns the next started intent or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The user scrolls a list to its last row and lets go. */
    protected static void scrollToEnd(android.widget.ListView list) {
        // The list must itself be the scroll listener, or the cast fails; the call then reports
        // row 0 first and every row visible, so the list sees its last row on screen.
        int total = list.getAdapter().getCount();
        android.widget.AbsListView.OnScrollListener listener = (android.widget.AbsListView.OnScrollListener) list;
        listener.onScroll(list, 0, total, total);
        // The idle state after the scroll stands for the user letting go.
        listener.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Hands an activity a result as the system does, for a request the host can't start or that comes from elsewhere. */
    protected static void deliverResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            // onActivityResult is protected on Activity, so it is looked up and made accessible by
            // reflection.
            java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            result.setAccessible(true);
            result.invoke(activity, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            // Any lookup failure, and any exception thrown inside the activity's handler, fails
            // the test.
            throw new AssertionError(e);
        }
    }

    /** Runs a step while the app's server can't be reached (a closed loopback port), then points the app back. */
    protected static <T> T whileServerIsDown(java.util.function.Supplier<T> step) {
        // Both fields are saved first so the finally block puts back exactly what was there, even
        // if the step throws.
        String teacher = com.bc.ggj.parent.base.URLConfig.baseTeacherUrl;
        String service = com.bc.ggj.parent.base.URLConfig.Serviceaddr;
        com.bc.ggj.parent.base.URLConfig.baseTeacherUrl = "http://127.0.0.1:9";
        com.bc.ggj.parent.base.URLConfig.Serviceaddr = "http://127.0.0.1:9";
        try {
            return step.get();
        } finally {
            com.bc.ggj.parent.base.URLConfig.baseTeacherUrl = teacher;
            com.bc.ggj.parent.base.URLConfig.Serviceaddr = service;
        }
    }

    /** Lets background work that is already under way finish. */
    protected static void settle() {
        // Each round is a single waitFor pass that idles the looper once and returns at once,
        // followed by a 20 ms sleep, so about 400 ms of real time passes for threads to post and
        // the looper to deliver.
        for (int i = 0; i < 20; i++) {
            waitFor(() -> true);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
