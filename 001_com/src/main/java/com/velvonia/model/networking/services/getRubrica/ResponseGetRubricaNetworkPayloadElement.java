/*
 * One address-book contact as delivered by both rubrica responses: identity and contact fields,
 * flags, an optional photo, residence address, certificate limits, labels and allowed operations.
 * The class has no setters, so Jackson fills it through the annotated private fields and the
 * getters expose the values read-only. Some keys also have annotated getters used for output.
 * Unknown keys are ignored, and null values are left out when serializing.
 */
package com.velvonia.model.networking.services.getRubrica;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.recuperaDettagliContatto.Etichetta;
import com.velvonia.model.networking.services.recuperaDettagliContatto.Operazione;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "categoria",
    "cognome",
    "mostraAvvisoCertificazione",
    "ragioneSociale",
    "idContattoTitolare",
    "contattoFrequente",
    "contattoPersonale",
    "email",
    "contattoConCoccarda",
    "idContatto",
    "telefono",
    "foto",
    "nome",
    "indirizzoResidenza",
    "nickname",
    "certificato",
    "elencoEtichette",
    "codiceFiscale",
    "elencoOperazioniContatto"
})
public class ResponseGetRubricaNetworkPayloadElement {

    // region Properties

    @JsonProperty("categoria")
    private String categoria;
    // The flags are primitive booleans, so an absent key leaves them false and a missing flag
    // cannot be told apart from an explicit false.
    @JsonProperty("mostraAvvisoCertificazione")
    private boolean mostraAvvisoCertificazione;
    @JsonProperty("ragioneSociale")
    private String ragioneSociale;
    // The ids are Integer and stay null when absent, so unboxing them then throws
    // NullPointerException.
    @JsonProperty("idContattoTitolare")
    private Integer idContattoTitolare;
    // contattoFrequente is a String, not a boolean like the other flags, and its raw value is
    // passed through unchanged.
    @JsonProperty("contattoFrequente")
    private String contattoFrequente;
    @JsonProperty("contattoPersonale")
    private boolean contattoPersonale;
    @JsonProperty("cognome")
    private String cognome;
    @JsonProperty("email")
    private String email;
    @JsonProperty("contattoConCoccarda")
    private boolean contattoConCoccarda;
    @JsonProperty("idContatto")
    private Integer idContatto;
    @JsonProperty("telefono")
    private String telefono;
    @JsonProperty("foto")
    private ImgFromNet foto;
    @JsonProperty("nome")
    private String nome;
    // The fields IndirizzoResidenza and Certificato share their types' names. Where the bare name
    // is used as a value in this class, it refers to the field. The annotations keep the JSON keys
    // lowercase.
    @JsonProperty("indirizzoResidenza")
    private IndirizzoResidenza IndirizzoResidenza;
    @JsonProperty("nickname")
    private String nickname;
    @JsonProperty("certificato")
    private Certificato Certificato;
    @JsonProperty("codiceFiscale")
    private String codiceFiscale;
    // The JSON key elencoOperazioniContatto is stored in operazioni, which getOperazioni returns.
    @JsonProperty("elencoOperazioniContatto")
    private ArrayList<Operazione> operazioni;
    @JsonProperty("elencoEtichette")
    private ArrayList<Etichetta> elencoEtichette;

    // endregion Properties

    @JsonProperty("foto")
    public ImgFromNet getFoto() {
        return foto;
    }

    // Returns the stored list itself, so changes a caller makes to it show up in this element.
    public ArrayList<Operazione> getOperazioni() {
        return operazioni;
    }

    public String getCategoria() {
        return categoria;
    }

    public boolean isMostraAvvisoCertificazione() {
        return mostraAvvisoCertificazione;
    }

    public String getRagioneSociale() {
        return ragioneSociale;
    }

    public Integer getIdContattoTitolare() {
        return idContattoTitolare;
    }

    public String getContattoFrequente() {
        return contattoFrequente;
    }

    public boolean isContattoPersonale() {
        return contattoPersonale;
    }

    public boolean isContattoConCoccarda() {
        return contattoConCoccarda;
    }

    public Integer getIdContatto() {
        return idContatto;
    }

    public String getTelefono() {
        return telefono;
    }

    public IndirizzoResidenza getIndirizzoResidenza() {
        return IndirizzoResidenza;
    }

    public Certificato getCertificato() {
        return Certificato;
    }

    public ArrayList<Etichetta> getElencoEtichette() {
        return elencoEtichette;
    }

    @JsonProperty("nome")
    public String getNome() {
        return nome;
    }

    @JsonProperty("nickname")
    public String getNickname() {
        return nickname;
    }

    @JsonProperty("cognome")
    public String getCognome() {
        return cognome;
    }

    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    // getNumero is the annotated getter for the telefono key and returns the same value as
    // getTelefono.
    @JsonProperty("telefono")
    public String getNumero() {
        return telefono;
    }

    // This is the value RubricaUtilityWrapper.getContactByFiscalCode matches against, ignoring
    // case.
    @JsonProperty("codiceFiscale")
    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    // Returns the same flag as isContattoConCoccarda; this getter carries the annotation for the
    // contattoConCoccarda key.
    @JsonProperty("contattoConCoccarda")
    public boolean getContattoConCoccarda() {
        return contattoConCoccarda;
    }

}
