/*
 * Sits between RequestGetInfoCarta and InfoCartaInput, nesting the input under the JSON property
 * infoCartaInput so the request body takes the shape payload.infoCartaInput. It parcels that
 * single nested object so the whole request chain can be passed between Android components.
 */
package com.velvonia.model.networking.services.getinfocarta;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetInfoCartaPayload implements Parcelable {

	//////////////////////////////////////////////////
	// ATTRIBUTES
	//////////////////////////////////////////////////

	@JsonProperty("infoCartaInput")	private InfoCartaInput infoCartaInput;


	//////////////////////////////////////////////////
	// ACCESSOR METHODS
	//////////////////////////////////////////////////

	public InfoCartaInput getInfoCartaInput() {
		return infoCartaInput;
	}

	public void setInfoCartaInput(InfoCartaInput infoCartaInput) {
		this.infoCartaInput = infoCartaInput;
	}


	//////////////////////////////////////////////////
	// CONSTRUCTOR
	//////////////////////////////////////////////////

	public RequestGetInfoCartaPayload() {
		/* Il costruttore di default non deve fare assolutamente nulla, serve a Jackson per deserializzare l'oggetto */
	}

	@Override
	public String toString() {
		// Embeds InfoCartaInput.toString, so the output shows every input field, or null when no
		// input is set.
		return
			"ClassPojo [infoCartaInput = "+infoCartaInput+"]";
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
		// Delegates through writeParcelable, which writes the class name before InfoCartaInput's
		// own fields; the flags are passed on unchanged.
		dest.writeParcelable(this.infoCartaInput, flags);
	}

	protected RequestGetInfoCartaPayload(Parcel in) {
		// InfoCartaInput's class loader is needed to resolve the class name written by
		// writeParcelable; a null written earlier comes back as null.
		this.infoCartaInput = in.readParcelable(InfoCartaInput.class.getClassLoader());
	}

	/**
	 * Rebuilds the payload through the protected Parcel constructor.
	 */
	public static final Creator<RequestGetInfoCartaPayload> CREATOR = new Creator<RequestGetInfoCartaPayload>() {
		@Override
		public RequestGetInfoCartaPayload createFromParcel(Parcel source) {
			return new RequestGetInfoCartaPayload(source);
		}

		@Override
		public RequestGetInfoCartaPayload[] newArray(int size) {
			return new RequestGetInfoCartaPayload[size];
		}
	};

}
