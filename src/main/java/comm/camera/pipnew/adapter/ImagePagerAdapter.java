/*
 * Supplies ViewPager pages for a list of image path strings. Each page inflates pitem_pager and
 * shows the path, parsed as a URI, in its TouchImageView. The page is added to the container in
 * instantiateItem and taken out again in destroyItem.
 */
package comm.camera.pipnew.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import comm.camera.pipnew.CommonDataUtils.TouchImageView;
import comm.camera.pipnew.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

	Context context;
	ArrayList<String> imagePaths;

	LayoutInflater inflater;

	public ImagePagerAdapter(Context context, ArrayList<String> imagePaths) {
		this.context = context;
		this.imagePaths = imagePaths;
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the inflated root, so pitem_pager's root must be a LinearLayout, or
		// this cast and the one in destroyItem throw ClassCastException.
		return view == ((LinearLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.pitem_pager, container, false);

		final TouchImageView imgDisplay = itemView
				.findViewById(R.id.imgDisplayTouch);

		imgDisplay.setImageURI(Uri.parse(imagePaths.get(position)));

		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((LinearLayout) object);
	}
}
