// Stand-in for IObjectWrapper of the play services dynamic-object helpers (obfuscated name
// c.g.b.b.f.a): an object handed to the ad service.
package c.g.b.b.f;

import android.os.IBinder;
import android.os.IInterface;

public interface a {

    /** Stand-in for IObjectWrapper.Stub. */
    final class a_2 {
        static final String DESCRIPTOR = "c.g.b.b.f.a";

        /** The wrapper a local binder carries, or null. */
        public static a a(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof a ? (a) local : null;
        }
    }
}
