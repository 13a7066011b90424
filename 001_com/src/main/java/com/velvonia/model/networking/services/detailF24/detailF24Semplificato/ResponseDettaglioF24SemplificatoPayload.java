/*
 * Payload for the semplificato F24 detail. In place of the ordinario set of sections it carries a
 * single ModuloMotivoPagamento section plus saldoFinale, dataPagamento, agenzia, provincia,
 * idDelega and dataRevocabilita. Jackson fills it through the annotated setters and, on output,
 * drops null fields and keeps the listed property order. Like the ordinario payload it implements
 * ResponseDetailPayload, and its writeToParcel and Parcel constructor must list the eight fields
 * in the same order with matching write and read calls.
 */
package com.velvonia.model.networking.services.detailF24.detailF24Semplificato;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.detailF24.DatiContribuente;
import com.velvonia.model.networking.services.detailF24.ModuloMotivoPagamento;
import com.velvonia.model.networking.services.getDetailsRevocable.ResponseDetailPayload;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"datiContribuente", "moduloMotivoPagamento", "saldoFinale", "dataPagamento", "agenzia", "provincia", "idDelega", "dataRevocabilita"})
public class ResponseDettaglioF24SemplificatoPayload implements ResponseDetailPayload {

    @JsonProperty("datiContribuente")
    private DatiContribuente datiContribuente;
    @JsonProperty("moduloMotivoPagamento")
    private ModuloMotivoPagamento moduloMotivoPagamento;
    // Unlike the ordinario payload, saldoFinale here is a Float, so writeValue stores it with a
    // float tag and the constructor casts the result of readValue to Float. Changing the field to
    // Long means changing that cast as well.
    @JsonProperty("saldoFinale")
    private Float saldoFinale;
    // dataPagamento and dataRevocabilita are boxed Longs, so absent JSON values stay null and pass
    // through the Parcel as null.
    @JsonProperty("dataPagamento")
    private Long dataPagamento;
    @JsonProperty("agenzia")
    private String agenzia;
    @JsonProperty("provincia")
    private String provincia;
    @JsonProperty("idDelega")
    private String idDelega;
    @JsonProperty("dataRevocabilita")
    private Long dataRevocabilita;

    @JsonProperty("datiContribuente")
    public DatiContribuente getDatiContribuente() {
        return datiContribuente;
    }

    @JsonProperty("datiContribuente")
    public void setDatiContribuente(DatiContribuente datiContribuente) {
        this.datiContribuente = datiContribuente;
    }

    @JsonProperty("moduloMotivoPagamento")
    public ModuloMotivoPagamento getModuloMotivoPagamento() {
        return moduloMotivoPagamento;
    }

    @JsonProperty("moduloMotivoPagamento")
    public void setModuloMotivoPagamento(ModuloMotivoPagamento moduloMotivoPagamento) {
        this.moduloMotivoPagamento = moduloMotivoPagamento;
    }

    @JsonProperty("saldoFinale")
    public Float getSaldoFinale() {
        return saldoFinale;
    }

    @JsonProperty("saldoFinale")
    public void setSaldoFinale(Float saldoFinale) {
        this.saldoFinale = saldoFinale;
    }

    @JsonProperty("dataPagamento")
    public Long getDataPagamento() {
        return dataPagamento;
    }

    @JsonProperty("dataPagamento")
    public void setDataPagamento(Long dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    @JsonProperty("agenzia")
    public String getAgenzia() {
        return agenzia;
    }

    @JsonProperty("agenzia")
    public void setAgenzia(String agenzia) {
        this.agenzia = agenzia;
    }

    @JsonProperty("provincia")
    public String getProvincia() {
        return provincia;
    }

    @JsonProperty("provincia")
    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    @JsonProperty("idDelega")
    public String getIdDelega() {
        return idDelega;
    }

    @JsonProperty("idDelega")
    public void setIdDelega(String idDelega) {
        this.idDelega = idDelega;
    }

    @JsonProperty("dataRevocabilita")
    public Long getDataRevocabilita() {
        return dataRevocabilita;
    }

    @JsonProperty("dataRevocabilita")
    public void setDataRevocabilita(Long dataRevocabilita) {
        this.dataRevocabilita = dataRevocabilita;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the two nested sections first, then the scalars in declaration order. The
        // constructor reads them back at the same eight positions: agenzia, for example, is the
        // fifth item written and is read by the fifth call, readString.
        dest.writeParcelable(datiContribuente, flags);
        dest.writeParcelable(moduloMotivoPagamento, flags);
        dest.writeValue(saldoFinale);
        dest.writeValue(dataPagamento);
        dest.writeString(agenzia);
        dest.writeString(provincia);
        dest.writeString(idDelega);
        dest.writeValue(dataRevocabilita);
    }

    // Lets the Android framework rebuild the payload from a Parcel by calling the protected
    // constructor.
    public static final Parcelable.Creator<ResponseDettaglioF24SemplificatoPayload> CREATOR = new Parcelable.Creator<ResponseDettaglioF24SemplificatoPayload>() {

        @Override
        public ResponseDettaglioF24SemplificatoPayload createFromParcel(Parcel in) {
            return new ResponseDettaglioF24SemplificatoPayload(in);
        }

        @Override
        public ResponseDettaglioF24SemplificatoPayload[] newArray(int size) {
            return new ResponseDettaglioF24SemplificatoPayload[size];
        }

    };


    // Used by Jackson, which creates the object with a no-args constructor before calling the
    // setters; every field starts as null.
    public ResponseDettaglioF24SemplificatoPayload() {
    }

    // Every read must match writeToParcel in both position and method. Reading saldoFinale with
    // readString, for example, would make every field after it read from the wrong position.
    protected ResponseDettaglioF24SemplificatoPayload(Parcel in) {
        this.datiContribuente = ((DatiContribuente) in.readParcelable(DatiContribuente.class.getClassLoader()));
        this.moduloMotivoPagamento = ((ModuloMotivoPagamento) in.readParcelable(ModuloMotivoPagamento.class.getClassLoader()));
        this.saldoFinale = ((Float) in.readValue((Float.class.getClassLoader())));
        this.dataPagamento = ((Long) in.readValue((Long.class.getClassLoader())));
        this.agenzia = in.readString();
        this.provincia = in.readString();
        this.idDelega = in.readString();
        this.dataRevocabilita = ((Long) in.readValue((Long.class.getClassLoader())));
    }
}
