/*
 * Card-list payload that splits CarteDetail records into two lists, carteDaAttivare and
 * carteAttiveOBloccate. Both lists are parceled as typed lists in that order. Each element is
 * written and rebuilt through CarteDetail's own parcel code.
 */
package com.velvonia.model.networking.services.getcardlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A list holding null is left out when this object is serialized to JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetCardListPayload implements Parcelable
{
	@JsonProperty("carteDaAttivare")
	private List<CarteDetail> carteDaAttivare;

	@JsonProperty("carteAttiveOBloccate")
	private List<CarteDetail> carteAttiveOBloccate;

	public ResponseGetCardListPayload()
	{
	}

	protected ResponseGetCardListPayload(Parcel in)
	{
		// createTypedArrayList returns a new ArrayList, or null when writeTypedList was given
		// null, so a missing list stays missing across a parcel.
		carteDaAttivare = in.createTypedArrayList(CarteDetail.CREATOR);
		carteAttiveOBloccate = in.createTypedArrayList(CarteDetail.CREATOR);
	}

	public List<CarteDetail> getCarteDaAttivare()
	{
		return carteDaAttivare;
	}

	public void setCarteDaAttivare(List<CarteDetail> carteDaAttivare)
	{
		this.carteDaAttivare = carteDaAttivare;
	}

	public List<CarteDetail> getCarteAttiveOBloccate()
	{
		return carteAttiveOBloccate;
	}

	public void setCarteAttiveOBloccate(List<CarteDetail> carteAttiveOBloccate)
	{
		this.carteAttiveOBloccate = carteAttiveOBloccate;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Must match the constructor's order: carteDaAttivare first, then carteAttiveOBloccate.
		dest.writeTypedList(carteDaAttivare);
		dest.writeTypedList(carteAttiveOBloccate);
	}

	public static final Creator<ResponseGetCardListPayload> CREATOR = new Creator<ResponseGetCardListPayload>()
	{
		@Override
		public ResponseGetCardListPayload createFromParcel(Parcel in)
		{
			return new ResponseGetCardListPayload(in);
		}

		@Override
		public ResponseGetCardListPayload[] newArray(int size)
		{
			return new ResponseGetCardListPayload[size];
		}
	};
}
