/*
 * Carries one entry of a code string, a description string and a Double amount. Jackson binds it
 * from JSON, and it is flattened into an Android Parcel in the order code, description, amount.
 * The protected Parcel constructor, reached through CREATOR, reads the values back in that same
 * order, so a new field must be added at matching positions in writeToParcel and that constructor.
 */
package com.velvonia.model.networking.services.getDetailInTransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "codiceSpesa",
    "descrizioneSpesa",
    "importoSpesa"
})
@JsonIgnoreProperties(ignoreUnknown=true)
public class DettaglioSpese implements Parcelable {

    @JsonProperty("codiceSpesa")
    private String codiceSpesa;
    @JsonProperty("descrizioneSpesa")
    private String descrizioneSpesa;
    // Boxed Double, so an amount missing from the JSON stays null instead of becoming 0.0, and
    // NON_NULL leaves it out on output.
    @JsonProperty("importoSpesa")
    private Double importoSpesa;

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
    public Double getImportoSpesa() {
        return importoSpesa;
    }

    @JsonProperty("importoSpesa")
    public void setImportoSpesa(Double importoSpesa) {
        this.importoSpesa = importoSpesa;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // writeValue tags the amount, so a null amount is written as a null tag. For example, an entry
    // with importoSpesa null comes back from createFromParcel as null, not 0.0, which writeDouble
    // could not give.
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(codiceSpesa);
        parcel.writeString(descrizioneSpesa);
        parcel.writeValue(importoSpesa);
    }

    // Android finds this field by the name CREATOR to rebuild instances, and newArray supplies
    // typed arrays.
    public static final Creator<DettaglioSpese> CREATOR = new Creator<DettaglioSpese>() {
        @Override
        public DettaglioSpese createFromParcel(Parcel parcel) {
            return new DettaglioSpese(parcel);
        }

        @Override
        public DettaglioSpese[] newArray(int size) {
            return new DettaglioSpese[size];
        }
    };

    // Jackson needs this no-argument constructor, because declaring the Parcel constructor removes
    // the implicit one.
    public DettaglioSpese() {
    }

    // Reads code, description and amount in the order writeToParcel wrote them. readValue returns
    // the tagged Double, or null.
    protected DettaglioSpese(Parcel parcel) {
        codiceSpesa = parcel.readString();
        descrizioneSpesa = parcel.readString();
        importoSpesa = (Double) parcel.readValue(Double.class.getClassLoader());
    }
}
