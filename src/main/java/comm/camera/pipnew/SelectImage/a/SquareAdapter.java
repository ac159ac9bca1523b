/*
 * Lays out the picked photos in three columns. Each holder works out one column width from the
 * screen width, and ThumbnailLoader draws the photo's path at that size. A tap goes to the
 * optional item listener, and a long press hands the holder to the DragStartListener. removeAt and
 * moveItem edit the caller's list directly, so the grid and the caller always see the same list.
 */
package comm.camera.pipnew.SelectImage.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import comm.camera.pipnew.R;
import comm.camera.pipnew.SelectImage.c.DragStartListener;
import comm.camera.pipnew.SelectImage.e.ThumbnailLoader;
import comm.camera.pipnew.SelectImage.model.PhotoItem;

import java.util.List;

/**
 * Grid of the picked photos as centre-cropped squares; a tap reports the photo, a long press drags
 * it. The list is the caller's own and is changed in place.
 */
public class SquareAdapter extends RecyclerView.Adapter<SquareAdapter.PhotoViewHolder> {

    private final Context context;
    private final List<PhotoItem> photos;
    private final DragStartListener dragStartListener;
    /**
     * True gives square cells; false leaves the cell height to the layout.
     */
    private final boolean square;
    private SquareItemClickListener itemClickListener;

    public interface SquareItemClickListener {
        void onItemClick(View view, int position);
    }

    public SquareAdapter(Context context, List<PhotoItem> photos, DragStartListener dragStartListener) {
        this(context, photos, dragStartListener, true);
    }

    /**
     * With square false, each photo keeps its own proportions at the width of a column.
     */
    SquareAdapter(Context context, List<PhotoItem> photos, DragStartListener dragStartListener, boolean square) {
        this.context = context;
        this.photos = photos;
        this.dragStartListener = dragStartListener;
        this.square = square;
    }

    public void setItemClickListener(SquareItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void removeAt(int position) {
        photos.remove(position);
        // The item is removed first and then notified, so RecyclerView reads the new size when it
        // animates the removal.
        notifyItemRemoved(position);
    }

    public void moveItem(int from, int to) {
        // The insertion index counts after the removal. For A,B,C,D, moveItem(0, 2) takes out A,
        // leaving B,C,D, and puts it at index 2, giving B,C,A,D. No notify call is made here.
        photos.add(to, photos.remove(from));
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(square ? R.layout.pitem_square_photo : R.layout.pitem_original_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // The same size is passed for both width and height, even in the non-square layout where
        // only the width is fixed.
        ThumbnailLoader.load(holder.photoView, photos.get(position).path, holder.size, holder.size);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView photoView;
        int size;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.imgPhoto);
            int screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            int inlinePadding = itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding);
            // Three columns share the width left after four paddings, rounded down. For example, a
            // 1080 px screen with 8 px padding gives (1080 - 32) / 3 = 349 px.
            size = (screenWidth - inlinePadding * 4) / 3;
            ViewGroup.LayoutParams lp = photoView.getLayoutParams();
            lp.width = size;
            if (square) {
                lp.height = size;
            }
            photoView.setLayoutParams(lp);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position check skips taps on a row that is being removed or is not yet laid out.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // The listener is called without a null check, so one must be passed to the
            // constructor. Returning true keeps the long press from also counting as a tap.
            dragStartListener.startDrag(this);
            return true;
        }
    }
}
