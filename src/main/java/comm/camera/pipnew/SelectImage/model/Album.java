package comm.camera.pipnew.SelectImage.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of photos; two albums are the same album when their paths match.
 */
public class Album {

    public String id;
    public String name;
    public String path;
    public String coverPath;
    public int count;
    public List<PhotoItem> photos = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        // Only the path counts: id, name, count and photos are ignored. Two null paths are equal.
        return o instanceof Album && TextUtils.equals(path, ((Album) o).path);
    }

    @Override
    public int hashCode() {
        // Path-based, to agree with equals.
        return path == null ? 0 : path.hashCode();
    }
}
