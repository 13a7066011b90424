/*
 * Holds a set of string, flag, list and Long values that Android can pass between components
 * inside a Parcel, and compares instances by value over a subset of those fields. writeToParcel
 * and the protected Parcel constructor must handle the fields in the same order, and CREATOR
 * connects the two. equals and hashCode use only operatore, cellulare, nickname, preferita and
 * campiImmutabili. Two instances that differ only in idOperazione, operatoreDescription or
 * importoRicarica therefore count as equal and share a hash code.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvonia.applogic.utils.LogUtils;

import java.util.List;

public class RicaricaCellulare implements Parcelable {

    public String operatoreDescription;
    public String cellulare;
    public String operatore;
    public Long idOperazione;
    public boolean preferita;
    public List<String> campiImmutabili;
    public String nickname;
    private Long importoRicarica;

    public String getOperatoreDescription() {
        return operatoreDescription;
    }

    public void setOperatoreDescription(String operatoreDescription) {
        this.operatoreDescription = operatoreDescription;
    }

    public Long getIdOperazione() {
        return idOperazione;
    }

    public void setIdOperazione(Long idOperazione) {
        this.idOperazione = idOperazione;
    }

    public RicaricaCellulare() {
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

    public void setCellulare(String cellulare) {
        this.cellulare = cellulare;
    }

    public void setOperatore(String operatore) {
        this.operatore = operatore;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOperatore() {
        return operatore;
    }

    public String getCellulare() {
        return cellulare;
    }

    public Long getImportoRicarica() {
        return importoRicarica;
    }

    public void setImportoRicarica(Long importoRicarica) {
        this.importoRicarica = importoRicarica;
    }

    /**
     * Android's Parcelable contract looks up this static field to rebuild instances, and
     * createFromParcel hands each one to the Parcel constructor.
     */
    public static final Creator<RicaricaCellulare> CREATOR = new Creator<RicaricaCellulare>() {
        @Override
        public RicaricaCellulare createFromParcel(Parcel in) {
            return new RicaricaCellulare(in);
        }

        @Override
        public RicaricaCellulare[] newArray(int size) {
            return new RicaricaCellulare[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // The cast sits inside the try so that any argument that is not a RicaricaCellulare throws
        // ClassCastException, which is logged at debug level and ends in return false. A null
        // argument casts without error and fails the null check. A subclass instance passes the
        // cast.
        try {
            RicaricaCellulare temp = (RicaricaCellulare) o;
            if (temp != null) {
                // Each string field is equal only when both sides are null, or both are non-null
                // and String.equals holds. Any mixed case returns false; for example, operatore
                // "A" against null matches the second clause.
                if (
                    (temp.getOperatore() == null && operatore != null) ||
                        (temp.getOperatore() != null && operatore == null) ||
                        (temp.getOperatore() != null && operatore != null && !temp.getOperatore().equals(operatore))
                ) {
                    return false;
                }

                if (
                    (temp.getCellulare() == null && cellulare != null) ||
                        (temp.getCellulare() != null && cellulare == null) ||
                        (temp.getCellulare() != null && cellulare != null && !temp.getCellulare().equals(cellulare))
                ) {
                    return false;
                }

                if (
                    (temp.getNickname() == null && nickname != null) ||
                        (temp.getNickname() != null && nickname == null) ||
                        (temp.getNickname() != null && nickname != null && !temp.getNickname().equals(nickname))
                ) {
                    return false;
                }

                if (temp.isPreferita() != isPreferita()) {
                    return false;
                }

                // && binds tighter than ||, so the third clause means both lists are non-null and
                // unequal. List.equals compares elements in order, so the same strings in a
                // different order are not equal.
                if (
                    (temp.getCampiImmutabili() == null && campiImmutabili != null) ||
                    (temp.getCampiImmutabili() != null && campiImmutabili == null) ||
                    (temp.getCampiImmutabili() != null && campiImmutabili != null) && !temp.getCampiImmutabili().equals(campiImmutabili)
                ) {
                    return false;
                }
                return true;
            }
        } catch (ClassCastException ex) {
            LogUtils.d("Ricarica cellulare", "l'oggetto passato come argomento non è una ricarica cellulare");
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields as equals with the 31-multiplier pattern, so equal objects
        // get equal hashes. A null field adds 0 and preferita adds 1 or 0. Example: all fields
        // null with preferita true gives 0, 0, 0, 31*0+1=1, then 31*1+0=31.
        int result = operatore != null ? operatore.hashCode() : 0;
        result = 31 * result + (cellulare != null ? cellulare.hashCode() : 0);
        result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
        result = 31 * result + (preferita ? 1 : 0);
        result = 31 * result + (campiImmutabili != null ? campiImmutabili.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor exactly, because moving
        // one field shifts every later read. The Long fields go through writeValue/readValue,
        // which encodes the value's type along with it, so a null Long is restored as null.
        dest.writeValue(idOperazione);
        // The boolean is stored as the byte 1 or 0, and the constructor reads back any non-zero
        // byte as true.
        dest.writeByte((byte) (preferita ? 1 : 0));
        dest.writeStringList(campiImmutabili);
        dest.writeString(nickname);
        dest.writeString(cellulare);
        dest.writeString(operatore);
        dest.writeString(operatoreDescription);
        dest.writeValue(importoRicarica);
    }

    /**
     * Called by CREATOR. Each read mirrors one write in writeToParcel, in the same position.
     */
    protected RicaricaCellulare(Parcel in) {
        idOperazione = (Long) in.readValue(Long.class.getClassLoader());
        preferita = in.readByte() != 0;
        campiImmutabili = in.createStringArrayList();
        nickname = in.readString();
        cellulare = in.readString();
        operatore = in.readString();
        operatoreDescription = in.readString();
        importoRicarica = (Long) in.readValue(Long.class.getClassLoader());
    }
}
