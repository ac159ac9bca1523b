/*
 * Places five child views into one of twenty-two fixed tilings of the group's own area, picked by
 * the integer mode given to the constructor. onMeasure first lets the base View size the group to
 * what its parent offers. It then gives each child a MeasureSpec whose size is a whole, half,
 * third, quarter or fifth of the inner area, after removing an outer margin and the gaps between
 * cells. onLayout reads back each child's measured size and uses it as the stride for every
 * child's left and top, so it relies on a measure pass with the same mode having run first. Both
 * passes act only when the group holds exactly five children and the mode is 0 to 21; otherwise no
 * child is measured or placed.
 */
package comm.camera.pipnew.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import comm.camera.pipnew.CommonDataUtils.CommonUtils;

/**
 * Arranges exactly five children in one of several fixed grid patterns chosen by {@code layoutMode},
 * with an outer padding and a spacing between the cells.
 */
public class FiveFrameLayout extends ViewGroup {
    /**
     * Selects the tiling in both passes. In the shown code it is set only by the constructor and
     * compared against 0 through 21, so any other value leaves every child unmeasured and
     * unplaced. The zero initializer is always overwritten by the constructor.
     */
    private int layoutMode = 0;
    /**
     * Gap between neighbouring cells, taken from CommonUtils.dpToPx for 4.0f and used directly as
     * pixel coordinates. onMeasure subtracts it once per gap, n cells in a line needing n - 1
     * gaps, before dividing the rest among the cells. onLayout adds it once for each cell stepped
     * past.
     */
    private float spacing;
    /**
     * Margin between the group's edges and the outer cells: subtracted twice per axis in onMeasure
     * and added once as the starting coordinate in onLayout. It is a field of its own, not the
     * View padding set through setPadding. onLayout never adds that View padding to any position,
     * although ViewGroup.measureChild does subtract it from each child's spec.
     */
    private float padding;

    /**
     * The only constructor. The mode is fixed here because this class has no setter, so a
     * different tiling needs a new instance. Padding and spacing are converted once, with the
     * context just passed in, and stay fixed for the life of the view.
     */
    public FiveFrameLayout(Context context, int layoutMode) {
        super(context);
        this.layoutMode = layoutMode;
        // getContext() returns the context handed to super on the previous line, so the conversion
        // uses the same resources the view was created with.
        this.spacing = CommonUtils.dpToPx(4.0f, getContext());
        // Because the margin is added once per side and the spacing once per gap, the dp arguments
        // make an inner gap twice as wide as the edge margin before conversion.
        this.padding = CommonUtils.dpToPx(2.0f, getContext());
    }

