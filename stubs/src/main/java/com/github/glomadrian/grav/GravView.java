// Stand-in for the animated background view of the Grav library, with the obfuscated member
// names the app calls: a few light dots drifting up over a dark background.
package com.github.glomadrian.grav;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Makes its own dots on every size change; a host may set l to have them made again (see
 * HomeFragment), which is done by g = b(f = a(b.a(j, k))), then a() and b().
 */
public class GravView extends View {
    private static final int BACKGROUND_COLOR = 0xFF101830;
    private static final int DOT_COLOR = 0x66FFFFFF;
    private static final int DOT_COUNT = 40;
    /** One drift over the whole height, in ms. */
    private static final long DRIFT_DURATION = 20000;

    /** Set by the host when the dots should be made again. */
    public boolean l;
    /** The point generator. */
    public final PointGenerator b = new PointGenerator();
    /** Width and height in pixels, from the last size change. */
    public int j;
    public int k;
    /** The dots: x, y, radius. */
    public List<float[]> f = new ArrayList<>();
    /** The drift animator of the dots. */
    public ValueAnimator g;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** How far the dots have drifted, 0 to 1 of the height. */
    float drift;

    public GravView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(BACKGROUND_COLOR);
        paint.setColor(DOT_COLOR);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        j = w;
        k = h;
        g = b(f = a(b.a(j, k)));
        a();
        b();
    }

    /** Makes a dot of each point, with a random radius of 2 to 6 px. */
    public List<float[]> a(List<PointF> points) {
        List<float[]> dots = new ArrayList<>();
        for (PointF point : points) {
            dots.add(new float[] {point.x, point.y, 2 + b.random.nextFloat() * 4});
        }
        return dots;
    }

    /** Stops the current animator and makes one that drifts the dots. */
    public ValueAnimator b(List<float[]> dots) {
        if (g != null) {
            g.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DRIFT_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            drift = (float) animation.getAnimatedValue();
            invalidate();
        });
        return animator;
    }

    /** Draws the new dots. */
    public void a() {
        invalidate();
    }

    /** Starts the drift. */
    public void b() {
        g.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (float[] dot : f) {
            float y = ((dot[1] - drift * k) % k + k) % k;
            canvas.drawCircle(dot[0], y, dot[2], paint);
        }
    }

    /** Places points at random within a width by height area. */
    public static class PointGenerator {
        final Random random = new Random();

        public List<PointF> a(int width, int height) {
            List<PointF> points = new ArrayList<>();
            for (int i = 0; i < DOT_COUNT; i++) {
                points.add(new PointF(random.nextFloat() * width, random.nextFloat() * height));
            }
            return points;
        }
    }
}
