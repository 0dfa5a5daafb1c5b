/*
 * Follows the launcher screen's decisions against the test backend. A version check leads to the
 * welcome carousel on a first start, to login when the check fails, or to the update dialog when
 * the installed version is older. acceptUpdate lowers the installed versionCode, waits for that
 * dialog and accepts it; the permission tests continue from there by granting or refusing storage
 * and checking whether the download directory appears and which screen follows. Each test relies
 * on BackendTestBase for a fresh backend and on its nextStarted to pump the looper until an
 * activity is started.
 */
package cn.belreren.ezg.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import backend.Backend;
import cn.belreren.ezg.BackendTestBase;
import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.index.IndexActivity;
import cn.belreren.ezg.activity.index.LoginActivity;
import cn.belreren.ezg.activity.index.WelcomeActivity;
import cn.belreren.ezg.widget.UpdateVersionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start path from the launcher activity against the backend stand-in.
 */
public class StartPathTest extends BackendTestBase {

    @Test
    public void firstStartChecksVersionThenWelcomeLinksToLogin() throws Exception {
        // Only the index screen is built here; where it goes next is decided asynchronously and
        // picked up by nextStarted.
        Robolectric.buildActivity(IndexActivity.class).setup();

        // The stand-in's version equals the installed one, so a first start goes to the carousel.
        Intent welcome = nextStarted();
        assertNotNull(welcome);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // The default of 1 makes the assertion fail if the flag was never written: a first start
        // has to record 0.
        assertEquals(0, RuntimeEnvironment.getApplication()
                .getSharedPreferences("ezg_first", Context.MODE_PRIVATE).getInt("first_start", 1));

        // The carousel is built from the exact intent the index screen sent, as the system would
        // build it.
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
        // Starting and then stopping a backend yields an address nothing listens on, so the
        // version request fails.
        gone.stop();
        // Overrides the address set in startBackend; stopBackend clears the property afterwards.
        System.setProperty("ezg.server", gone.url());
        Robolectric.buildActivity(IndexActivity.class).setup();

        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Starts with an installed build older than the stand-in's version file and accepts the update. */
    private static IndexActivity acceptUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An installed versionCode of 0 is older than the backend's version, so the check offers
        // an update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The update dialog appears only after the version answer, hence the wait.
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_version_sure).performClick();
        // The fixed sleep gives a wrongly started download time to create its directory before the
        // callers check that none exists.
        Thread.sleep(500); // time for a download, had one started
        settle();
        return index;
    }

    @Test
    public void acceptedUpdateDownloadsOnlyOnceStorageIsGranted() throws Exception {
        IndexActivity index = acceptUpdate();
        // storage is asked for; nothing is downloaded and the start waits for the answer
        ShadowActivity.PermissionsRequest asked = shadowOf(index).getLastRequestedPermission();
        File download = new File(Environment.getExternalStorageDirectory(), "EZGDownload");
        assertFalse(download.exists());
        // Robolectric records a permission request as a started activity with this action. The
        // next poll must return null, so no other screen was started while the answer is pending.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(index).getNextStartedActivity().getAction());
        assertNull(shadowOf(index).getNextStartedActivity());

        // Granted at the application level first, so any check made after the callback sees the
        // permissions as held.
        shadowOf(index.getApplication()).grantPermissions(asked.requestedPermissions);
        // The callback is called directly because nothing answers the request in this environment;
        // there is one result for each of the two requested permissions.
        index.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The download runs off the main thread; the directory appearing marks that it started.
        await(download::exists);
        assertTrue(download.exists());
        // After the download starts, the start path still goes on to the carousel.
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusedStorageSkipsTheUpdateAndGoesOn() throws Exception {
        IndexActivity index = acceptUpdate();
        ShadowActivity.PermissionsRequest asked = shadowOf(index).getLastRequestedPermission();
        // A refusal is answered through the same callback, with one result per permission.
        index.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Checked after the next screen starts, so a late download would already have created the
        // directory.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "EZGDownload").exists());
    }

    @Test
    public void failedDownloadIsToldWithoutCrashing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage is granted up front, so accepting the update goes straight to the download with
        // no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        Robolectric.buildActivity(IndexActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
        // the download host stops answering (a fresh stand-in is left for the teardown)
        backend.stop();
        // The new instance exists only for stopBackend in teardown; ezg.server still points at the
        // stopped one, so the download fails.
        backend = Backend.start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_version_sure).performClick();

        // Any toast counts: the test checks that the failure is reported to the user and that
        // nothing threw along the way.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
