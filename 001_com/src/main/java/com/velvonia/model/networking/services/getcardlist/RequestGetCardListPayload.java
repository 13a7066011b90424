/*
 * Payload of the card-list request, carrying only the codiceFiscale string. It is serialized to
 * JSON under that key, and the key is omitted when the value is null. It is parceled as that one
 * string.
 */
package com.velvonia.model.networking.services.getcardlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetCardListPayload implements Parcelable
{
	@JsonProperty("codiceFiscale")
	private String	codiceFiscale;

	public RequestGetCardListPayload()
	{
		super();
	}

	/**
	 * Reads the single string written by writeToParcel; a null written there reads back as null.
	 */
	protected RequestGetCardListPayload(Parcel in)
	{
		codiceFiscale = in.readString();
	}

	public String getCodiceFiscale()
	{
		return codiceFiscale;
	}

	public void setCodiceFiscale(String codiceFiscale)
	{
		this.codiceFiscale = codiceFiscale;
	}

	/**
	 * Includes the raw codiceFiscale value in the text.
	 */
	@Override
	public String toString()
	{
		return "ClassPojo [codiceFiscale = " + codiceFiscale + "]";
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(codiceFiscale);
	}

	public static final Creator<RequestGetCardListPayload> CREATOR = new Creator<RequestGetCardListPayload>()
	{
		@Override
		public RequestGetCardListPayload createFromParcel(Parcel in)
		{
			return new RequestGetCardListPayload(in);
		}

		@Override
		public RequestGetCardListPayload[] newArray(int size)
		{
			return new RequestGetCardListPayload[size];
		}
	};
}
