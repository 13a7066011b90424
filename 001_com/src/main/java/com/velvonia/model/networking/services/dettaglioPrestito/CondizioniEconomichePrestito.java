package com.velvonia.model.networking.services.dettaglioPrestito;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The economic conditions of a loan, as the loan detail and its summary of conditions show them:
 * product, durations (months), the amounts in euro (credit, total due, interest, fees, stamp
 * duties, instalments), the date of the first instalment (epoch milliseconds), the fixed TAN and
 * the reference rate. It travels in a Parcel with the loan.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CondizioniEconomichePrestito implements Parcelable {

    @JsonProperty("descProdotto")
    private String descProdotto;

    @JsonProperty("durataMinima")
    private Integer durataMinima;

    @JsonProperty("durataDelContratto")
    private Integer durataDelContratto;

    @JsonProperty("importoTotaleDelCredito")
    private double importoTotaleDelCredito;

    @JsonProperty("costoComplessivoDelCredito")
    private double costoComplessivoDelCredito;

    @JsonProperty("importoTotaleDovuto")
    private double importoTotaleDovuto;

    @JsonProperty("interessi")
    private double interessi;

    @JsonProperty("interessiDiPreammortamento")
    private double interessiDiPreammortamento;

    @JsonProperty("primaRataConPreammortamento")
    private double primaRataConPreammortamento;

    @JsonProperty("importoRateSuccessive")
    private double importoRateSuccessive;

    @JsonProperty("scadenzaPrimaRata")
    private long scadenzaPrimaRata;

    @JsonProperty("speseDiIncassoRata")
    private double speseDiIncassoRata;

    @JsonProperty("speseDiIstruttoria")
    private double speseDiIstruttoria;

    @JsonProperty("impostaBollo")
    private double impostaBollo;

    @JsonProperty("costoUnitarioPerComunicazioneDiLegge")
    private double costoUnitarioPerComunicazioneDiLegge;

    @JsonProperty("impostaDiBolloPerComunicazioneDiLegge")
    private double impostaDiBolloPerComunicazioneDiLegge;

    @JsonProperty("tanFisso")
    private Double tanFisso;

    @JsonProperty("descTassoIndice")
    private String descTassoIndice;

    public CondizioniEconomichePrestito() {
    }

    protected CondizioniEconomichePrestito(Parcel in) {
        descProdotto = in.readString();
        durataMinima = (Integer) in.readSerializable();
        durataDelContratto = (Integer) in.readSerializable();
        importoTotaleDelCredito = in.readDouble();
        costoComplessivoDelCredito = in.readDouble();
        importoTotaleDovuto = in.readDouble();
        interessi = in.readDouble();
        interessiDiPreammortamento = in.readDouble();
        primaRataConPreammortamento = in.readDouble();
        importoRateSuccessive = in.readDouble();
        scadenzaPrimaRata = in.readLong();
        speseDiIncassoRata = in.readDouble();
        speseDiIstruttoria = in.readDouble();
        impostaBollo = in.readDouble();
        costoUnitarioPerComunicazioneDiLegge = in.readDouble();
        impostaDiBolloPerComunicazioneDiLegge = in.readDouble();
        tanFisso = (Double) in.readSerializable();
        descTassoIndice = in.readString();
    }

    public String getDescProdotto() {
        return descProdotto;
    }

    public Integer getDurataMinima() {
        return durataMinima;
    }

    public Integer getDurataDelContratto() {
        return durataDelContratto;
    }

    public double getImportoTotaleDelCredito() {
        return importoTotaleDelCredito;
    }

    public double getCostoComplessivoDelCredito() {
        return costoComplessivoDelCredito;
    }

    public double getImportoTotaleDovuto() {
        return importoTotaleDovuto;
    }

    public double getInteressi() {
        return interessi;
    }

    public double getInteressiDiPreammortamento() {
        return interessiDiPreammortamento;
    }

    public double getPrimaRataConPreammortamento() {
        return primaRataConPreammortamento;
    }

    public double getImportoRateSuccessive() {
        return importoRateSuccessive;
    }

    public long getScadenzaPrimaRata() {
        return scadenzaPrimaRata;
    }

    public double getSpeseDiIncassoRata() {
        return speseDiIncassoRata;
    }

    public double getSpeseDiIstruttoria() {
        return speseDiIstruttoria;
    }

    public double getImpostaBollo() {
        return impostaBollo;
    }

    public double getCostoUnitarioPerComunicazioneDiLegge() {
        return costoUnitarioPerComunicazioneDiLegge;
    }

    public double getImpostaDiBolloPerComunicazioneDiLegge() {
        return impostaDiBolloPerComunicazioneDiLegge;
    }

    public Double getTanFisso() {
        return tanFisso;
    }

    public String getDescTassoIndice() {
        return descTassoIndice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(descProdotto);
        dest.writeSerializable(durataMinima);
        dest.writeSerializable(durataDelContratto);
        dest.writeDouble(importoTotaleDelCredito);
        dest.writeDouble(costoComplessivoDelCredito);
        dest.writeDouble(importoTotaleDovuto);
        dest.writeDouble(interessi);
        dest.writeDouble(interessiDiPreammortamento);
        dest.writeDouble(primaRataConPreammortamento);
        dest.writeDouble(importoRateSuccessive);
        dest.writeLong(scadenzaPrimaRata);
        dest.writeDouble(speseDiIncassoRata);
        dest.writeDouble(speseDiIstruttoria);
        dest.writeDouble(impostaBollo);
        dest.writeDouble(costoUnitarioPerComunicazioneDiLegge);
        dest.writeDouble(impostaDiBolloPerComunicazioneDiLegge);
        dest.writeSerializable(tanFisso);
        dest.writeString(descTassoIndice);
    }

    public static final Creator<CondizioniEconomichePrestito> CREATOR = new Creator<CondizioniEconomichePrestito>() {
        @Override
        public CondizioniEconomichePrestito createFromParcel(Parcel in) {
            return new CondizioniEconomichePrestito(in);
        }

        @Override
        public CondizioniEconomichePrestito[] newArray(int size) {
            return new CondizioniEconomichePrestito[size];
        }
    };
}
