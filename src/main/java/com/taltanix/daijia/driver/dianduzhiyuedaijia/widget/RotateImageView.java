/*
 * Spins the image endlessly with one lazily created ObjectAnimator on rotation. Start, pause and
 * destroy control that animator, and the period in seconds sets the duration of each turn.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * 一直匀速旋转的图片（计价时的转圈）。
 */
public class RotateImageView extends ImageView {

    /**
     * 转一圈的秒数
     */
    private int peroid = 5;
    private ObjectAnimator animator;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPeroid(int peroid) {
        this.peroid = peroid;
        if (animator != null) {
            // A running animator picks up the new duration; for example, a period of 2 gives 2000
            // ms per turn.
            animator.setDuration(peroid * 1000L);
        }
    }

    public void startRotate() {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            animator.setDuration(peroid * 1000L);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        } else if (animator.isPaused()) {
            animator.resume();
        } else if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void pauseRotate() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void destroyRotate() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Resetting the rotation leaves the image upright, and the next startRotate builds a fresh
        // animator.
        setRotation(0f);
    }
}
