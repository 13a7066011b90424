/*
 * Holds one customer relationship record, a current account or a card, as mapped from JSON by
 * Jackson, and carries it between Android components as a Parcelable. Jackson fills the fields
 * through the annotated setters, skips unknown keys and leaves null fields out when writing JSON
 * back. The label methods combine the nickname, the account number from coordinateDaVisualizzare
 * and the balance into display text. isContoCorrente and isCartaDiCredito classify the record from
 * tipoRapporto. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, because a Parcel carries no field names.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.context.CategorieDiDefault;
import com.velvonia.model.networking.services.context.Coordinate;

import java.text.DecimalFormat;

/**
 * Classe che descrive il rapporto del cliente.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "id", "tipoRapporto", "nickname", "categoria", "divisa", "categorieDiDefault", "coordinateDaVisualizzare", "numeroCarta", "panCarta", "codiceProdotto",
        "codiceProdottoCliente", "categoriaCarta", "tipologiaCarta", "setefiCartaSi", "descrizioneCarta", "saldoDisponibile" })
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
    // Nested object that is parcelled with writeParcelable, so its type implements Parcelable.
    @JsonProperty("categorieDiDefault")
    private CategorieDiDefault categorieDiDefault;
    // Supplies the account number that all three label methods print; they dereference it without
    // a null check.
    @JsonProperty("coordinateDaVisualizzare")
    private Coordinate coordinateDaVisualizzare;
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
    // A primitive boolean, so it is false when the JSON lacks the key and is always written out,
    // since NON_NULL only drops null values.
    @JsonProperty("setefiCartaSi")
    private boolean setefiCartaSi;
    @JsonProperty("descrizioneCarta")
    private String descrizioneCarta;
    // Boxed so that a missing balance stays null; NON_NULL then omits it from JSON, and writeValue
    // keeps it null through a Parcel.
    @JsonProperty("saldoDisponibile")
    private Double saldoDisponibile;

    /**
     *
     * @return The id
     */
    @JsonProperty("id")
    public String getId() {
        return id;
    }

    /**
     *
     * @param id
     *            The id
     */
    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    /**
     *
     * @return The tipoRapporto
     */
    @JsonProperty("tipoRapporto")
    public String getTipoRapporto() {
        return tipoRapporto;
    }

    /**
     *
     * @param tipoRapporto
     *            The tipoRapporto
     */
    @JsonProperty("tipoRapporto")
    public void setTipoRapporto(String tipoRapporto) {
        this.tipoRapporto = tipoRapporto;
    }

    /**
     *
     * @return The nickname
     */
    @JsonProperty("nickname")
    public String getNickname() {
        return nickname;
    }

    /**
     *
     * @param nickname
     *            The nickname
     */
    @JsonProperty("nickname")
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     *
     * @return The categoria
     */
    @JsonProperty("categoria")
    public String getCategoria() {
        return categoria;
    }

    /**
     *
     * @param categoria
     *            The categoria
     */
    @JsonProperty("categoria")
    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    /**
     *
     * @return The divisa
     */
    @JsonProperty("divisa")
    public String getDivisa() {
        return divisa;
    }

    /**
     *
     * @param divisa
     *            The divisa
     */
    @JsonProperty("divisa")
    public void setDivisa(String divisa) {
        this.divisa = divisa;
    }

    /**
     *
     * @return The categorieDiDefault
     */
    @JsonProperty("categorieDiDefault")
    public CategorieDiDefault getCategorieDiDefault() {
        return categorieDiDefault;
    }

    /**
     *
     * @param categorieDiDefault
     *            The categorieDiDefault
     */
    @JsonProperty("categorieDiDefault")
    public void setCategorieDiDefault(CategorieDiDefault categorieDiDefault) {
        this.categorieDiDefault = categorieDiDefault;
    }

    /**
     *
     * @return The coordinateDaVisualizzare
     */
    @JsonProperty("coordinateDaVisualizzare")
    public Coordinate getCoordinateDaVisualizzare() {
        return coordinateDaVisualizzare;
    }

    /**
     *
     * @param coordinateDaVisualizzare
     *            The coordinateDaVisualizzare
     */
    @JsonProperty("coordinateDaVisualizzare")
    public void setCoordinateDaVisualizzare(Coordinate coordinateDaVisualizzare) {
        this.coordinateDaVisualizzare = coordinateDaVisualizzare;
    }

    /**
     *
     * @return The numeroCarta
     */
    @JsonProperty("numeroCarta")
    public String getNumeroCarta() {
        return numeroCarta;
    }

    /**
     *
     * @param numeroCarta
     *            The numeroCarta
     */
    @JsonProperty("numeroCarta")
    public void setNumeroCarta(String numeroCarta) {
        this.numeroCarta = numeroCarta;
    }

    /**
     *
     * @return The panCarta
     */
    @JsonProperty("panCarta")
    public String getPanCarta() {
        return panCarta;
    }

    /**
     *
     * @param panCarta
     *            The panCarta
     */
    @JsonProperty("panCarta")
    public void setPanCarta(String panCarta) {
        this.panCarta = panCarta;
    }

    /**
     *
     * @return The codiceProdotto
     */
    @JsonProperty("codiceProdotto")
    public String getCodiceProdotto() {
        return codiceProdotto;
    }

    /**
     *
     * @param codiceProdotto
     *            The codiceProdotto
     */
    @JsonProperty("codiceProdotto")
    public void setCodiceProdotto(String codiceProdotto) {
        this.codiceProdotto = codiceProdotto;
    }

    /**
     *
     * @return The codiceProdottoCliente
     */
    @JsonProperty("codiceProdottoCliente")
    public String getCodiceProdottoCliente() {
        return codiceProdottoCliente;
    }

    /**
     *
     * @param codiceProdottoCliente
     *            The codiceProdottoCliente
     */
    @JsonProperty("codiceProdottoCliente")
    public void setCodiceProdottoCliente(String codiceProdottoCliente) {
        this.codiceProdottoCliente = codiceProdottoCliente;
    }

    /**
     *
     * @return The categoriaCarta
     */
    @JsonProperty("categoriaCarta")
    public String getCategoriaCarta() {
        return categoriaCarta;
    }

    /**
     *
     * @param categoriaCarta
     *            The categoriaCarta
     */
    @JsonProperty("categoriaCarta")
    public void setCategoriaCarta(String categoriaCarta) {
        this.categoriaCarta = categoriaCarta;
    }

    /**
     *
     * @return The tipologiaCarta
     */
    @JsonProperty("tipologiaCarta")
    public String getTipologiaCarta() {
        return tipologiaCarta;
    }

    /**
     *
     * @param tipologiaCarta
     *            The tipologiaCarta
     */
    @JsonProperty("tipologiaCarta")
    public void setTipologiaCarta(String tipologiaCarta) {
        this.tipologiaCarta = tipologiaCarta;
    }

    /**
     *
     * @return The setefiCartaSi
     */
    @JsonProperty("setefiCartaSi")
    public boolean isSetefiCartaSi() {
        return setefiCartaSi;
    }

    /**
     *
     * @param setefiCartaSi
     *            The setefiCartaSi
     */
    @JsonProperty("setefiCartaSi")
    public void setSetefiCartaSi(boolean setefiCartaSi) {
        this.setefiCartaSi = setefiCartaSi;
    }

    /**
     *
     * @return The descrizioneCarta
     */
    @JsonProperty("descrizioneCarta")
    public String getDescrizioneCarta() {
        return descrizioneCarta;
    }

    /**
     *
     * @param descrizioneCarta
     *            The descrizioneCarta
     */
    @JsonProperty("descrizioneCarta")
    public void setDescrizioneCarta(String descrizioneCarta) {
        this.descrizioneCarta = descrizioneCarta;
    }

    /**
     *
     * @return The saldoDisponibile
     */
    @JsonProperty("saldoDisponibile")
    public Double getSaldoDisponibile() {
        return saldoDisponibile;
    }

    /**
     *
     * @param saldoDisponibile
     *            The saldoDisponibile
     */
    @JsonProperty("saldoDisponibile")
    public void setSaldoDisponibile(Double saldoDisponibile) {
        this.saldoDisponibile = saldoDisponibile;
    }

    // Builds "Carta " + nickname + " - " + account number. The nickname is skipped when it is null
    // or the literal text "null", so a record with no nickname and number 1234 yields "Carta  -
    // 1234", with two spaces.
    public String toStringCartaCredito() {
        String descrizione = "Carta ";
        if (getNickname() != null && !getNickname().equals("null")) {
            descrizione = descrizione + getNickname();
        }
        descrizione = descrizione + " - " + getCoordinateDaVisualizzare().getNumeroContoCorrente();
        return descrizione;
    }

    // Same as toStringCartaCredito with the prefix "Conto "; nickname "Casa" and number 1234 give
    // "Conto Casa - 1234".
    public String toStringContoCorrente() {
        String descrizione = "Conto ";
        if (getNickname() != null && !getNickname().equals("null")) {
            descrizione = descrizione + getNickname();
        }
        descrizione = descrizione + " - " + getCoordinateDaVisualizzare().getNumeroContoCorrente();
        return descrizione;

    }

    // True only when tipoRapporto equals "CC" ignoring case, so "cc" counts; null, empty, "null"
    // or any other code give false. A record can be neither an account nor a card.
    public boolean isContoCorrente() {
        boolean isCC = false;
        if (tipoRapporto != null && !tipoRapporto.equals("") && !tipoRapporto.equals("null") && tipoRapporto.equalsIgnoreCase("CC")) {
            isCC = true;
        }
        return isCC;
    }

    // Same test as isContoCorrente, against "CARD"; "card" also matches and null gives false.
    public boolean isCartaDiCredito() {
        boolean isCarta = false;
        if (tipoRapporto != null && !tipoRapporto.equals("") && !tipoRapporto.equals("null") && tipoRapporto.equalsIgnoreCase("CARD")) {
            isCarta = true;
        }
        return isCarta;
    }

    // Produces "nickname - balance€", falling back to the account number when the nickname is null
    // or empty. This check tests for empty text, not for the literal "null" used by the two label
    // methods above.
    public String toString() {
        String result = "";

        // nickname (o numero del conto se manca) seguito dal saldo
        if (getNickname() != null && !getNickname().equals("")) {
            result = result + getNickname() + " - ";
        } else {
            // This fallback dereferences coordinateDaVisualizzare, so it must be set whenever the
            // nickname is missing.
            result = result + getCoordinateDaVisualizzare().getNumeroContoCorrente() + " - ";
        }

        // The no-argument DecimalFormat takes its symbols from the default locale, so the
        // separators follow the device settings.
        DecimalFormat df = new DecimalFormat();
        // At least one integer digit, groups of three and exactly two decimals: 1234.5 gives
        // 1,234.50 with English symbols or 1.234,50 with Italian ones, and 0.5 gives 0.50.
        df.applyPattern("###,##0.00");
        // format(Object) rejects null with an IllegalArgumentException, so saldoDisponibile must
        // be set before this is called.
        result = result + df.format(getSaldoDisponibile()) + "€";

        return result;
    }

    // No-argument constructor that lets Jackson create the instance before calling the setters.
    public Rapporto() {
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order fixes the read order in Rapporto(Parcel); adding, removing or moving a
        // field means changing both places together.
        dest.writeString(this.id);
        dest.writeString(this.tipoRapporto);
        dest.writeString(this.nickname);
        dest.writeString(this.categoria);
        dest.writeString(this.divisa);
        // A null nested object is written as a null marker and reads back as null.
        dest.writeParcelable(this.categorieDiDefault, flags);
        dest.writeParcelable(this.coordinateDaVisualizzare, flags);
        dest.writeString(this.numeroCarta);
        dest.writeString(this.panCarta);
        dest.writeString(this.codiceProdotto);
        dest.writeString(this.codiceProdottoCliente);
        dest.writeString(this.categoriaCarta);
        dest.writeString(this.tipologiaCarta);
        // The flag is stored as byte 1 or 0 and is read back as true for any non-zero byte.
        dest.writeByte(this.setefiCartaSi ? (byte) 1 : (byte) 0);
        dest.writeString(this.descrizioneCarta);
        // writeValue tags the type, so a null balance survives the round trip, which writeDouble
        // could not do.
        dest.writeValue(this.saldoDisponibile);
    }

    // Reads every field in exactly the order writeToParcel wrote it.
    protected Rapporto(Parcel in) {
        this.id = in.readString();
        this.tipoRapporto = in.readString();
        this.nickname = in.readString();
        this.categoria = in.readString();
        this.divisa = in.readString();
        // The class loaders let Parcel create the nested Parcelable types it finds by name.
        this.categorieDiDefault = in.readParcelable(CategorieDiDefault.class.getClassLoader());
        this.coordinateDaVisualizzare = in.readParcelable(Coordinate.class.getClassLoader());
        this.numeroCarta = in.readString();
        this.panCarta = in.readString();
        this.codiceProdotto = in.readString();
        this.codiceProdottoCliente = in.readString();
        this.categoriaCarta = in.readString();
        this.tipologiaCarta = in.readString();
        this.setefiCartaSi = in.readByte() != 0;
        this.descrizioneCarta = in.readString();
        // readValue returns Object; the cast holds because writeValue stored a Double or null.
        this.saldoDisponibile = (Double) in.readValue(Double.class.getClassLoader());
    }

    // Android looks up this static field to rebuild instances; createFromParcel delegates to the
    // protected constructor.
    public static final Parcelable.Creator<Rapporto> CREATOR = new Parcelable.Creator<Rapporto>() {
        @Override
        public Rapporto createFromParcel(Parcel source) {
            return new Rapporto(source);
        }

        @Override
        public Rapporto[] newArray(int size) {
            // Only allocates the array; every element starts as null.
            return new Rapporto[size];
        }
    };
}
