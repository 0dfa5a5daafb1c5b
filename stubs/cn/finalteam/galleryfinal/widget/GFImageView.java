// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.widget.GFImageView), which is not served.
package cn.finalteam.galleryfinal.widget;

import android.content.Context;
import android.widget.ImageView;

public class GFImageView extends ImageView {

    public GFImageView(Context context) {
        super(context);
    }
}
