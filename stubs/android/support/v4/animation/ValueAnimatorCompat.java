// Stand-in for support-compat 25's android.support.v4.animation.ValueAnimatorCompat (see AnimatorCompatHelper):
// the calls recyclerview-v7 25.3.1 makes, over a platform ValueAnimator.
package android.support.v4.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

public interface ValueAnimatorCompat {

    void setTarget(View view);

    void addListener(AnimatorListenerCompat listener);

    void setDuration(long duration);

    void start();

    void cancel();

    void addUpdateListener(AnimatorUpdateListenerCompat listener);

    float getAnimatedFraction();

    final class Platform implements ValueAnimatorCompat {
        private final ValueAnimator animator;

        Platform(ValueAnimator animator) {
            this.animator = animator;
        }

        @Override
        public void setTarget(View view) {
            animator.setTarget(view);
        }

        @Override
        public void addListener(final AnimatorListenerCompat listener) {
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onAnimationStart(Platform.this);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(Platform.this);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onAnimationCancel(Platform.this);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    listener.onAnimationRepeat(Platform.this);
                }
            });
        }

        @Override
        public void setDuration(long duration) {
            animator.setDuration(duration);
        }

        @Override
        public void start() {
            animator.start();
        }

        @Override
        public void cancel() {
            animator.cancel();
        }

        @Override
        public void addUpdateListener(final AnimatorUpdateListenerCompat listener) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    listener.onAnimationUpdate(Platform.this);
                }
            });
        }

        @Override
        public float getAnimatedFraction() {
            return animator.getAnimatedFraction();
        }
    }
}
