// Part of the camera view stand-in (see RecognizerRunnerView): scan results.
package x9;

import com.microblink.blinkbarcode.recognition.d_2;

public interface e_2 {
    void r(d_2 type);
    void l(Throwable t);
}
