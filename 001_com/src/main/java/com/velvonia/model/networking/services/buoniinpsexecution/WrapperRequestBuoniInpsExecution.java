/*
 * Carries a vouchers execution request together with the total number of vouchers. The service
 * sends only the request; it copies the total into its success result and attaches this whole
 * wrapper to the error wrapper on failure. It is Parcelable so it can be handed between Android
 * components.
 */
package com.velvonia.model.networking.services.buoniinpsexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WrapperRequestBuoniInpsExecution implements Parcelable {

    /**
     * The voucher total is a primitive int, so it is 0 until set and is never sent to the server.
     */
    private int numeroTotaleBuoni;

    private RequestBuoniInpsExecution request;

    public int getNumeroTotaleBuoni() {
        return numeroTotaleBuoni;
    }

    public void setNumeroTotaleBuoni(int numeroTotaleBuoni) {
        this.numeroTotaleBuoni = numeroTotaleBuoni;
    }

    public RequestBuoniInpsExecution getRequest() {
        return request;
    }

    public void setRequest(RequestBuoniInpsExecution request) {
        this.request = request;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int is written first and the request second, matching the read order in the Parcel
        // constructor. A null request reads back as null.
        dest.writeInt(this.numeroTotaleBuoni);
        dest.writeParcelable(this.request, 0);
    }

    public WrapperRequestBuoniInpsExecution() {
    }

    protected WrapperRequestBuoniInpsExecution(Parcel in) {
        this.numeroTotaleBuoni = in.readInt();
        this.request = in.readParcelable(RequestBuoniInpsExecution.class.getClassLoader());
    }

    public static final Parcelable.Creator<WrapperRequestBuoniInpsExecution> CREATOR = new Parcelable.Creator<WrapperRequestBuoniInpsExecution>() {
        @Override
        public WrapperRequestBuoniInpsExecution createFromParcel(Parcel source) {
            return new WrapperRequestBuoniInpsExecution(source);
        }

        @Override
        public WrapperRequestBuoniInpsExecution[] newArray(int size) {
            return new WrapperRequestBuoniInpsExecution[size];
        }
    };
}
