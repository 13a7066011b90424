/*
 * Models one customer relationship, either a current account or a card, read from JSON by Jackson
 * and passed between Android components as a Parcelable. The tipoRapporto string decides the kind:
 * isContoCorrente and isCartaDiCredito test it, and toString uses them to pick one of two label
 * builders. Both builders join the nickname with the account number taken from the nested
 * CoordinateDaVisualizzare. Parcelling writes the strings, the nested categorieDiDefault and
 * coordinateDaVisualizzare objects and the nullable setefiCartaSi flag in one fixed order, and the
 * Parcel constructor reads them back in the same order.
 */
package com.velvonia.model.networking.services.checkPEStatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.context.CategorieDiDefault;

/**
 * Fixes key order in produced JSON; NON_NULL omits null fields, including setefiCartaSi when it is
 * null rather than false.
 */
@JsonPropertyOrder({ "id", "tipoRapporto", "nickname", "categoria", "divisa", "categorieDiDefault", "coordinateDaVisualizzare", "numeroCarta", "panCarta", "codiceProdotto", "codiceProdottoCliente", "categoriaCarta", "tipologiaCarta", "setefiCartaSi", "descrizioneCarta" })
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Rapporto implements Parcelable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("tipoRapporto")
    private String tipoRapporto;
    @JsonProperty("nickname")
    private String nickname;
    @JsonProperty("categoria")
    private String categoria;
    @JsonProperty("divisa")
    private String divisa;
    @JsonProperty("categorieDiDefault")
    private CategorieDiDefault categorieDiDefault;
    @JsonProperty("coordinateDaVisualizzare")
    private CoordinateDaVisualizzare coordinateDaVisualizzare;
    @JsonProperty("numeroCarta")
    private String numeroCarta;
    @JsonProperty("panCarta")
    private String panCarta;
    @JsonProperty("codiceProdotto")
    private String codiceProdotto;
    @JsonProperty("codiceProdottoCliente")
    private String codiceProdottoCliente;
    @JsonProperty("categoriaCarta")
    private String categoriaCarta;
    @JsonProperty("tipologiaCarta")
    private String tipologiaCarta;
    // Boxed Boolean, so a missing JSON key stays null instead of becoming false; for the same
    // reason it is parcelled with writeValue.
    @JsonProperty("setefiCartaSi")
    private Boolean setefiCartaSi;
    @JsonProperty("descrizioneCarta")
    private String descrizioneCarta;

    // Jackson instantiates with this and then fills fields through the setters.
    public Rapporto() {
    }

    // Takes no categorieDiDefault, so that field stays null unless setCategorieDiDefault is
    // called, and writeToParcel then writes it as null.
    public Rapporto(String id, String tipoRapporto, String nickname, String categoria, String divisa, CoordinateDaVisualizzare coordinateDaVisualizzare, String numeroCarta, String panCarta, String codiceProdotto, String codiceProdottoCliente, String categoriaCarta, String tipologiaCarta, Boolean setefiCartaSi, String descrizioneCarta) {
        this.id = id;
        this.tipoRapporto = tipoRapporto;
        this.nickname = nickname;
        this.categoria = categoria;
        this.divisa = divisa;
        this.coordinateDaVisualizzare = coordinateDaVisualizzare;
        this.numeroCarta = numeroCarta;
        this.panCarta = panCarta;
        this.codiceProdotto = codiceProdotto;
        this.codiceProdottoCliente = codiceProdottoCliente;
        this.categoriaCarta = categoriaCarta;
        this.tipologiaCarta = tipologiaCarta;
        this.setefiCartaSi = setefiCartaSi;
        this.descrizioneCarta = descrizioneCarta;
    }

    /**
     * @return The id
     */
    @JsonProperty("id")
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The tipoRapporto
     */
    @JsonProperty("tipoRapporto")
    public String getTipoRapporto() {
        return tipoRapporto;
    }

    /**
     * @param tipoRapporto The tipoRapporto
     */
    @JsonProperty("tipoRapporto")
    public void setTipoRapporto(String tipoRapporto) {
        this.tipoRapporto = tipoRapporto;
    }

    /**
     * @return The nickname
     */
    @JsonProperty("nickname")
    public Object getNickname() {
        return nickname;
    }

    /**
     * @param nickname The nickname
     */
    @JsonProperty("nickname")
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * @return The categoria
     */
    @JsonProperty("categoria")
    public String getCategoria() {
        return categoria;
    }

    /**
     * @param categoria The categoria
     */
    @JsonProperty("categoria")
    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    /**
     * @return The divisa
     */
    @JsonProperty("divisa")
    public String getDivisa() {
        return divisa;
    }

    /**
     * @param divisa The divisa
     */
    @JsonProperty("divisa")
    public void setDivisa(String divisa) {
        this.divisa = divisa;
    }

    /**
     * @return The categorieDiDefault
     */
    @JsonProperty("categorieDiDefault")
    public CategorieDiDefault getCategorieDiDefault() {
        return categorieDiDefault;
    }

    /**
     * @param categorieDiDefault The categorieDiDefault
     */
    @JsonProperty("categorieDiDefault")
    public void setCategorieDiDefault(CategorieDiDefault categorieDiDefault) {
        this.categorieDiDefault = categorieDiDefault;
    }

    /**
     * @return The coordinateDaVisualizzare
     */
    @JsonProperty("coordinateDaVisualizzare")
    public CoordinateDaVisualizzare getCoordinateDaVisualizzare() {
        return coordinateDaVisualizzare;
    }

    /**
     * @param coordinateDaVisualizzare The coordinateDaVisualizzare
     */
    @JsonProperty("coordinateDaVisualizzare")
    public void setCoordinateDaVisualizzare(CoordinateDaVisualizzare coordinateDaVisualizzare) {
        this.coordinateDaVisualizzare = coordinateDaVisualizzare;
    }

    /**
     * @return The numeroCarta
     */
    @JsonProperty("numeroCarta")
    public String getNumeroCarta() {
        return numeroCarta;
    }

    /**
     * @param numeroCarta The numeroCarta
     */
    @JsonProperty("numeroCarta")
    public void setNumeroCarta(String numeroCarta) {
        this.numeroCarta = numeroCarta;
    }

    /**
     * @return The panCarta
     */
    @JsonProperty("panCarta")
    public String getPanCarta() {
        return panCarta;
    }

    /**
     * @param panCarta The panCarta
     */
    @JsonProperty("panCarta")
    public void setPanCarta(String panCarta) {
        this.panCarta = panCarta;
    }

    /**
     * @return The codiceProdotto
     */
    @JsonProperty("codiceProdotto")
    public String getCodiceProdotto() {
        return codiceProdotto;
    }

    /**
     * @param codiceProdotto The codiceProdotto
     */
    @JsonProperty("codiceProdotto")
    public void setCodiceProdotto(String codiceProdotto) {
        this.codiceProdotto = codiceProdotto;
    }

    /**
     * @return The codiceProdottoCliente
     */
    @JsonProperty("codiceProdottoCliente")
    public String getCodiceProdottoCliente() {
        return codiceProdottoCliente;
    }

    /**
     * @param codiceProdottoCliente The codiceProdottoCliente
     */
    @JsonProperty("codiceProdottoCliente")
    public void setCodiceProdottoCliente(String codiceProdottoCliente) {
        this.codiceProdottoCliente = codiceProdottoCliente;
    }

    /**
     * @return The categoriaCarta
     */
    @JsonProperty("categoriaCarta")
    public String getCategoriaCarta() {
        return categoriaCarta;
    }

    /**
     * @param categoriaCarta The categoriaCarta
     */
    @JsonProperty("categoriaCarta")
    public void setCategoriaCarta(String categoriaCarta) {
        this.categoriaCarta = categoriaCarta;
    }

    /**
     * @return The tipologiaCarta
     */
    @JsonProperty("tipologiaCarta")
    public String getTipologiaCarta() {
        return tipologiaCarta;
    }

    /**
     * @param tipologiaCarta The tipologiaCarta
     */
    @JsonProperty("tipologiaCarta")
    public void setTipologiaCarta(String tipologiaCarta) {
        this.tipologiaCarta = tipologiaCarta;
    }

    /**
     * @return The setefiCartaSi
     */
    @JsonProperty("setefiCartaSi")
    public Boolean getSetefiCartaSi() {
        return setefiCartaSi;
    }

    /**
     * @param setefiCartaSi The setefiCartaSi
     */
    @JsonProperty("setefiCartaSi")
    public void setSetefiCartaSi(Boolean setefiCartaSi) {
        this.setefiCartaSi = setefiCartaSi;
    }

    /**
     * @return The descrizioneCarta
     */
    @JsonProperty("descrizioneCarta")
    public String getDescrizioneCarta() {
        return descrizioneCarta;
    }

    /**
     * @param descrizioneCarta The descrizioneCarta
     */
    @JsonProperty("descrizioneCarta")
    public void setDescrizioneCarta(String descrizioneCarta) {
        this.descrizioneCarta = descrizioneCarta;
    }

    // Requires coordinateDaVisualizzare to be non-null, otherwise the call throws
    // NullPointerException. A nickname that is null or the literal text "null" becomes empty:
    // nickname "Personale" with account number "000123" gives "Carta Personale - 000123", while a
    // null nickname gives "Carta  - 000123" with two spaces.
    public String toStringCartaCredito () {
        return "Carta " +
                ( nickname != null && ! nickname.equals( "null" ) ? nickname : "")+
                " - " +
                coordinateDaVisualizzare.getNumeroContoCorrente();
    }

    // Same format and same non-null requirement as toStringCartaCredito, with the "Conto " prefix;
    // both read getNumeroContoCorrente, so card labels show that field as well.
    public String toStringContoCorrente () {
        return "Conto " +
                ( nickname != null && ! nickname.equals( "null" ) ? nickname : "")+
                " - " +
                coordinateDaVisualizzare.getNumeroContoCorrente();
    }

    // True only when tipoRapporto equals "CC" ignoring case, so "cc" and "Cc" also match; the null
    // test runs first so the later calls cannot throw.
    public boolean isContoCorrente ( ) {
        return tipoRapporto != null && ! tipoRapporto.equals( "" ) && ! tipoRapporto.equals( "null" ) && tipoRapporto.equalsIgnoreCase( "CC" );
    }

    // Same test against "CARD"; one string cannot equal both values, so at most one of the two
    // checks holds.
    public boolean isCartaDiCredito () {
        return tipoRapporto != null && ! tipoRapporto.equals( "" ) && ! tipoRapporto.equals( "null" ) && tipoRapporto.equalsIgnoreCase( "CARD" );
    }

    // The card check runs first; any other tipoRapporto, including null, gives the fixed fallback
    // text without reading coordinateDaVisualizzare.
    public String toString() {
        return isCartaDiCredito() ? toStringCartaCredito() :
               isContoCorrente() ? toStringContoCorrente() : "Descrizione rapporto non disponibile";
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the parcel format that the Parcel constructor reads by position, so
        // both must change together.
        dest.writeString(id);
        dest.writeString(tipoRapporto);
        dest.writeString(nickname);
        dest.writeString(categoria);
        dest.writeString(divisa);
        // writeParcelable writes the nested object's class name and then its own fields; a null
        // object is written as a null marker and read back as null.
        dest.writeParcelable(categorieDiDefault, flags);
        dest.writeParcelable(coordinateDaVisualizzare, flags);
        dest.writeString(numeroCarta);
        dest.writeString(panCarta);
        dest.writeString(codiceProdotto);
        dest.writeString(codiceProdottoCliente);
        dest.writeString(categoriaCarta);
        dest.writeString(tipologiaCarta);
        // writeValue writes a type tag with the value, so null, true and false all survive the
        // round trip.
        dest.writeValue(setefiCartaSi);
        dest.writeString(descrizioneCarta);
    }

    // Android finds this by the name CREATOR when unparceling a Rapporto or an array of them.
    public static final Parcelable.Creator<Rapporto> CREATOR = new Parcelable.Creator<Rapporto>() {
        @Override
        public Rapporto createFromParcel(Parcel in) {
            return new Rapporto(in);
        }

        @Override
        public Rapporto[] newArray(int size) {
            return new Rapporto[size];
        }
    };

    protected Rapporto(Parcel in) {
        this.id = in.readString();
        this.tipoRapporto = in.readString();
        this.nickname = in.readString();
        this.categoria = in.readString();
        this.divisa = in.readString();
        // The class loaders of the nested classes let readParcelable resolve the class name that
        // writeParcelable stored; each call consumes exactly what the matching write produced.
        this.categorieDiDefault = in.readParcelable(CategorieDiDefault.class.getClassLoader());
        this.coordinateDaVisualizzare = in.readParcelable(CoordinateDaVisualizzare.class.getClassLoader());
        this.numeroCarta = in.readString();
        this.panCarta = in.readString();
        this.codiceProdotto = in.readString();
        this.codiceProdottoCliente = in.readString();
        this.categoriaCarta = in.readString();
        this.tipologiaCarta = in.readString();
        // readValue returns Object, so the cast restores the Boolean, and null passes through
        // unchanged.
        this.setefiCartaSi = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.descrizioneCarta = in.readString();
    }
}
