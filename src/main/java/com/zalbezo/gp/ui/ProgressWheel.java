/*
 * Custom View that draws a quarter-circle arc. While spinning, each onDraw moves the arc on and
 * schedules the next frame itself. Only the spinning flag is saved; the angle starts from 0 in a
 * new view.
 */
package com.zalbezo.gp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spinner shown while a request runs: spin() starts it turning, stopSpinning() stops it. The
 * spinning state survives a saved instance state through WheelSavedState.
 */
public class ProgressWheel extends View {
    /**
     * Reused on every frame, so onDraw allocates no paint or rectangle.
     */
    private final Paint barPaint = new Paint();
    private final RectF circleBounds = new RectF();
    private boolean spinning;
    private float angle;

    public ProgressWheel(Context context) {
        super(context);
        setupPaint();
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaint();
    }

    private void setupPaint() {
        barPaint.setColor(Color.parseColor("#2e7d32"));
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        // The width 8 is in pixels, not dp.
        barPaint.setStrokeWidth(8);
    }

    /**
     * invalidate() triggers the first onDraw, which then keeps the frame loop going by itself.
     */
    public void spin() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        // Resetting the angle makes the arc start again from the top on the next draw.
        angle = 0;
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Subtracting the stroke width keeps the stroke inside the view. For example, in a 100x60
        // view size is 52, left is 24 and top is 4.
        float size = Math.min(getWidth(), getHeight()) - barPaint.getStrokeWidth();
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        circleBounds.set(left, top, left + size, top + size);
        // drawArc's 0 degrees is three o'clock, so angle - 90 starts the arc at twelve o'clock.
        // The sweep is 90 degrees.
        canvas.drawArc(circleBounds, angle - 90, 90, false, barPaint);
        if (spinning) {
            // Turns 6 degrees a frame until stopSpinning().
            angle = (angle + 6) % 360;
            // 16 ms gives about 60 frames a second, so a full turn of 60 six-degree steps takes
            // about 960 ms.
            postInvalidateDelayed(16);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        WheelSavedState state = new WheelSavedState(super.onSaveInstanceState());
        state.spinning = spinning;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State that is not a WheelSavedState goes to View unchanged.
        if (!(state instanceof WheelSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        WheelSavedState savedState = (WheelSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        spinning = savedState.spinning;
        // If spinning comes back true, this invalidate() starts the frame loop again.
        invalidate();
    }

    static class WheelSavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<WheelSavedState> CREATOR = new WheelSavedStateCreator();
        boolean spinning;

        WheelSavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * The unused byte only tells this constructor apart from the one that takes a state. It
         * reads the flag back in the order writeToParcel wrote it, after the super state.
         */
        WheelSavedState(Parcel in, byte unused) {
            super(in);
            spinning = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // One byte, 1 or 0, written after the super state so the Parcel constructor reads it
            // at the same position.
            out.writeByte((byte) (spinning ? 1 : 0));
        }
    }
}
