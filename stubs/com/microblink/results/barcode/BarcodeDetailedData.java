// Old-SDK stand-in: a barcode's raw bytes.
package com.microblink.results.barcode;

import java.io.Serializable;

public class BarcodeDetailedData implements Serializable {
    private final byte[] data;

    public BarcodeDetailedData(byte[] data) {
        this.data = data;
    }

    public byte[] getAllData() {
        return data;
    }

    @Override
    public String toString() {
        return data.length + " bytes";
    }
}
