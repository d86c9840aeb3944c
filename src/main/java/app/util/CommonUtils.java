/*
 * Static helpers used across the app: affine scaling of floats and ints, single-value
 * SharedPreferences writes, string building by StringBuilder or concatenation, reading a binder
 * from a Parcel, and calls that pass values on to b_2.c. No method keeps state between calls.
 * Builder helpers make their own StringBuilder unless one is passed in; a passed builder is
 * appended to, and its full contents are returned.
 */
package app.util;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import app.dialog.AddRemovePlayerDialog;
import app.ludo.ui.PreferenceStore;
import c.f.a.d.f_2;
import async.fanout.b_2;
import async.fanout.tw1;
import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class CommonUtils {
    /**
     * Example: value 5, offsetStart 2, scaleVal 3, offsetEnd 1 gives (5 - 2) * 3 + 1 = 10;
     * MathUtils.lerpFloat calls it with (b, a, t, a) to interpolate.
     */
    public static float scaleOffsetFloat(float value, float offsetStart, float scaleVal, float offsetEnd) {
        return ((value - offsetStart) * scaleVal) + offsetEnd;
    }

    public static int scaleOffsetInt(int value, int multiplier, int divisor, int offset) {
        // Multiplies by multiplier before dividing by divisor, so truncation happens once:
        // (7*3)/2 + 1 = 11. A divisor of 0 throws ArithmeticException, and the product can
        // overflow int.
        return ((value * multiplier) / divisor) + offset;
    }

    /**
     * The message and error go only to b_2.c; the returned RemoteException carries neither.
     */
    public static RemoteException logRemoteError(String message, Throwable error) {
        b_2.c(message, error);
        return new RemoteException();
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background; the
     * returned store is the PreferenceStore singleton, whatever prefs was passed.
     */
    public static PreferenceStore putStringPref(SharedPreferences prefs, String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value).apply();
        return PreferenceStore.getInstance();
    }

    public static IObjectWrapper readBinderFromParcel(Parcel parcel) {
        IObjectWrapper binder = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled here, so the caller must not read from or recycle it again.
        parcel.recycle();
        return binder;
    }

    public static String buildStringInt(int initialCapacity, String str, int num) {
        // initialCapacity only presizes the builder; a negative value throws
        // NegativeArraySizeException, and null strings are appended as "null".
        StringBuilder builder = new StringBuilder(initialCapacity);
        builder.append(str).append(num);
        return builder.toString();
    }

    public static String buildStringIntStringInt(int initialCapacity, String str1, int num1, String str2, int num2) {
        StringBuilder builder = new StringBuilder(initialCapacity);
        builder.append(str1).append(num1).append(str2).append(num2);
        return builder.toString();
    }

    public static String buildStringTwo(int initialCapacity, String str1, String str2) {
        StringBuilder builder = new StringBuilder(initialCapacity);
        builder.append(str1).append(str2);
        return builder.toString();
    }

    public static String buildStringThree(int initialCapacity, String str1, String str2, String str3) {
        StringBuilder builder = new StringBuilder(initialCapacity);
        builder.append(str1).append(str2).append(str3);
        return builder.toString();
    }

    public static String buildStringFour(int initialCapacity, String str1, String str2, String str3, String str4) {
        StringBuilder builder = new StringBuilder(initialCapacity);
        builder.append(str1).append(str2).append(str3).append(str4);
        return builder.toString();
    }

    public static String appendViewDescription(RecyclerView recyclerView, StringBuilder builder) {
        // Relies on each object's toString; because builder is appended to, the result includes
        // whatever text it already held.
        builder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:"
                + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return builder.toString();
    }

    public static String concatWithInt(String str, int num) {
        return str + num;
    }

    public static String concatWithUri(String str, Uri uri) {
        return str + uri;
    }

    public static String concatWithObject(String str, Fragment obj, String str2) {
        return str + obj + str2;
    }

    public static String concat(String str1, String str2) {
        return str1 + str2;
    }

    public static String concatThree(String str1, String str2, String str3) {
        return str1 + str2 + str3;
    }

    public static String appendTwo(StringBuilder builder, String str1, String str2) {
        builder.append(str1);
        builder.append(str2);
        return builder.toString();
    }

    /**
     * The position description and tag name are joined with no separator.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String tagName) {
        builder.append(parser.getPositionDescription());
        builder.append(tagName);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }

    public static void putIntPref(SharedPreferences prefs, String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        // Same background apply() as putStringPref, but nothing is returned.
        editor.putInt(key, value).apply();
    }

    public static void putCheckedEntry(String msg1, String msg2, tw1 obj1, String msg3, LinkedHashMap map, String key, tw1 value) {
        b_2.c(msg1, msg2);
        b_2.c(obj1, msg3);
        // On a LinkedHashMap, putting an existing key replaces its value but keeps its original
        // iteration position.
        map.put(key, value);
    }

    public static boolean matchesResourceString(AddRemovePlayerDialog dialog, int resId, CharSequence sequence) {
        String expected = dialog.getContext().getResources().getString(resId);
        // equals is called on sequence, so a StringBuilder holding the same text does not match,
        // since it compares by identity; a String with the same characters does.
        return sequence.equals(expected);
    }

    public static int sumOffsets(int value, int offset1, int offset2, int offset3) {
        // The sum wraps silently on int overflow.
        return f_2.c(value) + offset1 + offset2 + offset3;
    }

    public static int lengthPlus(String msg1, int offset2) {
        // String.valueOf turns a null msg1 into "null", so it counts as length 4: ("abc", 2) gives
        // 5, (null, 2) gives 6.
        return String.valueOf(msg1).length() + offset2;
    }

    /**
     * Same appends as buildStringFour, but returns the builder so callers can keep appending.
     */
    public static StringBuilder builderFour(int initialCapacity, String str1, String str2, String str3, String str4) {
        StringBuilder builder = new StringBuilder(initialCapacity);
        builder.append(str1).append(str2).append(str3).append(str4);
        return builder;
    }
}
