// Old-SDK stand-in: shows a detected quadrangle's corners (no animation); by default none.
package com.microblink.view.viewfinder.quadview;

import android.content.res.Configuration;

import com.microblink.detectors.quad.QuadDetectorResult;
import com.microblink.view.recognition.RecognizerView;
import com.microblink.view.viewfinder.PointSetView;

public class QuadViewManager extends PointSetView {
    QuadViewManager(RecognizerView recognizerView) {
        super(recognizerView.getContext(), null, recognizerView.getHostScreenOrientation());
        recognizerView.addChildView(this, false);
    }

    public void animateQuadToDefaultPosition() {
        setPointsDetectionResult(null);
    }

    public void animateQuadToDetectionPosition(QuadDetectorResult quad) {
        setPointsDetectionResult(quad);
    }

    /**
     * Both calls are ignored here: corners are never animated or re-laid out.
     */
    public void configurationChanged(RecognizerView recognizerView, Configuration configuration) {}

    public void setAnimationDuration(int millis) {}
}
