/*
 * Stands for the confirming reply's payload, which has no fields. Jackson accepts any object here
 * and drops every key, and the Parcelable side writes and reads nothing.
 */
package com.velvonia.model.networking.services.cartacreditovariazionetemporanea.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCartaCreditoVariazioneTemporaneaServicePayload implements Parcelable {
    public ResponseCartaCreditoVariazioneTemporaneaServicePayload() {
    }

    /**
     * Reads nothing from the Parcel, matching writeToParcel, which writes nothing. Adding a field
     * means adding it to both methods in the same order.
     */
    protected ResponseCartaCreditoVariazioneTemporaneaServicePayload(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Static CREATOR that Android requires to rebuild instances and arrays of this type from a
     * Parcel.
     */
    public static final Creator<ResponseCartaCreditoVariazioneTemporaneaServicePayload> CREATOR = new Creator<ResponseCartaCreditoVariazioneTemporaneaServicePayload>() {
        @Override
        public ResponseCartaCreditoVariazioneTemporaneaServicePayload createFromParcel(Parcel in) {
            return new ResponseCartaCreditoVariazioneTemporaneaServicePayload(in);
        }

        @Override
        public ResponseCartaCreditoVariazioneTemporaneaServicePayload[] newArray(int size) {
            return new ResponseCartaCreditoVariazioneTemporaneaServicePayload[size];
        }
    };
}
