/*
 * Models a payment. It can be built empty, from a Pagamento plus an optional merchant contact,
 * from JSON by Jackson, or from a Parcel. The two-argument constructor copies the payment's
 * instrument, id, type, request date, amounts, state and description. It takes the contact from
 * the merchant contact when one is given. Amounts and commission are kept as the strings received,
 * with no parsing. writeToParcel and the Parcel constructor share one field order, and
 * rapportoJiffy, contatto and utenteMerchantBeneficiario travel inside it as nested Parcelables.
 */
package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.Contatto;
import com.velvonia.model.LMerchantContatto;
import com.velvonia.model.networking.services.checkJiffyProfile.RapportiJiffy;
import com.velvonia.model.networking.services.checkJiffyProfile.Utente;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.Pagamento;

/**
 * dataRichiestaPagamento is a primitive long, so NON_NULL never drops it. An unset value is
 * written as 0.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "rapportoJiffy",
        "idPagamento",
        "tipoPagamento",
        "dataRichiestaPagamento",
        "contatto",
        "importo",
        "commissioni",
        "importoTotale",
        "statoPagamento",
        "causale",
        "utenteMerchantBeneficiario"
})

public class Payment implements Parcelable {
    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel parcel) {
            return new Payment(parcel);
        }

        @Override
        public Payment[] newArray(int i) {
            return new Payment[i];
        }
    };
    @JsonProperty("rapportoJiffy")
    private RapportiJiffy rapportoJiffy = new RapportiJiffy();
    @JsonProperty("idPagamento")
    private String idPagamento;
    @JsonProperty("tipoPagamento")
    private String tipoPagamento;
    @JsonProperty("dataRichiestaPagamento")
    private long dataRichiestaPagamento;
    @JsonProperty("contatto")
    private Contatto contatto;
    // Amounts are plain strings, so any formatting or arithmetic is left to callers.
    @JsonProperty("importo")
    private String importo;
    @JsonProperty("commissioni")
    private String commissioni;
    @JsonProperty("importoTotale")
    private String importoTotale;
    @JsonProperty("statoPagamento")
    private String statoPagamento;
    @JsonProperty("causale")
    private String causale;
    // Filled only from JSON, through the setter, or from a Parcel. The Pagamento constructor
    // leaves it null.
    @JsonProperty("utenteMerchantBeneficiario")
    private UtenteMerchantBeneficiario utenteMerchantBeneficiario;

    // Jackson uses this constructor before calling the setters.
    public Payment() {
    }

    protected Payment(Parcel parcel) {
        // Fields are read in the order writeToParcel writes them. If a null was written here, it
        // replaces the default RapportiJiffy.
        this.rapportoJiffy = parcel.readParcelable(RapportiJiffy.class.getClassLoader());
        this.idPagamento = parcel.readString();
        this.tipoPagamento = parcel.readString();
        this.dataRichiestaPagamento = parcel.readLong();
        this.contatto = parcel.readParcelable(Utente.class.getClassLoader());
        this.importo = parcel.readString();
        this.commissioni = parcel.readString();
        this.importoTotale = parcel.readString();
        this.statoPagamento = parcel.readString();
        this.causale = parcel.readString();
        this.utenteMerchantBeneficiario = parcel.readParcelable(UtenteMerchantBeneficiario.class.getClassLoader());
    }

    // When p is null nothing is copied, even if cl is given. rapportoJiffy keeps its default
    // instance, dataRichiestaPagamento stays 0 and every other field stays null.
    public Payment(Pagamento p, LMerchantContatto cl) {
        if (p != null) {
            // A new RapportiJiffy is built from the payment's instrument and replaces the default
            // instance.
            this.rapportoJiffy = new RapportiJiffy(p.getStrumento());
            this.idPagamento = p.getIdPagamento();
            this.tipoPagamento = p.getTipoPagamento();
            this.dataRichiestaPagamento = p.getDataRichiestaPag();

            // This check sits inside the p check, so cl is only looked at when a payment is
            // present.
            if (cl != null) {
                // setto il Contatto qualora ne abbia uno : non deve essere obbligatorio.
                this.contatto = cl.getContatto();
            }
            // The total is taken as given by the payment. It is not computed from importo and
            // commissioni.
            this.importo = p.getImporto();
            this.commissioni = p.getCostoCommissione();
            this.importoTotale = p.getImportoTotale();
            this.statoPagamento = p.getStatoPagamento();
            this.causale = p.getCausale();
        }
    }

    @JsonProperty("rapportoJiffy")
    public RapportiJiffy getRapportoJiffy() {
        return rapportoJiffy;
    }

    @JsonProperty("rapportoJiffy")
    public void setRapportoJiffy(RapportiJiffy rapportoJiffy) {
        this.rapportoJiffy = rapportoJiffy;
    }

    @JsonProperty("idPagamento")
    public String getIdPagamento() {
        return idPagamento;
    }

    @JsonProperty("idPagamento")
    public void setIdPagamento(String idPagamento) {
        this.idPagamento = idPagamento;
    }

    @JsonProperty("tipoPagamento")
    public Object getTipoPagamento() {
        return tipoPagamento;
    }

    @JsonProperty("tipoPagamento")
    public void setTipoPagamento(String tipoPagamento) {
        this.tipoPagamento = tipoPagamento;
    }

    @JsonProperty("dataRichiestaPagamento")
    public long getDataRichiestaPagamento() {
        return dataRichiestaPagamento;
    }

    @JsonProperty("dataRichiestaPagamento")
    public void setDataRichiestaPagamento(long dataRichiestaPagamento) {
        this.dataRichiestaPagamento = dataRichiestaPagamento;
    }

    @JsonProperty("contatto")
    public Contatto getContatto() {
        return contatto;
    }

    @JsonProperty("contatto")
    public void setContatto(Contatto contatto) {
        this.contatto = contatto;
    }

    @JsonProperty("importo")
    public String getImporto() {
        return importo;
    }

    @JsonProperty("importo")
    public void setImporto(String importo) {
        this.importo = importo;
    }

    @JsonProperty("commissioni")
    public String getCommissioni() {
        return commissioni;
    }

    @JsonProperty("commissioni")
    public void setCommissioni(String commissioni) {
        this.commissioni = commissioni;
    }

    @JsonProperty("importoTotale")
    public String getImportoTotale() {
        return importoTotale;
    }

    @JsonProperty("importoTotale")
    public void setImportoTotale(String importoTotale) {
        this.importoTotale = importoTotale;
    }

    @JsonProperty("statoPagamento")
    public String getStatoPagamento() {
        return statoPagamento;
    }

    @JsonProperty("statoPagamento")
    public void setStatoPagamento(String statoPagamento) {
        this.statoPagamento = statoPagamento;
    }

    @JsonProperty("causale")
    public String getCausale() {
        return causale;
    }

    @JsonProperty("causale")
    public void setCausale(String causale) {
        this.causale = causale;
    }

    @JsonProperty("utenteMerchantBeneficiario")
    public UtenteMerchantBeneficiario getUtenteMerchantBeneficiario() {
        return utenteMerchantBeneficiario;
    }

    @JsonProperty("utenteMerchantBeneficiario")
    public void setUtenteMerchantBeneficiario(UtenteMerchantBeneficiario utenteMerchantBeneficiario) {
        this.utenteMerchantBeneficiario = utenteMerchantBeneficiario;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The write order must match the Parcel constructor field by field, including the three nested
    // Parcelables.
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(rapportoJiffy, flags);
        parcel.writeString(idPagamento);
        parcel.writeString(tipoPagamento);
        parcel.writeLong(dataRichiestaPagamento);
        parcel.writeParcelable(contatto, flags);
        parcel.writeString(importo);
        parcel.writeString(commissioni);
        parcel.writeString(importoTotale);
        parcel.writeString(statoPagamento);
        parcel.writeString(causale);
        parcel.writeParcelable(utenteMerchantBeneficiario, flags);
    }
}
