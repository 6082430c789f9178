/*
 * A SurfaceView that, when inflated with attributes, makes its surface transparent and above the
 * window, queues four colours, and installs empty surface and click callbacks. The other two
 * constructors only call super, so for views built through them, holder stays null and colors
 * stays empty.
 */
package com.GarleVan.adshuffle.waterballoon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class WaterBalloonSurfaceView extends SurfaceView {
    /**
     * Holds the four colours below in insertion order, head first.
     */
    private Queue<Integer> colors = new LinkedBlockingDeque<Integer>();
    private SurfaceHolder holder;

    public WaterBalloonSurfaceView(Context context) {
        super(context);
    }

    public WaterBalloonSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // holder is assigned only in this constructor.
        this.holder = getHolder();
        this.holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        });
        this.colors.add(Integer.valueOf(Color.parseColor("#7271fa")));
        this.colors.add(Integer.valueOf(Color.parseColor("#ffc549")));
        this.colors.add(Integer.valueOf(Color.parseColor("#31cc81")));
        this.colors.add(Integer.valueOf(Color.parseColor("#f46455")));
        // Draws above the window on a transparent surface, so undrawn pixels show what lies
        // beneath.
        setZOrderOnTop(true);
        this.holder.setFormat(PixelFormat.TRANSPARENT);
        // Setting any click listener, even an empty one, makes the view clickable.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Passes defStyleAttr through but skips the setup in the two-argument constructor.
     */
    public WaterBalloonSurfaceView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
