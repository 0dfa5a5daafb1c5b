// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.CoreConfig), which is not served.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {

    private Context context;
    private ImageLoader imageLoader;
    private ThemeConfig themeConfig;
    private FunctionConfig functionConfig;
    private boolean debug;
    private boolean noAnimation;

    Context getContext() {
        return context;
    }

    public static class Builder {
        private final CoreConfig config = new CoreConfig();

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            config.context = context.getApplicationContext();
            config.imageLoader = imageLoader;
            config.themeConfig = themeConfig;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            config.functionConfig = functionConfig;
            return this;
        }

        public Builder setNoAnimcation(boolean noAnimation) {
            config.noAnimation = noAnimation;
            return this;
        }

        public CoreConfig build() {
            return config;
        }
    }
}
