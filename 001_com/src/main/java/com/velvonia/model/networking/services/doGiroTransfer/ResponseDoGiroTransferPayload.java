/*
 * Result details of a giro transfer, filled by Jackson from the reply's payload object and
 * Parcelable for passing between Android components. The getters and setters carry no annotations,
 * so Jackson binds through the annotated private fields, whose names match the accessors anyway.
 * writeToParcel and the Parcel constructor must keep the same four-field order.
 */
package com.velvonia.model.networking.services.doGiroTransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"updatedServiceProfile","numeroOperazione","dataValutaOperazione","noticeUniqueId"})
public class ResponseDoGiroTransferPayload implements Parcelable {

	@JsonProperty("updatedServiceProfile")
	private String updatedServiceProfile;
	// Primitive long, like dataValutaOperazione below, so a key missing from the reply leaves 0.
	@JsonProperty("numeroOperazione")
	private long numeroOperazione;
	@JsonProperty("dataValutaOperazione")
	private long dataValutaOperazione;
	@JsonProperty("noticeUniqueId")
	private String noticeUniqueId;

	public String getUpdatedServiceProfile() {
		return updatedServiceProfile;
	}

	public void setUpdatedServiceProfile(String updatedServiceProfile) {
		this.updatedServiceProfile = updatedServiceProfile;
	}

	public long getNumeroOperazione() {
		return numeroOperazione;
	}

	public void setNumeroOperazione(long numeroOperazione) {
		this.numeroOperazione = numeroOperazione;
	}

	public long getDataValutaOperazione() {
		return dataValutaOperazione;
	}

	public void setDataValutaOperazione(long dataValutaOperazione) {
		this.dataValutaOperazione = dataValutaOperazione;
	}

	public String getNoticeUniqueId() {
		return noticeUniqueId;
	}

	public void setNoticeUniqueId(String noticeUniqueId) {
		this.noticeUniqueId = noticeUniqueId;
	}

	// Zero, meaning no file descriptors are among the parceled values.
	@Override
	public int describeContents() {
		return 0;
	}

	// The order is string, long, long, string, and the Parcel constructor reads in exactly this
	// order. A Parcel has no field names to recover from a mismatch.
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.updatedServiceProfile);
		dest.writeLong(this.numeroOperazione);
		dest.writeLong(this.dataValutaOperazione);
		dest.writeString(this.noticeUniqueId);
	}

	public ResponseDoGiroTransferPayload() {
	}

	protected ResponseDoGiroTransferPayload(Parcel in) {
		this.updatedServiceProfile = in.readString();
		this.numeroOperazione = in.readLong();
		this.dataValutaOperazione = in.readLong();
		this.noticeUniqueId = in.readString();
	}

	// Static CREATOR, used by Android and by ResponseDoGiroTransfer's readParcelable to rebuild
	// the payload.
	public static final Parcelable.Creator<ResponseDoGiroTransferPayload> CREATOR = new Parcelable.Creator<ResponseDoGiroTransferPayload>() {
		@Override
		public ResponseDoGiroTransferPayload createFromParcel(Parcel source) {
			return new ResponseDoGiroTransferPayload(source);
		}

		@Override
		public ResponseDoGiroTransferPayload[] newArray(int size) {
			return new ResponseDoGiroTransferPayload[size];
		}
	};
}
