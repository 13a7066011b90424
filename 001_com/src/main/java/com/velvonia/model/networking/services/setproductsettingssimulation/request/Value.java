/*
 * Maps a single JSON object with 31 properties to and from Java through Jackson. The properties
 * mix strings, primitive booleans, one list, one untyped Object and nested types imported from the
 * prelievostruttturaimpostazioneprodotti package. Each field, its getter and its setter carry the
 * same JsonProperty name, so those annotations fix the key set and JsonPropertyOrder fixes the
 * output order. Accessors only read or assign the field, with no checks and no copies.
 */
package com.velvonia.model.networking.services.setproductsettingssimulation.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.AreaRapportoInternet;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.AreaRapportoMobile;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.AreaRapportoPhone;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.Filiale;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.Intestatari;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.LimiteOperativitaInternet;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.LimiteOperativitaMobile;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.LimiteOperativitaPhone;

import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL applies to every field, but twelve fields are primitive booleans. As a result, any
 * Value written out carries at least those twelve keys, even if nothing else was set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "abi",
        "codiceFiliale",
        "categoria",
        "numero",
        "operativo",
        "filiale",
        "intestatari",
        "codiceTipoRapporto",
        "contoDiDefault",
        "depositoDiDefault",
        "cartaDiDefault",
        "numeroBreve",
        "areaRapportoInternet",
        "areaRapportoPhone",
        "areaRapportoMobile",
        "rapportiAssociati",
        "formaTecnica",
        "utenteDelegato",
        "mostraIban",
        "mostraCodiceProdottoCliente",
        "rapportoDiAddebito",
        "rapportoAbilitabileAdAddebito",
        "rendicontazioneAbilitata",
        "rendicontazioneModificabile",
        "limiteOperativitaInternet",
        "limiteOperativitaMobile",
        "limiteOperativitaPhone",
        "settabileComePrincipale",
        "intestatario",
        "displaySubName"
})
public class Value {

    // Typed as String, so a JSON string such as "00123" is read and written back unchanged. A null
    // id is omitted.
    @JsonProperty("id")
    private String id;
    // Like id, the abi, codiceFiliale, categoria and numero fields are plain strings with no
    // format check. Each is left out of the output while null.
    @JsonProperty("abi")
    private String abi;
    @JsonProperty("codiceFiliale")
    private String codiceFiliale;
    @JsonProperty("categoria")
    private String categoria;
    @JsonProperty("numero")
    private String numero;
    // First of the primitive booleans. A missing key on read leaves it false, and on write it
    // always appears, so an absent value and false cannot be told apart.
    @JsonProperty("operativo")
    private boolean operativo;
    // A nested object that Jackson maps using that class's own annotations. Null removes the
    // filiale key.
    @JsonProperty("filiale")
    private Filiale filiale;
    // Initialized to an empty ArrayList, so a new Value writes "intestatari": [] instead of
    // omitting the key. An explicit null, from the JSON or the setter, replaces the list and
    // removes the key.
    @JsonProperty("intestatari")
    private List<Intestatari> intestatari = new ArrayList<Intestatari>();
    @JsonProperty("codiceTipoRapporto")
    private String codiceTipoRapporto;
    // contoDiDefault, depositoDiDefault and cartaDiDefault are independent booleans. Nothing here
    // stops more than one of them from being true on the same Value.
    @JsonProperty("contoDiDefault")
    private boolean contoDiDefault;
    @JsonProperty("depositoDiDefault")
    private boolean depositoDiDefault;
    @JsonProperty("cartaDiDefault")
    private boolean cartaDiDefault;
    @JsonProperty("numeroBreve")
    private String numeroBreve;
    // The three areaRapporto fields use a separate type per channel, and each is set and omitted
    // on its own, so a Value may carry any subset of them.
    @JsonProperty("areaRapportoInternet")
    private AreaRapportoInternet areaRapportoInternet;
    @JsonProperty("areaRapportoPhone")
    private AreaRapportoPhone areaRapportoPhone;
    @JsonProperty("areaRapportoMobile")
    private AreaRapportoMobile areaRapportoMobile;
    // Declared as Object, so Jackson reads it with its untyped mapping. A JSON object becomes a
    // Map, an array becomes a List, and scalars become a String, a number or a Boolean, so code
    // that casts it has to test the runtime type first.
    @JsonProperty("rapportiAssociati")
    private Object rapportiAssociati;
    @JsonProperty("formaTecnica")
    private String formaTecnica;
    @JsonProperty("utenteDelegato")
    private boolean utenteDelegato;
    @JsonProperty("mostraIban")
    private boolean mostraIban;
    @JsonProperty("mostraCodiceProdottoCliente")
    private boolean mostraCodiceProdottoCliente;
    // rapportoDiAddebito and rapportoAbilitabileAdAddebito are stored separately, and nothing in
    // this class ties one value to the other.
    @JsonProperty("rapportoDiAddebito")
    private boolean rapportoDiAddebito;
    @JsonProperty("rapportoAbilitabileAdAddebito")
    private boolean rapportoAbilitabileAdAddebito;
    // A String, unlike its neighbour rendicontazioneModificabile, which is a boolean. Any text is
    // accepted, and a null value is omitted on write.
    @JsonProperty("rendicontazioneAbilitata")
    private String rendicontazioneAbilitata;
    @JsonProperty("rendicontazioneModificabile")
    private boolean rendicontazioneModificabile;
    // One limit object per channel, mirroring the three areaRapporto fields. Each is nullable and
    // omitted when null.
    @JsonProperty("limiteOperativitaInternet")
    private LimiteOperativitaInternet limiteOperativitaInternet;
    @JsonProperty("limiteOperativitaMobile")
    private LimiteOperativitaMobile limiteOperativitaMobile;
    @JsonProperty("limiteOperativitaPhone")
    private LimiteOperativitaPhone limiteOperativitaPhone;
    @JsonProperty("settabileComePrincipale")
    private boolean settabileComePrincipale;
    // A single boolean, kept apart from the intestatari list above; changing one never touches the
    // other.
    @JsonProperty("intestatario")
    private boolean intestatario;
    // Last key in JsonPropertyOrder, so when present it is written after every other property.
    @JsonProperty("displaySubName")
    private String displaySubName;


