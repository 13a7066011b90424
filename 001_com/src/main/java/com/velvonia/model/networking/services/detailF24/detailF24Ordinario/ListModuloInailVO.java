/*
 * Maps one row with seven JSON keys, five strings followed by two Long amounts, through annotated
 * getters and setters; the blank line inside the order list does not change the order.
 */
package com.velvonia.model.networking.services.detailF24.detailF24Ordinario;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
  "codiceSede",
  "codiceDitta",
  "causaleContributo",
  "numeroRiferimento",
  "causale",
  "importoDebito",
  "importoCredito"

})
public class ListModuloInailVO {

  @JsonProperty("codiceSede")
  private String codiceSede;
  @JsonProperty("codiceDitta")
  private String codiceDitta;
  @JsonProperty("causaleContributo")
  private String causaleContributo;
  // numeroRiferimento is a string, so the reference is kept as sent, leading zeros included.
  @JsonProperty("numeroRiferimento")
  private String numeroRiferimento;
  // causale is its own key, distinct from causaleContributo, and each one maps only to its own
  // field.
  @JsonProperty("causale")
  private String causale;
  // Boxed amounts stay null when missing and are then left out of the serialized output by
  // NON_NULL.
  @JsonProperty("importoDebito")
  private Long importoDebito;
  @JsonProperty("importoCredito")
  private Long importoCredito;

  @JsonProperty("codiceSede")
  public String getCodiceSede() {
    return codiceSede;
  }

  @JsonProperty("codiceSede")
  public void setCodiceSede(String codiceSede) {
    this.codiceSede = codiceSede;
  }

  @JsonProperty("codiceDitta")
  public String getCodiceDitta() {
    return codiceDitta;
  }

  @JsonProperty("codiceDitta")
  public void setCodiceDitta(String codiceDitta) {
    this.codiceDitta = codiceDitta;
  }

  @JsonProperty("causaleContributo")
  public String getCausaleContributo() {
    return causaleContributo;
  }

  @JsonProperty("causaleContributo")
  public void setCausaleContributo(String causaleContributo) {
    this.causaleContributo = causaleContributo;
  }

  @JsonProperty("numeroRiferimento")
  public String getNumeroRiferimento() {
    return numeroRiferimento;
  }

  @JsonProperty("numeroRiferimento")
  public void setNumeroRiferimento(String numeroRiferimento) {
    this.numeroRiferimento = numeroRiferimento;
  }

  @JsonProperty("causale")
  public String getCausale() {
    return causale;
  }

  @JsonProperty("causale")
  public void setCausale(String causale) {
    this.causale = causale;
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
