/*
 * Holds one row of a payment-detail response as Jackson-mapped fields and lets that row move
 * between Android components as a Parcelable. Jackson builds it through the no-argument
 * constructor and fills it through the annotated setters. writeToParcel and the Parcel constructor
 * then copy the same thirteen values out and back in, in one fixed order. Ten of the values are
 * strings and three are boxed Longs, so every field may be null when its key is missing or null in
 * the JSON.
 */
package com.velvonia.model.networking.services.detailF24;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Null fields are left out when this object is written as JSON, and the order list fixes the key
 * order of the ones that remain; a response that lacks a key just leaves that field null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
  "sezione",
  "codiceTributo",
  "codiceEnte",
  "ravv",
  "immobiliVariati",
  "acconto",
  "saldo",
  "numeroImmobile",
  "rateazioneMeseRif",
  "annoRif",
  "detrazione",
  "importoDebito",
  "importoCredito"
})
public class ListModuloMotivo implements Parcelable {

  @JsonProperty("sezione")
  private String sezione;
  @JsonProperty("codiceTributo")
  private String codiceTributo;
  @JsonProperty("codiceEnte")
  private String codiceEnte;
  @JsonProperty("ravv")
  private String ravv;
  @JsonProperty("immobiliVariati")
  private String immobiliVariati;
  @JsonProperty("acconto")
  private String acconto;
  @JsonProperty("saldo")
  private String saldo;
  @JsonProperty("numeroImmobile")
  private String numeroImmobile;
  @JsonProperty("rateazioneMeseRif")
  private String rateazioneMeseRif;
  @JsonProperty("annoRif")
  private String annoRif;
  // The amounts are boxed Longs rather than long, so a missing value stays null instead of
  // becoming 0, and the Parcel code below carries that null through.
  @JsonProperty("detrazione")
  private Long detrazione;
  @JsonProperty("importoDebito")
  private Long importoDebito;
  @JsonProperty("importoCredito")
  private Long importoCredito;

  @JsonProperty("sezione")
  public String getSezione() {
    return sezione;
  }

  @JsonProperty("sezione")
  public void setSezione(String sezione) {
    this.sezione = sezione;
  }

  @JsonProperty("codiceTributo")
  public String getCodiceTributo() {
    return codiceTributo;
  }

  @JsonProperty("codiceTributo")
  public void setCodiceTributo(String codiceTributo) {
    this.codiceTributo = codiceTributo;
  }

  @JsonProperty("codiceEnte")
  public String getCodiceEnte() {
    return codiceEnte;
  }

  @JsonProperty("codiceEnte")
  public void setCodiceEnte(String codiceEnte) {
    this.codiceEnte = codiceEnte;
  }

  @JsonProperty("ravv")
  public String getRavv() {
    return ravv;
  }

  @JsonProperty("ravv")
  public void setRavv(String ravv) {
    this.ravv = ravv;
  }

  @JsonProperty("immobiliVariati")
  public String getImmobiliVariati() {
    return immobiliVariati;
  }

  @JsonProperty("immobiliVariati")
  public void setImmobiliVariati(String immobiliVariati) {
    this.immobiliVariati = immobiliVariati;
  }

  @JsonProperty("acconto")
  public String getAcconto() {
    return acconto;
  }

  @JsonProperty("acconto")
  public void setAcconto(String acconto) {
    this.acconto = acconto;
  }

  @JsonProperty("saldo")
  public String getSaldo() {
    return saldo;
  }

  @JsonProperty("saldo")
  public void setSaldo(String saldo) {
    this.saldo = saldo;
  }

  @JsonProperty("numeroImmobile")
  public String getNumeroImmobile() {
    return numeroImmobile;
  }

  @JsonProperty("numeroImmobile")
  public void setNumeroImmobile(String numeroImmobile) {
    this.numeroImmobile = numeroImmobile;
  }

  @JsonProperty("rateazioneMeseRif")
  public String getRateazioneMeseRif() {
    return rateazioneMeseRif;
  }

  @JsonProperty("rateazioneMeseRif")
  public void setRateazioneMeseRif(String rateazioneMeseRif) {
    this.rateazioneMeseRif = rateazioneMeseRif;
  }

  @JsonProperty("annoRif")
  public String getAnnoRif() {
    return annoRif;
  }

  @JsonProperty("annoRif")
  public void setAnnoRif(String annoRif) {
    this.annoRif = annoRif;
  }

  @JsonProperty("detrazione")
  public Long getDetrazione() {
    return detrazione;
  }

  @JsonProperty("detrazione")
  public void setDetrazione(Long detrazione) {
    this.detrazione = detrazione;
  }

  @JsonProperty("importoDebito")
  public Long getImportoDebito() {
    return importoDebito;
  }

  @JsonProperty("importoDebito")
  public void setImportoDebito(Long importoDebito) {
    this.importoDebito = importoDebito;
  }

  @JsonProperty("importoCredito")
  public Long getImportoCredito() {
    return importoCredito;
  }

  @JsonProperty("importoCredito")
  public void setImportoCredito(Long importoCredito) {
    this.importoCredito = importoCredito;
  }

  // Jackson needs this constructor to create the object before it calls the setters; declaring the
  // Parcel constructor removes the implicit default one, so deleting this breaks JSON mapping.
  public ListModuloMotivo() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.sezione);
    dest.writeString(this.codiceTributo);
    dest.writeString(this.codiceEnte);
    dest.writeString(this.ravv);
    dest.writeString(this.immobiliVariati);
    dest.writeString(this.acconto);
    dest.writeString(this.saldo);
    dest.writeString(this.numeroImmobile);
    dest.writeString(this.rateazioneMeseRif);
    dest.writeString(this.annoRif);
    // writeValue, unlike writeLong, stores a type tag and accepts null, so a missing amount comes
    // back as null rather than failing or turning into 0.
    dest.writeValue(this.detrazione);
    dest.writeValue(this.importoDebito);
    dest.writeValue(this.importoCredito);
  }

  // Rebuilds an instance from a Parcel written by writeToParcel; it is protected and reached
  // through CREATOR.
  protected ListModuloMotivo(Parcel in) {
    this.sezione = in.readString();
    this.codiceTributo = in.readString();
    this.codiceEnte = in.readString();
    this.ravv = in.readString();
    this.immobiliVariati = in.readString();
    this.acconto = in.readString();
    this.saldo = in.readString();
    this.numeroImmobile = in.readString();
    this.rateazioneMeseRif = in.readString();
    this.annoRif = in.readString();
    // readValue returns Object, hence the cast; a null written for a Long is read back as null,
    // and casting null succeeds.
    this.detrazione = (Long) in.readValue(Long.class.getClassLoader());
    this.importoDebito = (Long) in.readValue(Long.class.getClassLoader());
    this.importoCredito = (Long) in.readValue(Long.class.getClassLoader());
  }

  // Android looks up this static field by name to unparcel the class, and ModuloMotivoPagamento
  // passes it to createTypedArrayList for each row.
  public static final Parcelable.Creator<ListModuloMotivo> CREATOR = new Parcelable.Creator<ListModuloMotivo>() {
    @Override
    public ListModuloMotivo createFromParcel(Parcel source) {
      return new ListModuloMotivo(source);
    }

    @Override
    public ListModuloMotivo[] newArray(int size) {
      return new ListModuloMotivo[size];
    }
  };
}
