/*
 * Carries a contact in the JSON shape used by the contact-edit request, read and written by
 * Jackson through annotated fields and accessors that each bind to one JSON name. On output, the
 * order list below fixes key order and null references are left out, while the three primitive
 * boolean flags are always written. The contact nests a photo, a certificate, a residence address,
 * a label list and a list of operation objects, each serialized by its own class's rules.
 * RequestModificaContattoPayload holds one instance under the key contatto.
 */
package com.velvonia.model.networking.services.modificaContatto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getRubrica.Certificato;
import com.velvonia.model.networking.services.getRubrica.IndirizzoResidenza;
import com.velvonia.model.networking.services.recuperaDettagliContatto.Etichetta;

import java.util.List;

import org.json.JSONObject;

/**
 * NON_NULL drops null Strings, Longs, lists and nested objects from the output, but an empty list
 * or empty string is still written. No ignoreUnknown is set here, so under Jackson's default
 * settings an unrecognised key in incoming JSON fails the read, unlike in the image and operation
 * classes.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idContatto",
        "idContattoTitolare",
        "nickname",
        "codiceFiscale",
        "nome",
        "cognome",
        "ragioneSociale",
        "email",
        "contattoPersonale",
        "contattoConCoccarda",
        "mostraAvvisoCertificazione",
        "foto",
        "categoria",
        "telefono",
        "contattoFrequente",
        "certificato",
        "indirizzoResidenza",
        "elencoEtichette",
        "elencoOperazioniContatto",
        "operazioniFrequenti"
})
public class ContattoForNetwork {

    // Setters sit before the fields. Jackson ignores declaration order and goes only by the names
    // in the annotations and the order list above.
    @JsonProperty("elencoOperazioniContatto")
    public void setElencoOperazioniContatto(List<OperazioneForNetwork> elencoOperazioniContatto) {
        this.elencoOperazioniContatto = elencoOperazioniContatto;
    }

    @JsonProperty("codiceFiscale")
    public void setCodiceFiscale(String codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    @JsonProperty("elencoEtichette")
    public void setElencoEtichette(List<Etichetta> elencoEtichette) {
        this.elencoEtichette = elencoEtichette;
    }

    @JsonProperty("certificato")
    public void setCertificato(Certificato certificato) {
        this.certificato = certificato;
    }

    @JsonProperty("nickname")
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @JsonProperty("indirizzoResidenza")
    public void setIndirizzoResidenza(IndirizzoResidenza indirizzoResidenza) {
        this.indirizzoResidenza = indirizzoResidenza;
    }

    @JsonProperty("nome")
    public void setNome(String nome) {
        this.nome = nome;
    }

    // foto is a nested object: the ImgForNetwork passed here becomes a sub-object with
    // base64Content and mimeType keys.
    @JsonProperty("foto")
    public void setFoto(ImgForNetwork foto) {
        this.foto = foto;
    }

    @JsonProperty("foto")
    public ImgForNetwork getFoto() {
        return this.foto;
    }

    // operazioniFrequenti is typed as an org.json JSONObject rather than a Jackson-bound class, so
    // its contents stay an untyped key/value tree.
    @JsonProperty("operazioniFrequenti")
    public void setOperazioniFrequenti(JSONObject operazioniFrequenti) {
        this.operazioniFrequenti = operazioniFrequenti;
    }

    @JsonProperty("telefono")
    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    // idContatto is a boxed Long, so while unset it stays null and is left out of the output;
    // idContattoTitolare, by contrast, is a String.
    @JsonProperty("idContatto")
    public void setIdContatto(Long idContatto) {
        this.idContatto = idContatto;
    }

    // The boolean flags are primitives. An unset flag stays false, and because it can never be
    // null it is written even if never set.
    @JsonProperty("contattoConCoccarda")
    public void setContattoConCoccarda(boolean contattoConCoccarda) {
        this.contattoConCoccarda = contattoConCoccarda;
    }

    @JsonProperty("email")
    public void setEmail(String email) {
        this.email = email;
    }

    @JsonProperty("contattoPersonale")
    public void setContattoPersonale(boolean contattoPersonale) {
        this.contattoPersonale = contattoPersonale;
    }

    // contattoFrequente is a String, not a boolean, so whatever text arrives is kept unchanged.
    @JsonProperty("contattoFrequente")
    public void setContattoFrequente(String contattoFrequente) {
        this.contattoFrequente = contattoFrequente;
    }

    @JsonProperty("idContattoTitolare")
    public void setIdContattoTitolare(String idContattoTitolare) {
        this.idContattoTitolare = idContattoTitolare;
    }

    @JsonProperty("ragioneSociale")
    public void setRagioneSociale(String ragioneSociale) {
        this.ragioneSociale = ragioneSociale;
    }

    @JsonProperty("mostraAvvisoCertificazione")
    public void setMostraAvvisoCertificazione(boolean mostraAvvisoCertificazione) {
        this.mostraAvvisoCertificazione = mostraAvvisoCertificazione;
    }

    @JsonProperty("cognome")
    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    @JsonProperty("categoria")
    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    // getCategoria has no annotation, but Jackson still binds it to categoria because it shares
    // the field's implicit name.
    public String getCategoria() {
        return categoria;
    }

    // Each field carries the same JSON name as its accessors. This lets Jackson reach the private
    // fields even where an accessor has no annotation.
    @JsonProperty("idContatto")
    private Long idContatto;
    @JsonProperty("idContattoTitolare")
    private String idContattoTitolare;
    @JsonProperty("categoria")
    private String categoria;
    @JsonProperty("cognome")
    private String cognome;
    @JsonProperty("mostraAvvisoCertificazione")
    private boolean mostraAvvisoCertificazione;
    @JsonProperty("ragioneSociale")
    private String ragioneSociale;
    @JsonProperty("contattoFrequente")
    private String contattoFrequente;
    @JsonProperty("contattoPersonale")
    private boolean contattoPersonale;
    @JsonProperty("email")
    private String email;
    @JsonProperty("contattoConCoccarda")
    private boolean contattoConCoccarda;
    @JsonProperty("telefono")
    private String telefono;
    @JsonProperty("operazioniFrequenti")
    private JSONObject operazioniFrequenti;
    @JsonProperty("foto")
    private ImgForNetwork foto;
    @JsonProperty("nome")
    private String nome;
    @JsonProperty("indirizzoResidenza")
    private IndirizzoResidenza indirizzoResidenza;
    @JsonProperty("nickname")
    private String nickname;
    @JsonProperty("certificato")
    private Certificato certificato;
    @JsonProperty("elencoEtichette")
    private List<Etichetta> elencoEtichette;
    @JsonProperty("codiceFiscale")
    private String codiceFiscale;
    @JsonProperty("elencoOperazioniContatto")
    private List<OperazioneForNetwork> elencoOperazioniContatto;

    // The getters from here to getElencoOperazioniContatto are unannotated and bind by bean
    // naming: isX for booleans, getX otherwise.
    public boolean isMostraAvvisoCertificazione() {
        return mostraAvvisoCertificazione;
    }

    public String getRagioneSociale() {
        return ragioneSociale;
    }

    public String getIdContattoTitolare() {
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

    public Long getIdContatto() {
        return idContatto;
    }

    public String getTelefono() {
        return telefono;
    }

    public JSONObject getOperazioniFrequenti() {
        return operazioniFrequenti;
    }

    public IndirizzoResidenza getIndirizzoResidenza() {
        return indirizzoResidenza;
    }

    public Certificato getCertificato() {
        return certificato;
    }

    public List<Etichetta> getElencoEtichette() {
        return elencoEtichette;
    }

    public List<OperazioneForNetwork> getElencoOperazioniContatto() {
        return elencoOperazioniContatto;
    }

    // The getters from here on repeat the JSON name explicitly.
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

    // getNumero reads the telefono field and is the getter explicitly tied to the telefono key. It
    // yields the same value as getTelefono.
    @JsonProperty("telefono")
    public String getNumero() {
        return telefono;
    }

    @JsonProperty("codiceFiscale")
    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    // getContattoConCoccarda and isContattoConCoccarda return the same flag, but only this one
    // names the key explicitly.
    @JsonProperty("contattoConCoccarda")
    public boolean getContattoConCoccarda() {
        return contattoConCoccarda;
    }

    // Lists every field for logging. String fields are wrapped in quotes even when null, while
    // Longs and objects print bare, so an empty instance shows idContatto=null but nome='null'.
    // foto prints through ImgForNetwork, which does not override toString, so it shows the class
    // name and hash rather than the image data.
    @Override
    public String toString() {
        return "ContattoForNetwork{" +
                "idContatto=" + idContatto +
                ", idContattoTitolare='" + idContattoTitolare + '\'' +
                ", categoria='" + categoria + '\'' +
                ", cognome='" + cognome + '\'' +
                ", mostraAvvisoCertificazione=" + mostraAvvisoCertificazione +
                ", ragioneSociale='" + ragioneSociale + '\'' +
                ", contattoFrequente='" + contattoFrequente + '\'' +
                ", contattoPersonale=" + contattoPersonale +
                ", email='" + email + '\'' +
                ", contattoConCoccarda=" + contattoConCoccarda +
                ", telefono='" + telefono + '\'' +
                ", operazioniFrequenti=" + operazioniFrequenti +
                ", foto=" + foto +
                ", nome='" + nome + '\'' +
                ", indirizzoResidenza=" + indirizzoResidenza +
                ", nickname='" + nickname + '\'' +
                ", certificato=" + certificato +
                ", elencoEtichette=" + elencoEtichette +
                ", codiceFiscale='" + codiceFiscale + '\'' +
                ", elencoOperazioniContatto=" + elencoOperazioniContatto +
                '}';
    }
}
