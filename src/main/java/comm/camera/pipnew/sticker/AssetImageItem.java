package comm.camera.pipnew.sticker;

/**
 * One picture from the app's assets, named by its path inside the assets folder (e.g. "emoji1/a.png").
 */
public class AssetImageItem {
    /**
     * Relative to the assets folder, with no leading slash: the adapters put the assets Uri prefix
     * before it.
     */
    public String assetPath;
}
