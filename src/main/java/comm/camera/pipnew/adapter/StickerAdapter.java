/*
 * Adapter over AssetImageItem entries. Each row loads its picture through Glide from an
 * android_asset file URI built from the entry's path. setStickers swaps in a whole new list and
 * redraws every row. Taps on a row or its image go to the optional OnStickerClickListener with the
 * tapped view and the adapter position.
 */
package comm.camera.pipnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import comm.camera.pipnew.R;
import comm.camera.pipnew.sticker.AssetImageItem;

import java.util.ArrayList;

/**
 * Grid of sticker pictures read from the app's assets.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

	/**
	 * Not final, because setStickers replaces it.
	 */
	private ArrayList<AssetImageItem> stickers;
	private final Context context;
	private OnStickerClickListener stickerClickListener;

	public StickerAdapter(Activity context, ArrayList<AssetImageItem> stickers) {
		this.context = context;
		this.stickers = stickers;
	}

	public void setStickers(ArrayList<AssetImageItem> stickers) {
		this.stickers = stickers;
		// A full refresh is used because the new list can differ in both size and content.
		notifyDataSetChanged();
	}

	public void setOnStickerClickListener(OnStickerClickListener stickerClickListener) {
		this.stickerClickListener = stickerClickListener;
	}

	@Override
	public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.pitem_sticker, parent, false);
		return new StickerViewHolder(view);
	}

	@Override
	public void onBindViewHolder(StickerViewHolder holder, int position) {
		Glide.with(context).load(Uri.parse("file:///android_asset/" + stickers.get(position).assetPath))
				.into(holder.thumbnailView);
	}

	@Override
	public int getItemCount() {
		return stickers.size();
	}

	public interface OnStickerClickListener {
		void onStickerClick(View view, int position);
	}

	public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public ImageView thumbnailView;

		public StickerViewHolder(View view) {
			super(view);
			thumbnailView = view.findViewById(R.id.thumbnail);
			// Both the row and its image get the listener. A tap on the image reports the
			// ImageView, and a tap elsewhere in the row reports the row.
			view.setOnClickListener(this);
			thumbnailView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The position may be RecyclerView.NO_POSITION during removal or layout, and it is
			// passed on unchanged.
			if (stickerClickListener != null) stickerClickListener.onStickerClick(v, getAdapterPosition());
		}
	}
}
