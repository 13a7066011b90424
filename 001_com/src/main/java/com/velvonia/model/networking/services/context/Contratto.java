/*
 * Holds one contract record (four flags, three long values and a type string) as a plain data
 * object that Jackson maps to and from JSON and Android passes between components through a
 * Parcel. Jackson builds it with the public no-argument constructor and fills it through the
 * annotated setters, then reads it back through the getters. The Parcel path is writeToParcel on
 * the sending side and CREATOR.createFromParcel on the receiving side, which calls the protected
 * constructor. That constructor must read the fields in exactly the order writeToParcel writes
 * them. No setter validates or converts its value.
 */
package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL drops only null values, so the seven primitive properties are always written; only
 * tipoContratto can be left out. tipoContratto is missing from the order list, so Jackson writes
 * it after the seven listed properties.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "mailDiNotificaRichiesta", "rendicontato", "dataContratto", "dataUltimoAccesso", "multipleSessionEnabled", "dataPrimoAccessoOtp", "primoAccessoOtp" })
public class Contratto implements Parcelable {
    @JsonProperty("mailDiNotificaRichiesta")
    private boolean mailDiNotificaRichiesta;
    @JsonProperty("rendicontato")
    private boolean rendicontato;
    @JsonProperty("dataContratto")
    private long dataContratto;
    @JsonProperty("dataUltimoAccesso")
    private long dataUltimoAccesso;
    @JsonProperty("multipleSessionEnabled")
    private boolean multipleSessionEnabled;
    @JsonProperty("dataPrimoAccessoOtp")
    private long dataPrimoAccessoOtp;
    @JsonProperty("primoAccessoOtp")
    private boolean primoAccessoOtp;
    // The getter and setter below carry no annotation; Jackson still binds them to this property
    // through the annotated field and the matching bean names.
    @JsonProperty("tipoContratto")
    private String tipoContratto;

    @JsonProperty("mailDiNotificaRichiesta")
    public boolean isMailDiNotificaRichiesta() {
        return mailDiNotificaRichiesta;
    }

    @JsonProperty("mailDiNotificaRichiesta")
    public void setMailDiNotificaRichiesta(boolean mailDiNotificaRichiesta) {
        this.mailDiNotificaRichiesta = mailDiNotificaRichiesta;
    }

    @JsonProperty("rendicontato")
    public boolean isRendicontato() {
        return rendicontato;
    }

    @JsonProperty("rendicontato")
    public void setRendicontato(boolean rendicontato) {
        this.rendicontato = rendicontato;
    }

    @JsonProperty("dataContratto")
    public long getDataContratto() { return dataContratto; }

    @JsonProperty("dataContratto")
    public void setDataContratto(long dataContratto) { this.dataContratto = dataContratto; }

    @JsonProperty("dataUltimoAccesso")
    public long getDataUltimoAccesso() {
        return dataUltimoAccesso;
    }

    @JsonProperty("dataUltimoAccesso")
    public void setDataUltimoAccesso(long dataUltimoAccesso) {
        this.dataUltimoAccesso = dataUltimoAccesso;
    }

    @JsonProperty("multipleSessionEnabled")
    public boolean isMultipleSessionEnabled() {
        return multipleSessionEnabled;
    }

    @JsonProperty("multipleSessionEnabled")
    public void setMultipleSessionEnabled(boolean multipleSessionEnabled) {
        this.multipleSessionEnabled = multipleSessionEnabled;
    }

    @JsonProperty("dataPrimoAccessoOtp")
    public long getDataPrimoAccessoOtp() {
        return dataPrimoAccessoOtp;
    }

    @JsonProperty("dataPrimoAccessoOtp")
    public void setDataPrimoAccessoOtp(long dataPrimoAccessoOtp) {
        this.dataPrimoAccessoOtp = dataPrimoAccessoOtp;
    }

    @JsonProperty("primoAccessoOtp")
    public boolean isPrimoAccessoOtp() {
        return primoAccessoOtp;
    }

    @JsonProperty("primoAccessoOtp")
    public void setPrimoAccessoOtp(boolean primoAccessoOtp) {
        this.primoAccessoOtp = primoAccessoOtp;
    }

    public String getTipoContratto() {
        return tipoContratto;
    }

    public void setTipoContratto(String tipoContratto) {
        this.tipoContratto = tipoContratto;
    }

    // Builds every field into one string for logging; a null tipoContratto prints as 'null' inside
    // the quotes.
    @Override
    public String toString() {
        return "Contratto{" +
                "mailDiNotificaRichiesta=" + mailDiNotificaRichiesta +
                ", rendicontato=" + rendicontato +
                ", dataContratto=" + dataContratto +
                ", dataUltimoAccesso=" + dataUltimoAccesso +
                ", multipleSessionEnabled=" + multipleSessionEnabled +
                ", dataPrimoAccessoOtp=" + dataPrimoAccessoOtp +
                ", primoAccessoOtp=" + primoAccessoOtp +
                ", tipoContratto='" + tipoContratto + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Each boolean goes out as one byte, 1 or 0, because the same byte is read back with readByte.
    // If a field is added, it must be written here and read at the same position in the Parcel
    // constructor, or every later value is read from the wrong offset.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.mailDiNotificaRichiesta ? (byte) 1 : (byte) 0);
        dest.writeByte(this.rendicontato ? (byte) 1 : (byte) 0);
        dest.writeLong(this.dataContratto);
        dest.writeLong(this.dataUltimoAccesso);
        dest.writeByte(this.multipleSessionEnabled ? (byte) 1 : (byte) 0);
        dest.writeLong(this.dataPrimoAccessoOtp);
        dest.writeByte(this.primoAccessoOtp ? (byte) 1 : (byte) 0);
        dest.writeString(this.tipoContratto);
    }

    // Jackson needs this no-argument constructor to create the object before it calls the setters.
    public Contratto() {
    }

    // Reads the fields in the order writeToParcel wrote them. Any nonzero byte becomes true, so a
    // byte of 1 gives true and 0 gives false.
    protected Contratto(Parcel in) {
        this.mailDiNotificaRichiesta = in.readByte() != 0;
        this.rendicontato = in.readByte() != 0;
        this.dataContratto = in.readLong();
        this.dataUltimoAccesso = in.readLong();
        this.multipleSessionEnabled = in.readByte() != 0;
        this.dataPrimoAccessoOtp = in.readLong();
        this.primoAccessoOtp = in.readByte() != 0;
        this.tipoContratto = in.readString();
    }

    // Android finds this creator by the field name CREATOR; newArray lets it build typed arrays of
    // Contratto.
    public static final Parcelable.Creator<Contratto> CREATOR = new Parcelable.Creator<Contratto>() {
        @Override
        public Contratto createFromParcel(Parcel source) {
            return new Contratto(source);
        }

        @Override
        public Contratto[] newArray(int size) {
            return new Contratto[size];
        }
    };
}
