/*
 * Pairs a transaction execution response with the request that produced it, so one bus event
 * carries both; the service's success callbacks fill it through the two setters. It is Parcelable,
 * and Jackson ignores unknown properties and leaves out null fields.
 */
package com.velvonia.model.networking.services.transactionexecutionisp;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WrapperResponseTransactionExecutionISP implements Parcelable {

    private RequestTransactionExecutionISP requestTransactionExecutionISP;
    private ResponseTransactionExecutionISP responseTransactionExecutionISP;

    public RequestTransactionExecutionISP getRequestTransactionExecutionISP() {
        return requestTransactionExecutionISP;
    }

    public void setRequestTransactionExecutionISP(RequestTransactionExecutionISP requestTransactionExecutionISP) {
        this.requestTransactionExecutionISP = requestTransactionExecutionISP;
    }

    public ResponseTransactionExecutionISP getResponseTransactionExecutionISP() {
        return responseTransactionExecutionISP;
    }

    public void setResponseTransactionExecutionISP(ResponseTransactionExecutionISP responseTransactionExecutionISP) {
        this.responseTransactionExecutionISP = responseTransactionExecutionISP;
    }

    // PARCELABLE METHOD
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order fixes the parcel layout, request first and then response, and the protected
        // constructor must read in the same order. The response is written with flags 0 rather
        // than the caller's flags.
        dest.writeParcelable(this.requestTransactionExecutionISP, flags);
        dest.writeParcelable(this.responseTransactionExecutionISP, 0);
    }
    // EMPTY CONSTRUCTOR
    public WrapperResponseTransactionExecutionISP() {
    }
    protected WrapperResponseTransactionExecutionISP(Parcel in) {
        // Reads in the writeToParcel order; swapping these two lines would assign each parceled
        // object to the wrong field.
        this.requestTransactionExecutionISP = in.readParcelable(RequestTransactionExecutionISP.class.getClassLoader());
        this.responseTransactionExecutionISP = in.readParcelable(ResponseTransactionExecutionISP.class.getClassLoader());
    }
    /**
     * Parcelable needs this to rebuild instances; it delegates to the protected constructor.
     */
    public static final Creator<WrapperResponseTransactionExecutionISP> CREATOR = new Creator<WrapperResponseTransactionExecutionISP>() {
        @Override
        public WrapperResponseTransactionExecutionISP createFromParcel(Parcel source) {
            return new WrapperResponseTransactionExecutionISP(source);
        }

        @Override
        public WrapperResponseTransactionExecutionISP[] newArray(int size) {
            return new WrapperResponseTransactionExecutionISP[size];
        }
    };

}
