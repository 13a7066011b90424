package com.velvonia.model.networking.services.getprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An SMS alert service of a card: its code, whether it is on and the minimum amount that triggers
 * it (as text). It travels in a Parcel with the card.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ServizioCarte implements Parcelable {

    @JsonProperty("codServizio")
    private String codServizio;

    @JsonProperty("selected")
    private boolean selected;

    @JsonProperty("importoSogliaMinima")
    private String importoSogliaMinima;

    public ServizioCarte() {
    }

    /**
     * A service not yet switched on, for a card that has none: its code and the minimum amount,
     * which the alert screen then asks the customer to set.
     */
    public ServizioCarte(String codServizio, int importoSogliaMinima) {
        this.codServizio = codServizio;
        this.importoSogliaMinima = String.valueOf(importoSogliaMinima);
    }

    protected ServizioCarte(Parcel in) {
        codServizio = in.readString();
        selected = in.readByte() != 0;
        importoSogliaMinima = in.readString();
    }

    public String getCodServizio() {
        return codServizio;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getImportoSogliaMinima() {
        return importoSogliaMinima;
    }

    public void setImportoSogliaMinima(String importoSogliaMinima) {
        this.importoSogliaMinima = importoSogliaMinima;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codServizio);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(importoSogliaMinima);
    }

    public static final Creator<ServizioCarte> CREATOR = new Creator<ServizioCarte>() {
        @Override
        public ServizioCarte createFromParcel(Parcel in) {
            return new ServizioCarte(in);
        }

        @Override
        public ServizioCarte[] newArray(int size) {
            return new ServizioCarte[size];
        }
    };
}
