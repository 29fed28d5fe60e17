package utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Builds the coin and magic fly-in animations: one translation per flying image, each starting a
 * little later than the one before.
 */
public class SlideAnimator {

    public Animation[] animations;

    public void createAnimations(int count) {
        animations = new Animation[count];
    }

    public void setMovement(int fromX, int toX, int fromY, int toY) {
        for (int index = 0; index < animations.length; index++) {
            TranslateAnimation animation = new TranslateAnimation(0, toX - fromX, 0, toY - fromY);
            animation.setDuration(600);
            animation.setStartOffset(index * 80L);
            animations[index] = animation;
        }
    }
}
