/*
 * Splits the view into four photo slots whose outlines depend on a shape code fixed at
 * construction, and lets the user place, move, rotate, scale and remove one image per slot.
 * layoutRegions turns the current width, height and gap into a Path and a hit-test Region for each
 * slot. onLayout calls it on every layout pass, and after setImage has flagged a reload it decodes
 * bitmaps into ImageSticker items sized to cover their slot's bounds. onDraw clips to each slot's
 * path and paints either its sticker or a placeholder fill. selectedIndex is the state they all
 * share: touches, double taps, setClickedFrameIndex, setImage and setZoom all read or write it.
 */
package comm.camera.pipnew.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import comm.camera.pipnew.CommonDataUtils.BitmapCache;
import comm.camera.pipnew.CommonDataUtils.CommonUtils;
import comm.camera.pipnew.CommonDataUtils.ImageSticker;
import comm.camera.pipnew.CommonDataUtils.OnImagePickListener;
import comm.camera.pipnew.CommonDataUtils.PathShapes;
import comm.camera.pipnew.R;

public class ImageFrameView extends View {

	/**
	 * Spacing in pixels that the slot geometry keeps between slots and from the view edges. setGap
	 * never lets it fall below minGap.
	 */
	private float gap;
	/**
	 * Lower bound for gap, 5dp converted to pixels. It also shrinks the shape 8 photo paths inside
	 * their rings.
	 */
	private float minGap;
	/**
	 * Used only for its onDoubleTapEvent callback. Every touch event is fed to it first.
	 */
	private GestureDetector gestureDetector;

	/**
	 * path0 to path3 are slot outlines in view coordinates and stay null until layoutRegions runs.
	 * Only shape 8 assigns the ring paths, and onDraw paints a ring only when its path is
	 * non-null.
	 */
	private Path path1, path2, path3, path0 , ring0Path,ring1Path,ring2Path,ring3Path;
	private Paint framePaint, boundaryPaint;

	/**
	 * -1 means no slot; 0 to 3 index items, imagePaths and the matching hitRegion together.
	 */
	private int selectedIndex = -1;
	/**
	 * Rebuilt by every layoutRegions call. Besides hit tests, their getBounds() sets where a newly
	 * loaded sticker starts and how large it is.
	 */
	private Region hitRegion0 = new Region(), hitRegion1 = new Region(), hitRegion2 = new Region(), hitRegion3 = new Region();

	/**
	 * touchX/touchY hold the latest event position. touchSlop (10dp) is the half-width of the
	 * square hit box around each sticker handle.
	 */
	private float touchX, touchY, touchSlop;
	/**
	 * Picks the layoutRegions branch. Values outside 0 to 8 build no paths, so onDraw never draws
	 * anything.
	 */
	private int shapeType;

	/**
	 * Receives the position where the second tap of a double tap is released.
	 */
	private OnImagePickListener listener;
	/**
	 * Last path passed to setImage; used when only the selected slot is reloaded.
	 */
	private String imagePath;
	private Bitmap addImage;
	/**
	 * downX/downY is the previous touch point; ACTION_MOVE updates it, so each move applies only
	 * the delta since the last event. startX/startY keeps the ACTION_DOWN point for rotation, and
	 * centerX/centerY the sticker center captured then.
	 */
	private float downX, downY, centerX, centerY, startX, startY;
	/**
	 * Sticker rotation captured at ACTION_DOWN. Rotation and scaling gestures are measured
	 * relative to it, and ACTION_UP resets it to 0.
	 */
	private float rotationAngle;
	/**
	 * Gesture modes chosen at ACTION_DOWN by which handle box the touch falls in. ACTION_MOVE
	 * tests scaling first, then rotating, then plain moving.
	 */
	private boolean rotating, scaling, dragging;
	/**
	 * One sticker per slot, null while the slot is empty; onDraw draws a placeholder for null
	 * entries.
	 */
	private ImageSticker[] items = new ImageSticker[4];
	/**
	 * Set by setImage and cleared by the next onLayout after it has built stickers, so bitmaps are
	 * decoded once per setImage call.
	 */
	private boolean needsReload;
	/**
	 * Filled with the display size in initView; half of each dimension is the decode target for
	 * loaded images.
	 */
	private DisplayMetrics metrics = new DisplayMetrics();
	private WindowManager windowManager;
	/**
	 * Per-slot image paths. setImage stores a path only for the selected slot, and the
	 * apply-to-all reload reads all of them.
	 */
	private String[] imagePaths = new String[4];
	private boolean applyToAll;

	/**
	 * Must run before any layout, because layoutRegions reads gap and onDraw reads both paints.
	 */
	private void initView(){
		this.windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		// dp values are converted to pixels so spacing and handle size stay the same physical size
		// across screen densities.
		minGap = CommonUtils.dpToPx(5, getContext());
		gap = minGap;
		touchSlop = CommonUtils.dpToPx(10, getContext());
		framePaint = new Paint();
		framePaint.setColor(Color.WHITE);


		framePaint.setAntiAlias(true);
		
		boundaryPaint = new Paint();
		boundaryPaint.setAntiAlias(true);
		boundaryPaint.setColor(0x77000000);
		
		// onDoubleTapEvent sees the down, move and up events of the second tap. The listener is
		// called only on the up. Every one of these events re-selects the slot under the finger.
		gestureDetector =  new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
			  if(e.getAction() == MotionEvent.ACTION_UP){
			    listener.onDoubleTap(e.getX(), e.getY());
			  }
				// Regions are tested in index order, so where two overlap the lower index wins; a
				// point outside all four clears the selection.
				if(hitRegion0.contains((int)e.getX(), (int)e.getY())){
					selectedIndex = 0;
				}else if(hitRegion1.contains((int)e.getX(), (int)e.getY())){
					selectedIndex = 1;
				} else if(hitRegion2.contains((int)e.getX(), (int)e.getY())){
					selectedIndex = 2;
				} else if(hitRegion3.contains((int)e.getX(), (int)e.getY())){
					selectedIndex = 3;
				} else{
					selectedIndex = -1;
				}
				return super.onDoubleTapEvent(e);
			}
		});
		
		addImage   = BitmapCache.loadBitmap(getContext(), R.drawable.add_image);
	}
	
	/**
	 * shapeType is set only here, so the layout family stays fixed for the life of the view.
	 */
	public ImageFrameView(Context context, int shapeType) {
		super(context);
		this.shapeType = shapeType;
		initView();
	}
	
   
