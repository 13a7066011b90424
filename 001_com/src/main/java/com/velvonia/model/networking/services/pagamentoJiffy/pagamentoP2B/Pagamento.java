package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * A Jiffy payment as the server describes it: id, type, request date, amounts as text, state,
 * reason and the instrument charged. Parcelable because the simulation reply travels in Bundles,
 * and sent back as it is with the confirmation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idPagamento",
        "tipoPagamento",
        "dataRichiestaPag",
        "importo",
        "costoCommissione",
        "importoTotale",
        "statoPagamento",
        "causale",
        "strumento"
})
public class Pagamento implements Parcelable {

    @JsonProperty("idPagamento")
    private String idPagamento;

    @JsonProperty("tipoPagamento")
    private String tipoPagamento;

    // Epoch milliseconds.
    @JsonProperty("dataRichiestaPag")
    private long dataRichiestaPag;

    // When the payment was confirmed; the summary sets Long.MAX_VALUE when it is not positive.
    @JsonProperty("dataConfermaPag")
    private long dataConfermaPag;

    @JsonProperty("importo")
    private String importo;

    @JsonProperty("costoCommissione")
    private String costoCommissione;

    @JsonProperty("importoTotale")
    private String importoTotale;

    @JsonProperty("statoPagamento")
    private String statoPagamento;

    @JsonProperty("causale")
    private String causale;

    @JsonProperty("strumento")
    private Strumento strumento;

    public Pagamento() {
    }

    @JsonProperty("idPagamento")
    public String getIdPagamento() {
        return idPagamento;
    }

    @JsonProperty("tipoPagamento")
    public String getTipoPagamento() {
        return tipoPagamento;
    }

    @JsonProperty("dataRichiestaPag")
    public long getDataRichiestaPag() {
        return dataRichiestaPag;
    }

    @JsonProperty("dataConfermaPag")
    public long getDataConfermaPag() {
        return dataConfermaPag;
    }

    public void setDataConfermaPag(long dataConfermaPag) {
        this.dataConfermaPag = dataConfermaPag;
    }

    @JsonProperty("importo")
    public String getImporto() {
        return importo;
    }

    @JsonProperty("costoCommissione")
    public String getCostoCommissione() {
        return costoCommissione;
    }

    @JsonProperty("importoTotale")
    public String getImportoTotale() {
        return importoTotale;
    }

    @JsonProperty("statoPagamento")
    public String getStatoPagamento() {
        return statoPagamento;
    }

    @JsonProperty("causale")
    public String getCausale() {
        return causale;
    }

    @JsonProperty("strumento")
    public Strumento getStrumento() {
        return strumento;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel order must match the Parcel constructor below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idPagamento);
        dest.writeString(this.tipoPagamento);
        dest.writeLong(this.dataRichiestaPag);
        dest.writeLong(this.dataConfermaPag);
        dest.writeString(this.importo);
        dest.writeString(this.costoCommissione);
        dest.writeString(this.importoTotale);
        dest.writeString(this.statoPagamento);
        dest.writeString(this.causale);
        dest.writeParcelable(this.strumento, flags);
    }

    protected Pagamento(Parcel in) {
        this.idPagamento = in.readString();
        this.tipoPagamento = in.readString();
        this.dataRichiestaPag = in.readLong();
        this.dataConfermaPag = in.readLong();
        this.importo = in.readString();
        this.costoCommissione = in.readString();
        this.importoTotale = in.readString();
        this.statoPagamento = in.readString();
        this.causale = in.readString();
        this.strumento = in.readParcelable(Strumento.class.getClassLoader());
    }

    public static final Creator<Pagamento> CREATOR = new Creator<Pagamento>() {
        @Override
        public Pagamento createFromParcel(Parcel source) {
            return new Pagamento(source);
        }

        @Override
        public Pagamento[] newArray(int size) {
            return new Pagamento[size];
        }
    };
}
