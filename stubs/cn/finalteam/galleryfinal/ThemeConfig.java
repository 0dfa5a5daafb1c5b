// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.ThemeConfig), which is not served.
package cn.finalteam.galleryfinal;

public class ThemeConfig {

    public static class Builder {
        private final ThemeConfig theme = new ThemeConfig();

        /**
         * The color is ignored, while GalleryFinal applies it to its title bar.
         */
        public Builder setTitleBarBgColor(int color) {
            return this;
        }

        public ThemeConfig build() {
            return theme;
        }
    }
}
