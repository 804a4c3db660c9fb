package com.brivanix.antivitus.antivitusapplication.clean.memory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {
    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveColors(int front, int behind) {
    }
}
