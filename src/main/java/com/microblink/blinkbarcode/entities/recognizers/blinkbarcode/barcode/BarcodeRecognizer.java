package com.microblink.blinkbarcode.entities.recognizers.blinkbarcode.barcode;

import android.os.Parcel;

import com.google.zxing.BarcodeFormat;
import com.microblink.blinkbarcode.entities.Entity;
import com.microblink.blinkbarcode.entities.recognizers.Recognizer;

import stub.engine.BarcodeState;

/** Settings and result live in the engine's state behind nativeHandle, which the result shares. */
public final class BarcodeRecognizer extends Recognizer<BarcodeRecognizer.Result> {
    public static final Creator<BarcodeRecognizer> CREATOR = new Creator<BarcodeRecognizer>() {
        @Override
        public BarcodeRecognizer createFromParcel(Parcel in) {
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

    private BarcodeRecognizer(long handle) {
        super(handle, new Result(handle));
    }

    private BarcodeRecognizer(long handle, Parcel in) {
        super(handle, new Result(handle), in);
    }

    private void scan(BarcodeFormat format, boolean on) {
        if (on) BarcodeState.of(nativeHandle).formats.add(format);
        else BarcodeState.of(nativeHandle).formats.remove(format);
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

    public void setNullQuietZoneAllowed(boolean allowed) {
        BarcodeState.of(nativeHandle).nullQuietZone = allowed;
    }

    public void setUncertainDecoding(boolean allowed) {
        BarcodeState.of(nativeHandle).uncertainDecoding = allowed;
    }

    public void setScanInverse(boolean on) {
        BarcodeState.of(nativeHandle).inverse = on;
    }

    /** This recognizer takes the settings and result of the other. */
    @Override
    public void attachTo(Entity other) {
        BarcodeState.attach(nativeHandle, other.nativeHandle);
    }

    @Override
    public void releaseNative(long handle) {
        BarcodeState.release(handle);
    }

    @Override
    public byte[] serializeState() {
        return BarcodeState.of(nativeHandle).saveSettings();
    }

    @Override
    public void deserializeState(byte[] state) {
        BarcodeState.of(nativeHandle).loadSettings(state);
    }

    public static final class Result extends Recognizer.Result {
        Result(long handle) {
            super(handle);
        }

        public static boolean uncertainNativeGet(long handle) {
            return BarcodeState.of(handle).uncertain;
        }

        @Override
        public State getResultState() {
            return getStringData() == null ? State.Empty : State.Valid;
        }

        public String getStringData() {
            return BarcodeState.of(nativeHandle).text;
        }

        public byte[] getRawData() {
            return BarcodeState.of(nativeHandle).raw;
        }

        public BarcodeFormat getBarcodeFormat() {
            return BarcodeState.of(nativeHandle).format;
        }

        public boolean isUncertain() {
            return uncertainNativeGet(nativeHandle);
        }

        /** A copy with its own state, unchanged by later scans. */
        @Override
        public Result clone() {
            Result copy = new Result(BarcodeState.create());
            copy.deserializeState(serializeState());
            return copy;
        }

        @Override
        public byte[] serializeState() {
            return BarcodeState.of(nativeHandle).saveResult();
        }

        @Override
        public void deserializeState(byte[] state) {
            BarcodeState.of(nativeHandle).loadResult(state);
        }

        @Override
        public void releaseNative(long handle) {
            BarcodeState.release(handle);
        }
    }
}
