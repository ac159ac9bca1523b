/*
 * Binds PipDownloadItem records to item_pipdownload rows, loading each record's thumb, frame image
 * and mask image through Glide into three ImageViews. onCreateViewHolder and onBindViewHolder
 * forward to createItemHolder and bindItem. Every holder resizes its first thumbnail to half the
 * usable screen width and a third of the usable height and stores those sizes in fields shared
 * across the adapter. A tap on the row or on the first thumbnail calls the listener from
 * setClickListener, if one is set, with the adapter position.
 */
package comm.camera.pipnew.PipCamera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import comm.camera.pipnew.PipCamera.model.PipDownloadItem;
import comm.camera.pipnew.R;

import java.util.List;

public class PipDownloadGridAdapter extends RecyclerView.Adapter {

    private List<PipDownloadItem> items;
    private Context context;
    /**
     * Rewritten by every holder constructor from the same display metrics and padding, so it holds
     * one value for a given screen configuration.
     */
    private int itemWidth;
    private int itemHeight;

    private OnItemClickListener clickListener;

    public PipDownloadGridAdapter(Context context, List<PipDownloadItem> items) {
        this.context = context;
        this.items = items;
    }

    public PipDownloadGridViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pipdownload, parent, false);
        PipDownloadGridViewHolder holder = new PipDownloadGridViewHolder(view);
        return holder;
    }

    public void setClickListener(OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public void bindItem(PipDownloadGridViewHolder holder, int position) {
        PipDownloadItem item = items.get(position);

        // The three images load independently and asynchronously, and Glide drops any earlier
        // request on each ImageView when the row is recycled.
        Glide.with(context).load(item.getThumb()).into(holder.firstThumbnail);
        Glide.with(context).load(item.getFrameImage()).into(holder.secondThumbnail);
        Glide.with(context).load(item.getMaskImage()).into(holder.thirdThumbnail);
    }

    public int getItemCount() {
        return items.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((PipDownloadGridViewHolder) viewHolder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }

    public class PipDownloadGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView firstThumbnail;
        public ImageView secondThumbnail;
        public ImageView thirdThumbnail;

        public PipDownloadGridViewHolder(View itemView) {
            super(itemView);

            firstThumbnail = itemView.findViewById(R.id.thumbnail1);
            secondThumbnail = itemView.findViewById(R.id.thumbnail2);
            thirdThumbnail = itemView.findViewById(R.id.thumbnail3);

            int displayWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            int displayHeight = itemView.getResources().getDisplayMetrics().heightPixels;
            // The padding is read as whole pixels, matching the pixel units of widthPixels and
            // heightPixels, and it is subtracted twice from each dimension.
            int padding = itemView.getResources().getDimensionPixelSize(R.dimen.inline_magzine_padding);

            // Half the screen width, a third of the screen height
            itemWidth = (displayWidth - (padding * 2)) / 2;
            itemHeight = (displayHeight - (padding * 2)) / 3;

            // For a 720 by 1280 pixel display with 10 pixels of padding, itemWidth is (720 - 20) /
            // 2 = 350 and itemHeight is (1280 - 20) / 3 = 420. The second and third thumbnails
            // keep their layout sizes.
            ViewGroup.LayoutParams params = firstThumbnail.getLayoutParams();
            params.height = itemHeight;
            params.width = itemWidth;

            firstThumbnail.setLayoutParams(params);

            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            // Only the row and the first thumbnail are wired to this holder, so only those two
            // report taps.
            firstThumbnail.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // While an adapter update is pending this position is RecyclerView.NO_POSITION
                // (-1), which a listener must not use as an index into items.
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
