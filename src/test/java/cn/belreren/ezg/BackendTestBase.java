/*
 * Gives each backend-driven test a fresh setting within one shared JVM. startBackend first resets
 * static state that earlier tests leave behind (ButterKnife's click flag, Glide's singleton,
 * RxJava's schedulers), then starts a new backend and sets ezg.server; stopBackend undoes both.
 * Subclasses get helpers that reach into the backend's shop by reflection, build API services
 * through the app's RetrofitManager, and pump the main looper while waiting for asynchronous
 * answers or for the next started activity.
 */
package cn.belreren.ezg;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import cn.belreren.ezg.network.RetrofitManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Tests that run the app against the backend stand-in: starts it and points the app at it
 * (-Dezg.server), as the start does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // ButterKnife drops clicks until a task it posted to the main looper runs; a test can end
        // before that, and the flag is static: let this test's clicks through.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        // The target is null because the field is static.
        clicksEnabled.setBoolean(null, true);
        // Glide is a static singleton too, built on an earlier test's application and files
        Method glideTearDown = Glide.class.getDeclaredMethod("tearDown");
        glideTearDown.setAccessible(true);
        // Runs before the backend starts, so the next Glide use builds a new instance instead of
        // reusing the one tied to an earlier test.
        glideTearDown.invoke(null);
        // and so are RxJava's thread pools: a worker still waiting on an earlier test's main looper
        // would hold a computation thread for good
        Schedulers.reset();
        backend = Backend.start();
        // Set only after start, since the URL exists only once the backend is listening.
        System.setProperty("ezg.server", backend.url());
    }

    @After
    public void stopBackend() {
        System.clearProperty("ezg.server");
        // Stops whatever instance the field holds at the end. A test that swaps the backend, like
        // failedDownloadIsToldWithoutCrashing, leaves its replacement here to be stopped.
        backend.stop();
    }

    /** The stand-in's shop: its state, and the lock its answers wait on while a test holds it. */
    protected Object shop() throws Exception {
        Field shopField = Backend.class.getDeclaredField("shop");
        shopField.setAccessible(true);
        return shopField.get(backend);
    }

    /** A catalogue map (products, brands) of the stand-in's shop. */
    @SuppressWarnings("unchecked")
    protected Map<String, JsonObject> shopMap(String name) throws Exception {
        Object shop = shop();
        Field mapField = shop.getClass().getDeclaredField(name);
        mapField.setAccessible(true);
        // The unchecked cast trusts that the named field is a map of JSON objects keyed by id.
        // Edits to the returned map change the running backend's catalogue directly, which is how
        // tests add products and brands.
        return (Map<String, JsonObject>) mapField.get(shop);
    }

    protected static <T> T service(Class<T> api) {
        // Uses the app's own RetrofitManager, so tests call the backend through the same client
        // setup the screens use.
        return new RetrofitManager().createService(api);
    }

    /** Runs the main looper until the condition holds (requests answer on other threads), at most 10 s. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each pass: 200 passes with 50 ms sleeps bound the wait
        // at about 10 s. On timeout it returns silently, so callers assert afterwards to get a
        // meaningful failure.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    protected static void settle() {
        // A single pass that runs only what is already queued on the main looper; it does not wait
        // for answers still in flight on other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the app starts an activity, at most 10 s. */
    protected static Intent nextStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        // Null after 200 passes; callers check it with assertNotNull.
        return null;
    }
}
