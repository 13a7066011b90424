/*
 * Holds a nickname, a card description and a user code, together with an operation id, a favorite
 * flag and a string list. The record travels between Android components as a Parcelable. Fields
 * are public and also exposed through getters and setters. writeToParcel writes six values in a
 * fixed sequence, and the protected Parcel constructor, reached through CREATOR, reads them back
 * in that same sequence.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FlashPeople implements Parcelable {
    public Long idOperazione;
    public boolean preferita;
    public List<String> campiImmutabili;

    public String nickname;
    public String descrizioneCarta;
    public String codiceUtente;

    public Long getIdOperazione() {
        return idOperazione;
    }

    public void setIdOperazione(Long idOperazione) {
        this.idOperazione = idOperazione;
    }

    public FlashPeople() {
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

    public void setDescrizioneCarta(String descrizioneCarta) {
        this.descrizioneCarta = descrizioneCarta;
    }

    public void setCodiceUtente(String codiceUtente) {
        this.codiceUtente = codiceUtente;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCodiceUtente() {
        return codiceUtente;
    }

    public String getDescrizioneCarta() {
        return descrizioneCarta;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, flag, list, then the three strings; the Parcel constructor must read them
        // in exactly this order or later values land in the wrong fields.
        dest.writeValue(this.idOperazione);
        dest.writeByte(this.preferita ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.campiImmutabili);
        dest.writeString(this.nickname);
        dest.writeString(this.descrizioneCarta);
        dest.writeString(this.codiceUtente);
    }

    protected FlashPeople(Parcel in) {
        // The field is still null when this constructor starts, so the id is read with readValue,
        // the counterpart of writeValue in writeToParcel, and a null id comes back as null.
        if (this.idOperazione == null) {
            this.idOperazione = (Long) in.readValue(Long.class.getClassLoader());
        } else {
            this.idOperazione = in.readLong();
        }
        this.preferita = in.readByte() != 0;
        this.campiImmutabili = in.createStringArrayList();
        this.nickname = in.readString();
        this.descrizioneCarta = in.readString();
        this.codiceUtente = in.readString();
    }

    public static final Parcelable.Creator<FlashPeople> CREATOR = new Parcelable.Creator<FlashPeople>() {
        @Override
        public FlashPeople createFromParcel(Parcel source) {
            return new FlashPeople(source);
        }

        @Override
        public FlashPeople[] newArray(int size) {
            return new FlashPeople[size];
        }
    };
}
