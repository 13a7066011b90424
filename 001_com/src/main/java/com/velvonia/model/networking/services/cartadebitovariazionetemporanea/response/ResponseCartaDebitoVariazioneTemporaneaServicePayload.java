/*
 * Carries an empty payload: with no fields, any keys in the JSON payload object are ignored on
 * read, and Android parceling writes and reads no bytes.
 */
package com.velvonia.model.networking.services.cartadebitovariazionetemporanea.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * DTO per il payload della response del servizio VariazioneTemporanea della carta di debito
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCartaDebitoVariazioneTemporaneaServicePayload implements Parcelable {

    public ResponseCartaDebitoVariazioneTemporaneaServicePayload() {
    }

    /**
     * Reads nothing, matching writeToParcel, which writes nothing; if fields are added, both must
     * change together and in the same order.
     */
    protected ResponseCartaDebitoVariazioneTemporaneaServicePayload(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Android uses this to rebuild instances from a parcel and to allocate typed arrays of them.
     */
    public static final Creator<ResponseCartaDebitoVariazioneTemporaneaServicePayload> CREATOR = new Creator<ResponseCartaDebitoVariazioneTemporaneaServicePayload>() {
        @Override
        public ResponseCartaDebitoVariazioneTemporaneaServicePayload createFromParcel(Parcel in) {
            return new ResponseCartaDebitoVariazioneTemporaneaServicePayload(in);
        }

        @Override
        public ResponseCartaDebitoVariazioneTemporaneaServicePayload[] newArray(int size) {
            return new ResponseCartaDebitoVariazioneTemporaneaServicePayload[size];
        }
    };
}
