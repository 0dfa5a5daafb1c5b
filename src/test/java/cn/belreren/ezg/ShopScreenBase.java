package cn.belreren.ezg;

import android.content.Context;
import android.os.Looper;

import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;
import com.bumptech.glide.Glide;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.models.login.LoginAuthRequest;
import cn.belreren.ezg.models.login.LoginTokenRequest;
import cn.belreren.ezg.models.login.LoginTokenResponse;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.utils.Md5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Screens driven against the backend stand-in, as the demo account: starts the stand-in, points the
 * app at it and saves the token the way the login screen does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopScreenBase {

    protected Backend backend;

    @Before
    public void logIn() throws Exception {
        // ButterKnife drops clicks until a task it posted to the main looper runs; a test can end
        // before that, and the flag is static: let this test's clicks through.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.setBoolean(null, true);
        // Glide is a static singleton too, built on an earlier test's application and files
        Method glideTearDown = Glide.class.getDeclaredMethod("tearDown");
        glideTearDown.setAccessible(true);
        glideTearDown.invoke(null);
        backend = Backend.start();
        System.setProperty("ezg.server", backend.url());
        UserApi users = service(UserApi.class);
        String code = users.authenticate(new LoginAuthRequest("13800138000", Md5Utils.md5("ezg123456"), true))
                .toBlocking().first().getCode();
        LoginTokenResponse token = users.fetchToken(new LoginTokenRequest(code)).toBlocking().first();
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE)
                .edit().putString("accessToken", token.getAccessToken()).commit();
    }

    @After
    public void stopBackend() {
        System.clearProperty("ezg.server");
        backend.stop();
    }

    protected static <T> T service(Class<T> api) {
        return new RetrofitManager().createService(api);
    }

    /** Runs the main looper until the condition holds (requests answer on other threads), at most 10 s. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
