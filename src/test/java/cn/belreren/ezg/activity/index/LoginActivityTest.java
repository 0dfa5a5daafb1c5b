/*
 * Logs in with phone and password through LoginActivity and checks the outcome by the next started
 * intent from nextStarted and by the shared preferences. A good login must open HomeActivity,
 * store an accessToken and record the phone in the "ezg_users" history; a wrong password must
 * store no token and open no HomeActivity.
 */
package cn.belreren.ezg.activity.index;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.belreren.ezg.BackendTestBase;
import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in with phone and password against the backend stand-in.
 */
public class LoginActivityTest extends BackendTestBase {

    /**
     * Fills both fields and taps login; the caller reads the result afterwards.
     */
    private static LoginActivity typeAndLogin(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_login_psw)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void loginStoresTokenAndOpensHome() throws Exception {
        typeAndLogin("13800138000", "ezg123456");

        Intent home = nextStarted();
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Context app = RuntimeEnvironment.getApplication();
        assertNotNull(app.getSharedPreferences("", Context.MODE_PRIVATE).getString("accessToken", null));
        // The account heads the history offered by the phone field's drop-down.
        assertEquals("[\"13800138000\"]", app.getSharedPreferences("ezg_users", Context.MODE_PRIVATE).getString("users", ""));
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        typeAndLogin("13800138000", "wrong");

        Intent next = nextStarted();
        // A failed login may start nothing or some other screen, and only HomeActivity is ruled
        // out.
        if (next != null) {
            assertNotEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        }
        assertNull(RuntimeEnvironment.getApplication()
                .getSharedPreferences("", Context.MODE_PRIVATE).getString("accessToken", null));
    }
}
