// Stand-in for com.myandroid.views.StickerTouchListener (not served by a registry): moves the touched view with
// one finger and scales it with two.
package com.myandroid.views;

import android.view.MotionEvent;
import android.view.View;

public class StickerTouchListener implements View.OnTouchListener {
    private float downX;
    private float downY;
    private float startSpan;
    private float startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Event points are in the view's own (scaled) coordinates; times the scale gives screen distances.
        float scale = view.getScaleX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpan = span(event) * scale;
                startScale = scale;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Carry on moving with the finger that stays down.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                downX = event.getX(stay);
                downY = event.getY(stay);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (startSpan > 0) {
                        float newScale = startScale * span(event) * scale / startSpan;
                        view.setScaleX(newScale);
                        view.setScaleY(newScale);
                    }
                } else {
                    view.setTranslationX(view.getTranslationX() + (event.getX() - downX) * scale);
                    view.setTranslationY(view.getTranslationY() + (event.getY() - downY) * scale);
                }
                break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
