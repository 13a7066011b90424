/*
 * Carries the body of the execution response: a timestamp, the list of payments and the list of
 * outcomes (Esitus, shared with the simulation package). The static helpers of
 * ResponseTransactionExecutionCBill read the first payment and the outcome list from here. It is
 * parcelled field by field in a fixed order.
 */
package com.velvonia.model.networking.services.cbill.transactionexecutioncbill;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.cbill.transactionsimulationcbill.Esitus;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "timestamp",
    "pagamenti",
    "esiti"
})
public class Payload implements Parcelable {

    // Boxed Long, so an absent timestamp stays null instead of becoming 0.
    @JsonProperty("timestamp")
    private Long timestamp;
    @JsonProperty("pagamenti")
    private List<Pagamentus> pagamenti = null;

    @JsonProperty("esiti")
    private List<Esitus> esiti = null;

    @JsonProperty("timestamp")
    public Long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("pagamenti")
    public List<Pagamentus> getPagamenti() {
        return pagamenti;
    }

    @JsonProperty("pagamenti")
    public void setPagamenti(List<Pagamentus> pagamenti) {
        this.pagamenti = pagamenti;
    }

    @JsonProperty("esiti")
    public List<Esitus> getEsiti() {
        return esiti;
    }

    @JsonProperty("esiti")
    public void setEsiti(List<Esitus> esiti) {
        this.esiti = esiti;
    }

    public Payload() {}

    protected Payload(Parcel in) {
        // readValue matches writeValue and keeps a null timestamp as null.
        this.timestamp = (Long) in.readValue(Long.class.getClassLoader());
        // The lists are created before readList fills them, so after unparcelling both are
        // non-null even where they were null when written.
        this.pagamenti = new ArrayList<Pagamentus>();
        in.readList(this.pagamenti, Pagamentus.class.getClassLoader());
        this.esiti = new ArrayList<Esitus>();
        in.readList(this.esiti, Esitus.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order timestamp, pagamenti, esiti must match the read order in the Parcel
        // constructor.
        dest.writeValue(this.timestamp);
        dest.writeList(this.pagamenti);
        dest.writeList(this.esiti);
    }

    public static final Creator<Payload> CREATOR = new Creator<Payload>() {
        @Override
        public Payload createFromParcel(Parcel source) {return new Payload(source);}

        @Override
        public Payload[] newArray(int size) {return new Payload[size];}
    };
}
