/*
 * Residence address made up of comune, nazione and provincia values with separate description
 * strings, plus locality, postal code, street, house number and an operation id. It is parcelled
 * in a fixed order that the Parcel constructor mirrors field by field. isNullOrEmpty tells whether
 * the address carries any of its main location data.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvonia.presentation.views.utils.RubricaUtils;

public class IndirizzoResidenza implements Parcelable {
    /**
     * Unlike the other fields this one is private, so outside code reaches it only through
     * getIndirizzo and setIndirizzo.
     */
    private String indirizzo;
    public String numeroCivico;

    public String comune;
    public String nazione;
    public String provincia;

    /**
     * The description fields are stored alongside comune, nazione and provincia without being
     * derived from them, and isNullOrEmpty ignores them.
     */
    public String comuneDesc;
    public String nazioneDesc;
    public String provinciaDesc;
    public String localita;


    /**
     * Nullable Long, parcelled with writeValue so that null is preserved.
     */
    public Long idOperazione;

    public Long getIdOperazione() {
        return idOperazione;
    }

    public void setIdOperazione(Long idOperazione) {
        this.idOperazione = idOperazione;
    }

    public String cap;

    public String getLocalita() {
        return localita;
    }

    public IndirizzoResidenza() {
        super();
    }

    public String getNazioneDesc() {
        return nazioneDesc;
    }

    public void setNazioneDesc(String nazioneDesc) {
        this.nazioneDesc = nazioneDesc;
    }

    public String getProvinciaDesc() {
        return provinciaDesc;
    }

    public void setProvinciaDesc(String provinciaDesc) {
        this.provinciaDesc = provinciaDesc;
    }

    public String getComuneDesc() {
        return comuneDesc;
    }

    public void setComuneDesc(String comuneDesc) {
        this.comuneDesc = comuneDesc;
    }

    public void setNazione(String nazione) {
        this.nazione = nazione;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public void setComune(String comune) {
        this.comune = comune;
    }

    public void setLocalita(String localita) {
        this.localita = localita;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    public void setNumeroCivico(String numeroCivico) {
        this.numeroCivico = numeroCivico;
    }

    public String getNazione() {
        return nazione;
    }

    public String getProvincia() {
        return provincia;
    }

    public String getComune() {
        return comune;
    }

    public String getCap() {
        return cap;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public String getNumeroCivico() {
        return numeroCivico;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence idOperazione, nazione, provincia, comune, the three descriptions, localita,
        // cap, numeroCivico, indirizzo must match the Parcel constructor exactly. A new field has
        // to go in at the same position in both places, or every later field is read into the
        // wrong slot.
        dest.writeValue(this.idOperazione);
        dest.writeString(this.nazione);
        dest.writeString(this.provincia);
        dest.writeString(this.comune);
        dest.writeString(this.nazioneDesc);
        dest.writeString(this.provinciaDesc);
        dest.writeString(this.comuneDesc);
        dest.writeString(this.localita);
        dest.writeString(this.cap);
        dest.writeString(this.numeroCivico);
        dest.writeString(this.indirizzo);
    }

    protected IndirizzoResidenza(Parcel in) {
        // readValue pairs with writeValue and returns null when a null id was written.
        this.idOperazione = (Long) in.readValue(Long.class.getClassLoader());
        this.nazione = in.readString();
        this.provincia = in.readString();
        this.comune = in.readString();
        this.nazioneDesc = in.readString();
        this.provinciaDesc = in.readString();
        this.comuneDesc = in.readString();
        this.localita = in.readString();
        this.cap = in.readString();
        this.numeroCivico = in.readString();
        this.indirizzo = in.readString();
    }

    public static final Creator<IndirizzoResidenza> CREATOR = new Creator<IndirizzoResidenza>() {
        @Override
        public IndirizzoResidenza createFromParcel(Parcel source) {
            return new IndirizzoResidenza(source);
        }

        @Override
        public IndirizzoResidenza[] newArray(int size) {
            return new IndirizzoResidenza[size];
        }
    };

    /**
     * True only when indirizzo, cap, comune, provincia, nazione and localita are all blank
     * according to RubricaUtils.isBlank. numeroCivico, the description fields and idOperazione are
     * not checked, so an address holding only a house number still counts as empty.
     */
    public boolean isNullOrEmpty() {
        return RubricaUtils.isBlank(this.indirizzo) && RubricaUtils.isBlank(this.cap) && RubricaUtils.isBlank(this.comune) &&
                RubricaUtils.isBlank(this.provincia) && RubricaUtils.isBlank(this.nazione) && RubricaUtils.isBlank(this.localita);
    }

}
