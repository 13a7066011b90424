/*
 * Maps one row with eleven JSON keys, nine strings and two Long amounts. Its keys match those of
 * ListModuloMotivo minus sezione and detrazione, but the two classes are independent, this one is
 * not Parcelable, and nothing shown converts one into the other.
 */
package com.velvonia.model.networking.services.detailF24.detailF24Ordinario;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
  "codiceEnte",
  "ravv",
  "immobiliVariati",
  "acconto",
  "saldo",
  "numeroImmobile",
  "codiceTributo",
  "rateazioneMeseRif",
  "annoRif",
  "importoDebito",
  "importoCredito"
})
public class ListModuloImuAltriTributiVO {

  @JsonProperty("codiceEnte")
  private String codiceEnte;
  // ravv, immobiliVariati, acconto and saldo are plain strings, so whatever the server sends, an
  // empty string included, is stored unchanged with no conversion to boolean.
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
  @JsonProperty("codiceTributo")
  private String codiceTributo;
  @JsonProperty("rateazioneMeseRif")
  private String rateazioneMeseRif;
  @JsonProperty("annoRif")
  private String annoRif;
  // Null amounts are skipped on output by NON_NULL instead of being written as 0.
  @JsonProperty("importoDebito")
  private Long importoDebito;
  @JsonProperty("importoCredito")
  private Long importoCredito;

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

  @JsonProperty("codiceTributo")
  public String getCodiceTributo() {
    return codiceTributo;
  }

  @JsonProperty("codiceTributo")
  public void setCodiceTributo(String codiceTributo) {
    this.codiceTributo = codiceTributo;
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



}
