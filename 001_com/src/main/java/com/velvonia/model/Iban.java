/*
 * Holds a bank account entry (nickname, causale, BIC, country code, IBAN, preferred flag, a string
 * list and an operation id) that can be parcelled and compared. equals and hashCode cover the same
 * seven fields and leave idOperazione out, so two entries that differ only in operation id are
 * equal and hash alike. writeToParcel and the Parcel constructor must stay in the same field
 * order, starting with idOperazione and ending with causale.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvonia.applogic.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

public class Iban implements Parcelable {
    public String nickname;
    public String causale;


    public String codiceBic;
    public String codicePaese;


    public String iban;
    public boolean preferita;

    /* campi immutabili, usati nella comparazione tra Iban tramite equals */
    public List<String> campiImmutabili;

    /**
     * Nullable Long, parcelled with writeValue so that null survives the round trip. It plays no
     * part in equals or hashCode.
     */
    public Long idOperazione;

    public Iban() {
        super();
    }


    public Long getIdOperazione() {
        return idOperazione;
    }

    public void setIdOperazione(Long idOperazione) {
        this.idOperazione = idOperazione;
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

    public String getCodicePaese() {
        return codicePaese;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCodicePaese(String codicePaese) {
        this.codicePaese = codicePaese;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public void setCodiceBic(String codiceBic) {
        this.codiceBic = codiceBic;
    }

    public void setCausale(String causale) {
        this.causale = causale;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCausale() {
        return causale;
    }

    public String getCodiceBic() {
        return codiceBic;
    }

    public String getIban() {
        return iban;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, so a null id is preserved; it is read
        // back with readValue in the Parcel constructor.
        dest.writeValue(this.idOperazione);
        dest.writeByte(this.preferita ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.campiImmutabili);
        dest.writeString(this.nickname);
        dest.writeString(this.codicePaese);
        dest.writeString(this.iban);
        dest.writeString(this.codiceBic);
        dest.writeString(this.causale);
    }

    protected Iban(Parcel in) {
        // A newly constructed object has idOperazione null at this point, so the readValue branch
        // runs, which matches the writeValue used when writing.
        if (this.idOperazione == null) {
            this.idOperazione = (Long) in.readValue(Long.class.getClassLoader());
        } else {
            this.idOperazione = in.readLong();
        }
        // The flag travels as one byte, 1 for true and 0 for false.
        this.preferita = in.readByte() != 0;
        // Paired with writeStringList, so a null list comes back as null rather than empty.
        this.campiImmutabili = in.createStringArrayList();
        this.nickname = in.readString();
        this.codicePaese = in.readString();
        this.iban = in.readString();
        this.codiceBic = in.readString();
        this.causale = in.readString();
    }

    public static final Creator<Iban> CREATOR = new Creator<Iban>() {
        @Override
        public Iban createFromParcel(Parcel source) {
            return new Iban(source);
        }

        @Override
        public Iban[] newArray(int size) {
            return new Iban[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // The cast sits in a try: a non-Iban argument throws ClassCastException, which is logged
        // and gives false, while null passes the cast and then fails the null check. Each string
        // field is matched by two negated clauses. The first rejects the case where only one side
        // is null, and the second rejects two non-null values that differ, so both-null counts as
        // equal. For example, codicePaese "IT" against null makes the first clause true, its
        // negation false, and the result false.
        boolean result = false;
        /* verifico il tipo di oggetto cercando di fare il cast */
        try {
            Iban ibanEsterno = (Iban) obj;
            if (ibanEsterno != null) {
                /* countryCode */
                if (!((ibanEsterno.getCodicePaese() == null && codicePaese != null)
                        || (ibanEsterno.getCodicePaese() != null && codicePaese == null))
                        && !((ibanEsterno.getCodicePaese() != null && codicePaese != null) && !ibanEsterno.getCodicePaese().equals(codicePaese))
                        /* iban */
                        && !((ibanEsterno.getIban() == null && iban != null)
                        || (ibanEsterno.getIban() != null && iban == null))
                        && !((ibanEsterno.getIban() != null && iban != null) && !ibanEsterno.getIban().equals(iban))
                        /* bic */
                        && !((ibanEsterno.getCodiceBic() == null && codiceBic != null)
                        || (ibanEsterno.getCodiceBic() != null && codiceBic == null))
                        && !((ibanEsterno.getCodiceBic() != null && codiceBic != null) && !ibanEsterno.getCodiceBic().equals(codiceBic))
                        /* causale */
                        && !((ibanEsterno.getCausale() == null && causale != null)
                        || (ibanEsterno.getCausale() != null && causale == null))
                        && !((ibanEsterno.getCausale() != null && causale != null) && !ibanEsterno.getCausale().equals(causale))
                        /* nickname */
                        && !((ibanEsterno.getNickname() == null && nickname != null)
                        || (ibanEsterno.getNickname() != null && nickname == null))
                        && !((ibanEsterno.getNickname() != null && nickname != null) && !ibanEsterno.getNickname().equals(nickname))
                        /* preferita */
                        && (ibanEsterno.isPreferita() == isPreferita())
                        /*campiImmutabili */
                        && !((ibanEsterno.getCampiImmutabili() == null && campiImmutabili != null)
                        || (ibanEsterno.getCampiImmutabili() != null && campiImmutabili == null))
                        && !((ibanEsterno.getCampiImmutabili() != null && campiImmutabili != null)
                        && !ibanEsterno.getCampiImmutabili().equals(campiImmutabili))) {
                    result = true;
                }
            }
        } catch (ClassCastException ex) {
            result = false;
            LogUtils.logError("IBAN", "l'oggetto passato come argomento non \u00e8 un Iban");
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, with preferita autoboxed, so objects
        // that are equal always give the same hash.
        return Arrays.hashCode(new Object[]{codicePaese, iban, codiceBic, causale, nickname, preferita, campiImmutabili});
    }
}
