/*
 * Holds an operation id string and a success flag taken from the JSON keys "idOp" and "invioOk".
 * Both are parceled as a string followed by one byte, and the Parcel constructor reads them back
 * in that order.
 */
package com.velvonia.model.networking.services.esitogeocontrol.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseEsitoGeoControlPayload implements Parcelable {

    /**
     * The Java field name differs from its JSON key. Because the field, getter and setter
     * annotations all name "idOp", renaming the field does not change the JSON.
     */
    @JsonProperty("idOp")
    private String idOperazione;

    @JsonProperty("invioOk")
    private boolean invioOk;

    /**
     * Private, so outside code cannot create an empty instance. Jackson can still reach it by
     * reflection, and the Parcel path uses the protected constructor instead.
     */
    private ResponseEsitoGeoControlPayload() {}

    protected ResponseEsitoGeoControlPayload(Parcel in) {
        idOperazione = in.readString();
        // The boolean is stored as one byte, and any nonzero byte reads as true. For example,
        // invioOk true is written as 1, and 1 != 0 restores true.
        invioOk = in.readByte() != 0;
    }

    @JsonProperty("idOp")
    public String getIdOperazione() {
        return idOperazione;
    }

    @JsonProperty("idOp")
    public void setIdOperazione(String idOperazione) {
        this.idOperazione = idOperazione;
    }

    /**
     * Named getInvioOk rather than isInvioOk; the annotation keeps Jackson mapping it to
     * "invioOk".
     */
    @JsonProperty("invioOk")
    public boolean getInvioOk() {
        return invioOk;
    }

    @JsonProperty("invioOk")
    public void setInvioOk(boolean invioOk) {
        this.invioOk = invioOk;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idOperazione);
        dest.writeByte((byte) (invioOk ? 1 : 0));
    }

    public static final Parcelable.Creator<ResponseEsitoGeoControlPayload> CREATOR = new Parcelable.Creator<ResponseEsitoGeoControlPayload>() {

        public ResponseEsitoGeoControlPayload fromParcelResponseEsitoGeoControlPayload(Parcel in) {
            return new ResponseEsitoGeoControlPayload(in);
        }

        public ResponseEsitoGeoControlPayload[] arrayOfResponseEsitoGeoControlPayload(int size) {
            return new ResponseEsitoGeoControlPayload[size];
        }

        @Override
        public ResponseEsitoGeoControlPayload createFromParcel(Parcel source) {
            return fromParcelResponseEsitoGeoControlPayload(source);
        }

        @Override
        public ResponseEsitoGeoControlPayload[] newArray(int size) {
            return arrayOfResponseEsitoGeoControlPayload(size);
        }
    };

}
