/*
 * Lets an ItemTouchHelper drag grid items in any of the four directions, with no swiping. Because
 * long-press dragging is turned off, a drag starts only when other code asks the helper for one.
 * Each move step first reorders the adapter's data and then tells the RecyclerView's adapter, so
 * the data and the grid stay in the same order.
 */
package comm.camera.pipnew.SelectImage.c;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import comm.camera.pipnew.SelectImage.a.SquareAdapter;

/**
 * Drags started through a DragStartListener move the photo in the adapter's list, and the grid
 * shown is told of the move.
 */
public class DragCallback extends ItemTouchHelper.Callback {

    private final SquareAdapter adapter;

    public DragCallback(SquareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // All four directions are needed because a grid cell can trade places with neighbours
        // beside it as well as above and below it. The swipe flags are 0.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With this off, the helper never starts a drag by itself.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // The data moves before the notify call, so any rebind caused by the notification already
        // sees the new order.
        adapter.moveItem(from, to);
        recyclerView.getAdapter().notifyItemMoved(from, to);
        return true;
    }

    /**
     * Never called, because the swipe flags given in getMovementFlags are 0.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
