/*
 * Reply to the number check call. Jackson fills exitCode and payload through the annotated
 * accessors, and ServiceCheckNumCell passes this class to its callback, then posts the result on
 * the network EventBus. It is Parcelable so it can cross Android component boundaries: exitCode is
 * written first, then the nested payload, and the Parcel constructor reads them back in that
 * order.
 */
package com.velvonia.model.networking.services.checknumcell;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * When this object is written back to JSON, NON_NULL drops unset values and the order annotation
 * puts exitCode before payload.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload"
})
public class ResponseCheckNumCell implements Parcelable {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private ResponseCheckNumCellPayload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return this.exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("payload")
    public ResponseCheckNumCellPayload getPayload() {
        return this.payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseCheckNumCellPayload payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "ResponseCheckNumCell{" +
                "exitCode='" + exitCode + '\'' +
                ", payload=" + payload +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exitCode);
        // The payload goes in as a nested Parcelable, so it has to be Parcelable as well; a null
        // payload is written as a null marker and reads back as null.
        dest.writeParcelable(this.payload, flags);
    }

    public ResponseCheckNumCell() {
    }

    // Reads must follow the exact order of writeToParcel, exitCode then payload. The payload's
    // class loader is passed so its CREATOR can be found.
    protected ResponseCheckNumCell(Parcel in) {
        this.exitCode = in.readString();
        this.payload = in.readParcelable(ResponseCheckNumCellPayload.class.getClassLoader());
    }

    // Android uses this CREATOR to rebuild instances and arrays; createFromParcel and newArray
    // forward to the typed create and createArray helpers.
    public static final Parcelable.Creator<ResponseCheckNumCell> CREATOR = new Parcelable.Creator() {
        public ResponseCheckNumCell create(Parcel source) {
            return new ResponseCheckNumCell(source);
        }

        public ResponseCheckNumCell[] createArray(int size) {
            return new ResponseCheckNumCell[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return create(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }
    };
}
