/*
 * Stand-in for the count animation library's text view: a TextView whose shown number counts
 * from one value to another over a set duration.
 */
package com.daasuu.cat;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountAnimationTextView extends TextView {

    private long animationDuration = 1000;

    public CountAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountAnimationTextView setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
        return this;
    }

    /**
     * Shows each whole number from {@code from} to {@code to}, ending on {@code to}.
     */
    public void countAnimation(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(animation -> setText(String.valueOf(animation.getAnimatedValue())));
        animator.start();
    }
}
