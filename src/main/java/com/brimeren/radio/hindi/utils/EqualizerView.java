/*
 * Draws three bars, one bar width apart, that grow up from the bottom. After animateBars, each
 * draw takes the heights from the uptime clock and schedules the next draw 100 ms later, so the
 * bars move for as long as the view draws. Before that the bars stand still.
 */
package com.brimeren.radio.hindi.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.brimeren.radio.hindi.R;

/**
 * Three bars that rise and fall while animateBars is on; drawn in place of a playing row's number.
 */
public class EqualizerView extends View {
    private static final int BARS = 3;
    private final Paint paint = new Paint();
    private boolean animating;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void animateBars() {
        animating = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Five equal slots hold three bars and two gaps: a width of 50 gives bars 10 wide at left
        // 0, 20 and 40.
        float barWidth = getWidth() / (BARS * 2f - 1);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < BARS; i++) {
            // Each bar swings between a fifth and the whole height, out of step with the others.
            double phase = animating ? now / 150.0 + i * 2.1 : i;
            float height = getHeight() * (0.6f + 0.4f * (float) Math.sin(phase));
            float left = i * 2 * barWidth;
            canvas.drawRect(left, getHeight() - height, left + barWidth, getHeight(), paint);
        }
        if (animating) {
            postInvalidateDelayed(100);
        }
    }
}
