// Stand-in for IObjectWrapper of the play services dynamic-object helpers: an object handed to the
// ad service.
package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper {

    /** Stand-in for IObjectWrapper.Stub. */
    final class Stub {
        static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

        /** The wrapper a local binder carries, or null. */
        public static IObjectWrapper asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IObjectWrapper ? (IObjectWrapper) local : null;
        }
    }
}
