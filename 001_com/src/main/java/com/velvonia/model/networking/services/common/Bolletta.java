package com.velvonia.model.networking.services.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.cbill.getbolletteinscadenza.InformazioniAggiuntive;
import com.velvonia.model.networking.services.cbill.getlistabiller.Biller;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A CBILL bill: the biller and the customer's codes, the amounts (net amount and the bank's and
 * biller's fees, BigDecimal as the server sends them), the due, payment and revocability dates in
 * epoch milliseconds. The bills-due list, the manual add, the simulation and the execution all
 * carry it, and the CBILL screens pass lists of it in a Bundle, so it is Parcelable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Bolletta implements Parcelable {

    @JsonProperty("biller")
    private Biller biller;

    @JsonProperty("descrizione")
    private String descrizione;

    @JsonProperty("identificativoCliente")
    private String identificativoCliente;

    @JsonProperty("numero")
    private String numero;

    @JsonProperty("riferimento")
    private String riferimento;

    @JsonProperty("indicazioniAggiuntive")
    private String indicazioniAggiuntive;

    @JsonProperty("infoAggiuntive")
    private List<InformazioniAggiuntive> infoAggiuntive;

    @JsonProperty("importoNetto")
    private BigDecimal importoNetto;

    @JsonProperty("commissioniBanca")
    private BigDecimal commissioniBanca;

    @JsonProperty("commissioniBiller")
    private BigDecimal commissioniBiller;

    @JsonProperty("dataScadenza")
    private long dataScadenza;

    @JsonProperty("dataPagamento")
    private long dataPagamento;

    @JsonProperty("dataRevocabilita")
    private long dataRevocabilita;

    @JsonProperty("valutaAddebito")
    private String valutaAddebito;

    @JsonProperty("checked")
    private boolean checked;

    @JsonProperty("flagInseritaManualmente")
    private boolean flagInseritaManualmente;

    public Bolletta() {
    }

    protected Bolletta(Parcel in) {
        biller = in.readParcelable(Biller.class.getClassLoader());
        descrizione = in.readString();
        identificativoCliente = in.readString();
        numero = in.readString();
        riferimento = in.readString();
        indicazioniAggiuntive = in.readString();
        infoAggiuntive = in.createTypedArrayList(InformazioniAggiuntive.CREATOR);
        importoNetto = (BigDecimal) in.readSerializable();
        commissioniBanca = (BigDecimal) in.readSerializable();
        commissioniBiller = (BigDecimal) in.readSerializable();
        dataScadenza = in.readLong();
        dataPagamento = in.readLong();
        dataRevocabilita = in.readLong();
        valutaAddebito = in.readString();
        checked = in.readByte() != 0;
        flagInseritaManualmente = in.readByte() != 0;
    }

    public Biller getBiller() {
        return biller;
    }

    public void setBiller(Biller biller) {
        this.biller = biller;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public String getIdentificativoCliente() {
        return identificativoCliente;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getRiferimento() {
        return riferimento;
    }

    public String getIndicazioniAggiuntive() {
        return indicazioniAggiuntive;
    }

    public List<InformazioniAggiuntive> getInfoAggiuntive() {
        return infoAggiuntive;
    }

    public BigDecimal getImportoNetto() {
        return importoNetto;
    }

    public void setImportoNetto(BigDecimal importoNetto) {
        this.importoNetto = importoNetto;
    }

    public BigDecimal getCommissioniBanca() {
        return commissioniBanca;
    }

    public BigDecimal getCommissioniBiller() {
        return commissioniBiller;
    }

    public long getDataScadenza() {
        return dataScadenza;
    }

    public long getDataPagamento() {
        return dataPagamento;
    }

    public long getDataRevocabilita() {
        return dataRevocabilita;
    }

    public String getValutaAddebito() {
        return valutaAddebito;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isFlagInseritaManualmente() {
        return flagInseritaManualmente;
    }

    public void setFlagInseritaManualmente(boolean flagInseritaManualmente) {
        this.flagInseritaManualmente = flagInseritaManualmente;
    }

    /**
     * Sum of the net amounts of the bills; a bill without an amount adds nothing.
     */
    public static BigDecimal getTotaleImportoNetto(List<Bolletta> bollette) {
        BigDecimal totale = BigDecimal.ZERO;
        if (bollette != null) {
            for (Bolletta bolletta : bollette) {
                if (bolletta != null && bolletta.getImportoNetto() != null) {
                    totale = totale.add(bolletta.getImportoNetto());
                }
            }
        }
        return totale;
    }

    /**
     * The bill of the list whose numero is the given one, or null when there is none.
     */
    public static Bolletta findBollettaById(List<Bolletta> bollette, String numero) {
        if (bollette != null && numero != null) {
            for (Bolletta bolletta : bollette) {
                if (bolletta != null && numero.equals(bolletta.getNumero())) {
                    return bolletta;
                }
            }
        }
        return null;
    }

    /**
     * True when the list can be summed: it exists and each bill has its net amount and both fees.
     */
    public static boolean isSafeAccess(List<Bolletta> bollette) {
        if (bollette == null) {
            return false;
        }
        for (Bolletta bolletta : bollette) {
            if (bolletta == null || bolletta.getImportoNetto() == null || bolletta.getCommissioniBanca() == null
                    || bolletta.getCommissioniBiller() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * The stand-in of a list row that has no bill: an empty biller, zero amounts and no additional
     * information, so that the detail screen can read it without null checks.
     */
    public static class Mock extends Bolletta {

        public Mock() {
            Bolletta vuota = this;
            vuota.biller = new Biller();
            vuota.importoNetto = BigDecimal.ZERO;
            vuota.commissioniBanca = BigDecimal.ZERO;
            vuota.commissioniBiller = BigDecimal.ZERO;
            vuota.infoAggiuntive = new ArrayList<>();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(biller, flags);
        dest.writeString(descrizione);
        dest.writeString(identificativoCliente);
        dest.writeString(numero);
        dest.writeString(riferimento);
        dest.writeString(indicazioniAggiuntive);
        dest.writeTypedList(infoAggiuntive);
        dest.writeSerializable(importoNetto);
        dest.writeSerializable(commissioniBanca);
        dest.writeSerializable(commissioniBiller);
        dest.writeLong(dataScadenza);
        dest.writeLong(dataPagamento);
        dest.writeLong(dataRevocabilita);
        dest.writeString(valutaAddebito);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (flagInseritaManualmente ? 1 : 0));
    }

    public static final Creator<Bolletta> CREATOR = new Creator<Bolletta>() {
        @Override
        public Bolletta createFromParcel(Parcel in) {
            return new Bolletta(in);
        }

        @Override
        public Bolletta[] newArray(int size) {
            return new Bolletta[size];
        }
    };
}
