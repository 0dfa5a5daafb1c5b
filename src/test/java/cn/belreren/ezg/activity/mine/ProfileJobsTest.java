/*
 * Drives the profile, password, settings and about activities of the demo account under
 * Robolectric. Each test builds a screen, taps its views and follows the intent that screen starts
 * into the next activity. It then checks toasts, views, files and the account state, which it
 * reads back directly through UserApi. Responses arrive asynchronously, so every step that depends
 * on one waits for a visible result before asserting: filled-in text, a finishing activity, a
 * dialog or a file. Account changes persist across screens within a test, so a change made on one
 * screen is checked by reopening another screen or by querying the service.
 */
package cn.belreren.ezg.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.ShopScreenBase;
import cn.belreren.ezg.activity.index.LoginActivity;
import cn.belreren.ezg.activity.index.SmsInbox;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.models.login.LoginAuthRequest;
import cn.belreren.ezg.utils.Md5Utils;
import cn.belreren.ezg.widget.UpdateVersionDialog;
import cn.finalteam.galleryfinal.PhotoPickActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The demo account's profile, password change, settings and about screens against the backend
 * stand-in.
 */
public class ProfileJobsTest extends ShopScreenBase {

    /**
     * Application context used for the cache directory, the package manager and the shared
     * preferences in the tests below.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Builds and sets up MyInfoActivity, then holds until the account field has text, because the
     * profile fills in after setup returns. Callers may read any profile field once this returns.
     */
    private static MyInfoActivity openMyInfo() throws Exception {
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        final TextView account = (TextView) info.findViewById(R.id.tv_minfo_account);
        await(() -> account.getText().length() > 0);
        return info;
    }

    /**
     * Reads the gender label as displayed, so tests compare the shown text rather than the stored
     * sex code.
     */
    private static String gender(MyInfoActivity info) {
        return ((TextView) info.findViewById(R.id.tv_minfo_gender)).getText().toString();
    }

