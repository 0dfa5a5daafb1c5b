package cn.belreren.ezg.system;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.PhotoPickActivity;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaucherApplicationTest {

    @Test
    public void startsTheSdksAndFinishesPushedActivities() {
        LaucherApplication app = (LaucherApplication) RuntimeEnvironment.getApplication();
        assertSame(app, LaucherApplication.getAppContext());
        // JPush was initialised: this install has a registration id to upload.
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        // GalleryFinal was initialised: opening the gallery starts the picker.
        GalleryFinal.openGallerySingle(1001, new FunctionConfig.Builder().build(), null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoPickActivity.class.getName(), started.getComponent().getClassName());

        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        app.pushActivity(first);
        app.pushActivity(second);
        app.finishAllActivities();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
