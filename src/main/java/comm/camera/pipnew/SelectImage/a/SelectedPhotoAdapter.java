/*
 * Shows photos in rows, each holding a Glide-loaded thumbnail and a delete button. A delete tap
 * reports the row's current adapter position to OnItemClickListener, and removeAt drops that entry
 * from the backing list and animates the removal. The adapter keeps the caller's list instance, so
 * removals also change that list for the caller.
 */
package comm.camera.pipnew.SelectImage.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

import comm.camera.pipnew.R;
import comm.camera.pipnew.SelectImage.model.PhotoItem;

import java.util.List;

public class SelectedPhotoAdapter extends RecyclerView.Adapter<SelectedPhotoAdapter.PhotoViewHolder> {
    private List<PhotoItem> photos;
    private Context context;
    /**
     * May be null, in which case delete taps are ignored.
     */
    OnItemClickListener itemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public SelectedPhotoAdapter(Context context, List<PhotoItem> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View photoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.plist_selectitem_album, parent, false);
        return new PhotoViewHolder(photoView);
    }

    public void removeAt(int position) {
        // Changes the caller's list; a position out of range makes remove throw
        // IndexOutOfBoundsException.
        photos.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        PhotoItem item = photos.get(position);
        // Loads item.source.path rather than item.path, showing the logo until the image arrives.
        Glide.with(context).load(item.source.path)
                .centerCrop()
                .placeholder(R.mipmap.logo)
                .crossFade()
                .into(holder.photoView);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private SimpleDraweeView photoView;
        private ImageView deleteButton;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.image_album);
            deleteButton = itemView.findViewById(R.id.imgDelete);
            deleteButton.setTag(itemView);
            itemView.setTag(itemView);
            // Only the delete button is wired to the listener; the rest of the row gets no click
            // handling here.
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The adapter position is taken at tap time rather than captured at bind; a row
                // already removed (still fading out) has none and ignores the tap.
                itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
