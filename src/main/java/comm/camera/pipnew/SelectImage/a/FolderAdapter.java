/*
 * Lists albums as rows, each with a square cover thumbnail and a name, and tracks one selected
 * album. The selected row gets a visible indicator and a red background. A row tap records the
 * album, reports it to FolderSelectionListener and rebinds every row so the highlight moves.
 * setItems preselects the first album. The context is held in a static field so the static holder
 * can load covers with Glide.
 */
package comm.camera.pipnew.SelectImage.a;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import comm.camera.pipnew.R;
import comm.camera.pipnew.SelectImage.model.Album;

import java.util.List;

public class FolderAdapter extends SelectableAdapter<Album> {

    /**
     * Static: each new adapter overwrites it, and the holder's bind reads whichever context was
     * set last.
     */
    public static  Context appContext ;
    /**
     * Compared with equals in bindItem, so an equal Album instance also counts as selected.
     */
    private Album selectedFolder;
    private FolderSelectionListener selectionListener;

    public FolderAdapter(Context context) {
        super(context);
        appContext = context ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.pitem_folder, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void bindItem(final Album folder, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        if (holder instanceof FolderViewHolder) {
            FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
            folderViewHolder.bind(folder);
            folderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The album captured at bind is reported, not a position looked up at tap
                    // time.
                    selectFolder(folder);
                }
            });
            // Applied on every bind because recycled rows may still show another album's
            // highlight.
            folderViewHolder.setSelected(folder.equals(selectedFolder));
        }
    }

    private void selectFolder(Album folder) {
        // The listener must already be set, since it is called without a null check;
        // notifyDataSetChanged then rebinds all rows, clearing the old highlight.
        selectedFolder = folder;
        selectionListener.onFolderSelected(folder);
        notifyDataSetChanged();
    }

    public void setSelectionListener(FolderSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void setItems(List<Album> items) {
        // Requires a non-empty list, since get(0) throws on an empty one; the first album starts
        // selected.
        selectedFolder = items.get(0);
        super.setItems(items);
    }

    public interface FolderSelectionListener {

        void onFolderSelected(Album folder);
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {

        private ImageView folderIcon;
        private LinearLayout folderLayout;
        private TextView folderName;
        private ImageView selectedIndicator;
        private int itemSize;

        public FolderViewHolder(View itemView) {
            super(itemView);
            folderIcon = itemView.findViewById(R.id.imgFolderIcon);
            folderLayout = itemView.findViewById(R.id.llImagelayout);
            folderName = itemView.findViewById(R.id.tvFolderName);
            selectedIndicator = itemView.findViewById(R.id.image_album_selected_indicator);
            selectedIndicator.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.image_group_widget));

            int screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;
            int inlinePadding = itemView.getResources().getDimensionPixelSize(R.dimen.inline_padding);
            // Four icons span the screen width less four paddings; for example, 1080 px and 10 px
            // padding give (1080 - 40) / 4 = 260 px.
            itemSize = (screenWidth - inlinePadding * 4) / 4;
            ViewGroup.LayoutParams lp = folderIcon.getLayoutParams();
            lp.height = itemSize;
            lp.width = itemSize;
            folderIcon.setLayoutParams(lp);
        }

        public void bind(Album folder) {
            Glide.with(FolderAdapter.appContext).load(folder.coverPath).centerCrop().into(folderIcon);
            folderName.setText(folder.name);
        }

        public void setSelected(boolean selected) {
            // INVISIBLE rather than GONE keeps the row's layout unchanged when the selection
            // moves.
            selectedIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            if (selected)
            {
                folderLayout.setBackgroundColor(Color.parseColor("#FF0000"));
            }
            else {
                folderLayout.setBackgroundColor(Color.parseColor("#00000000"));
            }
        }
    }
}
