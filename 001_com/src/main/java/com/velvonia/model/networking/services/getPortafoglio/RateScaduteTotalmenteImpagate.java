/*
 * Holds one overdue, wholly unpaid instalment as parsed from JSON: a due date as a Long, plus five
 * amounts and an interest rate as Floats. Jackson fills it through the default constructor and the
 * annotated setters, and reads it back through the annotated getters. The Parcelable part lets the
 * same object be passed between Android components. writeToParcel and the Parcel constructor
 * handle the seven fields in the same fixed order, because a Parcel is read back by position and
 * not by name.
 */
package com.velvonia.model.networking.services.getPortafoglio;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL drops any field still null when the object is serialized, and JsonPropertyOrder fixes
 * the order of the emitted keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "dataScadenza",
        "quotaCapitale",
        "quotaInteressi",
        "quotaOneriSoggettiMora",
        "quotaOneriNonSoggettiMora",
        "debitoResiduo",
        "tassoDiInteresse"
        })

public class RateScaduteTotalmenteImpagate implements Parcelable
{

    // Boxed Long rather than long, so a date missing from the JSON stays null instead of becoming
    // 0.
    @JsonProperty("dataScadenza")
    private Long dataScadenza;
    // The Float fields are boxed for the same reason: an absent amount stays null, and the parcel
    // code keeps that null.
    @JsonProperty("quotaCapitale")
    private Float quotaCapitale;
    @JsonProperty("quotaInteressi")
    private Float quotaInteressi;
    @JsonProperty("quotaOneriSoggettiMora")
    private Float quotaOneriSoggettiMora;
    @JsonProperty("quotaOneriNonSoggettiMora")
    private Float quotaOneriNonSoggettiMora;
    @JsonProperty("debitoResiduo")
    private Float debitoResiduo;
    @JsonProperty("tassoDiInteresse")
    private Float tassoDiInteresse;

    @JsonProperty("dataScadenza")
    public Long getDataScadenza() {
        return dataScadenza;
    }

    @JsonProperty("dataScadenza")
    public void setDataScadenza(Long dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    @JsonProperty("quotaCapitale")
    public Float getQuotaCapitale() {
        return quotaCapitale;
    }

    @JsonProperty("quotaCapitale")
    public void setQuotaCapitale(Float quotaCapitale) {
        this.quotaCapitale = quotaCapitale;
    }

    @JsonProperty("quotaInteressi")
    public Float getQuotaInteressi() {
        return quotaInteressi;
    }

    @JsonProperty("quotaInteressi")
    public void setQuotaInteressi(Float quotaInteressi) {
        this.quotaInteressi = quotaInteressi;
    }

    @JsonProperty("quotaOneriSoggettiMora")
    public Float getQuotaOneriSoggettiMora() {
        return quotaOneriSoggettiMora;
    }

    @JsonProperty("quotaOneriSoggettiMora")
    public void setQuotaOneriSoggettiMora(Float quotaOneriSoggettiMora) {
        this.quotaOneriSoggettiMora = quotaOneriSoggettiMora;
    }

    @JsonProperty("quotaOneriNonSoggettiMora")
    public Float getQuotaOneriNonSoggettiMora() {
        return quotaOneriNonSoggettiMora;
    }

    @JsonProperty("quotaOneriNonSoggettiMora")
    public void setQuotaOneriNonSoggettiMora(Float quotaOneriNonSoggettiMora) {
        this.quotaOneriNonSoggettiMora = quotaOneriNonSoggettiMora;
    }

    @JsonProperty("debitoResiduo")
    public Float getDebitoResiduo() {
        return debitoResiduo;
    }

    @JsonProperty("debitoResiduo")
    public void setDebitoResiduo(Float debitoResiduo) {
        this.debitoResiduo = debitoResiduo;
    }

    @JsonProperty("tassoDiInteresse")
    public Float getTassoDiInteresse() {
        return tassoDiInteresse;
    }

    @JsonProperty("tassoDiInteresse")
    public void setTassoDiInteresse(Float tassoDiInteresse) {
        this.tassoDiInteresse = tassoDiInteresse;
    }

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each value, so null fields are recorded and read
        // back as null. Adding, removing or reordering a line here needs the same change in the
        // Parcel constructor, or later fields are read into the wrong slots.
        dest.writeValue(this.dataScadenza);
        dest.writeValue(this.quotaCapitale);
        dest.writeValue(this.quotaInteressi);
        dest.writeValue(this.quotaOneriSoggettiMora);
        dest.writeValue(this.quotaOneriNonSoggettiMora);
        dest.writeValue(this.debitoResiduo);
        dest.writeValue(this.tassoDiInteresse);
    }

    // No-argument constructor that Jackson needs to create the object before it calls the setters.
    public RateScaduteTotalmenteImpagate() {
    }

    protected RateScaduteTotalmenteImpagate(Parcel in) {
        // readValue returns Object, so each value is cast back to its boxed type, in the order
        // writeToParcel wrote them.
        this.dataScadenza = (Long) in.readValue(Long.class.getClassLoader());
        this.quotaCapitale = (Float) in.readValue(Float.class.getClassLoader());
        this.quotaInteressi = (Float) in.readValue(Float.class.getClassLoader());
        this.quotaOneriSoggettiMora = (Float) in.readValue(Float.class.getClassLoader());
        this.quotaOneriNonSoggettiMora = (Float) in.readValue(Float.class.getClassLoader());
        this.debitoResiduo = (Float) in.readValue(Float.class.getClassLoader());
        this.tassoDiInteresse = (Float) in.readValue(Float.class.getClassLoader());
    }

    // Android looks up this static CREATOR by name to rebuild instances and arrays from a Parcel.
    public static final Parcelable.Creator<RateScaduteTotalmenteImpagate> CREATOR = new Parcelable.Creator<RateScaduteTotalmenteImpagate>() {
        @Override
        public RateScaduteTotalmenteImpagate createFromParcel(Parcel source) {
            return new RateScaduteTotalmenteImpagate(source);
        }

        @Override
        public RateScaduteTotalmenteImpagate[] newArray(int size) {
            return new RateScaduteTotalmenteImpagate[size];
        }
    };
}
