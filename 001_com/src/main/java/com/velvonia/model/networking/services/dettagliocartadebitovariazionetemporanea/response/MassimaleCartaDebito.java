/*
 * Groups four items of the same type, each under its own JSON key PAT, PRT, GIT or BOT, and
 * parcels them as nested Parcelables. Jackson creates it through the no-argument constructor and
 * setters. Any key absent from the JSON leaves its field null, and a null field is left out when
 * serializing.
 */
package com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MassimaleCartaDebito implements Parcelable{

    /**
     * The field name matches the JSON key exactly, upper case included; the getter and setter
     * carry the same key, so Jackson treats all three as one property.
     */
    @JsonProperty("PAT")
    private CartaDebitoMassimaleItem PAT;

    @JsonProperty("PRT")
    private CartaDebitoMassimaleItem PRT;

    @JsonProperty("GIT")
    private CartaDebitoMassimaleItem GIT;

    @JsonProperty("BOT")
    private CartaDebitoMassimaleItem BOT;

    public MassimaleCartaDebito() {
    }

    /**
     * Reads the four items in the order writeToParcel writes them, using the item class's loader
     * to resolve the class stored in the Parcel; an item written as null is read back as null.
     */
    protected MassimaleCartaDebito(Parcel in) {
        this.PAT = in.readParcelable(CartaDebitoMassimaleItem.class.getClassLoader());
        this.PRT = in.readParcelable(CartaDebitoMassimaleItem.class.getClassLoader());
        this.GIT = in.readParcelable(CartaDebitoMassimaleItem.class.getClassLoader());
        this.BOT = in.readParcelable(CartaDebitoMassimaleItem.class.getClassLoader());
    }

    @JsonProperty("PAT")
    public CartaDebitoMassimaleItem getPAT() {
        return PAT;
    }

    @JsonProperty("PAT")
    public void setPAT(CartaDebitoMassimaleItem PAT) {
        this.PAT = PAT;
    }

    @JsonProperty("PRT")
    public CartaDebitoMassimaleItem getPRT() {
        return PRT;
    }

    @JsonProperty("PRT")
    public void setPRT(CartaDebitoMassimaleItem PRT) {
        this.PRT = PRT;
    }

    @JsonProperty("GIT")
    public CartaDebitoMassimaleItem getGIT() {
        return GIT;
    }

    @JsonProperty("GIT")
    public void setGIT(CartaDebitoMassimaleItem GIT) {
        this.GIT = GIT;
    }

    @JsonProperty("BOT")
    public CartaDebitoMassimaleItem getBOT() {
        return BOT;
    }

    @JsonProperty("BOT")
    public void setBOT(CartaDebitoMassimaleItem BOT) {
        this.BOT = BOT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must stay PAT, PRT, GIT, BOT to match the constructor; flags is passed
        // down to each item's writeToParcel.
        dest.writeParcelable(this.PAT, flags);
        dest.writeParcelable(this.PRT, flags);
        dest.writeParcelable(this.GIT, flags);
        dest.writeParcelable(this.BOT, flags);
    }

    public static final Creator<MassimaleCartaDebito> CREATOR = new Creator<MassimaleCartaDebito>() {
        @Override
        public MassimaleCartaDebito createFromParcel(Parcel in) {
            return new MassimaleCartaDebito(in);
        }

        @Override
        public MassimaleCartaDebito[] newArray(int size) {
            return new MassimaleCartaDebito[size];
        }
    };
}