    @JsonProperty("id")
    public String getId() {
        return id;
    }

    // Stores the argument as it is, with no trimming or validation. Jackson calls this setter when
    // it reads the id key.
    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    @JsonProperty("codiceFiliale")
    public String getCodiceFiliale() {
        return codiceFiliale;
    }

    @JsonProperty("codiceFiliale")
    public void setCodiceFiliale(String codiceFiliale) {
        this.codiceFiliale = codiceFiliale;
    }

    @JsonProperty("categoria")
    public String getCategoria() {
        return categoria;
    }

    @JsonProperty("categoria")
    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    @JsonProperty("numero")
    public String getNumero() {
        return numero;
    }

    @JsonProperty("numero")
    public void setNumero(String numero) {
        this.numero = numero;
    }

    // Boolean getters use the is prefix, and the JsonProperty annotation pins the JSON key to
    // operativo.
    @JsonProperty("operativo")
    public boolean isOperativo() {
        return operativo;
    }

    @JsonProperty("operativo")
    public void setOperativo(boolean operativo) {
        this.operativo = operativo;
    }

    @JsonProperty("filiale")
    public Filiale getFiliale() {
        return filiale;
    }

    // Assigns the reference without copying it, so later changes to that Filiale object show
    // through this Value.
    @JsonProperty("filiale")
    public void setFiliale(Filiale filiale) {
        this.filiale = filiale;
    }

    // Returns the stored list itself, so adding to it changes what this Value serializes. It
    // returns null after setIntestatari(null).
    @JsonProperty("intestatari")
    public List<Intestatari> getIntestatari() {
        return intestatari;
    }

    // Keeps the caller's list reference instead of copying it, so later changes to that list show
    // up here too.
    @JsonProperty("intestatari")
    public void setIntestatari(List<Intestatari> intestatari) {
        this.intestatari = intestatari;
    }

    @JsonProperty("codiceTipoRapporto")
    public String getCodiceTipoRapporto() {
        return codiceTipoRapporto;
    }

