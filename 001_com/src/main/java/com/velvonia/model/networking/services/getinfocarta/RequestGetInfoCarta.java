/*
 * Wraps a payload object as the top-level JSON body of the card-info request and lets the request
 * travel as a Parcelable. A string tag rides along with the request for the caller, but
 * @JsonIgnore keeps it out of the JSON, so it is not part of the body that gets signed and sent.
 */
package com.velvonia.model.networking.services.getinfocarta;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetInfoCarta implements Parcelable {

	//////////////////////////////////////////////////
	// ATTRIBUTES
	//////////////////////////////////////////////////

	@JsonProperty("payload")	private RequestGetInfoCartaPayload payload;

	/**
	 * Neither serialized to JSON nor written to the Parcel, so it is lost when the request is
	 * parcelled; ServiceGetInfoCarta copies it onto the response it posts.
	 */
	@JsonIgnore	private String _tag;


	//////////////////////////////////////////////////
	// ACCESSOR METHODS
	//////////////////////////////////////////////////

	public RequestGetInfoCartaPayload getPayload() {
		return payload;
	}

	public void setPayload(RequestGetInfoCartaPayload payload) {
		this.payload = payload;
	}


	//////////////////////////////////////////////////
	// CONSTRUCTOR
	//////////////////////////////////////////////////

	public RequestGetInfoCarta() {
		/* Il costruttore di default non deve fare assolutamente nulla, serve a Jackson per deserializzare l'oggetto */
	}

	@Override
	public String toString() {
		return
			"ClassPojo [payload = "+payload+"]";
	}

	///////////////////////////////////////////////////////
	// PARCELABLE IMPLEMENTATION
	///////////////////////////////////////////////////////

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the payload is parcelled; a null payload is written as a null marker and read back
		// as null.
		dest.writeParcelable(this.payload, flags);
	}

	protected RequestGetInfoCarta(Parcel in) {
		// The payload's class loader lets readParcelable resolve the nested type.
		this.payload = in.readParcelable(RequestGetInfoCartaPayload.class.getClassLoader());
	}

	public static final Creator<RequestGetInfoCarta> CREATOR = new Creator<RequestGetInfoCarta>() {
		@Override
		public RequestGetInfoCarta createFromParcel(Parcel source) {
			return new RequestGetInfoCarta(source);
		}

		@Override
		public RequestGetInfoCarta[] newArray(int size) {
			return new RequestGetInfoCarta[size];
		}
	};

	public String getTag() {
		return _tag;
	}

	public void setTag(String _tag) {
		this._tag = _tag;
	}
}