    /**
     * Picking the mine_gender_w option and submitting stores sex "1" on the account, and a newly
     * opened profile then shows 女 instead of the initial 男.
     */
    @Test
    public void myInfoShowsTheProfileAndGenderChangeIsSaved() throws Exception {
        MyInfoActivity info = openMyInfo();
        assertEquals("demo", ((TextView) info.findViewById(R.id.tv_minfo_account)).getText().toString());
        assertEquals("男", gender(info));

        info.findViewById(R.id.rl_minfo_gender).performClick();
        // The gender row starts GenderActivity by intent; building the screen from that same
        // intent gives it whatever extras MyInfoActivity put there.
        Intent pick = shadowOf(info).getNextStartedActivity();
        final GenderActivity screen = Robolectric.buildActivity(GenderActivity.class, pick).setup().get();
        screen.findViewById(R.id.mine_gender_w).performClick();
        screen.findViewById(R.id.submit_tv).performClick();
        // The screen finishes only after the save has been answered, so the toast and the service
        // check below are read after that point.
        await(screen::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", service(UserApi.class).fetchUserInfo().toBlocking().first().getSex());
        // A fresh MyInfoActivity loads the profile again, which shows that the saved code
        // round-trips to the displayed label.
        assertEquals("女", gender(openMyInfo()));
    }

    @Test
    public void profileWithoutSexLeavesTheGenderBlank() throws Exception {
        // The controller is kept so that the same activity instance can be taken through a
        // lifecycle cycle rather than replaced.
        ActivityController<MyInfoActivity> controller = Robolectric.buildActivity(MyInfoActivity.class).setup();
        final MyInfoActivity info = controller.get();
        // Waiting for the first load means a blank gender later can only come from the reload.
        await(() -> "男".equals(gender(info)));
        // the account's sex is emptied; coming back to the screen loads the profile again
        service(UserApi.class).modifyUserInfo(Collections.singletonMap("sex", "")).toBlocking().first();
        // Pause, stop, restart, start and resume act out returning to the screen; the reload this
        // test relies on comes from this sequence, not from a new activity.
        controller.pause().stop().restart().start().resume();
        await(() -> gender(info).isEmpty());

        // An empty sex must yield an empty label rather than a default, while the rest of the
        // profile still shows.
        assertEquals("", gender(info));
        assertEquals("demo", ((TextView) info.findViewById(R.id.tv_minfo_account)).getText().toString());
    }

    /**
     * The avatar path runs from the head view's dialog into PhotoPickActivity, whose result
     * carries the file URI; the head view must then show a downloaded image.
     */
    @Test
    public void chosenAvatarIsUploadedAndShown() throws Exception {
        MyInfoActivity info = openMyInfo();
        File picked = new File(app().getCacheDir(), "picked.jpg");
        // An 8x8 JPEG in the cache directory gives the picker result a real file to upload.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picked);

        info.findViewById(R.id.imv_minfo_head).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item at position 1 is the one that starts the picker activity that nextStarted
        // returns.
        ask.getListView().performItemClick(null, 1, 1);
        Activity pick = Robolectric.buildActivity(PhotoPickActivity.class, nextStarted()).setup().get();
        // The picker's own started activity is answered with RESULT_OK and the file URI, as if the
        // user had chosen picked.jpg.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // the downloaded picture, not a resource (placeholder or load-failure image)
        final ImageView head = (ImageView) info.findViewById(R.id.imv_minfo_head);
        // getCreatedFromResId gives -1 for a drawable that was not inflated from a resource id,
        // which is how the downloaded bitmap is told apart.
        await(() -> head.getDrawable() != null && shadowOf(head.getDrawable()).getCreatedFromResId() == -1);

        assertEquals(-1, shadowOf(head.getDrawable()).getCreatedFromResId());
    }

    /**
     * Submitting with no option picked must warn with a toast and leave the screen open.
     */
    @Test
    public void genderMustBeChosenBeforeSubmitting() throws Exception {
        GenderActivity screen = Robolectric.buildActivity(GenderActivity.class).setup().get();
        screen.findViewById(R.id.submit_tv).performClick();
        settle();

        assertEquals("请选择您的性别", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void introductionIsEditedFromTheCachedRemark() throws Exception {
        MyInfoActivity info = openMyInfo();
        info.findViewById(R.id.rl_minfo_resume).performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();
        // The field is checked right after setup without waiting, so the remark must arrive with
        // the start intent or from a local copy, not from a network load.
        final IntroductionActivity screen = Robolectric.buildActivity(IntroductionActivity.class, edit).setup().get();
        EditText text = (EditText) screen.findViewById(R.id.mine_introduction_et);
        assertEquals("灯饰批发十年老店", text.getText().toString());

        text.setText("专营吊灯");
        screen.findViewById(R.id.mine_introduction_complete).performClick();
        await(screen::isFinishing);

        // Completing saves the edited text as the account's remark, which is confirmed by fetching
        // the profile again.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("专营吊灯", service(UserApi.class).fetchUserInfo().toBlocking().first().getRemark());
    }

    /**
     * Full password change: a code is requested for the phone, read from SmsInbox and submitted,
     * and the new password must then log in.
     */
    @Test
    public void passwordIsChangedWithSmsCode() throws Exception {
        // The inbox is opened before any code can be sent and closed in finally, so a failing step
        // does not leave it open for the next test.
        SmsInbox.open();
        try {
            MyInfoActivity info = openMyInfo();
            // In this screen the rl_minfo_receiveaddress row is the one that starts
            // ModifyPasswordActivity.
            info.findViewById(R.id.rl_minfo_receiveaddress).performClick();
            Intent modify = shadowOf(info).getNextStartedActivity();
            final ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class, modify).setup().get();
            ((EditText) screen.findViewById(R.id.phonenum_et)).setText("13800138000");
            screen.findViewById(R.id.getcode_tv).performClick();
            final TextView getCode = (TextView) screen.findViewById(R.id.getcode_tv);
            // The countdown text on the button shows that the send was accepted; reading the inbox
            // before then could find no message.
            await(() -> getCode.getText().toString().endsWith("秒后可重新发送"));
            ((EditText) screen.findViewById(R.id.new_password_et)).setText("changed42");
            ((EditText) screen.findViewById(R.id.confirm_password_et)).setText("changed42");
            ((EditText) screen.findViewById(R.id.verification_code_et)).setText(SmsInbox.code("13800138000", 3));
            // With matching passwords and the received code, the screen finishes once the change
            // is accepted.
            screen.findViewById(R.id.activity_new_product_btn).performClick();
            await(screen::isFinishing);
        } finally {
            SmsInbox.close();
        }
        // The login request carries the MD5 of the password, so the new password is hashed the
        // same way; a non-null code is what counts as a successful login.
        assertNotNull(service(UserApi.class).authenticate(new LoginAuthRequest("13800138000", Md5Utils.md5("changed42"), true))
                .toBlocking().first().getCode());
    }

    /**
     * No code was ever requested here, so 000000 cannot match. After a toast appears, the screen
     * must stay open with the typed password kept.
     */
    @Test
    public void refusedPasswordChangeKeepsTheForm() throws Exception {
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.phonenum_et)).setText("13800138000");
        ((EditText) screen.findViewById(R.id.new_password_et)).setText("changed42");
        ((EditText) screen.findViewById(R.id.confirm_password_et)).setText("changed42");
        ((EditText) screen.findViewById(R.id.verification_code_et)).setText("000000");
        screen.findViewById(R.id.activity_new_product_btn).performClick();
        await(() -> ShadowToast.shownToastCount() > 0);

        assertFalse(screen.isFinishing());
        assertEquals("changed42", ((EditText) screen.findViewById(R.id.new_password_et)).getText().toString());
    }

