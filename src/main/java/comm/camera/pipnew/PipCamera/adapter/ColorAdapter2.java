/*
 * Fills a RecyclerView with one colour swatch per string in the given list, parsing each string
 * with Color.parseColor and painting it as the background of an ImageView. onCreateViewHolder and
 * onBindViewHolder only forward to createItemHolder and bindItem, which do the inflating and
 * painting. Taps on the row or on the swatch reach the listener set through setClickListener with
 * the adapter position, so the caller maps the position back into the same list.
 */
package comm.camera.pipnew.PipCamera.adapter;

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

public class ColorAdapter2 extends RecyclerView.Adapter {
    /**
     * The constructor replaces this with the caller's list, so the adapter shares that list rather
     * than copying it, and changes to it show only after a notify call.
     */
    private List<String> colors = new ArrayList<>();
    private Context context;
    private OnItemClickListener clickListener;

    public ColorAdapter2(Activity context, ArrayList<String> items) {
        this.context = context;
        this.colors = items;
    }

    public ColorViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_color, parent, false);
        ColorViewHolder holder = new ColorViewHolder(view);
        return holder;
    }

    public void bindItem(ColorViewHolder holder, int position) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // entry fails here when its row is bound, not when the list is handed over.
        holder.colorView.setBackgroundColor(Color.parseColor(colors.get(position)));
    }

    public void setClickListener(OnItemClickListener itemClickListener){
        this.clickListener = itemClickListener;
    }

    public int getItemCount() {
        return this.colors.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ColorViewHolder) viewHolder,position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup,viewType);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView colorView;

        public ColorViewHolder(View itemView) {
            super(itemView);

            colorView = itemView.findViewById(R.id.imgColor);

            itemView.setTag(itemView);
            // The row and the swatch both use this holder as their listener, so a tap on either
            // one reports the same position.
            itemView.setOnClickListener(this);
            colorView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a change is still
                // pending, so a listener that indexes the list should check for it.
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
