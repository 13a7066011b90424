/*
 * Models one voucher line, made of quantity, total amount, unit value and detail, used both in the
 * simulation request list and in the simulation response, and carries it between screens through a
 * Parcel. A description and two validity flags exist only on the client. Jackson ignores all
 * three, and the flags are also left out of the parcel.
 */
package com.velvonia.model.networking.services.buoniinpssimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.applogic.utils.StringUtils;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Buono implements Parcelable {

    @JsonProperty("quantita")
    private String quantita;


    @JsonProperty("importoTotale")
    private Float importoTotale;

    @JsonProperty("taglio")
    private Float taglio;

    @JsonProperty("dettaglio")
    private String dettaglio;
   /**
    * Set only by client code. Jackson never reads or writes it, but it does go through the parcel.
    */
   @JsonIgnore
    private String descrizione;
    /**
     * Both flags default to true and are not parcelled, so an instance rebuilt from a parcel
     * always starts with both set to true.
     */
    @JsonIgnore
    private boolean validTotale = true;
    @JsonIgnore
    private boolean validNumeroBuoni = true;

    public Buono() {
    }

    public String getQuantita() {
        return quantita;
    }

    public void setQuantita(String quantita) {
        this.quantita = quantita;
    }

    public Float getImportoTotale() {
        return importoTotale;
    }

    public void setImportoTotale(Float importoTotale) {
        this.importoTotale = importoTotale;
    }

    public Float getTaglio() {
        return taglio;
    }

    public void setTaglio(Float taglio) {
        this.taglio = taglio;
    }

    public String getDettaglio() {
        return dettaglio;
    }

    public void setDettaglio(String dettaglio) {
        this.dettaglio = dettaglio;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setValidTotale(boolean validTotale) {
        this.validTotale = validTotale;
    }

    public void setValidNumeroBuoni(boolean validNumeroBuoni) {
        this.validNumeroBuoni = validNumeroBuoni;
    }

    public boolean isValidNumeroBuoni() {
        return validNumeroBuoni;
    }

    public boolean isValidTotale() {
        return validTotale;
    }

    /**
     * Returns an empty string whenever StringUtils.isBlank reports the quantity blank, and
     * otherwise the stored text unchanged.
     */
    public String getQuantitaSafe() {
        return StringUtils.isBlank(quantita)?"":quantita;
    }

    /**
     * The conditional expression is typed float, so a null amount comes back as 0.0f and a stored
     * 12.5f is unboxed and boxed again as 12.5f. Unboxing runs only on the non-null branch.
     */
    public Float getImportoTotaleSafe() {
        return importoTotale==null?0:importoTotale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.quantita);
        // writeValue tags each boxed amount with its type, so a null survives the round trip and
        // readValue returns it as null.
        dest.writeValue(this.importoTotale);
        dest.writeValue(this.taglio);
        dest.writeString(this.dettaglio);
        dest.writeString(this.descrizione);
    }

    protected Buono(Parcel in) {
        this.quantita = in.readString();
        this.importoTotale = (Float) in.readValue(Float.class.getClassLoader());
        this.taglio = (Float) in.readValue(Float.class.getClassLoader());
        this.dettaglio = in.readString();
        this.descrizione = in.readString();
    }

    public static final Creator<Buono> CREATOR = new Creator<Buono>() {
        @Override
        public Buono createFromParcel(Parcel source) {
            return new Buono(source);
        }

        @Override
        public Buono[] newArray(int size) {
            return new Buono[size];
        }
    };
}
