/*
 * Previews each font asset path in a RecyclerView by drawing the fixed text "Abc" in a Typeface
 * built from that path. The Recycler callbacks forward to createItemHolder and bindItem, and the
 * Activity supplies the AssetManager used at bind time. Taps on the row or on the sample text
 * report the adapter position to the listener from setClickListener, which lets the caller pick
 * the path at that index.
 */
package comm.camera.pipnew.PipCamera.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import comm.camera.pipnew.R;

import java.util.ArrayList;

public class FontStyleAdapter extends RecyclerView.Adapter {
    /**
     * Each entry is a path relative to the assets folder, as Typeface.createFromAsset expects, and
     * the list's size sets the row count.
     */
    private final ArrayList<String> fontPaths;
    private Activity activity;
    private OnItemClickListener clickListener;

    public FontStyleAdapter(Activity context, ArrayList<String> paths) {
        this.activity = context;
        this.fontPaths = paths;
    }

    public FontStyleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_text, parent, false);
        FontStyleViewHolder holder = new FontStyleViewHolder(view);
        return holder;
    }

    public void setClickListener(OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public void bindItem(FontStyleViewHolder holder, int position) {
        holder.fontSampleView.setText("Abc");
        // A new Typeface is read from assets on every bind, including rebinds of recycled rows.
        // createFromAsset throws a RuntimeException when the path names no readable font.
        Typeface myTypeface = Typeface.createFromAsset(activity.getAssets(), fontPaths.get(position));
        holder.fontSampleView.setTypeface(myTypeface);
    }

    public int getItemCount() {
        return fontPaths.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((FontStyleViewHolder) viewHolder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }

    public class FontStyleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView fontSampleView;

        public FontStyleViewHolder(View itemView) {
            super(itemView);

            fontSampleView = itemView.findViewById(R.id.txt_font_style);

            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            fontSampleView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The position can be RecyclerView.NO_POSITION (-1) while an update is pending, so
                // a listener that indexes fontPaths should check for it.
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
