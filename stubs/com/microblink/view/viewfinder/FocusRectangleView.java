// Old-SDK stand-in: the focus-area view (nothing to show: no focusing).
package com.microblink.view.viewfinder;

import android.content.Context;
import android.view.View;

public class FocusRectangleView extends View {
    public FocusRectangleView(Context context) {
        super(context);
    }
}
