/*
 * Carries the payload fields of the PT execution request, which Jackson writes under the names
 * given in the @JsonProperty annotations, including the upper-case OTP and OTS keys. Parceling
 * writes the six fields in declaration order, and the Parcel constructor reads them back in that
 * same order, so the two methods must always change together.
 */
package com.velvonia.model.networking.services.transactionexecutionpt;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.AziendaConvenzionata;

public class RequestTransactionExecutionPTPayload implements Parcelable {

    @JsonProperty("idRapporto")
    private String idRapporto;

    @JsonProperty("aziendaConvenzionata")
    private AziendaConvenzionata aziendaConvenzionata;

    /**
     * Serialized under the upper-case key "OTP", as the annotation fixes it; OTS below follows the
     * same pattern.
     */
    @JsonProperty("OTP")
    private String OTP;

    @JsonProperty("OTS")
    private String OTS;

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("push")
    private String push;


    public String getIdRapporto() { return idRapporto; }

    public void setIdRapporto(String idRapporto) { this.idRapporto = idRapporto; }

    public AziendaConvenzionata getAziendaConvenzionata() {
        return aziendaConvenzionata;
    }

    public void setAziendaConvenzionata(AziendaConvenzionata aziendaConvenzionata) {
        this.aziendaConvenzionata = aziendaConvenzionata;
    }

    public String getOTP() {
        return OTP;
    }

    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    public String getOTS() {
        return OTS;
    }

    public void setOTS(String OTS) {
        this.OTS = OTS;
    }

    public String getIdOp() {
        return idOp;
    }

    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    public RequestTransactionExecutionPTPayload() { }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is idRapporto, aziendaConvenzionata, OTP, OTS, idOp, push; a new field must
        // go in at the same position here and in the Parcel constructor.
        dest.writeString(this.idRapporto);
        dest.writeParcelable(this.aziendaConvenzionata, flags);
        dest.writeString(this.OTP);
        dest.writeString(this.OTS);
        dest.writeString(this.idOp);
        dest.writeString(this.push);
    }

    /**
     * Reads in exactly the writeToParcel order; readString returns null for any string that was
     * written as null.
     */
    protected RequestTransactionExecutionPTPayload(Parcel in) {
        this.idRapporto = in.readString();
        this.aziendaConvenzionata = in.readParcelable(AziendaConvenzionata.class.getClassLoader());
        this.OTP = in.readString();
        this.OTS = in.readString();
        this.idOp = in.readString();
        this.push = in.readString();
    }

    public static final Parcelable.Creator<RequestTransactionExecutionPTPayload> CREATOR = new Parcelable.Creator<RequestTransactionExecutionPTPayload>() {
        @Override
        public RequestTransactionExecutionPTPayload createFromParcel(Parcel source) {
            return new RequestTransactionExecutionPTPayload(source);
        }

        @Override
        public RequestTransactionExecutionPTPayload[] newArray(int size) {
            return new RequestTransactionExecutionPTPayload[size];
        }
    };

}
