/*
 * Shows each PipDownloadItem as three images, its thumb, frame image and mask image, each loaded
 * through Glide into its own ImageView of an item_pipdownload row. The Recycler callbacks forward
 * to createItemHolder and bindItem. Each holder constructor sizes the first thumbnail from the
 * display's width and height and stores the result in adapter fields that all holders share. Taps
 * on the row or on the first thumbnail reach the listener from setClickListener with the adapter
 * position.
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

public class PipDownloadAdapter extends RecyclerView.Adapter {

    private List<PipDownloadItem> items;
    private Context context;
    /**
     * Every holder constructor sets itemWidth and itemHeight from the display metrics, so for one
     * screen configuration all holders write the same pair of values.
     */
    private int itemWidth;
    private int itemHeight;

    private OnItemClickListener clickListener;

    public PipDownloadAdapter(Context context, List<PipDownloadItem> items) {
        this.context = context;
        this.items = items;
    }

    public PipDownloadViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pipdownload, parent, false);
        PipDownloadViewHolder holder = new PipDownloadViewHolder(view);
        return holder;
    }

    public void setClickListener(OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public void bindItem(PipDownloadViewHolder holder, int position) {
        PipDownloadItem item = items.get(position);
        // Each bind starts three separate Glide requests, and each request replaces any earlier
        // one on its own ImageView when the row is reused.
        Glide.with(context).load(item.getThumb()).into(holder.firstThumbnail);
        Glide.with(context).load(item.getFrameImage()).into(holder.secondThumbnail);
        Glide.with(context).load(item.getMaskImage()).into(holder.thirdThumbnail);
    }

    public int getItemCount() {
        return items.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((PipDownloadViewHolder) viewHolder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }

    public class PipDownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView firstThumbnail;
        public ImageView secondThumbnail;
        public ImageView thirdThumbnail;

        public PipDownloadViewHolder(View itemView) {
            super(itemView);

            firstThumbnail = itemView.findViewById(R.id.thumbnail1);
            secondThumbnail = itemView.findViewById(R.id.thumbnail2);
            thirdThumbnail = itemView.findViewById(R.id.thumbnail3);

            int displayWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            int displayHeight = itemView.getResources().getDisplayMetrics().heightPixels;
            // The dimension resource is read in pixels, so the subtractions below use the same
            // unit as widthPixels and heightPixels.
            int padding = itemView.getResources().getDimensionPixelSize(R.dimen.inline_magzine_padding);

            // Half the screen width, a third of the screen height
            itemWidth = (displayWidth - (padding * 2)) / 2;
            itemHeight = (displayHeight - (padding * 2)) / 3;

            // On a 1080 by 1920 pixel display with a padding of 16 pixels, itemWidth is (1080 -
            // 32) / 2 = 524 and itemHeight is (1920 - 32) / 3 = 629 after integer division. Only
            // the first thumbnail takes this size, and the size is not square.
            ViewGroup.LayoutParams params = firstThumbnail.getLayoutParams();
            params.height = itemHeight;
            params.width = itemWidth;

            firstThumbnail.setLayoutParams(params);

            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            // The row and the first thumbnail get this listener; the second and third thumbnails
            // get none here.
            firstThumbnail.setOnClickListener(this);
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
