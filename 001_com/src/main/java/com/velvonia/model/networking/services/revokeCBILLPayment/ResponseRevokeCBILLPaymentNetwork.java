/*
 * Holds the CBILL revocation response on top of the common response envelope and makes it
 * Parcelable. The parent writes its own data first, then the ResponseRevokeCBILLPaymentPayload
 * follows as a nested Parcelable. The Parcel constructor reads in that same order: super(in)
 * first, then the payload.
 */
package com.velvonia.model.networking.services.revokeCBILLPayment;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Classe che definisce il container della risposta alla richiesta di revoca di un pagamento CBILL.
 */
public class ResponseRevokeCBILLPaymentNetwork extends AbstractCommonPayloadResponse<ResponseRevokeCBILLPaymentPayload> {
    public ResponseRevokeCBILLPaymentNetwork() {
    }

    protected ResponseRevokeCBILLPaymentNetwork(Parcel in) {
        super(in);
        // The payload class's loader is needed for readParcelable to locate its CREATOR.
        this.payload = in.readParcelable(ResponseRevokeCBILLPaymentPayload.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write must stay before the payload write so the layout matches the Parcel
        // constructor, which calls super(in) before reading the payload.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.payload, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ResponseRevokeCBILLPaymentNetwork> CREATOR =
            new Parcelable.Creator<ResponseRevokeCBILLPaymentNetwork>() {

                @Override
                public ResponseRevokeCBILLPaymentNetwork createFromParcel(Parcel in) {
                    return new ResponseRevokeCBILLPaymentNetwork(in);
                }

                @Override
                public ResponseRevokeCBILLPaymentNetwork[] newArray(int size) {
                    return new ResponseRevokeCBILLPaymentNetwork[size];
                }
            };
}
