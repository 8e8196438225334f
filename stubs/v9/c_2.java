// Part of the camera view stand-in (see RecognizerRunnerView): the base camera view and its state.
package v9;

import android.content.Context;
import android.widget.FrameLayout;

public class c_2 extends FrameLayout {
    public enum d_2 { DESTROYED, CREATED, STARTED, RESUMED }

    public c_2(Context context) {
        super(context);
    }
}
