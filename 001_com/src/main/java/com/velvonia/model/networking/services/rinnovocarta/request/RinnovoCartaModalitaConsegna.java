/*
 * Carries the delivery details of a card renewal request: a nested RinnovoCartaFilialeSpedizione
 * object and seven strings. Jackson reads and writes them under the keys named in the annotations,
 * skipping unknown keys and leaving null fields out of the JSON. As a Parcelable, writeToParcel
 * puts the nested object first and then the seven strings. The Parcel constructor must read them
 * back in that same order, because the Parcel stores no field names.
 */
package com.velvonia.model.networking.services.rinnovocarta.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RinnovoCartaModalitaConsegna implements Parcelable {

    @JsonProperty("filialeSpedizione")
    private RinnovoCartaFilialeSpedizione filialeSpedizione;

    @JsonProperty("capFiliale")
    private String capFiliale;

    /**
     * This is a plain String, unlike RinnovoCartaIndirizzo, which uses a RinnovoCartaProvincia
     * object under the same "provincia" key. Values therefore can't be copied between the two
     * classes without a conversion.
     */
    @JsonProperty("provincia")
    private String provincia;

    @JsonProperty("indirizzo")
    private String indirizzo;

    @JsonProperty("cap")
    private String cap;

    @JsonProperty("comune")
    private String comune;

    @JsonProperty("tipoSpedizione")
    private String tipoSpedizione;

    @JsonProperty("modalitaSpedizione")
    private String modalitaSpedizione;

    public RinnovoCartaModalitaConsegna() {
    }

    /**
     * Mirrors writeToParcel step by step: the branch object, then capFiliale, provincia,
     * indirizzo, cap, comune, tipoSpedizione and modalitaSpedizione. Every string is read the same
     * way, so swapping two reads raises no error and silently puts one value into the other field.
     */
    protected RinnovoCartaModalitaConsegna(final Parcel in) {
        // readParcelable uses the class name stored by writeParcelable and returns null when a
        // null object was written.
        filialeSpedizione = in.readParcelable(RinnovoCartaFilialeSpedizione.class.getClassLoader());
        capFiliale = in.readString();
        provincia = in.readString();
        indirizzo = in.readString();
        cap = in.readString();
        comune = in.readString();
        tipoSpedizione = in.readString();
        modalitaSpedizione = in.readString();
    }

    public static final Creator<RinnovoCartaModalitaConsegna> CREATOR = new Creator<RinnovoCartaModalitaConsegna>() {
        @Override
        public RinnovoCartaModalitaConsegna createFromParcel(final Parcel in) {
            return new RinnovoCartaModalitaConsegna(in);
        }

        @Override
        public RinnovoCartaModalitaConsegna[] newArray(final int size) {
            return new RinnovoCartaModalitaConsegna[size];
        }
    };

    @JsonProperty("filialeSpedizione")
    public RinnovoCartaFilialeSpedizione getFilialeSpedizione() {
        return filialeSpedizione;
    }

    @JsonProperty("filialeSpedizione")
    public void setFilialeSpedizione(final RinnovoCartaFilialeSpedizione filialeSpedizione) {
        this.filialeSpedizione = filialeSpedizione;
    }

    @JsonProperty("capFiliale")
    public String getCapFiliale() {
        return capFiliale;
    }

    @JsonProperty("capFiliale")
    public void setCapFiliale(final String capFiliale) {
        this.capFiliale = capFiliale;
    }

    @JsonProperty("provincia")
    public String getProvincia() {
        return provincia;
    }

    @JsonProperty("provincia")
    public void setProvincia(final String provincia) {
        this.provincia = provincia;
    }

    @JsonProperty("indirizzo")
    public String getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(final String indirizzo) {
        this.indirizzo = indirizzo;
    }

    @JsonProperty("cap")
    public String getCap() {
        return cap;
    }

    @JsonProperty("cap")
    public void setCap(final String cap) {
        this.cap = cap;
    }

    @JsonProperty("comune")
    public String getComune() {
        return comune;
    }

    @JsonProperty("comune")
    public void setComune(final String comune) {
        this.comune = comune;
    }

    @JsonProperty("tipoSpedizione")
    public String getTipoSpedizione() {
        return tipoSpedizione;
    }

    @JsonProperty("tipoSpedizione")
    public void setTipoSpedizione(final String tipoSpedizione) {
        this.tipoSpedizione = tipoSpedizione;
    }

    @JsonProperty("modalitaSpedizione")
    public String getModalitaSpedizione() {
        return modalitaSpedizione;
    }

    @JsonProperty("modalitaSpedizione")
    public void setModalitaSpedizione(final String modalitaSpedizione) {
        this.modalitaSpedizione = modalitaSpedizione;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes defines the Parcel layout. The flags are passed on to the nested
     * object so that it is written in the same context.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(filialeSpedizione, flags);
        dest.writeString(capFiliale);
        dest.writeString(provincia);
        dest.writeString(indirizzo);
        dest.writeString(cap);
        dest.writeString(comune);
        dest.writeString(tipoSpedizione);
        dest.writeString(modalitaSpedizione);
    }
}
