// Stand-in for support-compat 25's android.support.v4.animation.AnimatorCompatHelper, which recyclerview-v7 25.3.1
// (DefaultItemAnimator, ItemTouchHelper) calls and support-compat 26.1.0 no longer has: platform animators underneath.
package android.support.v4.animation;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorCompatHelper {

    private static final ValueAnimator DEFAULT = new ValueAnimator();

    public static ValueAnimatorCompat emptyValueAnimator() {
        return new ValueAnimatorCompat.Platform(ValueAnimator.ofFloat(0f, 1f));
    }

    public static void clearInterpolator(View view) {
        view.animate().setInterpolator(DEFAULT.getInterpolator());
    }
}
