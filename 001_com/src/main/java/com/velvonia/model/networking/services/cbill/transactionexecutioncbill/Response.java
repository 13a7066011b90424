/*
 * Holds the content of one payment result: the bill (Bolletta) and the notice unique id. Jackson
 * fills it from the "response" object of each payment, and the getTransactionCode and getBolletta
 * helpers of ResponseTransactionExecutionCBill read these two fields from the first payment.
 */
package com.velvonia.model.networking.services.cbill.transactionexecutioncbill;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.Bolletta;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "bolletta",
    "noticeUniqueId"
})
public class Response implements Parcelable {

    @JsonProperty("bolletta")
    private Bolletta bolletta;
    // getTransactionCode returns this value as the transaction code.
    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;

    @JsonProperty("bolletta")
    public Bolletta getBolletta() {
        return bolletta;
    }

    @JsonProperty("bolletta")
    public void setBolletta(Bolletta bolletta) {
        this.bolletta = bolletta;
    }

    @JsonProperty("noticeUniqueId")
    public String getNoticeUniqueId() {
        return noticeUniqueId;
    }

    @JsonProperty("noticeUniqueId")
    public void setNoticeUniqueId(String noticeUniqueId) {
        this.noticeUniqueId = noticeUniqueId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Bill first, then notice id; the Parcel constructor must read in the same order.
        // ResponseTransactionExecutionCBillPayload writes the same two fields in the opposite
        // order, so the two layouts are not interchangeable.
        dest.writeParcelable(this.bolletta, flags);
        dest.writeString(this.noticeUniqueId);
    }

    public Response() {
    }

    protected Response(Parcel in) {
        // Bolletta's class loader is needed to rebuild the nested Parcelable.
        this.bolletta = in.readParcelable(Bolletta.class.getClassLoader());
        this.noticeUniqueId = in.readString();
    }

    public static final Creator<Response> CREATOR = new Creator<Response>() {
        @Override
        public Response createFromParcel(Parcel source) {return new Response(source);}

        @Override
        public Response[] newArray(int size) {return new Response[size];}
    };
}
