package com.microblink.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.microblink.library.R;
import com.microblink.recognizers.BaseRecognitionResult;
import com.microblink.recognizers.RecognitionResults;
import com.microblink.util.Log;
import com.microblink.view.BaseCameraView;
import com.microblink.view.recognition.RecognizerView;
import com.microblink.view.recognition.ScanResultListener;
import com.microblink.view.viewfinder.FocusRectangleView;
import com.microblink.view.viewfinder.PointSetView;
import com.microblink.view.viewfinder.quadview.QuadViewManagerFactory;
import com.microblink.view.viewfinder.quadview.QuadViewPreset;

/**
 * Activity that is used to scan barcodes. It can show a dialog with the scanned data
 * that lets user decide to use it, copy it or to scan again.
 */
public class Pdf417ScanActivity extends BaseScanActivity implements ScanResultListener {

    /**
     * Boolean intent extra; false skips the dialog and returns the results as soon as scanning is
     * done.
     */
    public static final String EXTRAS_SHOW_DIALOG_AFTER_SCAN = "EXTRAS_SHOW_DIALOG_AFTER_SCAN";

    public static final int RESULT_OK = Activity.RESULT_OK;

    /**
     * Custom result code, returned when the user chose Copy in the result dialog.
     */
    public static final int RESULT_OK_DATA_COPIED = 2;

    protected boolean mShowDialog = true;

    @Override
    @SuppressLint("InflateParams")
    protected void addChildViews(RecognizerView recognizerView) {
        // layout that will be placed over RecognizerView so that user can interact with UI elements
        mLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.default_barcode_camera_overlay, null);

        // initialize default quad view manager
        mQuadViewManager = QuadViewManagerFactory.createQuadViewFromPreset(recognizerView,
                QuadViewPreset.DEFAULT_CORNERS_FROM_PDF417_SCAN_ACTIVITY);

        mPointSetView = new PointSetView(this, null, recognizerView.getHostScreenOrientation());

