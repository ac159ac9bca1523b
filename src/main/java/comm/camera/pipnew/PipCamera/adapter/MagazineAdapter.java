/*
 * Shows each FrameRecord as a row with its package name as the title and three images, loaded
 * through Glide from the record's URL, frame image and mask image. The Recycler callbacks forward
 * to createItemHolder and bindItem. Each holder constructor resizes only the first thumbnail,
 * making it a square sized from the screen width. The holder sends taps on the row, the title and
 * the first thumbnail to clickListener, and does nothing while clickListener is null.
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

import comm.camera.pipnew.PipCamera.cache.FrameRecord;
import comm.camera.pipnew.R;

import java.util.List;

public class MagazineAdapter extends RecyclerView.Adapter {

    private List<FrameRecord> items;
    private Context context;
    /**
     * Every holder constructor writes this field from the same display metrics, so for one screen
     * configuration each write stores the same value.
     */
    private int itemSize;

    private OnItemClickListener clickListener;

    public MagazineAdapter(Context context, List<FrameRecord> items) {
        this.context = context;
        this.items = items;
    }

    public MagazineViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.atest, parent, false);
        MagazineViewHolder holder = new MagazineViewHolder(view);
        return holder;
    }

    public void bindItem(MagazineViewHolder holder, int position) {
        FrameRecord item = items.get(position);
        holder.titleView.setText(item.getPackageName());
        // Each bind starts three independent Glide requests, and each request replaces any earlier
        // one on its own ImageView when a row is reused.
        Glide.with(context).load(item.getUrl()).into(holder.firstThumbnail);
        Glide.with(context).load(item.getFrameImage()).into(holder.secondThumbnail);
        Glide.with(context).load(item.getMaskImage()).into(holder.thirdThumbnail);
        System.out.println("SameValue............................"+item.getPackageName());
    }

    public int getItemCount() {
        return items.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((MagazineViewHolder) viewHolder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }

    public class MagazineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView firstThumbnail, secondThumbnail, thirdThumbnail;
        public TextView titleView;

        public MagazineViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            firstThumbnail = itemView.findViewById(R.id.thumbnail1);
            secondThumbnail = itemView.findViewById(R.id.thumbnail2);
            thirdThumbnail = itemView.findViewById(R.id.thumbnail3);

            // Four square thumbnails fit across the screen width
            itemSize = (itemView.getResources().getDisplayMetrics().widthPixels - (itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding) * 4)) / 4;

            // With a 1080-pixel-wide screen and an inline_padding of 8 pixels, itemSize is (1080 -
            // 32) / 4 = 262. Only firstThumbnail gets this square size; the second and third
            // thumbnails keep the sizes set in the atest layout.
            ViewGroup.LayoutParams params = firstThumbnail.getLayoutParams();
            params.height = itemSize;
            params.width = itemSize;

            firstThumbnail.setLayoutParams(params);

            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            titleView.setOnClickListener(this);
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
