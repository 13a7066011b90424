/*
 * Holds one point of sale from the deal search response: an id, descriptive text, address fields,
 * a nested Coordinate and an untyped merchant value. Jackson fills it from JSON and it is passed
 * between Android components through a Parcel. Jackson binds through the annotated accessors,
 * skips unknown keys and omits nulls when writing. writeToParcel and CREATOR walk the seven fields
 * in one shared order, which both sides must keep.
 */
package com.velvonia.model.networking.services.ricercaDeal.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Bean that represents a point of sale
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "id",
        "merchant",
        "descrizione",
        "coordinate",
        "descrizioneWeb",
        "indirizzo",
        "localita"
})
public class PuntiVenditum implements Parcelable {

    /*#############################################
    #          ATTRIBUTES
    #############################################*/
    @JsonProperty("id")
    private String id;
    // Declared as Object, so Jackson binds the value under merchant to a generic Java form rather
    // than to a Merchant. That form is a map for a JSON object, a list for an array, or a string,
    // number or boolean.
    @JsonProperty("merchant")
    private Object merchant;
    @JsonProperty("descrizione")
    private String descrizione;
    // Nested JSON object bound by Jackson into a Coordinate; it stays null when the key is
    // missing.
    @JsonProperty("coordinate")
    private Coordinate coordinate;
    @JsonProperty("descrizioneWeb")
    private String descrizioneWeb;
    @JsonProperty("indirizzo")
    private String indirizzo;
    @JsonProperty("localita")
    private String localita;

    /*#############################################
    #          GETTERS AND SETTERS
    #############################################*/
    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    // Returns the raw generic value, so callers must check its runtime type before using it.
    @JsonProperty("merchant")
    public Object getMerchant() {
        return merchant;
    }

    @JsonProperty("merchant")
    public void setMerchant(Object merchant) {
        this.merchant = merchant;
    }

    @JsonProperty("descrizione")
    public String getDescrizione() {
        return descrizione;
    }

    @JsonProperty("descrizione")
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    @JsonProperty("coordinate")
    public Coordinate getCoordinate() {
        return coordinate;
    }

    @JsonProperty("coordinate")
    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    @JsonProperty("descrizioneWeb")
    public String getDescrizioneWeb() {
        return descrizioneWeb;
    }

    @JsonProperty("descrizioneWeb")
    public void setDescrizioneWeb(String descrizioneWeb) {
        this.descrizioneWeb = descrizioneWeb;
    }

    @JsonProperty("indirizzo")
    public String getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    @JsonProperty("localita")
    public String getLocalita() {
        return localita;
    }

    @JsonProperty("localita")
    public void setLocalita(String localita) {
        this.localita = localita;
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
        dest.writeValue(id);
        // writeValue picks the encoding from the runtime type of merchant, so the Parcel keeps
        // whatever form Jackson produced, and a null is kept as a null marker.
        dest.writeValue(merchant);
        dest.writeValue(descrizione);
        // The nested Coordinate is also encoded by writeValue according to its runtime type, and a
        // null coordinate is written as a null marker.
        dest.writeValue(coordinate);
        dest.writeValue(descrizioneWeb);
        dest.writeValue(indirizzo);
        dest.writeValue(localita);
    }

    public static final Parcelable.Creator<PuntiVenditum> CREATOR = new Parcelable.Creator<PuntiVenditum>() {
        @SuppressWarnings({"unchecked"})
        public PuntiVenditum createFromParcel(Parcel in) {
            PuntiVenditum instance = new PuntiVenditum();

            instance.id = ((String) in.readValue(String.class.getClassLoader()));
            // No cast is needed because the field is Object; the value comes back as the type
            // writeValue recorded.
            instance.merchant = in.readValue(Object.class.getClassLoader());
            instance.descrizione = ((String) in.readValue(String.class.getClassLoader()));
            // Coordinate's own class loader is passed so the Parcel can find the app class when
            // rebuilding the nested value. This read must stay after descrizione and before
            // descrizioneWeb to match the write order.
            instance.coordinate = ((Coordinate) in.readValue(Coordinate.class.getClassLoader()));
            instance.descrizioneWeb = ((String) in.readValue(String.class.getClassLoader()));
            instance.indirizzo = ((String) in.readValue(String.class.getClassLoader()));
            instance.localita = ((String) in.readValue(String.class.getClassLoader()));

            return instance;
        }

        public PuntiVenditum[] newArray(int size) {
            return new PuntiVenditum[size];
        }
    };
}
