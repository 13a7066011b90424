/*
 * Describes one virtual card as sent by the server, with its type, circuit, dates, limit,
 * identifiers and status. Jackson maps it from JSON, and Parcelable carries it across Android
 * components. The ten fields are written in one fixed order that the Parcel constructor mirrors.
 * The nested comparator orders cards by creationDate, the only field it reads.
 */
package com.velvonia.model.networking.services.getcardlistvirtuali.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.Comparator;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class VirtualCard implements Parcelable {

    /**
     * These card type codes are kept as two-character strings, not numbers, so the leading zero is
     * part of the value.
     */
    public final static String TYPE_USA_E_GETTA = "01";
    public final static String TYPE_DI_DURATA   = "02";

    @JsonProperty("cardType")
    private String cardType;
    @JsonProperty("circuit")
    private String circuit;
    /**
     * This field is a primitive long, so a missing key leaves 0, and the comparator then sorts
     * that card before any card with a positive date.
     */
    @JsonProperty("creationDate")
    private long creationDate;
    @JsonProperty("cvv2")
    private String cvv2;
    @JsonProperty("expiryDate")
    private String expiryDate;
    /**
     * BigDecimal keeps the limit's decimal digits exact, unlike a double.
     */
    @JsonProperty("plafond")
    private BigDecimal plafond;
    @JsonProperty("virtualPan")
    private String virtualPan;
    /**
     * From here down the accessors carry no annotation, so the field annotations alone bind these
     * keys.
     */
    @JsonProperty("nickname")
    private String nickname;
    @JsonProperty("cardStatus")
    private String cardStatus;
    @JsonProperty("statusCode")
    private String statusCode;

    public VirtualCard() {}

    /**
     * Fields are read in the same order writeToParcel writes them. plafond goes through Java
     * serialization, so it comes back as a BigDecimal or null.
     */
    protected VirtualCard(Parcel in) {
        this.cardType = in.readString();
        this.circuit = in.readString();
        this.creationDate = in.readLong();
        this.cvv2 = in.readString();
        this.expiryDate = in.readString();
        // The cast is needed because readSerializable returns Serializable.
        this.plafond = (BigDecimal) in.readSerializable();
        this.virtualPan = in.readString();
        this.nickname = in.readString();
        this.cardStatus = in.readString();
        this.statusCode = in.readString();
    }

    @JsonProperty("cardType")
    public String getCardType() {
        return cardType;
    }

    @JsonProperty("cardType")
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    @JsonProperty("circuit")
    public String getCircuit() {
        return circuit;
    }

    @JsonProperty("circuit")
    public void setCircuit(String circuit) {
        this.circuit = circuit;
    }

    /**
     * The stored long is boxed on return, so this getter never returns null.
     */
    @JsonProperty("creationDate")
    public Long getCreationDate() {
        return creationDate;
    }

    /**
     * The setter takes a boxed Long and unboxes it into the primitive field.
     */
    @JsonProperty("creationDate")
    public void setCreationDate(Long creationDate) {
        this.creationDate = creationDate;
    }

    @JsonProperty("cvv2")
    public String getCvv2() {
        return cvv2;
    }

    @JsonProperty("cvv2")
    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    @JsonProperty("expiryDate")
    public String getExpiryDate() {
        return expiryDate;
    }

    @JsonProperty("expiryDate")
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    @JsonProperty("plafond")
    public BigDecimal getPlafond() {
        return plafond;
    }

    @JsonProperty("plafond")
    public void setPlafond(BigDecimal plafond) {
        this.plafond = plafond;
    }

    @JsonProperty("virtualPan")
    public String getVirtualPan() {
        return virtualPan;
    }

    @JsonProperty("virtualPan")
    public void setVirtualPan(String virtualPan) {
        this.virtualPan = virtualPan;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardType);
        dest.writeString(this.circuit);
        dest.writeLong(this.creationDate);
        dest.writeString(this.cvv2);
        dest.writeString(this.expiryDate);
        dest.writeSerializable(this.plafond);
        dest.writeString(this.virtualPan);
        dest.writeString(this.nickname);
        dest.writeString(this.cardStatus);
        dest.writeString(this.statusCode);
    }

    public static final Creator<VirtualCard> CREATOR = new Creator<VirtualCard>() {
        @Override
        public VirtualCard createFromParcel(Parcel in) {
            return new VirtualCard(in);
        }

        @Override
        public VirtualCard[] newArray(int size) {
            return new VirtualCard[size];
        }
    };

    /**
     * Orders cards by ascending creationDate. For dates 100 and 250, compare returns a negative
     * number, so the older card sorts first. A null first argument sorts before the second, and
     * otherwise a null second argument sorts after the first.
     */
    public static class ComparatorByCreationDate implements Comparator<VirtualCard> {

        @Override
        public int compare(VirtualCard o1, VirtualCard o2) {
            if (o1 == null) {
                return -1;
            } else if (o2 == null) {
                return 1;
            } else {
                // Long.compareTo gives the sign directly, avoiding the overflow that subtracting
                // two longs could cause.
                return Long.valueOf(o1.creationDate).compareTo(Long.valueOf(o2.creationDate));
            }
        }
    };
}
