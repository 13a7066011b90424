/*
 * Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so every round trip yields an empty instance. Any field added later needs matching
 * writes and reads in the same order.
 */
package com.velvonia.model.networking.services.archive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Classe che contiene i dati mappati dal nodo additionalData
 */
public class AdditionalData implements Parcelable {

    public static final Creator<AdditionalData> CREATOR = new Creator<AdditionalData>() {
        @Override
        public AdditionalData createFromParcel(Parcel in) {
            return new AdditionalData(in);
        }

        @Override
        public AdditionalData[] newArray(int size) {
            return new AdditionalData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public AdditionalData() {
        super();
    }

    protected AdditionalData(Parcel in) {

    }
}
