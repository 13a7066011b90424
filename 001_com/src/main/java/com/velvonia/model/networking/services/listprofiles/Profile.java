/*
 * Describes one profile entry from the list response, grouping a user, a profilo, a forward
 * system, a recapito and two BigDecimal values. Jackson fills it from JSON, and the Parcelable
 * half lets a whole entry, nested objects included, travel in a Bundle or Intent.
 */
package com.velvonia.model.networking.services.listprofiles;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class Profile implements Parcelable {

    @JsonProperty("user")
    private User user;
    @JsonProperty("profilo")
    private Profilo profilo;
    @JsonProperty("forwardSystem")
    private ForwardSystem forwardSystem;
    @JsonProperty("recapito")
    private Recapito recapito;
    @JsonProperty("dataOn")
    private BigDecimal dataOn;
    @JsonProperty("dataOff")
    private BigDecimal dataOff;

    @JsonProperty("user")
    public User getUser() { return user; }

    @JsonProperty("user")
    public void setUser(User user) {
        this.user = user;
    }

    @JsonProperty("profilo")
    public Profilo getProfilo() { return profilo; }

    @JsonProperty("profilo")
    public void setProfilo(Profilo profilo) {
        this.profilo = profilo;
    }

    @JsonProperty("forwardSystem")
    public ForwardSystem getForwardSystem() { return forwardSystem; }

    @JsonProperty("forwardSystem")
    public void setForwardSystem(ForwardSystem forwardSystem) {
        this.forwardSystem = forwardSystem;
    }

    @JsonProperty("recapito")
    public Recapito getRecapito() { return recapito; }

    @JsonProperty("recapito")
    public void setRecapito(Recapito recapito) {
        this.recapito = recapito;
    }

    @JsonProperty("dataOn")
    public BigDecimal getDataOn() { return dataOn; }

    @JsonProperty("dataOn")
    public void setDataOn(BigDecimal dataOn) {
        this.dataOn = dataOn;
    }

    public BigDecimal getDataOff() { return dataOff; }
    public void setDataOff(BigDecimal dataOff) { this.dataOff = dataOff; }

    // region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nested objects go through writeParcelable, which records each class name and allows null,
     * and the two BigDecimal values go through writeSerializable, which also allows null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.profilo, flags);
        dest.writeParcelable(this.forwardSystem, flags);
        dest.writeParcelable(this.recapito, flags);
        dest.writeSerializable(this.dataOn);
        dest.writeSerializable(this.dataOff);
    }

    public Profile() { }

    /**
     * Reads in exactly the write order; each nested type passes its own class loader so its
     * CREATOR can be found, and the casts hold because only BigDecimal or null was written there.
     */
    protected Profile(Parcel in) {
        this.user = in.readParcelable(User.class.getClassLoader());
        this.profilo = in.readParcelable(Profilo.class.getClassLoader());
        this.forwardSystem = in.readParcelable(ForwardSystem.class.getClassLoader());
        this.recapito = in.readParcelable(Recapito.class.getClassLoader());
        this.dataOn = (BigDecimal) in.readSerializable();
        this.dataOff = (BigDecimal) in.readSerializable();
    }

    public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel source) {
            return new Profile(source);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
    // endregion
}
