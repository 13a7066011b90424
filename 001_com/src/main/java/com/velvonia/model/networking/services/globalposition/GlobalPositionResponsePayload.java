/*
 * Holds the GlobalPosition payload, filled by Jackson: the liquidita and investimenti amounts, an
 * overlay flag, and lists of Rapporto and view entries. It also copies itself through an Android
 * Parcel. The Parcel constructor and writeToParcel must handle the five fields in the same order,
 * and each field uses an encoding that keeps null.
 */
package com.velvonia.model.networking.services.globalposition;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.elencoViste.ResponseElencoVistePayload;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Payload response 'GlobalPosition'
 */
public class GlobalPositionResponsePayload implements Parcelable {

    /**
     * Campo 'liquidita'
     */
    @JsonProperty("liquidita")
    private BigDecimal mLiquidita;

    /**
     * Campo 'investimenti'
     */
    @JsonProperty("investimenti")
    private BigDecimal mInvestimenti;

    /**
     * Campo 'visualizzaOverlay'
     */
    @JsonProperty("visualizzaOverlay")
    private Boolean mVisualizzaOverlay;

    /**
     * Campo 'elencoRapporti'
     */
    @JsonProperty("elencoRapporti")
    private ArrayList<Rapporto> mElencoRapporti;

    /**
     * Campo 'elencoViste'
     */
    @JsonProperty("elencoViste")
    private ArrayList<ResponseElencoVistePayload> mElencoViste;

    protected GlobalPositionResponsePayload(Parcel in) {
        // Each BigDecimal travels as a nullable string. For example, 1.5E+3 (unscaled 15, scale
        // -2) is written by toEngineeringString as "1.5E+3" and parsed back with the same value
        // and scale.
        final String liquiditaStr = in.readString();
        final String investimentiStr = in.readString();
        mLiquidita = liquiditaStr != null ? new BigDecimal(liquiditaStr) : null;
        mInvestimenti = investimentiStr != null ? new BigDecimal(investimentiStr) : null;
        // The byte encodes the three-state Boolean: 0 is null, 1 is true and 2 is false. Any byte
        // other than 0 or 1 therefore reads as false.
        byte tmpMVisualizzaOverlay = in.readByte();
        mVisualizzaOverlay = tmpMVisualizzaOverlay == 0 ? null : tmpMVisualizzaOverlay == 1;
        // A list written as null comes back as null, not as an empty list, so callers of the
        // getters must handle both cases.
        mElencoRapporti = in.createTypedArrayList(Rapporto.CREATOR);
        mElencoViste = in.createTypedArrayList(ResponseElencoVistePayload.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLiquidita != null ? mLiquidita.toEngineeringString() : null);
        dest.writeString(mInvestimenti != null ? mInvestimenti.toEngineeringString() : null);
        dest.writeByte((byte) (mVisualizzaOverlay == null ? 0 : mVisualizzaOverlay ? 1 : 2));
        dest.writeTypedList(mElencoRapporti);
        dest.writeTypedList(mElencoViste);
    }

    public static final Parcelable.Creator<GlobalPositionResponsePayload> CREATOR = new Parcelable.Creator<GlobalPositionResponsePayload>() {
        @Override
        public GlobalPositionResponsePayload createFromParcel(Parcel in) {
            return new GlobalPositionResponsePayload(in);
        }

        @Override
        public GlobalPositionResponsePayload[] newArray(int size) {
            return new GlobalPositionResponsePayload[size];
        }
    };

    /**
     * Jackson uses this no-argument constructor and then fills the fields through their
     * JsonProperty annotations.
     */
    public GlobalPositionResponsePayload() {
    }


    // region GETTER

    public BigDecimal getLiquidita() {
        return mLiquidita;
    }

    public BigDecimal getInvestimenti() {
        return mInvestimenti;
    }

    public Boolean getVisualizzaOverlay() {
        return mVisualizzaOverlay;
    }

    /**
     * Returns the stored list itself, so any edit the caller makes changes this payload.
     */
    public ArrayList<Rapporto> getElencoRapporti() {
        return mElencoRapporti;
    }

    public ArrayList<ResponseElencoVistePayload> getElencoViste() {
        return mElencoViste;
    }

    //endregion
}
