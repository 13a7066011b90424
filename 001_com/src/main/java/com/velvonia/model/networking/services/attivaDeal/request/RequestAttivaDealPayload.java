/*
 * Inner part of the deal-activation request: the deal id and the Merchant it belongs to,
 * serialized as idDeal and then merchant. It reuses the Merchant type from deal-search responses,
 * so a merchant taken from a search result can be set directly. In a Parcel the string is written
 * first and then the nested merchant, and the Parcel constructor reads them back in that order.
 */
package com.velvonia.model.networking.services.attivaDeal.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.ricercaDeal.response.Merchant;

@JsonPropertyOrder({"idDeal", "merchant"})
public class RequestAttivaDealPayload implements Parcelable
{
    @JsonProperty("idDeal")
    private String idDeal;

    @JsonProperty("merchant")
    private Merchant merchant;

    public String getIdDeal()
    {
        return idDeal;
    }

    public void setIdDeal(String idDeal)
    {
        this.idDeal = idDeal;
    }

    public Merchant getMerchant()
    {
        return merchant;
    }

    public void setMerchant(Merchant merchant)
    {
        this.merchant = merchant;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.idDeal);
        dest.writeParcelable(this.merchant, flags);
    }

    public RequestAttivaDealPayload()
    {
    }

    // The reads must keep the order of writeToParcel: idDeal first, then merchant.
    protected RequestAttivaDealPayload(Parcel in)
    {
        this.idDeal = in.readString();
        // Merchant's class loader is passed so the nested object can be rebuilt.
        this.merchant = in.readParcelable(Merchant.class.getClassLoader());
    }

    public static final Parcelable.Creator<RequestAttivaDealPayload> CREATOR = new Parcelable.Creator<RequestAttivaDealPayload>()
    {
        @Override
        public RequestAttivaDealPayload createFromParcel(Parcel source)
        {
            return new RequestAttivaDealPayload(source);
        }

        @Override
        public RequestAttivaDealPayload[] newArray(int size)
        {
            return new RequestAttivaDealPayload[size];
        }
    };
}
