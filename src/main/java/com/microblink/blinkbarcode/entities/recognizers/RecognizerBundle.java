package com.microblink.blinkbarcode.entities.recognizers;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/** The recognizers travel in an intent as one marshalled parcel, each in Entity's parcel layout. */
public class RecognizerBundle {
    private static final String EXTRA = "com.microblink.blinkbarcode.RecognizerBundle";

    public Recognizer<?>[] p;

    public RecognizerBundle(Recognizer<?>... recognizers) {
        p = recognizers;
    }

    public void saveToIntent(Intent intent) {
        Parcel parcel = Parcel.obtain();
        // Class names are written with each element, so loading can recreate the concrete
        // recognizers.
        parcel.writeParcelableArray(p, 0);
        // Only the marshalled bytes go into the intent, so the parcel can be recycled straight
        // away.
        intent.putExtra(EXTRA, parcel.marshall());
        parcel.recycle();
    }

    /** The bundle's own recognizers take what was saved; a bundle without them takes the saved ones. */
    public void loadFromIntent(Intent intent) {
        byte[] bytes = intent.getByteArrayExtra(EXTRA);
        // No saved extra leaves the bundle unchanged.
        if (bytes == null) return;
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position at the end, so reading must start again from 0.
        parcel.setDataPosition(0);
        Parcelable[] saved = parcel.readParcelableArray(getClass().getClassLoader());
        parcel.recycle();
        // Example: ScanController's empty bundle meets 2 saved recognizers and takes those 2. With
        // equal lengths the order must match saveToIntent.
        if (saved.length != p.length) {
            p = Arrays.copyOf(saved, saved.length, Recognizer[].class);
        } else {
            for (int i = 0; i < p.length; i++) p[i].attachTo((Recognizer<?>) saved[i]);
        }
    }
}
