/*
 * Groups a contact, a merchant and the merchant's stores, mapped to JSON by Jackson with null
 * properties omitted and passed between components as a Parcelable. It can be built from a
 * UtenteMerchantBeneficiario, which produces a contact, a merchant and one store holding one till.
 * getContatto does more than return the field: it fills empty contact data from the merchant and
 * overwrites the alias, and because Jackson and toString both go through it, serialising or
 * printing also changes the stored contact.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.UtenteMerchantBeneficiario;

import java.util.ArrayList;
import java.util.List;

@JsonInclude( value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "contatto",
        "merchant",
        "negozi"
})
public class LMerchantContatto implements Parcelable {

    @JsonProperty("negozi")
    private List<Negozio> negozi = new ArrayList<>();
    @JsonProperty("contatto")
    private Contatto contatto;
    @JsonProperty("merchant")
    private Merchant merchant;

    public LMerchantContatto() {
    }

    protected LMerchantContatto(Parcel in) {
        this.contatto = in.readParcelable(Contatto.class.getClassLoader());
        this.merchant = in.readParcelable(Merchant.class.getClassLoader());
        this.negozi = in.createTypedArrayList(Negozio.CREATOR);
    }

    public static final Creator<LMerchantContatto> CREATOR = new Creator<LMerchantContatto>() {
        @Override
        public LMerchantContatto createFromParcel(Parcel in) {
            return new LMerchantContatto(in);
        }

        @Override
        public LMerchantContatto[] newArray(int size) {
            return new LMerchantContatto[size];
        }
    };

    // Copies the beneficiary's denominazione into both the contact alias and the merchant name,
    // and marks the contact as P2B. The store is built from the beneficiary's address and store
    // id, with a list holding only its till. The beneficiary must not be null.
    public LMerchantContatto(UtenteMerchantBeneficiario cassa) {
        Contatto contatto = new Contatto();
        contatto.setAlias(cassa.getDenominazione());
        contatto.setTipoAffiliazione(Contatto.TipoAffiliazione.P2B);
        this.setContatto(contatto);

        Merchant merchant = new Merchant();
        merchant.setDenominazione(cassa.getDenominazione());
        merchant.setTag(cassa.getTag());
        this.setMerchant(merchant);

        Negozio negozio = new Negozio();
        negozio.setIndirizzo(cassa.getIndirizzo());
        negozio.setIdNegozio(cassa.getIdNegozio());

        List<Cassa> casse = new ArrayList<>();
        casse.add(cassa.getCassa());

        negozio.setCasse(casse);

        List<Negozio> riceviP2QCodeNegozio = new ArrayList<>();
        riceviP2QCodeNegozio.add(negozio);

        this.setNegozi(riceviP2QCodeNegozio);
    }

    // Jackson reads this getter when serialising, so the JSON contact is the enriched one and not
    // the raw field.
    @JsonProperty("contatto")
    public Contatto getContatto() {
        // When no contact is stored, a new one is built on every call and never saved, so changes
        // to the returned object are lost. When one is stored, that same object is changed in
        // place.
        Contatto contatto= this.contatto != null ? this.contatto : new Contatto();
        Merchant merchant = this.getMerchant();
        // Enrichment runs only when a merchant is present; without one the contact is returned
        // untouched.
        if(contatto != null && merchant != null) {

            // Every enriched contact is marked as having Jiffy and defaults to affiliation type
            // P2B if none is set.
            contatto.setHasJiffy(true);

            if (contatto.getTipoAffiliazione() == null) {
                contatto.setTipoAffiliazione(Contatto.TipoAffiliazione.P2B);
            }

            // Each of nome, cognome, codiceFiscale, numeroTelefono and mail is copied from the
            // merchant only when empty, so values the contact already has are kept. The mail comes
            // from the merchant's getEmail.
            if (TextUtils.isEmpty(contatto.getNome())) {
                contatto.setNome(merchant.getNome());
            }
            if (TextUtils.isEmpty(contatto.getCognome())) {
                contatto.setCognome(merchant.getCognome());
            }
            if (TextUtils.isEmpty(contatto.getCodiceFiscale())) {
                contatto.setCodiceFiscale(merchant.getCodiceFiscale());
            }
            if (TextUtils.isEmpty(contatto.getNumeroTelefono())) {
                contatto.setNumeroTelefono(merchant.getNumeroTelefono());
            }
            if (TextUtils.isEmpty(contatto.getMail())) {
                contatto.setMail(merchant.getEmail());
            }

            // The alias is always overwritten, whatever it held before. It takes the first store's
            // etichetta when the list is non-null, non-empty, its first entry is non-null and the
            // label is non-empty, and otherwise the merchant's denominazione. For example, a first
            // store labelled "Bar" gives alias "Bar", while an empty store list gives the
            // denominazione.
            contatto.setAlias(   (this.getNegozi() != null &&!this.getNegozi().isEmpty() && this.getNegozi().get(0) != null && !TextUtils.isEmpty(this.getNegozi().get(0).getEtichetta()))
                    ?  this.getNegozi().get(0).getEtichetta() : merchant.getDenominazione());

        }

        return contatto;
    }

    @JsonProperty("contatto")
    public void setContatto(Contatto contatto) {
        this.contatto = contatto;
    }

    @JsonProperty("merchant")
    public Merchant getMerchant() {
        return merchant;
    }

    @JsonProperty("merchant")
    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    @JsonProperty("negozi")
    public List<Negozio> getNegozi() {
        return negozi;
    }

    @JsonProperty("negozi")
    public void setNegozi(List<Negozio> negozi) {
        this.negozi = negozi;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();

        result.append("\n").append("\"LMerchantContatto\":").append("{").append("\n\t");
        // Goes through getContatto, so printing this object also applies the enrichment to the
        // stored contact.
        result.append((this.getContatto() != null) ? this.getContatto().toString() : "null").append(",").append("\n\t");
        result.append((this.getMerchant() != null) ? this.getMerchant().toString() : "null").append(",").append("\n\t");
        result.append((this.getNegozi() != null) ? this.getNegozi().toString() : "null").append("\n").append("}");

        return result.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order contatto, merchant, negozi must match the Parcel constructor.
        // writeTypedList pairs with createTypedArrayList(Negozio.CREATOR) there.
        dest.writeParcelable(this.contatto, flags);
        dest.writeParcelable(this.merchant, flags);
        dest.writeTypedList(this.negozi);
    }
}
