// Stand-in for LottieCompositionFactory (obfuscated name c.a.a.e_2): loads a composition from an
// asset JSON.
package c.a.a;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class e_2 {

    /**
     * Reads and parses the asset; a file that cannot be read or parsed gives a task with no
     * result.
     */
    public static m_2 a(Context context, String assetName) {
        d_2 composition = null;
        try (InputStream in = context.getAssets().open(assetName)) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            composition = new d_2(new JSONObject(json));
        } catch (Exception e) {
            Log.e("Lottie", "Unable to load composition " + assetName, e);
        }
        return new m_2(composition);
    }
}
