package cn.belreren.ezg.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.belreren.ezg.R;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.b_2;

/**
 * Gallery picker image loader backed by Glide, which loads local files by path.
 */
public class UILImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, final GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        g_2.a(activity)
                .a("file://" + path)
                .a(defaultDrawable)
                .b(defaultDrawable)
                .a(width, height)
                .a(DiskCacheStrategy.NONE)
                .a(true)
                .a((new com.bumptech.glide.request.b.e<com.bumptech.glide.load.resource.a.b>(imageView) {

                    @Override
                    protected void a(com.bumptech.glide.load.resource.a.b res) {
                        imageView.setImageDrawable(res);
                    }

                    @Override
                    public void a(b_2 request) {
                        // The request is stored in a keyed view tag, leaving the plain tag free.
                        // Both overrides must use adapter_item_tag_key so the request can be read
                        // back.
                        imageView.setTag(R.id.adapter_item_tag_key, request);
                    }

                    @Override
                    public b_2 a() {
                        return (b_2) imageView.getTag(R.id.adapter_item_tag_key);
                    }
                }));
    }

    @Override
    public void clearMemoryCache() {

    }
}
