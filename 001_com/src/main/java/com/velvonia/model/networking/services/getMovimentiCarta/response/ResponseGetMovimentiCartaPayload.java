/*
 * Holds one response payload: BigDecimal and String totals, balance fields and monthly residual
 * fields, plus two lists of Movimento entries. Jackson fills it from JSON through the annotated
 * setters and writes it back through the getters. The class implements Parcelable so it can be
 * passed between Android components. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so the two must
 * always be changed together.
 */
package com.velvonia.model.networking.services.getMovimentiCarta.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * ignoreUnknown makes deserialization skip JSON keys that have no matching property instead of
 * failing. NON_NULL leaves null fields out when serializing, so a fresh instance serializes with
 * only the two list properties, each as an empty array.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetMovimentiCartaPayload implements Parcelable{


    @JsonProperty("totaleUsciteContabilizzate")
    private BigDecimal totaleUsciteContabilizzate;

    @JsonProperty("totaleEntrateContabilizzate")
    private BigDecimal totaleEntrateContabilizzate;

    @JsonProperty("disponibilitaResidua")
    private BigDecimal disponibilitaResidua;

    @JsonProperty("saldo")
    private BigDecimal saldo;

    @JsonProperty("divisaSaldo")
    private String divisaSaldo;

    @JsonProperty("segnoSaldo")
    private String segnoSaldo;

    @JsonProperty("dataSaldo")
    private BigDecimal dataSaldo;

    @JsonProperty("importoTotale")
    private BigDecimal importoTotale;



    @JsonProperty("divisaResMensilePrelievo")
    private BigDecimal divisaResMensilePrelievo;

    @JsonProperty("importoResMensilePrelievo")
    private BigDecimal importoResMensilePrelievo;

    @JsonProperty("segnoResMensilePrelievo")
    private String segnoResMensilePrelievo;

    @JsonProperty("dataResMensilePrelievo")
    private BigDecimal dataResMensilePrelievo;

    @JsonProperty("divisaResMensilePagamento")
    private BigDecimal divisaResMensilePagamento;

    @JsonProperty("importoResMensilePagamento")
    private BigDecimal importoResMensilePagamento;

    @JsonProperty("segnoResMensilePagamento")
    private String segnoResMensilePagamento;

    @JsonProperty("dataResMensilePagamento")
    private BigDecimal dataResMensilePagamento;

    /**
     * Starts as an empty ArrayList, so JSON lacking this key or the no-argument constructor gives
     * an empty list rather than null. The setter, or unparcelling a list that was written as null,
     * can still leave it null.
     */
    @JsonProperty("movimentiContabilizzati")
    private List<Movimento> movimentiContabilizzati = new ArrayList<Movimento>();

    /**
     * Same default and null rules as movimentiContabilizzati.
     */
    @JsonProperty("movimentiNonContabilizzati")
    private List<Movimento> movimentiNonContabilizzati = new ArrayList<>();



    /**
     * Jackson uses this no-argument constructor to create the instance before calling the setters.
     * The list fields still get their empty defaults.
     */
    public ResponseGetMovimentiCartaPayload() {
    }




    /**
     * Rebuilds the payload from a Parcel by reading values in exactly the order writeToParcel
     * wrote them. Inserting, removing or reordering one read shifts every later one, which gives
     * wrong values or a ClassCastException on the BigDecimal casts. A null BigDecimal or String
     * that was written comes back as null.
     */
    protected ResponseGetMovimentiCartaPayload(Parcel in) {
        this.totaleUsciteContabilizzate=(BigDecimal) in.readSerializable();
        this.totaleEntrateContabilizzate=(BigDecimal) in.readSerializable();
        this.disponibilitaResidua=(BigDecimal) in.readSerializable();
        this.saldo=(BigDecimal) in.readSerializable();
        this.divisaSaldo=in.readString();
        this.segnoSaldo=in.readString();
        this.dataSaldo=(BigDecimal) in.readSerializable();
        this.importoTotale=(BigDecimal) in.readSerializable();
        this.divisaResMensilePrelievo=(BigDecimal) in.readSerializable();
        this.importoResMensilePrelievo=(BigDecimal) in.readSerializable();
        this.segnoResMensilePrelievo=in.readString();
        this.dataResMensilePrelievo=(BigDecimal) in.readSerializable();
        this.divisaResMensilePagamento=(BigDecimal) in.readSerializable();
        this.importoResMensilePagamento=(BigDecimal) in.readSerializable();
        this.segnoResMensilePagamento=in.readString();
        this.dataResMensilePagamento=(BigDecimal) in.readSerializable();
        // createTypedArrayList builds each entry with Movimento.CREATOR and returns null when
        // writeTypedList was given a null list. The two list reads must stay in the same order as
        // the two writes.
        this.movimentiContabilizzati=in.createTypedArrayList(Movimento.CREATOR);
        this.movimentiNonContabilizzati=in.createTypedArrayList(Movimento.CREATOR);
    }

    /**
     * Android looks up this static field by the name CREATOR to recreate instances from a Parcel.
     * createFromParcel delegates to the protected constructor, and newArray returns an array of
     * the requested size filled with nulls.
     */
    public static final Creator<ResponseGetMovimentiCartaPayload> CREATOR = new Creator<ResponseGetMovimentiCartaPayload>() {
        @Override
        public ResponseGetMovimentiCartaPayload createFromParcel(Parcel in) {
            return new ResponseGetMovimentiCartaPayload(in);
        }

        @Override
        public ResponseGetMovimentiCartaPayload[] newArray(int size) {
            return new ResponseGetMovimentiCartaPayload[size];
        }
    };


    @JsonProperty("totaleUsciteContabilizzate")
    public BigDecimal getTotaleUsciteContabilizzate() {
        return totaleUsciteContabilizzate;
    }

    @JsonProperty("totaleUsciteContabilizzate")
    public void setTotaleUsciteContabilizzate(BigDecimal totaleUsciteContabilizzate) {
        this.totaleUsciteContabilizzate = totaleUsciteContabilizzate;
    }

    @JsonProperty("totaleEntrateContabilizzate")
    public BigDecimal getTotaleEntrateContabilizzate() {
        return totaleEntrateContabilizzate;
    }

    @JsonProperty("totaleEntrateContabilizzate")
    public void setTotaleEntrateContabilizzate(BigDecimal totaleEntrateContabilizzate) {
        this.totaleEntrateContabilizzate = totaleEntrateContabilizzate;
    }

    @JsonProperty("disponibilitaResidua")
    public BigDecimal getDisponibilitaResidua() {
        return disponibilitaResidua;
    }

    @JsonProperty("disponibilitaResidua")
    public void setDisponibilitaResidua(BigDecimal disponibilitaResidua) {
        this.disponibilitaResidua = disponibilitaResidua;
    }

    @JsonProperty("saldo")
    public BigDecimal getSaldo() {
        return saldo;
    }

    @JsonProperty("saldo")
    public void setSaldo(BigDecimal saldo) {
        this.saldo = saldo;
    }

    @JsonProperty("divisaSaldo")
    public String getDivisaSaldo() {
        return divisaSaldo;
    }

    @JsonProperty("divisaSaldo")
    public void setDivisaSaldo(String divisaSaldo) {
        this.divisaSaldo = divisaSaldo;
    }

    @JsonProperty("segnoSaldo")
    public String getSegnoSaldo() {
        return segnoSaldo;
    }

    @JsonProperty("segnoSaldo")
    public void setSegnoSaldo(String segnoSaldo) {
        this.segnoSaldo = segnoSaldo;
    }

    @JsonProperty("dataSaldo")
    public BigDecimal getDataSaldo() {
        return dataSaldo;
    }

    @JsonProperty("dataSaldo")
    public void setDataSaldo(BigDecimal dataSaldo) {
        this.dataSaldo = dataSaldo;
    }

    @JsonProperty("importoTotale")
    public BigDecimal getImportoTotale() {
        return importoTotale;
    }

    @JsonProperty("importoTotale")
    public void setImportoTotale(BigDecimal importoTotale) {
        this.importoTotale = importoTotale;
    }

    @JsonProperty("divisaResMensilePrelievo")
    public BigDecimal getDivisaResMensilePrelievo() {
        return divisaResMensilePrelievo;
    }

    @JsonProperty("divisaResMensilePrelievo")
    public void setDivisaResMensilePrelievo(BigDecimal divisaResMensilePrelievo) {
        this.divisaResMensilePrelievo = divisaResMensilePrelievo;
    }

    @JsonProperty("importoResMensilePrelievo")
    public BigDecimal getImportoResMensilePrelievo() {
        return importoResMensilePrelievo;
    }

    @JsonProperty("importoResMensilePrelievo")
    public void setImportoResMensilePrelievo(BigDecimal importoResMensilePrelievo) {
        this.importoResMensilePrelievo = importoResMensilePrelievo;
    }

    @JsonProperty("segnoResMensilePrelievo")
    public String getSegnoResMensilePrelievo() {
        return segnoResMensilePrelievo;
    }

    @JsonProperty("segnoResMensilePrelievo")
    public void setSegnoResMensilePrelievo(String segnoResMensilePrelievo) {
        this.segnoResMensilePrelievo = segnoResMensilePrelievo;
    }

    @JsonProperty("dataResMensilePrelievo")
    public BigDecimal getDataResMensilePrelievo() {
        return dataResMensilePrelievo;
    }

    @JsonProperty("dataResMensilePrelievo")
    public void setDataResMensilePrelievo(BigDecimal dataResMensilePrelievo) {
        this.dataResMensilePrelievo = dataResMensilePrelievo;
    }

    @JsonProperty("divisaResMensilePagamento")
    public BigDecimal getDivisaResMensilePagamento() {
        return divisaResMensilePagamento;
    }

    @JsonProperty("divisaResMensilePagamento")
    public void setDivisaResMensilePagamento(BigDecimal divisaResMensilePagamento) {
        this.divisaResMensilePagamento = divisaResMensilePagamento;
    }

    @JsonProperty("importoResMensilePagamento")
    public BigDecimal getImportoResMensilePagamento() {
        return importoResMensilePagamento;
    }

    @JsonProperty("importoResMensilePagamento")
    public void setImportoResMensilePagamento(BigDecimal importoResMensilePagamento) {
        this.importoResMensilePagamento = importoResMensilePagamento;
    }

    @JsonProperty("segnoResMensilePagamento")
    public String getSegnoResMensilePagamento() {
        return segnoResMensilePagamento;
    }

    @JsonProperty("segnoResMensilePagamento")
    public void setSegnoResMensilePagamento(String segnoResMensilePagamento) {
        this.segnoResMensilePagamento = segnoResMensilePagamento;
    }

    @JsonProperty("dataResMensilePagamento")
    public BigDecimal getDataResMensilePagamento() {
        return dataResMensilePagamento;
    }

    @JsonProperty("dataResMensilePagamento")
    public void setDataResMensilePagamento(BigDecimal dataResMensilePagamento) {
        this.dataResMensilePagamento = dataResMensilePagamento;
    }

    public List<Movimento> getMovimentiContabilizzati() {
        return movimentiContabilizzati;
    }

    /**
     * The list is stored as given, without a copy, so later changes to it by the caller show here;
     * null is accepted.
     */
    public void setMovimentiContabilizzati(List<Movimento> movimentiContabilizzati) {
        this.movimentiContabilizzati = movimentiContabilizzati;
    }

    public List<Movimento> getMovimentiNonContabilizzati() {
        return movimentiNonContabilizzati;
    }

    public void setMovimentiNonContabilizzati(List<Movimento> movimentiNonContabilizzati) {
        this.movimentiNonContabilizzati = movimentiNonContabilizzati;
    }

    /**
     * Includes every field. String fields are in single quotes and numbers are unquoted, and each
     * list prints through the toString of its Movimento entries, so long lists give long output.
     */
    @Override
    public String toString() {
        return "ResponseGetMovimentiCartaPayload{" +
                "totaleUsciteContabilizzate=" + totaleUsciteContabilizzate +
                ", totaleEntrateContabilizzate=" + totaleEntrateContabilizzate +
                ", disponibilitaResidua=" + disponibilitaResidua +
                ", saldo=" + saldo +
                ", divisaSaldo='" + divisaSaldo + '\'' +
                ", segnoSaldo='" + segnoSaldo + '\'' +
                ", dataSaldo=" + dataSaldo +
                ", importoTotale=" + importoTotale +
                ", divisaResMensilePrelievo=" + divisaResMensilePrelievo +
                ", importoResMensilePrelievo=" + importoResMensilePrelievo +
                ", segnoResMensilePrelievo='" + segnoResMensilePrelievo + '\'' +
                ", dataResMensilePrelievo=" + dataResMensilePrelievo +
                ", divisaResMensilePagamento=" + divisaResMensilePagamento +
                ", importoResMensilePagamento=" + importoResMensilePagamento +
                ", segnoResMensilePagamento='" + segnoResMensilePagamento + '\'' +
                ", dataResMensilePagamento=" + dataResMensilePagamento +
                ", movimentiContabilizzati=" + movimentiContabilizzati +
                ", movimentiNonContabilizzati=" + movimentiNonContabilizzati +
                '}';
    }


    /**
     * 0 means the flattened contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the fixed order the Parcel constructor reads them. BigDecimals go
     * through Java serialization with writeSerializable, Strings go through writeString, and lists
     * go through writeTypedList, which calls writeToParcel on each Movimento. flags is not used
     * here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.totaleUsciteContabilizzate);
        dest.writeSerializable(this.totaleEntrateContabilizzate);
        dest.writeSerializable(this.disponibilitaResidua);
        dest.writeSerializable(this.saldo);
        dest.writeString(this.divisaSaldo);
        dest.writeString(this.segnoSaldo);
        dest.writeSerializable(this.dataSaldo);
        dest.writeSerializable(this.importoTotale);
        dest.writeSerializable(this.divisaResMensilePrelievo);
        dest.writeSerializable(this.importoResMensilePrelievo);
        dest.writeString(this.segnoResMensilePrelievo);
        dest.writeSerializable(this.dataResMensilePrelievo);
        dest.writeSerializable(this.divisaResMensilePagamento);
        dest.writeSerializable(this.importoResMensilePagamento);
        dest.writeString(this.segnoResMensilePagamento);
        dest.writeSerializable(this.dataResMensilePagamento);
        // A null list is written as a marker that createTypedArrayList reads back as null, so null
        // survives a round trip.
        dest.writeTypedList(this.movimentiContabilizzati);
        dest.writeTypedList(this.movimentiNonContabilizzati);
    }
}
