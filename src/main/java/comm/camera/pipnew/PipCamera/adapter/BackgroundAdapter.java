/*
 * Shows background drawables as RecyclerView thumbnails. onBindViewHolder has Glide load the
 * resource id at each position into the row's image. A tap on either the row or its image goes to
 * the single optional BackgroundClickListener, along with the row's adapter position.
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

import comm.camera.pipnew.R;

import java.util.ArrayList;

/**
 * Thumbnails of the background patterns, given as drawable resource ids.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

    private final ArrayList<Integer> backgroundIds;
    private final Context context;
    private BackgroundClickListener clickListener;

    public BackgroundAdapter(Activity context, ArrayList<Integer> items) {
        this.context = context;
        // The list is kept as passed, so getItemCount follows the caller's list. Changes to that
        // list reach the screen only after a notify call.
        this.backgroundIds = items;
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame, parent, false);
        return new BackgroundViewHolder(view);
    }

    public void setClickListener(BackgroundClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder holder, int position) {
        Glide.with(context).load(backgroundIds.get(position)).into(holder.thumbnailView);
    }

    @Override
    public int getItemCount() {
        return backgroundIds.size();
    }

    public interface BackgroundClickListener {
        void onItemClick(View view, int position);
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnailView;

        public BackgroundViewHolder(View view) {
            super(view);
            thumbnailView = view.findViewById(R.id.thumbnail);
            view.setOnClickListener(this);
            // Both views get the same handler, so a tap lands on the listener whether the image or
            // the row takes the touch.
            thumbnailView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, taps are dropped. The position can be RecyclerView.NO_POSITION
            // (-1) when the row has left the adapter.
            if (clickListener != null) clickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
