/*
 * Payload of a MAV simulation response: the Mav, the simulation date, a notice id, an updated
 * service profile and an operation id. It is filled from JSON, and it can also be written to and
 * rebuilt from an Android Parcel, field by field in one fixed order.
 */
package com.velvonia.model.networking.services.mavrav.transactionmavsimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.Mav;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({  })
public class ResponseMavTransactionSimulationPayload implements Parcelable {

    @JsonProperty("mav")
    private Mav mav;
    @JsonProperty("dataSimulazione")
    private Long dataSimulazione;
    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;
    @JsonProperty("updatedServiceProfile")
    private String updatedServiceProfile;
    @JsonProperty("idOp")
    private String idOp;

    public Mav getMav() {
        return mav;
    }

    public void setMav(final Mav mav) {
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

    public void setNoticeUniqueId(final String noticeUniqueId) {
        this.noticeUniqueId = noticeUniqueId;
    }

    public String getIdOp() {
        return idOp;
    }

    public void setIdOp(final String idOp) {
        this.idOp = idOp;
    }

    public String getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    public void setUpdatedServiceProfile(final String updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }

    // True only when both the payload and its Mav are non-null.
    public static boolean isMavSafeAccess(final ResponseMavTransactionSimulationPayload pPayload) {
        return pPayload != null && pPayload.getMav() != null;
    }

    public ResponseMavTransactionSimulationPayload() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mav, flags);
        // writeValue records a type tag with the value, which lets a null date come back as null.
        dest.writeValue(this.dataSimulazione);
        dest.writeString(this.noticeUniqueId);
        dest.writeString(this.updatedServiceProfile);
        dest.writeString(this.idOp);
    }

    protected ResponseMavTransactionSimulationPayload(Parcel in) {
        // Uses Mav's class loader so that the Parcel can recreate that type.
        this.mav = in.readParcelable(Mav.class.getClassLoader());
        this.dataSimulazione = (Long) in.readValue(Long.class.getClassLoader());
        this.noticeUniqueId = in.readString();
        this.updatedServiceProfile = in.readString();
        this.idOp = in.readString();
    }

    public static final Parcelable.Creator<ResponseMavTransactionSimulationPayload> CREATOR = new Parcelable.Creator<ResponseMavTransactionSimulationPayload>() {
        @Override
        public ResponseMavTransactionSimulationPayload createFromParcel(Parcel source) {
            return new ResponseMavTransactionSimulationPayload(source);
        }

        @Override
        public ResponseMavTransactionSimulationPayload[] newArray(int size) {
            return new ResponseMavTransactionSimulationPayload[size];
        }
    };
}
