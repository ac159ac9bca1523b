package comm.camera.pipnew.PipCamera.model;

/**
 * One frame offered by the frame server: its thumbnail, frame and mask image URLs, and the key
 * ("same" + the server id) that a stored frame keeps as its package name.
 */
public class PipDownloadItem {
    private String thumb;
    private String frameImage;
    private String maskImage;
    private String packageName;

    /**
     * The fields are set only here, so an item never changes after it is made.
     */
    public PipDownloadItem(String thumb, String frameImage, String maskImage, String packageName) {
        this.thumb = thumb;
        this.frameImage = frameImage;
        this.maskImage = maskImage;
        this.packageName = packageName;
    }

    public String getThumb() {
        return thumb;
    }

    public String getFrameImage() {
        return frameImage;
    }

    public String getMaskImage() {
        return maskImage;
    }

    public String getPackageName() {
        return packageName;
    }
}
