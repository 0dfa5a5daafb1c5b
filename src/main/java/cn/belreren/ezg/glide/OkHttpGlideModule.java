/*
 * Configures Glide so that decoded bitmaps prefer ARGB_8888 and GlideUrl models are fetched as
 * InputStreams through OkHttp's URL loader factory.
 */
package cn.belreren.ezg.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

public class OkHttpGlideModule implements com.bumptech.glide.module.GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // ARGB_8888 takes four bytes per pixel, so a 100x100 image needs 40,000 bytes, double the
        // 20,000 that RGB_565 would use.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Load GlideUrl models through OkHttp
        glide.register(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory());
    }
}
