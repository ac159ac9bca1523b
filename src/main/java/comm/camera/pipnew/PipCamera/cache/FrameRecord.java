/*
 * Holds one row of the frame or magazine table in memory, with its url, package name, frame image,
 * mask image and view count. The id is not a constructor argument and is set afterwards from the
 * database row id. incrementTimesSeen changes only this object; the new count is stored by passing
 * the record to updateFrame or updateMagazine.
 */
package comm.camera.pipnew.PipCamera.cache;

public class FrameRecord {
    /**
     * Stays 0 until setId is called, and an id of 0 matches no row in the update methods.
     */
    private long id;
    private String url;
    private String packageName;
    private String frameImage;
    private String maskImage;
    private int timesSeen;

    public FrameRecord(String url, int timesSeen, String packageName, String frameImage, String maskImage) {
        this.setUrl(url);
        this.setPackageName(packageName);
        this.setTimesSeen(timesSeen);
        this.setFrameImage(frameImage);
        this.setMaskImage(maskImage);
    }

    public long getId() {
        return id;
    }

    public void setTimesSeen(int timesSeen) {

        this.timesSeen = timesSeen;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getTimesSeen() {
        return timesSeen;
    }

    public void setFrameImage(String frameImage) {
        this.frameImage = frameImage;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setMaskImage(String maskImage) {
        this.maskImage = maskImage;
    }

    public String getFrameImage() {
        return frameImage;
    }

    public String getMaskImage() {
        return maskImage;
    }

    public void incrementTimesSeen() {
        timesSeen += 1;
    }
}
