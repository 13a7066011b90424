/*
 * Holds the single extendedData object of a push payload, bound to JSON by Jackson and passed
 * between Android components as a Parcelable. The CREATOR rebuilds an instance through the
 * protected Parcel constructor, which must read fields in the order writeToParcel wrote them.
 */
package com.velvonia.model.push.masterpass;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Null fields are left out when serialized, so a Business with no extendedData becomes an empty
 * JSON object.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "extendedData"
})
public class Business implements Parcelable {

    /**
     * Extended Data
     * <p>
     * Dati aggiuntivi dell'operazione.
     */
    @JsonProperty("extendedData")
    private ExtendedData extendedData;

    /**
     * Get Field
     *
     * @return value
     */
    @JsonProperty("extendedData")
    public ExtendedData getExtendedData() {
        return this.extendedData;
    }

    /**
     * Set Field
     *
     * @param value value
     */
    @JsonProperty("extendedData")
    public void setExtendedData(ExtendedData value) {
        this.extendedData = value;
    }

    /**
     * Constructor (default)
     */
    public Business() {
        super();
    }

    // Interfaccia android.os.Parcelable
    public static final Parcelable.Creator<Business> CREATOR = new Parcelable.Creator<Business>() {
        public Business parseParcel(final Parcel in) {
            return new Business(in);
        }

        public Business[] newBusinessArray(final int size) {
            return new Business[size];
        }

        // The framework calls this; it forwards to parseParcel, which invokes the protected
        // constructor.
        @Override
        public Business createFromParcel(final Parcel parcel) {
            return parseParcel(parcel);
        }

        @Override
        public Business[] newArray(final int size) {
            return newBusinessArray(size);
        }

    };

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        // A null extendedData is written as a null marker; a non-null one lays out its own fields
        // through its writeToParcel.
        dest.writeParcelable(extendedData, 0);
    }

    protected Business(Parcel in) {

        // The class loader lets the framework resolve ExtendedData when reading the nested object
        // back; a null written above comes back as null.
        extendedData = in.readParcelable(ExtendedData.class.getClassLoader());
    }
}
