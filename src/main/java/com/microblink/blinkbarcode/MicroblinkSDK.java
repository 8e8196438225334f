/*
 * Holds process-wide SDK state, a static application context and a storage mode, loading the
 * native library before the mode defaults to PERSISTED_OPTIMISED.
 */
package com.microblink.blinkbarcode;

import android.content.Context;

import com.microblink.secured.NativeLibrary;
import com.microblink.secured.StorageMode;

public final class MicroblinkSDK {
    public static Context applicationContext;

    public static StorageMode storageMode;
    
    public static native void applicationContextNativeInitialize(final Context context);
    
    static {
        // Runs during class initialization, so it happens before any static field or native method
        // here is used.
        NativeLibrary.ensureLoaded();
        MicroblinkSDK.storageMode = StorageMode.PERSISTED_OPTIMISED;
    }
}
