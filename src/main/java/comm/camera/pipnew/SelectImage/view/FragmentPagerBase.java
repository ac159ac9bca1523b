package comm.camera.pipnew.SelectImage.view;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * A FragmentPagerAdapter that tells the tag under which it adds each page's fragment.
 */
public abstract class FragmentPagerBase extends FragmentPagerAdapter {

    private int containerId;

    public FragmentPagerBase(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Remembered on every page creation; the tag needs the pager's view id, which is only
        // known here.
        containerId = container.getId();
        return super.instantiateItem(container, position);
    }

    /**
     * The name FragmentPagerAdapter gives the fragment of this page in the pager it was added to.
     */
    public String getFragmentTag(int position) {
        // Must keep the format FragmentPagerAdapter uses, or findFragmentByTag finds nothing.
        // Until a page has been created, the id is 0.
        return "android:switcher:" + containerId + ":" + getItemId(position);
    }
}
