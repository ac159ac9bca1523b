package comm.camera.pipnew.SelectImage.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A photo of the media store; two items are the same photo when their paths match.
 */
public class PhotoItem implements Serializable {

    public String path;
    public String name;
    public long dateTime;
    public long addedTime;

    /**
     * The picked photo this item wraps, with its position in the grid.
     */
    public PhotoItem source;
    public int position;

    public PhotoItem(String path, String name, long dateTime) {
        this.path = path;
        this.name = name;
        this.dateTime = dateTime;
    }

    /**
     * Copies path, name and date of the picked photo; addedTime stays 0.
     */
    public PhotoItem(PhotoItem photo, int position) {
        this(photo.path, photo.name, photo.dateTime);
        this.source = photo;
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        // Only the path is compared, so a wrapper equals the photo it wraps, whatever its
        // position.
        return o instanceof PhotoItem && TextUtils.equals(path, ((PhotoItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
