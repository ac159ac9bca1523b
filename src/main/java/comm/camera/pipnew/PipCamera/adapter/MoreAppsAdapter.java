/*
 * Binds AppItem records to rows of title text and icon inflated from item_moreapps, with the
 * Recycler callbacks forwarding to createItemHolder and bindItem. Picasso fetches each icon into
 * the thumbnail. A tap on the row, the title or the thumbnail reports the adapter position to the
 * listener from setClickListener and is ignored while that listener is null.
 */
package comm.camera.pipnew.PipCamera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import comm.camera.pipnew.R;
import comm.camera.pipnew.model.AppItem;

import java.util.List;

/**
 * Like FeaturedAppAdapter but uses its own layout, keeps the layout's thumbnail size and loads
 * images through Picasso rather than Glide.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter {

    /**
     * The list is held by reference, so changes to the caller's list appear only after a notify
     * call, and getItemCount and get always read its current contents.
     */
    private List<AppItem> items;
    private Context context;
    private OnItemClickListener clickListener;

    public MoreAppsAdapter(Context context, List<AppItem> items) {
        this.context = context;
        this.items = items;
    }

    public MoreAppsViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moreapps, parent, false);
        MoreAppsViewHolder holder = new MoreAppsViewHolder(view);
        return holder;
    }

    public void setClickListener(OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public void bindItem(MoreAppsViewHolder holder, int position) {
        AppItem item = items.get(position);
        // The title appears at once, while the icon arrives asynchronously. Picasso cancels any
        // earlier request on the same thumbnail, so a reused row ends up with this item's icon.
        holder.titleView.setText(item.getTitle());
        // Loads the image URL into the thumbnail through Picasso.
        Picasso.with(context).load(item.getIcon()).into(holder.thumbnailView);
    }

    public int getItemCount() {
        return items.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((MoreAppsViewHolder) viewHolder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }

    public class MoreAppsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnailView;
        public TextView titleView;

        public MoreAppsViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            thumbnailView = itemView.findViewById(R.id.thumbnail);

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
