package com.velvonia.model.networking.services.masterpass.retrieveWallet;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Arrays;

/**
 * A shipping or billing address of the Masterpass wallet. It is read from JSON, passed between
 * screens as a Parcelable, copied with clone() before being edited, and compared by value, so that
 * an address read back from a Bundle still matches the one in the list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "type",
        "alias",
        "name",
        "surname",
        "address",
        "streetNumber",
        "zipCode",
        "city",
        "province",
        "country",
        "isMainAddress"
})
public class DtoAddressData implements Parcelable, Cloneable {

    @JsonProperty("id")
    private String id;

    // "SHIPPING" or "BILLING".
    @JsonProperty("type")
    private String type;

    @JsonProperty("alias")
    private String alias;

    @JsonProperty("name")
    private String name;

    @JsonProperty("surname")
    private String surname;

    @JsonProperty("address")
    private String address;

    @JsonProperty("streetNumber")
    private String streetNumber;

    @JsonProperty("zipCode")
    private String zipCode;

    @JsonProperty("city")
    private String city;

    @JsonProperty("province")
    private String province;

    @JsonProperty("country")
    private String country;

    @JsonProperty("isMainAddress")
    private boolean isMainAddress;

    public DtoAddressData() {
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("alias")
    public String getAlias() {
        return alias;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("surname")
    public String getSurname() {
        return surname;
    }

    @JsonProperty("address")
    public String getAddress() {
        return address;
    }

    @JsonProperty("streetNumber")
    public String getStreetNumber() {
        return streetNumber;
    }

    @JsonProperty("zipCode")
    public String getZipCode() {
        return zipCode;
    }

    @JsonProperty("city")
    public String getCity() {
        return city;
    }

    @JsonProperty("province")
    public String getProvince() {
        return province;
    }

    @JsonProperty("country")
    public String getCountry() {
        return country;
    }

    @JsonProperty("isMainAddress")
    public boolean isIsMainAddress() {
        return isMainAddress;
    }

    @JsonProperty("isMainAddress")
    public void setIsMainAddress(boolean isMainAddress) {
        this.isMainAddress = isMainAddress;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("alias")
    public void setAlias(String alias) {
        this.alias = alias;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("surname")
    public void setSurname(String surname) {
        this.surname = surname;
    }

    @JsonProperty("address")
    public void setAddress(String address) {
        this.address = address;
    }

    @JsonProperty("streetNumber")
    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    @JsonProperty("zipCode")
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @JsonProperty("city")
    public void setCity(String city) {
        this.city = city;
    }

    @JsonProperty("province")
    public void setProvince(String province) {
        this.province = province;
    }

    @JsonProperty("country")
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * A field-by-field copy; all fields are immutable values, so a shallow copy is enough.
     */
    @Override
    public DtoAddressData clone() {
        try {
            return (DtoAddressData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DtoAddressData)) {
            return false;
        }
        return Arrays.equals(values(), ((DtoAddressData) o).values());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values());
    }

    private Object[] values() {
        return new Object[]{id, type, alias, name, surname, address, streetNumber, zipCode, city, province, country, isMainAddress};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel order must match the Parcel constructor below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.alias);
        dest.writeString(this.name);
        dest.writeString(this.surname);
        dest.writeString(this.address);
        dest.writeString(this.streetNumber);
        dest.writeString(this.zipCode);
        dest.writeString(this.city);
        dest.writeString(this.province);
        dest.writeString(this.country);
        dest.writeByte(this.isMainAddress ? (byte) 1 : (byte) 0);
    }

    protected DtoAddressData(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.alias = in.readString();
        this.name = in.readString();
        this.surname = in.readString();
        this.address = in.readString();
        this.streetNumber = in.readString();
        this.zipCode = in.readString();
        this.city = in.readString();
        this.province = in.readString();
        this.country = in.readString();
        this.isMainAddress = in.readByte() != 0;
    }

    public static final Creator<DtoAddressData> CREATOR = new Creator<DtoAddressData>() {
        @Override
        public DtoAddressData createFromParcel(Parcel source) {
            return new DtoAddressData(source);
        }

        @Override
        public DtoAddressData[] newArray(int size) {
            return new DtoAddressData[size];
        }
    };
}
