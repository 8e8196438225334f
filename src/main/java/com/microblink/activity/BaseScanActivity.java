/*
 * Builds a RecognizerView whose default settings enable PDF417 only, lets a subclass adjust it,
 * and then forwards each activity lifecycle step to it. The order in onCreate matters.
 * onConfigureRecognizerView runs after the default settings and this listener are set and before
 * create(). addChildViews runs after create() and before the view becomes the content view. Each
 * lifecycle override calls super first and then the matching RecognizerView method. onDestroy also
 * releases the sound pool that soundNotification plays from.
 */
package com.microblink.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;

import com.microblink.library.R;
import com.microblink.recognizers.blinkbarcode.pdf417.Pdf417RecognizerSettings;
import com.microblink.recognizers.settings.RecognitionSettings;
import com.microblink.recognizers.settings.RecognizerSettings;
import com.microblink.view.recognition.RecognizerView;
import com.microblink.view.recognition.ScanResultListener;
import com.microblink.view.viewfinder.FocusRectangleView;
import com.microblink.view.viewfinder.PointSetView;
import com.microblink.view.viewfinder.quadview.QuadViewManager;

/** A full-screen RecognizerView scanning PDF417 (unless onConfigureRecognizerView sets otherwise). */
public abstract class BaseScanActivity extends Activity implements ScanResultListener {
    protected ViewGroup mLayout;
    protected QuadViewManager mQuadViewManager;
    protected PointSetView mPointSetView;
    protected Button mBackButton;
    protected Button mTorchButton;
    protected boolean mShowFocusRectangle;
    protected FocusRectangleView mRectView;
    private RecognizerView mRecognizerView;
    private SoundPool mSoundPool;
    /**
     * Sample id returned by load in onCreate; play uses it to pick the beep.
     */
    private int mSoundId;

    /**
     * Gets the intent extras, which are null when the intent carries none. It can replace the
     * default PDF417-only settings, because create() has not run yet.
     */
    protected abstract void onConfigureRecognizerView(RecognizerView recognizerView, Bundle extras);

    /**
     * Runs after create(), so the views added here go onto a view that already exists.
     */
    protected abstract void addChildViews(RecognizerView recognizerView);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One stream at most, so only one beep sounds at a time. Loading is asynchronous, so a
        // play before the sample has loaded may stay silent.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        mSoundId = mSoundPool.load(this, R.raw.beep, 1);

        // Default recognition: a settings array with one element, an enabled PDF417 setting.
        Pdf417RecognizerSettings pdf417 = new Pdf417RecognizerSettings();
        pdf417.setEnabled(true);
        RecognitionSettings settings = new RecognitionSettings();
        settings.setRecognizerSettingsArray(new RecognizerSettings[]{pdf417});
        mRecognizerView = new RecognizerView(this);
        mRecognizerView.setRecognitionSettings(settings);
        mRecognizerView.setScanResultListener(this);
        // The hook runs after the listener and settings are set and before create(), so it sees
        // and can override both.
        onConfigureRecognizerView(mRecognizerView, getIntent().getExtras());
        mRecognizerView.create();
        addChildViews(mRecognizerView);
        setContentView(mRecognizerView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mRecognizerView.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRecognizerView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRecognizerView.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mRecognizerView.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRecognizerView.destroy();
        mSoundPool.release();
    }

    protected RecognizerView getRecognizerView() {
        return mRecognizerView;
    }

    /**
     * Plays the loaded beep at full left and right volume with priority 1, no loop (0) and normal
     * rate (1f).
     */
    protected void soundNotification() {
        mSoundPool.play(mSoundId, 1f, 1f, 1, 0, 1f);
    }

    /**
     * Calls finish() directly; nothing here waits for an animation.
     */
    protected void finishAndWaitForAnimation() {
        finish();
    }

    protected void initDebugStatus() {}
}
