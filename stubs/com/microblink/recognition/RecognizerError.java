// Old-SDK stand-in: the native recognizer failed to start.
package com.microblink.recognition;

public class RecognizerError extends Exception {
}
