/*
 * Models one card from the profile response: identifying strings, product and card type, branch,
 * status, linked phone number, a count of active services and the card's services. Jackson reads
 * it from JSON, and it is passed between components as a Parcelable. Besides accessors, it offers
 * a null-chain check for reaching the card's one-time SMS data and a lookup of a card service by
 * its service code. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them.
 */
package com.velvonia.model.networking.services.getprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Class relative to Carta object on the response.
 * This class is simply a POJO representing the JSON field "carte" on the response.
 */
public class Carta implements Parcelable {

    @JsonProperty("numeroCarta")
    private String numeroCarta;

    @JsonProperty("pan")
    private String pan;

    @JsonProperty("codiceUtente")
    private String codiceUtente;

    @JsonProperty("tipoProdotto")
    private TipoProdotto tipoProdotto;

    @JsonProperty("tipoCarta")
    private TipoCarta tipoCarta;

    @JsonProperty("filiale")
    private String filiale;

    @JsonProperty("stato")
    private String stato;

    @JsonProperty("numeroTelefono")
    private NumeroTelefono numeroTelefono;

    /**
     * This is a primitive long, so a card whose JSON lacks this key keeps 0, and the value is
     * never null.
     */
    @JsonProperty("numeroServiziAttivi")
    private long numeroServiziAttivi;

    @JsonProperty("serviziCarte")
    private List<ServizioCarte> serviziCarte;

    /**
     * Starts the service list empty so findServiceByTag can iterate it when the JSON carries no
     * serviziCarte key.
     */
    public Carta() {
        serviziCarte = new ArrayList<>();
    }

    /**
     * Each read mirrors one write in writeToParcel, in the same order; nested objects pass their
     * own class loader so readParcelable can load their classes.
     */
    protected Carta(Parcel in) {
        numeroCarta = in.readString();
        pan = in.readString();
        codiceUtente = in.readString();
        tipoProdotto = in.readParcelable(TipoProdotto.class.getClassLoader());
        tipoCarta = in.readParcelable(TipoCarta.class.getClassLoader());
        filiale = in.readString();
        stato = in.readString();
        numeroTelefono = in.readParcelable(NumeroTelefono.class.getClassLoader());
        numeroServiziAttivi = in.readLong();
        serviziCarte = in.createTypedArrayList(ServizioCarte.CREATOR);
    }

    public static final Creator<Carta> CREATOR = new Creator<Carta>() {
        @Override
        public Carta createFromParcel(Parcel in) {
            return new Carta(in);
        }

        @Override
        public Carta[] newArray(int size) {
            return new Carta[size];
        }
    };

    @JsonProperty("numeroCarta")
    public String getNumeroCarta() {
        return numeroCarta;
    }

    @JsonProperty("numeroCarta")
    public void setNumeroCarta(String numeroCarta) {
        this.numeroCarta = numeroCarta;
    }

    @JsonProperty("pan")
    public String getPan() {
        return pan;
    }

    @JsonProperty("pan")
    public void setPan(String pan) {
        this.pan = pan;
    }

    @JsonProperty("codiceUtente")
    public String getCodiceUtente() {
        return codiceUtente;
    }

    @JsonProperty("codiceUtente")
    public void setCodiceUtente(String codiceUtente) {
        this.codiceUtente = codiceUtente;
    }

    @JsonProperty("tipoProdotto")
    public TipoProdotto getTipoProdotto() {
        return tipoProdotto;
    }

    @JsonProperty("tipoProdotto")
    public void setTipoProdotto(TipoProdotto tipoProdotto) {
        this.tipoProdotto = tipoProdotto;
    }

    @JsonProperty("tipoCarta")
    public TipoCarta getTipoCarta() {
        return tipoCarta;
    }

    @JsonProperty("tipoCarta")
    public void setTipoCarta(TipoCarta tipoCarta) {
        this.tipoCarta = tipoCarta;
    }

    @JsonProperty("filiale")
    public String getFiliale() {
        return filiale;
    }

    @JsonProperty("filiale")
    public void setFiliale(String filiale) {
        this.filiale = filiale;
    }

    @JsonProperty("stato")
    public String getStato() {
        return stato;
    }

    @JsonProperty("stato")
    public void setStato(String stato) {
        this.stato = stato;
    }

    @JsonProperty("numeroTelefono")
    public NumeroTelefono getNumeroTelefono() {
        return numeroTelefono;
    }

    @JsonProperty("numeroTelefono")
    public void setNumeroTelefono(NumeroTelefono numeroTelefono) {
        this.numeroTelefono = numeroTelefono;
    }

    @JsonProperty("numeroServiziAttivi")
    public long getNumeroServiziAttivi() {
        return numeroServiziAttivi;
    }

    @JsonProperty("numeroServiziAttivi")
    public void setNumeroServiziAttivi(long numeroServiziAttivi) {
        this.numeroServiziAttivi = numeroServiziAttivi;
    }

    @JsonProperty("serviziCarte")
    public List<ServizioCarte> getServiziCarte() {
        return serviziCarte;
    }

    @JsonProperty("serviziCarte")
    public void setServiziCarte(List<ServizioCarte> serviziCarte) {
        this.serviziCarte = serviziCarte;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(numeroCarta);
        dest.writeString(pan);
        dest.writeString(codiceUtente);
        dest.writeParcelable(tipoProdotto, flags);
        dest.writeParcelable(tipoCarta, flags);
        dest.writeString(filiale);
        dest.writeString(stato);
        dest.writeParcelable(numeroTelefono, flags);
        dest.writeLong(numeroServiziAttivi);
        dest.writeTypedList(serviziCarte);
    }

    /**
     * Short-circuits left to right and returns true only when the card, its phone number and that
     * number's Ots are all non-null, so callers can then call getNumeroTelefono().getOts() without
     * further checks. A card with a phone number but no Ots gives false.
     */
    public static boolean isSafeAccessNumeroOts(Carta carta) {
        return (carta != null) && (carta.getNumeroTelefono() != null) &&
                (carta.getNumeroTelefono().getOts() != null);
    }

    /**
     * Method to get the first card service whose service code matches the given tag, or null if none does.
     *
     * @param tagServizioCarta tag of the service
     */
    public ServizioCarte findServiceByTag(String tagServizioCarta) {
        // A linear scan over serviziCarte keeps the first match, so with duplicate codes the
        // earlier entry wins; an empty list gives null.
        ServizioCarte result = null;
        for (ServizioCarte servizioCarte : serviziCarte) {
            // equals is called on the tag, so services whose code is null never match, and a null
            // tag throws NullPointerException as soon as the list has an entry.
            if (tagServizioCarta.equals(servizioCarte.getCodServizio())) {
                result = servizioCarte;
                break;
            }
        }
        return result;
    }

}
