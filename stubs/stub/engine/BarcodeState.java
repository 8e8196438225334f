// Stand-in for the native memory behind a BarcodeRecognizer's nativeHandle (its settings and last result);
// recognize() decodes a frame through BarcodeEngine with these settings.
package stub.engine;

import android.os.Parcel;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class BarcodeState {
    private static final Map<Long, BarcodeState> HEAP = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    public final EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
    public boolean nullQuietZone, uncertainDecoding, inverse;
    public String text;
    public byte[] raw;
    public BarcodeFormat format;
    public boolean uncertain;

    public static long create() {
        long handle = NEXT.getAndIncrement();
        HEAP.put(handle, new BarcodeState());
        return handle;
    }

    public static BarcodeState of(long handle) {
        return HEAP.get(handle);
    }

    /** From now on handle shares the state of handle other. */
    public static void attach(long handle, long other) {
        HEAP.put(handle, HEAP.get(other));
    }

    public static void release(long handle) {
        HEAP.remove(handle);
    }

    /** Uncertain: ZXing had to correct errors, and uncertain decoding is on. */
    public boolean recognize(BufferedImage frame) {
        Result r = BarcodeEngine.decode(frame, formats, nullQuietZone, inverse);
        if (r == null) return false;
        text = r.getText();
        format = r.getBarcodeFormat();
        raw = r.getRawBytes() != null ? r.getRawBytes() : text.getBytes(StandardCharsets.UTF_8);
        Map<ResultMetadataType, Object> meta = r.getResultMetadata();
        uncertain = uncertainDecoding && meta != null && meta.get(ResultMetadataType.ERRORS_CORRECTED) instanceof Integer
                && (Integer) meta.get(ResultMetadataType.ERRORS_CORRECTED) > 0;
        return true;
    }

    public void clear() {
        text = null;
        raw = null;
        format = null;
        uncertain = false;
    }

    public byte[] saveSettings() {
        Parcel p = Parcel.obtain();
        p.writeSerializable(formats);
        p.writeBooleanArray(new boolean[]{nullQuietZone, uncertainDecoding, inverse});
        return bytes(p);
    }

    @SuppressWarnings("unchecked")
    public void loadSettings(byte[] state) {
        Parcel p = parcel(state);
        formats.clear();
        formats.addAll((EnumSet<BarcodeFormat>) p.readSerializable());
        boolean[] flags = p.createBooleanArray();
        nullQuietZone = flags[0];
        uncertainDecoding = flags[1];
        inverse = flags[2];
        p.recycle();
    }

    public byte[] saveResult() {
        Parcel p = Parcel.obtain();
        p.writeString(text);
        p.writeByteArray(raw);
        p.writeSerializable(format);
        p.writeBoolean(uncertain);
        return bytes(p);
    }

    public void loadResult(byte[] state) {
        Parcel p = parcel(state);
        text = p.readString();
        raw = p.createByteArray();
        format = (BarcodeFormat) p.readSerializable();
        uncertain = p.readBoolean();
        p.recycle();
    }

    private static byte[] bytes(Parcel p) {
        byte[] bytes = p.marshall();
        p.recycle();
        return bytes;
    }

    private static Parcel parcel(byte[] bytes) {
        Parcel p = Parcel.obtain();
        p.unmarshall(bytes, 0, bytes.length);
        p.setDataPosition(0);
        return p;
    }
}
