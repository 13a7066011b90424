/*
 * Holds one item of a JSON response. Jackson creates it with the no-argument constructor and fills
 * it through the annotated setters, and Android components can pass it to each other as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the same fields in the same
 * order, because a Parcel is read back in sequence and carries no field names. Any new field must
 * go at the same position in both methods. The four long fields default to 0 when their key is
 * missing or null, and the four Boolean flags come back as true or false, never null, after a
 * Parcel round trip.
 */
package com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Unknown JSON keys are skipped instead of failing deserialization. When this object is
 * serialized, any null field is left out; the four long fields are primitives, so they are always
 * written, as 0 if never set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CartaDebitoMassimaleItem implements Parcelable {

    @JsonProperty("idMassimale")
    private String idMassimale;

    @JsonProperty("tipologia")
    private String tipologia;

    @JsonProperty("descrizione")
    private String descrizione;

    /**
     * Amounts are held as BigDecimal, so JSON numbers keep their exact decimal digits; a missing
     * key leaves the field null.
     */
    @JsonProperty("massimaleGiornaliero")
    private BigDecimal massimaleGiornaliero;

    @JsonProperty("massimaleMensile")
    private BigDecimal massimaleMensile;

    @JsonProperty("limitiMassimale")
    private CartaDebitoLimiteMassimale limitiMassimale;

    @JsonProperty("residuoMensile")
    private BigDecimal residuoMensile;

    @JsonProperty("residuoGiornaliero")
    private BigDecimal residuoGiornaliero;

    /**
     * Primitive longs: a key absent from the JSON leaves 0, and the setters below also turn an
     * explicit JSON null into 0, so these fields are never null.
     */
    @JsonProperty("inizioMensile")
    private long inizioMensile;

    @JsonProperty("termineMensile")
    private long termineMensile;

    @JsonProperty("inizioGiornaliero")
    private long inizioGiornaliero;

    @JsonProperty("termineGiornaliero")
    private long termineGiornaliero;

    /**
     * Boxed Boolean, so null means the key was absent; the Parcel form written below keeps only
     * true or false.
     */
    @JsonProperty("giornalieroModificabile")
    private Boolean giornalieroModificabile;

    @JsonProperty("mensileModificabile")
    private Boolean mensileModificabile;

    /**
     * The JSON key contains an underscore that the Java name drops, so the binding rests only on
     * this annotation and the matching ones on the getter and setter.
     */
    @JsonProperty("numeroVariazioniAnnueInAumento_Mensile")
    private BigInteger numeroVariazioniAnnueInAumentoMensile;

    @JsonProperty("numeroVariazioniAnnueInAumento_Giornaliero")
    private BigInteger numeroVariazioniAnnueInAumentoGiornaliero;

    @JsonProperty("giornalieroModificato")
    private Boolean giornalieroModificato;

    @JsonProperty("mensileModificato")
    private Boolean mensileModificato;

    /**
     * No-argument constructor that Jackson uses to create the instance before it calls the
     * setters.
     */
    public CartaDebitoMassimaleItem() {
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel, reading values in exactly the
     * order they were written; a read out of step would assign the bytes of one field to another.
     */
    protected CartaDebitoMassimaleItem(Parcel in) {
        this.idMassimale = in.readString();
        this.tipologia = in.readString();
        this.descrizione = in.readString();
        this.massimaleGiornaliero = (BigDecimal) in.readSerializable();
        this.massimaleMensile = (BigDecimal) in.readSerializable();
        // Passing the nested class's own loader lets the Parcel find the class named in the
        // stream; the value is null if null was written.
        this.limitiMassimale = in.readParcelable(CartaDebitoLimiteMassimale.class.getClassLoader());
        this.residuoMensile = (BigDecimal) in.readSerializable();
        this.residuoGiornaliero = (BigDecimal) in.readSerializable();
        this.inizioMensile = in.readLong();
        this.termineMensile = in.readLong();
        this.inizioGiornaliero = in.readLong();
        this.termineGiornaliero = in.readLong();
        // Each flag was written as one byte, 1 only for Boolean.TRUE, so a flag that was null
        // before writing comes back as false, not null.
        this.giornalieroModificabile = in.readByte() != 0;
        this.mensileModificabile = in.readByte() != 0;
        this.numeroVariazioniAnnueInAumentoMensile = (BigInteger) in.readSerializable();
        this.numeroVariazioniAnnueInAumentoGiornaliero = (BigInteger) in.readSerializable();
        this.giornalieroModificato = in.readByte() != 0;
        this.mensileModificato = in.readByte() != 0;
    }
    @JsonProperty("idMassimale")
    public String getIdMassimale() {
        return idMassimale;
    }

    @JsonProperty("idMassimale")
    public void setIdMassimale(String idMassimale) {
        this.idMassimale = idMassimale;
    }

    @JsonProperty("tipologia")
    public String getTipologia() {
        return tipologia;
    }

    @JsonProperty("tipologia")
    public void setTipologia(String tipologia) {
        this.tipologia = tipologia;
    }

    @JsonProperty("descrizione")
    public String getDescrizione() {
        return descrizione;
    }

    @JsonProperty("descrizione")
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    @JsonProperty("massimaleGiornaliero")
    public BigDecimal getMassimaleGiornaliero() {
        return massimaleGiornaliero;
    }

    @JsonProperty("massimaleGiornaliero")
    public void setMassimaleGiornaliero(BigDecimal massimaleGiornaliero) {
        this.massimaleGiornaliero = massimaleGiornaliero;
    }

    @JsonProperty("massimaleMensile")
    public BigDecimal getMassimaleMensile() {
        return massimaleMensile;
    }

    @JsonProperty("massimaleMensile")
    public void setMassimaleMensile(BigDecimal massimaleMensile) {
        this.massimaleMensile = massimaleMensile;
    }

    @JsonProperty("limitiMassimale")
    public CartaDebitoLimiteMassimale getLimitiMassimale() {
        return limitiMassimale;
    }

    @JsonProperty("limitiMassimale")
    public void setLimitiMassimale(CartaDebitoLimiteMassimale limitiMassimale) {
        this.limitiMassimale = limitiMassimale;
    }

    @JsonProperty("residuoMensile")
    public BigDecimal getResiduoMensile() {
        return residuoMensile;
    }

    @JsonProperty("residuoMensile")
    public void setResiduoMensile(BigDecimal residuoMensile) {
        this.residuoMensile = residuoMensile;
    }

    @JsonProperty("residuoGiornaliero")
    public BigDecimal getResiduoGiornaliero() {
        return residuoGiornaliero;
    }

    @JsonProperty("residuoGiornaliero")
    public void setResiduoGiornaliero(BigDecimal residuoGiornaliero) {
        this.residuoGiornaliero = residuoGiornaliero;
    }

    /**
     * Returns the primitive boxed, so the result is never null; 0 stands for a value never
     * received.
     */
    @JsonProperty("inizioMensile")
    public Long getInizioMensile() {
        return inizioMensile;
    }

    @JsonProperty("inizioMensile")
    public void setInizioMensile(Long inizioMensile) {
        // Jackson passes null for an explicit JSON null, and it is mapped to 0 because the field
        // is a primitive and unboxing null would throw.
        this.inizioMensile = inizioMensile != null ? inizioMensile : 0L;
    }

    @JsonProperty("termineMensile")
    public Long getTermineMensile() {
        return termineMensile;
    }

    @JsonProperty("termineMensile")
    public void setTermineMensile(Long termineMensile) {
        this.termineMensile = termineMensile != null ? termineMensile : 0L;
    }

    @JsonProperty("inizioGiornaliero")
    public Long getInizioGiornaliero() {
        return inizioGiornaliero;
    }

    @JsonProperty("inizioGiornaliero")
    public void setInizioGiornaliero(Long inizioGiornaliero) {
        this.inizioGiornaliero = inizioGiornaliero != null ? inizioGiornaliero : 0L;
    }

    @JsonProperty("termineGiornaliero")
    public Long getTermineGiornaliero() {
        return termineGiornaliero;
    }

    @JsonProperty("termineGiornaliero")
    public void setTermineGiornaliero(Long termineGiornaliero) {
        this.termineGiornaliero = termineGiornaliero != null ? termineGiornaliero : 0L;
    }

    @JsonProperty("giornalieroModificabile")
    public Boolean getGiornalieroModificabile() {
        return giornalieroModificabile;
    }

    @JsonProperty("giornalieroModificabile")
    public void setGiornalieroModificabile(Boolean giornalieroModificabile) {
        this.giornalieroModificabile = giornalieroModificabile;
    }

    @JsonProperty("mensileModificabile")
    public Boolean getMensileModificabile() {
        return mensileModificabile;
    }

    @JsonProperty("mensileModificabile")
    public void setMensileModificabile(Boolean mensileModificabile) {
        this.mensileModificabile = mensileModificabile;
    }

    @JsonProperty("numeroVariazioniAnnueInAumento_Mensile")
    public BigInteger getNumeroVariazioniAnnueInAumentoMensile() {
        return numeroVariazioniAnnueInAumentoMensile;
    }

    @JsonProperty("numeroVariazioniAnnueInAumento_Mensile")
    public void setNumeroVariazioniAnnueInAumentoMensile(BigInteger numeroVariazioniAnnueInAumentoMensile) {
        this.numeroVariazioniAnnueInAumentoMensile = numeroVariazioniAnnueInAumentoMensile;
    }

    @JsonProperty("numeroVariazioniAnnueInAumento_Giornaliero")
    public BigInteger getNumeroVariazioniAnnueInAumentoGiornaliero() {
        return numeroVariazioniAnnueInAumentoGiornaliero;
    }

    @JsonProperty("numeroVariazioniAnnueInAumento_Giornaliero")
    public void setNumeroVariazioniAnnueInAumentoGiornaliero(BigInteger numeroVariazioniAnnueInAumentoGiornaliero) {
        this.numeroVariazioniAnnueInAumentoGiornaliero = numeroVariazioniAnnueInAumentoGiornaliero;
    }

    @JsonProperty("giornalieroModificato")
    public Boolean getGiornalieroModificato() {
        return giornalieroModificato;
    }

    @JsonProperty("giornalieroModificato")
    public void setGiornalieroModificato(Boolean giornalieroModificato) {
        this.giornalieroModificato = giornalieroModificato;
    }

    @JsonProperty("mensileModificato")
    public Boolean getMensileModificato() {
        return mensileModificato;
    }

    @JsonProperty("mensileModificato")
    public void setMensileModificato(Boolean mensileModificato) {
        this.mensileModificato = mensileModificato;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idMassimale);
        dest.writeString(this.tipologia);
        dest.writeString(this.descrizione);
        dest.writeSerializable(this.massimaleGiornaliero);
        dest.writeSerializable(this.massimaleMensile);
        dest.writeParcelable(this.limitiMassimale, flags);
        dest.writeSerializable(this.residuoMensile);
        dest.writeSerializable(this.residuoGiornaliero);
        dest.writeLong(this.inizioMensile);
        dest.writeLong(this.termineMensile);
        dest.writeLong(this.inizioGiornaliero);
        dest.writeLong(this.termineGiornaliero);
        // Boolean.TRUE.equals avoids unboxing a null flag, so null and false both become byte 0;
        // for example, a null giornalieroModificabile is read back as false.
        dest.writeByte((byte) (Boolean.TRUE.equals(this.giornalieroModificabile) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(this.mensileModificabile) ? 1 : 0));
        dest.writeSerializable(this.numeroVariazioniAnnueInAumentoMensile);
        dest.writeSerializable(this.numeroVariazioniAnnueInAumentoGiornaliero);
        dest.writeByte((byte) (Boolean.TRUE.equals(this.giornalieroModificato) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(this.mensileModificato) ? 1 : 0));
    }

    /**
     * Factory that Android requires on every Parcelable to rebuild instances and arrays from a
     * Parcel; it delegates to the protected Parcel constructor.
     */
    public static final Creator<CartaDebitoMassimaleItem> CREATOR = new Creator<CartaDebitoMassimaleItem>() {
        @Override
        public CartaDebitoMassimaleItem createFromParcel(Parcel in) {
            return new CartaDebitoMassimaleItem(in);
        }

        @Override
        public CartaDebitoMassimaleItem[] newArray(int size) {
            return new CartaDebitoMassimaleItem[size];
        }
    };
}
