// Part of the camera view stand-in (see com/microblink/blinkbarcode/view/recognition/RecognizerRunnerView.java):
// camera events (o: preview started, g: permission denied, a: error).
package v9;

import android.graphics.Rect;

public interface e_2 {
    void o();
    void m(Rect[] rects);
    void k(Rect[] rects);
    void g();
    void a(Throwable t);
    void d();
    void q();
}
