/*
 * Lists frame thumbnails in a RecyclerView from an array of resource ids. Each row inflates
 * pitem_frame and Glide loads the id at that position into the thumbnail view. Taps on the row or
 * the thumbnail reach the OnItemClickListener with the adapter position.
 */
package comm.camera.pipnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import comm.camera.pipnew.R;

public class FrameAdapter2 extends RecyclerView.Adapter<FrameAdapter2.FrameViewHolder> {

	/**
	 * Held as passed, not copied; its length is the item count, so the caller must not change it
	 * without notifying the adapter.
	 */
	private final int[] frameIds;
	private final Context context;
	private OnItemClickListener itemClickListener;

	public FrameAdapter2(Activity context, int[] frameIds) {
		super();
		this.context = context;
		this.frameIds = frameIds;
	}

	@Override
	public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.pitem_frame, parent, false);
		return new FrameViewHolder(view);
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onBindViewHolder(FrameViewHolder holder, int position) {
		// Boxing to Integer makes Glide take its load(Integer) overload, which treats the value as
		// an Android resource id.
		Integer item = frameIds[position];

		Glide.with(context).load(item)
				  .into(holder.thumbnailView);
	}

	@Override
	public int getItemCount() {
		return frameIds.length;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public ImageView thumbnailView;

		public FrameViewHolder(View view) {
			super(view);
			thumbnailView = view.findViewById(R.id.thumbnail);

			view.setTag(view);
			view.setOnClickListener(this);
			thumbnailView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Reads the listener at click time, so it may be set or replaced after rows are bound.
			if (itemClickListener != null) itemClickListener.onItemClick(v, getAdapterPosition());
		}

	}

}
