/*
 * Keeps a reply with the request payload that produced it so the two can cross a Parcel as one
 * object. Both references are final and are set only by the constructors.
 */
package com.velvonia.model.networking.services.transactionsimulationisp;

import android.os.Parcel;
import android.os.Parcelable;

// Incapsula payload di richiesta e di risposta
public class WrappedTransactionISPSimulation implements Parcelable {

    private final RequestTransactionSimulationISPPayload request;
    private final ResponseTransactionSimulationISP response;

    /**
     * Takes the response first and the request second, the reverse of the field order; neither
     * argument is null-checked.
     */
    public WrappedTransactionISPSimulation(ResponseTransactionSimulationISP response, RequestTransactionSimulationISPPayload request) {
        this.request = request;
        this.response = response;
    }

    public RequestTransactionSimulationISPPayload getRequest() {
        return request;
    }

    public ResponseTransactionSimulationISP getResponse() {
        return response;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The request is written before the response, and the Parcel constructor reads them in that
     * order. The request gets the caller's flags; the response gets 0.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(request, flags);
        dest.writeParcelable(response, 0);
    }

    public static final Creator<WrappedTransactionISPSimulation> CREATOR = new Creator<WrappedTransactionISPSimulation>() {
        public WrappedTransactionISPSimulation createFromParcel(Parcel in) {
            return new WrappedTransactionISPSimulation(in);
        }

        public WrappedTransactionISPSimulation[] newArray(int size) {
            return new WrappedTransactionISPSimulation[size];
        }
    };

    /**
     * Each nested object is read with its own class's loader so its CREATOR can be found.
     */
    protected WrappedTransactionISPSimulation(Parcel in) {
        this.request = in.readParcelable(RequestTransactionSimulationISPPayload.class.getClassLoader());
        this.response = in.readParcelable(ResponseTransactionSimulationISP.class.getClassLoader());
    }
}
