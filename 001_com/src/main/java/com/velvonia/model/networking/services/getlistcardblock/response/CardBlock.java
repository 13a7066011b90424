/*
 * One card from the card-block list response. Jackson fills it from JSON through the annotated
 * setters, and it is Parcelable so it can be written into a Parcel. writeToParcel and the
 * protected Parcel constructor handle the same sixteen fields in one fixed order, and both must
 * keep that order. Its list of functions backs three lookups by codice; each returns the matching
 * entry or one of its values, and null when nothing matches.
 */
package com.velvonia.model.networking.services.getlistcardblock.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.JacksonUtils;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CardBlock implements Parcelable {

    @JsonProperty("numeroCarta")
    private String numeroCarta;
    @JsonProperty("identificativoCarta")
    private String identificativoCarta;
    /**
     * Stato is not written to a Parcel directly; writeToParcel stores its JSON text instead.
     */
    @JsonProperty("stato")
    private Stato stato;
    /**
     * Written with writeParcelable, so TipologiaCardBlock must implement Parcelable.
     */
    @JsonProperty("tipologia")
    private TipologiaCardBlock tipologia;
    @JsonProperty("filiale")
    private String filiale;
    @JsonProperty("categoria")
    private String categoria;
    @JsonProperty("numeroRapporto")
    private String numeroRapporto;
    @JsonProperty("filialeConto")
    private String filialeConto;
    @JsonProperty("categoriaConto")
    private String categoriaConto;
    @JsonProperty("conto")
    private String conto;
    @JsonProperty("intestazione")
    private String intestazione;
    @JsonProperty("identificativoPosizione")
    private String identificativoPosizione;
    @JsonProperty("identificativoTitolare")
    private String identificativoTitolare;
    @JsonProperty("tipoDispositivo")
    private String tipoDispositivo;
    /**
     * Starts empty, so the lookups below find nothing instead of failing when the JSON has no
     * listaFunzioni.
     */
    @JsonProperty("listaFunzioni")
    private List<FunzioneCardBlock> listaFunzioni = new ArrayList<>();
    /**
     * A primitive, so it stays 0 when the JSON omits it; the Long getter and setter box and unbox
     * it.
     */
    @JsonProperty("dataScadenza")
    private long dataScadenza;

    /**
     * Jackson uses this no-argument constructor to create the object before calling the setters.
     */
    public CardBlock() {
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
     * @return The identificativoCarta
     */
    @JsonProperty("identificativoCarta")
    public String getIdentificativoCarta() {
        return identificativoCarta;
    }

    /**
     * @param identificativoCarta The identificativoCarta
     */
    @JsonProperty("identificativoCarta")
    public void setIdentificativoCarta(String identificativoCarta) {
        this.identificativoCarta = identificativoCarta;
    }

    /**
     * @return The stato
     */
    @JsonProperty("stato")
    public Stato getStato() {
        return stato;
    }

    /**
     * @param stato The stato
     */
    @JsonProperty("stato")
    public void setStato(Stato stato) {
        this.stato = stato;
    }

    /**
     * @return The tipologia
     */
    @JsonProperty("tipologia")
    public TipologiaCardBlock getTipologia() {
        return tipologia;
    }

    /**
     * @param tipologia The tipologia
     */
    @JsonProperty("tipologia")
    public void setTipologia(TipologiaCardBlock tipologia) {
        this.tipologia = tipologia;
    }

    /**
     * @return The filiale
     */
    @JsonProperty("filiale")
    public String getFiliale() {
        return filiale;
    }

    /**
     * @param filiale The filiale
     */
    @JsonProperty("filiale")
    public void setFiliale(String filiale) {
        this.filiale = filiale;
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
     * @return The numeroRapporto
     */
    @JsonProperty("numeroRapporto")
    public String getNumeroRapporto() {
        return numeroRapporto;
    }

    /**
     * @param numeroRapporto The numeroRapporto
     */
    @JsonProperty("numeroRapporto")
    public void setNumeroRapporto(String numeroRapporto) {
        this.numeroRapporto = numeroRapporto;
    }

    /**
     * @return The filialeConto
     */
    @JsonProperty("filialeConto")
    public String getFilialeConto() {
        return filialeConto;
    }

    /**
     * @param filialeConto The filialeConto
     */
    @JsonProperty("filialeConto")
    public void setFilialeConto(String filialeConto) {
        this.filialeConto = filialeConto;
    }

    /**
     * @return The categoriaConto
     */
    @JsonProperty("categoriaConto")
    public String getCategoriaConto() {
        return categoriaConto;
    }

    /**
     * @param categoriaConto The categoriaConto
     */
    @JsonProperty("categoriaConto")
    public void setCategoriaConto(String categoriaConto) {
        this.categoriaConto = categoriaConto;
    }

    /**
     * @return The conto
     */
    @JsonProperty("conto")
    public String getConto() {
        return conto;
    }

    /**
     * @param conto The conto
     */
    @JsonProperty("conto")
    public void setConto(String conto) {
        this.conto = conto;
    }

    /**
     * @return The intestazione
     */
    @JsonProperty("intestazione")
    public String getIntestazione() {
        return intestazione;
    }

    /**
     * @param intestazione The intestazione
     */
    @JsonProperty("intestazione")
    public void setIntestazione(String intestazione) {
        this.intestazione = intestazione;
    }

    @JsonProperty("identificativoPosizione")
    public String getIdentificativoPosizione() {
        return identificativoPosizione;
    }

    @JsonProperty("identificativoPosizione")
    public void setIdentificativoPosizione(String identificativoPosizione) {
        this.identificativoPosizione = identificativoPosizione;
    }

    @JsonProperty("identificativoTitolare")
    public String getIdentificativoTitolare() {
        return identificativoTitolare;
    }

    @JsonProperty("identificativoTitolare")
    public void setIdentificativoTitolare(String identificativoTitolare) {
        this.identificativoTitolare = identificativoTitolare;
    }

    /**
     * @return The tipoDispositivo
     */
    @JsonProperty("tipoDispositivo")
    public String getTipoDispositivo() {
        return tipoDispositivo;
    }

    /**
     * @param tipoDispositivo The tipoDispositivo
     */
    @JsonProperty("tipoDispositivo")
    public void setTipoDispositivo(String tipoDispositivo) {
        this.tipoDispositivo = tipoDispositivo;
    }

    /**
     * @return The listaFunzioni
     */
    @JsonProperty("listaFunzioni")
    public List<FunzioneCardBlock> getListaFunzioni() {
        return listaFunzioni;
    }

    /**
     * @param listaFunzioni The listaFunzioni
     */
    @JsonProperty("listaFunzioni")
    public void setListaFunzioni(List<FunzioneCardBlock> listaFunzioni) {
        this.listaFunzioni = listaFunzioni;
    }

    /**
     * @return The dataScadenza
     */
    @JsonProperty("dataScadenza")
    public Long getDataScadenza() {
        // Boxes the primitive, so this never returns null; a missing date reads as 0.
        return dataScadenza;
    }

    /**
     * @param dataScadenza The dataScadenza
     */
    @JsonProperty("dataScadenza")
    public void setDataScadenza(Long dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    @Override
    public int describeContents() {
        // Zero because nothing in the contents is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the Parcel format. The Parcel constructor must read in exactly
        // this order, and a new field must go in at the same position in both.
        dest.writeString(this.numeroCarta);
        dest.writeString(this.identificativoCarta);
        // Pairs with the fromJson read in the Parcel constructor; both sides depend on the same
        // Jackson mapping of Stato.
        dest.writeString(JacksonUtils.toJson(this.stato));
        // flags are passed on so the nested Parcelable sees the same write flags.
        dest.writeParcelable(this.tipologia, flags);
        dest.writeString(this.filiale);
        dest.writeString(this.categoria);
        dest.writeString(this.numeroRapporto);
        dest.writeString(this.filialeConto);
        dest.writeString(this.categoriaConto);
        dest.writeString(this.conto);
        dest.writeString(this.intestazione);
        dest.writeString(this.identificativoPosizione);
        dest.writeString(this.identificativoTitolare);
        dest.writeString(this.tipoDispositivo);
        // Each function is written by FunzioneCardBlock.writeToParcel after a length prefix; a
        // null list is written as -1.
        dest.writeTypedList(this.listaFunzioni);
        // Written last and read last; as a primitive it always has a value, 0 by default.
        dest.writeLong(this.dataScadenza);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. A mismatch shifts values into
     * the wrong fields or misreads their types.
     */
    protected CardBlock(Parcel in) {
        this.numeroCarta = in.readString();
        this.identificativoCarta = in.readString();
        // Stato is no Parcelable, so it travels as its JSON.
        this.stato = JacksonUtils.fromJson(in.readString(), Stato.class);
        // The TipologiaCardBlock class loader lets the Parcel find the concrete class when
        // unmarshalling.
        this.tipologia = in.readParcelable(TipologiaCardBlock.class.getClassLoader());
        this.filiale = in.readString();
        this.categoria = in.readString();
        this.numeroRapporto = in.readString();
        this.filialeConto = in.readString();
        this.categoriaConto = in.readString();
        this.conto = in.readString();
        this.intestazione = in.readString();
        this.identificativoPosizione = in.readString();
        this.identificativoTitolare = in.readString();
        this.tipoDispositivo = in.readString();
        // Rebuilds each entry through FunzioneCardBlock.CREATOR; a list written as null comes back
        // null, not empty.
        this.listaFunzioni = in.createTypedArrayList(FunzioneCardBlock.CREATOR);
        this.dataScadenza = in.readLong();
    }

    /**
     * Android looks up this static CREATOR to rebuild a CardBlock from a Parcel;
     * ResponseGetListCardBlockPayload uses it for its list.
     */
    public static final Parcelable.Creator<CardBlock> CREATOR = new Parcelable.Creator<CardBlock>() {
        @Override
        public CardBlock createFromParcel(Parcel source) {
            return new CardBlock(source);
        }

        @Override
        public CardBlock[] newArray(int size) {
            // Sizes arrays for Parcel array reads; every slot starts null.
            return new CardBlock[size];
        }
    };

    /**
     * Scans listaFunzioni in order and keeps going while livelloMenu is still null. If the first
     * entry with this codice has a null livelloMenu, a later entry with the same codice can supply
     * the value: entries (A, null) and (A, "2") give "2" for codice A. Returns null when nothing
     * matches or the list is empty.
     */
    public String getLivelloMenuFromCodice(String codice) {
        String livelloMenu = null;
        for (int i = 0; i < listaFunzioni.size() && livelloMenu == null; i++) {
            if (listaFunzioni.get(i).getCodice().equals(codice)) {
                livelloMenu = listaFunzioni.get(i).getLivelloMenu();
            }
        }
        return livelloMenu;
    }

    /**
     * Same scan as getLivelloMenuFromCodice, but it yields codiceProcedura: the first non-null
     * value among entries with this codice, else null.
     */
    public String getCodiceProceduraFromCodice(String codice) {
        String codiceProcedura = null;
        for (int i = 0; i < listaFunzioni.size() && codiceProcedura == null; i++) {
            if (listaFunzioni.get(i).getCodice().equals(codice)) {
                codiceProcedura = listaFunzioni.get(i).getCodiceProcedura();
            }
        }
        return codiceProcedura;
    }

    /**
     * Unlike the two lookups above, this returns the first entry whose codice matches even if that
     * entry's fields are null; null when none matches.
     */
    public FunzioneCardBlock getFunzioneByCodice(String codice) {
        for (FunzioneCardBlock item : listaFunzioni) {
            if (item.getCodice().equals(codice)) {
                return item;
            }
        }
        return null;
    }

    /**
     * listaFunzioni prints through List.toString. FunzioneCardBlock does not override toString, so
     * each entry shows as its class name and hash; dataScadenza prints as a raw number.
     */
    @Override
    public String toString() {
        return "CardBlock{" +
                "numeroCarta='" + numeroCarta + '\'' +
                ", identificativoCarta='" + identificativoCarta + '\'' +
                ", stato=" + stato +
                ", tipologia=" + tipologia +
                ", filiale='" + filiale + '\'' +
                ", categoria='" + categoria + '\'' +
                ", numeroRapporto='" + numeroRapporto + '\'' +
                ", filialeConto='" + filialeConto + '\'' +
                ", categoriaConto='" + categoriaConto + '\'' +
                ", conto='" + conto + '\'' +
                ", intestazione='" + intestazione + '\'' +
                ", identificativoPosizione='" + identificativoPosizione + '\'' +
                ", identificativoTitolare='" + identificativoTitolare + '\'' +
                ", tipoDispositivo='" + tipoDispositivo + '\'' +
                ", listaFunzioni=" + listaFunzioni +
                ", dataScadenza=" + dataScadenza +
                '}';
    }
}
