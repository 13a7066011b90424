/*
 * Pairs a bill with its notice unique id, the same two fields as Response, for JSON and Parcelable
 * use. Jackson maps the fields through their annotations, since the getters and setters carry
 * none.
 */
package com.velvonia.model.networking.services.cbill.transactionexecutioncbill;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.common.Bolletta;

/**
 * Null fields are left out when this object is written to JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseTransactionExecutionCBillPayload implements Parcelable {

    @JsonProperty("bolletta")
    private Bolletta bolletta;
    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;

    public Bolletta getBolletta() {
        return bolletta;
    }

    public void setBolletta(Bolletta bolletta) {
        this.bolletta = bolletta;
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
        // The notice id is written before the bill, the reverse of Response's order. The Parcel
        // constructor reads in this same order, so data parcelled by one class cannot be read with
        // the other's CREATOR.
        dest.writeString(this.noticeUniqueId);
        dest.writeParcelable(this.bolletta, flags);
    }

    public ResponseTransactionExecutionCBillPayload() {
    }

    protected ResponseTransactionExecutionCBillPayload(Parcel in) {
        this.noticeUniqueId = in.readString();
        // Bolletta's class loader rebuilds the nested bill, and a null bill comes back null.
        this.bolletta = in.readParcelable(Bolletta.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResponseTransactionExecutionCBillPayload> CREATOR = new Parcelable.Creator<ResponseTransactionExecutionCBillPayload>() {
        @Override
        public ResponseTransactionExecutionCBillPayload createFromParcel(Parcel source) {return new ResponseTransactionExecutionCBillPayload(source);}

        @Override
        public ResponseTransactionExecutionCBillPayload[] newArray(int size) {return new ResponseTransactionExecutionCBillPayload[size];}
    };
}
