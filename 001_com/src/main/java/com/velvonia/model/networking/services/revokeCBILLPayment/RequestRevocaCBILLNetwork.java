/*
 * Wraps the CBILL revocation payload in the common request envelope and makes the whole request
 * Parcelable. The two-argument constructor builds the payload from the revocable list and the
 * payment detail. The Parcel constructor and CREATOR rebuild the request by reading the parent's
 * data first and then the payload.
 */
package com.velvonia.model.networking.services.revokeCBILLPayment;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;
import com.velvonia.model.networking.services.detailCBILL.ResponseCBILLPaymentDetailPayload;
import com.velvonia.model.networking.services.getRevocableList.ElencoDisposizioniRevocabili;

/**
 * Classe che definisce il formato della richiesta della revoca di un pagamento CBILL.
 */
public class RequestRevocaCBILLNetwork extends AbstractCommonPayloadRequest<RequestRevocaCBILLPayload> {

    /**
     * Costruttore della richiesta.
     */
    public RequestRevocaCBILLNetwork(final ElencoDisposizioniRevocabili elenco,
                                     final ResponseCBILLPaymentDetailPayload detail) {
        super();
        // Both arguments must be non-null, because the payload constructor dereferences them and
        // several of their nested objects straight away.
        this.payload = new RequestRevocaCBILLPayload(elenco, detail);
    }

    /**
     * Builds an empty request and does not assign the payload here.
     */
    public RequestRevocaCBILLNetwork() {
    }

    protected RequestRevocaCBILLNetwork(Parcel in) {
        super(in);
        // The payload class's loader lets readParcelable find RequestRevocaCBILLPayload.CREATOR. A
        // null payload written earlier reads back as null.
        this.payload = in.readParcelable(RequestRevocaCBILLPayload.class.getClassLoader());
    }

    public static final Parcelable.Creator<RequestRevocaCBILLNetwork> CREATOR =
            new Parcelable.Creator<RequestRevocaCBILLNetwork>() {
                @Override
                public RequestRevocaCBILLNetwork createFromParcel(Parcel in) {
                    return new RequestRevocaCBILLNetwork(in);
                }

                @Override
                public RequestRevocaCBILLNetwork[] newArray(int size) {
                    return new RequestRevocaCBILLNetwork[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the payload as a nested Parcelable, passing the flags through unchanged.
        parcel.writeParcelable(this.payload, i);
    }
}
