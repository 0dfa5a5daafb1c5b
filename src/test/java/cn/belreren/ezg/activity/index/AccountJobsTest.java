/*
 * Exercises SMS-code login, the register links and the lost-password reset through Robolectric
 * screens and UserApi. Before each test SmsInbox starts copying System.out, and after it the
 * original stream is restored; codes are then read back with SmsInbox.code, template 1 for login
 * and 2 for finding a password. awaitStart drains every activity the application has started until
 * one of the wanted class shows up, and token reads the stored accessToken, with null meaning
 * logged out.
 */
package cn.belreren.ezg.activity.index;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.ShopScreenBase;
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.activity.mine.H5Activity;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.models.login.LoginAuthRequest;
import cn.belreren.ezg.utils.Md5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account jobs without a password: SMS-code login, the register links, and finding a lost
 * password, against the backend stand-in (the SMS codes are read from its log).
 */
public class AccountJobsTest extends ShopScreenBase {

    /**
     * Every code request and login uses this number, and SmsInbox looks its codes up by it.
     */
    private static final String PHONE = "13800138000";

    /**
     * Capture must begin before any code is sent, because text printed earlier is never seen by
     * SmsInbox.
     */
    @Before
    public void openInbox() {
        SmsInbox.open();
    }

    /**
     * Restores System.out so later tests do not write into this test's capture.
     */
    @After
    public void closeInbox() {
        SmsInbox.close();
    }

    /** Runs the main looper until the app starts the given activity; null if it never does. */
    static Intent awaitStart(final Class<?> target) throws Exception {
        // A one-element array lets the lambda store its result, since captured locals must be
        // effectively final.
        final Intent[] found = new Intent[1];
        await(() -> {
            Intent i;
            // Each pass drains all pending intents and discards those of other classes; if several
            // match, the last one wins.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent().getClassName().equals(target.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Returns null when no token is stored, which the tests use as the logged-out state.
     */
    private static String token() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE)
                .getString("accessToken", null);
    }

    /**
     * Enters the phone, asks for a code and waits until the button shows the resend countdown,
     * which it does only after the request succeeded and the code was printed.
     */
    private static VCodeLoginActivity askLoginCode() throws Exception {
        VCodeLoginActivity screen = Robolectric.buildActivity(VCodeLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.login_vc_phonenum)).setText(PHONE);
        screen.findViewById(R.id.login_vc_getcore_tv).performClick();
        final TextView getCode = (TextView) screen.findViewById(R.id.login_vc_getcore_tv);
        await(() -> getCode.getText().toString().endsWith("秒后可重新发送"));
        return screen;
    }

    @Test
    public void smsCodeLogsInWithANewTokenAndOpensHome() throws Exception {
        // Taken before login, and possibly null, so the test can show that login stored a
        // different token.
        String before = token();
        VCodeLoginActivity screen = askLoginCode();
        TextView getCode = (TextView) screen.findViewById(R.id.login_vc_getcore_tv);
        assertEquals("请求成功，请注意你手机收到的信息", ShadowToast.getTextOfLatestToast());
        assertTrue(getCode.getText().toString().endsWith("秒后可重新发送"));

        ((EditText) screen.findViewById(R.id.login_vc_core)).setText(SmsInbox.code(PHONE, 1));
        // Submits with the code the server actually sent, read back from the captured output.
        screen.findViewById(R.id.activity_login_cv_btn).performClick();

        assertNotNull(awaitStart(HomeActivity.class));
        assertNotNull(token());
        // A token equal to the earlier one would mean login never replaced it.
        assertNotEquals(before, token());
        assertEquals(PHONE, RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE)
                .getString("account", null));
    }

    @Test
    public void wrongSmsCodeDropsTheTokenAndReturnsToLogin() throws Exception {
        VCodeLoginActivity screen = askLoginCode();
        // The real login code is read so the typed code can be made to differ from it.
        String code = SmsInbox.code(PHONE, 1);
        ((EditText) screen.findViewById(R.id.login_vc_core)).setText(code.equals("000000") ? "111111" : "000000");
        // Of two fixed values, the one not equal to the real code is typed, so the code is always
        // wrong.
        screen.findViewById(R.id.activity_login_cv_btn).performClick();

        assertNotNull(awaitStart(LoginActivity.class));
        // A failed code must leave no token behind, not even one from an earlier login.
        assertNull(token());
    }

    @Test
    public void registerLinksOpenTheRegistrationPages() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_register).performClick();
        settle();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        // The register link opens H5Activity with the page address in its "uri" extra.
        assertEquals("https://shop.example/app/register.html", page.getStringExtra("uri"));

        RegisterActivity info = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The registration info screen builds exactly four children in its main layout.
        assertEquals(4, ((LinearLayout) info.findViewById(R.id.ll_reg_main)).getChildCount());
        info.findViewById(R.id.btn_register_go_wiki).performClick();
        settle(); // lets ButterKnife's click debounce re-enable clicks for the next test
        page = shadowOf(info).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertNotNull(page.getStringExtra("uri"));
    }

    @Test
    public void foundPasswordIsResetWithSmsCodeAndLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_findpwd).performClick();
        Intent find = shadowOf(login).getNextStartedActivity();
        FindPasswordActivity screen = Robolectric.buildActivity(FindPasswordActivity.class, find).setup().get();
        ((EditText) screen.findViewById(R.id.login_phonenum)).setText(PHONE);
        screen.findViewById(R.id.login_getcore_tv).performClick();
        final TextView getCode = (TextView) screen.findViewById(R.id.login_getcore_tv);
        await(() -> getCode.getText().toString().endsWith("秒后可重新发送"));
        ((EditText) screen.findViewById(R.id.login_core)).setText(SmsInbox.code(PHONE, 2));
        screen.findViewById(R.id.activity_new_product_btn).performClick();

        Intent reset = awaitStart(MPasswordActivity.class);
        assertNotNull(reset);
        // The reset screen receives the phone number in the "phoneNum" extra.
        assertEquals(PHONE, reset.getStringExtra("phoneNum"));
        MPasswordActivity newPassword = Robolectric.buildActivity(MPasswordActivity.class, reset).setup().get();
        ((EditText) newPassword.findViewById(R.id.login_new_pw)).setText("newpass123");
        ((EditText) newPassword.findViewById(R.id.login_determine_pw)).setText("newpass123");
        newPassword.findViewById(R.id.login_mps_btn).performClick();

        assertNotNull(awaitStart(LoginActivity.class));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        UserApi users = service(UserApi.class);
        // Logs in over the API with the MD5 of the new password; a non-null code shows the reset
        // was stored on the server.
        assertNotNull(users.authenticate(new LoginAuthRequest(PHONE, Md5Utils.md5("newpass123"), true))
                .toBlocking().first().getCode());
    }

    @Test
    public void newPasswordsThatDifferAreNotSent() throws Exception {
        // Opens the reset screen directly with the phone extra, skipping the SMS step.
        Intent reset = new Intent(RuntimeEnvironment.getApplication(), MPasswordActivity.class).putExtra("phoneNum", PHONE);
        MPasswordActivity screen = Robolectric.buildActivity(MPasswordActivity.class, reset).setup().get();
        ((EditText) screen.findViewById(R.id.login_new_pw)).setText("newpass123");
        ((EditText) screen.findViewById(R.id.login_determine_pw)).setText("newpass124");
        screen.findViewById(R.id.login_mps_btn).performClick();
        settle();

        assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // The mismatch is caught on the screen itself: a toast and no next screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
