/*
 * Holds the result of an execution inside ResponseF24OrdinarioPaymentExecution: the final balance,
 * the notice id, the payment and revocability dates, the delegation id, the taxpayer data, the
 * outcome and the payment-reason module. Jackson fills it from JSON and skips unknown keys. The
 * Parcel constructor rebuilds it from exactly the sequence that writeToParcel produces, and the
 * accessors only store and return values.
 */
package com.velvonia.model.networking.services.f24;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)

public class ResponseF24OrdinarioPaymentExecutionPayload implements Parcelable{

	/**
	 * Kept as BigDecimal so the amount stays exact; BigDecimal is not Parcelable, so it travels
	 * through the Parcel as a Serializable.
	 */
	@JsonProperty("saldoFinale")
	private BigDecimal saldoFinale;

	@JsonProperty("noticeUniqueId")
	private String noticeUniqueId;

	/**
	 * dataPagamento and dataRevocabilita are primitive longs, so a response that lacks either one
	 * leaves it at 0.
	 */
	@JsonProperty("dataPagamento")
	private long dataPagamento;

	@JsonProperty("idDelega")
	private String idDelega;

	@JsonProperty("datiContribuente")
	private DatiContribuente datiContribuente;

	@JsonProperty("esitoOperazione")
	private EsitoOperazione esitoOperazione;

	@JsonProperty("dataRevocabilita")
	private long dataRevocabilita;

	@JsonProperty("moduloMotivoPagamento")
	private ModuloMotivoPagamentoResponse moduloMotivoPagamento;


	public BigDecimal getSaldoFinale() {
		return saldoFinale;
	}

	public void setSaldoFinale(BigDecimal saldoFinale) {
		this.saldoFinale = saldoFinale;
	}

	public String getNoticeUniqueId() {
		return noticeUniqueId;
	}

	public void setNoticeUniqueId(String noticeUniqueId) {
		this.noticeUniqueId = noticeUniqueId;
	}

	public long getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(long dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	public String getIdDelega() {
		return idDelega;
	}

	public void setIdDelega(String idDelega) {
		this.idDelega = idDelega;
	}

	public DatiContribuente getDatiContribuente() {
		return datiContribuente;
	}

	public void setDatiContribuente(DatiContribuente datiContribuente) {
		this.datiContribuente = datiContribuente;
	}

	public EsitoOperazione getEsitoOperazione() {
		return esitoOperazione;
	}

	public void setEsitoOperazione(EsitoOperazione esitoOperazione) {
		this.esitoOperazione = esitoOperazione;
	}

	public long getDataRevocabilita() {
		return dataRevocabilita;
	}

	public void setDataRevocabilita(long dataRevocabilita) {
		this.dataRevocabilita = dataRevocabilita;
	}

	public ModuloMotivoPagamentoResponse getModuloMotivoPagamento() {
		return moduloMotivoPagamento;
	}

	public void setModuloMotivoPagamento(ModuloMotivoPagamentoResponse moduloMotivoPagamento) {
		this.moduloMotivoPagamento = moduloMotivoPagamento;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here, from saldoFinale to moduloMotivoPagamento, is the order the Parcel
		// constructor reads in. A new field must go at the same position in both methods, or every
		// later read picks up the wrong value.
		dest.writeSerializable(this.saldoFinale);
		dest.writeString(this.noticeUniqueId);
		dest.writeLong(this.dataPagamento);
		dest.writeString(this.idDelega);
		// writeParcelable only accepts these nested types because they are Parcelable; a null one
		// is written as a null marker and read back as null.
		dest.writeParcelable(this.datiContribuente, flags);
		dest.writeParcelable(this.esitoOperazione, flags);
		dest.writeLong(this.dataRevocabilita);
		dest.writeParcelable(this.moduloMotivoPagamento, flags);
	}

	public ResponseF24OrdinarioPaymentExecutionPayload() {
	}

	protected ResponseF24OrdinarioPaymentExecutionPayload(Parcel in) {
		// readSerializable returns Object, which is why the cast is needed; a null saldoFinale
		// written above comes back as null.
		this.saldoFinale = (BigDecimal) in.readSerializable();
		this.noticeUniqueId = in.readString();
		this.dataPagamento = in.readLong();
		this.idDelega = in.readString();
		// Each nested type's own class loader is passed so the Parcel can find that type's
		// CREATOR.
		this.datiContribuente = in.readParcelable(DatiContribuente.class.getClassLoader());
		this.esitoOperazione = in.readParcelable(EsitoOperazione.class.getClassLoader());
		this.dataRevocabilita = in.readLong();
		this.moduloMotivoPagamento = in.readParcelable(ModuloMotivoPagamentoResponse.class.getClassLoader());
	}

	public static final Parcelable.Creator<ResponseF24OrdinarioPaymentExecutionPayload> CREATOR = new Parcelable.Creator<ResponseF24OrdinarioPaymentExecutionPayload>() {
		@Override
		public ResponseF24OrdinarioPaymentExecutionPayload createFromParcel(Parcel source) {
			return new ResponseF24OrdinarioPaymentExecutionPayload(source);
		}

		@Override
		public ResponseF24OrdinarioPaymentExecutionPayload[] newArray(int size) {
			return new ResponseF24OrdinarioPaymentExecutionPayload[size];
		}
	};
}
