/*
 * Configures a barcode recognizer and reads its result through the BarcodeState looked up by
 * handle. Each setScan method adds its zxing format to the state's format collection or removes
 * it. The flag setters write fields on the same state. Result reads what that state holds, and
 * Result.clone copies the result bytes into a new, separate state. Settings and results serialize
 * apart: the recognizer saves settings and the result saves result data.
 */
package com.microblink.blinkbarcode.entities.recognizers.blinkbarcode.barcode;

import android.os.Parcel;

import com.google.zxing.BarcodeFormat;
import com.microblink.blinkbarcode.entities.Entity;
import com.microblink.blinkbarcode.entities.recognizers.Recognizer;

import stub.engine.BarcodeState;

/** Settings and result live in the engine's state behind nativeHandle; the result shares the handle. */
public final class BarcodeRecognizer extends Recognizer<BarcodeRecognizer.Result> {
    public static final Creator<BarcodeRecognizer> CREATOR = new Creator<BarcodeRecognizer>() {
        @Override
        public BarcodeRecognizer createFromParcel(Parcel in) {
            // Each unparcelled recognizer gets a new state of its own; the parcel then goes to the
            // Entity constructor.
            return new BarcodeRecognizer(BarcodeState.create(), in);
        }

        @Override
        public BarcodeRecognizer[] newArray(int size) {
            return new BarcodeRecognizer[size];
        }
    };

    public BarcodeRecognizer() {
        this(BarcodeState.create());
    }

    /**
     * Recognizer and result take the same handle, so both see one state.
     */
    private BarcodeRecognizer(long handle) {
        super(handle, new Result(handle));
    }

    private BarcodeRecognizer(long handle, Parcel in) {
        super(handle, new Result(handle), in);
    }

    /**
     * All eleven setScan methods go through here, so the enabled formats are exactly the contents
     * of state().formats.
     */
    private void scan(BarcodeFormat format, boolean on) {
        if (on) state().formats.add(format);
        else state().formats.remove(format);
    }

    public void setScanPdf417(boolean on) { scan(BarcodeFormat.PDF_417, on); }
    public void setScanQrCode(boolean on) { scan(BarcodeFormat.QR_CODE, on); }
    public void setScanAztecCode(boolean on) { scan(BarcodeFormat.AZTEC, on); }
    public void setScanCode39(boolean on) { scan(BarcodeFormat.CODE_39, on); }
    public void setScanCode128(boolean on) { scan(BarcodeFormat.CODE_128, on); }
    public void setScanDataMatrix(boolean on) { scan(BarcodeFormat.DATA_MATRIX, on); }
    public void setScanEan13(boolean on) { scan(BarcodeFormat.EAN_13, on); }
    public void setScanEan8(boolean on) { scan(BarcodeFormat.EAN_8, on); }
    public void setScanItf(boolean on) { scan(BarcodeFormat.ITF, on); }
    public void setScanUpca(boolean on) { scan(BarcodeFormat.UPC_A, on); }
    public void setScanUpce(boolean on) { scan(BarcodeFormat.UPC_E, on); }
    public void setNullQuietZoneAllowed(boolean on) { state().nullQuietZone = on; }
    public void setUncertainDecoding(boolean on) { state().uncertainDecoding = on; }
    public void setScanInverse(boolean on) { state().inverse = on; }

    /**
     * Looked up by handle on every call, not cached.
     */
    private BarcodeState state() { return BarcodeState.of(nativeHandle); }

    /** Takes the settings and result of the other recognizer. */
    @Override
    public void attachTo(Entity other) {
        BarcodeState.attach(nativeHandle, other.nativeHandle);
    }

    @Override public void releaseNative(long handle) { BarcodeState.release(handle); }

    /**
     * Settings only; result data goes through Result.serializeState instead.
     */
    @Override public byte[] serializeState() { return state().saveSettings(); }

    @Override public void deserializeState(byte[] state) { state().loadSettings(state); }

    public static final class Result extends Recognizer.Result {
        Result(long handle) {
            super(handle);
        }

        /**
         * Static and keyed by a raw handle, so no Result object is needed to read the flag.
         */
        public static boolean uncertainNativeGet(long handle) {
            return BarcodeState.of(handle).uncertain;
        }

        private BarcodeState state() { return BarcodeState.of(nativeHandle); }

        @Override
        public State getResultState() {
            // Only the text decides: null gives Empty and any other text, even "", gives Valid.
            // Uncertain is never returned here, even when isUncertain() is true.
            return state().text == null ? State.Empty : State.Valid;
        }

        public String getStringData() { return state().text; }
        public byte[] getRawData() { return state().raw; }
        public BarcodeFormat getBarcodeFormat() { return state().format; }
        public boolean isUncertain() { return state().uncertain; }

        @Override
        public Result clone() {
            // The copy has its own new state and gets only the result data, not the settings;
            // releasing it frees that state alone.
            Result copy = new Result(BarcodeState.create());
            copy.deserializeState(serializeState());
            return copy;
        }

        @Override public byte[] serializeState() { return state().saveResult(); }

        @Override public void deserializeState(byte[] state) { state().loadResult(state); }

        @Override public void releaseNative(long handle) { BarcodeState.release(handle); }
    }
}
