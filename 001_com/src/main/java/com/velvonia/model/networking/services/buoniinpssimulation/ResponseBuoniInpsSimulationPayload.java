/*
 * Body of the voucher simulation reply, holding identifiers, voucher lines, a phone number and a
 * set of amount, fee, count and time fields. Every field is a reference type, so a missing JSON
 * key stays null instead of turning into zero. Jackson fills it while ignoring unknown keys and
 * leaves out nulls on output, and the object travels between screens as a Parcelable. The static
 * isSafe checks take a TransactionDataConfirm rather than this class and report whether a given
 * amount is present. writeToParcel and the parcel constructor must list every field in one shared
 * order.
 */
package com.velvonia.model.networking.services.buoniinpssimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.saveOperation.dettaglio.buoniinps.TransactionDataConfirm;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseBuoniInpsSimulationPayload   implements Parcelable {

    @JsonProperty("idOp")
    private String idOp;
    @JsonProperty("idTransazione")
    private String idTransazione;
    /**
     * Starts empty, so a reply without listaBuoni still gives a non-null list. A JSON null or
     * setListaBuoni(null) replaces it with null, and the parcel keeps that null.
     */
    @JsonProperty("listaBuoni")
    private List<Buono> listaBuoni = new ArrayList<>();
    @JsonProperty("numeroCellulare")
    private String numeroCellulare;
    /**
     * Boxed Float rather than float, so an amount missing from the JSON stays apart from an amount
     * of 0, and NON_NULL drops it on output.
     */
    @JsonProperty("importoTotale")
    private Float importoTotale;
    @JsonProperty("dataOperazione")
    private Long dataOperazione;
    @JsonProperty("totaleAddebitoFastBank")
    private Float totaleAddebitoFastBank;
    @JsonProperty("totaleNetto")
    private Float totaleNetto;
    @JsonProperty("commissioniTotali")
    private Float commissioniTotali;
    @JsonProperty("commissioneBancaCliente")
    private Float commissioneBancaCliente;
    @JsonProperty("commissioneBancaSuImporto")
    private Float commissioneBancaSuImporto;
    @JsonProperty("commissioneItbCliente")
    private Float commissioneItbCliente;
    /**
     * Integer rather than int for the same reason, so callers must check it for null before
     * unboxing.
     */
    @JsonProperty("numeroTotaleBuoniInps")
    private Integer numeroTotaleBuoniInps;
    @JsonProperty("commissioniFastBank")
    private Float commissioniFastBank;
    @JsonProperty("timestamp")
    private Long timestamp;

    public ResponseBuoniInpsSimulationPayload() {
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getIdTransazione() {
        return idTransazione;
    }

    public void setIdTransazione(String idTransazione) {
        this.idTransazione = idTransazione;
    }

    public String getNumeroCellulare() {
        return numeroCellulare;
    }

    public void setNumeroCellulare(String numeroCellulare) {
        this.numeroCellulare = numeroCellulare;
    }

    public Float getImportoTotale() {
        return importoTotale;
    }

    public void setImportoTotale(Float importoTotale) {
        this.importoTotale = importoTotale;
    }

    public Long getDataOperazione() {
        return dataOperazione;
    }

    public void setDataOperazione(Long dataOperazione) {
        this.dataOperazione = dataOperazione;
    }

    public Float getTotaleAddebitoFastBank() {
        return totaleAddebitoFastBank;
    }

    public void setTotaleAddebitoFastBank(Float totaleAddebitoFastBank) {
        this.totaleAddebitoFastBank = totaleAddebitoFastBank;
    }

    public Float getTotaleNetto() {
        return totaleNetto;
    }

    public void setTotaleNetto(Float totaleNetto) {
        this.totaleNetto = totaleNetto;
    }

    public Float getCommissioniTotali() {
        return commissioniTotali;
    }

    public void setCommissioniTotali(Float commissioniTotali) {
        this.commissioniTotali = commissioniTotali;
    }

    public Float getCommissioneBancaCliente() {
        return commissioneBancaCliente;
    }

    public void setCommissioneBancaCliente(Float commissioneBancaCliente) {
        this.commissioneBancaCliente = commissioneBancaCliente;
    }

    public Float getCommissioneBancaSuImporto() {
        return commissioneBancaSuImporto;
    }

    public void setCommissioneBancaSuImporto(Float commissioneBancaSuImporto) {
        this.commissioneBancaSuImporto = commissioneBancaSuImporto;
    }

    public Float getCommissioneItbCliente() {
        return commissioneItbCliente;
    }

    public void setCommissioneItbCliente(Float commissioneItbCliente) {
        this.commissioneItbCliente = commissioneItbCliente;
    }

    public Integer getNumeroTotaleBuoniInps() {
        return numeroTotaleBuoniInps;
    }

    public void setNumeroTotaleBuoniInps(Integer numeroTotaleBuoniInps) {
        this.numeroTotaleBuoniInps = numeroTotaleBuoniInps;
    }

    public Float getCommissioniFastBank() {
        return commissioniFastBank;
    }

    public void setCommissioniFastBank(Float commissioniFastBank) {
        this.commissioniFastBank = commissioniFastBank;
    }

    public List<Buono> getListaBuoni() {
        return listaBuoni;
    }

    public void setListaBuoni(List<Buono> listaBuoni) {
        this.listaBuoni = listaBuoni;
    }

    public String getIdOp() {
        return idOp;
    }

    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    /**
     * Short-circuit && means getCommissioniTotali is called only on a non-null argument. A null
     * argument or a null amount both give false, so true means the amount can be read as non-null.
     */
    public static boolean isSafeCommissioniTotali(TransactionDataConfirm responseBuoniInpsSimulationPayload) {
        return responseBuoniInpsSimulationPayload!=null && responseBuoniInpsSimulationPayload.getCommissioniTotali()!=null;
    }

    /**
     * The same two-step check on getTotaleAddebitoFastBank of the given object. It never reads
     * this instance's fields.
     */
    public static boolean isSafeTotaleAddebitoFastBank(TransactionDataConfirm responseBuoniInpsSimulationPayload) {
        return  responseBuoniInpsSimulationPayload!=null && responseBuoniInpsSimulationPayload.getTotaleAddebitoFastBank()!=null;
    }

    /**
     * The same check on getCommissioneItbCliente.
     */
    public static boolean isSafeCommissionItbCliente(TransactionDataConfirm responseBuoniInpsSimulationPayload) {
        return  responseBuoniInpsSimulationPayload!=null && responseBuoniInpsSimulationPayload.getCommissioneItbCliente()!=null;
    }

    /**
     * The same check on getCommissioneBancaSuImporto.
     */
    public static boolean isSafeCommissioneBancaSuImporto(TransactionDataConfirm responseBuoniInpsSimulationPayload) {
        return  responseBuoniInpsSimulationPayload!=null && responseBuoniInpsSimulationPayload.getCommissioneBancaSuImporto()!=null;
    }

    /**
     * Reads getCommissioneBancaCliente, applying the same null checks.
     */
    public static boolean isSafeCommissioneBanca(TransactionDataConfirm responseBuoniInpsSimulationPayload) {
        return  responseBuoniInpsSimulationPayload!=null && responseBuoniInpsSimulationPayload.getCommissioneBancaCliente()!=null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order starts with timestamp and ends with the list, unlike the field
        // declarations, and the constructor below follows this order, not the declaration order.
        // Every boxed field goes through writeValue so that its type tag and a possible null are
        // kept.
        dest.writeValue(this.timestamp);
        dest.writeString(this.idOp);
        dest.writeString(this.idTransazione);
        dest.writeString(this.numeroCellulare);
        dest.writeValue(this.importoTotale);
        dest.writeValue(this.dataOperazione);
        dest.writeValue(this.totaleAddebitoFastBank);
        dest.writeValue(this.totaleNetto);
        dest.writeValue(this.commissioniTotali);
        dest.writeValue(this.commissioneBancaCliente);
        dest.writeValue(this.commissioneBancaSuImporto);
        dest.writeValue(this.commissioneItbCliente);
        dest.writeValue(this.numeroTotaleBuoniInps);
        dest.writeValue(this.commissioniFastBank);
        // writeTypedList writes each Buono through its own writeToParcel. A null list is written
        // as a length of -1, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.listaBuoni);
    }

    /**
     * Mirrors writeToParcel line for line. A swapped pair of reads would put a value into the
     * wrong field or fail the cast; for example, casting to Long a value written as a Float throws
     * ClassCastException.
     */
    protected ResponseBuoniInpsSimulationPayload(Parcel in) {
        this.timestamp = (Long) in.readValue(Long.class.getClassLoader());
        this.idOp = in.readString();
        this.idTransazione = in.readString();
        this.numeroCellulare = in.readString();
        this.importoTotale = (Float) in.readValue(Float.class.getClassLoader());
        this.dataOperazione = (Long) in.readValue(Long.class.getClassLoader());
        this.totaleAddebitoFastBank = (Float) in.readValue(Float.class.getClassLoader());
        this.totaleNetto = (Float) in.readValue(Float.class.getClassLoader());
        this.commissioniTotali = (Float) in.readValue(Float.class.getClassLoader());
        this.commissioneBancaCliente = (Float) in.readValue(Float.class.getClassLoader());
        this.commissioneBancaSuImporto = (Float) in.readValue(Float.class.getClassLoader());
        this.commissioneItbCliente = (Float) in.readValue(Float.class.getClassLoader());
        this.numeroTotaleBuoniInps = (Integer) in.readValue(Integer.class.getClassLoader());
        this.commissioniFastBank = (Float) in.readValue(Float.class.getClassLoader());
        // Rebuilds the voucher list through Buono.CREATOR, so the validity flags of every item
        // restart at true.
        this.listaBuoni = in.createTypedArrayList(Buono.CREATOR);
    }

    /**
     * Android uses CREATOR to rebuild this payload, including when ResponseBuoniInpsSimulation
     * reads it as a nested parcelable.
     */
    public static final Creator<ResponseBuoniInpsSimulationPayload> CREATOR = new Creator<ResponseBuoniInpsSimulationPayload>() {
        @Override
        public ResponseBuoniInpsSimulationPayload createFromParcel(Parcel source) {
            return new ResponseBuoniInpsSimulationPayload(source);
        }

        @Override
        public ResponseBuoniInpsSimulationPayload[] newArray(int size) {
            return new ResponseBuoniInpsSimulationPayload[size];
        }
    };
}
