/*
 * Holds one person's identity and place data and lets the record travel between Android components
 * as a Parcelable. The data includes a tax code, birth date, gender, and birth and domicile place
 * codes, each paired with a Description text, plus an address and a second tax code and identifier
 * under the Coobbligato names. An operation id, a favorite flag and a string list travel with
 * them. Callers fill the record through the setters or the public fields. writeToParcel flattens
 * all twenty-one fields in a fixed sequence, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in that same sequence.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Field declarations are scattered among the getters and setters. writeToParcel and the Parcel
 * constructor each list all twenty-one fields, so a new field needs a matching line in both or it
 * is silently lost on parcelling.
 */
public class F24 implements Parcelable {
    /**
     * Boxed so it can be null; writeValue and readValue carry that null through the parcel,
     * whereas writeLong takes a primitive and would fail unboxing a null Long.
     */
    public Long idOperazione;
    public boolean preferita;
    public List<String> campiImmutabili;

    /**
     * Each place code has a companion Description field; the two are set and parcelled
     * independently, so nothing here keeps a code and its description consistent.
     */
    public String provinciaDiNascita;
    public String provinciaDiNascitaDescription;

    public String getProvinciaDiNascitaDescription() {
        return provinciaDiNascitaDescription;
    }

    public void setProvinciaDiNascitaDescription(String provinciaDiNascitaDescription) {
        this.provinciaDiNascitaDescription = provinciaDiNascitaDescription;
    }

    public String getProvinciaDomicilioDescription() {
        return provinciaDomicilioDescription;
    }

    public void setProvinciaDomicilioDescription(String provinciaDomicilioDescription) {
        this.provinciaDomicilioDescription = provinciaDomicilioDescription;
    }

    public String getComuneDomicilioDescription() {
        return comuneDomicilioDescription;
    }

    public void setComuneDomicilioDescription(String comuneDomicilioDescription) {
        this.comuneDomicilioDescription = comuneDomicilioDescription;
    }

    public String getComuneDiNascitaDescription() {
        return comuneDiNascitaDescription;
    }

    public void setComuneDiNascitaDescription(String comuneDiNascitaDescription) {
        this.comuneDiNascitaDescription = comuneDiNascitaDescription;
    }

    public String getNazioneDiNascitaDescription() {
        return nazioneDiNascitaDescription;
    }

    public void setNazioneDiNascitaDescription(String nazioneDiNascitaDescription) {
        this.nazioneDiNascitaDescription = nazioneDiNascitaDescription;
    }

    public String getNazioneDomicilioDescription() {
        return nazioneDomicilioDescription;
    }

    public void setNazioneDomicilioDescription(String nazioneDomicilioDescription) {
        this.nazioneDomicilioDescription = nazioneDomicilioDescription;
    }

    public String comuneDiNascita;
    public String comuneDiNascitaDescription;
    public String codiceFiscale;
    public String codiceFiscaleCoobbligato;
    public String identificativoCoobbligato;
    /**
     * Boxed Long like idOperazione, so an unset birth date survives parcelling as null instead of
     * turning into zero.
     */
    public Long dataDiNascita;
    public String genere;

    /**
     * Private, unlike the birth place fields above, so outside code reaches the nation fields only
     * through their getters and setters, while the parcel code touches them directly.
     */
    private String nazioneDiNascita;

    private String nazioneDiNascitaDescription;

    public Long getIdOperazione() {
        return idOperazione;
    }

    public void setIdOperazione(Long idOperazione) {
        this.idOperazione = idOperazione;
    }

    private String nazioneDomicilio;
    private String nazioneDomicilioDescription;
    private String provinciaDomicilio;
    private String provinciaDomicilioDescription;
    private String comuneDomicilio;
    private String comuneDomicilioDescription;
    private String indirizzoDomicilio;



    /**
     * Leaves every field null or false; callers then populate the record through setters or the
     * public fields.
     */
    public F24() {
    }

    public boolean isPreferita() {
        return preferita;
    }

    public void setPreferita(boolean preferita) {
        this.preferita = preferita;
    }

    public List<String> getCampiImmutabili() {
        return campiImmutabili;
    }

    public void setCampiImmutabili(List<String> campiImmutabili) {
        this.campiImmutabili = campiImmutabili;
    }

    public void setDataDiNascita(Long dataDiNascita) {
        this.dataDiNascita = dataDiNascita;
    }

    public void setGenere(String genere) {
        this.genere = genere;
    }

    public void setNazioneDiNascita(String nazioneDiNascita) {
        this.nazioneDiNascita = nazioneDiNascita;
    }

    public void setProvinciaDiNascita(String provinciaDiNascita) {
        this.provinciaDiNascita = provinciaDiNascita;
    }

    public void setComuneDiNascita(String comuneDiNascita) {
        this.comuneDiNascita = comuneDiNascita;
    }

