// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.GalleryFinal), which is not served.
// Instead of its own gallery screens it hands the pick to the system camera / content picker
// through PhotoPickActivity, copies the chosen image to a file and reports its path.
package cn.finalteam.galleryfinal;

import android.content.Intent;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    private static CoreConfig coreConfig;
    static int pendingRequestCode;
    static OnHanlderResultCallback pendingCallback;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, true, callback);
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, false, callback);
    }

    /**
     * Both entry points drop their FunctionConfig before reaching here, so cropping, editing and
     * similar options never apply, unlike GalleryFinal, which honours them.
     */
    private static void open(int requestCode, boolean camera, OnHanlderResultCallback callback) {
        if (coreConfig == null) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "GalleryFinal not initialized");
            }
            return;
        }
        pendingRequestCode = requestCode;
        pendingCallback = callback;
        Intent intent = new Intent(coreConfig.getContext(), PhotoPickActivity.class);
        intent.putExtra(PhotoPickActivity.EXTRA_CAMERA, camera);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        coreConfig.getContext().startActivity(intent);
    }
}
