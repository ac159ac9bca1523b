/*
 * Arranges exactly four child views in one of nine fixed patterns picked by the mode given to the
 * constructor: four columns, four rows, a 2x2 grid, or splits where one or two panes span a whole
 * side while the others share what is left. onMeasure takes the container's own measured size,
 * subtracts a margin on every side and a spacing gap between neighbours, and measures each child
 * into its cell. onLayout then places each child at the margin plus the measured sizes of the
 * panes before it plus one spacing per gap. Both steps leave the children alone unless exactly
 * four are attached. The mode is set only in the constructor, so the arrangement never changes for
 * an instance.
 */
package comm.camera.pipnew.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import comm.camera.pipnew.CommonDataUtils.CommonUtils;

public class FourPaneLayout extends ViewGroup {
    /**
     * Gap in pixels between neighbouring panes, from 4 dp; it is subtracted once per gap when
     * sizing and added once per gap when placing.
     */
    private float spacing;
    /**
     * Pixel inset from 2 dp; layout adds it only on the left and top, but measuring subtracts it
     * twice per axis so the right and bottom edges keep the same inset.
     */
    private float margin;
    // Which arrangement (0-8) the four children are laid out in
    private int mode = 0;

    /**
     * The mode is not range-checked; a value outside 0-8 matches no branch, so the children are
     * never measured or placed. The dp conversion needs the context, so it runs after super.
     */
    public FourPaneLayout(Context context, int mode) {
        super(context);
        this.mode = mode;
        spacing = CommonUtils.dpToPx(4f, getContext());
        margin = CommonUtils.dpToPx(2f, getContext());
    }

