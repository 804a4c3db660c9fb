package global.common;

import android.animation.ValueAnimator;

import com.brivanix.antivitus.antivitusapplication.clean.memory.view.WaveView;

/**
 * Animates a WaveView's water level from a start level to a target level (0..1) over a duration.
 */
public class WaveController {
    private final WaveView mView;
    private float mStartLevel;
    private float mTargetLevel;
    private long mDuration;
    private ValueAnimator mAnimator;

    public WaveController(WaveView view) {
        mView = view;
    }

    /** The level the view shows now. */
    public float getLevel() {
        return mView.getLevel();
    }

    public void setStartLevel(float level) {
        mStartLevel = level;
    }

    public void setTargetLevel(float level) {
        mTargetLevel = level;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    /** Stops a running animation and starts one from the start level to the target level. */
    public void start() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mStartLevel, mTargetLevel);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mView.setLevel((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}
