/*
 * Holds the outcome of a voucher execution call as one object so that a screen can receive the
 * whole result through an Android Parcel. That outcome is an exit code, a total voucher count, the
 * request that was sent, the parsed response and any return messages. Jackson fills it through the
 * setters, skips unknown JSON properties and leaves out null fields when writing. The parcel
 * constructor and writeToParcel must keep the same five-field order.
 */
package com.velvonia.model.networking.services.buoniinpsexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WrapperResponseBuoniInpsExecution implements Parcelable {

    private String exitCode;
    /**
     * Primitive int, so it reads 0 until set, and the NON_NULL rule never drops it from the JSON
     * output.
     */
    private int numeroTotaleBuoni;
    private RequestBuoniInpsExecution requestBuoniInpsExecution;
    private ResponseBuoniInpsExecution response;
    private ErrorNetwork.ReturnMessages returnMessages;


    public WrapperResponseBuoniInpsExecution() {
    }

    public String getExitCode() {
        return exitCode;
    }

    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    public int getNumeroTotaleBuoni() {
        return numeroTotaleBuoni;
    }

    public void setNumeroTotaleBuoni(int numeroTotaleBuoni) {
        this.numeroTotaleBuoni = numeroTotaleBuoni;
    }

    public ResponseBuoniInpsExecution getResponse() {
        return response;
    }

    public void setResponse(ResponseBuoniInpsExecution response) {
        this.response = response;
    }

    public ErrorNetwork.ReturnMessages getReturnMessages() {
        return returnMessages;
    }

    public void setReturnMessages(ErrorNetwork.ReturnMessages returnMessages) {
        this.returnMessages = returnMessages;
    }

    public RequestBuoniInpsExecution getRequestBuoniInpsExecution() {
        return requestBuoniInpsExecution;
    }

    public void setRequestBuoniInpsExecution(RequestBuoniInpsExecution requestBuoniInpsExecution) {
        this.requestBuoniInpsExecution = requestBuoniInpsExecution;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exitCode);
        dest.writeInt(this.numeroTotaleBuoni);
        // The nested objects are written with flags 0 rather than the caller's flags. Each may be
        // null, and readParcelable gives a null one back as null.
        dest.writeParcelable(this.response, 0);
        dest.writeParcelable(this.returnMessages, 0);
        dest.writeParcelable(this.requestBuoniInpsExecution, 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so moving one line here
     * without the matching line there shifts every later value. Each nested type is loaded with
     * its own class loader.
     */
    protected WrapperResponseBuoniInpsExecution(Parcel in) {
        this.exitCode = in.readString();
        this.numeroTotaleBuoni = in.readInt();
        this.response = in.readParcelable(ResponseBuoniInpsExecution.class.getClassLoader());
        this.returnMessages = in.readParcelable(ErrorNetwork.ReturnMessages.class.getClassLoader());
        this.requestBuoniInpsExecution = in.readParcelable(RequestBuoniInpsExecution.class.getClassLoader());
    }

    public static final Creator<WrapperResponseBuoniInpsExecution> CREATOR = new Creator<WrapperResponseBuoniInpsExecution>() {
        @Override
        public WrapperResponseBuoniInpsExecution createFromParcel(Parcel source) {
            return new WrapperResponseBuoniInpsExecution(source);
        }

        @Override
        public WrapperResponseBuoniInpsExecution[] newArray(int size) {
            return new WrapperResponseBuoniInpsExecution[size];
        }
    };
}
