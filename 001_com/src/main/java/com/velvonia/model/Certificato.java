/*
 * Carries a certificate's spending limits for transfers, bill payments, top-ups and taxes, plus
 * its end of validity. All five are kept as plain Strings that are stored and returned without
 * parsing or checks. The class is Parcelable so Android components can pass it along:
 * writeToParcel writes the five fields and the Parcel constructor reads them back in the same
 * order.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Certificato implements Parcelable {

    /**
     * Leaves every field null until the setters run.
     */
    public Certificato() {
    }

    /**
     * No conversion or validation happens in this class, so a null or non-numeric limit is kept
     * exactly as given.
     */
    private String limiteBonificiTrasferimenti;
    private String limiteBollettiniPagamenti;
    private String limiteRicariche;
    private String limiteTasse;
    private String fineValidita;

    public String getFineValidita() {
        return fineValidita;
    }

    public void setFineValidita(String fineValidita) {
        this.fineValidita = fineValidita;
    }

    public void setLimiteBonificiTrasferimenti(String limiteBonificiTrasferimenti) {
        this.limiteBonificiTrasferimenti = limiteBonificiTrasferimenti;
    }

    public void setLimiteBollettiniPagamenti(String limiteBollettiniPagamenti) {
        this.limiteBollettiniPagamenti = limiteBollettiniPagamenti;
    }

    public void setLimiteRicariche(String limiteRicariche) {
        this.limiteRicariche = limiteRicariche;
    }

    public void setLimiteTasse(String limiteTasse) {
        this.limiteTasse = limiteTasse;
    }

    /**
     * Restituisce il campo limiteBonificiTrasferimenti
     * @return il campo limiteBonificiTrasferimenti
     */
    public String getLimiteBonificiTrasferimenti() {
        return limiteBonificiTrasferimenti;
    }

    /**
     * Restituisce il campo limiteBollettiniPagamenti.
     * @return il campo limiteBollettiniPagamenti
     */
    public String getLimiteBollettiniPagamenti() {
        return limiteBollettiniPagamenti;
    }

    /**
     * Restituisce il campo limiteRicariche.
     * @return il campo limiteRicariche
     */
    public String getLimiteRicariche() {
        return limiteRicariche;
    }

    /**
     * Restituisce il campo limiteTasse.
     * @return il campo limiteTasse
     */
    public String getLimiteTasse() {
        return limiteTasse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor, since Parcel values are read by position;
        // writeString also carries null.
        dest.writeString(this.limiteBonificiTrasferimenti);
        dest.writeString(this.limiteBollettiniPagamenti);
        dest.writeString(this.limiteRicariche);
        dest.writeString(this.limiteTasse);
        dest.writeString(this.fineValidita);
    }

    protected Certificato(Parcel in) {
        this.limiteBonificiTrasferimenti = in.readString();
        this.limiteBollettiniPagamenti = in.readString();
        this.limiteRicariche = in.readString();
        this.limiteTasse = in.readString();
        this.fineValidita = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild one instance and newArray to allocate arrays of
     * them.
     */
    public static final Parcelable.Creator<Certificato> CREATOR = new Parcelable.Creator<Certificato>() {
        @Override
        public Certificato createFromParcel(Parcel source) {
            return new Certificato(source);
        }

        @Override
        public Certificato[] newArray(int size) {
            return new Certificato[size];
        }
    };
}
