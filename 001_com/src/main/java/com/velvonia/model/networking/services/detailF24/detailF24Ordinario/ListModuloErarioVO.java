/*
 * Maps a five-key row of codiceTributo, rateazioneMeseRif, annoRif, importoDebito and
 * importoCredito through annotated getters and setters. The order annotation fixes the key
 * sequence on output, and null fields are omitted.
 */
package com.velvonia.model.networking.services.detailF24.detailF24Ordinario;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
  "codiceTributo",
  "rateazioneMeseRif",
  "annoRif",
  "importoDebito",
  "importoCredito"
})
public class ListModuloErarioVO {

  @JsonProperty("codiceTributo")
  private String codiceTributo;
  // Month and year are strings, so values are kept character for character, leading zeros
  // included, and nothing here parses or checks them.
  @JsonProperty("rateazioneMeseRif")
  private String rateazioneMeseRif;
  @JsonProperty("annoRif")
  private String annoRif;
  // The Long fields hold whole numbers only and stay null when their key is absent.
  @JsonProperty("importoDebito")
  private Long importoDebito;
  @JsonProperty("importoCredito")
  private Long importoCredito;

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
