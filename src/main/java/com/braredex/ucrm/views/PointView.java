/*
 * Draws one anti-aliased filled circle centred in the view, gray until setColor changes it.
 */
package com.braredex.ucrm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled dot in the colour setColor gives (the work-status dot).
 */
public class PointView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setColor(int color) {
        paint.setColor(color);
        // invalidate makes the new colour show on the next draw.
        invalidate();
    }

    public int getColor() {
        return paint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a 40 by 20 view draws a circle of radius 10
        // centred at (20, 10).
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
