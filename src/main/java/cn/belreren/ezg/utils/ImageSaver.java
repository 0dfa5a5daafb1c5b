/*
 * Saves a remote image to the gallery. On a computation thread it loads the bitmap, writes it as a
 * PNG named by the current time into an EzgPic folder under DCIM, and emits the file. On the main
 * thread the subscriber has the media scanner index the file and shows a toast.
 */
package cn.belreren.ezg.utils;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.widget.ToastUtil;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 图片下载到本地
 */
public class ImageSaver {
    /**
     * Cast to Activity when permissions are requested, so callers must pass an activity.
     */
    private Context context;

    public ImageSaver(Context context) {
        this.context = context;
    }

    public void saveImage(final String path) {
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object object) {
                Subscriber subscriber = (Subscriber) object;
                AppUtils.requestPermissions((Activity) context, new String[]{permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE});
                Bitmap bitmap = ImageLoader.loadBitmap(context, path, -1, -1);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                // Named to the second, so two saves within one second share a name and the later
                // one replaces the earlier.
                String fileName = sdf.format(new Date()) + ".png";
                File sf = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/EzgPic");
                if (!sf.exists()) {
                    sf.mkdirs();
                }
                File myCaptureFile = new File(sf, fileName);
                if (myCaptureFile.exists()) {
                    myCaptureFile.delete();
                }
                try {
                    // Append mode does not matter, since any old file of that name was deleted
                    // just above.
                    FileOutputStream fos = new FileOutputStream(myCaptureFile, true);
                    // false when the stream refused the bytes, e.g. on a full disk
                    boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    // The stream is flushed and closed before the result is checked, so a refused
                    // write still leaves it closed.
                    fos.flush();
                    fos.close();
                    if (!written) {
                        throw new IOException("not written: " + myCaptureFile);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed write goes to onError, which shows an error instead of "下载完成！".
                    subscriber.onError(e);
                    return;
                }
                // Emitted only once the write succeeded.
                subscriber.onNext(myCaptureFile);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DialogSubscriber(context) {
            @Override
            public void onNext(Object object) {
                File file = (File) object;
                // Registers the file with the media store so gallery apps can list it.
                new MediaScanner(context, file);
                ToastUtil.showToast(context, "下载完成！", 1000);
            }
        });

    }
}
