/*
 * Clips the image to a rounded rectangle that fills the view, with the corner radius from
 * setRound, before ImageView draws it.
 */
package com.braredex.ucrm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to rounded corners of the radius setRound gives.
 */
public class RoundImageView extends ImageView {
    private final Path path = new Path();
    private int round;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRound(int round) {
        this.round = round;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw so it follows size and radius changes; round 0 gives
        // square corners.
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), round, round, Path.Direction.CW);
        // Clipping has to come before super.onDraw, or the image is drawn unclipped.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
