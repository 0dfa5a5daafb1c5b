/*
 * Loads remote images into ImageViews through Glide and reports the size of Glide's disk cache.
 * The three view loaders share one path: getRequestManager binds the request to the view's
 * context, then each sets its own placeholder and error drawables, the shared fade-in animator and
 * source-only disk caching. loadBitmap is the blocking variant for callers off the main thread.
 * getCacheSize chains getDirectorySize and formatSize to turn the cache directory into a readable
 * string.
 */
package cn.belreren.ezg.glide;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.belreren.ezg.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;

import java.io.File;
import java.math.BigDecimal;

/**
 * Static helpers that bind each Glide request to the lifecycle of the view's or caller's context.
 */
public class ImageLoader {

    /**
     * One shared, stateless animator is reused by every request. It runs a 500 ms alpha animation
     * ending at full opacity.
     */
    private static ViewPropertyAnimation.Animator fadeInAnimator = new ViewPropertyAnimation.Animator() {
        @Override
        public void animate(View view) {
            // The view is fully transparent until the animator's first frame, which starts it at
            // half opacity.
            view.setAlpha(0f);
            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0.5f, 1f);
            fadeAnim.setDuration(500);
            fadeAnim.start();
        }
    };

    /**
     * The suffix changes the request URL, so the thumbnail and the full image from loadImage are
     * cached as separate entries.
     */
    public static void loadThumbnail(String url, ImageView imageView) {
        // The placeholder shows while the request runs, and the failure icon replaces it if
        // loading fails.
        getRequestManager(imageView.getContext())
            .load(url + "@256w_256h.webp")
            .placeholder(R.drawable.icon_default_lamp)
            .error(R.drawable.icon_load_failure)
            .animate(fadeInAnimator)
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .into(imageView);
    }

    /**
     * SOURCE caches only the downloaded original, so resized variants are decoded again from disk
     * rather than fetched again.
     */
    public static void loadImage(String url, ImageView imageView) {
        // Without a size suffix the image is fetched at whatever size the server returns.
        getRequestManager(imageView.getContext())
            .load("" + url)
            .placeholder(R.drawable.icon_default_lamp)
            .error(R.drawable.icon_load_failure)
            .animate(fadeInAnimator)
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .into(imageView);
    }

    /**
     * Ad images use icon_ad both while loading and after a failure, so the slot shows the same
     * image either way.
     */
    public static void loadAd(String url, ImageView imageView) {
        getRequestManager(imageView.getContext())
            .load(url)
            .placeholder(R.drawable.icon_ad)
            .error(R.drawable.icon_ad)
            .animate(fadeInAnimator)
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .into(imageView);
    }


    /**
     * Returns null on any failure, including interruption. get() blocks until the load finishes,
     * so call this off the main thread.
     */
    public static Bitmap loadBitmap(Context context, String url, int width, int height) {
        Bitmap result=null;
        try {
            // into(width, height) returns a future target sized to the requested box, and get()
            // waits on it.
            result = Glide.with(context)
                .load(url)
                .asBitmap()
                .into(width, height)
                .get();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Returns an empty string if measuring fails, so callers must handle "" as well as a formatted
     * size.
     */
    public static String getCacheSize(Context context){
        String cacheSize="";
        try {
            // The directory Glide keeps its disk cache in is measured in bytes and then formatted,
            // e.g. 3145728 bytes of files gives "3.00MB".
            long imageThumbSize= ImageLoader.getDirectorySize(new File(Glide.getPhotoCacheDir(context).getPath()));
            cacheSize += ImageLoader.formatSize(imageThumbSize);
        }catch (Exception e){
            e.printStackTrace();
        }

        return cacheSize;
    }

    /**
     * Sums file lengths recursively; directories add only their contents. If an exception occurs,
     * the partial sum gathered so far is returned.
     */
    public static long getDirectorySize(File f) throws Exception {
        long size = 0;
        try {
            // listFiles returns null for a path that is not a readable directory; the loop then
            // throws before adding anything, and the catch returns 0.
            File flist[] = f.listFiles();
            for (File s : flist) {
                // Subdirectories recurse, so nested folders count too; each call catches its own
                // errors, so one unreadable folder adds 0 while its siblings still count.
                if (s.isDirectory()) {
                    size = size + getDirectorySize(s);
                } else {
                    size = size + s.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Steps by 1024 per unit and rounds half up to two places, e.g. 1536 gives "1.50KB". Below
     * 1024 the raw double is printed, e.g. 500 gives "500.0Byte".
     */
    public static String formatSize(double size) {
        // Each step divides by 1024 and stops at the first unit below 1024, e.g. 1572864 bytes is
        // 1536 KB, then 1.5 MB, which is under 1 GB, so "1.50MB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString gives BigDecimal the shortest decimal text of the
            // double, so rounding works on the printed digits, e.g. 1.005 becomes "1.01".
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }


    /**
     * Glide.with ties the request to this context's lifecycle.
     */
    private static RequestManager getRequestManager(Context context) {
        return Glide.with(context);
    }



}
