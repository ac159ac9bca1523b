/*
 * Lists app entries in a RecyclerView. Each row inflates pitem_moreapps_drawer, shows an AppItem's
 * title in a TextView and loads its icon through Glide. Taps on the row, title or thumbnail go to
 * the OnItemClickListener with the adapter position, which the caller maps back into the same
 * list.
 */
package comm.camera.pipnew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import comm.camera.pipnew.R;
import comm.camera.pipnew.model.AppItem;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MoreAppsViewHolder> {

	/**
	 * The caller's own list, not a copy; changes to it must be followed by a RecyclerView notify
	 * call so getItemCount and binding stay in step.
	 */
	private final List<AppItem> items;
	private final Context context;
	private OnItemClickListener itemClickListener;

	public MoreAppsAdapter(Context context, List<AppItem> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public MoreAppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.pitem_moreapps_drawer, parent, false);
		return new MoreAppsViewHolder(view);
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onBindViewHolder(MoreAppsViewHolder holder, int position) {
		AppItem item = items.get(position);
		holder.titleView.setText(item.getTitle());
		// Glide is bound to the context given at construction, so its requests follow that
		// context's lifecycle.
		Glide.with(context).load(item.getIcon())
				  .into(holder.thumbnailView);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public class MoreAppsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public TextView titleView;
		public ImageView thumbnailView;

		public MoreAppsViewHolder(View view) {
			super(view);
			titleView = view.findViewById(R.id.title);
			thumbnailView = view.findViewById(R.id.thumbnail);

			view.setTag(view);
			view.setOnClickListener(this);
			titleView.setOnClickListener(this);
			thumbnailView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Taps before a listener is set are dropped.
			if (itemClickListener != null) itemClickListener.onItemClick(v, getAdapterPosition());
		}

	}

}