    public void setCodiceFiscale(String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    public void setNazioneDomicilio(String nazioneDomicilio) {
        this.nazioneDomicilio = nazioneDomicilio;
    }

    public void setProvinciaDomicilio(String provinciaDomicilio) {
        this.provinciaDomicilio = provinciaDomicilio;
    }

    public void setComuneDomicilio(String comuneDomicilio) {
        this.comuneDomicilio = comuneDomicilio;
    }

    public void setIndirizzoDomicilio(String indirizzoDomicilio) {
        this.indirizzoDomicilio = indirizzoDomicilio;
    }

    public void setIdentificativoCoobbligato(String identificativoCoobbligato) {
        this.identificativoCoobbligato = identificativoCoobbligato;
    }

    public void setCodiceFiscaleCoobbligato(String codiceFiscaleCoobbligato) {
        this.codiceFiscaleCoobbligato = codiceFiscaleCoobbligato;
    }

    public Long getDataDiNascita() {
        return dataDiNascita;
    }

    public String getGenere() {
        return genere;
    }

    public String getNazioneDiNascita() {
        return nazioneDiNascita;
    }

    public String getProvinciaDiNascita() {
        return provinciaDiNascita;
    }

    public String getComuneDiNascita() {
        return comuneDiNascita;
    }

    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    public String getNazioneDomicilio() {
        return nazioneDomicilio;
    }

    public String getProvinciaDomicilio() {
        return provinciaDomicilio;
    }

    public String getComuneDomicilio() {
        return comuneDomicilio;
    }

    public String getIndirizzoDomicilio() {
        return indirizzoDomicilio;
    }

    public String getIdentificativoCoobbligato() {
        return identificativoCoobbligato;
    }

    public String getCodiceFiscaleCoobbligato() {
        return codiceFiscaleCoobbligato;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor needing special marshalling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores values by position with no names, so this write sequence is a contract
        // with the Parcel constructor: reordering, adding or removing a line here without the same
        // change there shifts every later read onto the wrong field.
        dest.writeValue(this.idOperazione);
        // The flag goes as a single byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.preferita ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.campiImmutabili);
        dest.writeString(this.provinciaDiNascita);
        dest.writeString(this.provinciaDiNascitaDescription);
        dest.writeString(this.comuneDiNascita);
        dest.writeString(this.comuneDiNascitaDescription);
        // The sequence differs from declaration order: the Coobbligato fields, dataDiNascita and
        // genere come before codiceFiscale, and the reader mirrors exactly this order.
        dest.writeString(this.codiceFiscaleCoobbligato);
        dest.writeString(this.identificativoCoobbligato);
        dest.writeValue(this.dataDiNascita);
        dest.writeString(this.genere);
        dest.writeString(this.codiceFiscale);
        dest.writeString(this.nazioneDiNascita);
        dest.writeString(this.nazioneDiNascitaDescription);
        dest.writeString(this.nazioneDomicilio);
        dest.writeString(this.nazioneDomicilioDescription);
        dest.writeString(this.provinciaDomicilio);
        dest.writeString(this.provinciaDomicilioDescription);
        dest.writeString(this.comuneDomicilio);
        dest.writeString(this.comuneDomicilioDescription);
        dest.writeString(this.indirizzoDomicilio);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; it is reached through CREATOR
     * when a parcel is unmarshalled.
     */
    protected F24(Parcel in) {
        // The class loader lets readValue rebuild the boxed value, and the cast holds because
        // writeValue was given a Long or null.
        this.idOperazione = (Long) in.readValue(Long.class.getClassLoader());
        this.preferita = in.readByte() != 0;
        this.campiImmutabili = in.createStringArrayList();
        this.provinciaDiNascita = in.readString();
        this.provinciaDiNascitaDescription = in.readString();
        this.comuneDiNascita = in.readString();
        this.comuneDiNascitaDescription = in.readString();
        this.codiceFiscaleCoobbligato = in.readString();
        this.identificativoCoobbligato = in.readString();
        this.dataDiNascita = (Long) in.readValue(Long.class.getClassLoader());
        this.genere = in.readString();
        this.codiceFiscale = in.readString();
        this.nazioneDiNascita = in.readString();
        this.nazioneDiNascitaDescription = in.readString();
        this.nazioneDomicilio = in.readString();
        this.nazioneDomicilioDescription = in.readString();
        this.provinciaDomicilio = in.readString();
        this.provinciaDomicilioDescription = in.readString();
        this.comuneDomicilio = in.readString();
        this.comuneDomicilioDescription = in.readString();
        this.indirizzoDomicilio = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to unmarshal F24; newArray sizes arrays
     * when a collection of these is parcelled.
     */
    public static final Parcelable.Creator<F24> CREATOR = new Parcelable.Creator<F24>() {
        @Override
        public F24 createFromParcel(Parcel source) {
            return new F24(source);
        }

        @Override
        public F24[] newArray(int size) {
            return new F24[size];
        }
    };
}
