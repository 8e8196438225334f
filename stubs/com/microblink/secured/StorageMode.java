// Part of the native library stand-in (see NativeLibrary.java): how the SDK stores its state.
package com.microblink.secured;

public enum StorageMode {
    PERSISTED_OPTIMISED
}
