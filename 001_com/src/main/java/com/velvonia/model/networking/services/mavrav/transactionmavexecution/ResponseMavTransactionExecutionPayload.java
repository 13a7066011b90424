/*
 * Payload of the MAV execution response: the Mav record plus a nullable simulation date and a
 * notice id. Jackson reads it and drops nulls when writing. As a Parcelable it writes mav,
 * dataSimulazione and noticeUniqueId in that order and reads them back the same way.
 */
package com.velvonia.model.networking.services.mavrav.transactionmavexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({})
public class ResponseMavTransactionExecutionPayload implements Parcelable {
	
	@JsonProperty("mav")
	private Mav mav;
	
	// Boxed Long, so an absent date stays null instead of becoming 0.
	@JsonProperty("dataSimulazione")
	private Long dataSimulazione;
	
	@JsonProperty("noticeUniqueId")
	private String noticeUniqueId;

	/**
	 * 
	 * @return
	 * The mav
	 */
	@JsonProperty("mav")
	public Mav getMav() {
		return mav;
	}
	
	/**
	 * 
	 * @param mav
	 * The mav
	 */
	@JsonProperty("mav")
	public void setMav(Mav mav) {
		this.mav = mav;
	}


	public Long getDataSimulazione() {
		return dataSimulazione;
	}

	public void setDataSimulazione(Long dataSimulazione) {
		this.dataSimulazione = dataSimulazione;
	}

	public String getNoticeUniqueId() {
		return noticeUniqueId;
	}

	public void setNoticeUniqueId(String noticeUniqueId) {
		this.noticeUniqueId = noticeUniqueId;
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.mav, flags);
		// writeValue tags the type, so a null dataSimulazione round-trips as null.
		dest.writeValue(this.dataSimulazione);
		dest.writeString(this.noticeUniqueId);
	}

	// Reads in the same order writeToParcel wrote. Mav's class loader resolves the nested
	// Parcelable.
	protected ResponseMavTransactionExecutionPayload(Parcel in) {
		this.mav = in.readParcelable(Mav.class.getClassLoader());
		this.dataSimulazione = (Long) in.readValue(Long.class.getClassLoader());
		this.noticeUniqueId = in.readString();
	}

	// Protected, so code outside this package and its subclasses cannot call it directly; Jackson
	// uses it by reflection to build empty instances.
	protected ResponseMavTransactionExecutionPayload() {
	}

	public static final Parcelable.Creator<ResponseMavTransactionExecutionPayload> CREATOR = new Parcelable.Creator<ResponseMavTransactionExecutionPayload>() {
		@Override public ResponseMavTransactionExecutionPayload createFromParcel(Parcel source) {return new ResponseMavTransactionExecutionPayload(source);}

		@Override public ResponseMavTransactionExecutionPayload[] newArray(int size) {return new ResponseMavTransactionExecutionPayload[size];}
	};
}
