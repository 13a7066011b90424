/*
 * Holds one contact's details as Jackson reads them from the contatto key of the contact-details
 * response, reached through ResponseGetDettagliConttattoPayload.getContatto. Scalar keys map
 * one-to-one to fields. The nested photo, residence address, certificate, labels and operations
 * are bound to their own model classes, including Etichetta and Operazione from this package.
 * Jackson fills the object and callers then read it or adjust it through the setters, since every
 * method here is a plain accessor and none derives a value.
 */
package com.velvonia.model.networking.services.recuperaDettagliContatto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getRubrica.Certificato;
import com.velvonia.model.networking.services.getRubrica.ImgFromNet;
import com.velvonia.model.networking.services.getRubrica.IndirizzoResidenza;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Unknown JSON keys are skipped instead of failing the read. On output, null fields are dropped
 * and the remaining keys follow the listed order. The three boolean flags are primitives, so they
 * are always written, as false when never set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "categoria",
    "cognome",
    "mostraAvvisoCertificazione",
    "foto",
    "ragioneSociale",
    "idContattoTitolare",
    "contattoFrequente",
    "contattoPersonale",
    "email",
    "contattoConCoccarda",
    "idContatto",
    "telefono",
    "operazioniFrequenti",
    "nome",
    "indirizzoResidenza",
    "nickname",
    "certificato",
    "elencoOperazioniContatto",
    "elencoEtichette",
    "codiceFiscale"
})
public class DettagliContatto {


    @JsonProperty("categoria")
    private String categoria;
    @JsonProperty("cognome")
    private String cognome;
    // A missing key leaves this primitive flag false rather than null, and the same holds for
    // contattoPersonale and contattoConCoccarda.
    @JsonProperty("mostraAvvisoCertificazione")
    private boolean mostraAvvisoCertificazione;
    @JsonProperty("foto")
    private ImgFromNet foto;
    @JsonProperty("ragioneSociale")
    private String ragioneSociale;
    // This is a boxed Integer, so an absent id stays null and is left out of the output, unlike
    // the boolean flags; idContatto behaves the same way.
    @JsonProperty("idContattoTitolare")
    private Integer idContattoTitolare;
    @JsonProperty("contattoFrequente")
    private String contattoFrequente;
    @JsonProperty("contattoPersonale")
    private boolean contattoPersonale;
    @JsonProperty("email")
    private String email;
    @JsonProperty("contattoConCoccarda")
    private boolean contattoConCoccarda;
    @JsonProperty("idContatto")
    private Integer idContatto;
    @JsonProperty("telefono")
    private String telefono;
    // This is kept as an untyped org.json JSONObject rather than a model class, so the shape of
    // its content is not described anywhere in this class.
    @JsonProperty("operazioniFrequenti")
    private JSONObject operazioniFrequenti;
    @JsonProperty("nome")
    private String nome;
    // The field has the same name as its type. In expressions the name refers to this field, so
    // the type's static members would need the qualified name inside this class; Certificato below
    // has the same clash.
    @JsonProperty("indirizzoResidenza")
    private IndirizzoResidenza IndirizzoResidenza;
    @JsonProperty("nickname")
    private String nickname;
    @JsonProperty("certificato")
    private Certificato Certificato;
    @JsonProperty("codiceFiscale")
    private String codiceFiscale;
    // This is a list of Etichetta objects, read and replaced through getEtichette and
    // setEtichette, and it is a separate field from the untyped elencoEtichette list declared
    // further down.
    @JsonProperty("elencoEtichette")
    private ArrayList<Etichetta> etichette;
    // These are the contact's operations, each an Operazione. A missing key leaves the list null,
    // not empty.
    @JsonProperty("elencoOperazioniContatto")
    private ArrayList<Operazione> operazioni;


    // There is no setter for foto, so Jackson assigns the private field directly through its
    // annotation.
    public ImgFromNet getFoto() {
        return foto;
    }

    // The @JsonIgnore annotation stops Jackson from using this getter. It returns the
    // elencoEtichette list of untyped elements, which is not the Etichetta list that getEtichette
    // returns.
    @JsonIgnore
    public ArrayList<Object> getElencoEtichette() {
        return elencoEtichette;
    }

    @JsonProperty("elencoEtichette")
    private ArrayList<Object> elencoEtichette;

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getCognome() {
        return cognome;
    }

    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    public boolean isMostraAvvisoCertificazione() {
        return mostraAvvisoCertificazione;
    }

    public void setMostraAvvisoCertificazione(boolean mostraAvvisoCertificazione) {
        this.mostraAvvisoCertificazione = mostraAvvisoCertificazione;
    }

    public String getRagioneSociale() {
        return ragioneSociale;
    }

    public void setRagioneSociale(String ragioneSociale) {
        this.ragioneSociale = ragioneSociale;
    }

    public Integer getIdContattoTitolare() {
        return idContattoTitolare;
    }

    public void setIdContattoTitolare(Integer idContattoTitolare) {
        this.idContattoTitolare = idContattoTitolare;
    }

    public String getContattoFrequente() {
        return contattoFrequente;
    }

    public void setContattoFrequente(String contattoFrequente) {
        this.contattoFrequente = contattoFrequente;
    }

    public boolean isContattoPersonale() {
        return contattoPersonale;
    }

    public void setContattoPersonale(boolean contattoPersonale) {
        this.contattoPersonale = contattoPersonale;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isContattoConCoccarda() {
        return contattoConCoccarda;
    }

    public void setContattoConCoccarda(boolean contattoConCoccarda) {
        this.contattoConCoccarda = contattoConCoccarda;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public JSONObject getOperazioniFrequenti() {
        return operazioniFrequenti;
    }

    public void setOperazioniFrequenti(JSONObject operazioniFrequenti) {
        this.operazioniFrequenti = operazioniFrequenti;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public IndirizzoResidenza getIndirizzoResidenza() {
        return IndirizzoResidenza;
    }

    public void setIndirizzoResidenza(IndirizzoResidenza residenza) {
        this.IndirizzoResidenza = residenza;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Certificato getCertificato() {
        return Certificato;
    }

    public void setCertificato(Certificato certificato) {
        this.Certificato = certificato;
    }


    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    public void setCodiceFiscale(String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    public ArrayList<Etichetta> getEtichette() {
        return etichette;
    }

    public ArrayList<Operazione> getOperazioni() {
        return operazioni;
    }

    public Integer getIdContatto() {
        return idContatto;
    }

    public void setIdContatto(Integer idContatto) {
        this.idContatto = idContatto;
    }

    public void setOperazioni(ArrayList<Operazione> operazioni) {
        this.operazioni = operazioni;
    }

    public void setEtichette(ArrayList<Etichetta> etichette) {
        this.etichette = etichette;
    }

}
