/*
 * Payload of the geolocation search response, holding a list of FilialiServiceGeoloc items taken
 * from another service's response package. Jackson fills the list from the listaFilialiGeoloc
 * property and ignores any other property. Parcelable support writes and reads the list as a typed
 * list, so ResponseFilialiServiceRicercaFilialiGeoloc can parcel the whole response.
 */
package com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.response.FilialiServiceGeoloc;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("listaFilialiGeoloc")
public class ResponseFilialiServiceRicercaFilialiGeolocPayload implements Parcelable {

    //====================================================================
    // ATTRIBUTES
    //====================================================================

    @JsonProperty("listaFilialiGeoloc")
    private List<FilialiServiceGeoloc> listaFilialiGeoloc;

    //====================================================================
    // CONSTRUCTORS
    //====================================================================

    public ResponseFilialiServiceRicercaFilialiGeolocPayload() {
    }

    //====================================================================
    // JSON MAPPING
    //====================================================================

    /**
     * @return The listaFilialiGeoloc
     */
    public List<FilialiServiceGeoloc> getListaFilialiGeoloc() {
        // This is null when the JSON has no listaFilialiGeoloc, while an empty JSON array gives an
        // empty list. The list itself is returned, not a copy.
        return listaFilialiGeoloc;
    }

    /**
     * @param listaFilialiGeoloc The listaFilialiGeoloc
     */
    public void setListaFilialiGeoloc(List<FilialiServiceGeoloc> listaFilialiGeoloc) {
        this.listaFilialiGeoloc = listaFilialiGeoloc;
    }

    //====================================================================
    // PARCEL METHODS
    //====================================================================

    protected ResponseFilialiServiceRicercaFilialiGeolocPayload(Parcel in) {
        // Depends on FilialiServiceGeoloc.CREATOR. A list written as null by writeTypedList is
        // read back as null rather than as an empty list.
        this.listaFilialiGeoloc = in.createTypedArrayList(FilialiServiceGeoloc.CREATOR);
    }

    /**
     * readParcelable in the parent response uses this creator to rebuild the payload from a
     * Parcel.
     */
    public static final Parcelable.Creator<ResponseFilialiServiceRicercaFilialiGeolocPayload> CREATOR = new Parcelable.Creator<ResponseFilialiServiceRicercaFilialiGeolocPayload>() {
        @Override
        public ResponseFilialiServiceRicercaFilialiGeolocPayload createFromParcel(Parcel source) {
            return new ResponseFilialiServiceRicercaFilialiGeolocPayload(source);
        }

        @Override
        public ResponseFilialiServiceRicercaFilialiGeolocPayload[] newArray(int size) {
            return new ResponseFilialiServiceRicercaFilialiGeolocPayload[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written with its own writeToParcel in list order, which matches
        // createTypedArrayList in the protected constructor.
        dest.writeTypedList(this.listaFilialiGeoloc);
    }

}
