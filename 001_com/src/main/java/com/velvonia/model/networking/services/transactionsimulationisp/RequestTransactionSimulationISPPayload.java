/*
 * Carries the request body for the simulation call: an idRapporto string and a nested Bollettino.
 * Jackson writes them in the fixed order idRapporto then bollettino, and the class is also a
 * Parcelable so it can be passed between Android components. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them.
 */
package com.velvonia.model.networking.services.transactionsimulationisp;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({
        "idRapporto",
        "bollettino"
})
public class RequestTransactionSimulationISPPayload implements Parcelable {

    public static final Creator<RequestTransactionSimulationISPPayload> CREATOR = new Creator<RequestTransactionSimulationISPPayload>() {
        public RequestTransactionSimulationISPPayload createFromParcel(Parcel in) {
            return new RequestTransactionSimulationISPPayload(in);
        }

        public RequestTransactionSimulationISPPayload[] newArray(int size) {
            return new RequestTransactionSimulationISPPayload[size];
        }
    };
    @JsonProperty("idRapporto")
    private String idRapporto;
    @JsonProperty("bollettino")
    private Bollettino bollettino;

    // Starts with an empty Bollettino so callers can fill it through getBollettino() without a
    // null check; idRapporto stays null until it is set.
    public RequestTransactionSimulationISPPayload() {
        this.bollettino = new Bollettino();
    }

    // Must read a string and then a parcelable, mirroring writeToParcel; swapping either side
    // misaligns the stream.
    protected RequestTransactionSimulationISPPayload(Parcel in) {
        this.idRapporto = in.readString();
        this.bollettino = ((Bollettino) in.readParcelable(Bollettino.class.getClassLoader()));
    }

    public String getIdRapporto() {
        return idRapporto;
    }

    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    public Bollettino getBollettino() {
        return bollettino;
    }

    public void setBollettino(Bollettino bollettino) {
        this.bollettino = bollettino;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idRapporto);
        dest.writeParcelable(bollettino, 0);
    }

}
