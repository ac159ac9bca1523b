package comm.camera.pipnew.SelectImage.model;

import java.io.Serializable;

/**
 * A photo shown as one page of the square pager.
 */
public class SquareImage implements Serializable {

    /**
     * Serializable so a pager page can keep it in its fragment arguments.
     */
    public String path;

    public SquareImage(String path) {
        this.path = path;
    }
}
