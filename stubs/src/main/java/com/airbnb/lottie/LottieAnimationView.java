// Stand-in for the Lottie animation view, with the obfuscated member names the app calls
// (e() = play, r_2 = composition listeners). No renderer is rebuilt: while it holds a composition
// the view shows a plain solid oval of the composition's aspect ratio, and play pulses its alpha.
package com.airbnb.lottie;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import c.a.a.d_2;
import c.a.a.h_2;

import java.util.HashSet;
import java.util.Set;

public class LottieAnimationView extends ImageView {
    private static final int PLACEHOLDER_COLOR = 0xCCFFFFFF;
    /** Composition listeners; the app only clears them. */
    public final Set<h_2> r_2 = new HashSet<>();
    d_2 composition;
    int repeatCount;

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setComposition(d_2 composition) {
        this.composition = composition;
        ShapeDrawable shape = new ShapeDrawable(new OvalShape());
        shape.setIntrinsicWidth(composition.width);
        shape.setIntrinsicHeight(composition.height);
        shape.getPaint().setColor(PLACEHOLDER_COLOR);
        setImageDrawable(shape);
    }

    /** How many times a play repeats after the first run; -1 forever. */
    public void setRepeatCount(int count) {
        repeatCount = count;
    }

    /** Plays: the placeholder pulses once per run of the composition. */
    public void e() {
        ObjectAnimator pulse = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.5f, 1f);
        pulse.setDuration(composition.duration());
        pulse.setRepeatCount(repeatCount);
        pulse.start();
    }
}
