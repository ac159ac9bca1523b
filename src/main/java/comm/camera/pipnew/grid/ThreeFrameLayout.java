/*
 * Splits its own measured area among exactly three child views in one of ten fixed arrangements
 * chosen by the mode number passed at construction. These are stacked rows, side-by-side columns,
 * four two-and-one grids, two centred 60% strips and two diagonal placements. onMeasure first
 * takes the container's own size from the default ViewGroup measuring. It then gives each child a
 * spec derived from that size minus the outer margin and gaps, reusing the incoming spec modes.
 * onLayout places the children from their measured sizes, so it depends on the framework running
 * onMeasure first.
 */
package comm.camera.pipnew.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import comm.camera.pipnew.CommonDataUtils.CommonUtils;

/**
 * layoutMode, spacing and padding are assigned only in the constructor, so a different arrangement
 * needs a new instance.
 */
public class ThreeFrameLayout extends ViewGroup {
	/**
	 * A value outside 0 to 9 matches no branch in either pass, so the children are never measured
	 * or laid out.
	 */
	private int layoutMode = 0;//0~9
	private float spacing;//图片之间的间隙
	private float padding;//留空宽度
	/**
	 * Both gaps are converted from dp to pixels once here and kept as floats; the int casts in the
	 * layout code truncate them.
	 */
	public ThreeFrameLayout(Context context, int layoutMode) {
		super(context);
		this.layoutMode = layoutMode;
		spacing = CommonUtils.dpToPx(4.00F, getContext());//图片之间的间隙
		padding = CommonUtils.dpToPx(2.00F, getContext());//留空宽度
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Children are read by index 0 to 2, so with any other count nothing is placed, matching
		// the early return in onMeasure.
		if(getChildCount()!=3)return;
		// Mode 0: every child spans the full inner width; the first is pinned to the top margin
		// and the second starts one spacing below it.
		if(layoutMode == 0){
			//three stacked vertically
			View child0 = getChildAt(0);
			View child1 = getChildAt(1);
			View child2 = getChildAt(2);
			child0.layout(
					(int)padding,
					(int)padding,
					(int)padding+child0.getMeasuredWidth(),
					(int)padding+child0.getMeasuredHeight()
			);
			child1.layout(
					(int)padding,
					(int)(child0.getMeasuredHeight()+spacing+(int)padding),
					(int)padding+child1.getMeasuredWidth(),
					(int)(child0.getMeasuredHeight()+spacing+padding)+child1.getMeasuredHeight()
			);
			// The last row is anchored to the bottom edge instead of being stacked, so the
			// remainder lost when dividing the height by three shows up in the second gap and the
			// bottom margin stays exactly padding. Example: height 1000, padding 6 and spacing 12
			// give rows of 321, so child0 spans 6–327, child1 339–660 and child2 673–994, leaving
			// a 13px gap above child2.
			child2.layout(
					(int)padding,
					getMeasuredHeight()-child2.getMeasuredHeight()-(int)padding,
					(int)padding+child2.getMeasuredWidth(),
					getMeasuredHeight()-(int)padding
			);
		}else if(layoutMode==1){
			//three side by side
			View child0 = getChildAt(0);
			View child1 = getChildAt(1);
			View child2 = getChildAt(2);
			child0.layout(
					(int)padding,
					(int)padding,
					(int)padding+child0.getMeasuredWidth(),
					(int)padding+child0.getMeasuredHeight()
			);
			child1.layout(
					(int)(child0.getMeasuredWidth()+spacing+padding),
					(int)padding,
					(int)(child0.getMeasuredWidth()+spacing+padding)+child1.getMeasuredWidth(),
					(int)padding+child1.getMeasuredHeight()
			);
			// Mode 0 turned sideways: the third column is anchored to the right edge, so width
			// lost in the division by three ends up in the second gap.
			child2.layout(
					getMeasuredWidth()-child2.getMeasuredWidth()-(int)padding,
					(int)padding,
					getMeasuredWidth()-(int)padding,
					(int)padding+child2.getMeasuredHeight()
			);

		}else if(layoutMode==2) {
			//left and right top
			View child0 = getChildAt(0);
			View child1 = getChildAt(1);
			View child2 = getChildAt(2);
			child0.layout(
					(int) padding,
					(int) padding,
					(int) padding + child0.getMeasuredWidth(),
					(int) padding + child0.getMeasuredHeight()
			);
			// child1 sits to the right of child0 in the top row. With width 1080, padding 6 and
			// spacing 12, each half is (1080-12-12)>>1 = 528, so child1 spans 546–1074 and leaves
			// a 6px right margin.
			child1.layout(
					(int) (child0.getMeasuredWidth() + spacing + padding),
					(int) padding,
					(int) (child0.getMeasuredWidth() + spacing + padding) + child1.getMeasuredWidth(),
					(int) padding + child1.getMeasuredHeight()
			);
			// child2 takes the full-width bottom row and starts one spacing below child0.
			child2.layout(
					(int) padding,
					(int) (child0.getMeasuredHeight() + spacing + padding),
					(int) padding + child2.getMeasuredWidth(),
					(int) (child0.getMeasuredHeight() + spacing + padding) + child2.getMeasuredHeight()
			);
		}else if(layoutMode==3) {
			//top and right&left
			View child0 = getChildAt(0);
			View child1 = getChildAt(1);
			View child2 = getChildAt(2);
			child0.layout(
					(int) padding,
					(int) padding,
					(int) padding + child0.getMeasuredWidth(),
					(int) padding + child0.getMeasuredHeight()
			);
			child1.layout(
					(int) padding,
					(int) (child0.getMeasuredHeight() + spacing + padding),
					(int) padding + child1.getMeasuredWidth(),
					(int) (child0.getMeasuredHeight() + spacing + padding) + child1.getMeasuredHeight()
			);
			// child2 starts one spacing to the right of child1 in the bottom row, below the
			// full-width child0.
			child2.layout(
					(int) (child1.getMeasuredWidth() + spacing + padding),
					(int) (child0.getMeasuredHeight() + spacing + padding),
					(int) (child1.getMeasuredWidth() + spacing + padding) + child2.getMeasuredWidth(),
					(int) (child0.getMeasuredHeight() + spacing + padding) + child2.getMeasuredHeight()
			);
		}else if(layoutMode==4) {
			//left top and bottom
			View child0 = getChildAt(0);
			View child1 = getChildAt(1);
			View child2 = getChildAt(2);
			child0.layout(
					(int) padding,
					(int) padding,
					(int) padding + child0.getMeasuredWidth(),
					(int) padding + child0.getMeasuredHeight()
			);
			// child1 becomes the full-height right column, while child0 and child2 share the left
			// column as its top and bottom halves.
			child1.layout(
					(int) (child0.getMeasuredWidth() + spacing + padding),
					(int) padding,
					(int) (child0.getMeasuredWidth() + spacing + padding) + child1.getMeasuredWidth(),
					(int) padding + child1.getMeasuredHeight()
			);
			child2.layout(
					(int) padding,
					(int) (child0.getMeasuredHeight() + spacing + padding),
					(int) padding + child2.getMeasuredWidth(),
					(int) (child0.getMeasuredHeight() + spacing + padding) + child2.getMeasuredHeight()
			);
		}else if(layoutMode==5) {
			//left, right top and bottom
			View child0 = getChildAt(0);
			View child1 = getChildAt(1);
			View child2 = getChildAt(2);
			child0.layout(
					(int) padding,
					(int) padding,
					(int) padding + child0.getMeasuredWidth(),
					(int) padding + child0.getMeasuredHeight()
			);
			child1.layout(
					(int) (child0.getMeasuredWidth() + spacing + padding),
					(int) padding,
					(int) (child0.getMeasuredWidth() + spacing + padding) + child1.getMeasuredWidth(),
					(int) padding + child1.getMeasuredHeight()
			);
			// child2 goes below child1 in the right column. Its vertical offset uses child1's
			// height because child0 fills the whole left column.
			child2.layout(
					(int) (child0.getMeasuredWidth() + spacing + padding),
					(int) (child1.getMeasuredHeight() + spacing + padding),
					(int) (child0.getMeasuredWidth() + padding + spacing) + child2.getMeasuredWidth(),
					(int) (child1.getMeasuredHeight() + padding + spacing) + child2.getMeasuredHeight()
			);

		}else if(layoutMode==6) {
			//three in line(fit screen height)
			View child0 = getChildAt(0);
			View child1 = getChildAt(1);
			View child2 = getChildAt(2);
			// Children are centred vertically by halving the leftover height with a shift.
			// Example: height 1000 and padding 6 give a child height of (int)(988*0.6) = 592, so
			// the top is (1000-592)>>1 = 204 and the bottom is (1000+592)>>1 = 796.
			child0.layout(
					(int) padding,
					(getMeasuredHeight()-child0.getMeasuredHeight())>>1,
					(int) padding + child0.getMeasuredWidth(),
					(getMeasuredHeight()+child0.getMeasuredHeight())>>1
			);
			child1.layout(
					(int) (child0.getMeasuredWidth() + spacing + padding),
					(getMeasuredHeight()-child1.getMeasuredHeight())>>1,
					(int) (child0.getMeasuredWidth() + spacing + padding + child1.getMeasuredWidth()),
					(getMeasuredHeight()+child0.getMeasuredHeight())>>1

			);
			// The third child is placed inward from the right edge by child0's width plus padding,
			// which mirrors child0 on the left when all three measure the same.
			child2.layout(
					(int) (getMeasuredWidth()-(child0.getMeasuredWidth() + padding)),
					(getMeasuredHeight()-child2.getMeasuredHeight())>>1,

					(int) (getMeasuredWidth()-(child2.getMeasuredWidth()+ padding)+child2.getMeasuredWidth()),
					(getMeasuredHeight()+child0.getMeasuredHeight())>>1
			);
		}else if(layoutMode==7){
			//three in line(fit screen width);
			View child0 = getChildAt(0);
			View child1 = getChildAt(1);
			View child2 = getChildAt(2);
			// Mode 7 turns mode 6 around: each child is centred horizontally with the same halving
			// shift, and the three are stacked down from the top margin.
			child0.layout(
					(getMeasuredWidth()-child0.getMeasuredWidth())>>1,
					(int) padding,
					(getMeasuredWidth()+child0.getMeasuredWidth())>>1,
					(int) padding+child0.getMeasuredHeight()
			);
			child1.layout(
					(getMeasuredWidth()-child1.getMeasuredWidth())>>1,
					(int) (child0.getMeasuredHeight() + spacing+padding),
					(getMeasuredWidth()+child0.getMeasuredWidth())>>1,
					(int) (child0.getMeasuredHeight() + spacing+padding + child1.getMeasuredHeight())

			);

			// The last child is measured back from the bottom edge by child0's height plus
			// padding, so it ends padding above the bottom when the rows share a height.
			child2.layout(
					(getMeasuredWidth()-child2.getMeasuredWidth())>>1,
					(int) (getMeasuredHeight()-(child0.getMeasuredHeight()+ padding)),

					(getMeasuredWidth()+child0.getMeasuredWidth())>>1,
					(int) (getMeasuredHeight()-(child0.getMeasuredHeight()+ padding))+child2.getMeasuredHeight()
			);
		}else if(layoutMode==8){
			//diagonal: top left, middle, bottom right
			View child0 = getChildAt(0);
			View child1 = getChildAt(1);
			View child2 = getChildAt(2);
			child0.layout(
					(int) padding,
					(int) padding,
					(int) padding+child0.getMeasuredWidth(),
					(int) padding+child0.getMeasuredHeight()
			);
			// The middle child is centred vertically in the second column, between child0 in the
			// top-left corner and child2 in the bottom-right corner.
			child1.layout(
					(int) (child0.getMeasuredWidth() + spacing+padding),
					(getMeasuredHeight()-child1.getMeasuredHeight())>>1,
					(int) (child0.getMeasuredWidth() + spacing+padding + child1.getMeasuredWidth()),
					(getMeasuredHeight()+child0.getMeasuredHeight())>>1

			);

			// child2's bottom is pinned padding above the container's bottom edge, and its left
			// edge is child0's width plus padding in from the right edge.
			child2.layout(
					(int)(getMeasuredWidth()-(child0.getMeasuredWidth() + padding)),
					getMeasuredHeight()-child2.getMeasuredHeight()-(int)padding,
					(int)(getMeasuredWidth()-(child0.getMeasuredWidth() + padding))+child2.getMeasuredWidth(),
					getMeasuredHeight()-(int)padding
			);
		}else if(layoutMode==9){
			//diagonal: top left, center, bottom right
			View child0 = getChildAt(0);
			View child1 = getChildAt(1);
			View child2 = getChildAt(2);
			child0.layout(
					(int) padding,
					(int) padding,
					(int) padding+child0.getMeasuredWidth(),
					(int) padding+child0.getMeasuredHeight()
			);
			// In this mode the middle child sits in the second row and is centred horizontally,
			// while child0 stays in the top-left corner.
			child1.layout(
					(getMeasuredWidth()-child1.getMeasuredWidth())>>1,
					(int) (child0.getMeasuredHeight() + spacing+padding),
					(getMeasuredWidth()+child0.getMeasuredWidth())>>1,
					(int) (child0.getMeasuredHeight() + spacing+padding + child1.getMeasuredHeight())

			);

			// child2's right edge is padding in from the container's right edge. Its top is
			// measured back from the bottom by child0's height plus padding.
			child2.layout(
					(getMeasuredWidth()-child2.getMeasuredWidth()-(int)padding),
					(int)(getMeasuredHeight()-(child0.getMeasuredHeight()+ padding)),
					(getMeasuredWidth()-child2.getMeasuredWidth()-(int)padding)+child2.getMeasuredWidth(),
					(int)(getMeasuredHeight()-(child0.getMeasuredHeight()+ padding))+child2.getMeasuredHeight()
			);
		}

	}

	
	/**
	 * Modes 6 and 8 give every child a third of the inner width minus two gaps and 60% of the
	 * inner height; modes 7 and 9 swap the axes. Each computed spec acts as the parent spec for
	 * measureChild or measureChildren, so the child's own LayoutParams still decide its final
	 * size. For example, MATCH_PARENT under an EXACTLY mode yields exactly the computed size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This sets the container's own measured size first, and every child size below is derived
		// from getMeasuredWidth and getMeasuredHeight.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(getChildCount()!=3)return;
		if(layoutMode==0){
			//three equal rows
			int childWidthSpec = MeasureSpec.makeMeasureSpec(
					(int)(getMeasuredWidth()-padding*2), MeasureSpec.getMode(widthMeasureSpec));
			// Mode 0 row height for height 1000, padding 6 and spacing 12 is (1000-12-24)/3 =
			// 321.33, which the cast truncates to 321.
			int childHeightSpec = MeasureSpec.makeMeasureSpec(
					(int)((getMeasuredHeight()-padding*2 -spacing*2)/3), MeasureSpec.getMode(heightMeasureSpec));
			measureChildren(childWidthSpec, childHeightSpec);
		}else if(layoutMode==1){
			//three equal columns
			int childWidthSpec = MeasureSpec.makeMeasureSpec(
					(int)((getMeasuredWidth()-padding*2 -spacing*2)/3),MeasureSpec.getMode(widthMeasureSpec));
			int childHeightSpec = MeasureSpec.makeMeasureSpec(
					(int)(getMeasuredHeight()-padding*2),MeasureSpec.getMode(heightMeasureSpec));
			measureChildren(childWidthSpec, childHeightSpec);
		}else if(layoutMode==2){
			//3 pic shows in grid, item0 is left top
			int childWidthSpec = MeasureSpec.makeMeasureSpec(
					(int)(getMeasuredWidth()-padding*2 -spacing)>>1,MeasureSpec.getMode(widthMeasureSpec));
			// Mode 2: the top two cells get half the width and half the height, and the same
			// height spec is reused below for child2.
			int childHeightSpec = MeasureSpec.makeMeasureSpec(
					(int)(getMeasuredHeight()-padding*2-spacing)>>1,MeasureSpec.getMode(heightMeasureSpec));
			measureChild(getChildAt(0), childWidthSpec, childHeightSpec);
			measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
			// Only the width spec is replaced, so child2 keeps the half height of the top row but
			// spans the full inner width.
			childWidthSpec = MeasureSpec.makeMeasureSpec(
					(int)(getMeasuredWidth()-padding*2),MeasureSpec.getMode(widthMeasureSpec));
			measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
		}else if(layoutMode==3) {
			//3 pic shows in grid, item0 is top
			int childWidthSpec = MeasureSpec.makeMeasureSpec(
					(int)(getMeasuredWidth()-padding*2),MeasureSpec.getMode(widthMeasureSpec));
			int childHeightSpec = MeasureSpec.makeMeasureSpec(
					(int)(getMeasuredHeight()-padding*2-spacing)>>1,MeasureSpec.getMode(heightMeasureSpec));
			measureChild(getChildAt(0), childWidthSpec, childHeightSpec);
			// child0 got full width and half height; the narrower half-width spec is then shared
			// by child1 and child2.
			childWidthSpec = MeasureSpec.makeMeasureSpec(
					(int)(getMeasuredWidth()-padding*2 -spacing)>>1,MeasureSpec.getMode(widthMeasureSpec));
			measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
			measureChild(getChildAt(2), childWidthSpec, childHeightSpec);

		}else if(layoutMode==4){
			//3 pic shows in grid, item1 is right
			int childWidthSpec = MeasureSpec.makeMeasureSpec(
					(int)(getMeasuredWidth()-padding*2 -spacing)>>1,MeasureSpec.getMode(widthMeasureSpec));
			int childHeightSpec = MeasureSpec.makeMeasureSpec(
					(int)(getMeasuredHeight()-padding*2 -spacing)>>1,MeasureSpec.getMode(heightMeasureSpec));
			measureChild(getChildAt(0), childWidthSpec, childHeightSpec);
			measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
			// child0 and child2 were measured as quarter cells; child1 keeps the half width but
			// gets the full inner height for the right column.
			childHeightSpec = MeasureSpec.makeMeasureSpec(
					(int)(getMeasuredHeight()-padding*2),MeasureSpec.getMode(heightMeasureSpec));
			measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
		}else if(layoutMode==5){
			//3 pic shows in grid, item0 is left
			int childWidthSpec = MeasureSpec.makeMeasureSpec(
					(int)(getMeasuredWidth()-padding*2 -spacing)>>1,MeasureSpec.getMode(widthMeasureSpec));
			int childHeightSpec = MeasureSpec.makeMeasureSpec(
					(int)(getMeasuredHeight()-padding*2),MeasureSpec.getMode(heightMeasureSpec));
			measureChild(getChildAt(0), childWidthSpec, childHeightSpec);
			// child0 took the full inner height; the height is then halved for the two cells
			// stacked on the right.
			childHeightSpec = MeasureSpec.makeMeasureSpec(
					(int)(getMeasuredHeight()-padding*2 -spacing)>>1,MeasureSpec.getMode(heightMeasureSpec));
			measureChild(getChildAt(1), childWidthSpec, childHeightSpec);
			measureChild(getChildAt(2), childWidthSpec, childHeightSpec);
		}else if(layoutMode==6) {
			//three in line fit screen height
			measureChildren(
					MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - padding * 2 - spacing * 2) / 3, MeasureSpec.getMode(widthMeasureSpec)),
					MeasureSpec.makeMeasureSpec((int) ((getMeasuredHeight()-padding*2)*0.6f), MeasureSpec.getMode(heightMeasureSpec))
			);
		}else if(layoutMode == 7){
			//three in line fit screen width

			measureChildren(
					MeasureSpec.makeMeasureSpec((int) ((getMeasuredWidth()-padding*2)*0.6f), MeasureSpec.getMode(widthMeasureSpec)),
					MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - padding * 2 - spacing*2)/3, MeasureSpec.getMode(heightMeasureSpec))
			);
		}else if(layoutMode == 8){
			//diagonal, three in line fit screen height
			measureChildren(
					MeasureSpec.makeMeasureSpec(
							(int) (getMeasuredWidth() - padding * 2 - spacing * 2) / 3,
							MeasureSpec.getMode(widthMeasureSpec)
					),
					MeasureSpec.makeMeasureSpec(
							(int) ((getMeasuredHeight() - padding * 2)*0.6f),
							MeasureSpec.getMode(heightMeasureSpec)
					));
		}else if(layoutMode == 9){
			//diagonal, three in line fit screen width
			measureChildren(
					MeasureSpec.makeMeasureSpec(
							(int) ((getMeasuredWidth() - padding * 2)*0.6f),
							MeasureSpec.getMode(widthMeasureSpec)
					),
					MeasureSpec.makeMeasureSpec(
							(int) (getMeasuredHeight() - padding * 2 - spacing*2)/3,
							MeasureSpec.getMode(heightMeasureSpec)
					));
		}
	}

}
