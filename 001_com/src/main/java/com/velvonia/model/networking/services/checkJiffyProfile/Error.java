package com.velvonia.model.networking.services.checkJiffyProfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of the "ERROR" array of a Jiffy response: the message the screens show. Inside this
 * package the name stands for this class, not java.lang.Error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Error implements Parcelable {

    @JsonProperty("message")
    private String message;

    public Error() {
    }

    protected Error(Parcel in) {
        this.message = in.readString();
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
    }

    public static final Creator<Error> CREATOR = new Creator<Error>() {
        @Override
        public Error createFromParcel(Parcel source) {
            return new Error(source);
        }

        @Override
        public Error[] newArray(int size) {
            return new Error[size];
        }
    };
}
