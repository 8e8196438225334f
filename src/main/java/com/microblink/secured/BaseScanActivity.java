package com.microblink.secured;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.microblink.blinkbarcode.recognition.d_2;
import com.microblink.blinkbarcode.view.recognition.RecognizerRunnerView;
import com.microblink.util.Log;

/** Scans with the recognizers its intent brings and returns them with their results (RESULT_OK). */
public abstract class BaseScanActivity extends ComponentActivity implements x9.e_2, v9.e_2 {
    public ScanController controller;
    public ActivitySettings settings;

    public abstract void restoreFromIntent(Intent intent);

    public abstract ActivitySettings createSettings(Intent intent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new ScanController();
        // Settings exist before restoreFromIntent runs, and both read the same intent.
        settings = createSettings(getIntent());
        restoreFromIntent(getIntent());
        RecognizerRunnerView view = new RecognizerRunnerView(this);
        // The bundle starts empty and holds whatever restoreFromIntent loaded into it.
        view.setRecognizerBundle(controller.recognizerBundle);
        view.setScanResultListener(this);
        view.setCameraEventsListener(this);
        view.setLifecycle(getLifecycle());
        TextView title = new TextView(this);
        // A null title shows an empty text view.
        title.setText(settings.overlaySettings.title);
        view.addView(title);
        setContentView(view);
    }

    @Override
    public void r(d_2 type) {
        // Only d_2.SUCCESSFUL ends the scan; other values are ignored.
        if (type != d_2.SUCCESSFUL) return;
        Intent data = new Intent();
        // Results go back in the extra format RecognizerBundle.loadFromIntent reads.
        controller.recognizerBundle.saveToIntent(data);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void g() {
        // Asks for camera permission with request code 0.
        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
    }

    /** A camera or recognizer error ends the scan: RESULT_CANCELED, as back gives. */
    @Override
    public void a(Throwable t) {
        Log.e(this, t, "Error");
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void l(Throwable t) {
        // Handled exactly as a(): logged, then cancelled.
        a(t);
    }

    @Override
    public void o() {}

    @Override
    public void m(Rect[] rects) {}

    @Override
    public void k(Rect[] rects) {}

    @Override
    public void d() {}

    @Override
    public void q() {}
}
