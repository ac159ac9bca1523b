package comm.camera.pipnew.model;

/**
 * One entry of the more-apps feed: the icon's URL and the app's package. The feed carries no
 * title, so the title is the package.
 */
public class AppItem {

    /**
     * Both values are fixed at construction.
     */
    private final String icon;
    private final String appPackage;

    public AppItem(String imgUrl, String appPackage) {
        this.icon = imgUrl;
        this.appPackage = appPackage;
    }

    public String getIcon() {
        return icon;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getTitle() {
        return appPackage;
    }
}
