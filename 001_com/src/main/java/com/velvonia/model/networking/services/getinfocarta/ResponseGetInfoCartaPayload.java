/*
 * Holds the infoCarta object parsed from the response's payload property, so the server JSON has
 * the shape payload.infoCarta. It parcels that single nested object so the full response can
 * travel between Android components, and ResponseGetInfoCarta.isSafeInfoCarta checks this field
 * for null.
 */
package com.velvonia.model.networking.services.getinfocarta;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetInfoCartaPayload implements Parcelable  {

	//////////////////////////////////////////////////
	// ATTRIBUTES
	//////////////////////////////////////////////////

	@JsonProperty("infoCarta")	private InfoCartaOutput infoCarta;


	//////////////////////////////////////////////////
	// ACCESSOR METHODS
	//////////////////////////////////////////////////

	public InfoCartaOutput getInfoCarta() {
		return infoCarta;
	}

	public void setInfoCarta(InfoCartaOutput infoCarta) {
		this.infoCarta = infoCarta;
	}


	//////////////////////////////////////////////////
	// CONSTRUCTOR
	//////////////////////////////////////////////////

	public ResponseGetInfoCartaPayload() {
		/* Il costruttore di default non deve fare assolutamente nulla, serve a Jackson per deserializzare l'oggetto */
	}

	@Override
	public String toString() {
		// Shows the nested infoCarta through its own toString, or null.
		return
			"ClassPojo [infoCarta = "+infoCarta+"]";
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
		// writeParcelable stores the class name before the object's own fields; a null infoCarta
		// is written as a null marker.
		dest.writeParcelable(this.infoCarta, flags);
	}

	protected ResponseGetInfoCartaPayload(Parcel in) {
		// InfoCartaOutput's class loader is required to resolve that class name; a missing
		// infoCarta is restored as null.
		this.infoCarta = in.readParcelable(InfoCartaOutput.class.getClassLoader());
	}

	public static final Creator<ResponseGetInfoCartaPayload> CREATOR = new Creator<ResponseGetInfoCartaPayload>() {
		@Override
		public ResponseGetInfoCartaPayload createFromParcel(Parcel source) {
			return new ResponseGetInfoCartaPayload(source);
		}

		@Override
		public ResponseGetInfoCartaPayload[] newArray(int size) {
			return new ResponseGetInfoCartaPayload[size];
		}
	};
}
