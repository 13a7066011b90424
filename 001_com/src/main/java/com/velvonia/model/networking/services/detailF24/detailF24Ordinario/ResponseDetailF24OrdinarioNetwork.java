package com.velvonia.model.networking.services.detailF24.detailF24Ordinario;

import android.os.Parcel;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of the detail of a revocable ordinary F24. Like the CBILL detail it can travel in a Parcel,
 * payload included.
 */
public class ResponseDetailF24OrdinarioNetwork extends AbstractCommonPayloadResponse<ResponseDetailF24OrdinarioPayload> {

    public ResponseDetailF24OrdinarioNetwork() {
    }

    protected ResponseDetailF24OrdinarioNetwork(Parcel in) {
        super(in);
        payload = in.readParcelable(ResponseDetailF24OrdinarioPayload.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(payload, flags);
    }

    public static final Creator<ResponseDetailF24OrdinarioNetwork> CREATOR = new Creator<ResponseDetailF24OrdinarioNetwork>() {
        @Override
        public ResponseDetailF24OrdinarioNetwork createFromParcel(Parcel in) {
            return new ResponseDetailF24OrdinarioNetwork(in);
        }

        @Override
        public ResponseDetailF24OrdinarioNetwork[] newArray(int size) {
            return new ResponseDetailF24OrdinarioNetwork[size];
        }
    };
}
