package com.brivanix.antivitus.antivitusapplication.clean.memory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws water up to a level (0 = empty, 1 = full) as two sine waves, one behind the other, each
 * in its own colour.
 */
public class WaveView extends View {
    private final Paint mFrontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBehindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mLevel;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveColors(int front, int behind) {
        mFrontPaint.setColor(front);
        mBehindPaint.setColor(behind);
        invalidate();
    }

    public float getLevel() {
        return mLevel;
    }

    public void setLevel(float level) {
        mLevel = level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawWave(canvas, mBehindPaint, getWidth() / 4f);
        drawWave(canvas, mFrontPaint, 0);
    }

    /** Fills below one wave length of a sine whose middle line sits at the level. */
    private void drawWave(Canvas canvas, Paint paint, float shift) {
        int width = getWidth();
        int height = getHeight();
        float top = height * (1 - mLevel);
        // The waves flatten near empty, so an empty view shows no water.
        float amplitude = Math.min(height / 20f, height * mLevel);
        mPath.reset();
        mPath.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            mPath.lineTo(x, top + amplitude * (float) Math.sin(2 * Math.PI * (x + shift) / width));
        }
        mPath.lineTo(width, height);
        mPath.close();
        canvas.drawPath(mPath, paint);
    }
}
