// Part of the camera view stand-in (see com/microblink/blinkbarcode/view/recognition/RecognizerRunnerView.java): orientation.
package b9;

public enum a_2 {
    ORIENTATION_PORTRAIT
}
