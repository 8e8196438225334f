// Part of the camera view stand-in (see com/microblink/blinkbarcode/view/recognition/RecognizerRunnerView.java): aspect mode.
package v9;

public enum d_2 {
    ASPECT_FILL
}
