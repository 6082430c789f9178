package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Reuses one PointF and overwrites it on every evaluate call.
 */
public final class ArcEvaluator implements TypeEvaluator<PointF> {
    private int endX;
    private int endY;
    private PointF point;

    public ArcEvaluator(int endX, int endY) {
        this.endX = endX;
        this.endY = endY;
        point = new PointF();
    }

    @Override
    public final PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        // Traces a quarter ellipse. Fraction 0 gives (0, 0) and fraction 1 gives (endX, endY).
        // At 0.5 with both ends 100, the point is (30, 70).
        double radian = fraction * Math.PI / 2.0d;
        point.x = endX - (int) (Math.cos(radian) * endX);
        point.y = (int) (Math.sin(radian) * endY);
        return point;
    }
}
