/*
 * Maps the card record of a prepaid-card top-up detail to and from JSON. Each property is a plain
 * field with a getter and setter, and null properties are left out of the output. JSON keys with
 * no matching property are kept in additionalProperties and written back, so reading then writing
 * keeps them. RicaricaPrepagataDettaglioBean reads nickName and intestatario from this class to
 * build its summary text.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacarta;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"codiceUtente",
		"codiceProdotto",
		"numeroCarta",
		"descrizione",
		"intestatario",
		"importoMassimoTrasferibile",
		"importoMassimoOperazione",
		"saldoDisponibileCarta",
		"numeroMassimoRicaricheGiornaliero",
		"importoCommissioni",
		"divisaCommissioni",
		"nickName",
		"pan"
})
public class Card {

	@JsonProperty("codiceUtente")
	private String codiceUtente;
	@JsonProperty("codiceProdotto")
	private String codiceProdotto;
	@JsonProperty("numeroCarta")
	private String numeroCarta;
	@JsonProperty("descrizione")
	private String descrizione;
	@JsonProperty("intestatario")
	private String intestatario;
	// Amount limits, balance, daily count and commission are held as Integer, unlike
	// importoTotale, which is a BigDecimal and so can carry decimals.
	@JsonProperty("importoMassimoTrasferibile")
	private Integer importoMassimoTrasferibile;
	// Annotated only on the field; Jackson still binds the unannotated
	// getCodiceFiscale/setCodiceFiscale pair to the same codiceFiscale key.
	@JsonProperty("codiceFiscale")
	private String codiceFiscale;
	// Uses the same field-only mapping as codiceFiscale, under the key importoTotale.
	@JsonProperty("importoTotale")
	private BigDecimal importoTotale;
	@JsonProperty("importoMassimoOperazione")
	private Integer importoMassimoOperazione;
	@JsonProperty("saldoDisponibileCarta")
	private Integer saldoDisponibileCarta;
	@JsonProperty("numeroMassimoRicaricheGiornaliero")
	private Integer numeroMassimoRicaricheGiornaliero;
	@JsonProperty("importoCommissioni")
	private Integer importoCommissioni;
	@JsonProperty("divisaCommissioni")
	private String divisaCommissioni;
	@JsonProperty("nickName")
	private String nickName;
	@JsonProperty("pan")
	private String pan;
	// Receives every JSON key that matches no declared property; it starts empty, so it is never
	// null.
	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("codiceUtente")
	public String getCodiceUtente() {
		return codiceUtente;
	}

	@JsonProperty("codiceUtente")
	public void setCodiceUtente(String codiceUtente) {
		this.codiceUtente = codiceUtente;
	}

	@JsonProperty("codiceProdotto")
	public String getCodiceProdotto() {
		return codiceProdotto;
	}

	@JsonProperty("codiceProdotto")
	public void setCodiceProdotto(String codiceProdotto) {
		this.codiceProdotto = codiceProdotto;
	}

	@JsonProperty("numeroCarta")
	public String getNumeroCarta() {
		return numeroCarta;
	}

	@JsonProperty("numeroCarta")
	public void setNumeroCarta(String numeroCarta) {
		this.numeroCarta = numeroCarta;
	}

	@JsonProperty("descrizione")
	public String getDescrizione() {
		return descrizione;
	}

	@JsonProperty("descrizione")
	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}

	// RicaricaPrepagataDettaglioBean.toDettaglioLite reads this value for the fifth summary part
	// when it is not blank.
	@JsonProperty("intestatario")
	public String getIntestatario() {
		return intestatario;
	}

	@JsonProperty("intestatario")
	public void setIntestatario(String intestatario) {
		this.intestatario = intestatario;
	}

	@JsonProperty("importoMassimoTrasferibile")
	public Integer getImportoMassimoTrasferibile() {
		return importoMassimoTrasferibile;
	}

	@JsonProperty("importoMassimoTrasferibile")
	public void setImportoMassimoTrasferibile(Integer importoMassimoTrasferibile) {
		this.importoMassimoTrasferibile = importoMassimoTrasferibile;
	}

	public void setCodiceFiscale(String codiceFiscale){
		this.codiceFiscale = codiceFiscale;
	}

	public String getCodiceFiscale(){
		return codiceFiscale;
	}

	public void setImportoTotale(BigDecimal importoTotale){
		this.importoTotale = importoTotale;
	}

	public BigDecimal getImportoTotale(){
		return importoTotale;
	}

	@JsonProperty("importoMassimoOperazione")
	public Integer getImportoMassimoOperazione() {
		return importoMassimoOperazione;
	}

	@JsonProperty("importoMassimoOperazione")
	public void setImportoMassimoOperazione(Integer importoMassimoOperazione) {
		this.importoMassimoOperazione = importoMassimoOperazione;
	}

	@JsonProperty("saldoDisponibileCarta")
	public Integer getSaldoDisponibileCarta() {
		return saldoDisponibileCarta;
	}

	@JsonProperty("saldoDisponibileCarta")
	public void setSaldoDisponibileCarta(Integer saldoDisponibileCarta) {
		this.saldoDisponibileCarta = saldoDisponibileCarta;
	}

	@JsonProperty("numeroMassimoRicaricheGiornaliero")
	public Integer getNumeroMassimoRicaricheGiornaliero() {
		return numeroMassimoRicaricheGiornaliero;
	}

	@JsonProperty("numeroMassimoRicaricheGiornaliero")
	public void setNumeroMassimoRicaricheGiornaliero(Integer numeroMassimoRicaricheGiornaliero) {
		this.numeroMassimoRicaricheGiornaliero = numeroMassimoRicaricheGiornaliero;
	}

	@JsonProperty("importoCommissioni")
	public Integer getImportoCommissioni() {
		return importoCommissioni;
	}

	@JsonProperty("importoCommissioni")
	public void setImportoCommissioni(Integer importoCommissioni) {
		this.importoCommissioni = importoCommissioni;
	}

	@JsonProperty("divisaCommissioni")
	public String getDivisaCommissioni() {
		return divisaCommissioni;
	}

	@JsonProperty("divisaCommissioni")
	public void setDivisaCommissioni(String divisaCommissioni) {
		this.divisaCommissioni = divisaCommissioni;
	}

	// RicaricaPrepagataDettaglioBean.toDettaglioLite appends this value after "Ricarica
	// prepagata:" in the third summary part.
	@JsonProperty("nickName")
	public String getNickName() {
		return nickName;
	}

	@JsonProperty("nickName")
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	@JsonProperty("pan")
	public String getPan() {
		return pan;
	}

	@JsonProperty("pan")
	public void setPan(String pan) {
		this.pan = pan;
	}

	// Returns the live map rather than a copy, so changes made through it alter what this bean
	// writes; its entries are written as top-level keys beside the declared ones.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Called for each unknown key while reading; a repeated key replaces the earlier value,
	// because HashMap.put keeps one entry per name.
	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
