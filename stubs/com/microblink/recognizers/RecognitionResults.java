// Old-SDK stand-in: the results of one scan, for an Intent extra.
package com.microblink.recognizers;

import android.os.Parcel;
import android.os.Parcelable;

public class RecognitionResults implements Parcelable {
    private final BaseRecognitionResult[] results;

    public RecognitionResults(BaseRecognitionResult[] results) {
        this.results = results;
    }

    public BaseRecognitionResult[] getRecognitionResults() {
        return results;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(results);
    }

    public static final Creator<RecognitionResults> CREATOR = new Creator<RecognitionResults>() {
        @Override
        public RecognitionResults createFromParcel(Parcel in) {
            return new RecognitionResults((BaseRecognitionResult[]) in.readSerializable());
        }

        @Override
        public RecognitionResults[] newArray(int size) {
            return new RecognitionResults[size];
        }
    };
}
