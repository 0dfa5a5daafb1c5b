package cn.belreren.ezg.activity;

import android.content.Context;
import android.content.Intent;

import backend.Backend;
import cn.belreren.ezg.BackendTestBase;
import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.index.IndexActivity;
import cn.belreren.ezg.activity.index.LoginActivity;
import cn.belreren.ezg.activity.index.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start path from the launcher activity against the backend stand-in.
 */
public class StartPathTest extends BackendTestBase {

    @Test
    public void firstStartChecksVersionThenWelcomeLinksToLogin() throws Exception {
        Robolectric.buildActivity(IndexActivity.class).setup();

        // The stand-in's version equals the installed one, so a first start goes to the carousel.
        Intent welcome = nextStarted();
        assertNotNull(welcome);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals(0, RuntimeEnvironment.getApplication()
                .getSharedPreferences("ezg_first", Context.MODE_PRIVATE).getInt("first_start", 1));

        WelcomeActivity carousel = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        carousel.findViewById(R.id.tv_welcome_login).performClick();
        Intent login = nextStarted();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void versionCheckFailureGoesToLogin() throws Exception {
        // A stand-in that has shut down: nothing answers at its address.
        Backend gone = Backend.start();
        gone.stop();
        System.setProperty("ezg.server", gone.url());
        Robolectric.buildActivity(IndexActivity.class).setup();

        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
