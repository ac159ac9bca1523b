/*
 * A text sticker whose on-screen box comes from the measured text size, with positionX and
 * positionY as its centre, turned by rotation. draw sets the paint's text size, recomputes the
 * four corners through updateCorners and writes the text along the box's bottom edge, so the text
 * turns with the box. When selected, it also outlines the box in yellow and puts delete, rotate
 * and scale icons on three corners. updateCorners, isInside and the size getters read the paint,
 * whose text size only draw sets, so they reflect the size at the last draw.
 */
package comm.camera.pipnew.CommonDataUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import comm.camera.pipnew.R;

public class TextSticker extends TouchableItem {


    /**
     * Drawable ids for the handles, loaded through BitmapCache when drawing.
     */
    private int deleteIcon = R.drawable.delete_text;
    private int scaleIcon = R.drawable.scale_text;
    private int rotateIcon = R.drawable.rotate_text;

    /**
     * The sticker shows text, drawn at size 0 until setTextSize gives a size.
     */
    protected TextSticker(String text) {
        super(null);
        this.text = text;
    }


    /**
     * draw applies it with alpha forced to 255, so the default 0 draws opaque black and any alpha
     * in the colour is ignored.
     */
    private int textColor;
    private Paint paint = new Paint();
    private String text;
    /**
     * Added to the measured width of both the box and the hit area; half of it is the start
     * offset, so the text sits centred in the box.
     */
    private float textPadding;
    private float textSize;

    public void draw(Canvas canvas, Context context) {
        paint.setTextSize(textSize);
        updateCorners();
        final Path textLinePath = new Path();
        textLinePath.moveTo(bottomLeftX, bottomLeftY);
        textLinePath.lineTo(bottomRightX, bottomRightY);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setAlpha(255);
        // With size 60, ascent -56 and descent 14 (sum -42), the three steps give (60 + 42) / 2 =
        // 51, then (51 + 42) / 2 = 46.5, then 23.25, so the text is drawn 23.25 px above the
        // bottom edge line.
        float lowestBaseline = getTextHeight();
        float verticalOffset =(lowestBaseline - (paint.ascent() + paint.descent())) / 2; // for centering purposes
        verticalOffset = (verticalOffset - (paint.ascent() + paint.descent())) / 2;
        verticalOffset = verticalOffset / 2;
        // Following the path from bottom-left to bottom-right makes the baseline follow the
        // rotated bottom edge.
        canvas.drawTextOnPath(text, textLinePath, textPadding / 2, -verticalOffset, paint);
        if (selected) {
            paint.setStyle(Paint.Style.STROKE);
            textLinePath.reset();
            textLinePath.moveTo(topLeftX, topLeftY);
            textLinePath.lineTo(topRightX, topRightY);
            textLinePath.lineTo(bottomRightX, bottomRightY);
            textLinePath.lineTo(bottomLeftX, bottomLeftY);
            textLinePath.lineTo(topLeftX, topLeftY);
            paint.setColor(Color.YELLOW);
            canvas.drawPath(textLinePath, paint);
            Bitmap deletebitmap = BitmapCache.loadBitmap(context, deleteIcon);
            Bitmap rotatebitmap = BitmapCache.loadBitmap(context, rotateIcon);
            Bitmap scalebitmap = BitmapCache.loadBitmap(context, scaleIcon);

            Matrix translationMatrix = new Matrix();
            // Each icon is centred on its corner and turned by the sticker's rotation; unlike in
            // ImageSticker, the scale icon gets no extra turn.
            translationMatrix.preTranslate(topLeftX - (deletebitmap.getWidth() >> 1), topLeftY - (deletebitmap.getHeight() >> 1));
            translationMatrix.postRotate(rotation, topLeftX, topLeftY);
            canvas.drawBitmap(deletebitmap, translationMatrix, null);

            translationMatrix.reset();
            translationMatrix.preTranslate(topRightX - (rotatebitmap.getWidth() >> 1), topRightY - (rotatebitmap.getHeight() >> 1));
            translationMatrix.postRotate(rotation, topRightX, topRightY);
            canvas.drawBitmap(rotatebitmap, translationMatrix, null);

            translationMatrix.reset();
            translationMatrix.preTranslate(bottomRightX - (scalebitmap.getWidth() >> 1), bottomRightY - (scalebitmap.getHeight() >> 1));
            translationMatrix.postRotate(rotation, bottomRightX, bottomRightY);
            canvas.drawBitmap(scalebitmap, translationMatrix, null);
        }
    }

