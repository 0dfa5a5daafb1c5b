/*
 * Lets the GalleryFinal picker draw local files through Glide with no disk or memory caching,
 * keeping each view's pending request in a keyed view tag.
 */
package cn.belreren.ezg.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.belreren.ezg.R;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.ImageViewTarget;

public class UILImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, final GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        // The picker passes a bare file path, so the file scheme is prefixed, and with caching off
        // every display decodes the file again at the requested size.
        Glide.with(activity)
                .load("file://" + path)
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(new ImageViewTarget<GlideDrawable>(imageView) {

                    @Override
                    protected void setResource(GlideDrawable res) {
                        imageView.setImageDrawable(res);
                    }

                    @Override
                    public void setRequest(Request request) {
                        // Storing the request under adapter_item_tag_key instead of the plain view
                        // tag leaves that tag free for other code.
                        imageView.setTag(R.id.adapter_item_tag_key, request);
                    }

                    @Override
                    public Request getRequest() {
                        // Glide reads this back to clear the view's earlier request when the view
                        // is reused.
                        return (Request) imageView.getTag(R.id.adapter_item_tag_key);
                    }
                });
    }

    @Override
    public void clearMemoryCache() {

    }
}
