// Stand-in for the native recognition engine (not available here): it hands decoding on to ZXing.
// Both SDK generations scan through it.
package stub.engine;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;

public final class BarcodeEngine {
    private BarcodeEngine() {}

    /** The decoded barcode of one of the given formats, or null when the frame holds none. */
    public static Result decode(BufferedImage frame, Collection<BarcodeFormat> formats, boolean tryHarder, boolean inverse) {
        if (formats.isEmpty()) return null;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (tryHarder) hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (inverse) hints.put(DecodeHintType.ALSO_INVERTED, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(frame))), hints);
        } catch (NotFoundException e) {
            return null;
        }
    }

    public static String version() {
        Properties pom = new Properties();
        try (InputStream in = Result.class.getResourceAsStream("/META-INF/maven/com.google.zxing/core/pom.properties")) {
            pom.load(in);
        } catch (Exception e) {
            return "ZXing";
        }
        return "ZXing " + pom.getProperty("version");
    }
}
