/*
 * Binds AppItem records to rows of title text and thumbnail, creating a holder for each inflated
 * item_fmoreapp view and sizing its thumbnail from the screen width. The Recycler callbacks
 * forward to createItemHolder and bindItem, and bindItem reads the item at the position and hands
 * its icon to Glide. Taps on the row, the title or the thumbnail all go to the listener from
 * setClickListener; while that listener is null, taps are ignored.
 */
package comm.camera.pipnew.PipCamera.adapter;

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

/**
 * Shows a title and a square thumbnail for each AppItem in a RecyclerView; the list is held by
 * reference, so changes to it show only after a notify call.
 */
public class FeaturedAppAdapter extends RecyclerView.Adapter {

    private List<AppItem> items;
    private Context context;
    /**
     * Every holder constructor writes this field. Each one computes it from the same display
     * metrics and dimension, so within one screen configuration each overwrite stores the same
     * value.
     */
    private int itemSize;
    private OnItemClickListener clickListener;

    public FeaturedAppAdapter(Context context, List<AppItem> items) {
        this.context = context;
        this.items = items;
    }

    public FeaturedAppViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fmoreapp, parent, false);
        FeaturedAppViewHolder holder = new FeaturedAppViewHolder(view);
        return holder;
    }

    public void setClickListener(OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public void bindItem(FeaturedAppViewHolder holder, int position) {
        AppItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        // Glide loads the icon asynchronously, and when a recycled holder is bound again it
        // replaces the earlier request on that ImageView, so a stale icon does not land on a
        // reused row.
        Glide.with(context).load(item.getIcon()).into(holder.thumbnailView);
    }

    public int getItemCount() {
        return items.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((FeaturedAppViewHolder) viewHolder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }

    public class FeaturedAppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnailView;
        public TextView titleView;

        public FeaturedAppViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            thumbnailView = itemView.findViewById(R.id.thumbnail);

            // Five square thumbnails fit across the screen width
            itemSize = (itemView.getResources().getDisplayMetrics().widthPixels - (itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 4)) / 5;

            // With a 1080-pixel-wide screen and an inline_padding of 8 pixels, itemSize is (1080 -
            // 8*4) / 5 = 1048 / 5 = 209 after integer division. Width and height both get this
            // size, so the thumbnail stays square.
            ViewGroup.LayoutParams params = thumbnailView.getLayoutParams();
            params.height = itemSize;
            params.width = itemSize;

            thumbnailView.setLayoutParams(params);

            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            titleView.setOnClickListener(this);
            thumbnailView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The position can be RecyclerView.NO_POSITION (-1) while an update is pending, so
                // a listener that indexes items should check for it.
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
