// Old-SDK stand-in: the view's orientation error.
package com.microblink.view;

public class NonLandscapeOrientationNotSupportedException extends RuntimeException {
}
