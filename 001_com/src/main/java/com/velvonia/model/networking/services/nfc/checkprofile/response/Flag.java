/*
 * Models one key/number pair of the check-profile response, read from JSON by Jackson and passed
 * between Android components as a Parcelable. The two factory methods build the known flags with 1
 * for enabled and 0 for disabled. writeToParcel and the Parcel constructor must write and read
 * key, then value, in the same order.
 */
package com.velvonia.model.networking.services.nfc.checkprofile.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Flag implements Parcelable {

    /**
     * Autoboxed to Integer, so flags built by the factory methods hold Integer values 1 and 0.
     */
    public final static class FlagValue {
        public final static Number ENABLED = 1;
        public final static Number DISABLED = 0;
    }

    public final class FlagTypeStrings {
        public static final String FINGERPRINT = "FingerPrint";
        public static final String MIN_AMOUNT = "MinAmount";
    }

    @JsonProperty("key")
    private String key;
    @JsonProperty("value")
    private Number value;

    /**
     * No args constructor for use in serialization
     */
    public Flag() {
    }

    public Flag(String key, Number value) {
        super();
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Number getValue() {
        return value;
    }

    public void setValue(Number value) {
        this.value = value;
    }

    /**
     * createFingerprintFlag(true) gives key "FingerPrint" with value 1; false gives value 0.
     */
    public static Flag createFingerprintFlag(boolean flagEnabled) {
        return new Flag(FlagTypeStrings.FINGERPRINT, (flagEnabled) ? FlagValue.ENABLED : FlagValue.DISABLED);
    }

    /**
     * Uses the MIN_AMOUNT key, so createLvpFlag(false) gives key "MinAmount" with value 0.
     */
    public static Flag createLvpFlag(boolean flagEnabled) {
        return new Flag(FlagTypeStrings.MIN_AMOUNT, (flagEnabled) ? FlagValue.ENABLED : FlagValue.DISABLED);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(key);
        // writeSerializable works because Number implements Serializable, and it keeps the
        // concrete subtype, so an Integer comes back as an Integer and a Double as a Double.
        parcel.writeSerializable(value);
    }

    public static final Parcelable.Creator<Flag> CREATOR = new Parcelable.Creator<Flag>() {
        public Flag createFromParcel(Parcel parcel) {
            return new Flag(parcel);
        }

        public Flag[] newArray(int i) {
            return new Flag[i];
        }
    };

    /**
     * Reads in the order writeToParcel wrote; swapping either side would put the key's bytes where
     * the value is expected.
     */
    protected Flag(Parcel parcel) {
        key = parcel.readString();
        value = (Number) parcel.readSerializable();
    }

    @Override
    public String toString() {
        return "Flag{" +
                "key='" + key + '\'' +
                ", value=" + value +
                '}';
    }
}
