/*
 * Feeds a pager with one PagerItemHolder fragment per SquareImage, each given the square size and
 * the selection listener. getItemPosition returns POSITION_NONE so that notifyDataSetChanged
 * rebuilds every page, and instantiateItem pushes the current image into a fragment even when it
 * is reused. getFragment looks up a live fragment by its tag through the fragment manager.
 */
package comm.camera.pipnew.SelectImage.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import comm.camera.pipnew.SelectImage.SelectImageCallback;
import comm.camera.pipnew.SelectImage.b.PagerItemHolder;
import comm.camera.pipnew.SelectImage.model.SquareImage;
import comm.camera.pipnew.SelectImage.view.FragmentPagerBase;

import java.util.ArrayList;

public class SquarePagerAdapter extends FragmentPagerBase {

    private ArrayList<SquareImage> squareImages;
    private SelectImageCallback selectionListener;
    private int squareSize;
    private FragmentManager fragmentManager;

    public SquarePagerAdapter(FragmentManager fm, int screenWidth) {
        super(fm);
        fragmentManager = fm;
        // The square side is the screen width passed in.
        squareSize = screenWidth;
        squareImages = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        // Throws for a position outside squareImages.
        PagerItemHolder fragment = PagerItemHolder.newInstance(squareImages.get(position), squareSize);
        fragment.setSelectionListener(selectionListener);
        return fragment;
    }

    @Override
    public int getCount() {
        return squareImages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PagerItemHolder fragment = (PagerItemHolder) super.instantiateItem(container, position);
        // The fragment may be reused rather than new, so its image is set again here.
        fragment.setImage(squareImages.get(position));
        return fragment;
    }

    public PagerItemHolder getFragment(int position) {
        // Returns null when no fragment with that position's tag is currently added.
        return (PagerItemHolder) fragmentManager.findFragmentByTag(getFragmentTag(position));
    }

    public void setSelectionListener(SelectImageCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setSquareImages(ArrayList<SquareImage> squareImages) {
        // Copied into the adapter's own list, so the caller's list is not kept.
        this.squareImages.clear();
        this.squareImages.addAll(squareImages);
        notifyDataSetChanged();
    }
}