/**
 * Frees each slot's bitmap and nulls the reference so the sticker no longer holds a recycled
 * bitmap. The sticker objects themselves stay in items.
 */
public void recycleItems(){
   for (int i = 0; i < items.length; i++) {
   	if(items[i] != null && items[i].getBitmap() != null){
   	items[i].getBitmap().recycle();
   	items[i].setBitmap(null);
   	}
   }
}	
	/**
	 * Only records the request; the decode happens in onLayout after requestLayout. With no slot
	 * selected, the path is not stored in imagePaths and the single-slot reload assigns no
	 * sticker.
	 */
	public void setImage(final String imagePath, boolean applyToall) {
		this.applyToAll = applyToall;
		this.imagePath = imagePath;
		this.needsReload = true;
		if(selectedIndex >= 0){
		  imagePaths[selectedIndex] = imagePath;
		}
		// onLayout needs the hit regions to be current before it sizes the new sticker, so loading
		// goes through a layout pass instead of happening here.
		requestLayout();
	}

	/**
	 * Must run after the view has a size, because every coordinate derives from
	 * getWidth()/getHeight(). Each Region is built by clipping the path to its own bounding box,
	 * so contains() matches the path's interior. Existing stickers are not moved.
	 */
	public void layoutRegions() {
		// Half of the height after removing two gaps, and half of the width after removing four.
		// For example, at 1000x800 with gap 10, top2BottomHeight is (800-20)/2 = 390 and
		// left2RightWidth is (1000-40)/2 = 480.
		float top2BottomHeight = (getHeight() - (2 * gap)) / 2;
		float left2RightWidth = (getWidth() - (4 * gap)) / 2;
		System.out.println("getMeasuredWidth..................T......"+shapeType);
		
		// Shape 0 is a full-width rectangle on top and three triangles below it. With the
		// 1000x800, gap 10 example, path0 spans 10..990 by 10..400, path1 is
		// (10,410),(490,410),(10,785), path2 is (15,790),(985,790),(500,410) and path3 is
		// (510,410),(990,410),(990,785).
		if(shapeType == 0){
        path0 = new Path();
		path0.moveTo(gap, gap);
		path0.lineTo(getWidth() - gap, gap);
		path0.lineTo(getWidth() - gap, gap+top2BottomHeight);
		path0.lineTo(gap, gap+top2BottomHeight);
		path0.close();
		// One RectF is reused for every path in this branch; computeBounds overwrites it each
		// time.
		RectF boundingRect = new RectF();
		path0.computeBounds(boundingRect, true);
		// The int casts truncate the bounds, so the clip can fall up to a pixel short of a
		// fractional right or bottom edge.
		hitRegion0.setPath(path0, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
				(int) boundingRect.bottom));				
		

		path1 = new Path();
		path1.moveTo(gap, gap+gap + top2BottomHeight);
		path1.lineTo(gap+left2RightWidth, gap+gap + top2BottomHeight);
		path1.lineTo(gap, getHeight() - (gap + gap/2));
		path1.close();
		path1.computeBounds(boundingRect, true);
		hitRegion1.setPath(path1, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
				(int) boundingRect.bottom));
		
		path2 = new Path();
		path2.moveTo(gap + gap/2, getHeight()-gap);
		path2.lineTo(getWidth()-(gap + gap/2), getHeight()-gap);
		path2.lineTo(getWidth()  /2, gap+gap + top2BottomHeight);
		path2.close();
		path2.computeBounds(boundingRect, true);
		hitRegion2.setPath(path2, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
				(int) boundingRect.bottom));
		
		path3 = new Path();
		path3.moveTo(gap + left2RightWidth + 2 * gap, gap + gap + top2BottomHeight);
		path3.lineTo(getWidth()-gap, top2BottomHeight + 2 * gap);
		path3.lineTo(getWidth()-gap, getHeight() - (gap + gap/2) );
		path3.close();
		path3.computeBounds(boundingRect, true);
		hitRegion3.setPath(path3, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
				(int) boundingRect.bottom));
		}
		else if(shapeType == 1){
			path0 = new Path();
			path0.moveTo(gap  , gap+gap/2);
			path0.lineTo(gap  , gap+top2BottomHeight);
			path0.lineTo(gap+left2RightWidth  , gap+top2BottomHeight);
			path0.close();
			RectF boundingRect = new RectF();
			path0.computeBounds(boundingRect, true);
			hitRegion0.setPath(path0, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));				
			
			path1 = new Path();
			path1.moveTo(gap + gap/2  , gap);
			path1.lineTo(getWidth() - (gap + gap/2), gap);
			path1.lineTo(getWidth() / 2, gap + top2BottomHeight);
			path1.close();
			path1.computeBounds(boundingRect, true);
			hitRegion1.setPath(path1, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
			path2 = new Path();
			path2.moveTo(   getWidth()-gap, gap+gap/2);
			path2.lineTo(getWidth()-gap, gap+top2BottomHeight);
			path2.lineTo(gap+left2RightWidth+2*gap  ,gap+top2BottomHeight);
			path2.close();
			path2.computeBounds(boundingRect, true);
			hitRegion2.setPath(path2, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
			path3 = new Path();
			path3.moveTo(gap, gap * 2 + top2BottomHeight);
			path3.lineTo(getWidth()-gap, gap * 2 + top2BottomHeight);
			path3.lineTo( getWidth()-gap, getHeight() - (gap ) );
			path3.lineTo( gap,  getHeight() - (gap ) );
			path3.close();
			path3.computeBounds(boundingRect, true);
			hitRegion3.setPath(path3, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
		}
		else if(shapeType == 2){
			
			// Here height and width are each half of the size after removing three gaps, which
			// suits a two-by-two arrangement.
			float height = (getHeight() - (3 * gap)) / 2;
			float width = (getWidth() - (3 * gap)) / 2;
			
			
			// Corner inset, 20% of the width after three gaps. For example, at 1000x1000 with gap
			// 10, height = width = 485 and smallredius = 194.
			float smallredius =  (getWidth() - (gap*3))*0.2f;
			
			
			 
			// Shape 2 makes four quadrilaterals in a pinwheel, each running along one edge and
			// pointing at the center. With the numbers above, path0 is
			// (10,10),(786,10),(500,495),(10,204), and path1 starts at x 796, leaving a 10px gap
			// between them.
			path0 = new Path();
			path0.moveTo(gap, gap);
			path0.lineTo(getWidth()-(smallredius+gap*2), gap);
			path0.lineTo(getWidth()/2 ,gap+height);
			path0.lineTo(gap, gap+smallredius);
			path0.close();
			RectF boundingRect = new RectF();
			path0.computeBounds(boundingRect, true);
			hitRegion0.setPath(path0, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
			path1 = new Path();
			path1.moveTo(getWidth() - (gap + smallredius)  , gap);
			path1.lineTo(getWidth() - gap, gap);
			path1.lineTo(getWidth() -gap, getHeight()-(smallredius+gap*2));
			path1.lineTo(gap*2+width, getHeight()/2);
			path1.close();
			path1.computeBounds(boundingRect, true);
			hitRegion1.setPath(path1, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
			path2 = new Path();
			path2.moveTo(gap, gap*2+ smallredius);
			path2.lineTo(gap , getHeight()-(gap));
			path2.lineTo(gap + smallredius  , getHeight()-(gap));
			
			path2.lineTo(width+gap , getHeight() / 2);
			path2.close();
			path2.computeBounds(boundingRect, true);
			hitRegion2.setPath(path2, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
			path3 = new Path();
			path3.moveTo( getWidth() / 2,  gap*2+height);
			path3.lineTo(getWidth() - (gap), getHeight() - (gap + smallredius));
			path3.lineTo( getWidth()- gap, getHeight()-(gap));
			path3.lineTo(gap*2+smallredius, getHeight()-(gap));
			path3.close();
			path3.computeBounds(boundingRect, true);
			hitRegion3.setPath(path3, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
			
		}else if(shapeType == 3){
			float height = (getHeight() - (3 * gap)) / 2;
			float width = (getWidth() - (3 * gap)) / 2;
			
			
			float smallredius =  (getWidth() - (gap*3))*0.2f;
			
			
			 
			// Shape 3 is the mirrored pinwheel. With 1000x1000 and gap 10, path0 is
			// (10,10),(204,10),(495,500),(10,786) and path1 begins at (214,10).
			path0 = new Path();
			path0.moveTo(gap, gap);
			path0.lineTo(gap+smallredius, gap);
			path0.lineTo(gap+width ,getHeight()/2);
			path0.lineTo(gap, getHeight()-(gap*2+smallredius));
			path0.close();
			RectF boundingRect = new RectF();
			path0.computeBounds(boundingRect, true);
			hitRegion0.setPath(path0, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
			path1 = new Path();
			path1.moveTo(gap*2+smallredius , gap);
			path1.lineTo(getWidth() - (gap), gap);
			path1.lineTo(getWidth() - (gap),gap+smallredius);
			path1.lineTo(getWidth() /2, gap+height);
			path1.close();
			path1.computeBounds(boundingRect, true);
			hitRegion1.setPath(path1, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
			path2 = new Path();
			path2.moveTo(gap, getHeight()-(gap +smallredius)  );
			path2.lineTo(gap , getHeight()-(gap ));
			path2.lineTo(getWidth()-(gap*2+smallredius) , getHeight()-(gap));
			
			path2.lineTo(getWidth()/2 , gap*2+height);
			path2.close();
			path2.computeBounds(boundingRect, true);
			hitRegion2.setPath(path2, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
			path3 = new Path();
			path3.moveTo( gap*2 + width, getHeight()/2);
			path3.lineTo( getWidth()- gap ,gap*2+smallredius);
			path3.lineTo( getWidth()- gap, getHeight()-(gap));
			path3.lineTo(getWidth() - (smallredius+gap)  , getHeight()-(gap));
			path3.close();
			path3.computeBounds(boundingRect, true);
			hitRegion3.setPath(path3, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
		}
		else if(shapeType == 4){
			// Same half-size formulas as shapes 2 and 3; shape 4 does not use a corner inset.
			float height = (getHeight() - (3 * gap)) / 2;
			float width = (getWidth() - (3 * gap)) / 2;
			
			
			 
			// Shape 4 is four triangles, one based on each edge (top, left, bottom, right), whose
			// apexes stop short of the view center.
			path0 = new Path();
			path0.moveTo(gap+gap/2, gap);
			path0.lineTo(getWidth()-(gap+gap/2), gap);
			path0.lineTo(getWidth()/2 ,gap+height);
			path0.close();
			RectF boundingRect = new RectF();
			path0.computeBounds(boundingRect, true);
			hitRegion0.setPath(path0, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
			path1 = new Path();
			path1.moveTo(  gap, gap+gap/2);
			path1.lineTo(gap , getHeight() - (gap+gap/2));
			path1.lineTo(gap + width, getHeight() / 2);
			path1.close();
			path1.computeBounds(boundingRect, true);
			hitRegion1.setPath(path1, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
			path2 = new Path();
			path2.moveTo(gap+gap/2, getHeight()-(gap ));
			path2.lineTo(getWidth()-(gap+gap/2) , getHeight()-gap);
			
			path2.lineTo(  getWidth()/2 ,gap*2+height);
			path2.close();
			path2.computeBounds(boundingRect, true);
			hitRegion2.setPath(path2, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
			path3 = new Path();
			path3.moveTo( width+2*gap, getHeight()/2);
			path3.lineTo( getWidth()-gap , gap +gap/2);
			path3.lineTo(getWidth() -gap  , getHeight()-(gap+gap/2));
			path3.close();
			path3.computeBounds(boundingRect, true);
			hitRegion3.setPath(path3, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
		}else if(shapeType == 5){
			// Side of the two small square slots, 20% of the width after three gaps.
			float smallredius =  (getWidth() - (gap*3))*0.2f;
			
			
			 
			// top 0
			path0 = new Path();
			// Shape 5 puts squares of side smallredius in the top-left and bottom-right corners.
			// Two five-sided slots fill the rest, split along a diagonal band between the squares.
			path0.moveTo(gap, gap);
			path0.lineTo(gap+smallredius, gap);
			path0.lineTo(gap+smallredius, gap+smallredius);
			path0.lineTo(gap ,gap+smallredius);
			path0.close();
			RectF boundingRect = new RectF();
			path0.computeBounds(boundingRect, true);
			hitRegion0.setPath(path0, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
			// bottom1
			path1 = new Path();
			path1.moveTo(getWidth()-(gap+smallredius)  , getHeight() - (gap+smallredius));
			path1.lineTo(getWidth() -(gap+smallredius), getHeight() - (gap));
			path1.lineTo(getWidth() - gap, getHeight() - (gap));
			path1.lineTo(getWidth() -gap,getHeight() - (gap+smallredius));
			path1.close();
			path1.computeBounds(boundingRect, true);
			hitRegion1.setPath(path1, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
			// left2
			path2 = new Path();
			path2.moveTo(gap, gap*2+smallredius);
			path2.lineTo(gap , getHeight()-(gap));
			path2.lineTo(getWidth()-(gap*2+smallredius) , getHeight()-(gap));
			path2.lineTo(getWidth()-(gap*2+smallredius),getHeight()-(gap+smallredius));
			path2.lineTo(gap+smallredius  , gap*2+smallredius);
			path2.close();
			path2.computeBounds(boundingRect, true);
			hitRegion2.setPath(path2, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
			// right 3
			path3 = new Path();
			path3.moveTo( gap*2+smallredius ,gap);
			path3.lineTo( getWidth()- (gap) , gap);
			path3.lineTo( getWidth() - (gap), getHeight()-(2*gap+smallredius));
			path3.lineTo(getWidth() - (gap+smallredius)  , getHeight() - ( 2*gap+smallredius));
			path3.lineTo(gap*2+smallredius  ,smallredius+gap );
			path3.close();
			path3.computeBounds(boundingRect, true);
			hitRegion3.setPath(path3, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
		}else if(shapeType == 6){
			float smallredius =  (getWidth() - (gap*3))*0.2f;
			
			
			 
			// left bottom 0
			path0 = new Path();
			// Shape 6 mirrors shape 5, with the squares at bottom-left and top-right and the
			// five-sided slots filling the rest.
			path0.moveTo(gap, getHeight()-(gap+smallredius));
			path0.lineTo(gap+smallredius, getHeight()-(gap+smallredius));
			path0.lineTo(gap+smallredius ,getHeight() - (gap));
			path0.lineTo(gap, getHeight()-(gap));
			path0.close();
			RectF boundingRect = new RectF();
			path0.computeBounds(boundingRect, true);
			hitRegion0.setPath(path0, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
			// top right1
			path1 = new Path();
			path1.moveTo(getWidth()-(gap+smallredius), gap);
			path1.lineTo(getWidth()-gap , gap);
			path1.lineTo(getWidth() -gap  , gap+smallredius);
			path1.lineTo(getWidth()-(gap+smallredius) ,gap+smallredius );
			path1.close();
			path1.computeBounds(boundingRect, true);
			hitRegion1.setPath(path1, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
			// left top 2
			path2 = new Path();
			path2.moveTo(gap  , gap);
			path2.lineTo(gap, getHeight() - (2*gap+smallredius));
			path2.lineTo(gap+smallredius , getHeight()-(2*gap+smallredius));
			path2.lineTo(getWidth()-(gap*2+smallredius), gap+smallredius);
			path2.lineTo(getWidth()-(gap*2+smallredius), gap);
			path2.close();
			path2.computeBounds(boundingRect, true);
			hitRegion2.setPath(path2, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
			// right bottom 3
			path3 = new Path();
			path3.moveTo( getWidth()-(gap+smallredius) ,gap*2+smallredius);
			path3.lineTo( getWidth() - gap , gap*2+smallredius);
			path3.lineTo( getWidth() - gap ,getHeight()-gap );
			path3.lineTo( gap*2 +smallredius, getHeight() -gap  );
			path3.lineTo(gap*2+smallredius   , getHeight()  - (smallredius+gap) );
			path3.close();
			path3.computeBounds(boundingRect, true);
			hitRegion3.setPath(path3, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
		}else if(shapeType == 7){
			float height = (getHeight() - (3 * gap)) / 2;
			float width = (getWidth() - (3 * gap)) / 2;
			
			
			// Notch depth for shape 7, 10% of the width after three gaps.
			float smallredius =  (getWidth() - (gap*3))*0.1f;
			
			
			 
			// top left 0
			path0 = new Path();
			// Shape 7 is four interlocking quadrant cells. Each shared edge has an inward notch on
			// one side and a matching outward point on the other. At 1000x1000 with gap 10, w = h
			// = 485 and s = 97, so path0's notch vertex sits at x 398 and path1's point at x 408,
			// keeping the gap.
			path0.moveTo(gap, gap);
			path0.lineTo(gap+width, gap);
			path0.lineTo(gap+width-smallredius, gap+height/2);
			path0.lineTo(gap+width ,gap+height);
			path0.lineTo(gap+width/2, gap+height+smallredius);
			path0.lineTo(gap, gap+height);
			path0.close();
			RectF boundingRect = new RectF();
			path0.computeBounds(boundingRect, true);
			hitRegion0.setPath(path0, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
			// top right1
			path1 = new Path();
			path1.moveTo(gap*2+width  , gap);
			path1.lineTo(getWidth()-gap, gap);
			path1.lineTo(getWidth()-gap  , gap+height);
			path1.lineTo(getWidth()-(gap+width/2) ,gap+height-smallredius);
			path1.lineTo(gap*2+width  , gap+height);
			path1.lineTo(gap*2+width-smallredius, gap+height/2);
			path1.close();
			path1.computeBounds(boundingRect, true);
			hitRegion1.setPath(path1, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
			// left bottom 2
			path2 = new Path();
			path2.moveTo(gap  , gap*2+height);
			path2.lineTo(gap, getHeight() - (gap));
			path2.lineTo(gap+width , getHeight()-(gap));
			path2.lineTo(gap+width+smallredius, getHeight()-(gap+height/2));
			path2.lineTo(gap+width, getHeight()-(gap+height));
			path2.lineTo(gap+width/2, getHeight()-(gap+height-smallredius));
			path2.close();
			path2.computeBounds(boundingRect, true);
			hitRegion2.setPath(path2, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
			// bottom right 3
			path3 = new Path();
			path3.moveTo( gap*2+width  ,gap*2+height);
			path3.lineTo( (gap*2+width)+smallredius , gap*2+(height/2+height));
			path3.lineTo( gap*2+width  , getHeight()-gap);
			path3.lineTo(getWidth()-gap  , getHeight()-gap);
			path3.lineTo(getWidth()-gap  ,gap*2+height  );
			path3.lineTo(getWidth()-(width/2f+gap) ,gap*2+height -smallredius );
			path3.close();
			path3.computeBounds(boundingRect, true);
			hitRegion3.setPath(path3, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
		}else if(shapeType == 8){
			// The ring and photo paths share the same center and argument pair, but the photo size
			// also subtracts 2*minGap before the 70% factor. For example, with width 1000 and gap
			// and minGap both 10, ringSize is 686 and photoSize is 672.
			float ringSize = (getWidth() - (2 * gap)) *0.7f;
			float photoSize = (getWidth() - (2 * gap)-minGap*2) *0.7f;
			
			// Center is the view midpoint, halved with an integer shift. Each slot's argument pair
			// (20,70), (110,160), (200,250), (290,340) is offset by 90 from the previous one.
			ring0Path=PathShapes.createCurvePath( (int) ringSize, 20, 70, new Point(getWidth()>>1, getHeight()>>1));
			
			
			path0=PathShapes.createCurvePath( (int) photoSize, 20, 70, new Point(getWidth()>>1, getHeight()>>1));
			RectF boundingRect = new RectF();
			path0.computeBounds(boundingRect, true);
			hitRegion0.setPath(path0, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
					
			
			
			ring1Path=PathShapes.createCurvePath( (int) ringSize, 110, 160, new Point(getWidth()>>1, getHeight()>>1));
			path1=PathShapes.createCurvePath( (int) photoSize, 110, 160, new Point(getWidth()>>1, getHeight()>>1));
			path1.computeBounds(boundingRect, true);
			hitRegion1.setPath(path1, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			
			ring2Path=PathShapes.createCurvePath( (int) ringSize, 200, 250, new Point(getWidth()>>1, getHeight()>>1));
			path2=PathShapes.createCurvePath( (int) photoSize, 200, 250, new Point(getWidth()>>1, getHeight()>>1));
			path2.computeBounds(boundingRect, true);
			hitRegion2.setPath(path2, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));
			

			ring3Path=PathShapes.createCurvePath( (int) ringSize, 290, 340, new Point(getWidth()>>1, getHeight()>>1));
			path3=PathShapes.createCurvePath( (int) photoSize, 290, 340, new Point(getWidth()>>1, getHeight()>>1));
			path3.computeBounds(boundingRect, true);
			hitRegion3.setPath(path3, new Region((int) boundingRect.left, (int) boundingRect.top, (int) boundingRect.right,
					(int) boundingRect.bottom));



	}
		
		// Only repaints with the new geometry. Stickers keep their earlier coordinates, so a later
		// gap change does not move images already placed.
		invalidate();
	}

	/**
	 * Slots are painted in order 0 to 3, so a later slot covers an earlier one where their paths
	 * overlap.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
	
		// Nothing is drawn before the first layout pass, or for a shape code that builds no paths.
		if (path0 != null && path1 != null && path2 != null && path3 != null) {
			
	      // Each slot is bracketed by save/restore so its clip does not narrow the clips of the
	      // slots drawn after it.
	      canvas.save();
	      if(ring0Path!=null)
	      {
	      canvas.clipPath(ring0Path); 
	      canvas.drawPath(ring0Path, framePaint); 
	      // Restoring and saving again drops the ring clip. Without this, the photo path would be
	      // intersected with the ring path.
	      canvas.restore();
	      canvas.save();
	      }
	      // The sticker may extend past its slot because it covers the bounds; this clip trims it
	      // to the slot outline.
	      canvas.clipPath(path0); 
			if(items[0] != null){
			  items[0].draw(canvas, getContext());
			}else{
				// An empty slot is filled with boundaryPaint as a placeholder.
				canvas.drawPath(path0, boundaryPaint);
			}
			canvas.restore();
		   canvas.save();
			if(ring1Path!=null)
		      {
			  canvas.clipPath(ring1Path); 
		      canvas.drawPath(ring1Path, framePaint); 
		      canvas.restore();
		      canvas.save();
		      }
		      canvas.clipPath(path1); 
			if(items[1] != null){
			 items[1].draw(canvas, getContext());
			}else{
				canvas.drawPath(path1, boundaryPaint);
			}
			canvas.restore();
		      canvas.save();
				if(ring2Path!=null)
			      {
				  canvas.clipPath(ring2Path); 
			      canvas.drawPath(ring2Path, framePaint); 
			      canvas.restore();
			      canvas.save();
			      }
			      canvas.clipPath(path2);  
			if(items[2] != null){
				 items[2].draw(canvas, getContext());
			}else{
				canvas.drawPath(path2, boundaryPaint);
			}
			canvas.restore();
			canvas.save();
			if(ring3Path!=null)
		      {
			  canvas.clipPath(ring3Path); 
		      canvas.drawPath(ring3Path, framePaint); 
		      canvas.restore();
		      canvas.save();
		      }
		      canvas.clipPath(path3); 
			if(items[3] != null){
			 items[3].draw(canvas, getContext());
			}else{
				canvas.drawPath(path3, boundaryPaint);
			}
			canvas.restore();
		}

	}

	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Runs on every layout pass, so the paths and hit regions always match the current size
		// before any sticker is built from their bounds.
		super.onLayout(changed, left, top, right, bottom);
		layoutRegions();
		if(needsReload){
			// Apply-to-all rebuilds every slot that has a stored path, replacing its current
			// sticker along with any move, rotation or scaling done on it.
			if(applyToAll){
			      
				// skips the frames without an image path
				for (int i = 0; i < imagePaths.length; i++) {
						if(imagePaths[i] == null){
							continue;
						}
						// Decoding is sampled against half the display size to limit memory; on a
						// 1080x1920 display the requested size is 540x960. Only slots with a
						// stored path are filled.
						Bitmap bitmap = CommonUtils.loadBitmap(imagePaths[i], (int)(0.5f*metrics.widthPixels), (int)(0.5f*metrics.heightPixels));
						// Each slot uses the same cover sizing. The sticker starts at the region's
						// top-left, and the larger of the width and height ratios is used. For
						// example, a 480x375 region with a 540x960 bitmap gives max(0.889, 0.391)
						// = 0.889, so the sticker is about 480x853 and the overflow is clipped in
						// onDraw.
						if (i == 0){
							ImageSticker item = new ImageSticker(getContext(), hitRegion0.getBounds().left, hitRegion0.getBounds().top, bitmap, false);
							float scaleFactor = Math.max((float)(hitRegion0.getBounds().right - hitRegion0.getBounds().left)/ bitmap.getWidth(), (float)(hitRegion0.getBounds().bottom - hitRegion0.getBounds().top) / bitmap.getHeight());
							// Base size and scale size start out equal; setZoom and the scaling
							// gesture later compute new scale values from getWidth()/getHeight().
							item.setWidth(bitmap.getWidth() * scaleFactor);
							item.setHeight(bitmap.getHeight() * scaleFactor);
							item.setWidthScale(bitmap.getWidth() * scaleFactor);
							item.setHeightScale(bitmap.getHeight() * scaleFactor);
							item.updateCorners();
							items[i] = item;

						} else if (i == 1){
							ImageSticker item = new ImageSticker(getContext(), hitRegion1.getBounds().left, hitRegion1.getBounds().top, bitmap, false);
							float scaleFactor = Math.max((float)(hitRegion1.getBounds().right - hitRegion1.getBounds().left)/ bitmap.getWidth(), (float)(hitRegion1.getBounds().bottom - hitRegion1.getBounds().top) / bitmap.getHeight());
							item.setWidth(bitmap.getWidth() * scaleFactor);
							item.setHeight(bitmap.getHeight() * scaleFactor);
							item.setWidthScale(bitmap.getWidth() * scaleFactor);
							item.setHeightScale(bitmap.getHeight() * scaleFactor);
							item.updateCorners();
							items[i] = item;
						}else if(i == 2){
							ImageSticker item = new ImageSticker(getContext(), hitRegion2.getBounds().left, hitRegion2.getBounds().top, bitmap, false);
							float scaleFactor = Math.max((float)(hitRegion2.getBounds().right - hitRegion2.getBounds().left)/ bitmap.getWidth(), (float)(hitRegion2.getBounds().bottom - hitRegion2.getBounds().top) / bitmap.getHeight());
							item.setWidth(bitmap.getWidth() * scaleFactor);
							item.setHeight(bitmap.getHeight() * scaleFactor);
							item.setWidthScale(bitmap.getWidth() * scaleFactor);
							item.setHeightScale(bitmap.getHeight() * scaleFactor);
							item.updateCorners();
							items[i] = item;
						}else if(i == 3){
							ImageSticker item = new ImageSticker(getContext(), hitRegion3.getBounds().left, hitRegion3.getBounds().top, bitmap, false);
							float scaleFactor = Math.max((float)(hitRegion3.getBounds().right - hitRegion3.getBounds().left)/ bitmap.getWidth(), (float)(hitRegion3.getBounds().bottom - hitRegion3.getBounds().top) / bitmap.getHeight());
							item.setWidth(bitmap.getWidth() * scaleFactor);
							item.setHeight(bitmap.getHeight() * scaleFactor);
							item.setWidthScale(bitmap.getWidth() * scaleFactor);
							item.setHeightScale(bitmap.getHeight() * scaleFactor);
							item.updateCorners();
							items[i] = item;
						}
				}
			}else{
				// Single-slot reload: the image from the last setImage goes only into the
				// currently selected slot, sized the same way as above.
				Bitmap bitmap = CommonUtils.loadBitmap(imagePath, (int)(0.5f*metrics.widthPixels), (int)(0.5f*metrics.heightPixels));
				
				if(selectedIndex == 0){
					ImageSticker item = new ImageSticker(getContext(), hitRegion0.getBounds().left, hitRegion0.getBounds().top, bitmap, false);
					float scaleFactor = Math.max((float)(hitRegion0.getBounds().right - hitRegion0.getBounds().left)/ bitmap.getWidth(), (float)(hitRegion0.getBounds().bottom - hitRegion0.getBounds().top) / bitmap.getHeight());
					item.setWidth(bitmap.getWidth() * scaleFactor);
					item.setHeight(bitmap.getHeight() * scaleFactor);
					item.setWidthScale(bitmap.getWidth() * scaleFactor);
					item.setHeightScale(bitmap.getHeight() * scaleFactor);
					item.updateCorners();
					items[selectedIndex] = item;

				} else if (selectedIndex == 1){
					ImageSticker item = new ImageSticker(getContext(), hitRegion1.getBounds().left, hitRegion1.getBounds().top, bitmap, false);
					float scaleFactor = Math.max((float)(hitRegion1.getBounds().right - hitRegion1.getBounds().left)/ bitmap.getWidth(), (float)(hitRegion1.getBounds().bottom - hitRegion1.getBounds().top) / bitmap.getHeight());
					item.setWidth(bitmap.getWidth() * scaleFactor);
					item.setHeight(bitmap.getHeight() * scaleFactor);
					item.setWidthScale(bitmap.getWidth() * scaleFactor);
					item.setHeightScale(bitmap.getHeight() * scaleFactor);
					item.updateCorners();
					items[selectedIndex] = item;
				}else if(selectedIndex == 2){
					ImageSticker item = new ImageSticker(getContext(), hitRegion2.getBounds().left, hitRegion2.getBounds().top, bitmap, false);
					float scaleFactor = Math.max((float)(hitRegion2.getBounds().right - hitRegion2.getBounds().left)/ bitmap.getWidth(), (float)(hitRegion2.getBounds().bottom - hitRegion2.getBounds().top) / bitmap.getHeight());
					item.setWidth(bitmap.getWidth() * scaleFactor);
					item.setHeight(bitmap.getHeight() * scaleFactor);
					item.setWidthScale(bitmap.getWidth() * scaleFactor);
					item.setHeightScale(bitmap.getHeight() * scaleFactor);
					item.updateCorners();
					items[selectedIndex] = item;
				}else if(selectedIndex == 3){
					ImageSticker item = new ImageSticker(getContext(), hitRegion3.getBounds().left, hitRegion3.getBounds().top, bitmap, false);
					float scaleFactor = Math.max((float)(hitRegion3.getBounds().right - hitRegion3.getBounds().left)/ bitmap.getWidth(), (float)(hitRegion3.getBounds().bottom - hitRegion3.getBounds().top) / bitmap.getHeight());
					item.setWidth(bitmap.getWidth() * scaleFactor);
					item.setHeight(bitmap.getHeight() * scaleFactor);
					item.setWidthScale(bitmap.getWidth() * scaleFactor);
					item.setHeightScale(bitmap.getHeight() * scaleFactor);
					item.updateCorners();
					items[selectedIndex] = item;
				}
			}
			
			// Cleared so later layout passes only rebuild the paths and leave existing stickers
			// alone.
			needsReload = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Fed first so double taps are detected no matter what the code below does or returns.
		gestureDetector.onTouchEvent(event);
		touchX = event.getX();
		touchY = event.getY();

		

// Runs before ACTION_DOWN re-selects the slot, so on a down event the previously selected sticker
// sees the event.
if(selectedIndex >= 0 && items[selectedIndex] != null){
items[selectedIndex].onTouch(event);
}	

		// Every press re-picks the slot under the finger, testing regions in order 0 to 3.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			startX = downX;
			startY = downY;

			if (hitRegion0.contains((int) event.getX(), (int) event.getY())) {
				selectedIndex = 0;
			} else if (hitRegion1.contains((int) event.getX(), (int) event.getY())) {
				selectedIndex = 1;
			} else if (hitRegion2.contains((int) event.getX(), (int) event.getY())) {
				selectedIndex = 2;
			} else if (hitRegion3.contains((int) event.getX(), (int) event.getY())) {
				selectedIndex = 3;
			} else {
				selectedIndex = -1;
			}
			// A touch inside a slot but outside its sticker deselects the sticker. A touch on an
			// empty slot or outside every slot returns at once, without invalidate.
			if(selectedIndex >= 0  && items[selectedIndex] != null){
			  if(items[selectedIndex].isInside(downX, downY)){
			    items[selectedIndex].setSelected(true);
			    
			  // Center and rotation are captured once per gesture; the scaling math measures from
			  // this fixed center while the sticker changes.
			  centerX = items[selectedIndex].getCenterX();
			  centerY = items[selectedIndex].getCenterY();

			  rotationAngle = items[selectedIndex].getRotation();

			  
			  // a touch near a handle (within touchSlop) selects that handle
			  if(!(downX > items[selectedIndex].getCenterX() + touchSlop) && !(downX < items[selectedIndex].getCenterX() - touchSlop)
			      && !(downY > items[selectedIndex].getCenterY() + touchSlop) && !(downY < items[selectedIndex].getCenterY() - touchSlop)){
			      // Reached when the touch lies in a square of side 2*touchSlop around the sticker
			      // center. For example, with touchSlop 30px and center (500,400), x 470..530 and
			      // y 370..430 qualify.
			      dragging = true;
			   }else{ 
      dragging = false;
		  }
			    if(!(downX > items[selectedIndex].getRotateHandleX() + touchSlop) && !(downX < items[selectedIndex].getRotateHandleX() - touchSlop)
				      && !(downY > items[selectedIndex].getRotateHandleY() + touchSlop) && !(downY < items[selectedIndex].getRotateHandleY() - touchSlop)){
			        // The three handle tests are independent, so overlapping boxes can set several
			        // flags; ACTION_MOVE then lets scaling win over rotating.
			        rotating = true;
			   }else{ 
        rotating = false;
		  }
			  
			      
			      if(!(downX > items[selectedIndex].getScaleHandleX() + touchSlop) && !(downX < items[selectedIndex].getScaleHandleX() - touchSlop)
						      && !(downY > items[selectedIndex].getScaleHandleY() + touchSlop) && !(downY < items[selectedIndex].getScaleHandleY() - touchSlop)){
				          scaling = true;
				   }else{ 
                    scaling = false;
		           }
			      }else{
			      items[selectedIndex].setSelected(false);
			      }
			  }else{
			    return true;
			  }
			
		} 
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// This is the delta since the previous event, not since the press, because downX/downY
			// are moved forward at the end of every move.
			float differenceX = touchX - downX;
			float differenceY = touchY - downY;
			
			

	     // A missing or locked sticker ignores the move but still repaints.
	     if(selectedIndex < 0  ||    items[selectedIndex] == null || items[selectedIndex].locked){
			    invalidate();
			    return true;
			       
			   }
				
			if(selectedIndex >= 0  && items[selectedIndex] != null){
			if(items[selectedIndex].isSelected()){
				
				if(scaling){
				// midpoint between the item's center and the current touch point
				float centerHalfX = (centerX + touchX) / 2;
				float centerHalfY = (centerY + touchY) / 2;
		
				
				// Half the distance from the sticker center to the finger, i.e. the radius of the
				// circle whose diameter runs from center to touch.
				float radius = (float)Math.sqrt(Math.pow((touchX - (centerX)), 2) + Math.pow((touchY - (centerY)), 2)) / 2;
					
				// Finds how far the finger has swung around that circle, relative to the point
				// that the captured rotation would give.
				double angle = 180 - Math.toDegrees(CommonUtils.angleBetween(

			    		centerHalfX - (float)(Math.sin(rotationAngle * -0.017453293) * radius), 
			    		centerHalfY - (float)(Math.cos(rotationAngle * -0.017453293) * radius),
			    		touchX,
			    		touchY,
			    		centerHalfX,
			    		centerHalfY));
				    
				    double oppositeAngle = (180 + rotationAngle) + angle;
				    
				    // (x, y) lies on that circle, so the triangle center-(x,y)-touch has a right
				    // angle at (x,y). For example, center (0,0) and touch (300,400) give radius
				    // 250, and newWidth² + newHeight² = 500².
				    float x = centerHalfX - (float)(Math.sin(-0.017453293 * oppositeAngle) * radius);
				    float y = centerHalfY - (float)(Math.cos(oppositeAngle * -0.017453293) * radius);
				    
				    float newHeight = (float)Math.sqrt(Math.pow((centerX - x), 2) + Math.pow((centerY - y), 2));
				    float newWidth = (float)Math.sqrt(Math.pow((touchX - x), 2) + Math.pow((touchY- y), 2));
				    
				    // New top-left candidate, also on the circle; it is applied only when one of
				    // the sizes grows.
				    float newX = centerHalfX - (float)(Math.sin(-angle * -0.017453293) * radius);
				    float newY = centerHalfY - (float)(Math.cos(-angle * -0.017453293) * radius);
				    
					// Size only grows during this gesture; moving the finger inward never shrinks
					// the sticker here.
					if(newWidth > items[selectedIndex].getWidth()){
						items[selectedIndex].setWidthScale(newWidth);
					    
						items[selectedIndex].setX(newX);
				    	items[selectedIndex].setY(newY);
						
					}
					if(newHeight > items[selectedIndex].getHeight()){
						
						items[selectedIndex].setHeightScale(newHeight);
						
						items[selectedIndex].setX(newX);
				    	items[selectedIndex].setY(newY);
						
					}
					
					
				}else if(rotating){
				
					
					// New angle = angle at press + angle swept from the press point to the finger
					// around the sticker's bounds center, with both parts truncated to int
					// degrees.
					items[selectedIndex].setRotation((int)rotationAngle + (int)Math.toDegrees(CommonUtils.angleBetween(startX,startY,touchX, touchY, (int)(items[selectedIndex].getX()+ items[selectedIndex].getBoundsWidth()/2f), (int)(items[selectedIndex].getY()+items[selectedIndex].getBoundsHeight()/2f))));
					
					
				
				}else{
					
					// A drag that did not start on the center handle moves the sticker by the
					// per-event delta.
					if(!dragging){
						items[selectedIndex].setX((differenceX + items[selectedIndex].getX()));
						items[selectedIndex].setY((differenceY + items[selectedIndex].getY()));
					}else{
						 // Leaving the center handle box clears dragging, which cancels removal on
						 // release; later moves then translate the sticker.
						 if(touchX > items[selectedIndex].getCenterX() + touchSlop || touchX < items[selectedIndex].getCenterX() - touchSlop
							      || touchY > items[selectedIndex].getCenterY() + touchSlop || touchY < items[selectedIndex].getCenterY() - touchSlop){
							dragging = false;
							 
						 }else{
						   dragging = true;
						 }
					}
					
				}

			}
			}

			// Advances the reference point so the next move applies only the new delta.
			downX = touchX;
			downY = touchY;

		} 
		// A release with no selected sticker returns before the flags are reset.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			
	

			if(selectedIndex >= 0 && items[selectedIndex] != null){
					// releasing on the center handle removes the image
					if(dragging){
						items[selectedIndex] = null;
					}
			}	else{
				return true;
			}
			
			// Clears the gesture state so the next press starts with no mode set.
			rotationAngle =   0;
			dragging = false;
			scaling = false   ;
			rotating = false ;
		}
		
		// Every handled event repaints, since any branch above may have changed a sticker.
		invalidate();
		
		
		
		return true;
	}

	/**
	 * Sets the fill used for empty slots.
	 */
	public void setBoundaryColor(int color) {
		boundaryPaint.setColor(color);
		invalidate();

	}

	/**
	 * Not range-checked. Any value other than -1 to 3 makes later array access in setImage,
	 * setZoom or onTouchEvent throw.
	 */
	public void setClickedFrameIndex(int clickedFrameIndex) {
		this.selectedIndex = clickedFrameIndex;
	}

	public int getClickedFrameIndex() {
		return selectedIndex;
	}

	/**
	 * The given value is halved and converted from dp to pixels, then raised to minGap if it falls
	 * below it. Only layoutRegions is called, so stickers keep their positions.
	 */
	public void setGap(float gap) {
		float newGap = CommonUtils.dpToPx(gap / 2, getContext());
		if (newGap >= minGap) {
			this.gap = newGap;
		} else {
			this.gap = minGap;
		}
		layoutRegions();
	}

	public void setOnImagePickListener(OnImagePickListener listener) {
		this.listener = listener;
	}

	/**
	 * The change is a fraction of getWidth()/getHeight() equal to percentage/200. For example,
	 * width 400 at percentage 50 sets a width scale of 400 + 400*0.25 = 500. Negative percentages
	 * shrink the sticker, and nothing happens when no sticker is selected apart from the repaint.
	 */
	public void setZoom(float percentage) {
		if(selectedIndex >= 0  && items[selectedIndex] != null){
			items[selectedIndex].setWidthScale(items[selectedIndex].getWidth() + (items[selectedIndex].getWidth()  * (percentage/ 200)) );
			items[selectedIndex].setHeightScale(items[selectedIndex].getHeight() + (items[selectedIndex].getHeight() * (percentage/200) )  );
			items[selectedIndex].updateCorners();
		}
		invalidate();
		
	}
}