    /**
     * Logging out takes the confirm dialog's positive button; afterwards LoginActivity must be
     * started and the stored accessToken removed.
     */
    @Test
    public void logoutDropsTheTokenAndOpensLogin() throws Exception {
        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_mine_setting_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delectdialog_positive).performClick();

        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, because
        // getNextStartedActivity removes the intent from the queue and a second call would return
        // null.
        await(() -> (next[0] = shadowOf(settings).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertNull(app().getSharedPreferences("", Context.MODE_PRIVATE).getString("accessToken", null));
    }

    /**
     * Clearing the cache must delete files in the cache directory and the search-history
     * preferences, while the login token survives, as the last assertion checks.
     */
    @Test
    public void clearCacheEmptiesCacheAndSearchHistory() throws Exception {
        app().getSharedPreferences("ezg_search_history", Context.MODE_PRIVATE).edit().putString("h", "吊灯").commit();
        final File cached = new File(app().getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());

        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_mine_setting_clean_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delectdialog_positive).performClick();
        // Waiting both for the file to go and for the dialog to close ensures the clean-up has run
        // before the assertions.
        await(() -> !cached.exists() && !ShadowDialog.getLatestDialog().isShowing());

        assertFalse(cached.exists());
        assertTrue(app().getSharedPreferences("ezg_search_history", Context.MODE_PRIVATE).getAll().isEmpty());
        assertNotNull(app().getSharedPreferences("", Context.MODE_PRIVATE).getString("accessToken", null));
    }

    /**
     * The about screen shows the version label and a QR image that must decode to the download URL
     * from the version service; checking the version then reports that the app is current.
     */
    @Test
    public void aboutShowsVersionAndAQrCodeOfTheDownload() throws Exception {
        // The URL is fetched straight from the service, so the expected value does not depend on
        // what the screen parsed.
        String url = service(UserApi.class).fetchAppVersion().toBlocking().first().getUrl();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        final ImageView qr = (ImageView) about.findViewById(R.id.mine_about_qrcode);
        await(() -> qr.getDrawable() instanceof BitmapDrawable);

        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.mine_about_ezg_version)).getText().toString());
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The pixels are copied as ARGB ints, the form RGBLuminanceSource takes, with the row
        // stride equal to the bitmap width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // the image holds the code alone: read it as such (the finder-pattern search fails for about one
        // backend port in fifty)
        assertEquals(url, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());

        // The installed version is not older than the one offered here, so the check shows a toast
        // instead of the update dialog.
        about.findViewById(R.id.mine_about_ezg_checkversion).performClick();
        await(() -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Accepting an update must first ask for storage permission, and ezg.apk may appear in the
     * public Downloads folder only after that request is answered with a grant.
     */
    @Test
    public void acceptedUpdateDownloadsOnceTheStoragePermissionIsAnswered() throws Exception {
        // the installed build is older than the one the server offers
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 0;
        // The target file of the download: it must be absent before the grant and present after
        // it.
        final File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ezg.apk");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.mine_about_ezg_checkversion).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_version_sure).performClick();

        // Robolectric never answers permission prompts by itself, so the pending request is read
        // from the shadow and answered below.
        ShadowActivity.PermissionsRequest asked = shadowOf(about).getLastRequestedPermission();
        assertNotNull(asked);
        // Up to 40 rounds of settling with 50 ms sleeps, about 2 s, give a premature download time
        // to appear; the loop stops early if the file shows up.
        for (int i = 0; i < 40 && !apk.exists(); i++) {
            settle();
            Thread.sleep(50);
        }
        assertFalse("downloaded before the permission was answered", apk.exists());

        // Both steps are needed: the grant on the application shadow makes later permission checks
        // pass, and onRequestPermissionsResult delivers the callback that a real prompt would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        about.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        await(apk::exists);
        assertTrue(apk.exists());
    }
}