        // add back button - if back button isn't needed, one can hide it through XML.
        mBackButton = (Button) mLayout.findViewById(R.id.defaultBackButton);
        mBackButton.setText(R.string.mbHome);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // this will simulate user pressing hardware back button, therefore, we
                // will just forward this event to onBackPressed
                onBackPressed();
            }
        });

        // hide torch button
        mTorchButton = (Button) mLayout.findViewById(R.id.defaultTorchButton);
        mTorchButton.setVisibility(View.GONE);

        // quad view is not animated in recognition mode 2
        int recognitionMode = recognizerView.getRecognitionSettings().getRecognitionMode();
        // Recognition mode 2 shows the quad without animation; all other modes animate it over 150
        // ms.
        if (recognitionMode == 2) {
            mQuadViewManager.setAnimationDuration(0);
        } else {
            mQuadViewManager.setAnimationDuration(150);
        }

        // debug status is shown in every recognition mode other than 0
        if (recognitionMode != 0) {
            initDebugStatus();
        }

        // The overlay layout is added with true and the point set and focus rectangle with false;
        // the overlay holds the buttons the user interacts with.
        recognizerView.addChildView(mLayout, true);
        recognizerView.addChildView(mPointSetView, false);
        if (mShowFocusRectangle) {
            Log.i(this, "Enabling focus rectangle view");
            mRectView = new FocusRectangleView(this);
            recognizerView.addChildView(mRectView, false);
        }

    }

    @Override
    protected void onConfigureRecognizerView(RecognizerView recognizerView, Bundle extras) {
        if (extras != null) {
            // Defaults to true when the extra is absent, matching the field's initial value; with
            // no extras at all the field is left unchanged.
            mShowDialog = extras.getBoolean(EXTRAS_SHOW_DIALOG_AFTER_SCAN, true);
        }
    }

    @Override
    public void onBackPressed() {
        // this is simple - just set result code and finish this activity.
        setResult(Activity.RESULT_CANCELED, null);
        // Leaves with RESULT_CANCELED and no data; the on-screen back button calls this too.
        finish();
    }

    /**
     * Sets the result of this activity and finishes it.
     * @param results
     *      Recognition results that will be passed to the caller of activity as a
     *      result of this activity.
     * @param resultCode
     *      Result code that is set if there are any recognition results.
     */
    protected void setResultAndFinish(RecognitionResults results, int resultCode) {
        Intent dataIntent = new Intent();
        BaseRecognitionResult[] resDataArray = results.getRecognitionResults();
        // An empty or null result array counts as no result, so the caller gets RESULT_CANCELED
        // instead of an intent with empty results.
        if (resDataArray != null && resDataArray.length > 0) {
            dataIntent.putExtra("EXTRAS_RECOGNITION_RESULTS", results);
            setResult(resultCode, dataIntent);
            // finish this activity once the animation is done
            finishAndWaitForAnimation();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onScanningDone(final RecognitionResults results) {
        // play notification sound that indicates that scanning has finished
        soundNotification();

        // pause scanning so that it doesn't continue to scan while the result dialog is shown
        RecognizerView rv = getRecognizerView();
        if (rv != null) {
            // Scanning is paused before any dialog is built; the Cancel buttons depend on this and
            // call resumeScanning to undo it.
            rv.pauseScanning();
        }

        if (mShowDialog) {
            // The dialog is shown only while the activity is alive and the camera view is resumed;
            // otherwise the results are dropped, and scanning stays paused.
            if (!isFinishing() && getRecognizerView().getCameraViewState() == BaseCameraView.CameraViewState.RESUMED) {
                showResultList(results);
            }
        } else {
            // Without the dialog, results are returned immediately as RESULT_OK.
            setResultAndFinish(results, RESULT_OK);
        }
    }


    private void showResultList(final RecognitionResults results) {
        BaseRecognitionResult[] resDataArray = results.getRecognitionResults();

        // resDataArray is read without a null check, so this path assumes onScanningDone always
        // delivers a non-null array.
        Log.d(this, "Number of elements in data array: {}", resDataArray.length);

        // A single result gets its own dialog titled with that result; two or more are joined into
        // one message.
        if (resDataArray.length == 1) {
            // if result array has only one element, show it without result list
            showResultDialog(results, resDataArray[0]);
        } else {
            // build one message with all barcode data
            StringBuilder strBuilder = new StringBuilder();

            // Each entry is formatted as "title: text" followed by a blank line, e.g. two results
            // give "A: x\n\nB: y\n\n".
            for (BaseRecognitionResult result : resDataArray) {
                strBuilder.append(result.getTitle());
                strBuilder.append(": ");
                strBuilder.append(result.toString());
                strBuilder.append("\n\n");
            }

            final String resultText = strBuilder.toString();

            final AlertDialog dialog = new AlertDialog.Builder(this)
                    // cancelable is true by default
                    .setCancelable(true)
                    .setTitle(R.string.ResultList)
                    .setMessage(resultText)
                    .setPositiveButton(R.string.PPUse, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            setResultAndFinish(results, RESULT_OK);
                        }
                    })
                    .setNegativeButton(R.string.PPCancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Closing the dialog alone would leave scanning paused; resuming is
                            // what restarts the scan.
                            getRecognizerView().resumeScanning(true);
                        }
                    })
                    .setNeutralButton(R.string.Copy, new DialogInterface.OnClickListener() {
                        @SuppressLint("NewApi")
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // copy data to clipboard
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                                        getSystemService(CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText(getString(R.string.ResultList), resultText);
                                clipboard.setPrimaryClip(clip);
                            } else {
                                android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                                        getSystemService(CLIPBOARD_SERVICE);
                                clipboard.setText(resultText);
                            }

                            Toast.makeText(getApplicationContext(), R.string.Copied, Toast.LENGTH_SHORT).show();
                            // RESULT_OK_DATA_COPIED (2) tells the caller the user copied the data,
                            // not just accepted it; with no results it still becomes
                            // RESULT_CANCELED.
                            setResultAndFinish(results, RESULT_OK_DATA_COPIED);
                        }
                    })
                    .create();

            // The builder's setCancelable(true) is overridden here, so back or an outside tap
            // cannot dismiss the dialog; the user must pick Use, Cancel or Copy, each of which
            // either finishes the activity or resumes scanning.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    private void showResultDialog(final RecognitionResults results, final BaseRecognitionResult result) {
        // create AlertDialog
        final AlertDialog dialog = new AlertDialog.Builder(this)
                // cancelable is true by default
                .setCancelable(true)
                .setTitle(result.getTitle())
                .setMessage(result.toString())
                .setPositiveButton(R.string.PPUse, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        setResultAndFinish(results, RESULT_OK);
                    }
                })
                .setNegativeButton(R.string.PPCancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // this will just close dialog and continue scanning barcode
                        dialogInterface.dismiss();
                        RecognizerView rv = getRecognizerView();
                        rv.resumeScanning(true);
                    }
                })
                .setNeutralButton(R.string.Copy, new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // copy data to clipboard
                        String text = result.toString();
                        // Same API 11 split as in the result list; the clip label is the single
                        // result's title.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                                    getSystemService(CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText(result.getTitle(), text);
                            clipboard.setPrimaryClip(clip);
                        } else {
                            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                                    getSystemService(CLIPBOARD_SERVICE);
                            clipboard.setText(text);
                        }

                        Toast.makeText(getApplicationContext(), R.string.Copied, Toast.LENGTH_SHORT).show();
                        setResultAndFinish(results, RESULT_OK_DATA_COPIED);
                    }
                })
                .create();

        // Non-cancelable for the same reason as the list dialog: dismissing without a button would
        // leave scanning paused with no way to resume it.
        dialog.setCancelable(false);
        dialog.show();
    }
}
