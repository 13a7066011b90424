/*
 * A single transaction code entry that Jackson reads from the getForexTransactionCodes reply and
 * that Android can pass between components as a Parcelable. Identity through equals and hashCode
 * rests only on codice and descrizione. The parcel carries all five fields in a fixed order shared
 * by writeToParcel and the Parcel constructor.
 */
package com.velvonia.model.networking.services.getforextransactioncodes;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "codice",
    "descrizione",
    "lingua",
    "descrizioneFamiglia",
    "ordineFamiglia"
})
public class ForexTransactionsCode implements Parcelable {

    @JsonProperty("codice")
    private String codice;
    @JsonProperty("descrizione")
    private String descrizione;
    @JsonProperty("lingua")
    private String lingua;
    @JsonProperty("descrizioneFamiglia")
    private String descrizioneFamiglia;
    @JsonProperty("ordineFamiglia")
    private int ordineFamiglia;


    // No-argument constructor used when Jackson builds instances from JSON.
    public ForexTransactionsCode() {
    }

    // Sets only the two fields that equals compares; the rest stay null or 0.
    public ForexTransactionsCode(String codice, String descrizione) {
        this.codice = codice;
        this.descrizione = descrizione;
    }

    @JsonProperty("codice")
    public String getCodice() {
        return codice;
    }

    @JsonProperty("codice")
    public void setCodice(String codice) {
        this.codice = codice;
    }

    @JsonProperty("descrizione")
    public String getDescrizione() {
        return descrizione;
    }

    @JsonProperty("descrizione")
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    @JsonProperty("lingua")
    public String getLingua() {
        return lingua;
    }

    @JsonProperty("lingua")
    public void setLingua(String lingua) {
        this.lingua = lingua;
    }

    @JsonProperty("descrizioneFamiglia")
    public String getDescrizioneFamiglia() {
        return descrizioneFamiglia;
    }

    @JsonProperty("descrizioneFamiglia")
    public void setDescrizioneFamiglia(String descrizioneFamiglia) {
        this.descrizioneFamiglia = descrizioneFamiglia;
    }

    @JsonProperty("ordineFamiglia")
    public int getOrdineFamiglia() {
        return ordineFamiglia;
    }

    @JsonProperty("ordineFamiglia")
    public void setOrdineFamiglia(int ordineFamiglia) {
        this.ordineFamiglia = ordineFamiglia;
    }

    @Override
    public int describeContents() {
        // No special parcel contents such as file descriptors, so 0.
        return 0;
    }

    // lingua, descrizioneFamiglia and ordineFamiglia are ignored, so two codes that differ only in
    // those fields are equal.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ForexTransactionsCode that = (ForexTransactionsCode) o;

        if (codice != null ? !codice.equals(that.codice) : that.codice != null)
            return false;
        // Returns true when descrizione matches, treating two nulls as equal.
        return !(descrizione != null ? !descrizione.equals(that.descrizione) : that.descrizione != null);

    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals; for codice "A" (hash 65) and a null descrizione
        // the result is 31 * 65 + 0 = 2015.
        int result = codice != null ? codice.hashCode() : 0;
        result = 31 * result + (descrizione != null ? descrizione.hashCode() : 0);
        return result;
    }

    // The write order must match the reads in the Parcel constructor exactly; inserting a field in
    // one place only shifts every later value.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codice);
        dest.writeString(this.descrizione);
        dest.writeString(this.lingua);
        dest.writeString(this.descrizioneFamiglia);
        dest.writeInt(this.ordineFamiglia);
    }

    // Required by Parcelable: rebuilds instances through the protected Parcel constructor.
    public static final Parcelable.Creator<ForexTransactionsCode> CREATOR = new Parcelable.Creator<ForexTransactionsCode>() {
        @Override
        public ForexTransactionsCode createFromParcel(Parcel source) {
            return new ForexTransactionsCode(source);
        }

        @Override
        public ForexTransactionsCode[] newArray(int size) {
            return new ForexTransactionsCode[size];
        }
    };

    protected ForexTransactionsCode(Parcel in) {
        this.codice = in.readString();
        this.descrizione = in.readString();
        this.lingua = in.readString();
        this.descrizioneFamiglia = in.readString();
        this.ordineFamiglia = in.readInt();
    }

    @Override
    public String toString() {
        // A null codice or descrizione appears as the text "null" in the output.
        return codice + " " + descrizione;
    }
}
