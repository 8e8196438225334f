// Part of the recognition engine stand-in (see stub/engine/BarcodeEngine.java): how a recognition ended.
package com.microblink.blinkbarcode.recognition;

public enum d_2 { UNSUCCESSFUL, PARTIAL, SUCCESSFUL }
