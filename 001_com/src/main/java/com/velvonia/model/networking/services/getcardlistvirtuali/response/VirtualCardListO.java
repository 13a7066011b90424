/*
 * Models one entry of the card list reply: a pan, product, status and type fields, and the virtual
 * cards listed under it. Jackson maps the JSON keys to the fields. Parcelable copies all thirteen
 * fields in a fixed order, nesting VirtualCard through its CREATOR and TipologiaCartaVirtuale
 * through readParcelable. ResponseGetCardListVirtualiPayload scans these entries by pan and
 * returns the matching virtualCardList.
 */
package com.velvonia.model.networking.services.getcardlistvirtuali.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class VirtualCardListO implements Parcelable {

    @JsonProperty("statusCode")
    private String statusCode;
    @JsonProperty("transactionId")
    private String transactionId;
    /**
     * The list is returned and replaced as is, so the payload's pan lookup hands callers this very
     * list.
     */
    @JsonProperty("virtualCardList")
    private List<VirtualCard> virtualCardList;
    @JsonProperty("idRapporto")
    private String idRapporto;
    /**
     * This is a nested object rather than a plain string, and its own class reads the
     * codiceTipologia key.
     */
    @JsonProperty("tipologiaCarta")
    private TipologiaCartaVirtuale tipologiaCarta;
    @JsonProperty("descrizioneTipologia")
    private String descrizioneTipologia;
    /**
     * The payload's lookup compares this field ignoring case, and a null pan means the entry is
     * never matched.
     */
    @JsonProperty("pan")
    private String pan;
    @JsonProperty("codiceUtente")
    private String codiceUtente;
    @JsonProperty("codiceProdotto")
    private String codiceProdotto;
    @JsonProperty("descrizioneProdottoAlternativa")
    private String descrizioneProdottoAlternativa;
    @JsonProperty("dataScadenza")
    private String dataScadenza;
    @JsonProperty("stato")
    private String stato;
    @JsonProperty("statoTp")
    private String statoTp;

    /**
     * The default is an empty list, so an entry whose JSON lacks virtualCardList yields an empty
     * list rather than null.
     */
    public VirtualCardListO() {
        this.virtualCardList = new ArrayList<>();
    }

    /**
     * Fields are read in the same order as writeToParcel; reordering one side alone would shift
     * every later string.
     */
    protected VirtualCardListO(Parcel in) {
        this.statusCode = in.readString();
        this.transactionId = in.readString();
        // This constructor skips the empty default, so a list that was written as null comes back
        // null.
        this.virtualCardList = in.createTypedArrayList(VirtualCard.CREATOR);
        this.idRapporto = in.readString();
        // The nested type's class loader lets the Parcel find its CREATOR.
        this.tipologiaCarta = in.readParcelable(TipologiaCartaVirtuale.class.getClassLoader());
        this.descrizioneTipologia = in.readString();
        this.pan = in.readString();
        this.codiceUtente = in.readString();
        this.codiceProdotto = in.readString();
        this.descrizioneProdottoAlternativa = in.readString();
        this.dataScadenza = in.readString();
        this.stato = in.readString();
        this.statoTp = in.readString();
    }

    @JsonProperty("statusCode")
    public String getStatusCode() {
        return statusCode;
    }

    @JsonProperty("statusCode")
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    @JsonProperty("transactionId")
    public String getTransactionId() {
        return transactionId;
    }

    @JsonProperty("transactionId")
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @JsonProperty("virtualCardList")
    public List<VirtualCard> getVirtualCardList() {
        return virtualCardList;
    }

    @JsonProperty("virtualCardList")
    public void setVirtualCardList(List<VirtualCard> virtualCardList) {
        this.virtualCardList = virtualCardList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The plain accessors below carry no annotation, so the field annotations bind these keys for
     * Jackson.
     */
    public String getIdRapporto() {
        return idRapporto;
    }

    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    public TipologiaCartaVirtuale getTipologiaCarta() {
        return tipologiaCarta;
    }

    public void setTipologiaCarta(TipologiaCartaVirtuale tipologiaCarta) {
        this.tipologiaCarta = tipologiaCarta;
    }

    public String getDescrizioneTipologia() {
        return descrizioneTipologia;
    }

    public void setDescrizioneTipologia(String descrizioneTipologia) {
        this.descrizioneTipologia = descrizioneTipologia;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getCodiceUtente() {
        return codiceUtente;
    }

    public void setCodiceUtente(String codiceUtente) {
        this.codiceUtente = codiceUtente;
    }

    public String getCodiceProdotto() {
        return codiceProdotto;
    }

    public void setCodiceProdotto(String codiceProdotto) {
        this.codiceProdotto = codiceProdotto;
    }

    public String getDescrizioneProdottoAlternativa() {
        return descrizioneProdottoAlternativa;
    }

    public void setDescrizioneProdottoAlternativa(String descrizioneProdottoAlternativa) {
        this.descrizioneProdottoAlternativa = descrizioneProdottoAlternativa;
    }

    public String getDataScadenza() {
        return dataScadenza;
    }

    public void setDataScadenza(String dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    public String getStato() {
        return stato;
    }

    public void setStato(String stato) {
        this.stato = stato;
    }

    public String getStatoTp() {
        return statoTp;
    }

    public void setStatoTp(String statoTp) {
        this.statoTp = statoTp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.statusCode);
        dest.writeString(this.transactionId);
        // Each VirtualCard is written by its own writeToParcel without a class name, which is why
        // the reader passes VirtualCard.CREATOR explicitly.
        dest.writeTypedList(this.virtualCardList);
        dest.writeString(this.idRapporto);
        // Unlike the typed list, writeParcelable records the class name, so the reader only needs
        // a class loader.
        dest.writeParcelable(this.tipologiaCarta, flags);
        dest.writeString(this.descrizioneTipologia);
        dest.writeString(this.pan);
        dest.writeString(this.codiceUtente);
        dest.writeString(this.codiceProdotto);
        dest.writeString(this.descrizioneProdottoAlternativa);
        dest.writeString(this.dataScadenza);
        dest.writeString(this.stato);
        dest.writeString(this.statoTp);
    }

    public static final Creator<VirtualCardListO> CREATOR = new Creator<VirtualCardListO>() {
        @Override
        public VirtualCardListO createFromParcel(Parcel in) {
            return new VirtualCardListO(in);
        }

        @Override
        public VirtualCardListO[] newArray(int size) {
            return new VirtualCardListO[size];
        }
    };
}
