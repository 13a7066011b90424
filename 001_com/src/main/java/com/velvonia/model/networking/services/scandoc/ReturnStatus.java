package com.velvonia.model.networking.services.scandoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The status of the recognition of one page. The app only checks which document sections were
 * read, so no field is mapped; it is Parcelable because the results travel in Bundles.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ReturnStatus implements Parcelable {

    public ReturnStatus() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected ReturnStatus(Parcel in) {

    }

    public static final Creator<ReturnStatus> CREATOR = new Creator<ReturnStatus>() {
        @Override
        public ReturnStatus createFromParcel(Parcel source) {
            return new ReturnStatus(source);
        }

        @Override
        public ReturnStatus[] newArray(int size) {
            return new ReturnStatus[size];
        }
    };
}
