/*
 * Base for recognizers: each one passes a native handle and its result object to Entity, either
 * new or rebuilt from a Parcel. Its Result reports a three-valued State.
 */
package com.microblink.blinkbarcode.entities.recognizers;

import android.os.Parcel;

import com.microblink.blinkbarcode.entities.Entity;

public abstract class Recognizer<T extends Recognizer.Result> extends Entity<T> {
    protected Recognizer(long nativeHandle, T content) {
        super(nativeHandle, content);
    }

    protected Recognizer(long nativeHandle, T content, Parcel parcel) {
        super(nativeHandle, content, parcel);
    }

    public abstract static class Result extends Entity.EntityContent {
        public enum State { Empty, Uncertain, Valid }

        protected Result(long nativeHandle) {
            super(nativeHandle);
        }

        /**
         * Subclasses derive this from their own data; BarcodeRecognizer.Result, for example,
         * yields only Empty or Valid.
         */
        public abstract State getResultState();
    }
}
