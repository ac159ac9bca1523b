/*
 * Adapter over a list of AppItem. Each row is inflated from the item layout, and Glide loads the
 * entry's icon URL into it. A tap on a row goes to the optional OnItemClickListener with the view
 * and the row's adapter position. The list is held by reference, so a caller that changes it must
 * send the matching notify call itself.
 */
package comm.camera.pipnew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import comm.camera.pipnew.R;
import comm.camera.pipnew.model.AppItem;

import java.util.ArrayList;

/**
 * Adapter of the home screen's more-apps strip: one square icon per AppItem.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

	private final ArrayList<AppItem> items;
	private final Context context;
	/**
	 * Optional; taps are ignored while it is null.
	 */
	private OnItemClickListener itemClickListener;

	public AppListAdapter(Context context, ArrayList<AppItem> items) {
		super();
		this.context = context;
		// The caller's list is kept as it is, not copied.
		this.items = items;
	}

	@Override
	public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.pitem_app_list, parent, false);
		return new AppViewHolder(view);
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onBindViewHolder(AppViewHolder holder, int position) {
		// Glide is tied to the context given at construction, not to the row's view.
		Glide.with(context).load(items.get(position).getIcon())
				  .into(holder.thumbnailView);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	/**
	 * A non-static inner class, so it reads the adapter's current listener at the moment of each
	 * tap.
	 */
	public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public ImageView thumbnailView;

		public AppViewHolder(View view) {
			super(view);
			thumbnailView = view.findViewById(R.id.thumbnail);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition can be RecyclerView.NO_POSITION while a row is being removed or
			// laid out. That value is passed on as it is.
			if (itemClickListener != null) itemClickListener.onItemClick(v, getAdapterPosition());
		}
	}
}
