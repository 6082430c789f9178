// Stand-in for the maker's speed gauge view: an arc from 0 to its value (0..100).
package com.GarleVan.componet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

public class MeterView extends View {
    private static final float START_ANGLE = 135f, SWEEP_ANGLE = 270f;
    /** The gauge's top value, 100, stands for this speed in kbit/s (100 Mbit/s). */
    private static final double MAX_KBPS = 100000d;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final LinkedList<SpeedItem> items = new LinkedList<SpeedItem>();
    private ValueAnimator animator;
    private float value;

    /** One animation step: the gauge moves to value over duration milliseconds. */
    public static class SpeedItem {
        public long duration;
        public float value;
    }

    public MeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Maps a speed in kbit/s to the gauge's 0..100 on a log scale. */
    public static float speedToValue(double kbps) {
        return (float) Math.min(100d, 100d * Math.log10(1d + Math.max(0d, kbps)) / Math.log10(1d + MAX_KBPS));
    }

    /** Shows a speed in bit/s at once, dropping any animation. */
    public void setValue(double speed) {
        items.clear();
        if (animator != null) {
            animator.cancel();
        }
        value = speedToValue(speed / 1000d);
        invalidate();
    }

    public void setSpeed(double speed) {
        setValue(speed);
    }

    /** Animates to a speed in bit/s over a second, the interval of the speed samples. */
    public void showSpeed(double speed) {
        SpeedItem item = new SpeedItem();
        item.duration = 1000L;
        item.value = speedToValue(speed / 1000d);
        addItem(item);
    }

    /** Queues an animation step; the steps run one after another. */
    public void addItem(SpeedItem item) {
        items.add(item);
        if (animator == null) {
            animateNext();
        }
    }

    private void animateNext() {
        SpeedItem item = items.poll();
        if (item == null) {
            animator = null;
            return;
        }
        animator = ValueAnimator.ofFloat(value, item.value).setDuration(item.duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                value = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animateNext();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        arcPaint.setStrokeWidth(stroke);
        arcBounds.set(0f, 0f, size - stroke, size - stroke);
        arcBounds.offset((getWidth() - arcBounds.width()) / 2f, (getHeight() - arcBounds.height()) / 2f);
        arcPaint.setColor(0x33FFFFFF);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        float shown = Math.min(100f, value);
        arcPaint.setColor(Color.WHITE);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * shown / 100f, false, arcPaint);
    }
}
