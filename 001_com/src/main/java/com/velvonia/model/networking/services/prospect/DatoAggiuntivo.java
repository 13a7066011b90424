package com.velvonia.model.networking.services.prospect;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * An extra name/value datum of a contract document shown to a prospect. Nothing in the app reads
 * it; it is Parcelable because the documents travel in Bundles.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DatoAggiuntivo implements Parcelable {

    public DatoAggiuntivo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected DatoAggiuntivo(Parcel in) {

    }

    public static final Creator<DatoAggiuntivo> CREATOR = new Creator<DatoAggiuntivo>() {
        @Override
        public DatoAggiuntivo createFromParcel(Parcel source) {
            return new DatoAggiuntivo(source);
        }

        @Override
        public DatoAggiuntivo[] newArray(int size) {
            return new DatoAggiuntivo[size];
        }
    };
}
