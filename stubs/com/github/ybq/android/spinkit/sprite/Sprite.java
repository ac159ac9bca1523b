// Stand-in for SpinKit's Sprite (com.github.ybq.android.spinkit.sprite, not served by a registry): a ring of
// twelve dots that fade behind a leading dot; the ProgressBar's level animation turns it.
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Unlike SpinKit's Sprite, which is abstract and runs its own animator, this one is concrete and
 * moves its leading dot only when its level changes.
 */
public class Sprite extends Drawable {
    private static final int DOTS = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int alpha = 255;

    public Sprite() {
        paint.setColor(0xFF808080);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2f;
        float dot = radius / 6f;
        int head = getLevel() * DOTS / 10001;
        canvas.save();
        canvas.translate(b.exactCenterX(), b.exactCenterY());
        for (int i = 0; i < DOTS; i++) {
            int behind = (head - i + DOTS) % DOTS;
            paint.setAlpha(alpha * (DOTS - behind) / DOTS);
            canvas.drawCircle(0, dot - radius, dot, paint);
            canvas.rotate(360f / DOTS);
        }
        canvas.restore();
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
