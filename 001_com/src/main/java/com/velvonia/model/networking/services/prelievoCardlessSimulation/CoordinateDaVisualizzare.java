/*
 * Maps a JSON object of string-valued bank coordinate parts and the full iban and bban forms, with
 * no validation or derivation between them. Each field is set and read on its own: setting iban,
 * for example, does not fill bban or any of the separate parts. Jackson omits null fields on
 * output and writes the rest in the listed order. Any undeclared key is kept in a side map through
 * the any-setter and written back by the any-getter.
 */
package com.velvonia.model.networking.services.prelievoCardlessSimulation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * The order below fixes the output key order, and null fields are skipped. For example, an object
 * with only iban and bic set serializes to a bic key followed by an iban key, because bic comes
 * earlier in the list.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "abi",
    "cab",
    "cin",
    "bic",
    "numeroContoCorrente",
    "siglaInternazionale",
    "numeriDiControllo",
    "iban",
    "bban"
})
public class CoordinateDaVisualizzare {

    // Every coordinate part is a String, so values with leading zeros or letters pass through
    // unchanged, with no length or format check.
    @JsonProperty("abi")
    private String abi;
    @JsonProperty("cab")
    private String cab;
    @JsonProperty("cin")
    private String cin;
    @JsonProperty("bic")
    private String bic;
    @JsonProperty("numeroContoCorrente")
    private String numeroContoCorrente;
    @JsonProperty("siglaInternazionale")
    private String siglaInternazionale;
    @JsonProperty("numeriDiControllo")
    private String numeriDiControllo;
    // Stored apart from the parts above; nothing here checks that it agrees with them.
    @JsonProperty("iban")
    private String iban;
    @JsonProperty("bban")
    private String bban;
    // Starts empty and is filled only by the any-setter, so keys this class does not declare are
    // kept rather than dropped.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The abi
     */
    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    /**
     * 
     * @param abi
     *     The abi
     */
    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    /**
     * 
     * @return
     *     The cab
     */
    @JsonProperty("cab")
    public String getCab() {
        return cab;
    }

    /**
     * 
     * @param cab
     *     The cab
     */
    @JsonProperty("cab")
    public void setCab(String cab) {
        this.cab = cab;
    }

    /**
     * 
     * @return
     *     The cin
     */
    @JsonProperty("cin")
    public String getCin() {
        return cin;
    }

    /**
     * 
     * @param cin
     *     The cin
     */
    @JsonProperty("cin")
    public void setCin(String cin) {
        this.cin = cin;
    }

    /**
     * 
     * @return
     *     The bic
     */
    @JsonProperty("bic")
    public String getBic() {
        return bic;
    }

    /**
     * 
     * @param bic
     *     The bic
     */
    @JsonProperty("bic")
    public void setBic(String bic) {
        this.bic = bic;
    }

    /**
     * 
     * @return
     *     The numeroContoCorrente
     */
    @JsonProperty("numeroContoCorrente")
    public String getNumeroContoCorrente() {
        return numeroContoCorrente;
    }

    /**
     * 
     * @param numeroContoCorrente
     *     The numeroContoCorrente
     */
    @JsonProperty("numeroContoCorrente")
    public void setNumeroContoCorrente(String numeroContoCorrente) {
        this.numeroContoCorrente = numeroContoCorrente;
    }

    /**
     * 
     * @return
     *     The siglaInternazionale
     */
    @JsonProperty("siglaInternazionale")
    public String getSiglaInternazionale() {
        return siglaInternazionale;
    }

    /**
     * 
     * @param siglaInternazionale
     *     The siglaInternazionale
     */
    @JsonProperty("siglaInternazionale")
    public void setSiglaInternazionale(String siglaInternazionale) {
        this.siglaInternazionale = siglaInternazionale;
    }

    /**
     * 
     * @return
     *     The numeriDiControllo
     */
    @JsonProperty("numeriDiControllo")
    public String getNumeriDiControllo() {
        return numeriDiControllo;
    }

    /**
     * 
     * @param numeriDiControllo
     *     The numeriDiControllo
     */
    @JsonProperty("numeriDiControllo")
    public void setNumeriDiControllo(String numeriDiControllo) {
        this.numeriDiControllo = numeriDiControllo;
    }

    /**
     * 
     * @return
     *     The iban
     */
    @JsonProperty("iban")
    public String getIban() {
        return iban;
    }

    /**
     * 
     * @param iban
     *     The iban
     */
    @JsonProperty("iban")
    public void setIban(String iban) {
        this.iban = iban;
    }

    /**
     * 
     * @return
     *     The bban
     */
    @JsonProperty("bban")
    public String getBban() {
        return bban;
    }

    /**
     * 
     * @param bban
     *     The bban
     */
    @JsonProperty("bban")
    public void setBban(String bban) {
        this.bban = bban;
    }

    // Hands out the live map; its entries are written as extra top-level keys next to the declared
    // ones.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson invokes this for each undeclared key; a key that appears twice keeps only its last
    // value, since put overwrites.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