    /**
     * Positions the five children using only their measured sizes and the padding and spacing
     * fields. The left, top, right and bottom arguments are ignored, so every coordinate is
     * relative to this group's own top-left corner, as View.layout expects for children. Each
     * branch puts child0 at (padding, padding) and finds the others by adding multiples of a
     * reference child's measured width or height, plus the same number of spacings. The float sums
     * are truncated by the int casts. If a reference child measured smaller than its cell, for
     * example a WRAP_CONTENT child given an AT_MOST spec, every sibling stepped from its size
     * shifts with it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // With any other child count nothing is laid out, and the children keep whatever bounds
        // they already had.
        if (getChildCount() == 5) {
            // Children are read by index, so the order in which they were added decides which cell
            // each one fills; onMeasure uses the same index-to-cell mapping.
            View child0 = getChildAt(0);
            View child1 = getChildAt(1);
            View child2 = getChildAt(2);
            View child3 = getChildAt(3);
            View child4 = getChildAt(4);
            if (this.layoutMode == 0) {
                // Mode 0 is five full-width rows stacked top to bottom, each top being padding + k
                // * (child0 height + spacing) for k = 0 to 4. Example for a 1000 px tall group
                // with padding 4 and spacing 8: onMeasure gives each row (1000 - 8 - 32) / 5 =
                // 192, so the tops are 4, 204, 404, 604 and 804.
                child0.layout((int) this.padding, (int) this.padding, (int) this.padding + child0.getMeasuredWidth(), (int) this.padding + child0.getMeasuredHeight());
                // The int cast wraps the whole float sum for the top, and the row's own height is
                // then added as an int, so top and bottom are truncated together and stay exactly
                // one measured height apart.
                child1.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) this.padding + child1.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child1.getMeasuredHeight());
                child2.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f), (int) this.padding + child2.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f) + child2.getMeasuredHeight());
                child3.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() * 3 + this.spacing * 3.0f), (int) this.padding + child3.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() * 3 + this.spacing * 3.0f) + child3.getMeasuredHeight());
                // The last row's top is 4 + 4 * 192 + 32 = 804 in the example, and its bottom
                // lands at 996, leaving the 4 px margin below.
                child4.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() * 4 + this.spacing * 4.0f), (int) this.padding + child4.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() * 4 + this.spacing * 4.0f) + child4.getMeasuredHeight());
            } else if (this.layoutMode == 1) {
                // Mode 1 is five full-height columns from left to right, each left being padding +
                // k * (child0 width + spacing). For a 1000 px wide group with padding 4 and
                // spacing 8 the columns are 192 wide and start at 4, 204, 404, 604 and 804; every
                // column's top is padding.
                child0.layout((int) this.padding, (int) this.padding, (int) this.padding + child0.getMeasuredWidth(), (int) this.padding + child0.getMeasuredHeight());
                child1.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child1.getMeasuredWidth(), (int) this.padding + child1.getMeasuredHeight());
                child2.layout((int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f) + child2.getMeasuredWidth(), (int) this.padding + child2.getMeasuredHeight());
                child3.layout((int) (this.padding + child0.getMeasuredWidth() * 3 + this.spacing * 3.0f), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() * 3 + this.spacing * 3.0f) + child3.getMeasuredWidth(), (int) this.padding + child3.getMeasuredHeight());
                child4.layout((int) (this.padding + child0.getMeasuredWidth() * 4 + this.spacing * 4.0f), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() * 4 + this.spacing * 4.0f) + child4.getMeasuredWidth(), (int) this.padding + child4.getMeasuredHeight());
            } else if (this.layoutMode == 2) {
                // Mode 2: child0 spans the top row, children 1 to 3 share the middle row and
                // child4 spans the bottom row. Middle-row tops use child0's height, and their
                // lefts step by child1's width. With width 1000, padding 4 and spacing 8 each
                // third is (1000 - 8 - 16) / 3 = 325, so the lefts are 4, 337 and 670, and the
                // last right edge is 995, one pixel short of the margin because of integer
                // division.
                child0.layout((int) this.padding, (int) this.padding, (int) this.padding + child0.getMeasuredWidth(), (int) this.padding + child0.getMeasuredHeight());
                child1.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) this.padding + child1.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child1.getMeasuredHeight());
                child2.layout((int) (this.padding + child1.getMeasuredWidth() + this.spacing), (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) (this.padding + child1.getMeasuredWidth() + this.spacing) + child2.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child2.getMeasuredHeight());
                child3.layout((int) (this.padding + child1.getMeasuredWidth() * 2 + this.spacing * 2.0f), (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) (this.padding + child1.getMeasuredWidth() * 2 + this.spacing * 2.0f) + child3.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child3.getMeasuredHeight());
                // child4's top skips two rows of child0's height. This matches the middle row
                // because onMeasure gives child0, child4 and children 1 to 3 the same third of the
                // height.
                child4.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f), (int) this.padding + child4.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f) + child4.getMeasuredHeight());
            } else if (this.layoutMode == 3) {
                // Mode 3 is mode 2 turned sideways: child0 fills the left column at full height,
                // children 1 to 3 stack in the middle column and child4 fills the right column.
                // The middle column's left uses child0's width, and its tops step by child1's
                // height.
                child0.layout((int) this.padding, (int) this.padding, (int) this.padding + child0.getMeasuredWidth(), (int) this.padding + child0.getMeasuredHeight());
                child1.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child1.getMeasuredWidth(), (int) this.padding + child1.getMeasuredHeight());
                child2.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) (this.padding + child1.getMeasuredHeight() + this.spacing), (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child2.getMeasuredWidth(), (int) (this.padding + child1.getMeasuredHeight() + this.spacing) + child2.getMeasuredHeight());
                child3.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) (this.padding + child1.getMeasuredHeight() * 2 + this.spacing * 2.0f), (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child3.getMeasuredWidth(), (int) (this.padding + child1.getMeasuredHeight() * 2 + this.spacing * 2.0f) + child3.getMeasuredHeight());
                // child4 starts at the top of the right column, its left two child0 widths and two
                // spacings in: 4 + 650 + 16 = 670 in the 1000 px example.
                child4.layout((int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f) + child4.getMeasuredWidth(), (int) this.padding + child4.getMeasuredHeight());
            } else if (this.layoutMode == 4) {
                // Mode 4: child0 fills the top half and children 1 to 4 split the bottom half into
                // quarters, stepped by child1's width. With width 1000, padding 4 and spacing 8
                // each quarter is (1000 - 8 - 24) / 4 = 242, giving lefts 4, 254 and 504 for the
                // first three.
                child0.layout((int) this.padding, (int) this.padding, (int) this.padding + child0.getMeasuredWidth(), (int) this.padding + child0.getMeasuredHeight());
                child1.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) this.padding + child1.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child1.getMeasuredHeight());
                child2.layout((int) (this.padding + child1.getMeasuredWidth() + this.spacing), (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) (this.padding + child1.getMeasuredWidth() + this.spacing) + child2.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child2.getMeasuredHeight());
                child3.layout((int) (this.padding + child1.getMeasuredWidth() * 2 + this.spacing * 2.0f), (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) (this.padding + child1.getMeasuredWidth() * 2 + this.spacing * 2.0f) + child3.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child3.getMeasuredHeight());
                // This is the fourth step along the bottom row: 4 + 3 * 242 + 24 = 754, with a
                // right edge of 754 + 242 = 996.
                child4.layout((int) (this.padding + child1.getMeasuredWidth() * 3 + this.spacing * 3.0f), (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) (this.padding + child1.getMeasuredWidth() * 3 + this.spacing * 3.0f) + child4.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child4.getMeasuredHeight());
            } else if (this.layoutMode == 5) {
                // Mode 5 mirrors mode 4: children 0 to 3 are quarters across the top half, stepped
                // by child0's width, and child4 fills the bottom half. child4's top is padding +
                // child0 height + spacing, which is 4 + 492 + 8 = 504 for a 1000 px tall group.
                child0.layout((int) this.padding, (int) this.padding, (int) this.padding + child0.getMeasuredWidth(), (int) this.padding + child0.getMeasuredHeight());
                child1.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child1.getMeasuredWidth(), (int) this.padding + child1.getMeasuredHeight());
                child2.layout((int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f) + child2.getMeasuredWidth(), (int) this.padding + child2.getMeasuredHeight());
                child3.layout((int) (this.padding + child0.getMeasuredWidth() * 3 + this.spacing * 3.0f), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() * 3 + this.spacing * 3.0f) + child3.getMeasuredWidth(), (int) this.padding + child3.getMeasuredHeight());
                child4.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) this.padding + child4.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child4.getMeasuredHeight());
            } else if (this.layoutMode == 6) {
                // Mode 6: child0 fills the left half at full height and children 1 to 4 stack as
                // quarters in the right half. All four share the left padding + child0 width +
                // spacing, and their tops step by child1's height.
                child0.layout((int) this.padding, (int) this.padding, (int) this.padding + child0.getMeasuredWidth(), (int) this.padding + child0.getMeasuredHeight());
                child1.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child1.getMeasuredWidth(), (int) this.padding + child1.getMeasuredHeight());
                child2.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) (this.padding + child1.getMeasuredHeight() + this.spacing), (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child2.getMeasuredWidth(), (int) (this.padding + child1.getMeasuredHeight() + this.spacing) + child2.getMeasuredHeight());
                child3.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) (this.padding + child1.getMeasuredHeight() * 2 + this.spacing * 2.0f), (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child3.getMeasuredWidth(), (int) (this.padding + child1.getMeasuredHeight() * 2 + this.spacing * 2.0f) + child3.getMeasuredHeight());
                child4.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) (this.padding + child1.getMeasuredHeight() * 3 + this.spacing * 3.0f), (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child4.getMeasuredWidth(), (int) (this.padding + child1.getMeasuredHeight() * 3 + this.spacing * 3.0f) + child4.getMeasuredHeight());
            } else if (this.layoutMode == 7) {
                // Mode 7 mirrors mode 6: children 0 to 3 stack as quarters in the left half,
                // stepped by child0's height, and child4 fills the right half starting at padding
                // + child0 width + spacing.
                child0.layout((int) this.padding, (int) this.padding, (int) this.padding + child0.getMeasuredWidth(), (int) this.padding + child0.getMeasuredHeight());
                child1.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) this.padding + child1.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child1.getMeasuredHeight());
                child2.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f), (int) this.padding + child2.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f) + child2.getMeasuredHeight());
                child3.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() * 3 + this.spacing * 3.0f), (int) this.padding + child3.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() * 3 + this.spacing * 3.0f) + child3.getMeasuredHeight());
                child4.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child4.getMeasuredWidth(), (int) this.padding + child4.getMeasuredHeight());
            } else if (this.layoutMode == 8) {
                // Mode 8: children 0 to 2 share the top row as thirds, then child3 and child4 each
                // span a full-width row below. The lower rows step down by child0's height, which
                // works because onMeasure gives all five children the same third of the height.
                child0.layout((int) this.padding, (int) this.padding, (int) this.padding + child0.getMeasuredWidth(), (int) this.padding + child0.getMeasuredHeight());
                child1.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child1.getMeasuredWidth(), (int) this.padding + child1.getMeasuredHeight());
                child2.layout((int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f) + child2.getMeasuredWidth(), (int) this.padding + child2.getMeasuredHeight());
                child3.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) this.padding + child3.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child3.getMeasuredHeight());
                child4.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f), (int) this.padding + child4.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f) + child4.getMeasuredHeight());
            } else if (this.layoutMode == 9) {
                // Mode 9 is mode 8 flipped vertically: children 0 and 1 are full-width rows at the
                // top and children 2 to 4 share the bottom row. That row's top is two child0
                // heights plus two spacings down.
                child0.layout((int) this.padding, (int) this.padding, (int) this.padding + child0.getMeasuredWidth(), (int) this.padding + child0.getMeasuredHeight());
                child1.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) this.padding + child1.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child1.getMeasuredHeight());
                child2.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f), (int) this.padding + child2.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f) + child2.getMeasuredHeight());
                // The bottom row's lefts step by child2's width, the first cell in that row,
                // rather than by child0, which is full width here.
                child3.layout((int) (this.padding + child2.getMeasuredWidth() + this.spacing), (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f), (int) (this.padding + child2.getMeasuredWidth() + this.spacing) + child3.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f) + child3.getMeasuredHeight());
                child4.layout((int) (this.padding + child2.getMeasuredWidth() * 2 + this.spacing * 2.0f), (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f), (int) (this.padding + child2.getMeasuredWidth() * 2 + this.spacing * 2.0f) + child4.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f) + child4.getMeasuredHeight());
            } else if (this.layoutMode == 10) {
                // Mode 10: children 0 and 1 are full-height columns, and children 2 to 4 stack in
                // the right-hand third. That third's left is two child0 widths and two spacings
                // in, and its tops step by child2's height.
                child0.layout((int) this.padding, (int) this.padding, (int) this.padding + child0.getMeasuredWidth(), (int) this.padding + child0.getMeasuredHeight());
                child1.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child1.getMeasuredWidth(), (int) this.padding + child1.getMeasuredHeight());
                child2.layout((int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f) + child2.getMeasuredWidth(), (int) this.padding + child2.getMeasuredHeight());
                child3.layout((int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f), (int) (this.padding + child2.getMeasuredHeight() + this.spacing), (int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f) + child3.getMeasuredWidth(), (int) (this.padding + child2.getMeasuredHeight() + this.spacing) + child3.getMeasuredHeight());
                // child4's top is two child2 heights plus two spacings down, 4 + 650 + 16 = 670 in
                // the 1000 px example, so its bottom is 995.
                child4.layout((int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f), (int) (this.padding + child2.getMeasuredHeight() * 2 + this.spacing * 2.0f), (int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f) + child4.getMeasuredWidth(), (int) (this.padding + child2.getMeasuredHeight() * 2 + this.spacing * 2.0f) + child4.getMeasuredHeight());
            } else if (this.layoutMode == 11) {
                // Mode 11 mirrors mode 10: children 0 to 2 stack in the left third, stepped by
                // child0's height, and children 3 and 4 are full-height columns to their right,
                // one and two column strides in.
                child0.layout((int) this.padding, (int) this.padding, (int) this.padding + child0.getMeasuredWidth(), (int) this.padding + child0.getMeasuredHeight());
                child1.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) this.padding + child1.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child1.getMeasuredHeight());
                child2.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f), (int) this.padding + child2.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f) + child2.getMeasuredHeight());
                child3.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child3.getMeasuredWidth(), (int) this.padding + child3.getMeasuredHeight());
                child4.layout((int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f) + child4.getMeasuredWidth(), (int) this.padding + child4.getMeasuredHeight());
            } else if (this.layoutMode == 12) {
                // Mode 12: child0 spans the top third, children 1 and 2 split the middle third
                // into halves, and children 3 and 4 split the bottom third. In the 1000 px example
                // the halves are (1000 - 8 - 8) / 2 = 492 wide, so the right-hand cells start at 4
                // + 492 + 8 = 504 and end at 996.
                child0.layout((int) this.padding, (int) this.padding, (int) this.padding + child0.getMeasuredWidth(), (int) this.padding + child0.getMeasuredHeight());
                child1.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) this.padding + child1.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child1.getMeasuredHeight());
                child2.layout((int) (this.padding + child1.getMeasuredWidth() + this.spacing), (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) (this.padding + child1.getMeasuredWidth() + this.spacing) + child2.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child2.getMeasuredHeight());
                child3.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f), (int) this.padding + child3.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f) + child3.getMeasuredHeight());
                // child4's left steps past child3's width, the cell beside it in the bottom row,
                // while its top reuses the two-row offset built from child0's height.
                child4.layout((int) (this.padding + child3.getMeasuredWidth() + this.spacing), (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f), (int) (this.padding + child3.getMeasuredWidth() + this.spacing) + child4.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f) + child4.getMeasuredHeight());
            } else if (this.layoutMode == 13) {
                // Mode 13 is mode 12 flipped: two rows of half-width cells (children 0 and 1, then
                // 2 and 3) sit above a full-width bottom row for child4. Second-row lefts step by
                // child2's width and its top by child0's height.
                child0.layout((int) this.padding, (int) this.padding, (int) this.padding + child0.getMeasuredWidth(), (int) this.padding + child0.getMeasuredHeight());
                child1.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child1.getMeasuredWidth(), (int) this.padding + child1.getMeasuredHeight());
                child2.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) this.padding + child2.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child2.getMeasuredHeight());
                child3.layout((int) (this.padding + child2.getMeasuredWidth() + this.spacing), (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) (this.padding + child2.getMeasuredWidth() + this.spacing) + child3.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child2.getMeasuredHeight());
                child4.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f), (int) this.padding + child4.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f) + child4.getMeasuredHeight());
            } else if (this.layoutMode == 14) {
                // Mode 14: children 0 to 3 fill a two-by-two block in the left two thirds and
                // child4 fills the right third at full height. Widths are thirds and heights are
                // halves here, so child4's left is two child0 widths plus two spacings in.
                child0.layout((int) this.padding, (int) this.padding, (int) this.padding + child0.getMeasuredWidth(), (int) this.padding + child0.getMeasuredHeight());
                child1.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child1.getMeasuredWidth(), (int) this.padding + child1.getMeasuredHeight());
                child2.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) this.padding + child2.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child2.getMeasuredHeight());
                child3.layout((int) (this.padding + child2.getMeasuredWidth() + this.spacing), (int) (this.padding + child1.getMeasuredHeight() + this.spacing), (int) (this.padding + child2.getMeasuredWidth() + this.spacing) + child3.getMeasuredWidth(), (int) (this.padding + child1.getMeasuredHeight() + this.spacing) + child3.getMeasuredHeight());
                child4.layout((int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f) + child4.getMeasuredWidth(), (int) this.padding + child4.getMeasuredHeight());
            } else if (this.layoutMode == 15) {
                // Mode 15 mirrors mode 14: child0 fills the left third at full height and children
                // 1 to 4 form a two-by-two block to its right. The top pair sits at padding and
                // the bottom pair one half-height plus spacing down.
                child0.layout((int) this.padding, (int) this.padding, (int) this.padding + child0.getMeasuredWidth(), (int) this.padding + child0.getMeasuredHeight());
                child1.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child1.getMeasuredWidth(), (int) this.padding + child1.getMeasuredHeight());
                child2.layout((int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f) + child2.getMeasuredWidth(), (int) this.padding + child2.getMeasuredHeight());
                child3.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) (this.padding + child1.getMeasuredHeight() + this.spacing), (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child3.getMeasuredWidth(), (int) (this.padding + child1.getMeasuredHeight() + this.spacing) + child3.getMeasuredHeight());
                // child4 sits under child2, so its top uses child2's height. All four small cells
                // share the same half height, so either reference gives the same value.
                child4.layout((int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f), (int) (this.padding + child2.getMeasuredHeight() + this.spacing), (int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f) + child4.getMeasuredWidth(), (int) (this.padding + child2.getMeasuredHeight() + this.spacing) + child4.getMeasuredHeight());
            } else if (this.layoutMode == 16) {
                // Mode 16: children 0 and 1 split the top half into halves and children 2 to 4
                // split the bottom half into thirds, so the two rows use different column widths.
                // The bottom lefts step by child2's width, giving 4, 337 and 670 in the 1000 px
                // example, while child1 starts at 504.
                child0.layout((int) this.padding, (int) this.padding, (int) this.padding + child0.getMeasuredWidth(), (int) this.padding + child0.getMeasuredHeight());
                child1.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child1.getMeasuredWidth(), (int) this.padding + child1.getMeasuredHeight());
                child2.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) this.padding + child2.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child2.getMeasuredHeight());
                child3.layout((int) (this.padding + child2.getMeasuredWidth() + this.spacing), (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) (this.padding + child2.getMeasuredWidth() + this.spacing) + child3.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child3.getMeasuredHeight());
                child4.layout((int) (this.padding + child2.getMeasuredWidth() * 2 + this.spacing * 2.0f), (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) (this.padding + child2.getMeasuredWidth() * 2 + this.spacing * 2.0f) + child4.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child4.getMeasuredHeight());
            } else if (this.layoutMode == 17) {
                // Mode 17 mirrors mode 16: three thirds on top (children 0 to 2) and two halves
                // below (children 3 and 4). The lower right cell starts one child3 width plus
                // spacing in.
                child0.layout((int) this.padding, (int) this.padding, (int) this.padding + child0.getMeasuredWidth(), (int) this.padding + child0.getMeasuredHeight());
                child1.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child1.getMeasuredWidth(), (int) this.padding + child1.getMeasuredHeight());
                child2.layout((int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f) + child2.getMeasuredWidth(), (int) this.padding + child2.getMeasuredHeight());
                child3.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) this.padding + child3.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child3.getMeasuredHeight());
                child4.layout((int) (this.padding + child3.getMeasuredWidth() + this.spacing), (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) (this.padding + child3.getMeasuredWidth() + this.spacing) + child4.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child4.getMeasuredHeight());
            } else if (this.layoutMode == 18) {
                // Mode 18: children 0 and 1 stack as halves in the left column and children 2 to 4
                // stack as thirds in the right column, both columns half the width. Right-column
                // tops step by child2's height, giving 4, 337 and 670 for a 1000 px tall group.
                child0.layout((int) this.padding, (int) this.padding, (int) this.padding + child0.getMeasuredWidth(), (int) this.padding + child0.getMeasuredHeight());
                child1.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) this.padding + child1.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child1.getMeasuredHeight());
                child2.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child2.getMeasuredWidth(), (int) this.padding + child2.getMeasuredHeight());
                child3.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) (this.padding + child2.getMeasuredHeight() + this.spacing), (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child3.getMeasuredWidth(), (int) (this.padding + child2.getMeasuredHeight() + this.spacing) + child3.getMeasuredHeight());
                child4.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) (this.padding + child2.getMeasuredHeight() * 2 + this.spacing * 2.0f), (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child4.getMeasuredWidth(), (int) (this.padding + child2.getMeasuredHeight() * 2 + this.spacing * 2.0f) + child4.getMeasuredHeight());
            } else if (this.layoutMode == 19) {
                // Mode 19 mirrors mode 18: three thirds stacked on the left (children 0 to 2) and
                // two halves on the right (children 3 and 4).
                child0.layout((int) this.padding, (int) this.padding, (int) this.padding + child0.getMeasuredWidth(), (int) this.padding + child0.getMeasuredHeight());
                child1.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) this.padding + child1.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child1.getMeasuredHeight());
                child2.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f), (int) this.padding + child2.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f) + child2.getMeasuredHeight());
                child3.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child3.getMeasuredWidth(), (int) this.padding + child3.getMeasuredHeight());
                // child4 sits under child3 in the right column, so its top steps by child3's
                // height, which onMeasure sets to half the inner height.
                child4.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) (this.padding + child3.getMeasuredHeight() + this.spacing), (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child4.getMeasuredWidth(), (int) (this.padding + child3.getMeasuredHeight() + this.spacing) + child4.getMeasuredHeight());
            } else if (this.layoutMode == 20) {
                // Mode 20: child2 is a full-width middle row between two rows of halves, with
                // children 0 and 1 on top and children 3 and 4 at the bottom. Index order runs row
                // by row, so the wide cell is child2 rather than child4.
                child0.layout((int) this.padding, (int) this.padding, (int) this.padding + child0.getMeasuredWidth(), (int) this.padding + child0.getMeasuredHeight());
                child1.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child1.getMeasuredWidth(), (int) this.padding + child1.getMeasuredHeight());
                child2.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) this.padding + child2.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child2.getMeasuredHeight());
                child3.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f), (int) this.padding + child3.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f) + child3.getMeasuredHeight());
                // child4's left steps past child3's width, its neighbour in the bottom row, while
                // the row's top is two child0 heights plus two spacings down.
                child4.layout((int) (this.padding + child3.getMeasuredWidth() + this.spacing), (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f), (int) (this.padding + child3.getMeasuredWidth() + this.spacing) + child4.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() * 2 + this.spacing * 2.0f) + child4.getMeasuredHeight());
            } else if (this.layoutMode == 21) {
                // Mode 21 is the column form of mode 20: children 0 and 1 stack in the left third,
                // child2 fills the middle third at full height, and children 3 and 4 stack in the
                // right third. The right third's left is two child0 widths plus two spacings in.
                child0.layout((int) this.padding, (int) this.padding, (int) this.padding + child0.getMeasuredWidth(), (int) this.padding + child0.getMeasuredHeight());
                child1.layout((int) this.padding, (int) (this.padding + child0.getMeasuredHeight() + this.spacing), (int) this.padding + child1.getMeasuredWidth(), (int) (this.padding + child0.getMeasuredHeight() + this.spacing) + child1.getMeasuredHeight());
                child2.layout((int) (this.padding + child0.getMeasuredWidth() + this.spacing), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() + this.spacing) + child2.getMeasuredWidth(), (int) this.padding + child2.getMeasuredHeight());
                child3.layout((int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f), (int) this.padding, (int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f) + child3.getMeasuredWidth(), (int) this.padding + child3.getMeasuredHeight());
                // child4 sits under child3 in the right column, so its top is one child3 height
                // plus spacing down, 4 + 492 + 8 = 504 in the 1000 px example.
                child4.layout((int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f), (int) (this.padding + child3.getMeasuredHeight() + this.spacing), (int) (this.padding + child0.getMeasuredWidth() * 2 + this.spacing * 2.0f) + child4.getMeasuredWidth(), (int) (this.padding + child3.getMeasuredHeight() + this.spacing) + child4.getMeasuredHeight());
            }
        }
    }

    /**
     * Sizes the group first and the children second. super.onMeasure records this view's own size,
     * and every child spec is then built from getMeasuredWidth and getMeasuredHeight, so those
     * reads must come after it. measureChild and measureChildren combine each spec with the
     * child's LayoutParams and subtract any View padding set on the group. A MATCH_PARENT child
     * under an EXACTLY spec therefore gets its cell size, while a WRAP_CONTENT child gets an
     * AT_MOST limit and may measure smaller. The parent's mode is copied unchanged into every
     * child spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // View.onMeasure sets the group to the offered size under EXACTLY or AT_MOST, so the group
        // fills what its parent allows instead of wrapping its children; under UNSPECIFIED it
        // falls back to the suggested minimum size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With any other child count no child is measured, so the children keep the measured sizes
        // from an earlier pass, and onLayout skips them as well.
        if (getChildCount() == 5) {
            if (this.layoutMode == 0) {
                // Mode 0 is one column of five rows: full inner width, and height (H - 2 * padding
                // - 4 * spacing) / 5, because five rows leave four gaps. The float is cast to int
                // before dividing, so the remainder is dropped: for H = 1003 with padding 4 and
                // spacing 8 each row gets 963 / 5 = 192 and 3 px stay unused. measureChildren
                // gives all five the same spec and skips any child whose visibility is GONE.
                measureChildren(MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (this.padding * 2.0f)), MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 4.0f))) / 5, MeasureSpec.getMode(heightMeasureSpec)));
            } else if (this.layoutMode == 1) {
                // Mode 1 swaps the axes of mode 0: width (W - 2 * padding - 4 * spacing) / 5 and
                // the full inner height for every child.
                measureChildren(MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 4.0f))) / 5, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (this.padding * 2.0f)), MeasureSpec.getMode(heightMeasureSpec)));
            } else if (this.layoutMode == 2) {
                // Mode 2 uses three rows of equal height (H - 2 * padding - 2 * spacing) / 3.
                // child0 and child4 take the full inner width, and children 1 to 3 each take a
                // third of (W - 2 * padding - 2 * spacing). Each spec is computed afresh and no
                // call reads another child's result, so measuring child4 before children 1 to 3
                // has no effect.
                measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (this.padding * 2.0f)), MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (this.padding * 2.0f)), MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
            } else if (this.layoutMode == 3) {
                // Mode 3 uses three columns of width (W - 2 * padding - 2 * spacing) / 3. child0
                // and child4 take the full inner height, and children 1 to 3 a third of it.
                measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (this.padding * 2.0f)), MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (this.padding * 2.0f)), MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
            } else if (this.layoutMode == 4) {
                // Mode 4 uses two rows, each (H - 2 * padding - spacing) / 2 high, since two rows
                // need one gap. child0 spans the inner width, and children 1 to 4 get (W - 2 *
                // padding - 3 * spacing) / 4. For a 1000 x 1000 group with padding 4 and spacing 8
                // that is 992 x 492 for child0 and 242 x 492 for the rest.
                measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (this.padding * 2.0f)), MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 3.0f))) / 4, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 3.0f))) / 4, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 3.0f))) / 4, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 3.0f))) / 4, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
            } else if (this.layoutMode == 5) {
                // Mode 5 keeps the sizes of mode 4 with the roles swapped: child4 is the
                // full-width half and children 0 to 3 are the quarters.
                measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (this.padding * 2.0f)), MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 3.0f))) / 4, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 3.0f))) / 4, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 3.0f))) / 4, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 3.0f))) / 4, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
            } else if (this.layoutMode == 6) {
                // Mode 6 uses two columns, each (W - 2 * padding - spacing) / 2 wide. child0 keeps
                // the full inner height, and children 1 to 4 get (H - 2 * padding - 3 * spacing) /
                // 4.
                measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (this.padding * 2.0f)), MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 3.0f))) / 4, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 3.0f))) / 4, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 3.0f))) / 4, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 3.0f))) / 4, MeasureSpec.getMode(heightMeasureSpec)));
            } else if (this.layoutMode == 7) {
                // Mode 7 keeps the sizes of mode 6, with child4 as the full-height column and
                // children 0 to 3 as the quarter-height cells.
                measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (this.padding * 2.0f)), MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 3.0f))) / 4, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 3.0f))) / 4, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 3.0f))) / 4, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 3.0f))) / 4, MeasureSpec.getMode(heightMeasureSpec)));
            } else if (this.layoutMode == 8) {
                // In mode 8 every row is a third of (H - 2 * padding - 2 * spacing) high. Children
                // 0 to 2 are also a third wide, and children 3 and 4 take the full inner width.
                measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f)) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (this.padding * 2.0f)), MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (this.padding * 2.0f)), MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
            } else if (this.layoutMode == 9) {
                // In mode 9, children 2 to 4 are thirds in both directions, and children 0 and 1
                // are the full inner width by a third of the height.
                measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (this.padding * 2.0f)), MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (this.padding * 2.0f)), MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
            } else if (this.layoutMode == 10) {
                // In mode 10 every child is a third of (W - 2 * padding - 2 * spacing) wide.
                // Children 2 to 4 are a third high too, and children 0 and 1 take the full inner
                // height.
                measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (this.padding * 2.0f)), MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (this.padding * 2.0f)), MeasureSpec.getMode(heightMeasureSpec)));
            } else if (this.layoutMode == 11) {
                // Mode 11 keeps the sizes of mode 10, but children 0 to 2 are the small thirds and
                // children 3 and 4 the full-height columns.
                measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (this.padding * 2.0f)), MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (this.padding * 2.0f)), MeasureSpec.getMode(heightMeasureSpec)));
            } else if (this.layoutMode == 12) {
                // Mode 12 uses three rows a third of (H - 2 * padding - 2 * spacing) high. child0
                // spans the inner width, and children 1 to 4 are halves of (W - 2 * padding -
                // spacing). In the 1000 px example that is 992 x 325 for child0 and 492 x 325 for
                // the rest.
                measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (this.padding * 2.0f)), MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
            } else if (this.layoutMode == 13) {
                // Mode 13 keeps the sizes of mode 12, with child4 instead of child0 as the
                // full-width row.
                measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (this.padding * 2.0f)), MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
            } else if (this.layoutMode == 14) {
                // Mode 14 uses three columns a third of (W - 2 * padding - 2 * spacing) wide.
                // child4 takes the full inner height, and children 0 to 3 half of (H - 2 * padding
                // - spacing).
                measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (this.padding * 2.0f)), MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
            } else if (this.layoutMode == 15) {
                // Mode 15 keeps the sizes of mode 14, with child0 instead of child4 as the
                // full-height column.
                measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (this.padding * 2.0f)), MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
            } else if (this.layoutMode == 16) {
                // In mode 16 every cell is half of (H - 2 * padding - spacing) high. Children 0
                // and 1 are half width and children 2 to 4 third width, so the two rows tile the
                // same inner width with different column counts.
                measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
            } else if (this.layoutMode == 17) {
                // Mode 17 keeps the sizes of mode 16, with children 3 and 4 as the halves and
                // children 0 to 2 as the thirds.
                measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
            } else if (this.layoutMode == 18) {
                // In mode 18 every cell is half of (W - 2 * padding - spacing) wide. Children 0
                // and 1 are half the height, and children 2 to 4 a third of (H - 2 * padding - 2 *
                // spacing).
                measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
            } else if (this.layoutMode == 19) {
                // Mode 19 keeps the sizes of mode 18, with children 3 and 4 as the halves and
                // children 0 to 2 as the thirds.
                measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
            } else if (this.layoutMode == 20) {
                // Mode 20 uses three rows a third high. Children 0, 1, 3 and 4 are half width, and
                // child2 takes the full inner width, matching the wide middle row that onLayout
                // places it in.
                measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - (this.padding * 2.0f)), MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(heightMeasureSpec)));
            } else if (this.layoutMode == 21) {
                // Mode 21 uses three columns a third wide. Children 0, 1, 3 and 4 are half of (H -
                // 2 * padding - spacing) high, and child2 takes the full inner height of the
                // middle column.
                measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(3), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(4), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredHeight() - (this.padding * 2.0f)) - this.spacing)) / 2, MeasureSpec.getMode(heightMeasureSpec)));
                measureChild(getChildAt(2), MeasureSpec.makeMeasureSpec(((int) ((getMeasuredWidth() - (this.padding * 2.0f)) - (this.spacing * 2.0f))) / 3, MeasureSpec.getMode(widthMeasureSpec)), MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - (this.padding * 2.0f)), MeasureSpec.getMode(heightMeasureSpec)));
            }
        }
    }
}
