/*
 * Holds the business result inside a simulation reply: the updated Bollettino, an
 * updatedServiceProfile string, idTransazioneFastBank and idOp. Jackson maps it from the payload
 * object of ResponseTransactionSimulationISP and ignores unknown keys. The Parcelable methods let
 * it be carried along when the enclosing response is parceled.
 */
package com.velvonia.model.networking.services.transactionsimulationisp;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseTransactionSimulationPremarcatoPayload implements Parcelable {

    public static final Creator<ResponseTransactionSimulationPremarcatoPayload> CREATOR = new Creator<ResponseTransactionSimulationPremarcatoPayload>() {

        public ResponseTransactionSimulationPremarcatoPayload createFromParcel(Parcel in) {
            return new ResponseTransactionSimulationPremarcatoPayload(in);
        }

        public ResponseTransactionSimulationPremarcatoPayload[] newArray(int size) {
            return new ResponseTransactionSimulationPremarcatoPayload[size];
        }
    };
    @JsonProperty("bollettino")
    private Bollettino bollettino;
    @JsonProperty("updatedServiceProfile")
    private String updatedServiceProfile;
    @JsonProperty("idTransazioneFastBank")
    private String idTransazioneFastBank;
    @JsonProperty("idOp")
    private String idOp;

    public Bollettino getBollettino() {
        return bollettino;
    }

    public void setBollettino(Bollettino bollettino) {
        this.bollettino = bollettino;
    }

    public String getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    public void setUpdatedServiceProfile(String updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }

    public String getIdTransazioneFastBank() {
        return idTransazioneFastBank;
    }

    public void setIdTransazioneFastBank(String idTransazioneFastBank) {
        this.idTransazioneFastBank = idTransazioneFastBank;
    }

    public String getIdOp() {
        return idOp;
    }

    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes bollettino first and then the three strings, and the Parcel constructor reads them
     * back in the same sequence, so a new field must go at the same position on both sides. The
     * incoming flags are passed on to the nested Bollettino.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bollettino, flags);
        dest.writeString(updatedServiceProfile);
        dest.writeString(idTransazioneFastBank);
        dest.writeString(idOp);
    }

    /**
     * Used by Jackson; each field stays null unless its JSON key is present.
     */
    public ResponseTransactionSimulationPremarcatoPayload() {
    }

    protected ResponseTransactionSimulationPremarcatoPayload(Parcel in) {
        // The Bollettino class loader lets the nested parcelable's CREATOR be found during
        // unmarshalling; a null written by writeParcelable is read back as null.
        this.bollettino = in.readParcelable(Bollettino.class.getClassLoader());
        this.updatedServiceProfile = in.readString();
        this.idTransazioneFastBank = in.readString();
        this.idOp = in.readString();
    }

}
