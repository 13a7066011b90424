/*
 * Inner request payload pairing an idRapporto with a BollettinoPremarcato sent under the JSON key
 * "bollettinoPremarcato"; through a Parcel it writes idRapporto first, then the bollettino.
 */
package com.velvonia.model.networking.services.transactionsimulationpt;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.transactionsimulationisp.Bollettino;

public class RequestTransactionSimulationPTPayload implements Parcelable {
    public static final Creator<RequestTransactionSimulationPTPayload> CREATOR = new Creator<RequestTransactionSimulationPTPayload>() {
        @Override
        public RequestTransactionSimulationPTPayload createFromParcel(Parcel in) {
            return new RequestTransactionSimulationPTPayload(in);
        }

        @Override
        public RequestTransactionSimulationPTPayload[] newArray(int size) {
            return new RequestTransactionSimulationPTPayload[size];
        }
    };

    /**
     * Starts as an empty BollettinoPremarcato so callers can fill it through getBollettino without
     * creating one; the Java field name differs from its JSON key.
     */
    @JsonProperty("bollettinoPremarcato")
    private BollettinoPremarcato bollettino = new BollettinoPremarcato();
    @JsonProperty("idRapporto")
    private String idRapporto;

    //Costruttore

    public RequestTransactionSimulationPTPayload() { }

    /**
     * Reads idRapporto and then the nested bollettino, matching the order in writeToParcel.
     */
    protected RequestTransactionSimulationPTPayload(Parcel in) {
        idRapporto = in.readString();
        bollettino = in.readParcelable(Bollettino.class.getClassLoader());
    }

    public String getIdRapporto() {
        return idRapporto;
    }

    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    public BollettinoPremarcato getBollettino() {
        return bollettino;
    }

    public void setBollettino(BollettinoPremarcato bollettino) {
        this.bollettino = bollettino;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the contract with the Parcel constructor; a new field must be written and read
     * at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idRapporto);
        dest.writeParcelable(bollettino, 0);
    }

}
