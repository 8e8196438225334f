// Old-SDK stand-in: the AAMVA data elements of a driver's licence barcode, by name
// (the element ID where no name is known).
package com.microblink.recognizers.blinkbarcode.usdl;

import com.google.zxing.Result;
import com.microblink.recognizers.BaseRecognitionResult;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class USDLScanResult extends BaseRecognitionResult {
    private static final Map<String, String> NAMES = new LinkedHashMap<>();
    static {
        String[] names = {"DAA", "Customer Name", "DAC", "Customer First Name", "DAD", "Customer Middle Name",
                "DCS", "Customer Family Name", "DBB", "Date Of Birth"};
        for (int i = 0; i < names.length; i += 2) NAMES.put(names[i], names[i + 1]);
    }

    private final LinkedHashMap<String, String> fields = new LinkedHashMap<>();

    public USDLScanResult(Result barcode) {
        super("USDL", barcode);
        Matcher m = Pattern.compile("(?m)(?:^|DL|ID)(D[A-Z]{2})([^\\r\\n]*)").matcher(text);
        while (m.find()) {
            fields.put(NAMES.getOrDefault(m.group(1), m.group(1)), m.group(2).trim());
        }
    }

    public String getField(String name) {
        return fields.get(name);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            sb.append(field.getKey()).append(": ").append(field.getValue()).append('\n');
        }
        return sb.toString();
    }
}
