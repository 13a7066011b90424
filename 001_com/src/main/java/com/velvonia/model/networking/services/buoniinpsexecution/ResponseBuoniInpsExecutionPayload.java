/*
 * Body of a successful vouchers execution response, holding an operation key and a notice id as
 * strings. Unknown JSON keys are ignored on parsing, and null fields are skipped on writing. It is
 * Parcelable so it can travel inside ResponseBuoniInpsExecution.
 */
package com.velvonia.model.networking.services.buoniinpsexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseBuoniInpsExecutionPayload implements Parcelable {

    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;
    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;

    public String getChiaveOperazione() {
        return chiaveOperazione;
    }

    public void setChiaveOperazione(String chiaveOperazione) {
        this.chiaveOperazione = chiaveOperazione;
    }

    public String getNoticeUniqueId() {
        return noticeUniqueId;
    }

    public void setNoticeUniqueId(String noticeUniqueId) {
        this.noticeUniqueId = noticeUniqueId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // chiaveOperazione is written before noticeUniqueId, and the Parcel constructor reads them
        // in that order. Since both are strings, swapping the order would not fail but would
        // exchange their values.
        dest.writeString(this.chiaveOperazione);
        dest.writeString(this.noticeUniqueId);
    }

    public ResponseBuoniInpsExecutionPayload() {
    }

    protected ResponseBuoniInpsExecutionPayload(Parcel in) {
        this.chiaveOperazione = in.readString();
        this.noticeUniqueId = in.readString();
    }

    public static final Parcelable.Creator<ResponseBuoniInpsExecutionPayload> CREATOR = new Parcelable.Creator<ResponseBuoniInpsExecutionPayload>() {
        @Override
        public ResponseBuoniInpsExecutionPayload createFromParcel(Parcel source) {
            return new ResponseBuoniInpsExecutionPayload(source);
        }

        @Override
        public ResponseBuoniInpsExecutionPayload[] newArray(int size) {
            return new ResponseBuoniInpsExecutionPayload[size];
        }
    };
}
