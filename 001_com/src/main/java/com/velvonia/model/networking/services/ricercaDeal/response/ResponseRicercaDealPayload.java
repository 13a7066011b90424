/*
 * Holds the deal search response payload: an EsitoWS result, the list of Deal items, an Integer
 * total and a Boolean under altriDeal. Jackson binds it from JSON and it is passed through a
 * Parcel. The total and the flag are boxed, so a key missing from the JSON stays null instead of
 * becoming 0 or false. The list goes through writeList and readArrayList, and the other three
 * fields go through writeValue and readValue, in one order that both sides keep.
 */
package com.velvonia.model.networking.services.ricercaDeal.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Bean that represent a response of ricerca deal web service payload
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "esitoWS",
        "listaDeal",
        "dealTotali",
        "altriDeal",
})
public class ResponseRicercaDealPayload implements Parcelable {

    /*#############################################
    #          ATTRIBUTES
    #############################################*/
    @JsonProperty("esitoWS")
    private EsitoWS esitoWS;
    @JsonProperty("listaDeal")
    private List<Deal> listaDeal = null;
    @JsonProperty("dealTotali")
    private Integer dealTotali;
    @JsonProperty("altriDeal")
    private Boolean altriDeal;

    /*#############################################
    #          GETTERS AND SETTERS
    #############################################*/
    @JsonProperty("esitoWS")
    public EsitoWS getEsitoWS() {
        return esitoWS;
    }

    @JsonProperty("esitoWS")
    public void setEsitoWS(EsitoWS esitoWS) {
        this.esitoWS = esitoWS;
    }

    @JsonProperty("listaDeal")
    public List<Deal> getListaDeal() {
        return listaDeal;
    }

    @JsonProperty("listaDeal")
    public void setListaDeal(List<Deal> listaDeal) {
        this.listaDeal = listaDeal;
    }

    @JsonProperty("dealTotali")
    public Integer getDealTotali() {
        return dealTotali;
    }

    @JsonProperty("dealTotali")
    public void setDealTotali(Integer dealTotali) {
        this.dealTotali = dealTotali;
    }

    @JsonProperty("altriDeal")
    public Boolean getAltriDeal() {
        return altriDeal;
    }

    @JsonProperty("altriDeal")
    public void setAltriDeal(Boolean altriDeal) {
        this.altriDeal = altriDeal;
    }

    /*#############################################
    #          PARCELABLE
    #############################################*/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(esitoWS);
        // writeList writes the element count and then each Deal through writeValue, and a null
        // list is written as a count of -1. For three deals the Parcel holds 3 followed by three
        // encoded deals.
        dest.writeList(listaDeal);
        dest.writeValue(dealTotali);
        dest.writeValue(altriDeal);
    }

    public static final Parcelable.Creator<ResponseRicercaDealPayload> CREATOR = new Parcelable.Creator<ResponseRicercaDealPayload>() {
        // Covers the unchecked conversion when the raw ArrayList from readArrayList is assigned to
        // List<Deal>.
        @SuppressWarnings({"unchecked"})
        public ResponseRicercaDealPayload createFromParcel(Parcel in) {
            ResponseRicercaDealPayload instance = new ResponseRicercaDealPayload();

            // Read first to match writeToParcel, using EsitoWS's own class loader so the Parcel
            // can find the app class.
            instance.esitoWS = ((EsitoWS) in.readValue(EsitoWS.class.getClassLoader()));

            // the list field starts out null, so a new list is read instead of filling it
            instance.listaDeal = in.readArrayList(Deal.class.getClassLoader());

            // A count of -1 in the list read above yields null, so a null list survives the round
            // trip. These boxed reads likewise return null where null was written, so callers must
            // check before unboxing.
            instance.dealTotali = ((Integer) in.readValue(Integer.class.getClassLoader()));
            instance.altriDeal = ((Boolean) in.readValue(Boolean.class.getClassLoader()));

            return instance;
        }

        public ResponseRicercaDealPayload[] newArray(int size) {
            return new ResponseRicercaDealPayload[size];
        }
    };
}
