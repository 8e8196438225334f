package com.microblink.secured;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.microblink.blinkbarcode.recognition.d_2;
import com.microblink.blinkbarcode.view.recognition.RecognizerRunnerView;
import com.microblink.util.Log;

/**
 * Scans with the recognizers its intent brings (see restoreFromIntent) and returns them, with their
 * results, in the result intent: RESULT_OK; back gives RESULT_CANCELED, as does a camera error.
 */
public abstract class BaseScanActivity extends ComponentActivity implements x9.e_2, v9.e_2 {
    public ScanController controller;
    public ActivitySettings settings;
    private t9.b_2 cameraHelper;

    public abstract void restoreFromIntent(Intent intent);

    public abstract ActivitySettings createSettings(Intent intent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new ScanController();
        settings = createSettings(getIntent());
        restoreFromIntent(getIntent());
        RecognizerRunnerView view = new RecognizerRunnerView(this);
        view.setRecognizerBundle(controller.recognizerBundle);
        view.setScanResultListener(this);
        view.setCameraEventsListener(this);
        view.setLifecycle(getLifecycle());
        TextView title = new TextView(this);
        title.setText(settings.overlaySettings.title);
        view.addView(title);
        cameraHelper = new t9.b_2(this);
        if (cameraHelper.b != null) view.addView(cameraHelper.b);
        setContentView(view);
    }

    @Override
    public void r(d_2 type) {
        if (type != d_2.SUCCESSFUL || isFinishing()) return;
        Intent data = new Intent();
        controller.recognizerBundle.saveToIntent(data);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void l(Throwable t) {
        a(t);
    }

    @Override
    public void g() {
        cameraHelper.a();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        cameraHelper.d(requestCode, permissions, grantResults);
    }

    @Override
    public void a(Throwable t) {
        Log.e(this, t, "Error");
        setResult(RESULT_CANCELED);
        finish();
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
