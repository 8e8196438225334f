// Old-SDK stand-in: draws the detected points as dots.
package com.microblink.view.viewfinder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.microblink.detectors.DetectorResult;
import com.microblink.hardware.orientation.Orientation;

public class PointSetView extends View {
    private final Paint paint = new Paint();
    private DetectorResult result;

    /**
     * The orientation argument is ignored; points are only scaled from frame size to view size,
     * never rotated.
     */
    public PointSetView(Context context, AttributeSet attrs, Orientation orientation) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
    }

    public void setPointsDetectionResult(DetectorResult result) {
        this.result = result;
        postInvalidate();
    }

    public boolean isAnimationInProgress() {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (result == null) return;
        for (ResultPoint p : result.points) {
            if (p != null) {
                canvas.drawCircle(p.getX() * getWidth() / result.width, p.getY() * getHeight() / result.height, 8, paint);
            }
        }
    }
}
