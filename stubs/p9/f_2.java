// Part of the recognition engine stand-in (see stub/engine/BarcodeEngine.java): a recognizer failed to start.
package p9;

public class f_2 extends RuntimeException {
}
