/*
 * Arranges exactly six child views into one of ten fixed tiled arrangements inside a padded area,
 * chosen by the integer mode given to the constructor. onMeasure lets the base class size this
 * view first, then splits its measured width and height into halves, thirds or the whole, after
 * removing twice the padding and the gaps, and measures each child to its cell. onLayout then
 * places each child by adding the measured sizes of earlier children, plus gaps, to the padding,
 * so positions depend on the same measure pass having run with the same mode. With any other child
 * count, or a mode outside 0 to 9, no child is measured or placed.
 */
package comm.camera.pipnew.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import comm.camera.pipnew.CommonDataUtils.CommonUtils;

/**
 * The spacing and padding fields are read by both passes and must agree between them: onMeasure
 * subtracts them when splitting the space and onLayout adds them back when stepping from cell to
 * cell, so changing one pass alone makes tiles overlap or leave gaps.
 */
public class PipGridLayout extends ViewGroup {
    /**
     * Gap between neighbouring tiles, the value CommonUtils.dpToPx returns for 4.0; kept as a
     * float and truncated to int at each use.
     */
    private float spacing;
    /**
     * Selects the arrangement; it is set only in the constructor, so a view keeps one arrangement
     * for its whole life, and values outside 0 to 9 leave the children unmeasured and unplaced.
     */
    private int layoutMode = 0;
    /**
     * Inset before the first tile on the top and left; measurement subtracts it twice from each
     * dimension, so the same margin is also left on the right and bottom.
     */
    private float padding;

    /**
     * getContext() is read after super(context) has stored the context, so both dp conversions use
     * the context passed in here.
     */
    public PipGridLayout(Context context, int layoutMode) {
        super(context);
        this.layoutMode = layoutMode;
        spacing = CommonUtils.dpToPx(4.0F, getContext());
        padding = CommonUtils.dpToPx(2.0F, getContext());
    }

