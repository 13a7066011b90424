/*
 * Empty Parcelable for a response payload. Jackson accepts any JSON object here and, because of
 * ignoreUnknown, discards all of its content, while the parcel round trip writes and reads
 * nothing.
 */
package com.velvonia.model.networking.services.duplicatecard.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseDuplicateCardServicePayload implements Parcelable {

    public static final Parcelable.Creator<ResponseDuplicateCardServicePayload> CREATOR = new Parcelable.Creator<ResponseDuplicateCardServicePayload>() {
        @Override
        public ResponseDuplicateCardServicePayload createFromParcel(Parcel source) {
            return new ResponseDuplicateCardServicePayload(source);
        }

        @Override
        public ResponseDuplicateCardServicePayload[] newArray(int size) {
            return new ResponseDuplicateCardServicePayload[size];
        }
    };

    /**
     * No args constructor for use in serialization
     */
    public ResponseDuplicateCardServicePayload() {
    }

    /**
     * Reads nothing. Any field added to the class must be read here in exactly the order
     * writeToParcel writes it, or unparcelling will misalign.
     */
    protected ResponseDuplicateCardServicePayload(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