    @JsonProperty("codiceTipoRapporto")
    public void setCodiceTipoRapporto(String codiceTipoRapporto) {
        this.codiceTipoRapporto = codiceTipoRapporto;
    }

    // Reports only this flag; whether another Value in the same response is also marked is not
    // checked here.
    @JsonProperty("contoDiDefault")
    public boolean isContoDiDefault() {
        return contoDiDefault;
    }

    @JsonProperty("contoDiDefault")
    public void setContoDiDefault(boolean contoDiDefault) {
        this.contoDiDefault = contoDiDefault;
    }

    @JsonProperty("depositoDiDefault")
    public boolean isDepositoDiDefault() {
        return depositoDiDefault;
    }

    @JsonProperty("depositoDiDefault")
    public void setDepositoDiDefault(boolean depositoDiDefault) {
        this.depositoDiDefault = depositoDiDefault;
    }

    @JsonProperty("cartaDiDefault")
    public boolean isCartaDiDefault() {
        return cartaDiDefault;
    }

    @JsonProperty("cartaDiDefault")
    public void setCartaDiDefault(boolean cartaDiDefault) {
        this.cartaDiDefault = cartaDiDefault;
    }

    @JsonProperty("numeroBreve")
    public String getNumeroBreve() {
        return numeroBreve;
    }

    @JsonProperty("numeroBreve")
    public void setNumeroBreve(String numeroBreve) {
        this.numeroBreve = numeroBreve;
    }

    @JsonProperty("areaRapportoInternet")
    public AreaRapportoInternet getAreaRapportoInternet() {
        return areaRapportoInternet;
    }

    // Passing null drops areaRapportoInternet from the output and leaves the Phone and Mobile
    // areas untouched.
    @JsonProperty("areaRapportoInternet")
    public void setAreaRapportoInternet(AreaRapportoInternet areaRapportoInternet) {
        this.areaRapportoInternet = areaRapportoInternet;
    }

    @JsonProperty("areaRapportoPhone")
    public AreaRapportoPhone getAreaRapportoPhone() {
        return areaRapportoPhone;
    }

    @JsonProperty("areaRapportoPhone")
    public void setAreaRapportoPhone(AreaRapportoPhone areaRapportoPhone) {
        this.areaRapportoPhone = areaRapportoPhone;
    }

    @JsonProperty("areaRapportoMobile")
    public AreaRapportoMobile getAreaRapportoMobile() {
        return areaRapportoMobile;
    }

    @JsonProperty("areaRapportoMobile")
    public void setAreaRapportoMobile(AreaRapportoMobile areaRapportoMobile) {
        this.areaRapportoMobile = areaRapportoMobile;
    }

    // Returns whatever object was stored or produced by Jackson, with no conversion to a specific
    // type.
    @JsonProperty("rapportiAssociati")
    public Object getRapportiAssociati() {
        return rapportiAssociati;
    }

    // Accepts any object. On write Jackson serializes it by its runtime class, so a Map becomes a
    // JSON object and a List becomes an array.
    @JsonProperty("rapportiAssociati")
    public void setRapportiAssociati(Object rapportiAssociati) {
        this.rapportiAssociati = rapportiAssociati;
    }

    @JsonProperty("formaTecnica")
    public String getFormaTecnica() {
        return formaTecnica;
    }

    @JsonProperty("formaTecnica")
    public void setFormaTecnica(String formaTecnica) {
        this.formaTecnica = formaTecnica;
    }

    @JsonProperty("utenteDelegato")
    public boolean isUtenteDelegato() {
        return utenteDelegato;
    }

    @JsonProperty("utenteDelegato")
    public void setUtenteDelegato(boolean utenteDelegato) {
        this.utenteDelegato = utenteDelegato;
    }

    @JsonProperty("mostraIban")
    public boolean isMostraIban() {
        return mostraIban;
    }

    @JsonProperty("mostraIban")
    public void setMostraIban(boolean mostraIban) {
        this.mostraIban = mostraIban;
    }

    @JsonProperty("mostraCodiceProdottoCliente")
    public boolean isMostraCodiceProdottoCliente() {
        return mostraCodiceProdottoCliente;
    }

    @JsonProperty("mostraCodiceProdottoCliente")
    public void setMostraCodiceProdottoCliente(boolean mostraCodiceProdottoCliente) {
        this.mostraCodiceProdottoCliente = mostraCodiceProdottoCliente;
    }

