// Part of the camera view stand-in (see RecognizerRunnerView): aspect mode.
package v9;

public enum d_2 {
    ASPECT_FILL
}
