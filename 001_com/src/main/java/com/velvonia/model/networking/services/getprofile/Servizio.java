package com.velvonia.model.networking.services.getprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * An SMS alert service of the customer's profile: its code, whether it is on, the day the summary
 * is sent and the amount thresholds. The alert screen changes it and the profile is sent back; it
 * travels in a Parcel.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Servizio implements Parcelable {

    @JsonProperty("codServizio")
    private String codServizio;

    @JsonProperty("selected")
    private boolean selected;

    @JsonProperty("giornoInvio")
    private String giornoInvio;

    @JsonProperty("importoSogliaMassima")
    private BigDecimal importoSogliaMassima;

    @JsonProperty("importoSogliaMinima")
    private BigDecimal importoSogliaMinima;

    public Servizio() {
    }

    protected Servizio(Parcel in) {
        codServizio = in.readString();
        selected = in.readByte() != 0;
        giornoInvio = in.readString();
        importoSogliaMassima = (BigDecimal) in.readSerializable();
        importoSogliaMinima = (BigDecimal) in.readSerializable();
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

    public String getGiornoInvio() {
        return giornoInvio;
    }

    public void setGiornoInvio(String giornoInvio) {
        this.giornoInvio = giornoInvio;
    }

    public BigDecimal getImportoSogliaMassima() {
        return importoSogliaMassima;
    }

    public void setImportoSogliaMassima(BigDecimal importoSogliaMassima) {
        this.importoSogliaMassima = importoSogliaMassima;
    }

    public BigDecimal getImportoSogliaMinima() {
        return importoSogliaMinima;
    }

    public void setImportoSogliaMinima(BigDecimal importoSogliaMinima) {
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
        dest.writeString(giornoInvio);
        dest.writeSerializable(importoSogliaMassima);
        dest.writeSerializable(importoSogliaMinima);
    }

    public static final Creator<Servizio> CREATOR = new Creator<Servizio>() {
        @Override
        public Servizio createFromParcel(Parcel in) {
            return new Servizio(in);
        }

        @Override
        public Servizio[] newArray(int size) {
            return new Servizio[size];
        }
    };
}