    /**
     * The container's own size comes only from super.onMeasure, which for EXACTLY or AT_MOST specs
     * is the spec size, never from the children. Each child spec keeps the parent's spec mode with
     * the computed cell size, and measureChild then combines it with the child's layout params and
     * this view's padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With any other count the children keep whatever measurement they had, and onLayout
        // returns early too.
        if (getChildCount() != 4) {
            return;
        }

        // Four equal columns: three gaps plus two margins come off the width. With width 1080,
        // spacing 12 and margin 6, each column is (1080 - 36 - 12) / 4 = 258 and the height is the
        // full height minus 12.
        if (mode == 0) {
            measureChildren(MeasureSpec.makeMeasureSpec((int) ((getMeasuredWidth() - spacing * 3f - margin * 2f) / 4f), MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - margin * 2f), MeasureSpec.getMode(heightMeasureSpec)));
        } else if (mode == 1) {
            // The same split turned on its side: four equal rows, each with the full inner width.
            measureChildren(MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - margin * 2f), MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec((int) ((getMeasuredHeight() - spacing * 3f - margin * 2f) / 4f), MeasureSpec.getMode(heightMeasureSpec)));
        } else if (mode == 2) {
            // 2x2 grid with one gap on each axis; width 1080 gives (1080 - 12 - 12) / 2 = 528 per
            // column.
            measureChildren(MeasureSpec.makeMeasureSpec((int) ((getMeasuredWidth() - spacing - margin * 2f) / 2f), MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec((int) ((getMeasuredHeight() - spacing - margin * 2f) / 2f), MeasureSpec.getMode(heightMeasureSpec)));
        } else if (mode == 3) {
            // Three columns with two gaps; width 1080 gives (1080 - 12 - 24) / 3 = 348. child0 and
            // child3 fill the outer columns at full inner height.
            int childWidthSpec = MeasureSpec.makeMeasureSpec((int) ((getMeasuredWidth() - margin * 2f - spacing * 2f) / 3f), MeasureSpec.getMode(widthMeasureSpec));
            int childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - margin * 2f), MeasureSpec.getMode(heightMeasureSpec));
            measureChild(getChildAt(0), childWidthSpec, childHeightSpec);
            measureChild(getChildAt(3), childWidthSpec, childHeightSpec);
            // Only the height spec changes, so the middle column keeps the same width and is split
            // between child1 and child2. Height 1920 gives (1920 - 12 - 12) / 2 = 948 each.
            childHeightSpec = MeasureSpec.makeMeasureSpec((int) ((getMeasuredHeight() - margin * 2f - spacing) / 2f), MeasureSpec.getMode(heightMeasureSpec));
            measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
            measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
        } else if (mode == 4) {
            // Three rows with two gaps; child0 and child3 take the top and bottom rows at full
            // inner width.
            int childHeightSpec = MeasureSpec.makeMeasureSpec((int) ((getMeasuredHeight() - margin * 2f - spacing * 2f) / 3f), MeasureSpec.getMode(heightMeasureSpec));
            int childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - margin * 2f), MeasureSpec.getMode(widthMeasureSpec));
            measureChild(getChildAt(0), childWidthSpec, childHeightSpec);
            measureChild(getChildAt(3), childWidthSpec, childHeightSpec);
            // The middle row is split into two columns for child1 and child2, keeping the row
            // height already computed.
            childWidthSpec = MeasureSpec.makeMeasureSpec((int) ((getMeasuredWidth() - margin * 2f - spacing) / 2f), MeasureSpec.getMode(widthMeasureSpec));
            measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
            measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
        } else if (mode == 5) {
            // Two columns; child0 fills the left column at full inner height.
            int childWidthSpec = MeasureSpec.makeMeasureSpec((int) ((getMeasuredWidth() - margin * 2f - spacing) / 2f), MeasureSpec.getMode(widthMeasureSpec));
            int childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - margin * 2f), MeasureSpec.getMode(heightMeasureSpec));
            measureChild(getChildAt(0), childWidthSpec, childHeightSpec);
            // The right column is stacked in thirds for child1 to child3; height 1920 gives (1920
            // - 12 - 24) / 3 = 628.
            childHeightSpec = MeasureSpec.makeMeasureSpec((int) ((getMeasuredHeight() - margin * 2f - spacing * 2f) / 3f), MeasureSpec.getMode(heightMeasureSpec));
            measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
            measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
            measureChild(getChildAt(3), childWidthSpec, childHeightSpec);
        } else if (mode == 6) {
            // Mirror of mode 5: child3 gets the full-height column that onLayout places on the
            // right, and child0 to child2 share the other column in thirds.
            int childWidthSpec = MeasureSpec.makeMeasureSpec((int) ((getMeasuredWidth() - margin * 2f - spacing) / 2f), MeasureSpec.getMode(widthMeasureSpec));
            int childHeightSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - margin * 2f), MeasureSpec.getMode(heightMeasureSpec));
            measureChild(getChildAt(3), childWidthSpec, childHeightSpec);
            childHeightSpec = MeasureSpec.makeMeasureSpec((int) ((getMeasuredHeight() - margin * 2f - spacing * 2f) / 3f), MeasureSpec.getMode(heightMeasureSpec));
            measureChild(getChildAt(0), childWidthSpec, childHeightSpec);
            measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
            measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
        } else if (mode == 7) {
            // Two rows; child0 gets the full-width top row.
            int childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - margin * 2f), MeasureSpec.getMode(widthMeasureSpec));
            int childHeightSpec = MeasureSpec.makeMeasureSpec((int) ((getMeasuredHeight() - margin * 2f - spacing) / 2f), MeasureSpec.getMode(heightMeasureSpec));
            measureChild(getChildAt(0), childWidthSpec, childHeightSpec);
            // The lower row is split into three columns for child1 to child3; width 1080 gives 348
            // each, with the half-row height reused.
            childWidthSpec = MeasureSpec.makeMeasureSpec((int) ((getMeasuredWidth() - margin * 2f - spacing * 2f) / 3f), MeasureSpec.getMode(widthMeasureSpec));
            measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
            measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
            measureChild(getChildAt(3), childWidthSpec, childHeightSpec);
        } else if (mode == 8) {
            // Mirror of mode 7: child3 gets the full-width row that onLayout places at the bottom,
            // and child0 to child2 share the top row in three columns.
            int childWidthSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - margin * 2f), MeasureSpec.getMode(widthMeasureSpec));
            int childHeightSpec = MeasureSpec.makeMeasureSpec((int) ((getMeasuredHeight() - margin * 2f - spacing) / 2f), MeasureSpec.getMode(heightMeasureSpec));
            measureChild(getChildAt(3), childWidthSpec, childHeightSpec);
            childWidthSpec = MeasureSpec.makeMeasureSpec((int) ((getMeasuredWidth() - margin * 2f - spacing * 2f) / 3f), MeasureSpec.getMode(widthMeasureSpec));
            measureChild(getChildAt(0), childWidthSpec, childHeightSpec);
            measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
            measureChild(getChildAt(2), childWidthSpec, childHeightSpec);

        }

    }

    /**
     * Positions are relative to this view: l, t, r and b are never read and padding is not added.
     * Offsets come from the children's measured sizes, not the cell sizes from onMeasure, so a
     * child that measures smaller than its cell pulls later panes toward the top-left.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() != 4) {
            return;
        }
        // The count check above guarantees these four indices exist.
        View child0 = getChildAt(0);
        View child1 = getChildAt(1);
        View child2 = getChildAt(2);
        View child3 = getChildAt(3);

        if (mode == 0) {
            // Mode 0 offsets are multiples of child0's width, so every column has to match the width
            // of column one. Integer truncation during measuring can leave a few pixels unused at
            // the right edge.
            child0.layout((int) margin, (int) margin, (int) (margin + child0.getMeasuredWidth()), (int) (margin + child0.getMeasuredHeight()));
            // With the 258-pixel columns from the mode 0 example, child1 starts at 6 + 12 + 258 =
            // 276.
            child1.layout((int) (margin + spacing + child0.getMeasuredWidth()), (int) margin, (int) (margin + spacing + child0.getMeasuredWidth() + child1.getMeasuredWidth()), (int) (margin + child1.getMeasuredHeight()));
            // Third column starts at 6 + 24 + 516 = 546.
            child2.layout((int) (margin + spacing * 2 + child0.getMeasuredWidth() * 2), (int) margin, (int) (margin + spacing * 2 + child0.getMeasuredWidth() * 2 + child2.getMeasuredWidth()), (int) (margin + child2.getMeasuredHeight()));
            // Fourth column starts at 6 + 36 + 774 = 816 and ends at 1074, leaving the 6-pixel
            // margin on a 1080-wide view.
            child3.layout((int) (margin + spacing * 3 + child0.getMeasuredWidth() * 3), (int) margin, (int) (margin + spacing * 3 + child0.getMeasuredWidth() * 3 + child3.getMeasuredWidth()), (int) (margin + child3.getMeasuredHeight()));
        } else if (mode == 1) {
            // Same stepping as mode 0 but along y, with each row's top advanced by child0's height
            // plus one gap per row.
            child0.layout((int) margin, (int) margin, (int) (margin + child0.getMeasuredWidth()), (int) (margin + child0.getMeasuredHeight()));
            child1.layout((int) margin, (int) (margin + spacing + child0.getMeasuredHeight()), (int) (margin + child1.getMeasuredWidth()), (int) (margin + spacing + child0.getMeasuredHeight() + child1.getMeasuredHeight()));
            child2.layout((int) margin, (int) (margin + spacing * 2 + child0.getMeasuredHeight() * 2), (int) (margin + child2.getMeasuredWidth()), (int) (margin + spacing * 2 + child0.getMeasuredHeight() * 2 + child2.getMeasuredHeight()));
            child3.layout((int) margin, (int) (margin + spacing * 3 + child0.getMeasuredHeight() * 3), (int) (margin + child3.getMeasuredWidth()), (int) (margin + spacing * 3 + child0.getMeasuredHeight() * 3 + child3.getMeasuredHeight()));
        } else if (mode == 2) {
            // Order is child0 top-left, child1 top-right, child2 bottom-left and child3
            // bottom-right; with 528-pixel cells the right column starts at 6 + 12 + 528 = 546.
            child0.layout((int) margin, (int) margin, (int) (margin + child0.getMeasuredWidth()), (int) (margin + child0.getMeasuredHeight()));
            child1.layout((int) (margin + spacing + child0.getMeasuredWidth()), (int) margin, (int) (margin + spacing + child0.getMeasuredWidth() + child1.getMeasuredWidth()), (int) (margin + child1.getMeasuredHeight()));
            // child2's bottom is built from child1's height, which equals child0's because the
            // grid measures every pane with the same specs.
            child2.layout((int) margin, (int) (margin + spacing + child0.getMeasuredHeight()), (int) (margin + child2.getMeasuredWidth()), (int) (margin + spacing + child0.getMeasuredHeight() + child1.getMeasuredHeight()));
            // The top of child3 uses child1's height, while its bottom uses child0's. In a 2x2 grid every pane
            // gets the same measured height, so both give the same row.
            child3.layout((int) (margin + spacing + child2.getMeasuredWidth()), (int) (margin + child1.getMeasuredHeight() + spacing), (int) (margin + spacing + child2.getMeasuredWidth() + child3.getMeasuredWidth()), (int) (margin + child0.getMeasuredHeight() + spacing + child3.getMeasuredHeight()));
        } else if (mode == 3) {
            // child0 takes the left column, top to bottom.
            child0.layout((int) margin, (int) margin, (int) (margin + child0.getMeasuredWidth()), (int) (margin + child0.getMeasuredHeight()));
            child1.layout((int) (margin + child0.getMeasuredWidth() + spacing), (int) margin, (int) (margin + child0.getMeasuredWidth() + spacing + child1.getMeasuredWidth()), (int) (margin + child1.getMeasuredHeight()));
            // child2 goes directly below child1 in the middle column. child3's left edge is worked out from
            // child0's width, because all three columns share one width.
            child2.layout((int) (margin + child0.getMeasuredWidth() + spacing), (int) (margin + child1.getMeasuredHeight() + spacing), (int) (margin + child0.getMeasuredWidth() + spacing + child2.getMeasuredWidth()), (int) (margin + child1.getMeasuredHeight() + spacing + child2.getMeasuredHeight()));
            // With 348-pixel columns, child3 spans 6 + 696 + 24 = 726 to 1074, starting at the top
            // margin.
            child3.layout((int) (margin + child0.getMeasuredWidth() * 2 + spacing * 2), (int) margin, (int) (margin + child0.getMeasuredWidth() * 2 + spacing * 2 + child3.getMeasuredWidth()), (int) (margin + child3.getMeasuredHeight()));
        } else if (mode == 4) {
            // child0 fills the top row at full inner width.
            child0.layout((int) margin, (int) margin, (int) (margin + child0.getMeasuredWidth()), (int) (margin + child0.getMeasuredHeight()));
            child1.layout((int) margin, (int) (margin + spacing + child0.getMeasuredHeight()), (int) (margin + child1.getMeasuredWidth()), (int) (margin + spacing + child0.getMeasuredHeight() + child1.getMeasuredHeight()));
            // child2 is placed to the right of child1 in the middle row. child3's top edge is found from child0's
            // height twice, because the outer rows are equal in height.
            child2.layout((int) (margin + spacing + child1.getMeasuredWidth()), (int) (margin + child0.getMeasuredHeight() + spacing), (int) (margin + spacing + child1.getMeasuredWidth() + child2.getMeasuredWidth()), (int) (margin + spacing + child0.getMeasuredHeight() + child2.getMeasuredHeight()));
            // The bottom row starts below two outer-row heights and two gaps.
            child3.layout((int) (margin), (int) (margin + child0.getMeasuredHeight() * 2 + spacing * 2), (int) (margin + child3.getMeasuredWidth()), (int) (margin + spacing * 2 + child0.getMeasuredHeight() * 2 + child3.getMeasuredHeight()));
        } else if (mode == 5) {
            // child0 is the full-height left pane; child1 starts the right stack at the top
            // margin, one gap past child0.
            child0.layout((int) margin, (int) margin, (int) (margin + child0.getMeasuredWidth()), (int) (margin + child0.getMeasuredHeight()));
            child1.layout((int) (margin + spacing + child0.getMeasuredWidth()), (int) margin, (int) (margin + spacing + child0.getMeasuredWidth() + child1.getMeasuredWidth()), (int) (margin + child1.getMeasuredHeight()));
            // The right-hand stack reuses child1's width and height for child2 and child3. That only works
            // because mode 5 measures the three stacked panes with the same specs.
            child2.layout((int) (margin + spacing + child0.getMeasuredWidth()), (int) (margin + spacing + child1.getMeasuredHeight()), (int) (margin + spacing + child0.getMeasuredWidth() + child1.getMeasuredWidth()), (int) (margin + spacing + child1.getMeasuredHeight() + child2.getMeasuredHeight()));
            // With 628-pixel thirds, child3 spans from 6 + 1256 + 24 = 1286 down to 1914 on a
            // 1920-high view.
            child3.layout((int) (margin + spacing + child0.getMeasuredWidth()), (int) (margin + child1.getMeasuredHeight() * 2 + spacing * 2), (int) (margin + spacing + child0.getMeasuredWidth() + child1.getMeasuredWidth()), (int) (margin + spacing * 2 + child1.getMeasuredHeight() * 2 + child3.getMeasuredHeight()));
        } else if (mode == 6) {
            // child0 is the top of the left stack.
            child0.layout((int) margin, (int) margin, (int) (margin + child0.getMeasuredWidth()), (int) (margin + child0.getMeasuredHeight()));
            // Mode 6 puts the stack on the left. Each stacked pane's top edge comes from child1's
            // height, which matches child0 and child2 because all three were measured with the same specs.
            child1.layout((int) margin, (int) (margin + spacing + child1.getMeasuredHeight()), (int) (margin + child1.getMeasuredWidth()), (int) (margin + spacing + child1.getMeasuredHeight() + child1.getMeasuredHeight()));
            // child2's right edge is computed from child3's width. It still lines up, since child2 and child3 were
            // measured with the same width spec.
            child2.layout((int) margin, (int) (margin + spacing * 2 + child1.getMeasuredHeight() * 2), (int) (margin + child3.getMeasuredWidth()), (int) (margin + spacing * 2 + child1.getMeasuredHeight() * 2 + child2.getMeasuredHeight()));
            // The full-height pane sits one gap right of the stack, starting at the top margin.
            child3.layout((int) (margin + spacing + child0.getMeasuredWidth()), (int) (margin), (int) (margin + spacing + child0.getMeasuredWidth() + child3.getMeasuredWidth()), (int) (margin + child3.getMeasuredHeight()));
        } else if (mode == 7) {
            // child0 fills the top row at full inner width.
            child0.layout((int) margin, (int) margin, (int) (margin + child0.getMeasuredWidth()), (int) (margin + child0.getMeasuredHeight()));
            // child1 opens the bottom row at the left edge.
            child1.layout((int) margin, (int) (margin + spacing + child0.getMeasuredHeight()), (int) (margin + child1.getMeasuredWidth()), (int) (margin + spacing + child0.getMeasuredHeight() + child1.getMeasuredHeight()));
            // The bottom row is offset down by child0's height. The bottom of child2 uses child1's height,
            // which is the same value, since mode 7 gives every child the same height spec.
            child2.layout((int) (margin + spacing + child1.getMeasuredWidth()), (int) (margin + spacing + child0.getMeasuredHeight()), (int) (margin + spacing + child1.getMeasuredWidth() + child2.getMeasuredWidth()), (int) (margin + spacing + child1.getMeasuredHeight() + child2.getMeasuredHeight()));
            // With 348-pixel columns, child3 starts at 6 + 24 + 696 = 726.
            child3.layout((int) (margin + spacing * 2 + child1.getMeasuredWidth() * 2), (int) (margin + spacing + child0.getMeasuredHeight()), (int) (margin + spacing * 2 + child1.getMeasuredWidth() * 2 + child3.getMeasuredWidth()), (int) (margin + spacing + child0.getMeasuredHeight() + child3.getMeasuredHeight()));
        } else if (mode == 8) {
            // child0 to child2 form the top row left to right.
            child0.layout((int) margin, (int) margin, (int) (margin + child0.getMeasuredWidth()), (int) (margin + child0.getMeasuredHeight()));
            child1.layout((int) (margin + spacing + child0.getMeasuredWidth()), (int) margin, (int) (margin + spacing + child0.getMeasuredWidth() + child1.getMeasuredWidth()), (int) (margin + child1.getMeasuredHeight()));
            // child2's right edge uses child1's width, and the top row shares one width spec, so the
            // columns stay equal.
            child2.layout((int) (margin + spacing * 2 + child0.getMeasuredWidth() * 2), (int) margin, (int) (margin + spacing * 2 + child0.getMeasuredWidth() * 2 + child1.getMeasuredWidth()), (int) (margin + child2.getMeasuredHeight()));
            // child3 spans the bottom row, one gap below the top row.
            child3.layout((int) margin, (int) (margin + spacing + child0.getMeasuredHeight()), (int) (margin + child3.getMeasuredWidth()), (int) (margin + spacing + child0.getMeasuredHeight() + child3.getMeasuredHeight()));
        }
    }
}
