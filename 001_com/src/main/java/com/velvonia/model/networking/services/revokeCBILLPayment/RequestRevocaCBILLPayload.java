/*
 * Holds the fields sent to the CBILL revocation service, with JSON names fixed by the Jackson
 * annotations, and is Parcelable so it can sit inside RequestRevocaCBILLNetwork. The secondary
 * constructor copies the relationship id from the revocable list, most payment data from the one
 * revocable disposition the list carries, and the customer identifier from the bill detail.
 * writeToParcel and the Parcel constructor handle the seven fields in one fixed order.
 */
package com.velvonia.model.networking.services.revokeCBILLPayment;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.detailCBILL.ResponseCBILLPaymentDetailPayload;
import com.velvonia.model.networking.services.getRevocableList.DisposizioneRevocabile;
import com.velvonia.model.networking.services.getRevocableList.ElencoDisposizioniRevocabili;

/**
 * Classe generica del payload della richiesta del servizio di revoca.
 */
public class RequestRevocaCBILLPayload implements Parcelable {

    @JsonProperty("idRapporto")
    private String idRapporto;

    @JsonProperty("tipoPagamento")
    private String tipoPagamento;

    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;

    @JsonProperty("identificativoCliente")
    private String identificativoCliente;

    @JsonProperty("descrizioneAzienda")
    private String descrizioneAzienda;

    /**
     * Primitive, so with the no-argument constructor it is 0.0 rather than null; dataPagamento
     * likewise starts at 0.
     */
    @JsonProperty("importoOperazione")
    private double importoOperazione;

    @JsonProperty("dataPagamento")
    private long dataPagamento;

    public RequestRevocaCBILLPayload() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: five strings, then the double, then the
     * long. Changing the order on one side without the other shifts every later field.
     */
    protected RequestRevocaCBILLPayload(Parcel in) {
        this.idRapporto = in.readString();
        this.tipoPagamento = in.readString();
        this.chiaveOperazione = in.readString();
        this.identificativoCliente = in.readString();
        this.descrizioneAzienda = in.readString();
        this.importoOperazione = in.readDouble();
        this.dataPagamento = in.readLong();
    }

    /**
     * Costruttore secondario.
     */
    public RequestRevocaCBILLPayload(final ElencoDisposizioniRevocabili elenco,
                                     final ResponseCBILLPaymentDetailPayload detail){
        // Throws NullPointerException if elenco or its rapporto is null, if the revocable
        // disposition is null, or if detail or its bill detail is null. No field gets a default
        // value.
        this.idRapporto = elenco.getRapporto().getId();

        DisposizioneRevocabile disposizioneRevocabile = elenco.getDisposizioneRevocabile();

        this.tipoPagamento = disposizioneRevocabile.getTipoPagamento();
        this.chiaveOperazione = disposizioneRevocabile.getChiaveOperazione();
        // Only the customer identifier comes from the payment detail. Every other field after
        // idRapporto comes from the revocable disposition.
        this.identificativoCliente = detail.getDettaglioBolletta().getIdentificativoCliente();
        this.descrizioneAzienda = disposizioneRevocabile.getDescrizioneAzienda();
        this.importoOperazione = disposizioneRevocabile.getImportoOperazione();
        this.dataPagamento = disposizioneRevocabile.getDataPagamento();
    }

    public static final Parcelable.Creator<RequestRevocaCBILLPayload> CREATOR =
            new Parcelable.Creator<RequestRevocaCBILLPayload>() {
                @Override
                public RequestRevocaCBILLPayload createFromParcel(Parcel in) {
                    return new RequestRevocaCBILLPayload(in);
                }

                @Override
                public RequestRevocaCBILLPayload[] newArray(int size) {
                    return new RequestRevocaCBILLPayload[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order defines the parcel layout that the Parcel constructor reads back.
        parcel.writeString(this.idRapporto);
        parcel.writeString(this.tipoPagamento);
        parcel.writeString(this.chiaveOperazione);
        parcel.writeString(this.identificativoCliente);
        parcel.writeString(this.descrizioneAzienda);
        parcel.writeDouble(this.importoOperazione);
        parcel.writeLong(this.dataPagamento);
    }
}
