/*
 * Bundles a SEPA simulation request, the response it produced and an account type string into one
 * Parcelable, so the three can be handed between Android components together. The fields are final
 * and are set once, either by the public constructor or from a Parcel.
 */
package com.velvonia.model.networking.services.transactionsepasimulation;

import android.os.Parcel;
import android.os.Parcelable;

public class WrappedTransactionSepaSimulation implements Parcelable {
    private final RequestTransactionSepaSimulationPayload request;
    private final ResponseTransactionSepaSimulation response;
    private final String accountType;

    /**
     * Takes the response before the request, while the Parcel stream stores the request first;
     * callers must follow this argument order.
     */
    public WrappedTransactionSepaSimulation(ResponseTransactionSepaSimulation response, RequestTransactionSepaSimulationPayload request, String accountType) {
        this.request = request;
        this.response = response;
        this.accountType = accountType;
    }

    public String getAccountType() {
        return accountType;
    }

    public RequestTransactionSepaSimulationPayload getRequest() {
        return request;
    }

    public ResponseTransactionSepaSimulation getResponse() {
        return response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the request, then the response, then the account type, matching the Parcel
        // constructor, and forwards the incoming flags to both nested objects.
        dest.writeParcelable(request, flags);
        dest.writeParcelable(response, flags);
        dest.writeString(accountType);
    }

    /**
     * Reads in write order; a null nested object or string that was written comes back as null.
     */
    protected WrappedTransactionSepaSimulation(Parcel in) {
        request = in.readParcelable(RequestTransactionSepaSimulationPayload.class.getClassLoader());
        response = in.readParcelable(ResponseTransactionSepaSimulation.class.getClassLoader());
        accountType = in.readString();
    }

    public static final Creator<WrappedTransactionSepaSimulation> CREATOR = new Creator<WrappedTransactionSepaSimulation>() {
        @Override
        public WrappedTransactionSepaSimulation createFromParcel(Parcel in) {
            return new WrappedTransactionSepaSimulation(in);
        }

        @Override
        public WrappedTransactionSepaSimulation[] newArray(int size) {
            return new WrappedTransactionSepaSimulation[size];
        }
    };
}
