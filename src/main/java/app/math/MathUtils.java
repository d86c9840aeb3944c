/*
 * Stateless numeric helpers for interpolation, clamping and range tests on floats and ints, plus
 * one step of Lottie key-path matching; lerpFloat reuses CommonUtils.scaleOffsetFloat.
 */
package app.math;

import android.graphics.PointF;

import app.util.CommonUtils;

import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.model.KeyPath;

import java.util.List;

public class MathUtils {
    public static PointF scratchPoint = new PointF();

    // Floor modulus of the operands truncated to int
    public static int floorMod(float x, float y) {
        int fX = (int) x;
        int fY = (int) y;
        int floorDiv = fX / fY;
        // Operands of opposite sign make the XOR negative; with a nonzero remainder the truncated
        // quotient is lowered by one. Example: x=-7, y=2 gives -3, then -4, result -7-2*(-4)=1. A
        // y that truncates to 0, such as 0.5, throws ArithmeticException.
        boolean climbFloor = (fX ^ fY) < 0;
        if (climbFloor && fX % fY != 0) {
            floorDiv--;
        }
        return fX - fY * floorDiv;
    }

    public static double lerpDouble(double a, double b, double t) {
        return ((b - a) * t) + a;
    }

    public static float lerpFloat(float a, float b, float t) {
        // scaleOffsetFloat(b, a, t, a) computes (b - a) * t + a, the same formula as lerpDouble.
        return CommonUtils.scaleOffsetFloat(b, a, t, a);
    }

    public static float clampFloat(float value, float min, float max) {
        // If min exceeds max the result is min.
        return Math.max(min, Math.min(max, value));
    }

    public static int lerpInt(int a, int b, float t) {
        // The cast truncates toward zero: a=0, b=11, t=0.5 gives 5.
        return (int) ((t * (b - a) + a));
    }

    public static int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static PointF addPoints(PointF p1, PointF p2) {
        return new PointF(p1.x + p2.x, p1.y + p2.y);
    }

    public static void addMatchingKeyPath(KeyPath keyPath, int depth, List<KeyPath> fullyResolvedKeyPaths, KeyPath keyPathsWithOnlyThisElement, KeyPathElementContent child) {
        if (keyPath.fullyResolvesTo(child.getName(), depth)) {
            fullyResolvedKeyPaths.add(keyPathsWithOnlyThisElement.addKey(child.getName()).resolve(child));
        }
    }

    public static boolean isInRange(float value, float min, float max) {
        // Both ends are inclusive; NaN gives false.
        return value >= min && value <= max;
    }
}
