/*
 * Stands for the payload of the card renewal service reply and has no fields. Jackson therefore
 * builds an empty instance and skips every key inside the payload object, because unknown
 * properties are ignored. It is still a Parcelable that can travel between components.
 */
package com.velvonia.model.networking.services.rinnovocarta.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRinnovoCartaServicePayload implements Parcelable {

    public ResponseRinnovoCartaServicePayload() {
    }

    protected ResponseRinnovoCartaServicePayload(final Parcel in) {
    }

    public static final Creator<ResponseRinnovoCartaServicePayload> CREATOR = new Creator<ResponseRinnovoCartaServicePayload>() {
        @Override
        public ResponseRinnovoCartaServicePayload createFromParcel(final Parcel in) {
            return new ResponseRinnovoCartaServicePayload(in);
        }

        @Override
        public ResponseRinnovoCartaServicePayload[] newArray(final int size) {
            return new ResponseRinnovoCartaServicePayload[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written, and the Parcel constructor reads nothing. Both sides must stay empty
     * together, or must gain any new field together in the same order.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }
}
