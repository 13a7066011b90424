/*
 * Describes one step of profile completion with an id, a percentage, a description and a
 * completion flag. Jackson maps it from JSON, and Android passes it between components as a
 * Parcelable. The write and read methods use the same field order and store the flag as one byte.
 */
package com.velvonia.model.networking.services.getdettaglioanagrafica;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "id", "percentuale", "descrizione", "completato" })
public class StepsCompletamentoProfilo implements Parcelable {

    @JsonProperty("id")
    private String id;
    // Plain int with no range check; a JSON body without this key leaves 0.
    @JsonProperty("percentuale")
    private int percentuale;
    @JsonProperty("descrizione")
    private String descrizione;
    // Stays false when the JSON does not contain the key.
    @JsonProperty("completato")
    private boolean completato;

    /**
     * BEAN METHODS
     **/
    @JsonProperty("id")
    public String getId() {
        return id;
    }
    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("percentuale")
    public int getPercentuale() {
        return percentuale;
    }
    @JsonProperty("percentuale")
    public void setPercentuale(int percentuale) {
        this.percentuale = percentuale;
    }

    @JsonProperty("descrizione")
    public String getDescrizione() {
        return descrizione;
    }
    @JsonProperty("descrizione")
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    @JsonProperty("completato")
    public boolean isCompletato() {
        return completato;
    }
    @JsonProperty("completato")
    public void setCompletato(boolean completato) {
        this.completato = completato;
    }

    /**
     * PARCEL INTERFACE METHODS
     **/
    public StepsCompletamentoProfilo() {
    }

    // Reads in the order writeToParcel writes: string, int, string, byte. Any non-zero byte means
    // the step is completed.
    protected StepsCompletamentoProfilo(Parcel in) {
        this.id = in.readString();
        this.percentuale = in.readInt();
        this.descrizione = in.readString();
        this.completato = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.percentuale);
        dest.writeString(this.descrizione);
        // Stores true as 1 and false as 0.
        dest.writeByte((byte) (this.completato ? 1 : 0));
    }

    // Framework factory for unparcelling; newArray returns a null-filled array of the given size.
    public static final Parcelable.Creator<StepsCompletamentoProfilo>
        CREATOR = new Parcelable.Creator<StepsCompletamentoProfilo>() {
            @Override
            public StepsCompletamentoProfilo createFromParcel(Parcel source) {
                return new StepsCompletamentoProfilo(source);
            }

            @Override
            public StepsCompletamentoProfilo[] newArray(int size) {
                return new StepsCompletamentoProfilo[size];
            }
        };
}
