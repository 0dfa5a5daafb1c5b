// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.CoreConfig), which is not served.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {

    private Context context;

    Context getContext() {
        return context;
    }

    public static class Builder {
        private final CoreConfig config = new CoreConfig();

        /**
         * The image loader and theme are dropped here; GalleryFinal keeps both for its own
         * screens.
         */
        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            config.context = context.getApplicationContext();
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            return this;
        }

        public Builder setNoAnimcation(boolean noAnimation) {
            return this;
        }

        public CoreConfig build() {
            return config;
        }
    }
}
