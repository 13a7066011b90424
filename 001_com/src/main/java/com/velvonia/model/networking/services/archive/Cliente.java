/*
 * Carries one customer record of seven string fields and a prospect flag. Jackson maps it to JSON
 * by property name, and it is passed between Android components as a Parcelable. Getters and
 * setters expose each field without checks, and the Parcel constructor and writeToParcel must
 * agree on field order.
 */
package com.velvonia.model.networking.services.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Cliente implements Parcelable {
    @JsonProperty("codAbi")
    private String codAbi;

    @JsonProperty("codBT")
    private String codBT;

    @JsonProperty("codFiliale")
    private String codFiliale;

    @JsonProperty("cognome")
    private String cognome;

    @JsonProperty("idFiscale")
    private String idFiscale;

    @JsonProperty("nsg")
    private String nsg;

    @JsonProperty("nome")
    private String nome;

    @JsonProperty("prospect")
    private boolean prospect;

    /**
     * The empty constructor lets Jackson build an instance and then fill the annotated private
     * fields.
     */
    public Cliente() {}

    /**
     * Reads fields in the order writeToParcel writes them, with nome before nsg, so changing
     * either method alone corrupts every following field.
     */
    protected Cliente(Parcel in) {
        this.codAbi = in.readString();
        this.codBT = in.readString();
        this.codFiliale = in.readString();
        this.cognome = in.readString();
        this.idFiscale = in.readString();
        this.nome = in.readString();
        this.nsg = in.readString();
        // Any non-zero byte reads back as true, though writeToParcel writes only 0x01 or 0x00.
        this.prospect = in.readByte() != 0x00;
    }

    public String getCodAbi() {
        return codAbi;
    }

    public void setCodAbi(String codAbi) {
        this.codAbi = codAbi;
    }

    public String getCodBT() {
        return codBT;
    }

    public void setCodBT(String codBT) {
        this.codBT = codBT;
    }

    public String getCodFiliale() {
        return codFiliale;
    }

    public void setCodFiliale(String codFiliale) {
        this.codFiliale = codFiliale;
    }

    public String getCognome() {
        return cognome;
    }

    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    public String getIdFiscale() {
        return idFiscale;
    }

    public void setIdFiscale(String idFiscale) {
        this.idFiscale = idFiscale;
    }

    public String getNsg() {
        return nsg;
    }

    public void setNsg(String nsg) {
        this.nsg = nsg;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public boolean isProspect() {
        return prospect;
    }

    public void setProspect(boolean prospect) {
        this.prospect = prospect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codAbi);
        dest.writeString(this.codBT);
        dest.writeString(this.codFiliale);
        dest.writeString(this.cognome);
        dest.writeString(this.idFiscale);
        dest.writeString(this.nome);
        dest.writeString(this.nsg);
        dest.writeByte((byte) (this.prospect ? 0x01 : 0x00));
    }

    /**
     * Android uses this static field to rebuild a Cliente from a Parcel through the protected
     * constructor.
     */
    public static final Creator<Cliente> CREATOR = new Creator<Cliente>() {
        @Override
        public Cliente createFromParcel(Parcel in) {
            return new Cliente(in);
        }

        @Override
        public Cliente[] newArray(int size) {
            return new Cliente[size];
        }
    };
}
