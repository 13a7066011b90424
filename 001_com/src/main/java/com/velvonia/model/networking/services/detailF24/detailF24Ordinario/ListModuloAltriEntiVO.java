/*
 * Maps one row of a payment-detail response with seven JSON keys, from codiceEnte to
 * importoCredito, onto plain fields through Jackson-annotated getters and setters. Unlike
 * ListModuloMotivo it is not Parcelable, so it can be passed along only as an object or as JSON.
 */
package com.velvonia.model.networking.services.detailF24.detailF24Ordinario;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
  "codiceEnte",
  "codiceSede",
  "causaleContributo",
  "codicePosizione",
  "periodoRIf",
  "importoDebito",
  "importoCredito"
})
public class ListModuloAltriEntiVO {
  // Has no JsonProperty annotation and is not in the order list; under Jackson's default detection
  // its public getter and setter still expose it as codcodiceEnte, written after the ordered keys.
  // It is separate from codiceEnte, so setting one never changes the other.
  private String codcodiceEnte;
  @JsonProperty("codiceEnte")
  private String codiceEnte;
  @JsonProperty("codiceSede")
  private String codiceSede;
  @JsonProperty("causaleContributo")
  private String causaleContributo;
  @JsonProperty("codicePosizione")
  private String codicePosizione;
  // The JSON key is spelled periodoRIf and must match the server exactly; a change, even of letter
  // case, would leave the field null on input.
  @JsonProperty("periodoRIf")
  private String periodoRIf;
  // Boxed Longs let a missing amount stay null, and NON_NULL then leaves it out of the output.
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

  @JsonProperty("codiceSede")
  public String getCodiceSede() {
    return codiceSede;
  }

  @JsonProperty("codiceSede")
  public void setCodiceSede(String codiceSede) {
    this.codiceSede = codiceSede;
  }

  @JsonProperty("causaleContributo")
  public String getCausaleContributo() {
    return causaleContributo;
  }

  @JsonProperty("causaleContributo")
  public void setCausaleContributo(String causaleContributo) {
    this.causaleContributo = causaleContributo;
  }

  @JsonProperty("codicePosizione")
  public String getCodicePosizione() {
    return codicePosizione;
  }

  @JsonProperty("codicePosizione")
  public void setCodicePosizione(String codicePosizione) {
    this.codicePosizione = codicePosizione;
  }

  @JsonProperty("periodoRIf")
  public String getPeriodoRIf() {
    return periodoRIf;
  }

  @JsonProperty("periodoRIf")
  public void setPeriodoRIf(String periodoRIf) {
    this.periodoRIf = periodoRIf;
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

  public String getCodcodiceEnte() {
    return codcodiceEnte;
  }

  public void setCodcodiceEnte(String codcodiceEnte) {
    this.codcodiceEnte = codcodiceEnte;
  }
}
