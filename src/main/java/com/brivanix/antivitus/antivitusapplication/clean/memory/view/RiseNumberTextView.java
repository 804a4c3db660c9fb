package com.brivanix.antivitus.antivitusapplication.clean.memory.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that counts from 0 up to a target number over a duration, then tells its end
 * listener.
 */
public class RiseNumberTextView extends TextView {
    public interface EndListener {
        void onEndFinish();
    }

    private int mTargetNumber;
    private long mDuration;
    private EndListener mEndListener;
    private ValueAnimator mAnimator;

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetNumber(int number) {
        mTargetNumber = number;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    /** Starts counting; a count still running stops without telling its end. */
    public void start() {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(0, mTargetNumber);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        // The listener is read at the end, so it may be set after start().
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mEndListener != null) {
                    mEndListener.onEndFinish();
                }
            }
        });
        mAnimator.start();
    }

    public void setOnEnd(EndListener listener) {
        mEndListener = listener;
    }
}
