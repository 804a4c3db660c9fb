package com.brivanix.antivitus.antivitusapplication.clean.memory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RiseNumberTextView extends TextView {
    public interface EndListener {
        void onEndFinish();
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetNumber(int number) {
    }

    public void setDuration(long duration) {
    }

    public void start() {
    }

    public void setOnEnd(EndListener listener) {
    }
}
