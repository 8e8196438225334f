// Part of the RecognizerRunnerView stand-in: the queued task giving the runner a new bundle and result callback.
package com.microblink.blinkbarcode.recognition;

import com.microblink.blinkbarcode.entities.recognizers.RecognizerBundle;
import com.microblink.blinkbarcode.view.recognition.RecognizerRunnerView;

public final class c_2 implements Runnable {
    private final RecognizerRunnerView.Runner runner;
    private final RecognizerBundle bundle;
    private final Runnable callback;

    public c_2(RecognizerRunnerView.Runner runner, RecognizerBundle bundle, Runnable callback) {
        this.runner = runner;
        this.bundle = bundle;
        this.callback = callback;
    }

    @Override
    public void run() {
        runner.bundle = bundle;
        runner.callback = callback;
    }
}
