/*
 * Carries idOperazione, a preferita flag, a campiImmutabili list and two strings,
 * numeroAbbonamentoRai and codiceDiControllo, reachable both as public fields and through getters
 * and setters. As a Parcelable it writes these five values in a fixed order and the Parcel
 * constructor reads them back in that order, so a new field must be added on both sides at the
 * same position.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CanoneRai implements Parcelable {

    public Long idOperazione;
    public boolean preferita;
    public List<String> campiImmutabili;
    public String numeroAbbonamentoRai;
    public String codiceDiControllo;

    public Long getIdOperazione() {
        return idOperazione;
    }

    public void setIdOperazione(Long idOperazione) {
        this.idOperazione = idOperazione;
    }

    public CanoneRai() {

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

    public void setNumeroAbbonamentoRai(String numeroAbbonamentoRai) {
        this.numeroAbbonamentoRai = numeroAbbonamentoRai;
    }

    public void setCodiceDiControllo(String codiceDiControllo) {
        this.codiceDiControllo = codiceDiControllo;
    }

    public String getNumeroAbbonamentoRai() {
        return numeroAbbonamentoRai;
    }

    public String getCodiceDiControllo() {
        return codiceDiControllo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the Long with a type marker, so a null id comes back as null.
        dest.writeValue(this.idOperazione);
        dest.writeByte(this.preferita ? (byte) 1 : (byte) 0);
        // A null list is written as a marker, and createStringArrayList returns null for it rather
        // than an empty list.
        dest.writeStringList(this.campiImmutabili);
        dest.writeString(this.numeroAbbonamentoRai);
        dest.writeString(this.codiceDiControllo);
    }

    /**
     * Reads mirror writeToParcel one for one: id, flag byte, list, then the two strings.
     */
    protected CanoneRai(Parcel in) {
        if (this.idOperazione == null) {
            this.idOperazione = (Long) in.readValue(Long.class.getClassLoader());
        } else {
            this.idOperazione = in.readLong();
        }
        this.preferita = in.readByte() != 0;
        this.campiImmutabili = in.createStringArrayList();
        this.numeroAbbonamentoRai = in.readString();
        this.codiceDiControllo = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances and typed arrays when reading a parcel.
     */
    public static final Parcelable.Creator<CanoneRai> CREATOR = new Parcelable.Creator<CanoneRai>() {
        @Override
        public CanoneRai createFromParcel(Parcel source) {
            return new CanoneRai(source);
        }

        @Override
        public CanoneRai[] newArray(int size) {
            return new CanoneRai[size];
        }
    };
}
