// Part of the camera view stand-in (see RecognizerRunnerView): camera events (o: preview started, g: no permission, a: error).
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
