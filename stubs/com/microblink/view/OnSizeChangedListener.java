// Old-SDK stand-in: the view's size listener.
package com.microblink.view;

public interface OnSizeChangedListener {
    void onSizeChanged(int width, int height);
}
