// Part of the camera view stand-in (see RecognizerRunnerView): orientation.
package b9;

public enum a_2 {
    ORIENTATION_PORTRAIT
}
