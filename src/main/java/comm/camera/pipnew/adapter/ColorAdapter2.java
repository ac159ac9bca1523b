/*
 * Shows a list of colour strings as swatches in a RecyclerView. Each row inflates prow_item_color
 * and paints its imgColor view with the parsed colour. A tap on either the row or the swatch is
 * passed to the registered OnColorClickListener along with the row's adapter position.
 */
package comm.camera.pipnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import comm.camera.pipnew.R;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter2 extends RecyclerView.Adapter<ColorAdapter2.ColorViewHolder> {

	private List<String> colors = new ArrayList<String>();
	private Context context;

	public ColorAdapter2(Activity context, ArrayList<String> colors) {
		this.context = context;
		this.colors = colors;
	}

	@Override
	public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.prow_item_color, parent, false);
		return new ColorViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ColorViewHolder holder, int position) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot read, so every
		// entry must be a form it accepts, such as #RRGGBB.
		holder.colorView.setBackgroundColor(Color.parseColor(colors.get(position)));
	}

	private OnColorClickListener listener;

	public interface OnColorClickListener {
		void onColorClick(View v, int position);
	}

	public void setOnColorClickListener(OnColorClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return colors.size();
	}

	public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public ImageView colorView;

		public ColorViewHolder(View view) {
			super(view);
			colorView = view.findViewById(R.id.imgColor);

			view.setTag(view);
			view.setOnClickListener(this);
			colorView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// With no listener set, taps are ignored; getAdapterPosition can be
			// RecyclerView.NO_POSITION (-1) while the row is being removed.
			if (listener != null) listener.onColorClick(v, getAdapterPosition());
		}

	}

}
