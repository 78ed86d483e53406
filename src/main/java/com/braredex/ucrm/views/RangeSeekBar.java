/*
 * Keeps the two thumbs as fractions from 0 to 1 of the absolute range and converts to and from
 * values of T only in the setters and getters. A touch maps an x position to a fraction and moves
 * the thumb nearest to where the gesture began. It then redraws and reports both values to the
 * listener. Drawing maps fractions back to x between insets of one thumb radius on each side.
 */
package com.braredex.ucrm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs selecting a range between mutable absolute bounds. Dragging a thumb
 * changes the selection and calls the listener.
 */
public class RangeSeekBar<T extends Number> extends View {
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private double absoluteMin, absoluteMax;
    /**
     * The selection is stored as fractions, so changing the absolute bounds later shifts the
     * selected values while these stay put.
     */
    private double minPercent = 0, maxPercent = 1;
    /**
     * Its runtime class decides whether toValue returns Integer, Long or Double.
     */
    private T sample;
    /**
     * Chosen on ACTION_DOWN and kept for the rest of the gesture.
     */
    private boolean draggingMin;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        sample = absoluteMinValue;
        absoluteMin = absoluteMinValue.doubleValue();
        absoluteMax = absoluteMaxValue.doubleValue();
        // 12 dp in pixels; the minimum height is three radii.
        thumbRadius = 12 * context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (thumbRadius * 3));
    }

    public void setAbsoluteMinValue(T value) { absoluteMin = value.doubleValue(); }
    public void setAbsoluteMaxValue(T value) { absoluteMax = value.doubleValue(); }
    /**
     * The value is clamped into the current bounds, so set the bounds it refers to first.
     */
    public void setSelectedMinValue(T value) { minPercent = toPercent(value.doubleValue()); invalidate(); }
    public void setSelectedMaxValue(T value) { maxPercent = toPercent(value.doubleValue()); invalidate(); }
    public double getMinPercent() { return minPercent; }
    public double getMaxPercent() { return maxPercent; }
    public T getSelectedMinValue() { return toValue(minPercent); }
    public T getSelectedMaxValue() { return toValue(maxPercent); }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private double toPercent(double value) {
        // Equal bounds give 0 instead of dividing by zero. Bounds 0 to 100 turn value 25 into
        // 0.25, and 150 clamps to 1.
        return absoluteMax == absoluteMin ? 0 : Math.max(0, Math.min(1, (value - absoluteMin) / (absoluteMax - absoluteMin)));
    }

    @SuppressWarnings("unchecked")
    private T toValue(double percent) {
        double value = absoluteMin + percent * (absoluteMax - absoluteMin);
        // Integer and Long are rounded; any other sample type, Float included, comes back as a
        // Double. With bounds 0 to 100, fraction 0.254 gives Integer 25.
        if (sample instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(value));
        } else if (sample instanceof Long) {
            return (T) Long.valueOf(Math.round(value));
        }
        return (T) Double.valueOf(value);
    }

    private float percentToX(double percent) {
        // Inset by one radius so a thumb at 0 or 1 stays fully inside the view.
        return (float) (thumbRadius + percent * (getWidth() - 2 * thumbRadius));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A view no wider than two thumbs maps every touch to 0. Width 200 and radius 24 leave 152
        // px of track, so x 100 gives (100 - 24) / 152 = 0.5.
        double percent = getWidth() <= 2 * thumbRadius ? 0
                : Math.max(0, Math.min(1, (event.getX() - thumbRadius) / (getWidth() - 2 * thumbRadius)));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The nearer thumb wins; on a tie, including when both thumbs sit together, the min
            // thumb moves.
            draggingMin = Math.abs(percent - minPercent) <= Math.abs(percent - maxPercent);
        }
        if (draggingMin) {
            // Each thumb is held on its own side of the other, so min never exceeds max.
            minPercent = Math.min(percent, maxPercent);
        } else {
            maxPercent = Math.max(percent, minPercent);
        }
        invalidate();
        // Called for every touch event, moves and the final lift included.
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.parseColor("#2BBAAE"));
        canvas.drawLine(percentToX(minPercent), y, percentToX(maxPercent), y, paint);
        canvas.drawCircle(percentToX(minPercent), y, thumbRadius, paint);
        canvas.drawCircle(percentToX(maxPercent), y, thumbRadius, paint);
    }
}
