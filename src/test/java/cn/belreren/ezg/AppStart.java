/*
 * Acts as a small activity host around the app. start() sets ezg.server to the running test
 * backend and launches the launcher intent. It then loops every 50 ms: it idles the main looper,
 * hands each newly started intent to launch, and pops finishing activities off a stack of
 * controllers, resetting a quiet timer on each of these events. launch resolves implicit intents
 * and pauses the current top before pushing a fully set-up controller, so the stack's head is
 * always the screen in front. Once QUIET_MS passes with nothing new, printTexts walks that
 * screen's window and saveScreenshot renders it to a PNG.
 */
package cn.belreren.ezg;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app as it runs here. Starts the backend stand-in on loopback, points the app at
 * it (-Dezg.server), launches the manifest's launcher activity under Robolectric and does the
 * host's part only: runs the main looper, starts the activities the app asks for and drops the
 * ones it finishes. When the app has been quiet for a while it prints the screen showing and the
 * texts on it, and saves a screenshot to target/start-screen.png.
 * Not part of the normal test run; run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Milliseconds with no start and no finish before the loop ends; every start or finish
     * restarts this window.
     */
    private static final long QUIET_MS = 3000;

    /**
     * Controllers of live activities, newest at the head; push, peek and pop all work at the head.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        // Set before any activity is built, so the first screen already sees this address; the
        // finally block clears it so later tests do not inherit it.
        System.setProperty("ezg.server", backend.url());
        System.out.println("backend stand-in at " + backend.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            long quietSince = System.currentTimeMillis();
            // Ends only after QUIET_MS of calm, so a chain of screens that forward to each other
            // is followed to its end.
            while (System.currentTimeMillis() - quietSince < QUIET_MS) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    launch(next);
                    quietSince = System.currentTimeMillis();
                } else if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                    stack.pop().pause().stop().destroy();
                    if (!stack.isEmpty()) {
                        stack.peek().restart().resume();
                    }
                    quietSince = System.currentTimeMillis();
                }
                // Gives background request threads time to answer between looper passes.
                Thread.sleep(50);
            }
            // An empty stack means every screen finished, for example a launcher that forwards
            // nowhere.
            if (stack.isEmpty()) {
                System.out.println("no screen showing");
                return;
            }
            Activity screen = stack.peek().get();
            System.out.println("screen: " + screen.getClass().getName());
            View root = screen.getWindow().getDecorView();
            printTexts(root);
            saveScreenshot(root, new File("target/start-screen.png"));
        } finally {
            System.clearProperty("ezg.server");
            backend.stop();
        }
    }

    private void launch(Intent intent) throws Exception {
        // An implicit intent is resolved to an explicit class through the package manager so it
        // can be loaded by name; an intent nothing handles is only logged and dropped.
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("nothing handles " + intent);
                return;
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        System.out.println("starting " + intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> previous = stack.peek();
            // The previous screen is paused and stopped before the new one is set up. If it has
            // already called finish, as a forwarding screen does, it is destroyed and dropped
            // instead of being kept beneath.
            previous.pause().stop();
            if (previous.get().isFinishing()) {
                stack.pop().destroy();
            }
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and visible, so the pushed activity is fully shown
        // before the loop idles again.
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    private static void printTexts(View view) {
        // Hidden subtrees are skipped, so only texts actually on screen are printed; recursion
        // reaches every nested ViewGroup.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  text: " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void saveScreenshot(View root, File file) throws Exception {
        // Width and height are at least 1 because Bitmap.createBitmap rejects zero sizes, which a
        // decor view that was never laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target directory when it does not exist yet, so FileOutputStream does not
        // fail on a fresh checkout.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
