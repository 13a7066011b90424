/*
 * Holds one installment payment entry bound from JSON by Jackson, carries it between Android
 * components as a Parcelable, and offers a float-based, null-tolerant view of it through
 * DettaglioRataInterface. Its JSON keys, field types and parcel layout match PagamentoRata, so the
 * two describe the same payload; only this class adds the interface adapters at the end. Unknown
 * JSON keys are skipped on reading, and null fields are left out on writing.
 */
package com.velvonia.model.networking.services.dettaglioPrestito;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.finanziamenti.DettaglioRataInterface;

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
public class DettaglioPagamentoRata implements Parcelable,DettaglioRataInterface {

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

    // The empty public constructor lets Jackson create the object before it fills the fields
    // through their annotations.
    public DettaglioPagamentoRata() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: the Parcel constructor reads the same seven fields
        // in exactly this order, so adding, removing or reordering a field here must be mirrored
        // there, or every later field is read from the wrong bytes. writeValue stores a type tag,
        // so a null Long or Boolean comes back as null.
        dest.writeValue(this.dataPagamento);
        // writeSerializable keeps the BigDecimal's exact digits and scale, and a null amount is
        // read back as null.
        dest.writeSerializable(this.importo);
        dest.writeSerializable(this.quotaCapitale);
        dest.writeSerializable(this.quotaInteresse);
        dest.writeSerializable(this.speseAggiuntive);
        dest.writeSerializable(this.mora);
        dest.writeValue(this.pagamentoEffettuato);
    }

    protected DettaglioPagamentoRata(Parcel in) {
        this.dataPagamento = (Long) in.readValue(Long.class.getClassLoader());
        this.importo = (BigDecimal) in.readSerializable();
        this.quotaCapitale = (BigDecimal) in.readSerializable();
        this.quotaInteresse = (BigDecimal) in.readSerializable();
        this.speseAggiuntive = (BigDecimal) in.readSerializable();
        this.mora = (BigDecimal) in.readSerializable();
        this.pagamentoEffettuato = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<DettaglioPagamentoRata> CREATOR = new Parcelable.Creator<DettaglioPagamentoRata>() {
        @Override
        public DettaglioPagamentoRata createFromParcel(Parcel source) {
            return new DettaglioPagamentoRata(source);
        }

        @Override
        public DettaglioPagamentoRata[] newArray(int size) {
            return new DettaglioPagamentoRata[size];
        }
    };

    // importo is dereferenced with no null check, so it must be set before this is called. The
    // conversion to float keeps about seven significant digits, so 1234567.891 becomes
    // 1234567.875.
    @Override
    public Float getPagamentoRata() {
        return importo.floatValue();
    }

    // This has the same contract as getPagamentoRata: quotaCapitale must be non-null.
    @Override
    public Float getQuotaCap() {
        return quotaCapitale.floatValue();
    }

    @Override
    public Float getQuotaInter() {
        // Unlike the two getters above, a missing interest share becomes 0.0f instead of an
        // exception; the int 0 is widened to float and then boxed.
        return quotaInteresse!=null?quotaInteresse.floatValue():0;
    }

    @Override
    public Float getSpeseAgg() {
        // A missing extra-charge value is returned as null, so callers must check for it before
        // unboxing.
        return speseAggiuntive!=null?speseAggiuntive.floatValue():null;
    }

    @Override
    public Float getMoraIfExists() {
        // Null stays null, so callers can tell an absent late fee from a zero one.
        return mora==null?null:mora.floatValue();
    }

    @Override
    public boolean isPayementDone() {
        // A null flag counts as not paid, so the method always returns a usable primitive.
        return pagamentoEffettuato==null?false:pagamentoEffettuato;
    }
}
