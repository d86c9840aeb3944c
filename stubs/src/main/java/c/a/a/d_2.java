// Stand-in for LottieComposition (obfuscated name c.a.a.d_2): the size and timing of a parsed
// animation JSON; the layers are not read, there is no renderer.
package c.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class d_2 {
    /** Size in the animation's own units ("w", "h"). */
    public final int width;
    public final int height;
    /** Frames per second ("fr"), first ("ip") and end ("op") frame. */
    final float frameRate;
    final float inFrame;
    final float outFrame;

    d_2(JSONObject json) throws JSONException {
        width = json.getInt("w");
        height = json.getInt("h");
        frameRate = (float) json.getDouble("fr");
        inFrame = (float) json.getDouble("ip");
        outFrame = (float) json.getDouble("op");
    }

    /** One run of the animation, in milliseconds. */
    public long duration() {
        return (long) ((outFrame - inFrame) / frameRate * 1000);
    }
}
