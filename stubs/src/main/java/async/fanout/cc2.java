// Stand-in for the mobile ads library's internal request factory (obfuscated name cc2).
package async.fanout;

import android.content.Context;

public final class cc2 {

    /**
     * The request the ad service loads: here the request data itself, as nothing is sent
     * anywhere.
     */
    public static cf2 a(Context context, cf2 data) {
        return data;
    }
}
