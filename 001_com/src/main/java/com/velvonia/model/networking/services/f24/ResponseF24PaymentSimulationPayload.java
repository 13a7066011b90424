/*
 * Holds the payload of an F24 payment simulation reply: an operation id and the nested simulation
 * result. Jackson fills it from JSON, and Android can carry it in a Parcel. The nested result is
 * created up front, so a JSON body that lacks it gives an empty object instead of null.
 */
package com.velvonia.model.networking.services.f24;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseF24PaymentSimulationPayload implements Parcelable
{
	@JsonProperty("idOp")
	private String idOp;

	@JsonProperty("simulazionePagamentoF24ServiceResponse")
	private SimulazionePagamentoF24ServiceResponse simulazionePagamentoF24ServiceResponse = new SimulazionePagamentoF24ServiceResponse();

	public ResponseF24PaymentSimulationPayload() {}

	/**
	 * Reads idOp and then the nested result, matching writeToParcel. This replaces the eager
	 * default, so a null written to the Parcel comes back as null here.
	 */
	protected ResponseF24PaymentSimulationPayload(final Parcel in)
	{
		this.idOp = in.readString();
		this.simulazionePagamentoF24ServiceResponse = in.readParcelable(SimulazionePagamentoF24ServiceResponse.class.getClassLoader());
	}

	public static final Parcelable.Creator<ResponseF24PaymentSimulationPayload> CREATOR = new Parcelable.Creator<ResponseF24PaymentSimulationPayload>()
	{
		@Override
		public ResponseF24PaymentSimulationPayload createFromParcel(final Parcel source)
		{
			return new ResponseF24PaymentSimulationPayload(source);
		}

		@Override
		public ResponseF24PaymentSimulationPayload[] newArray(final int size)
		{
			return new ResponseF24PaymentSimulationPayload[size];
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
		// flags are passed through so the nested object follows the same write rules as its
		// container.
		dest.writeParcelable(this.simulazionePagamentoF24ServiceResponse, flags);
	}
}
