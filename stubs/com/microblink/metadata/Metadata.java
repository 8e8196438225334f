// Old-SDK stand-in: metadata sent while scanning.
package com.microblink.metadata;

public interface Metadata {
}