    @JsonProperty("rapportoDiAddebito")
    public boolean isRapportoDiAddebito() {
        return rapportoDiAddebito;
    }

    @JsonProperty("rapportoDiAddebito")
    public void setRapportoDiAddebito(boolean rapportoDiAddebito) {
        this.rapportoDiAddebito = rapportoDiAddebito;
    }

    @JsonProperty("rapportoAbilitabileAdAddebito")
    public boolean isRapportoAbilitabileAdAddebito() {
        return rapportoAbilitabileAdAddebito;
    }

    @JsonProperty("rapportoAbilitabileAdAddebito")
    public void setRapportoAbilitabileAdAddebito(boolean rapportoAbilitabileAdAddebito) {
        this.rapportoAbilitabileAdAddebito = rapportoAbilitabileAdAddebito;
    }

    // Returns the raw string; no parsing into a boolean happens here, so callers interpret its
    // text themselves.
    @JsonProperty("rendicontazioneAbilitata")
    public String getRendicontazioneAbilitata() {
        return rendicontazioneAbilitata;
    }

    @JsonProperty("rendicontazioneAbilitata")
    public void setRendicontazioneAbilitata(String rendicontazioneAbilitata) {
        this.rendicontazioneAbilitata = rendicontazioneAbilitata;
    }

    @JsonProperty("rendicontazioneModificabile")
    public boolean isRendicontazioneModificabile() {
        return rendicontazioneModificabile;
    }

    @JsonProperty("rendicontazioneModificabile")
    public void setRendicontazioneModificabile(boolean rendicontazioneModificabile) {
        this.rendicontazioneModificabile = rendicontazioneModificabile;
    }

    @JsonProperty("limiteOperativitaInternet")
    public LimiteOperativitaInternet getLimiteOperativitaInternet() {
        return limiteOperativitaInternet;
    }

    // Assigns the reference without a copy; passing null drops the limiteOperativitaInternet key
    // from output.
    @JsonProperty("limiteOperativitaInternet")
    public void setLimiteOperativitaInternet(LimiteOperativitaInternet limiteOperativitaInternet) {
        this.limiteOperativitaInternet = limiteOperativitaInternet;
    }

    @JsonProperty("limiteOperativitaMobile")
    public LimiteOperativitaMobile getLimiteOperativitaMobile() {
        return limiteOperativitaMobile;
    }

    @JsonProperty("limiteOperativitaMobile")
    public void setLimiteOperativitaMobile(LimiteOperativitaMobile limiteOperativitaMobile) {
        this.limiteOperativitaMobile = limiteOperativitaMobile;
    }

    @JsonProperty("limiteOperativitaPhone")
    public LimiteOperativitaPhone getLimiteOperativitaPhone() {
        return limiteOperativitaPhone;
    }

    @JsonProperty("limiteOperativitaPhone")
    public void setLimiteOperativitaPhone(LimiteOperativitaPhone limiteOperativitaPhone) {
        this.limiteOperativitaPhone = limiteOperativitaPhone;
    }

    @JsonProperty("settabileComePrincipale")
    public boolean isSettabileComePrincipale() {
        return settabileComePrincipale;
    }

    // Sets a primitive flag, so it cannot be cleared to null; false is the only way to reset it.
    @JsonProperty("settabileComePrincipale")
    public void setSettabileComePrincipale(boolean settabileComePrincipale) {
        this.settabileComePrincipale = settabileComePrincipale;
    }

    @JsonProperty("intestatario")
    public boolean isIntestatario() {
        return intestatario;
    }

    // Changes only this flag; the intestatari list keeps its entries whatever value is passed.
    @JsonProperty("intestatario")
    public void setIntestatario(boolean intestatario) {
        this.intestatario = intestatario;
    }

    @JsonProperty("displaySubName")
    public String getDisplaySubName() {
        return displaySubName;
    }

    // Null clears the value and removes the key on write, while an empty string is kept and
    // written.
    @JsonProperty("displaySubName")
    public void setDisplaySubName(String displaySubName) {
        this.displaySubName = displaySubName;
    }

}
