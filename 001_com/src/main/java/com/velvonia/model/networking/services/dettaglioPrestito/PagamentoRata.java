/*
 * Plain installment payment record that Jackson binds from JSON, made Parcelable so lists of it
 * can travel inside PrestitoAttiivo. It mirrors DettaglioPagamentoRata field for field in both its
 * JSON keys and its parcel layout, but it exposes only raw getters and setters, so nulls pass
 * through unchanged. Unknown keys are ignored on input, and null fields are omitted on output.
 */
package com.velvonia.model.networking.services.dettaglioPrestito;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "dataPagamento",
    "importo",
    "quotaCapitale",
    "quotaInteresse",
    "speseAggiuntive",
    "mora",
    "pagamentoEffettuato"
})
public class PagamentoRata implements Parcelable{

    @JsonProperty("dataPagamento")
    private Long dataPagamento;
    @JsonProperty("importo")
    private BigDecimal importo;
    @JsonProperty("quotaCapitale")
    private BigDecimal quotaCapitale;
    @JsonProperty("quotaInteresse")
    private BigDecimal quotaInteresse;
    @JsonProperty("speseAggiuntive")
    private BigDecimal speseAggiuntive;
    @JsonProperty("mora")
    private BigDecimal mora;
    // The Boolean wrapper, not a boolean, lets an absent key stay null instead of defaulting to
    // false.
    @JsonProperty("pagamentoEffettuato")
    private Boolean pagamentoEffettuato;

    public Long getDataPagamento() {
        return dataPagamento;
    }

    public void setDataPagamento(Long dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    public BigDecimal getImporto() {
        return importo;
    }

    public void setImporto(BigDecimal importo) {
        this.importo = importo;
    }

    public BigDecimal getQuotaCapitale() {
        return quotaCapitale;
    }

    public void setQuotaCapitale(BigDecimal quotaCapitale) {
        this.quotaCapitale = quotaCapitale;
    }

    public BigDecimal getQuotaInteresse() {
        return quotaInteresse;
    }

    public void setQuotaInteresse(BigDecimal quotaInteresse) {
        this.quotaInteresse = quotaInteresse;
    }

    public BigDecimal getSpeseAggiuntive() {
        return speseAggiuntive;
    }

    public void setSpeseAggiuntive(BigDecimal speseAggiuntive) {
        this.speseAggiuntive = speseAggiuntive;
    }

    public BigDecimal getMora() {
        return mora;
    }

    public void setMora(BigDecimal mora) {
        this.mora = mora;
    }

    public Boolean getPagamentoEffettuato() {
        return pagamentoEffettuato;
    }

    public void setPagamentoEffettuato(Boolean pagamentoEffettuato) {
        this.pagamentoEffettuato = pagamentoEffettuato;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the layout that the Parcel constructor reads back, so the two
        // must change together. PrestitoAttiivo rebuilds its list through CREATOR, so a mismatch
        // corrupts that entry and every one after it. writeValue tags the Long and the Boolean, so
        // nulls survive.
        dest.writeValue(this.dataPagamento);
        dest.writeSerializable(this.importo);
        dest.writeSerializable(this.quotaCapitale);
        dest.writeSerializable(this.quotaInteresse);
        dest.writeSerializable(this.speseAggiuntive);
        dest.writeSerializable(this.mora);
        dest.writeValue(this.pagamentoEffettuato);
    }

    // Jackson needs this constructor: it creates the instance empty and then sets the fields by
    // their annotations.
    public PagamentoRata() {
    }

    protected PagamentoRata(Parcel in) {
        this.dataPagamento = (Long) in.readValue(Long.class.getClassLoader());
        this.importo = (BigDecimal) in.readSerializable();
        this.quotaCapitale = (BigDecimal) in.readSerializable();
        this.quotaInteresse = (BigDecimal) in.readSerializable();
        this.speseAggiuntive = (BigDecimal) in.readSerializable();
        this.mora = (BigDecimal) in.readSerializable();
        this.pagamentoEffettuato = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    // createTypedArrayList in PrestitoAttiivo uses this CREATOR to rebuild each element of the
    // payment list.
    public static final Parcelable.Creator<PagamentoRata> CREATOR = new Parcelable.Creator<PagamentoRata>() {
        @Override
        public PagamentoRata createFromParcel(Parcel source) {
            return new PagamentoRata(source);
        }

        @Override
        public PagamentoRata[] newArray(int size) {
            return new PagamentoRata[size];
        }
    };
}
