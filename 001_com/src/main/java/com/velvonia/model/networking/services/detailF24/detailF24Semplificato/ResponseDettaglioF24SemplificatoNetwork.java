package com.velvonia.model.networking.services.detailF24.detailF24Semplificato;

import android.os.Parcel;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of the detail of a revocable simplified F24. Like the CBILL detail it can travel in a Parcel,
 * payload included.
 */
public class ResponseDettaglioF24SemplificatoNetwork extends AbstractCommonPayloadResponse<ResponseDettaglioF24SemplificatoPayload> {

    public ResponseDettaglioF24SemplificatoNetwork() {
    }

    protected ResponseDettaglioF24SemplificatoNetwork(Parcel in) {
        super(in);
        payload = in.readParcelable(ResponseDettaglioF24SemplificatoPayload.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(payload, flags);
    }

    public static final Creator<ResponseDettaglioF24SemplificatoNetwork> CREATOR = new Creator<ResponseDettaglioF24SemplificatoNetwork>() {
        @Override
        public ResponseDettaglioF24SemplificatoNetwork createFromParcel(Parcel in) {
            return new ResponseDettaglioF24SemplificatoNetwork(in);
        }

        @Override
        public ResponseDettaglioF24SemplificatoNetwork[] newArray(int size) {
            return new ResponseDettaglioF24SemplificatoNetwork[size];
        }
    };
}
