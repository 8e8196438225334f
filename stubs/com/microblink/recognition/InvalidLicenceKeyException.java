// Old-SDK stand-in: the licence check refuses the key.
package com.microblink.recognition;

public class InvalidLicenceKeyException extends Exception {
    public InvalidLicenceKeyException(String message) {
        super(message);
    }
}
