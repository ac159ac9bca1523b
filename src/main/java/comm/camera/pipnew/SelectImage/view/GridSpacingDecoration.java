package comm.camera.pipnew.SelectImage.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Half the spacing on every side of each item, so neighbours are one spacing apart; the list's own
 * padding of half the spacing evens out the outer edges.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halves: a spacing of 5 gives 2 on each side, so neighbours end up 4 apart.
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
    }
}