    /**
     * Positions each child relative to this view's own origin, so the l, t, r and b bounds are not
     * used. Each offset is built from the measured sizes of earlier children, so a child whose
     * measured size differs from its cell shifts every tile placed after it.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are read by index, so the order in which they were added decides which tile
        // each one gets.
        if (getChildCount() == 6) {
            View child0 = getChildAt(0);
            View child1 = getChildAt(1);
            View child2 = getChildAt(2);
            View child3 = getChildAt(3);
            View child4 = getChildAt(4);
            View child5 = getChildAt(5);
            if (layoutMode == 0) {
                // Mode 0: two rows of three. Columns step by child0's width plus spacing, and the
                // second row starts below child0. With padding 4, spacing 8 and tiles of 325 by
                // 292, the lefts are 4, 337 and 670 and the tops are 4 and 304.
                child0.layout((int) padding, (int) padding, (int) padding + child0.getMeasuredWidth(), (int) padding + child0.getMeasuredHeight());
                child1.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) padding, (int) (padding + child0.getMeasuredWidth() + spacing) + child1.getMeasuredWidth(), (int) padding + child1.getMeasuredHeight());
                child2.layout((int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2), (int) padding, (int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2) + child2.getMeasuredWidth(), (int) padding + child2.getMeasuredHeight());
                child3.layout((int) padding, (int) (padding + child0.getMeasuredHeight() + spacing), (int) padding + child3.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child3.getMeasuredHeight());
                child4.layout((int) (padding + child3.getMeasuredWidth() + spacing), (int) (padding + child0.getMeasuredHeight() + spacing), (int) (padding + child3.getMeasuredWidth() + spacing) + child4.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child4.getMeasuredHeight());
                child5.layout((int) (padding + child3.getMeasuredWidth() * 2 + spacing * 2), (int) (padding + child0.getMeasuredHeight() + spacing), (int) (padding + child3.getMeasuredWidth() * 2 + spacing * 2) + child5.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child5.getMeasuredHeight());
            } else if (layoutMode == 1) {
                // Mode 1: three rows of two, filled down the first column with children 0 to 2,
                // then down the second with 3 to 5; the second column steps down by child3's
                // height.
                child0.layout((int) padding, (int) padding, (int) padding + child0.getMeasuredWidth(), (int) padding + child0.getMeasuredHeight());
                child1.layout((int) padding, (int) (padding + child0.getMeasuredHeight() + spacing), (int) padding + child1.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child1.getMeasuredHeight());
                child2.layout((int) padding, (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2), (int) padding + child2.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2) + child2.getMeasuredHeight());
                child3.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) padding, (int) (padding + child0.getMeasuredWidth() + spacing) + child3.getMeasuredWidth(), (int) padding + child3.getMeasuredHeight());
                child4.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) (padding + child3.getMeasuredHeight() + spacing), (int) (padding + child0.getMeasuredWidth() + spacing) + child4.getMeasuredWidth(), (int) (padding + child3.getMeasuredHeight() + spacing) + child4.getMeasuredHeight());
                child5.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) (padding + child3.getMeasuredHeight() * 2 + spacing * 2), (int) (padding + child0.getMeasuredWidth() + spacing) + child5.getMeasuredWidth(), (int) (padding + child3.getMeasuredHeight() * 2 + spacing * 2) + child5.getMeasuredHeight());
            } else if (layoutMode == 2) {
                // Mode 2: three columns. Child 0 fills the left column at full height, children 1
                // and 2 stack in the middle column stepping by child1's height, and children 3 to
                // 5 stack in the right column stepping by child3's height.
                child0.layout((int) padding, (int) padding, (int) padding + child0.getMeasuredWidth(), (int) padding + child0.getMeasuredHeight());
                child1.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) padding, (int) (padding + child0.getMeasuredWidth() + spacing) + child1.getMeasuredWidth(), (int) padding + child1.getMeasuredHeight());
                child2.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) (padding + child1.getMeasuredHeight() + spacing), (int) (padding + child0.getMeasuredWidth() + spacing) + child2.getMeasuredWidth(), (int) (padding + child1.getMeasuredHeight() + spacing) + child2.getMeasuredHeight());
                child3.layout((int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2), (int) padding, (int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2) + child3.getMeasuredWidth(), (int) padding + child3.getMeasuredHeight());
                child4.layout((int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2), (int) (padding + child3.getMeasuredHeight() + spacing), (int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2) + child4.getMeasuredWidth(), (int) (padding + child3.getMeasuredHeight() + spacing) + child4.getMeasuredHeight());
                child5.layout((int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2), (int) (padding + child3.getMeasuredHeight() * 2 + spacing * 2), (int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2) + child5.getMeasuredWidth(), (int) (padding + child3.getMeasuredHeight() * 2 + spacing * 2) + child5.getMeasuredHeight());
            } else if (layoutMode == 3) {
                // Mode 3 mirrors mode 2: children 0 to 2 stack as thirds in the left column, 3 and
                // 4 as halves in the middle, and child 5 spans the right column at full height,
                // all starting at the top padding.
                child0.layout((int) padding, (int) padding, (int) padding + child0.getMeasuredWidth(), (int) padding + child0.getMeasuredHeight());
                child1.layout((int) padding, (int) (padding + child0.getMeasuredHeight() + spacing), (int) padding + child1.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child1.getMeasuredHeight());
                child2.layout((int) padding, (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2), (int) padding + child2.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2) + child2.getMeasuredHeight());
                child3.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) padding, (int) (padding + child0.getMeasuredWidth() + spacing) + child3.getMeasuredWidth(), (int) padding + child3.getMeasuredHeight());
                child4.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) (padding + child3.getMeasuredHeight() + spacing), (int) (padding + child0.getMeasuredWidth() + spacing) + child4.getMeasuredWidth(), (int) (padding + child3.getMeasuredHeight() + spacing) + child4.getMeasuredHeight());
                child5.layout((int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2), (int) padding, (int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2) + child5.getMeasuredWidth(), (int) padding + child5.getMeasuredHeight());
            } else if (layoutMode == 4) {
                // Mode 4: three rows. Child 0 spans the top row, children 1 and 2 split the middle
                // row in halves, and children 3 to 5 split the bottom row in thirds; each row
                // steps down by child0's height.
                child0.layout((int) padding, (int) padding, (int) padding + child0.getMeasuredWidth(), (int) padding + child0.getMeasuredHeight());
                child1.layout((int) padding, (int) (padding + child0.getMeasuredHeight() + spacing), (int) padding + child1.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child1.getMeasuredHeight());
                child2.layout((int) (padding + child1.getMeasuredWidth() + spacing), (int) (padding + child0.getMeasuredHeight() + spacing), (int) (padding + child1.getMeasuredWidth() + spacing) + child2.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child2.getMeasuredHeight());
                child3.layout((int) padding, (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2), (int) padding + child3.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2) + child3.getMeasuredHeight());
                child4.layout((int) (padding + child3.getMeasuredWidth() + spacing), (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2), (int) (padding + child3.getMeasuredWidth() + spacing) + child4.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2) + child4.getMeasuredHeight());
                child5.layout((int) (padding + child3.getMeasuredWidth() * 2 + spacing * 2), (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2), (int) (padding + child3.getMeasuredWidth() * 2 + spacing * 2) + child5.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2) + child5.getMeasuredHeight());
            } else if (layoutMode == 5) {
                // Mode 5 turns mode 4 upside down: thirds 0 to 2 on top, halves 3 and 4 in the
                // middle, and child 5 across the bottom row.
                child0.layout((int) padding, (int) padding, (int) padding + child0.getMeasuredWidth(), (int) padding + child0.getMeasuredHeight());
                child1.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) padding, (int) (padding + child0.getMeasuredWidth() + spacing) + child1.getMeasuredWidth(), (int) padding + child1.getMeasuredHeight());
                child2.layout((int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2), (int) padding, (int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2) + child2.getMeasuredWidth(), (int) padding + child2.getMeasuredHeight());
                child3.layout((int) padding, (int) (padding + child0.getMeasuredHeight() + spacing), (int) padding + child3.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child3.getMeasuredHeight());
                child4.layout((int) (padding + child3.getMeasuredWidth() + spacing), (int) (padding + child0.getMeasuredHeight() + spacing), (int) (padding + child3.getMeasuredWidth() + spacing) + child4.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child4.getMeasuredHeight());
                child5.layout((int) padding, (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2), (int) padding + child5.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2) + child5.getMeasuredHeight());
            } else if (layoutMode == 6) {
                // Mode 6: child 0 is a two-by-two block at the top left, children 1 and 2 stack in
                // the right column beside it, and 3 to 5 fill the bottom row. Offsets past the
                // block use child0's size plus spacing, which lines up with the third column and
                // row because onMeasure made child0 two cells plus one gap. With cells of 325 by
                // 192, padding 4 and spacing 8, child0 is 658 by 392, so child1 starts at x 670
                // and child3 at y 404.
                child0.layout((int) padding, (int) padding, (int) padding + child0.getMeasuredWidth(), (int) padding + child0.getMeasuredHeight());
                child1.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) padding, (int) (padding + child0.getMeasuredWidth() + spacing) + child1.getMeasuredWidth(), (int) padding + child1.getMeasuredHeight());
                child2.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) (padding + child1.getMeasuredHeight() + spacing), (int) (padding + child0.getMeasuredWidth() + spacing) + child2.getMeasuredWidth(), (int) (padding + child1.getMeasuredHeight() + spacing) + child2.getMeasuredHeight());
                child3.layout((int) padding, (int) (padding + child0.getMeasuredHeight() + spacing), (int) padding + child3.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child3.getMeasuredHeight());
                child4.layout((int) (padding + child3.getMeasuredWidth() + spacing), (int) (padding + child0.getMeasuredHeight() + spacing), (int) (padding + child3.getMeasuredWidth() + spacing) + child4.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child4.getMeasuredHeight());
                child5.layout((int) (padding + child3.getMeasuredWidth() * 2 + spacing * 2), (int) (padding + child0.getMeasuredHeight() + spacing), (int) (padding + child3.getMeasuredWidth() * 2 + spacing * 2) + child5.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child5.getMeasuredHeight());
            } else if (layoutMode == 7) {
                // Mode 7: children 0 to 2 stack in the left column, child 3 is the two-by-two
                // block at the top right, and children 4 and 5 sit in the middle and right columns
                // of the bottom row, stepped across by child2's width and down by child3's height.
                child0.layout((int) padding, (int) padding, (int) padding + child0.getMeasuredWidth(), (int) padding + child0.getMeasuredHeight());
                child1.layout((int) padding, (int) (padding + child0.getMeasuredHeight() + spacing), (int) padding + child1.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child1.getMeasuredHeight());
                child2.layout((int) padding, (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2), (int) padding + child2.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2) + child2.getMeasuredHeight());
                child3.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) padding, (int) (padding + child0.getMeasuredWidth() + spacing) + child3.getMeasuredWidth(), (int) padding + child3.getMeasuredHeight());
                child4.layout((int) (padding + child2.getMeasuredWidth() + spacing), (int) (padding + child3.getMeasuredHeight() + spacing), (int) (padding + child2.getMeasuredWidth() + spacing) + child4.getMeasuredWidth(), (int) (padding + child3.getMeasuredHeight() + spacing) + child4.getMeasuredHeight());
                child5.layout((int) (padding + child2.getMeasuredWidth() * 2 + spacing * 2), (int) (padding + child3.getMeasuredHeight() + spacing), (int) (padding + child2.getMeasuredWidth() * 2 + spacing * 2) + child5.getMeasuredWidth(), (int) (padding + child3.getMeasuredHeight() + spacing) + child5.getMeasuredHeight());
            } else if (layoutMode == 8) {
                // Mode 8: children 0 to 2 fill the top row, child 3 is the block at the bottom
                // left, and children 4 and 5 stack in the right column of rows two and three,
                // offset right by child3's width.
                child0.layout((int) padding, (int) padding, (int) padding + child0.getMeasuredWidth(), (int) padding + child0.getMeasuredHeight());
                child1.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) padding, (int) (padding + child0.getMeasuredWidth() + spacing) + child1.getMeasuredWidth(), (int) padding + child1.getMeasuredHeight());
                child2.layout((int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2), (int) padding, (int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2) + child2.getMeasuredWidth(), (int) padding + child2.getMeasuredHeight());
                child3.layout((int) padding, (int) (padding + child0.getMeasuredHeight() + spacing), (int) padding + child3.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child3.getMeasuredHeight());
                child4.layout((int) (padding + child3.getMeasuredWidth() + spacing), (int) (padding + child2.getMeasuredHeight() + spacing), (int) (padding + child3.getMeasuredWidth() + spacing) + child4.getMeasuredWidth(), (int) (padding + child2.getMeasuredHeight() + spacing) + child4.getMeasuredHeight());
                child5.layout((int) (padding + child3.getMeasuredWidth() + spacing), (int) (padding + child2.getMeasuredHeight() * 2 + spacing * 2), (int) (padding + child3.getMeasuredWidth() + spacing) + child5.getMeasuredWidth(), (int) (padding + child2.getMeasuredHeight() * 2 + spacing * 2) + child5.getMeasuredHeight());
            } else if (layoutMode == 9) {
                // Mode 9: children 0 to 2 fill the top row, children 3 and 4 stack in the left
                // column below it, and child 5 is the block at the bottom right, starting one cell
                // plus a gap in from the left and top padding.
                child0.layout((int) padding, (int) padding, (int) padding + child0.getMeasuredWidth(), (int) padding + child0.getMeasuredHeight());
                child1.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) padding, (int) (padding + child0.getMeasuredWidth() + spacing) + child1.getMeasuredWidth(), (int) padding + child1.getMeasuredHeight());
                child2.layout((int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2), (int) padding, (int) (padding + child0.getMeasuredWidth() * 2 + spacing * 2) + child2.getMeasuredWidth(), (int) padding + child2.getMeasuredHeight());
                child3.layout((int) padding, (int) (padding + child0.getMeasuredHeight() + spacing), (int) padding + child3.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child3.getMeasuredHeight());
                child4.layout((int) padding, (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2), (int) padding + child4.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() * 2 + spacing * 2) + child4.getMeasuredHeight());
                child5.layout((int) (padding + child0.getMeasuredWidth() + spacing), (int) (padding + child0.getMeasuredHeight() + spacing), (int) (padding + child0.getMeasuredWidth() + spacing) + child5.getMeasuredWidth(), (int) (padding + child0.getMeasuredHeight() + spacing) + child5.getMeasuredHeight());
            }


        }
    }

    /**
     * Each child spec keeps the mode of the matching incoming spec but carries a computed size.
     * measureChild and measureChildren combine it with the child's LayoutParams, so a child can
     * end up smaller than its cell, and onLayout then steps by that smaller measured size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run first: every child size below is derived from the width and height this call
        // records.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 6) {
            if (layoutMode == 0) {
                // Mode 0: three columns and two rows, so the width loses two gaps and the height
                // one before dividing. The float is truncated to int before the integer division:
                // width 1000 with padding 4 and spacing 8 gives (1000 - 8 - 16) / 3 = 325, leaving
                // 1 pixel unused on the right.
                int childWidthSpec = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - padding * 2 - spacing * 2) / 3, View.MeasureSpec.getMode(widthMeasureSpec));
                int childHeightSpec = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - padding * 2 - spacing) / 2, View.MeasureSpec.getMode(heightMeasureSpec));
                // measureChildren skips children whose visibility is GONE, so such a child keeps
                // whatever measured size it last had, and onLayout still steps by it.
                measureChildren(childWidthSpec, childHeightSpec);
            } else if (layoutMode == 1) {
                // Mode 1 transposes mode 0: the two columns lose one gap and the three rows lose
                // two.
                int childWidthSpec = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - padding * 2 - spacing) / 2, View.MeasureSpec.getMode(widthMeasureSpec));
                int childHeightSpec = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - padding * 2 - spacing * 2) / 3, View.MeasureSpec.getMode(heightMeasureSpec));
                measureChildren(childWidthSpec, childHeightSpec);
            } else if (layoutMode == 2) {
                // Mode 2: every child gets a third of the width; child 0 gets the whole height
                // minus padding, children 1 and 2 halves, and children 3 to 5 thirds, matching the
                // three columns placed in onLayout.
                int childWidthThird = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - padding * 2 - spacing * 2) / 3, View.MeasureSpec.getMode(widthMeasureSpec));
                measureChild(getChildAt(0), childWidthThird, View.MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - padding * 2), View.MeasureSpec.getMode(heightMeasureSpec)));
                int childHeightHalf = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - padding * 2 - spacing) / 2, View.MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(1), childWidthThird, childHeightHalf);
                measureChild(getChildAt(2), childWidthThird, childHeightHalf);
                int childHeightThird = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - padding * 2 - spacing * 2) / 3, View.MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(3), childWidthThird, childHeightThird);
                measureChild(getChildAt(4), childWidthThird, childHeightThird);
                measureChild(getChildAt(5), childWidthThird, childHeightThird);
            } else if (layoutMode == 3) {
                // Mode 3 uses mode 2's sizes with the roles reversed: child 5 takes the full
                // height, 3 and 4 halves, and 0 to 2 thirds.
                int childWidthThird = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - padding * 2 - spacing * 2) / 3, View.MeasureSpec.getMode(widthMeasureSpec));
                measureChild(getChildAt(5), childWidthThird, View.MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - padding * 2), View.MeasureSpec.getMode(heightMeasureSpec)));
                int childHeightHalf = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - padding * 2 - spacing) / 2, View.MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(3), childWidthThird, childHeightHalf);
                measureChild(getChildAt(4), childWidthThird, childHeightHalf);
                int childHeightThird = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - padding * 2 - spacing * 2) / 3, View.MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(0), childWidthThird, childHeightThird);
                measureChild(getChildAt(1), childWidthThird, childHeightThird);
                measureChild(getChildAt(2), childWidthThird, childHeightThird);
            } else if (layoutMode == 4) {
                // Mode 4: every row is a third of the height; child 0 gets the full inner width,
                // children 1 and 2 half of it less one gap, and children 3 to 5 a third less two
                // gaps.
                int childWidthFull = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - padding * 2), View.MeasureSpec.getMode(widthMeasureSpec));
                int childHeightThird = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - padding * 2 - spacing * 2) / 3, View.MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(0), childWidthFull, childHeightThird);
                int childWidthHalf = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - padding * 2 - spacing) / 2, View.MeasureSpec.getMode(widthMeasureSpec));
                measureChild(getChildAt(1), childWidthHalf, childHeightThird);
                measureChild(getChildAt(2), childWidthHalf, childHeightThird);
                int childWidthThird = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - padding * 2 - spacing * 2) / 3, View.MeasureSpec.getMode(widthMeasureSpec));
                measureChild(getChildAt(3), childWidthThird, childHeightThird);
                measureChild(getChildAt(4), childWidthThird, childHeightThird);
                measureChild(getChildAt(5), childWidthThird, childHeightThird);
            } else if (layoutMode == 5) {
                // Mode 5 applies mode 4's widths in reverse order: the full width to child 5,
                // halves to 3 and 4, and thirds to 0 to 2.
                int childWidthFull = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - padding * 2), View.MeasureSpec.getMode(widthMeasureSpec));
                int childHeightThird = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - padding * 2 - spacing * 2) / 3, View.MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(5), childWidthFull, childHeightThird);
                int childWidthHalf = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - padding * 2 - spacing) / 2, View.MeasureSpec.getMode(widthMeasureSpec));
                measureChild(getChildAt(3), childWidthHalf, childHeightThird);
                measureChild(getChildAt(4), childWidthHalf, childHeightThird);
                int childWidthThird = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - padding * 2 - spacing * 2) / 3, View.MeasureSpec.getMode(widthMeasureSpec));
                measureChild(getChildAt(0), childWidthThird, childHeightThird);
                measureChild(getChildAt(1), childWidthThird, childHeightThird);
                measureChild(getChildAt(2), childWidthThird, childHeightThird);
            } else if (layoutMode == 6) {
                // Mode 6: the five small children each get one cell, a third of each dimension
                // after removing the padding and two gaps.
                int childWidthThird = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - padding * 2 - spacing * 2) / 3, View.MeasureSpec.getMode(widthMeasureSpec));
                int childHeightThird = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - padding * 2 - spacing * 2) / 3, View.MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(1), childWidthThird, childHeightThird);
                measureChild(getChildAt(2), childWidthThird, childHeightThird);
                measureChild(getChildAt(3), childWidthThird, childHeightThird);
                measureChild(getChildAt(4), childWidthThird, childHeightThird);
                measureChild(getChildAt(5), childWidthThird, childHeightThird);
                // Child 0 is sized last because its block is two of child1's measured cells plus
                // one gap; measuring it earlier would read child1's size from an older pass.
                measureChild(getChildAt(0), View.MeasureSpec.makeMeasureSpec(getChildAt(1).getMeasuredWidth() * 2 + (int) spacing, View.MeasureSpec.getMode(widthMeasureSpec)),
                        View.MeasureSpec.makeMeasureSpec(getChildAt(1).getMeasuredHeight() * 2 + (int) spacing, View.MeasureSpec.getMode(heightMeasureSpec)));
            } else if (layoutMode == 7) {
                // Mode 7: five children get one third-by-third cell; child 3 is left out here so
                // it can be sized from child 0 afterwards.
                int childWidthThird = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - padding * 2 - spacing * 2) / 3, View.MeasureSpec.getMode(widthMeasureSpec));
                int childHeightThird = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - padding * 2 - spacing * 2) / 3, View.MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(0), childWidthThird, childHeightThird);
                measureChild(getChildAt(1), childWidthThird, childHeightThird);
                measureChild(getChildAt(2), childWidthThird, childHeightThird);
                measureChild(getChildAt(4), childWidthThird, childHeightThird);
                measureChild(getChildAt(5), childWidthThird, childHeightThird);
                // Child 3 becomes the two-by-two block, twice child0's measured width and height
                // plus one truncated gap, so it must be measured after child 0.
                measureChild(getChildAt(3), View.MeasureSpec.makeMeasureSpec(getChildAt(0).getMeasuredWidth() * 2 + (int) spacing, View.MeasureSpec.getMode(widthMeasureSpec)),
                        View.MeasureSpec.makeMeasureSpec(getChildAt(0).getMeasuredHeight() * 2 + (int) spacing, View.MeasureSpec.getMode(heightMeasureSpec)));
            } else if (layoutMode == 8) {
                // Mode 8 measures exactly like mode 7; only onLayout differs, placing the block at
                // the bottom left instead of the top right.
                int childWidthThird = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - padding * 2 - spacing * 2) / 3, View.MeasureSpec.getMode(widthMeasureSpec));
                int childHeightThird = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - padding * 2 - spacing * 2) / 3, View.MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(0), childWidthThird, childHeightThird);
                measureChild(getChildAt(1), childWidthThird, childHeightThird);
                measureChild(getChildAt(2), childWidthThird, childHeightThird);
                measureChild(getChildAt(4), childWidthThird, childHeightThird);
                measureChild(getChildAt(5), childWidthThird, childHeightThird);
                measureChild(getChildAt(3), View.MeasureSpec.makeMeasureSpec(getChildAt(0).getMeasuredWidth() * 2 + (int) spacing, View.MeasureSpec.getMode(widthMeasureSpec)),
                        View.MeasureSpec.makeMeasureSpec(getChildAt(0).getMeasuredHeight() * 2 + (int) spacing, View.MeasureSpec.getMode(heightMeasureSpec)));
            } else if (layoutMode == 9) {
                // Mode 9: children 0 to 4 get single cells, and child 5 is left for the block.
                int childWidthThird = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - padding * 2 - spacing * 2) / 3, View.MeasureSpec.getMode(widthMeasureSpec));
                int childHeightThird = View.MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - padding * 2 - spacing * 2) / 3, View.MeasureSpec.getMode(heightMeasureSpec));
                measureChild(getChildAt(0), childWidthThird, childHeightThird);
                measureChild(getChildAt(1), childWidthThird, childHeightThird);
                measureChild(getChildAt(2), childWidthThird, childHeightThird);
                measureChild(getChildAt(4), childWidthThird, childHeightThird);
                measureChild(getChildAt(3), childWidthThird, childHeightThird);
                // The block is sized from child 0. Cells of 325 by 192 with spacing 8 give 658 by
                // 392, which onLayout places one cell plus a gap in from the left and top.
                measureChild(getChildAt(5), View.MeasureSpec.makeMeasureSpec(getChildAt(0).getMeasuredWidth() * 2 + (int) spacing, View.MeasureSpec.getMode(widthMeasureSpec)),
                        View.MeasureSpec.makeMeasureSpec(getChildAt(0).getMeasuredHeight() * 2 + (int) spacing, View.MeasureSpec.getMode(heightMeasureSpec)));
            }
        }
    }

}
