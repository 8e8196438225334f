// Old-SDK stand-in: result of a camera operation (torch).
package com.microblink.hardware;

public interface SuccessCallback {
    void onOperationDone(boolean success);
}
