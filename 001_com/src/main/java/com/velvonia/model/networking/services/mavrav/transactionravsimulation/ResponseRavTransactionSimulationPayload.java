/*
 * Simulation result payload, read from JSON with Jackson and passed between Android components as
 * a Parcelable. Amounts are stored as primitive floats but exposed through boxed Float getters and
 * setters; dates are long values and times are strings. writeToParcel and the Parcel constructor,
 * which is reached through CREATOR, must stay in step: they write and read the same twelve fields
 * in the same order.
 */
package com.velvonia.model.networking.services.mavrav.transactionravsimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL can drop only null strings on output, because the float and long fields are never null;
 * the empty order list sets no explicit property order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({})
public class ResponseRavTransactionSimulationPayload implements Parcelable {

    @JsonProperty("importo")
    private float importo;
    @JsonProperty("commissioni")
    private float commissioni;
    @JsonProperty("codiceRav")
    private String codiceRav;
    @JsonProperty("dataPagamento")
    private long dataPagamento;
    @JsonProperty("dataEsecuzione")
    private long dataEsecuzione;
    @JsonProperty("dataRevocabilita")
    private long dataRevocabilita;
    @JsonProperty("oraRevocabilita")
    private String oraRevocabilita;
    @JsonProperty("oraEsecuzione")
    private String oraEsecuzione;
    @JsonProperty("importoTotale")
    private float importoTotale;
    @JsonProperty("totaleCommissioni")
    private float totaleCommissioni;
    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;
    @JsonProperty("idOp")
    private String idOp;

    public ResponseRavTransactionSimulationPayload() {
    }

    // Autoboxes the primitive field, so the result is never null.
    public Float getImporto() {
        return importo;
    }

    // Unboxes the argument into the primitive field, so passing null throws NullPointerException;
    // the same holds for every Float setter in this class.
    public void setImporto(Float importo) {
        this.importo = importo;
    }

    public Float getCommissioni() {

        return commissioni;
    }

    public void setCommissioni(Float commissioni) {
        this.commissioni = commissioni;
    }

    public String getCodiceRav() {
        return codiceRav;
    }

    public void setCodiceRav(String codiceRav) {
        this.codiceRav = codiceRav;
    }

    public long getDataPagamento() {
        return dataPagamento;
    }

    public void setDataPagamento(long dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    public long getDataEsecuzione() {
        return dataEsecuzione;
    }

    public void setDataEsecuzione(long dataEsecuzione) {
        this.dataEsecuzione = dataEsecuzione;
    }

    public Float getImportoTotale() {
        return importoTotale;
    }

    public void setImportoTotale(Float importoTotale) {
        this.importoTotale = importoTotale;
    }

    public Float getTotaleCommissioni() {
        return totaleCommissioni;
    }

    public void setTotaleCommissioni(Float totaleCommissioni) {
        this.totaleCommissioni = totaleCommissioni;
    }

    public String getNoticeUniqueId() {
        return noticeUniqueId;
    }

    public void setNoticeUniqueId(String noticeUniqueId) {
        this.noticeUniqueId = noticeUniqueId;
    }

    public String getOraRevocabilita() {
        return oraRevocabilita;
    }

    public void setOraRevocabilita(String oraRevocabilita) {
        this.oraRevocabilita = oraRevocabilita;
    }

    public String getOraEsecuzione() {
        return oraEsecuzione;
    }

    public void setOraEsecuzione(String oraEsecuzione) {
        this.oraEsecuzione = oraEsecuzione;
    }

    public long getDataRevocabilita() {
        return dataRevocabilita;
    }

    public void setDataRevocabilita(long dataRevocabilita) {
        this.dataRevocabilita = dataRevocabilita;
    }

    public String getIdOp() { return idOp; }

    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    // Returns true for any non-null payload. No field is inspected, so a payload whose codiceRav
    // is null still passes.
    public static boolean isSafeAccess(ResponseRavTransactionSimulationPayload object) {
        boolean safe = true;

        if (object == null)
            safe = false;

        return safe;
    }




    // Returns 0 because none of the fields is a file descriptor.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes the fields in a fixed order: two floats, one string, three longs, two strings, two
    // floats, two strings. The Parcel constructor reads them back by position only, so adding,
    // removing or moving a field must change both methods the same way, or every later value comes
    // back shifted.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.importo);
        dest.writeFloat(this.commissioni);
        dest.writeString(this.codiceRav);
        dest.writeLong(this.dataPagamento);
        dest.writeLong(this.dataEsecuzione);
        dest.writeLong(this.dataRevocabilita);
        dest.writeString(this.oraRevocabilita);
        dest.writeString(this.oraEsecuzione);
        dest.writeFloat(this.importoTotale);
        dest.writeFloat(this.totaleCommissioni);
        dest.writeString(this.noticeUniqueId);
        dest.writeString(this.idOp);
    }

    // Rebuilds the object by reading the parcel in the order writeToParcel wrote it; a string
    // written as null reads back as null.
    protected ResponseRavTransactionSimulationPayload(Parcel in) {
        this.importo = in.readFloat();
        this.commissioni = in.readFloat();
        this.codiceRav = in.readString();
        this.dataPagamento = in.readLong();
        this.dataEsecuzione = in.readLong();
        this.dataRevocabilita = in.readLong();
        this.oraRevocabilita = in.readString();
        this.oraEsecuzione = in.readString();
        this.importoTotale = in.readFloat();
        this.totaleCommissioni = in.readFloat();
        this.noticeUniqueId = in.readString();
        this.idOp = in.readString();
    }

    // Static factory that Android requires in order to recreate the payload from a Parcel and to
    // allocate typed arrays of it.
    public static final Parcelable.Creator<ResponseRavTransactionSimulationPayload> CREATOR = new Parcelable.Creator<ResponseRavTransactionSimulationPayload>() {
        @Override
        public ResponseRavTransactionSimulationPayload createFromParcel(Parcel source) {
            return new ResponseRavTransactionSimulationPayload(source);
        }

        @Override
        public ResponseRavTransactionSimulationPayload[] newArray(int size) {
            return new ResponseRavTransactionSimulationPayload[size];
        }
    };
}
