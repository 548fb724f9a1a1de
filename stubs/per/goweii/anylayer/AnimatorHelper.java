// Stand-in for per.goweii.anylayer.AnimatorHelper (AnyLayer library): ready-made content animators.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimatorHelper {
    public static Animator createTopAlphaInAnim(View target) {
        return ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -target.getHeight() / 3f, 0f),
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f));
    }

    public static Animator createTopOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, target.getTranslationY(), -target.getHeight());
    }

    public static Animator createRightInAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_X, target.getWidth(), 0f);
    }

    public static Animator createRightOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_X, target.getTranslationX(), target.getWidth());
    }
}
