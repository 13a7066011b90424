/*
 * Holds one scanned-document result from the scandoc service, in a form that both Jackson and
 * Android Parcels can carry. Jackson fills the fields from the JSON keys named on each field and
 * accessor. The document-specific fields (mav, rav, cartaIdentita, bollettinoPremarcato,
 * f24Semplificato, f24Ordinario) sit beside plain string metadata and a returnStatus.
 * ServiceScanDocNetwork checks these document fields on the first element of a response list to
 * decide success. writeToParcel and the Parcel constructor must handle the fields in the same
 * order.
 */
package com.velvonia.model.networking.services.scandoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.F24;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.Mav;
import com.velvonia.model.networking.services.transactionsimulationpt.BollettinoPremarcato;

/**
 * Unknown JSON keys are skipped instead of failing the parse, and fields left null are omitted
 * when this object is written back to JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(value = {
        "docType",
        "locale",
        "flaggedReason",
        "mav",
        "rav",
        "cartaIdentita",
        "bollettinoPremarcato",
        "f24Semplificato",
        "f24Ordinario",
        "returnStatus"

})
public class ScandocResponse implements Parcelable {

    @JsonProperty("docType")
    private String docType;
    @JsonProperty("locale")
    private String locale;
    @JsonProperty("flaggedReason")
    private String flaggedReason;
    @JsonProperty("mav")
    private Mav mav;
    // Uses the same Mav type as the mav field, so only the JSON key decides which of the two
    // fields a payment slip lands in.
    @JsonProperty("rav")
    private Mav rav;
    @JsonProperty("cartaIdentita")
    private CartaIdentita cartaIdentita;
    @JsonProperty("bollettinoPremarcato")
    private BollettinoPremarcato bollettinoPremarcato;
    @JsonProperty("f24Semplificato")
    private F24Semplificato f24Semplificato;
    @JsonProperty("f24Ordinario")
    private F24Ordinario f24Ordinario;
    @JsonProperty("returnStatus")
    private ReturnStatus returnStatus;

    /**
     * No args constructor for use in serialization
     */
    public ScandocResponse() {
    }

    @JsonProperty("docType")
    public String getDocType() {
        return docType;
    }

    @JsonProperty("docType")
    public void setDocType(String docType) {
        this.docType = docType;
    }

    @JsonProperty("locale")
    public String getLocale() {
        return locale;
    }

    @JsonProperty("locale")
    public void setLocale(String locale) {
        this.locale = locale;
    }

    @JsonProperty("flaggedReason")
    public String getFlaggedReason() {
        return flaggedReason;
    }

    @JsonProperty("flaggedReason")
    public void setFlaggedReason(String flaggedReason) {
        this.flaggedReason = flaggedReason;
    }

    @JsonProperty("mav")
    public Mav getMav() {
        return mav;
    }

    @JsonProperty("mav")
    public void setMav(Mav mav) {
        this.mav = mav;
    }

    @JsonProperty("rav")
    public Mav getRav() {
        return rav;
    }

    @JsonProperty("rav")
    public void setRav(Mav rav) {
        this.rav = rav;
    }

    @JsonProperty("cartaIdentita")
    public CartaIdentita getCartaIdentita() {
        return cartaIdentita;
    }

    @JsonProperty("cartaIdentita")
    public void setCartaIdentita(CartaIdentita cartaIdentita) {
        this.cartaIdentita = cartaIdentita;
    }

    @JsonProperty("returnStatus")
    public ReturnStatus getReturnStatus() {
        return returnStatus;
    }

    @JsonProperty("returnStatus")
    public void setReturnStatus(ReturnStatus returnStatus) {
        this.returnStatus = returnStatus;
    }

    @JsonProperty("bollettinoPremarcato")
    public BollettinoPremarcato getBollettinoPremarcato() {
        return bollettinoPremarcato;
    }

    @JsonProperty("bollettinoPremarcato")
    public void setBollettinoPremarcato(BollettinoPremarcato bollettinoPremarcato) {
        this.bollettinoPremarcato = bollettinoPremarcato;
    }

    @JsonProperty("f24Semplificato")
    public F24Semplificato getF24Semplificato() {

        return f24Semplificato;
    }

    @JsonProperty("f24Semplificato")
    public void setF24Semplificato(F24Semplificato f24Semplificato) {
        this.f24Semplificato = f24Semplificato;
    }

    @JsonProperty("f24Ordinario")
    public F24Ordinario getF24Ordinario() {

        return f24Ordinario;
    }

    @JsonProperty("f24Ordinario")
    public void setF24Ordinario(F24Ordinario f24Ordinario) {
        this.f24Ordinario = f24Ordinario;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no special objects such as file descriptors are among the
        // parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the Parcel layout, and the Parcel constructor reads it back in exactly
        // this order, so adding, removing or reordering a field means changing both places. A null
        // nested object is written as a null marker and reads back as null.
        dest.writeString(this.docType);
        dest.writeString(this.locale);
        dest.writeString(this.flaggedReason);
        dest.writeParcelable(this.mav, flags);
        dest.writeParcelable(this.rav, flags);
        dest.writeParcelable(this.cartaIdentita, flags);
        dest.writeParcelable(this.bollettinoPremarcato, flags);
        dest.writeParcelable(this.f24Semplificato, flags);
        dest.writeParcelable(this.f24Ordinario, flags);
        dest.writeParcelable(this.returnStatus, flags);
    }

    // Reads the fields in the same order writeToParcel wrote them. Each readParcelable call is
    // given a class loader, which it uses to locate the nested type's CREATOR.
    protected ScandocResponse(Parcel in) {
        this.docType = in.readString();
        this.locale = in.readString();
        this.flaggedReason = in.readString();
        this.mav = in.readParcelable(Mav.class.getClassLoader());
        this.rav = in.readParcelable(Mav.class.getClassLoader());
        this.cartaIdentita = in.readParcelable(Mav.class.getClassLoader());
        this.bollettinoPremarcato = in.readParcelable(BollettinoPremarcato.class.getClassLoader());
        this.f24Semplificato = in.readParcelable(F24.class.getClassLoader());
        this.f24Ordinario = in.readParcelable(F24.class.getClassLoader());
        this.returnStatus = in.readParcelable(ReturnStatus.class.getClassLoader());
    }

    // Android uses this static CREATOR to rebuild instances from a Parcel. newArray returns an
    // array whose elements are all null.
    public static final Creator<ScandocResponse> CREATOR = new Creator<ScandocResponse>() {
        @Override
        public ScandocResponse createFromParcel(Parcel source) {
            return new ScandocResponse(source);
        }

        @Override
        public ScandocResponse[] newArray(int size) {
            return new ScandocResponse[size];
        }
    };
}
