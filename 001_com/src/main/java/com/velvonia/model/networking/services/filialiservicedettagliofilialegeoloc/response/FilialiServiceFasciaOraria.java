/*
 * Holds one opening-hours band of a branch: an id, a description, six day-part flags and a list of
 * active band identifiers. Jackson fills it from the "fasciaOrarioSportelloFiliale" or
 * "fasciaOrarioCassaFiliale" key of a branch object. Android parcelling then lets it travel inside
 * a FilialiServiceGeoloc between components. The parcel constructor and writeToParcel share one
 * field order, and they must be kept in step when fields are added.
 */
package com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Unknown JSON keys are skipped, so the server can add fields without breaking parsing. NON_NULL
 * drops only null references on output: the primitive booleans are always written, as false when
 * unset.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FilialiServiceFasciaOraria implements Parcelable {

    /**
     * Used by Parcel.readParcelable and by Creator-based list reads to rebuild instances. newArray
     * only allocates the array, and its slots stay null.
     */
    public static final Parcelable.Creator<FilialiServiceFasciaOraria> CREATOR = new Parcelable.Creator<FilialiServiceFasciaOraria>() {

        public FilialiServiceFasciaOraria createFromParcel(Parcel parcel) {
            return new FilialiServiceFasciaOraria(parcel);
        }

        public FilialiServiceFasciaOraria[] newArray(int size) {
            return new FilialiServiceFasciaOraria[size];
        }
    };

    @JsonProperty("idFascia")
    private String idFascia;

    @JsonProperty("descrizione")
    private String descrizione;

    /**
     * Primitive, so a JSON body that omits "mattina" leaves it false, and absent and false look
     * the same. The same holds for the other five flags.
     */
    @JsonProperty("mattina")
    private boolean mattina;

    @JsonProperty("pomeriggio")
    private boolean pomeriggio;

    @JsonProperty("sera")
    private boolean sera;

    @JsonProperty("sabato")
    private boolean sabato;

    @JsonProperty("continuato")
    private boolean continuato;

    @JsonProperty("flexi")
    private boolean flexi;

    @JsonProperty("listaFasceAttive")
    private List<String> listaFasceAttive;

    public FilialiServiceFasciaOraria() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: two strings, six flag bytes, then the
     * string list. Any reordering on one side shifts every later field.
     */
    protected FilialiServiceFasciaOraria(Parcel in) {

        idFascia = in.readString();
        descrizione = in.readString();
        // Any non-zero byte counts as true. writeToParcel only ever writes 1 or 0.
        mattina = in.readByte() != 0;
        pomeriggio = in.readByte() != 0;
        sera = in.readByte() != 0;
        sabato = in.readByte() != 0;
        continuato = in.readByte() != 0;
        flexi = in.readByte() != 0;
        // createStringArrayList returns null when a null list was written, so a missing
        // listaFasceAttive survives the round trip as null, not as an empty list.
        listaFasceAttive  = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idFascia);
        dest.writeString(descrizione);
        // Each boolean takes one byte: 1 for true, 0 for false. The constructor reverses this with
        // readByte() != 0.
        dest.writeByte((byte) (mattina ? 1 : 0));
        dest.writeByte((byte) (pomeriggio ? 1 : 0));
        dest.writeByte((byte) (sera ? 1 : 0));
        dest.writeByte((byte) (sabato ? 1 : 0));
        dest.writeByte((byte) (continuato ? 1 : 0));
        dest.writeByte((byte) (flexi ? 1 : 0));
        // writeStringList writes a null marker for a null list, which the constructor's
        // createStringArrayList turns back into null.
        dest.writeStringList(listaFasceAttive);
    }

    public String getIdFascia() {
        return idFascia;
    }

    public void setIdFascia(String idFascia) {
        this.idFascia = idFascia;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public boolean isMattina() {
        return mattina;
    }

    public void setMattina(boolean mattina) {
        this.mattina = mattina;
    }

    public boolean isPomeriggio() {
        return pomeriggio;
    }

    public void setPomeriggio(boolean pomeriggio) {
        this.pomeriggio = pomeriggio;
    }

    public boolean isSera() {
        return sera;
    }

    public void setSera(boolean sera) {
        this.sera = sera;
    }

    public boolean isSabato() {
        return sabato;
    }

    public void setSabato(boolean sabato) {
        this.sabato = sabato;
    }

    public boolean isContinuato() {
        return continuato;
    }

    public void setContinuato(boolean continuato) {
        this.continuato = continuato;
    }

    public boolean isFlexi() {
        return flexi;
    }

    public void setFlexi(boolean flexi) {
        this.flexi = flexi;
    }

    public List<String> getListaFasceAttive() {
        return listaFasceAttive;
    }

    public void setListaFasceAttive(List<String> listaFasceAttive) {
        this.listaFasceAttive = listaFasceAttive;
    }
}
