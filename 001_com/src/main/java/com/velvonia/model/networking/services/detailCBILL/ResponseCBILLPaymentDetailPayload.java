package com.velvonia.model.networking.services.detailCBILL;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.common.Bolletta;
import com.velvonia.model.networking.services.getDetailsRevocable.ResponseDetailPayload;

/**
 * The detail of a CBILL payment: the bill it paid. It travels in a Parcel with its answer, and the
 * revoke request takes the customer code from its bill.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCBILLPaymentDetailPayload implements ResponseDetailPayload {

    @JsonProperty("dettaglioBolletta")
    private Bolletta dettaglioBolletta;

    public ResponseCBILLPaymentDetailPayload() {
    }

    protected ResponseCBILLPaymentDetailPayload(Parcel in) {
        dettaglioBolletta = in.readParcelable(Bolletta.class.getClassLoader());
    }

    public Bolletta getDettaglioBolletta() {
        return dettaglioBolletta;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(dettaglioBolletta, flags);
    }

    public static final Creator<ResponseCBILLPaymentDetailPayload> CREATOR = new Creator<ResponseCBILLPaymentDetailPayload>() {
        @Override
        public ResponseCBILLPaymentDetailPayload createFromParcel(Parcel in) {
            return new ResponseCBILLPaymentDetailPayload(in);
        }

        @Override
        public ResponseCBILLPaymentDetailPayload[] newArray(int size) {
            return new ResponseCBILLPaymentDetailPayload[size];
        }
    };
}
