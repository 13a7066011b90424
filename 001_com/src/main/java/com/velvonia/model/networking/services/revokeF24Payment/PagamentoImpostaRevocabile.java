/*
 * Describes one revocable F24 delegation as a Jackson-mapped object: its owner, balance, channel,
 * state, the dates involved, and the revocability cut-off date and time. Unknown JSON properties
 * are ignored on read, null fields are left out on write, and properties are written in the listed
 * order. Unlike the CBILL classes it is not Parcelable. Every numeric field is boxed, so a missing
 * value stays null instead of becoming 0.
 */
package com.velvonia.model.networking.services.revokeF24Payment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * PagamentoImpostaRevocabile.
 *
 * Collecting data about the F24 Delega Revocabile payment object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"idDelega",
"nome",
"cognome",
"dataPagamento",
"codiceFiscale",
"saldoDelega",
"canale",
"stato",
"dataContabile",
"dataInserimento",
"tipoModello",
"dataRevocabilita",
"oraRevocabilita"
})
public class PagamentoImpostaRevocabile {

// The field, its getter and its setter all carry the same JSON name, so renaming the Java member
// does not change the wire name. Renaming a property needs all three annotations and
// JsonPropertyOrder changed together.
@JsonProperty("idDelega")
private String idDelega;
@JsonProperty("nome")
private String nome;
@JsonProperty("cognome")
private String cognome;
// Boxed Long, so an absent dataPagamento stays null and, under NON_NULL, is omitted when written
// back out.
@JsonProperty("dataPagamento")
private Long dataPagamento;
@JsonProperty("codiceFiscale")
private String codiceFiscale;
// Double rather than double, so a balance missing from the JSON can be told apart from a zero
// balance.
@JsonProperty("saldoDelega")
private Double saldoDelega;
@JsonProperty("canale")
private String canale;
@JsonProperty("stato")
private String stato;
@JsonProperty("dataContabile")
private Long dataContabile;
@JsonProperty("dataInserimento")
private Long dataInserimento;
@JsonProperty("tipoModello")
private String tipoModello;
// The revocability cut-off is split into a numeric date here and a separate string time in
// oraRevocabilita. Nothing in this class combines the two.
@JsonProperty("dataRevocabilita")
private Long dataRevocabilita;
@JsonProperty("oraRevocabilita")
private String oraRevocabilita;

@JsonProperty("idDelega")
public String getIdDelega() {
  return idDelega;
}

@JsonProperty("idDelega")
public void setIdDelega(String idDelega) {
  this.idDelega = idDelega;
}

@JsonProperty("nome")
public String getNome() {
  return nome;
}

@JsonProperty("nome")
public void setNome(String nome) {
  this.nome = nome;
}

@JsonProperty("cognome")
public String getCognome() {
  return cognome;
}

@JsonProperty("cognome")
public void setCognome(String cognome) {
  this.cognome = cognome;
}

@JsonProperty("dataPagamento")
public Long getDataPagamento() {
  return dataPagamento;
}

@JsonProperty("dataPagamento")
public void setDataPagamento(Long dataPagamento) {
  this.dataPagamento = dataPagamento;
}

@JsonProperty("codiceFiscale")
public String getCodiceFiscale() {
  return codiceFiscale;
}

@JsonProperty("codiceFiscale")
public void setCodiceFiscale(String codiceFiscale) {
  this.codiceFiscale = codiceFiscale;
}

@JsonProperty("saldoDelega")
public Double getSaldoDelega() {
  return saldoDelega;
}

@JsonProperty("saldoDelega")
public void setSaldoDelega(Double saldoDelega) {
  this.saldoDelega = saldoDelega;
}

@JsonProperty("canale")
public String getCanale() {
  return canale;
}

@JsonProperty("canale")
public void setCanale(String canale) {
  this.canale = canale;
}

@JsonProperty("stato")
public String getStato() {
  return stato;
}

@JsonProperty("stato")
public void setStato(String stato) {
  this.stato = stato;
}

@JsonProperty("dataContabile")
public Long getDataContabile() {
  return dataContabile;
}

@JsonProperty("dataContabile")
public void setDataContabile(Long dataContabile) {
  this.dataContabile = dataContabile;
}

@JsonProperty("dataInserimento")
public Long getDataInserimento() {
  return dataInserimento;
}

@JsonProperty("dataInserimento")
public void setDataInserimento(Long dataInserimento) {
  this.dataInserimento = dataInserimento;
}

@JsonProperty("tipoModello")
public String getTipoModello() {
  return tipoModello;
}

@JsonProperty("tipoModello")
public void setTipoModello(String tipoModello) {
  this.tipoModello = tipoModello;
}

@JsonProperty("dataRevocabilita")
public Long getDataRevocabilita() {
  return dataRevocabilita;
}

@JsonProperty("dataRevocabilita")
public void setDataRevocabilita(Long dataRevocabilita) {
  this.dataRevocabilita = dataRevocabilita;
}

@JsonProperty("oraRevocabilita")
public String getOraRevocabilita() {
  return oraRevocabilita;
}

@JsonProperty("oraRevocabilita")
public void setOraRevocabilita(String oraRevocabilita) {
  this.oraRevocabilita = oraRevocabilita;
}

}
