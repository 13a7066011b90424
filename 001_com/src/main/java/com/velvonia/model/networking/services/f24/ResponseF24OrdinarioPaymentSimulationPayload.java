/*
 * Holds the payload of an ordinary F24 payment simulation response: an operation id plus the
 * nested simulation result. Jackson fills it from JSON, and Android can rebuild it from a Parcel.
 * The nested object is created eagerly, so a JSON body without that key still yields a non-null
 * value. The Parcel path reads whatever was written, including null. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.velvonia.model.networking.services.f24;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseF24OrdinarioPaymentSimulationPayload implements Parcelable
{
	@JsonProperty("idOp")
	private String idOp;

	@JsonProperty("simulazionePagamentoF24ServiceResponse")
	private SimulazionePagamentoF24ServiceResponse simulazionePagamentoF24ServiceResponse = new SimulazionePagamentoF24ServiceResponse();


	public ResponseF24OrdinarioPaymentSimulationPayload()
	{}

	/**
	 * Reads idOp and then the nested response, mirroring writeToParcel. Swapping the two reads
	 * would hand the string bytes to the Parcelable reader. This assignment also replaces the
	 * eager default.
	 */
	protected ResponseF24OrdinarioPaymentSimulationPayload(final Parcel in)
	{
		this.idOp = in.readString();
		this.simulazionePagamentoF24ServiceResponse = in.readParcelable(SimulazionePagamentoF24ServiceResponse.class.getClassLoader());
	}

	public static final Creator<ResponseF24OrdinarioPaymentSimulationPayload> CREATOR = new Creator<ResponseF24OrdinarioPaymentSimulationPayload>()
	{
		@Override
		public ResponseF24OrdinarioPaymentSimulationPayload createFromParcel(final Parcel in)
		{
			return new ResponseF24OrdinarioPaymentSimulationPayload(in);
		}

		@Override
		public ResponseF24OrdinarioPaymentSimulationPayload[] newArray(final int size)
		{
			return new ResponseF24OrdinarioPaymentSimulationPayload[size];
		}
	};

	public String getIdOp()
	{
		return idOp;
	}

	public void setIdOp(final String idOp)
	{
		this.idOp = idOp;
	}

	public SimulazionePagamentoF24ServiceResponse getSimulazionePagamentoF24ServiceResponse()
	{
		return simulazionePagamentoF24ServiceResponse;
	}

	public void setSimulazionePagamentoF24ServiceResponse(final SimulazionePagamentoF24ServiceResponse simulazionePagamentoF24ServiceResponse)
	{
		this.simulazionePagamentoF24ServiceResponse = simulazionePagamentoF24ServiceResponse;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
		dest.writeString(this.idOp);
		// flags are forwarded so the nested object is written under the same Parcel rules as this
		// one.
		dest.writeParcelable(this.simulazionePagamentoF24ServiceResponse, flags);
	}
}
