// Stand-in for support-compat 25's android.support.v4.animation.AnimatorUpdateListenerCompat (see AnimatorCompatHelper).
package android.support.v4.animation;

public interface AnimatorUpdateListenerCompat {

    void onAnimationUpdate(ValueAnimatorCompat animation);
}
