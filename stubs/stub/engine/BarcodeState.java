// Stand-in for the native memory behind a BarcodeRecognizer's nativeHandle: its settings and its last result,
// kept per handle; recognize() decodes a frame through BarcodeEngine with these settings.
package stub.engine;

import android.os.Parcel;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class BarcodeState {
    private static final Map<Long, BarcodeState> HEAP = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    public final Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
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

    /** Handle {@code handle} shares the state of handle {@code other} from now on. */
    public static void attach(long handle, long other) {
        HEAP.put(handle, HEAP.get(other));
    }

    public static void release(long handle) {
        HEAP.remove(handle);
    }

    /** Decodes the frame with these settings; on a decode the result is kept and true returned. */
    public boolean recognize(BufferedImage frame) {
        Result r = BarcodeEngine.decode(frame, formats, nullQuietZone, inverse);
        if (r == null) return false;
        text = r.getText();
        format = r.getBarcodeFormat();
        raw = r.getRawBytes() != null ? r.getRawBytes() : text.getBytes(StandardCharsets.UTF_8);
        Object corrected = r.getResultMetadata() == null ? null : r.getResultMetadata().get(ResultMetadataType.ERRORS_CORRECTED);
        uncertain = uncertainDecoding && corrected instanceof Integer && (Integer) corrected > 0;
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
        int mask = 0;
        for (BarcodeFormat f : formats) mask |= 1 << f.ordinal();
        p.writeInt(mask);
        p.writeBoolean(nullQuietZone);
        p.writeBoolean(uncertainDecoding);
        p.writeBoolean(inverse);
        return bytes(p);
    }

    public void loadSettings(byte[] state) {
        Parcel p = parcel(state);
        int mask = p.readInt();
        formats.clear();
        for (BarcodeFormat f : BarcodeFormat.values()) if ((mask & 1 << f.ordinal()) != 0) formats.add(f);
        nullQuietZone = p.readBoolean();
        uncertainDecoding = p.readBoolean();
        inverse = p.readBoolean();
        p.recycle();
    }

    public byte[] saveResult() {
        Parcel p = Parcel.obtain();
        p.writeString(text);
        p.writeByteArray(raw);
        p.writeInt(format == null ? -1 : format.ordinal());
        p.writeBoolean(uncertain);
        return bytes(p);
    }

    public void loadResult(byte[] state) {
        Parcel p = parcel(state);
        text = p.readString();
        raw = p.createByteArray();
        int f = p.readInt();
        format = f < 0 ? null : BarcodeFormat.values()[f];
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
