package com.velvonia.model.networking.services.prelievoCardlessConfirmation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Reply of the withdrawal confirmation. The result screen only needs to know it arrived, so no
 * field is mapped; it is Parcelable because that screen receives it in its arguments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponsePrelievoCardlessConfirmation implements Parcelable {

    public ResponsePrelievoCardlessConfirmation() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected ResponsePrelievoCardlessConfirmation(Parcel in) {

    }

    public static final Creator<ResponsePrelievoCardlessConfirmation> CREATOR = new Creator<ResponsePrelievoCardlessConfirmation>() {
        @Override
        public ResponsePrelievoCardlessConfirmation createFromParcel(Parcel source) {
            return new ResponsePrelievoCardlessConfirmation(source);
        }

        @Override
        public ResponsePrelievoCardlessConfirmation[] newArray(int size) {
            return new ResponsePrelievoCardlessConfirmation[size];
        }
    };
}
