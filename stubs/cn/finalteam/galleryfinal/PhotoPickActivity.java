// Part of the GalleryFinal stand-in (not served): asks the system camera or content picker for
// one image, copies it into the cache directory and reports the file to the pending callback.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class PhotoPickActivity extends Activity {

    static final String EXTRA_CAMERA = "camera";
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        try {
            startActivityForResult(intent, PICK);
        } catch (Exception e) {
            fail(e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            fail("canceled");
            return;
        }
        try {
            File out = new File(getCacheDir(), "gf_" + System.currentTimeMillis() + ".jpg");
            OutputStream os = new FileOutputStream(out);
            try {
                if (data.getData() != null) {
                    InputStream is = getContentResolver().openInputStream(data.getData());
                    byte[] buf = new byte[8192];
                    for (int n; (n = is.read(buf)) != -1; ) {
                        os.write(buf, 0, n);
                    }
                    is.close();
                } else {
                    // No EXTRA_OUTPUT was given to the camera, so Android returns only a small
                    // thumbnail bitmap in this extra; a camera pick here is a reduced-size JPEG,
                    // not the full photo GalleryFinal saves.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                }
            } finally {
                os.close();
            }
            List<PhotoInfo> photos = new ArrayList<>();
            photos.add(new PhotoInfo(out.getAbsolutePath()));
            if (GalleryFinal.pendingCallback != null) {
                GalleryFinal.pendingCallback.onHanlderSuccess(GalleryFinal.pendingRequestCode, photos);
            }
            finish();
        } catch (Exception e) {
            fail(e.toString());
        }
    }

    private void fail(String message) {
        if (GalleryFinal.pendingCallback != null) {
            GalleryFinal.pendingCallback.onHanlderFailure(GalleryFinal.pendingRequestCode, message);
        }
        finish();
    }
}