    public boolean isInside(float x, float y) {
        // Same box height as updateCorners. For example, size 60 with ascent -56 and descent 14
        // gives h = 60 + 35 = 95; text 200 px wide with padding 20 gives w = 220; so the bound is
        // 225·100 = 22500.
        int h = (int) (paint.getTextSize() + (-paint.ascent() + paint.descent()) / 2);
        int w = (int) (paint.measureText(text) + textPadding);
        // Adds 5 to each side before the product and compares with the triangle area sum at the
        // point.
        int boundsMaxArea = ((w + 2 + 3) * (h + 2 + 3));
       return triangleAreaSum(x, y) <= boundsMaxArea;
    }

    public void updateCorners() {
        // Starting with a rectangle with zero width/height,
        // recall that transformations modify the anchor point
        // which in this case is the top left corner of the bitmap
        // in order to make things like rotations work like a rotation around the
        // center of the bitmap the anchor point needs to be translated
        // according to the rotation
        int w = (int) (paint.measureText(text) + textPadding);
        int h = (int) (paint.getTextSize() + (-paint.ascent() + paint.descent()) / 2);
        topLeftX = positionX;
        topLeftY = positionY;
        topRightX = positionX;
        topRightY = positionY;
        bottomRightX = positionX;
        bottomRightY = positionY;
        bottomLeftX = positionX;
        bottomLeftY = positionY;
        // translate the corners:
        // calculate the distance from the center of the rect to the corner
        // also, the angle from the center of the rect to the corner
        double radiansPerDegree = 0.017453293; // pi / 180.0

        // The angle between the centre-to-top-right diagonal and the vertical, in degrees. Halving
        // before the division uses integer halves, so odd sizes lose half a pixel.
        double hwAngle = Math.atan((float) (w / 2) / (float) (h / 2));
        hwAngle = hwAngle * 180 / Math.PI;
        double topRightAngle = hwAngle + rotation;
        // For example, w = 220 and h = 95 give sqrt(57425), which truncates to 239; shifting right
        // by 1 then gives 119.
        int halfDiagonal = (int) Math.sqrt(w * w + h * h);
        halfDiagonal = halfDiagonal >> 1;
        // Each corner becomes centre + halfDiagonal·(sin a, -cos a), where a is measured clockwise
        // from straight up on screen. At rotation 0, hwAngle points to the top-right and hwAngle +
        // 180 to the bottom-left.
        topRightX -= (float) (halfDiagonal * Math.sin(-topRightAngle * radiansPerDegree));
        topRightY -= (float) (halfDiagonal * Math.cos(-topRightAngle * radiansPerDegree));
        double bottomLeftAngle = hwAngle + rotation + 180;
        bottomLeftX -= (float) (halfDiagonal * Math.sin(-bottomLeftAngle * radiansPerDegree));
        bottomLeftY -= (float) (halfDiagonal * Math.cos(-bottomLeftAngle * radiansPerDegree));

        // The complementary angle, measured from the horizontal. At rotation 0, adding 90 gives
        // 180 - hwAngle, pointing down-right, and adding 270 gives 360 - hwAngle, pointing
        // up-left.
        double hwAnglea = Math.atan((float) (h / 2) / (float) (w / 2));
        hwAnglea = hwAnglea * 180 / Math.PI;
        double bottomRightAngle = hwAnglea + rotation + 90;
        bottomRightX -= (float) (halfDiagonal * Math.sin(-bottomRightAngle * radiansPerDegree));
        bottomRightY -= (float) (halfDiagonal * Math.cos(-bottomRightAngle * radiansPerDegree));
        double topLeftAngle = hwAnglea + rotation + 270;
        topLeftX -= (float) (halfDiagonal * Math.sin(-topLeftAngle * radiansPerDegree));
        topLeftY -= (float) (halfDiagonal * Math.cos(-topLeftAngle * radiansPerDegree));
    }

    /**
     * Because scale passes baseScaleX times the factor, a pinch that would take the size under 60
     * leaves the last size in place.
     */
    public void setTextSize(float size) {
        // sizes below 60 are ignored
        if (size >= 60)
            textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    void scale(float scale) {
        setTextSize(baseScaleX * scale);
    }

    @Override
    public float getTextWidth() {
        return (int) paint.measureText(text) ;
    }

    @Override
    public float getTextHeight() {
        return (int) paint.getTextSize() ;
    }

}
