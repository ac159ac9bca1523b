/*
 * Adapter over texture paths inside the assets folder. Each row loads its thumbnail through Glide
 * from an android_asset file URI. Taps on a row or its image go to the optional ClickListener with
 * the tapped view and the adapter position. The list is fixed at construction and held by
 * reference.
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

import java.util.ArrayList;

/**
 * Thumbnails of the texture pictures, given as paths inside the app's assets ("textures/x.png").
 */
public class TextureAdapter extends RecyclerView.Adapter<TextureAdapter.TextureViewHolder> {

	/**
	 * There is no setter, so a caller that edits this list must notify the adapter itself.
	 */
	private final ArrayList<String> texturePaths;
	private final Context context;
	private ClickListener clickListener;

	public TextureAdapter(Activity context, ArrayList<String> texturePaths) {
		this.context = context;
		this.texturePaths = texturePaths;
	}

	public void setOnItemClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public TextureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.pitem_texture, parent, false);
		return new TextureViewHolder(view);
	}

	@Override
	public void onBindViewHolder(TextureViewHolder holder, int position) {
		Glide.with(context).load(Uri.parse("file:///android_asset/" + texturePaths.get(position)))
				.into(holder.thumbnailView);
	}

	@Override
	public int getItemCount() {
		return texturePaths.size();
	}

	public interface ClickListener {
		void onItemClick(View view, int position);
	}

	public class TextureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public ImageView thumbnailView;

		public TextureViewHolder(View view) {
			super(view);
			thumbnailView = view.findViewById(R.id.thumbnail);
			// Both the row and its image get the listener, so either is reported as the clicked
			// view with the same position.
			view.setOnClickListener(this);
			thumbnailView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Taps are ignored while no listener is set. The position can be
			// RecyclerView.NO_POSITION during removal or layout.
			if (clickListener != null) clickListener.onItemClick(v, getAdapterPosition());
		}
	}
}
