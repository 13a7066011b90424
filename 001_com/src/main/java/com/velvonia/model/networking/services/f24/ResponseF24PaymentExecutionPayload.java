/*
 * Carries the detail part of an F24 payment execution reply: final balance, notice id, payment and
 * revocability times, delegation id, taxpayer data, operation outcome and the payment-reason
 * module. Jackson maps each JSON key to the field of the same name and ignores unknown keys.
 * Android can move the object in a Parcel. The Parcel constructor reads the eight fields in
 * exactly the order writeToParcel writes them, so a new field must be added at the same position
 * in both methods.
 */
package com.velvonia.model.networking.services.f24;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * Classe contenente i dati accessori di risposta al servizio F24
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseF24PaymentExecutionPayload implements Parcelable
{
	/**
	 * BigDecimal keeps the balance exact. The field stays null when the JSON has no saldoFinale.
	 */
	@JsonProperty("saldoFinale")
	private BigDecimal saldoFinale;

	@JsonProperty("noticeUniqueId")
	private String noticeUniqueId;

	/**
	 * dataPagamento and dataRevocabilita are primitive longs, so an absent JSON value reads as 0
	 * rather than null, and NON_NULL never omits them when serializing.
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


	public BigDecimal getSaldoFinale()
	{
		return saldoFinale;
	}

	public void setSaldoFinale(final BigDecimal saldoFinale)
	{
		this.saldoFinale = saldoFinale;
	}

	public String getNoticeUniqueId()
	{
		return noticeUniqueId;
	}

	public void setNoticeUniqueId(final String noticeUniqueId)
	{
		this.noticeUniqueId = noticeUniqueId;
	}

	public long getDataPagamento()
	{
		return dataPagamento;
	}

	public void setDataPagamento(final long dataPagamento)
	{
		this.dataPagamento = dataPagamento;
	}

	public String getIdDelega()
	{
		return idDelega;
	}

	public void setIdDelega(final String idDelega)
	{
		this.idDelega = idDelega;
	}

	public DatiContribuente getDatiContribuente()
	{
		return datiContribuente;
	}

	public void setDatiContribuente(final DatiContribuente datiContribuente)
	{
		this.datiContribuente = datiContribuente;
	}

	public EsitoOperazione getEsitoOperazione()
	{
		return esitoOperazione;
	}

	public void setEsitoOperazione(final EsitoOperazione esitoOperazione)
	{
		this.esitoOperazione = esitoOperazione;
	}

	public long getDataRevocabilita()
	{
		return dataRevocabilita;
	}

	public void setDataRevocabilita(final long dataRevocabilita)
	{
		this.dataRevocabilita = dataRevocabilita;
	}

	public ModuloMotivoPagamentoResponse getModuloMotivoPagamento()
	{
		return moduloMotivoPagamento;
	}

	public void setModuloMotivoPagamento(final ModuloMotivoPagamentoResponse moduloMotivoPagamento)
	{
		this.moduloMotivoPagamento = moduloMotivoPagamento;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
		// BigDecimal is not Parcelable, so it goes through Java serialization. writeSerializable
		// accepts null, and the matching readSerializable gives null back.
		dest.writeSerializable(this.saldoFinale);
		dest.writeString(this.noticeUniqueId);
		dest.writeLong(this.dataPagamento);
		dest.writeString(this.idDelega);
		dest.writeParcelable(this.datiContribuente, flags);
		dest.writeParcelable(this.esitoOperazione, flags);
		dest.writeLong(this.dataRevocabilita);
		dest.writeParcelable(this.moduloMotivoPagamento, flags);
	}

	public ResponseF24PaymentExecutionPayload()
	{
	}

	protected ResponseF24PaymentExecutionPayload(final Parcel in)
	{
		// The cast is needed because readSerializable returns a plain Serializable. It holds only
		// while writeToParcel keeps saldoFinale as the first value written.
		this.saldoFinale = (BigDecimal) in.readSerializable();
		this.noticeUniqueId = in.readString();
		this.dataPagamento = in.readLong();
		this.idDelega = in.readString();
		// Each nested Parcelable is read with its own class loader so the Parcel can instantiate
		// the concrete type. A null written on the other side comes back as null.
		this.datiContribuente = in.readParcelable(DatiContribuente.class.getClassLoader());
		this.esitoOperazione = in.readParcelable(EsitoOperazione.class.getClassLoader());
		this.dataRevocabilita = in.readLong();
		this.moduloMotivoPagamento = in.readParcelable(ModuloMotivoPagamentoResponse.class.getClassLoader());
	}

	public static final Creator<ResponseF24PaymentExecutionPayload> CREATOR = new Creator<ResponseF24PaymentExecutionPayload>()
	{
		@Override
		public ResponseF24PaymentExecutionPayload createFromParcel(final Parcel in)
		{
			return new ResponseF24PaymentExecutionPayload(in);
		}

		@Override
		public ResponseF24PaymentExecutionPayload[] newArray(final int size)
		{
			return new ResponseF24PaymentExecutionPayload[size];
		}
	};
}
