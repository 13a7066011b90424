/*
 * Describes the merchant that receives a payment: a name, a tag, an address, a shop id and a till.
 * Jackson fills it from JSON, or it is rebuilt from a Parcel. writeToParcel and the Parcel
 * constructor walk the five fields in the same order. Strings are written directly, and Indirizzo
 * and Cassa are written as nested Parcelables. A new field must go in at the same position in both
 * methods.
 */
package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.Cassa;
import com.velvonia.model.Indirizzo;

/**
 * Every field here is an object type, so with NON_NULL an empty instance serializes to an empty
 * JSON object.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "denominazione",
        "tag",
        "indirizzo",
        "idNegozio",
        "cassa"
})

public class UtenteMerchantBeneficiario implements Parcelable {
    // Android uses this to rebuild the object when Payment's Parcel constructor reads it with
    // readParcelable.
    public static final Creator<UtenteMerchantBeneficiario> CREATOR = new Creator<UtenteMerchantBeneficiario>() {
        @Override
        public UtenteMerchantBeneficiario createFromParcel(Parcel parcel) {
            return new UtenteMerchantBeneficiario(parcel);
        }

        @Override
        public UtenteMerchantBeneficiario[] newArray(int i) {
            return new UtenteMerchantBeneficiario[i];
        }
    };
    @JsonProperty("denominazione")
    private String denominazione;
    @JsonProperty("tag")
    private String tag;
    @JsonProperty("indirizzo")
    private Indirizzo indirizzo;
    @JsonProperty("idNegozio")
    private String idNegozio;
    @JsonProperty("cassa")
    private Cassa cassa;

    @JsonProperty("denominazione")
    public String getDenominazione() {
        return denominazione;
    }

    @JsonProperty("denominazione")
    public void setDenominazione(String denominazione) {
        this.denominazione = denominazione;
    }

    @JsonProperty("tag")
    public String getTag() {
        return tag;
    }

    @JsonProperty("tag")
    public void setTag(String tag) {
        this.tag = tag;
    }

    @JsonProperty("indirizzo")
    public Indirizzo getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(Indirizzo indirizzo) {
        this.indirizzo = indirizzo;
    }

    @JsonProperty("idNegozio")
    public String getIdNegozio() {
        return idNegozio;
    }

    @JsonProperty("idNegozio")
    public void setIdNegozio(String idNegozio) {
        this.idNegozio = idNegozio;
    }

    @JsonProperty("cassa")
    public Cassa getCassa() {
        return cassa;
    }

    @JsonProperty("cassa")
    public void setCassa(Cassa cassa) {
        this.cassa = cassa;
    }

    // Jackson uses this constructor and then fills the fields through the setters.
    public UtenteMerchantBeneficiario() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(denominazione);
        parcel.writeString(tag);
        // A null indirizzo or cassa is written as a null marker and read back as null.
        parcel.writeParcelable(indirizzo, flags);
        parcel.writeString(idNegozio);
        parcel.writeParcelable(cassa, flags);
    }

    protected UtenteMerchantBeneficiario(Parcel parcel) {
        this.denominazione = parcel.readString();
        this.tag = parcel.readString();
        // Passing the nested type's class loader lets Parcel find that type's CREATOR.
        this.indirizzo = parcel.readParcelable(Indirizzo.class.getClassLoader());
        this.idNegozio = parcel.readString();
        this.cassa = parcel.readParcelable(Cassa.class.getClassLoader());
    }
}
