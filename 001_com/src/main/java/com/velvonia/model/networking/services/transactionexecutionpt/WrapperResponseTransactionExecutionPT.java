/*
 * Pairs a success response with the request that produced it, as posted by
 * ServiceTransactionExecutionPT, and makes the pair Parcelable so it can travel in Android bundles
 * or intents. When the wrapper itself is serialized, Jackson skips unknown properties and leaves
 * out null ones.
 */
package com.velvonia.model.networking.services.transactionexecutionpt;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WrapperResponseTransactionExecutionPT implements Parcelable{

    private RequestTransactionExecutionPT requestTransactionExecutionPT;
    private ResponseTransactionExecutionPT responseTransactionExecutionPT;

    public RequestTransactionExecutionPT getRequestTransactionExecutionPT() {
        return requestTransactionExecutionPT;
    }

    public void setRequestTransactionExecutionPT(RequestTransactionExecutionPT requestTransactionExecutionPT) {
        this.requestTransactionExecutionPT = requestTransactionExecutionPT;
    }

    public ResponseTransactionExecutionPT getResponseTransactionExecutionPT() {
        return responseTransactionExecutionPT;
    }

    public void setResponseTransactionExecutionPT(ResponseTransactionExecutionPT responseTransactionExecutionPT) {
        this.responseTransactionExecutionPT = responseTransactionExecutionPT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the request first, then the response. The Parcel constructor must read them back
        // in exactly this order. The response is written with flags 0, not the caller's flags.
        dest.writeParcelable(this.requestTransactionExecutionPT, flags);
        dest.writeParcelable(this.responseTransactionExecutionPT, 0);
    }

    public WrapperResponseTransactionExecutionPT() {
    }

    protected WrapperResponseTransactionExecutionPT(Parcel in) {
        // Each nested object is read with its own class's loader so that its CREATOR can be found.
        // A null written earlier comes back as null.
        this.requestTransactionExecutionPT = in.readParcelable(RequestTransactionExecutionPT.class.getClassLoader());
        this.responseTransactionExecutionPT = in.readParcelable(ResponseTransactionExecutionPT.class.getClassLoader());
    }

    public static final Parcelable.Creator<WrapperResponseTransactionExecutionPT> CREATOR = new Parcelable.Creator<WrapperResponseTransactionExecutionPT>() {
        @Override
        public WrapperResponseTransactionExecutionPT createFromParcel(Parcel source) {
            return new WrapperResponseTransactionExecutionPT(source);
        }

        @Override
        public WrapperResponseTransactionExecutionPT[] newArray(int size) {
            return new WrapperResponseTransactionExecutionPT[size];
        }
    };
}
