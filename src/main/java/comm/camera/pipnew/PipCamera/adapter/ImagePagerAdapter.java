/*
 * Pages through images given as URI strings, inflating an item_pager layout for each page and
 * showing the image in its TouchImageView. instantiateItem adds the inflated layout to the
 * ViewPager and returns it as the page key. isViewFromObject compares that key by identity, and
 * destroyItem removes it again. The casts to LinearLayout in those two methods require the root
 * view of item_pager to be a LinearLayout, and the container must be a ViewPager.
 */
package comm.camera.pipnew.PipCamera.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import comm.camera.pipnew.CommonDataUtils.TouchImageView;
import comm.camera.pipnew.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter{

    Context context;
    ArrayList<String> imagePaths;
    LayoutInflater inflater;

    public ImagePagerAdapter(Context context,ArrayList<String> imagepath) {
        this.context = context;
        this.imagePaths = imagepath;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView imgDisplay;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with attachToRoot false, so it is added to the pager only once,
        // by the explicit addView below.
        View viewLayout = inflater.inflate(R.layout.item_pager, container,false);
        imgDisplay = viewLayout.findViewById(R.id.imgDisplay);

        imgDisplay.setImageURI(Uri.parse(imagePaths.get(position)));

        ((ViewPager) container).addView(viewLayout);
        // The returned layout is the key that ViewPager later passes back to isViewFromObject and
        // destroyItem.
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
