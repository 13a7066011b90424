/*
 * Data holder whose nine public fields, also reachable through getters and setters, are carried
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * same fields in the same order, each using a matching pair of Parcel calls.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AbbonamentoTrasporti implements Parcelable {

    /**
     * A boxed Long, so the id can be absent; writeToParcel writes it with writeValue for that
     * reason.
     */
    public Long idOperazione;
    public boolean preferita;
    public List<String> campiImmutabili;
    public String nickname;
    public String numeroAbbonamento;
    public String gruppoTrasporti;
    public String tipologiaAbbonamento;
    public String gruppoTrasportiDescription;
    public String tipologiaAbbonamentoDescription;

    public String getGruppoTrasportiDescription() {
        return gruppoTrasportiDescription;
    }

    public void setGruppoTrasportiDescription(String gruppoTrasportiDescription) {
        this.gruppoTrasportiDescription = gruppoTrasportiDescription;
    }

    public String getTipologiaAbbonamentoDescription() {
        return tipologiaAbbonamentoDescription;
    }

    public void setTipologiaAbbonamentoDescription(String tipologiaAbbonamentoDescription) {
        this.tipologiaAbbonamentoDescription = tipologiaAbbonamentoDescription;
    }

    public Long getIdOperazione() {
        return idOperazione;
    }

    public void setIdOperazione(Long idOperazione) {
        this.idOperazione = idOperazione;
    }

    /**
     * No-arg constructor for building an instance field by field.
     */
    public AbbonamentoTrasporti() {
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

    public void setNumeroAbbonamento(String numeroAbbonamento) {
        this.numeroAbbonamento = numeroAbbonamento;
    }

    public void setGruppoTrasporti(String gruppoTrasporti) {
        this.gruppoTrasporti = gruppoTrasporti;
    }

    public void setTipologiaAbbonamento(String tipologiaAbbonamento) {
        this.tipologiaAbbonamento = tipologiaAbbonamento;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNumeroAbbonamento() {
        return numeroAbbonamento;
    }

    public String getGruppoTrasporti() {
        return gruppoTrasporti;
    }

    public String getTipologiaAbbonamento() {
        return tipologiaAbbonamento;
    }

    /**
     * Returns 0 because nothing in the parcel needs special handling, such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the type, so a null idOperazione is written and read back as null, which
        // writeLong could not do.
        dest.writeValue(this.idOperazione);
        // The flag is written as one byte: true writes 1, and the reader maps any non-zero byte
        // back to true.
        dest.writeByte(this.preferita ? (byte) 1 : (byte) 0);
        // Read back by createStringArrayList, which returns a new ArrayList rather than the
        // original list.
        dest.writeStringList(this.campiImmutabili);
        dest.writeString(this.nickname);
        dest.writeString(this.numeroAbbonamento);
        dest.writeString(this.gruppoTrasporti);
        dest.writeString(this.tipologiaAbbonamento);
        dest.writeString(this.gruppoTrasportiDescription);
        dest.writeString(this.tipologiaAbbonamentoDescription);
    }


    /**
     * Description: the implementation of the Parcelable interface creator
     */
    public static final Creator<AbbonamentoTrasporti> CREATOR = new Creator<AbbonamentoTrasporti>() {
        @Override
        public AbbonamentoTrasporti createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor below.
            return new AbbonamentoTrasporti(source);
        }

        @Override
        public AbbonamentoTrasporti[] newArray(int size) {
            // Array factory that Parcel uses when reading arrays of this type.
            return new AbbonamentoTrasporti[size];
        }
    };

    /**
     * Description: reads the fields in the order written by writeToParcel
     * @param in Parcel
     */
    protected AbbonamentoTrasporti(Parcel in) {
        // readValue returns an Object that was written as a Long or null, hence the cast.
        this.idOperazione = (Long) in.readValue(Long.class.getClassLoader());
        this.preferita = in.readByte() != 0;
        this.campiImmutabili = in.createStringArrayList();
        this.nickname = in.readString();
        this.numeroAbbonamento = in.readString();
        this.gruppoTrasporti = in.readString();
        this.tipologiaAbbonamento = in.readString();
        this.gruppoTrasportiDescription = in.readString();
        this.tipologiaAbbonamentoDescription = in.readString();
    }
}
