/*
 * Body of a successful simulation response: an operation id, the server's randNumber and the
 * detailed service result. Like its parent, Jackson reads it from JSON and it is also Parcelable,
 * with its three fields written and read in the same fixed order.
 */
package com.velvonia.model.networking.services.riba.transactionsimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseRibaTransactionSimulationPayload implements Parcelable
{
    @JsonProperty("idOp")
    private String idOp;
    /**
     * This is the server's copy; the service sets the parent's randomNumber from the request's
     * value, not from this field.
     */
    @JsonProperty("randNumber")
    private String randNumber;
    @JsonProperty("ribaServiceResponse")
    private ResponseRibaTransactionSimulationPayloadService ribaServiceResponse;

    public String getRandNumber()
    {
        return randNumber;
    }

    public void setRandNumber(String randNumber) { this.randNumber = randNumber; }

    public ResponseRibaTransactionSimulationPayloadService getRibaServiceResponse() { return ribaServiceResponse; }

    public void setRibaServiceResponse(ResponseRibaTransactionSimulationPayloadService ribaServiceResponse) { this.ribaServiceResponse = ribaServiceResponse; }

    public String getIdOp()
    {
        return idOp;
    }

    public void setIdOp(String idOp)
    {
        this.idOp = idOp;
    }

    //<editor-fold desc="Parcelable Implementation">
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(idOp);
        dest.writeString(randNumber);
        // Passes the caller's flags on to the nested object, whereas the parent writes its
        // children with 0.
        dest.writeParcelable(ribaServiceResponse, flags);
    }

    public ResponseRibaTransactionSimulationPayload() { }

    /**
     * Reads in the same order as writeToParcel: idOp, randNumber, then the nested service result,
     * which comes back null if it was null when written.
     */
    protected ResponseRibaTransactionSimulationPayload(Parcel in)
    {
        idOp = in.readString();
        randNumber = in.readString();
        ribaServiceResponse = in.readParcelable(ResponseRibaTransactionSimulationPayloadService.class.getClassLoader());
    }

    public static final Creator<ResponseRibaTransactionSimulationPayload> CREATOR = new Creator<ResponseRibaTransactionSimulationPayload>()
    {
        public ResponseRibaTransactionSimulationPayload  createFromParcel(Parcel in) { return new ResponseRibaTransactionSimulationPayload(in); }
        public ResponseRibaTransactionSimulationPayload[] newArray(int size) { return new ResponseRibaTransactionSimulationPayload[size]; }

    };
    //</editor-fold>
}
