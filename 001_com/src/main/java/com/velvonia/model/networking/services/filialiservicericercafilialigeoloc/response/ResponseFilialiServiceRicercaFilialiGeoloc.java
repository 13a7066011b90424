/*
 * Response body that Jackson fills from JSON, with Parcelable support so it can be passed between
 * Android components. Unknown JSON properties are ignored, and null fields are dropped if the
 * object is serialized again. The three fields keep one order, exitCode, payload, sessionId, both
 * in the JSON ordering annotation and in the parcel read and write pair.
 */
package com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload",
        "sessionId"
})
public class ResponseFilialiServiceRicercaFilialiGeoloc implements Parcelable {


    // ====================================================================
    // ATTRIBUTES
    // ====================================================================

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private ResponseFilialiServiceRicercaFilialiGeolocPayload payload;
    // This field has no getter or setter. Jackson reaches it through the field annotation, and it
    // is still carried through parcelling.
    @JsonProperty("sessionId")
    private String sessionId;

    // ====================================================================
    // CONSTRUCTORS
    // ====================================================================

    public ResponseFilialiServiceRicercaFilialiGeoloc() {
    }

    // ====================================================================
    // JSON MAPPING_METHODS
    // ====================================================================

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("payload")
    public ResponseFilialiServiceRicercaFilialiGeolocPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseFilialiServiceRicercaFilialiGeolocPayload payload) {
        this.payload = payload;
    }

    // ====================================================================
    // PARCEL METHODS
    // ====================================================================

    protected ResponseFilialiServiceRicercaFilialiGeoloc(Parcel in) {
        // Reads must follow the order of writeToParcel exactly. Swapping lines would exchange
        // exitCode and sessionId or misread the payload.
        this.exitCode = in.readString();
        // The payload class's loader is passed so that its CREATOR can be found, and a payload
        // written as null comes back as null.
        this.payload = in.readParcelable(ResponseFilialiServiceRicercaFilialiGeolocPayload.class.getClassLoader());
        this.sessionId = in.readString();
    }

    // Android requires this public static CREATOR to rebuild instances from a Parcel through the
    // protected constructor.
    public static final Parcelable.Creator<ResponseFilialiServiceRicercaFilialiGeoloc> CREATOR = new Parcelable.Creator<ResponseFilialiServiceRicercaFilialiGeoloc>() {
        @Override
        public ResponseFilialiServiceRicercaFilialiGeoloc createFromParcel(Parcel source) {
            return new ResponseFilialiServiceRicercaFilialiGeoloc(source);
        }

        @Override
        public ResponseFilialiServiceRicercaFilialiGeoloc[] newArray(int size) {
            return new ResponseFilialiServiceRicercaFilialiGeoloc[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exitCode);
        dest.writeParcelable(this.payload, flags);
        dest.writeString(this.sessionId);
    }

}
