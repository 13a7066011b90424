/*
 * Holds one charge entry made of codiceSpesa, descrizioneSpesa and importoSpesa, mapped to JSON by
 * Jackson and passed between Android components as a Parcelable. Jackson fills the fields through
 * the annotated setters and reads them through the getters, leaving out null values, while
 * writeToParcel and the Parcel constructor copy the same three fields in the same order.
 */
package com.velvonia.model.networking.services.transactionintsimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"codiceSpesa", "descrizioneSpesa", "importoSpesa"})
public class DettaglioSpese implements Parcelable {

    @JsonProperty("codiceSpesa")
    private String codiceSpesa;
    @JsonProperty("descrizioneSpesa")
    private String descrizioneSpesa;
    // Boxed Float, so an absent amount stays null rather than 0 and is left out of the JSON.
    @JsonProperty("importoSpesa")
    private Float importoSpesa;

    @JsonProperty("codiceSpesa")
    public String getCodiceSpesa() {
        return codiceSpesa;
    }

    @JsonProperty("codiceSpesa")
    public void setCodiceSpesa(String codiceSpesa) {
        this.codiceSpesa = codiceSpesa;
    }

    @JsonProperty("descrizioneSpesa")
    public String getDescrizioneSpesa() {
        return descrizioneSpesa;
    }

    @JsonProperty("descrizioneSpesa")
    public void setDescrizioneSpesa(String descrizioneSpesa) {
        this.descrizioneSpesa = descrizioneSpesa;
    }

    @JsonProperty("importoSpesa")
    public Float getImportoSpesa() {
        return importoSpesa;
    }

    @JsonProperty("importoSpesa")
    public void setImportoSpesa(Float importoSpesa) {
        this.importoSpesa = importoSpesa;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(codiceSpesa);
        parcel.writeString(descrizioneSpesa);
        // writeValue writes a type tag before the value, so a null importoSpesa survives the round
        // trip, and the read side must use readValue to match.
        parcel.writeValue(importoSpesa);
    }

    // Jackson calls this to create an empty instance and then fills it through the setters.
    public DettaglioSpese() {
    }

    @Override
    public String toString() {
        return "DettaglioSpese{" +
                "codiceSpesa='" + codiceSpesa + '\'' +
                ", descrizioneSpesa='" + descrizioneSpesa + '\'' +
                ", importoSpesa=" + importoSpesa +
                '}';
    }

    protected DettaglioSpese(Parcel parcel) {
        codiceSpesa = parcel.readString();
        descrizioneSpesa = parcel.readString();
        // readValue returns Object, hence the cast. The string, string, value order must match
        // writeToParcel, or the fields shift.
        importoSpesa = (Float) parcel.readValue(Float.class.getClassLoader());
    }

    // The framework and readParcelable or createTypedArrayList callers use this to rebuild
    // instances. newArray only allocates an empty array.
    public static final Parcelable.Creator<DettaglioSpese> CREATOR = new Parcelable.Creator() {

        @Override
        public DettaglioSpese createFromParcel(Parcel source) {
            return new DettaglioSpese(source);
        }

        @Override
        public DettaglioSpese[] newArray(int size) {
            return new DettaglioSpese[size];
        }
    };

}
