package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.atm.ATMBucket;

import java.math.BigDecimal;

/**
 * Modella il concetto di cassetto dell'ATM.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"denomination", "banknoteNumber"})
public class Cassette implements Parcelable, ATMBucket {
    // The denomination is held as a String and is parsed as a number only in getCassetteTotalCash
    // and getValue.
    @JsonProperty("denomination")
    private String denomination;
    @JsonProperty("banknoteNumber")
    private long banknoteNumber;

    /**
     * No args constructor for use in serialization
     *
     */
    public Cassette() {
    }

    /**
     * Costruttore.
     * @param denomination - denominazione del cassetto.
     * @param banknoteNumber - Size del cassetto.
     */

    public Cassette(String denomination, long banknoteNumber) {
        this.denomination = denomination;
        this.banknoteNumber = banknoteNumber;
    }

    @JsonProperty("denomination")
    public String getDenomination() {
        return denomination;
    }

    @JsonProperty("denomination")
    public void setDenomination(String denomination) {
        this.denomination = denomination;
    }

    @JsonProperty("banknoteNumber")
    public long getBanknoteNumber() {
        return banknoteNumber;
    }

    @JsonProperty("banknoteNumber")
    public void setBanknoteNumber(long banknoteNumber) {
        this.banknoteNumber = banknoteNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.denomination);
        dest.writeLong(this.banknoteNumber);
    }

    protected Cassette(Parcel in) {
        this.denomination = in.readString();
        this.banknoteNumber = in.readLong();
    }

    /**
     * getCassetteTotalCash. Restituisce l'ammontare totale presente nel cassetto.
     *
     * @return BigDecimal - totale del cassetto
     */
    public BigDecimal getCassetteTotalCash() {
        try {
            String denomination = this.denomination;
            long billsNumber = this.banknoteNumber;

            LogUtils.logInfo("Cardless", this.getClass().getSimpleName() + "- getCassetteTotalCash() denomination[" + denomination + "] banknoteNumber[" + billsNumber + "]");

            // Example: denomination "20" and 15 notes give 300. A denomination that is null or not
            // numeric throws inside the try block.
            return new BigDecimal(denomination).multiply(new BigDecimal(billsNumber));
        } catch (Exception e) {
            LogUtils.logError("Cardless", this.getClass().getSimpleName() + " - ERROR: " + e.getMessage());
            LogUtils.logThrowable(e);
        }

        // Every failure, including a bad denomination, is logged and gives 0. The method never
        // throws.
        return new BigDecimal(0);
    }

    public static final Parcelable.Creator<Cassette> CREATOR = new Parcelable.Creator<Cassette>() {
        @Override
        public Cassette createFromParcel(Parcel source) {
            return new Cassette(source);
        }

        @Override
        public Cassette[] newArray(int size) {
            return new Cassette[size];
        }
    };

    /**
     * Restituisce la size del cassetto.
     * @return size del cassetto.
     */
    @Override
    public int getSize() {
        // This is a narrowing cast, so note counts above Integer.MAX_VALUE do not survive.
        return (int) this.banknoteNumber;
    }

    /**
     * Restituisce il value del tagliando (ad esempio 5).
     * @return il value del cassetto.
     */
    @Override
    public int getValue() {
        // intValue drops any fraction: "5.50" gives 5. A null or non-numeric denomination throws
        // here, because this method catches nothing, unlike getCassetteTotalCash.
        return new BigDecimal(this.denomination).intValue();
    }

    /**
     * Permette di aggiornare la size del cassetto.
     * @param size nuova size del cassetto.
     */
    @Override
    public void setSize(final int size) {
        this.banknoteNumber = size;
    }

    /**
     * Restituisce una copia di questo oggetto.
     * @return una copia di questo oggetto.
     */
    @Override
    public ATMBucket copy() {
        // The copy holds its own count, so setSize on the copy leaves this cassette unchanged. The
        // denomination String is shared but cannot change.
        return new Cassette(this.denomination, this.banknoteNumber);
    }
}
