// Stand-in for the speed gauge library, which no registry here serves: a half dial from 0 to 120 whose
// needle speedTo moves to a value over the given time.
package com.github.anastr.speedviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SpeedView extends View {
    /**
     * The dial tops out at 120 here; the library's gauges default to a maximum speed of 100.
     */
    private static final float MAX = 120f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float speed;

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void speedTo(float target, long moveDuration) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(speed, target).setDuration(moveDuration);
        animator.addUpdateListener(a -> {
            speed = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() * 0.9f, r = Math.min(cx, cy) * 0.9f;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(r / 10);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, 180, 180, false, paint);
        double angle = Math.PI * (1 + Math.max(0, Math.min(speed, MAX)) / MAX);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(r / 25);
        canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)), paint);
    }
}
