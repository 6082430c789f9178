package org.zennora.booster.wifi.extender.mvp.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Reuses one PointF and overwrites it on every evaluate call.
 */
public final class ArcEvaluator implements TypeEvaluator<PointF> {
    private int width;
    private int height;
    private PointF point;

    public ArcEvaluator(int wid, int hei) {
        width = wid;
        height = hei;
        point = new PointF();
    }

    @Override
    public final PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        // Traces a quarter ellipse. Fraction 0 gives (0, 0) and fraction 1 gives (width, height).
        // At 0.5 with both sizes 100, the point is (30, 70).
        double radian = fraction * Math.PI / 2.0d;
        point.x = width - (int) (Math.cos(radian) * width);
        point.y = (int) (Math.sin(radian) * height);
        return point;
    }
}
