// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.model.PhotoInfo), which is not served.
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {

    private final String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
