package com.velvonia.model.networking.services.checkRicordami;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of checkricordami: the session the remembered device opens. The login screens hand it on
 * to the next activity in the intent extras, so it is Parcelable, payload included.
 */
public class ResponseCheckRicordami extends AbstractCommonPayloadResponse<ResponseCheckRicordamiPayload> {

    public ResponseCheckRicordami() {
    }

    protected ResponseCheckRicordami(Parcel in) {
        super(in);
        payload = in.readParcelable(ResponseCheckRicordamiPayload.class.getClassLoader());
    }

    @Override
    @JsonProperty("payload")
    public ResponseCheckRicordamiPayload getPayload() {
        return payload;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(payload, flags);
    }

    public static final Creator<ResponseCheckRicordami> CREATOR = new Creator<ResponseCheckRicordami>() {
        @Override
        public ResponseCheckRicordami createFromParcel(Parcel in) {
            return new ResponseCheckRicordami(in);
        }

        @Override
        public ResponseCheckRicordami[] newArray(int size) {
            return new ResponseCheckRicordami[size];
        }
    };
}
