/*
 * Holds a prepaid card record (an operation id, a favourite flag, a list of immutable field names,
 * a nickname and a holder code) and makes it Parcelable so Android components can pass it along.
 * writeToParcel and the Parcel constructor handle the fields in one fixed order, because a Parcel
 * is read back by position. equals and hashCode use the same four fields and leave idOperazione
 * out, so two records that differ only in that id are equal and share a hash.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvonia.applogic.utils.LogUtils;

import java.util.List;

public class CartaPrepagata implements Parcelable {
    /**
     * Boxed, so it may be null; writeToParcel sends it with writeValue, which carries a null as
     * well.
     */
    public Long idOperazione;

    public Long getIdOperazione() {
        return idOperazione;
    }

    public void setIdOperazione(Long idOperazione) {
        this.idOperazione = idOperazione;
    }

    public boolean preferita;

    public List<String> campiImmutabili;

    public String nickname;

    public String codiceTitolare;

    /**
     * Costruttore
     */
    public CartaPrepagata() {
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

    public void setCampiImmutabili(final List<String> campiImmutabili) {
        this.campiImmutabili = campiImmutabili;
    }

    public void setNickname(final String nickname) {
        this.nickname = nickname;
    }

    public void setCodiceTitolare(final String codiceTitolare) {
        this.codiceTitolare = codiceTitolare;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * getCodiceTitolare. Restituisce il codice del titolare.
     *
     * @return il codice del titolare
     */
    public String getCodiceTitolare() {
        return codiceTitolare;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.idOperazione);
        dest.writeByte(this.preferita ? (byte) 1 : (byte) 0);
        // A null list is written as null and comes back as null from createStringArrayList; a list
        // that is set comes back as an ArrayList.
        dest.writeStringList(this.campiImmutabili);
        dest.writeString(this.nickname);
        dest.writeString(this.codiceTitolare);
    }

    protected CartaPrepagata(Parcel in) {
        // The field has no initializer, so it is still null here and the value is read with
        // readValue, the counterpart of writeValue in writeToParcel.
        if (idOperazione == null) {
            this.idOperazione = (Long) in.readValue(Long.class.getClassLoader());
        } else {
            this.idOperazione = in.readLong();
        }
        this.preferita = in.readByte() != 0;
        this.campiImmutabili = in.createStringArrayList();
        this.nickname = in.readString();
        this.codiceTitolare = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild single instances and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<CartaPrepagata> CREATOR = new Parcelable.Creator<CartaPrepagata>() {
        @Override
        public CartaPrepagata createFromParcel(Parcel source) {
            return new CartaPrepagata(source);
        }

        @Override
        public CartaPrepagata[] newArray(int size) {
            return new CartaPrepagata[size];
        }
    };
    /**
     * La funzione mi permette di confrontare un oggeto CartaPrepagata
     * con oggetto che essendo una classe java è ereditato dalla classe principe Object.
     * Prima verifico che il Object sia effettivamente un istanza di CartaPrepagata con
     * il metodo cast.
     * Successivamente eseguiamo tutti gli altri confronti
     */
    @Override
    public boolean equals(Object o) {
        // Stays false unless every check below passes; each early return yields false.
        boolean equals = false;
        // An argument of another type makes the cast throw ClassCastException, which is caught at
        // the end, logged, and answered with false; a null argument casts without error and is
        // rejected just after.
        try {
            CartaPrepagata cartaPrepagata = (CartaPrepagata) o;
            if (cartaPrepagata == null) {
                return equals;
            }
            // For each object field, two checks reject a null on only one side and a third
            // compares values that are both set, so both null counts as a match.
            if (cartaPrepagata.getCodiceTitolare() == null && this.codiceTitolare != null) {
                return equals;
            }
            if (cartaPrepagata.getCodiceTitolare() != null && this.codiceTitolare == null) {
                return equals;
            }
            if (cartaPrepagata.getCodiceTitolare() != null && this.codiceTitolare != null
                    && !cartaPrepagata.getCodiceTitolare().equals(this.codiceTitolare)) {
                return equals;
            }
            if (cartaPrepagata.getNickname() == null && this.nickname != null) {
                return equals;
            }
            if (cartaPrepagata.getNickname() != null && this.nickname == null) {
                return equals;
            }
            if (cartaPrepagata.getNickname() != null && this.nickname != null
                    && !cartaPrepagata.getNickname().equals(this.nickname)) {
                return equals;
            }
            if (cartaPrepagata.isPreferita() != this.isPreferita()) {
                return equals;
            }
            if (cartaPrepagata.getCampiImmutabili() == null && this.campiImmutabili != null) {
                return equals;
            }
            if (cartaPrepagata.getCampiImmutabili() != null && this.campiImmutabili == null) {
                return equals;
            }
            // List.equals compares elements one by one and in order, so the same names in a
            // different order are not equal.
            if (cartaPrepagata.getCampiImmutabili() != null && this.campiImmutabili != null
                    && !cartaPrepagata.getCampiImmutabili().equals(this.campiImmutabili)) {
                return equals;
            }
            equals = true;

        } catch (ClassCastException e) {
            LogUtils.logError("Carta prepagata", "l'oggetto passato come argomento non è una carta prepagata");
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Uses the same 31-multiplier combination over the fields that equals checks; with all
        // object fields null and preferita true, the steps give 0, 0, 1, then 31.
        int result = codiceTitolare != null ? codiceTitolare.hashCode() : 0;
        result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
        result = 31 * result + (preferita ? 1 : 0);
        result = 31 * result + (campiImmutabili != null ? campiImmutabili.hashCode() : 0);
        return result;
    }
}
