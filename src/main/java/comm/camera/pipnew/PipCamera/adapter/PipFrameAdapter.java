/*
 * Lists FrameRecord entries as frame thumbnails, choosing for each position between ten bundled
 * drawables and the record's URL. The Recycler callbacks forward to createItemHolder and bindItem,
 * which loads the chosen source through Glide. Taps on the row or on the thumbnail report the
 * adapter position to the listener set through setClickListener and are ignored while that
 * listener is null.
 */
package comm.camera.pipnew.PipCamera.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import comm.camera.pipnew.PipCamera.cache.FrameRecord;
import comm.camera.pipnew.R;

import java.util.ArrayList;

public class PipFrameAdapter extends RecyclerView.Adapter {
    /**
     * Positions 0 to 9 index into this array, and its ten entries cover exactly those positions.
     */
    int frameResIds[] = {R.drawable.pipframe1, R.drawable.pipframe2, R.drawable.pipframe3, R.drawable.pipframe4, R.drawable.pipframe5,
            R.drawable.pipframe6, R.drawable.pipframe7, R.drawable.pipframe8, R.drawable.pipframe9, R.drawable.pipframe10
    };
    /**
     * Final reference to the caller's list. Its size alone decides getItemCount, so a list shorter
     * than ten shows only that many bundled frames.
     */
    private final ArrayList<FrameRecord> frames;
    private Context context;
    private OnItemClickListener clickListener;

    public PipFrameAdapter(Activity context, ArrayList<FrameRecord> items) {
        this.context = context;
        this.frames = items;
    }

    public PipFrameViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame, parent, false);
        PipFrameViewHolder holder = new PipFrameViewHolder(view);
        return holder;
    }

    public void setClickListener(OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public void bindItem(PipFrameViewHolder holder, int position) {
        // The record is read for every row, but for the first ten rows only its package name is
        // used, for printing, and the bundled drawable is shown instead.
        FrameRecord item = frames.get(position);
        System.out.println("Same Value...............A........"+item.getPackageName());
        // The first ten frames are bundled drawables, the rest are loaded from their URL
        if (position <= 9) {
            // For example, position 3 shows R.drawable.pipframe4 whatever record 3 holds.
            Glide.with(context).load(frameResIds[position]).into(holder.thumbnailView);
        } else {
            // From position 10 onward the record's own URL is loaded, so for example position 10
            // shows frames.get(10).getUrl(), and those records need a URL that Glide can load.
            Glide.with(context).load(item.getUrl()).into(holder.thumbnailView);
        }
    }

    public int getItemCount() {
        return frames.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((PipFrameViewHolder) viewHolder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }

    public class PipFrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnailView;

        public PipFrameViewHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.thumbnail);

            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            thumbnailView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The position can be RecyclerView.NO_POSITION (-1) while an update is pending, so
                // a listener that indexes frames should check for it.
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
