/*
 * Carries idOperazione, a preferita flag, a campiImmutabili list and the strings nickname, targa,
 * tipoVeicolo and regione, the last two each paired with a description field. As a Parcelable it
 * can travel in an Intent or Bundle: writeToParcel and the Parcel constructor handle the same
 * fields in the same order, and Android rebuilds instances through CREATOR.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BolloAuto implements Parcelable {

    /**
     * Fields are public and also have getters and setters, so both paths change the same state.
     */
    public Long idOperazione;
    public boolean preferita;
    public List<String> campiImmutabili;
    public String nickname;
    public String targa;
    public String tipoVeicolo;
    public String regione;
    public String tipoVeicoloDesc;
    public String regioneDesc;

    public String getTipoVeicoloDesc() {
        return tipoVeicoloDesc;
    }

    public void setTipoVeicoloDesc(String tipoVeicoloDesc) {
        this.tipoVeicoloDesc = tipoVeicoloDesc;
    }

    public String getRegioneDesc() {
        return regioneDesc;
    }

    public void setRegioneDesc(String regioneDesc) {
        this.regioneDesc = regioneDesc;
    }

    public Long getIdOperazione() {
        return idOperazione;
    }

    public void setIdOperazione(Long idOperazione) {
        this.idOperazione = idOperazione;
    }

    public BolloAuto() {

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

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTarga(String targa) {
        this.targa = targa;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTarga() {
        return targa;
    }

    public String getRegione() {
        return regione;
    }

    public void setRegione(String regione) {
        this.regione = regione;
    }

    public String getTipoVeicolo() {
        return tipoVeicolo;
    }

    public void setTipoVeicolo(String tipoVeicolo) {
        this.tipoVeicolo = tipoVeicolo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type marker before the Long, so a null id survives the round trip,
        // which writeLong could not do.
        dest.writeValue(this.idOperazione);
        // The flag goes out as byte 1 or 0 and is read back with any non-zero byte meaning true.
        dest.writeByte(this.preferita ? (byte) 1 : (byte) 0);
        // A null list is written as a marker, and createStringArrayList returns null for it.
        dest.writeStringList(this.campiImmutabili);
        dest.writeString(this.nickname);
        dest.writeString(this.targa);
        dest.writeString(this.tipoVeicolo);
        dest.writeString(this.regione);
        dest.writeString(this.tipoVeicoloDesc);
        dest.writeString(this.regioneDesc);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding or moving a field on one
     * side only shifts every later read.
     */
    protected BolloAuto(Parcel in) {
        if (this.idOperazione == null) {
            this.idOperazione = (Long) in.readValue(Long.class.getClassLoader());
        } else {
            this.idOperazione = in.readLong();
        }
        this.preferita = in.readByte() != 0;
        this.campiImmutabili = in.createStringArrayList();
        this.nickname = in.readString();
        this.targa = in.readString();
        this.tipoVeicolo = in.readString();
        this.regione = in.readString();
        this.tipoVeicoloDesc = in.readString();
        this.regioneDesc = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to make typed arrays when
     * reading a parcel.
     */
    public static final Parcelable.Creator<BolloAuto> CREATOR = new Parcelable.Creator<BolloAuto>() {
        @Override
        public BolloAuto createFromParcel(Parcel source) {
            return new BolloAuto(source);
        }

        @Override
        public BolloAuto[] newArray(int size) {
            return new BolloAuto[size];
        }
    };
}
