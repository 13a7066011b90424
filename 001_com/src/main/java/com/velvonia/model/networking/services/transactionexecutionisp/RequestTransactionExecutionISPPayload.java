/*
 * Carries the data of one transaction execution request: the idRapporto, the AziendaConvenzionata,
 * the OTP and OTS values, idOp and push, each field tied to a JSON key and parceled for Android.
 * writeToParcel and the Parcel constructor must move the same fields in the same order, since a
 * Parcel stores values without names.
 */
package com.velvonia.model.networking.services.transactionexecutionisp;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.AziendaConvenzionata;

public class RequestTransactionExecutionISPPayload implements Parcelable
{
    @JsonProperty("idRapporto")
    private String idRapporto;

    @JsonProperty("aziendaConvenzionata")
    private AziendaConvenzionata aziendaConvenzionata;

    /**
     * The field is bound to the upper-case key "OTP", and the next field to "OTS".
     */
    @JsonProperty("OTP")
    private String OTP;
    @JsonProperty("OTS")
    private String OTS;
    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("push")
    private String push;

    public String getIdRapporto()
    {
        return idRapporto;
    }

    public void setIdRapporto(String idRapporto)
    {
        this.idRapporto = idRapporto;
    }

    public AziendaConvenzionata getAziendaConvenzionata()
    {
        return aziendaConvenzionata;
    }

    public void setAziendaConvenzionata(AziendaConvenzionata aziendaConvenzionata)
    {
        this.aziendaConvenzionata = aziendaConvenzionata;
    }

    public String getOTP()
    {
        return OTP;
    }

    public void setOTP(String OTP)
    {
        this.OTP = OTP;
    }

    public String getOTS()
    {
        return OTS;
    }

    public void setOTS(String OTS)
    {
        this.OTS = OTS;
    }

    public String getIdOp()
    {
        return idOp;
    }

    public void setIdOp(String idOp)
    {
        this.idOp = idOp;
    }

    public RequestTransactionExecutionISPPayload()
    {
    }

    public String getPush()
    {
        return push;
    }

    public void setPush(String push)
    {
        this.push = push;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Write order is idRapporto, aziendaConvenzionata, OTP, OTS, idOp, push; the constructor
        // below reads in that same sequence, so a new field must go at the same spot in both.
        dest.writeString(this.idRapporto);
        dest.writeParcelable(this.aziendaConvenzionata, flags);
        dest.writeString(this.OTP);
        dest.writeString(this.OTS);
        dest.writeString(this.idOp);
        dest.writeString(this.push);
    }

    protected RequestTransactionExecutionISPPayload(Parcel in)
    {
        this.idRapporto = in.readString();
        // The nested object is read with its own class's loader so its Parcelable creator can be
        // resolved; a null written earlier comes back as null.
        this.aziendaConvenzionata = in.readParcelable(AziendaConvenzionata.class.getClassLoader());
        this.OTP = in.readString();
        this.OTS = in.readString();
        this.idOp = in.readString();
        this.push = in.readString();
    }

    /**
     * Static CREATOR that Android uses to rebuild this payload, including when
     * RequestTransactionExecutionISP unparcels its payload field.
     */
    public static final Parcelable.Creator<RequestTransactionExecutionISPPayload> CREATOR = new Parcelable.Creator<RequestTransactionExecutionISPPayload>()
    {
        @Override
        public RequestTransactionExecutionISPPayload createFromParcel(Parcel source)
        {
            return new RequestTransactionExecutionISPPayload(source);
        }

        @Override
        public RequestTransactionExecutionISPPayload[] newArray(int size)
        {
            return new RequestTransactionExecutionISPPayload[size];
        }
    };
}
