/*
 * Holds the fields of the e-PIN simulation request, which the service serializes to JSON, encrypts
 * and signs. There are three identifiers stored as primitive longs and five optional strings.
 * NON_NULL drops only null strings, so the identifiers are always written.
 */
package com.velvonia.model.networking.services.richiestaepinsimulation.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestRichiestaEPinSimulationPayload {
  /**
   * Primitive long, so an unset id is sent as 0 rather than omitted. For example, setting only
   * identificativoCarta to 123 and codice to "X" still writes identificativoPosizione and
   * identificativoTitolare as 0, while release, descrizione, livelloMenu and codiceProcedura are
   * left out.
   */
  @JsonProperty("identificativoCarta")
  private long identificativoCarta;
  @JsonProperty("identificativoPosizione")
  private long identificativoPosizione;
  @JsonProperty("identificativoTitolare")
  private long identificativoTitolare;
  /**
   * The strings stay null until set, and a null string is absent from the JSON and from the signed
   * text.
   */
  @JsonProperty("release")
  private String release;
  @JsonProperty("codice")
  private String codice;
  @JsonProperty("descrizione")
  private String descrizione;
  @JsonProperty("livelloMenu")
  private String livelloMenu;
  @JsonProperty("codiceProcedura")
  private String codiceProcedura;

  /**
   * The accessor annotations repeat the field names, so Jackson sees a single property per key and
   * does not emit it twice.
   */
  @JsonProperty("identificativoCarta")
  public long getIdentificativoCarta() {
    return identificativoCarta;
  }

  @JsonProperty("identificativoCarta")
  public void setIdentificativoCarta(long identificativoCarta) {
    this.identificativoCarta = identificativoCarta;
  }

  @JsonProperty("identificativoPosizione")
  public long getIdentificativoPosizione() {
    return identificativoPosizione;
  }

  @JsonProperty("identificativoPosizione")
  public void setIdentificativoPosizione(long identificativoPosizione) {
    this.identificativoPosizione = identificativoPosizione;
  }

  @JsonProperty("identificativoTitolare")
  public long getIdentificativoTitolare() {
    return identificativoTitolare;
  }

  @JsonProperty("identificativoTitolare")
  public void setIdentificativoTitolare(long identificativoTitolare) {
    this.identificativoTitolare = identificativoTitolare;
  }

  @JsonProperty("release")
  public String getRelease() {
    return release;
  }

  @JsonProperty("release")
  public void setRelease(String release) {
    this.release = release;
  }

  @JsonProperty("codice")
  public String getCodice() {
    return codice;
  }

  @JsonProperty("codice")
  public void setCodice(String codice) {
    this.codice = codice;
  }

  @JsonProperty("descrizione")
  public String getDescrizione() {
    return descrizione;
  }

  @JsonProperty("descrizione")
  public void setDescrizione(String descrizione) {
    this.descrizione = descrizione;
  }

  @JsonProperty("livelloMenu")
  public String getLivelloMenu() {
    return livelloMenu;
  }

  @JsonProperty("livelloMenu")
  public void setLivelloMenu(String livelloMenu) {
    this.livelloMenu = livelloMenu;
  }

  @JsonProperty("codiceProcedura")
  public String getCodiceProcedura() {
    return codiceProcedura;
  }

  @JsonProperty("codiceProcedura")
  public void setCodiceProcedura(String codiceProcedura) {
    this.codiceProcedura = codiceProcedura;
  }
}
