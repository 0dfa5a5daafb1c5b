// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.FunctionConfig), which is not served.
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    public static class Builder {
        public FunctionConfig build() {
            return new FunctionConfig();
        }
    }
}
