/*
 * Request body for the card-list call: a JSON object whose single key, payload, wraps a
 * RequestGetCardListPayload. It is also Parcelable, so it can be passed between Android
 * components, with the payload written and read as a nested Parcelable.
 */
package com.velvonia.model.networking.services.getcardlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetCardList implements Parcelable
{
	@JsonProperty("payload")
	private RequestGetCardListPayload	payload;

	public RequestGetCardList()
	{
		super();
	}

	protected RequestGetCardList(Parcel in)
	{
		// Passes the payload class's loader so the parcel can instantiate the nested type; a null
		// payload written by writeParcelable comes back as null.
		payload = in.readParcelable(RequestGetCardListPayload.class.getClassLoader());
	}

	public RequestGetCardListPayload getPayload()
	{
		return payload;
	}

	public void setPayload(RequestGetCardListPayload payload)
	{
		this.payload = payload;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [payload = " + payload + "]";
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Writes the payload's class name ahead of its contents so that readParcelable can rebuild
		// it.
		dest.writeParcelable(payload, flags);
	}

	public static final Creator<RequestGetCardList> CREATOR = new Creator<RequestGetCardList>()
	{
		@Override
		public RequestGetCardList createFromParcel(Parcel in)
		{
			return new RequestGetCardList(in);
		}

		@Override
		public RequestGetCardList[] newArray(int size)
		{
			return new RequestGetCardList[size];
		}
	};
}
