/*
 * Empty payload type that gives the execution response a typed payload slot. It declares no
 * fields, so ignoreUnknown drops every key inside the JSON payload object. Its Parcelable methods
 * write and read nothing, so an instance passes through a Parcel as a bare marker with no data.
 */
package com.velvonia.model.networking.services.sbloccoserviceexecution.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseSbloccoServicePayload implements Parcelable {

    // region Constructor
    public ResponseSbloccoServicePayload() {
    }

    /**
     * This reads nothing, to match writeToParcel, which writes nothing. Adding a field means
     * changing both methods in the same order.
     */
    protected ResponseSbloccoServicePayload(Parcel in) {
    }
    // endregion

    // region Inherited Methods
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ResponseSbloccoServicePayload> CREATOR = new Creator<ResponseSbloccoServicePayload>() {
        @Override
        public ResponseSbloccoServicePayload createFromParcel(Parcel in) {
            return new ResponseSbloccoServicePayload(in);
        }

        @Override
        public ResponseSbloccoServicePayload[] newArray(int size) {
            return new ResponseSbloccoServicePayload[size];
        }
    };
    // endregion

}
