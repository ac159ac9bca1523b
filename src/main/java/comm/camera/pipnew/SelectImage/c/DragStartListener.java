package comm.camera.pipnew.SelectImage.c;

import android.support.v7.widget.RecyclerView;

/**
 * Asked by a grid to start dragging one of its items.
 */
public interface DragStartListener {

    /**
     * Starts a drag of the item this holder shows.
     */
    void startDrag(RecyclerView.ViewHolder viewHolder);
}
