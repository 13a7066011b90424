/*
 * Holds an execution request together with the response it produced, so both travel as one bus
 * event and can be passed through an Android Parcel. When Jackson reads it, unknown properties are
 * ignored, and when it is written, null fields are left out.
 */
package com.velvonia.model.networking.services.mavrav.transactionmavexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WrapperResponseMavTransactionExecution implements Parcelable {

    private RequestMavTransactionExecution requestMavTransactionExecution;

    private ResponseMavTransactionExecution responseMavTransactionExecution;

    public ResponseMavTransactionExecution getResponseMavTransactionExecution() {
        return responseMavTransactionExecution;
    }

    public void setResponseMavTransactionExecution(ResponseMavTransactionExecution responseMavTransactionExecution) {
        this.responseMavTransactionExecution = responseMavTransactionExecution;
    }

    public RequestMavTransactionExecution getRequestMavTransactionExecution() {
        return requestMavTransactionExecution;
    }

    public void setRequestMavTransactionExecution(RequestMavTransactionExecution requestMavTransactionExecution) {
        this.requestMavTransactionExecution = requestMavTransactionExecution;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, request then response, must match the read order in the Parcel
        // constructor below; swapping one side would put each value into the wrong field.
        dest.writeParcelable(this.requestMavTransactionExecution, flags);
        dest.writeParcelable(this.responseMavTransactionExecution, 0);
    }

    public WrapperResponseMavTransactionExecution() {
    }

    protected WrapperResponseMavTransactionExecution(Parcel in) {
        // Each read uses the class loader of its own field's type so that the Parcel can recreate
        // that class.
        this.requestMavTransactionExecution = in.readParcelable(RequestMavTransactionExecution.class
                .getClassLoader());
        this.responseMavTransactionExecution = in.readParcelable(ResponseMavTransactionExecution.class
                .getClassLoader());
    }

    /**
     * Android uses this static field to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<WrapperResponseMavTransactionExecution> CREATOR = new Creator<WrapperResponseMavTransactionExecution>() {
        @Override
        public WrapperResponseMavTransactionExecution createFromParcel(Parcel source) {
            return new WrapperResponseMavTransactionExecution(source);
        }

        @Override
        public WrapperResponseMavTransactionExecution[] newArray(int size) {
            return new WrapperResponseMavTransactionExecution[size];
        }
    };
}
