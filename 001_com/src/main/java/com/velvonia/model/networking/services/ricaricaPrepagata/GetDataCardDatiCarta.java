/*
 * Maps one card-data record between JSON, via Jackson, and Android's Parcel format, so the same
 * object can be parsed from a service response and passed between Android components. Jackson
 * builds an instance with the no-argument constructor and fills it through the annotated setters;
 * serialization reads it back through the matching getters. For Android, writeToParcel flattens
 * every field into a Parcel, and the CREATOR rebuilds an instance by calling the Parcel
 * constructor, which reads the fields back. The class keeps no state beyond its fields and has no
 * logic besides copying values, so the main rule to keep is that the write order and the read
 * order stay identical.
 */
package com.velvonia.model.networking.services.ricaricaPrepagata;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL leaves out only null values when writing JSON, so a String field that was never set is
 * omitted, while every long field is always written because a primitive cannot be null (an unset
 * one appears as 0). ignoreUnknown makes parsing skip keys with no matching property instead of
 * failing. The property order fixes the key sequence in written JSON. For example, parsing
 * {"pan":"abc","extra":1} ignores "extra", sets pan, and leaves keyAnag at 0. Writing that object
 * back then emits keyAnag as 0 but omits intest, which is still null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "keyAnag",
        "pan",
        "ndg",
        "intest",
        "filiale",
        "codUtente",
        "codProd",
        "descProd",
        "stato",
        "categoria",
        "idPosi",
        "idDispReale",
        "iban",
        "categoriaConto",
        "conto",
        "motivoStato",
        "descStato",
        "intestaz",
        "descCateg",
        "circuito",
        "scadenza",
        "flagCarta",
        "limiteSpesa",
        "limiteUtilizzo",
        "modPagam",
        "impRata",
        "modPagFlex",
        "debitoRes",
        "disponRes",
        "massBmtIntGi",
        "massBmtIntMe",
        "massPosIntGi",
        "massPosIntMe",
        "massBmtCircGi",
        "massBmtCircMe",
        "massPosCircGi",
        "massPosCircMe",
        "limiteFastpay",
        "flCarteGre",
        "impMasRic",
        "panMsk",
        "ibanNazione",
        "ibanControllo",
        "ibanCin",
        "ibanAbi",
        "ibanCab",
        "ibanNumeroConto",
        "numeroRapporto",
        "filialeRapporto",
        "categoriaRapporto",
        "attributoRapporto",
        "plafondTemp",
        "scadenzaPlafond",
        "areaGeografica",
        "massimalePrelevamentoATM",
        "limiteFastPay",
        "dataEmissione",
        "tipoTitolare",
        "riemissBlocco",
        "idCartaBloccata",
        "dataRichiesta",
        "modalitaAcquisto",
        "dataSpedizione",
        "tipoSped",
        "cabFilialeRecapito",
        "indirizzoRec",
        "capRec",
        "localitaRec",
        "provinciaRec",
        "nazioneRec",
        "pressoRec",
        "dataBlocco",
        "controlloRicarica",
        "capacitaNominale",
        "nomeIntestatario",
})
public class GetDataCardDatiCarta implements Parcelable
{

    // Each field carries the same @JsonProperty name as its getter and setter, so Jackson merges
    // the three into one logical property. A long field missing from the JSON keeps its default of
    // 0. With Jackson's default settings, a JSON null for a long also becomes 0, so a consumer
    // cannot tell "absent" from "zero" for these fields.
    @JsonProperty("keyAnag")
    private long keyAnag;
    // A String field missing from the JSON stays null. Because of NON_NULL, it is then left out
    // again when the object is written back to JSON.
    @JsonProperty("pan")
    private String pan;
    @JsonProperty("ndg")
    private long ndg;
    @JsonProperty("intest")
    private String intest;
    @JsonProperty("filiale")
    private long filiale;
    @JsonProperty("codUtente")
    private String codUtente;
    @JsonProperty("codProd")
    private String codProd;
    @JsonProperty("descProd")
    private String descProd;
    @JsonProperty("stato")
    private String stato;
    @JsonProperty("categoria")
    private String categoria;
    @JsonProperty("idPosi")
    private long idPosi;
    @JsonProperty("idDispReale")
    private long idDispReale;
    @JsonProperty("iban")
    private String iban;
    @JsonProperty("categoriaConto")
    private long categoriaConto;
    @JsonProperty("conto")
    private long conto;
    @JsonProperty("motivoStato")
    private String motivoStato;
    @JsonProperty("descStato")
    private String descStato;
    @JsonProperty("intestaz")
    private String intestaz;
    @JsonProperty("descCateg")
    private String descCateg;
    @JsonProperty("circuito")
    private String circuito;
    @JsonProperty("scadenza")
    private long scadenza;
    @JsonProperty("flagCarta")
    private String flagCarta;
    @JsonProperty("limiteSpesa")
    private long limiteSpesa;
    @JsonProperty("limiteUtilizzo")
    private long limiteUtilizzo;
    @JsonProperty("modPagam")
    private String modPagam;
    @JsonProperty("impRata")
    private long impRata;
    @JsonProperty("modPagFlex")
    private String modPagFlex;
    @JsonProperty("debitoRes")
    private long debitoRes;
    @JsonProperty("disponRes")
    private long disponRes;
    @JsonProperty("massBmtIntGi")
    private long massBmtIntGi;
    @JsonProperty("massBmtIntMe")
    private long massBmtIntMe;
    @JsonProperty("massPosIntGi")
    private long massPosIntGi;
    @JsonProperty("massPosIntMe")
    private long massPosIntMe;
    @JsonProperty("massBmtCircGi")
    private long massBmtCircGi;
    @JsonProperty("massBmtCircMe")
    private long massBmtCircMe;
    @JsonProperty("massPosCircGi")
    private long massPosCircGi;
    @JsonProperty("massPosCircMe")
    private long massPosCircMe;
    // "limiteFastpay" and "limiteFastPay" differ only by letter case. Jackson matches names
    // case-sensitively by default, so they are two separate properties with separate fields,
    // accessors and Parcel slots, and each is filled only from its own exact key.
    @JsonProperty("limiteFastpay")
    private long limiteFastpay;
    @JsonProperty("flCarteGre")
    private String flCarteGre;
    @JsonProperty("impMasRic")
    private long impMasRic;
    @JsonProperty("panMsk")
    private String panMsk;
    @JsonProperty("ibanNazione")
    private String ibanNazione;
    @JsonProperty("ibanControllo")
    private String ibanControllo;
    @JsonProperty("ibanCin")
    private String ibanCin;
    @JsonProperty("ibanAbi")
    private String ibanAbi;
    @JsonProperty("ibanCab")
    private String ibanCab;
    @JsonProperty("ibanNumeroConto")
    private String ibanNumeroConto;
    @JsonProperty("numeroRapporto")
    private String numeroRapporto;
    @JsonProperty("filialeRapporto")
    private String filialeRapporto;
    @JsonProperty("categoriaRapporto")
    private String categoriaRapporto;
    @JsonProperty("attributoRapporto")
    private String attributoRapporto;
    @JsonProperty("plafondTemp")
    private long plafondTemp;
    @JsonProperty("scadenzaPlafond")
    private long scadenzaPlafond;
    @JsonProperty("areaGeografica")
    private String areaGeografica;
    @JsonProperty("massimalePrelevamentoATM")
    private long massimalePrelevamentoATM;
    // The second of the two fast-pay limit properties. It is read only from the exact key
    // "limiteFastPay", is independent of limiteFastpay, and has its own position in the Parcel
    // order.
    @JsonProperty("limiteFastPay")
    private long limiteFastPay;
    @JsonProperty("dataEmissione")
    private long dataEmissione;
    @JsonProperty("tipoTitolare")
    private String tipoTitolare;
    @JsonProperty("riemissBlocco")
    private String riemissBlocco;
    @JsonProperty("idCartaBloccata")
    private long idCartaBloccata;
    @JsonProperty("dataRichiesta")
    private long dataRichiesta;
    @JsonProperty("modalitaAcquisto")
    private String modalitaAcquisto;
    @JsonProperty("dataSpedizione")
    private long dataSpedizione;
    @JsonProperty("tipoSped")
    private String tipoSped;
    @JsonProperty("cabFilialeRecapito")
    private String cabFilialeRecapito;
    @JsonProperty("indirizzoRec")
    private String indirizzoRec;
    @JsonProperty("capRec")
    private long capRec;
    @JsonProperty("localitaRec")
    private String localitaRec;
    @JsonProperty("provinciaRec")
    private String provinciaRec;
    @JsonProperty("nazioneRec")
    private String nazioneRec;
    @JsonProperty("pressoRec")
    private String pressoRec;
    @JsonProperty("dataBlocco")
    private long dataBlocco;
    @JsonProperty("controlloRicarica")
    private String controlloRicarica;
    @JsonProperty("capacitaNominale")
    private long capacitaNominale;
    @JsonProperty("nomeIntestatario")
    private String nomeIntestatario;

    // The getters and setters are plain pass-throughs with no validation or conversion. Jackson
    // calls the setter for each matching key it parses and the getter for each property it writes,
    // so any rule added inside one of them would apply to both parsing and serialization.
    @JsonProperty("keyAnag")
    public long getKeyAnag() {
        return keyAnag;
    }

    // Jackson uses this setter instead of writing the private field directly. A JSON number too
    // large for a long makes parsing fail rather than wrap around.
    @JsonProperty("keyAnag")
    public void setKeyAnag(long keyAnag) {
        this.keyAnag = keyAnag;
    }

    @JsonProperty("pan")
    public String getPan() {
        return pan;
    }

    @JsonProperty("pan")
    public void setPan(String pan) {
        this.pan = pan;
    }

    @JsonProperty("ndg")
    public long getNdg() {
        return ndg;
    }

    @JsonProperty("ndg")
    public void setNdg(long ndg) {
        this.ndg = ndg;
    }

    @JsonProperty("intest")
    public String getIntest() {
        return intest;
    }

    @JsonProperty("intest")
    public void setIntest(String intest) {
        this.intest = intest;
    }

    @JsonProperty("filiale")
    public long getFiliale() {
        return filiale;
    }

    @JsonProperty("filiale")
    public void setFiliale(long filiale) {
        this.filiale = filiale;
    }

    @JsonProperty("codUtente")
    public String getCodUtente() {
        return codUtente;
    }

    @JsonProperty("codUtente")
    public void setCodUtente(String codUtente) {
        this.codUtente = codUtente;
    }

    @JsonProperty("codProd")
    public String getCodProd() {
        return codProd;
    }

    @JsonProperty("codProd")
    public void setCodProd(String codProd) {
        this.codProd = codProd;
    }

    @JsonProperty("descProd")
    public String getDescProd() {
        return descProd;
    }

    @JsonProperty("descProd")
    public void setDescProd(String descProd) {
        this.descProd = descProd;
    }

    @JsonProperty("stato")
    public String getStato() {
        return stato;
    }

    @JsonProperty("stato")
    public void setStato(String stato) {
        this.stato = stato;
    }

    @JsonProperty("categoria")
    public String getCategoria() {
        return categoria;
    }

    @JsonProperty("categoria")
    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    @JsonProperty("idPosi")
    public long getIdPosi() {
        return idPosi;
    }

    @JsonProperty("idPosi")
    public void setIdPosi(long idPosi) {
        this.idPosi = idPosi;
    }

    @JsonProperty("idDispReale")
    public long getIdDispReale() {
        return idDispReale;
    }

    @JsonProperty("idDispReale")
    public void setIdDispReale(long idDispReale) {
        this.idDispReale = idDispReale;
    }

    @JsonProperty("iban")
    public String getIban() {
        return iban;
    }

    @JsonProperty("iban")
    public void setIban(String iban) {
        this.iban = iban;
    }

    @JsonProperty("categoriaConto")
    public long getCategoriaConto() {
        return categoriaConto;
    }

    @JsonProperty("categoriaConto")
    public void setCategoriaConto(long categoriaConto) {
        this.categoriaConto = categoriaConto;
    }

    @JsonProperty("conto")
    public long getConto() {
        return conto;
    }

    @JsonProperty("conto")
    public void setConto(long conto) {
        this.conto = conto;
    }

    @JsonProperty("motivoStato")
    public String getMotivoStato() {
        return motivoStato;
    }

    @JsonProperty("motivoStato")
    public void setMotivoStato(String motivoStato) {
        this.motivoStato = motivoStato;
    }

    @JsonProperty("descStato")
    public String getDescStato() {
        return descStato;
    }

    @JsonProperty("descStato")
    public void setDescStato(String descStato) {
        this.descStato = descStato;
    }

    @JsonProperty("intestaz")
    public String getIntestaz() {
        return intestaz;
    }

    @JsonProperty("intestaz")
    public void setIntestaz(String intestaz) {
        this.intestaz = intestaz;
    }

    @JsonProperty("descCateg")
    public String getDescCateg() {
        return descCateg;
    }

    @JsonProperty("descCateg")
    public void setDescCateg(String descCateg) {
        this.descCateg = descCateg;
    }

    @JsonProperty("circuito")
    public String getCircuito() {
        return circuito;
    }

    @JsonProperty("circuito")
    public void setCircuito(String circuito) {
        this.circuito = circuito;
    }

    @JsonProperty("scadenza")
    public long getScadenza() {
        return scadenza;
    }

    @JsonProperty("scadenza")
    public void setScadenza(long scadenza) {
        this.scadenza = scadenza;
    }

    @JsonProperty("flagCarta")
    public String getFlagCarta() {
        return flagCarta;
    }

    @JsonProperty("flagCarta")
    public void setFlagCarta(String flagCarta) {
        this.flagCarta = flagCarta;
    }

    @JsonProperty("limiteSpesa")
    public long getLimiteSpesa() {
        return limiteSpesa;
    }

    @JsonProperty("limiteSpesa")
    public void setLimiteSpesa(long limiteSpesa) {
        this.limiteSpesa = limiteSpesa;
    }

    @JsonProperty("limiteUtilizzo")
    public long getLimiteUtilizzo() {
        return limiteUtilizzo;
    }

    @JsonProperty("limiteUtilizzo")
    public void setLimiteUtilizzo(long limiteUtilizzo) {
        this.limiteUtilizzo = limiteUtilizzo;
    }

    @JsonProperty("modPagam")
    public String getModPagam() {
        return modPagam;
    }

    @JsonProperty("modPagam")
    public void setModPagam(String modPagam) {
        this.modPagam = modPagam;
    }

    @JsonProperty("impRata")
    public long getImpRata() {
        return impRata;
    }

    @JsonProperty("impRata")
    public void setImpRata(long impRata) {
        this.impRata = impRata;
    }

    @JsonProperty("modPagFlex")
    public String getModPagFlex() {
        return modPagFlex;
    }

    @JsonProperty("modPagFlex")
    public void setModPagFlex(String modPagFlex) {
        this.modPagFlex = modPagFlex;
    }

    @JsonProperty("debitoRes")
    public long getDebitoRes() {
        return debitoRes;
    }

    @JsonProperty("debitoRes")
    public void setDebitoRes(long debitoRes) {
        this.debitoRes = debitoRes;
    }

    @JsonProperty("disponRes")
    public long getDisponRes() {
        return disponRes;
    }

    @JsonProperty("disponRes")
    public void setDisponRes(long disponRes) {
        this.disponRes = disponRes;
    }

    @JsonProperty("massBmtIntGi")
    public long getMassBmtIntGi() {
        return massBmtIntGi;
    }

    @JsonProperty("massBmtIntGi")
    public void setMassBmtIntGi(long massBmtIntGi) {
        this.massBmtIntGi = massBmtIntGi;
    }

    @JsonProperty("massBmtIntMe")
    public long getMassBmtIntMe() {
        return massBmtIntMe;
    }

    @JsonProperty("massBmtIntMe")
    public void setMassBmtIntMe(long massBmtIntMe) {
        this.massBmtIntMe = massBmtIntMe;
    }

    @JsonProperty("massPosIntGi")
    public long getMassPosIntGi() {
        return massPosIntGi;
    }

    @JsonProperty("massPosIntGi")
    public void setMassPosIntGi(long massPosIntGi) {
        this.massPosIntGi = massPosIntGi;
    }

    @JsonProperty("massPosIntMe")
    public long getMassPosIntMe() {
        return massPosIntMe;
    }

    @JsonProperty("massPosIntMe")
    public void setMassPosIntMe(long massPosIntMe) {
        this.massPosIntMe = massPosIntMe;
    }

    @JsonProperty("massBmtCircGi")
    public long getMassBmtCircGi() {
        return massBmtCircGi;
    }

    @JsonProperty("massBmtCircGi")
    public void setMassBmtCircGi(long massBmtCircGi) {
        this.massBmtCircGi = massBmtCircGi;
    }

    @JsonProperty("massBmtCircMe")
    public long getMassBmtCircMe() {
        return massBmtCircMe;
    }

    @JsonProperty("massBmtCircMe")
    public void setMassBmtCircMe(long massBmtCircMe) {
        this.massBmtCircMe = massBmtCircMe;
    }

    @JsonProperty("massPosCircGi")
    public long getMassPosCircGi() {
        return massPosCircGi;
    }

    @JsonProperty("massPosCircGi")
    public void setMassPosCircGi(long massPosCircGi) {
        this.massPosCircGi = massPosCircGi;
    }

    @JsonProperty("massPosCircMe")
    public long getMassPosCircMe() {
        return massPosCircMe;
    }

    @JsonProperty("massPosCircMe")
    public void setMassPosCircMe(long massPosCircMe) {
        this.massPosCircMe = massPosCircMe;
    }

    // Paired with the property below. This pair serves the lower-case "limiteFastpay" key, and the
    // pair at getLimiteFastPay serves the camel-case key, so renaming either accessor without its
    // annotation would not merge them.
    @JsonProperty("limiteFastpay")
    public long getLimiteFastpay() {
        return limiteFastpay;
    }

    @JsonProperty("limiteFastpay")
    public void setLimiteFastpay(long limiteFastpay) {
        this.limiteFastpay = limiteFastpay;
    }

    @JsonProperty("flCarteGre")
    public String getFlCarteGre() {
        return flCarteGre;
    }

    @JsonProperty("flCarteGre")
    public void setFlCarteGre(String flCarteGre) {
        this.flCarteGre = flCarteGre;
    }

    @JsonProperty("impMasRic")
    public long getImpMasRic() {
        return impMasRic;
    }

    @JsonProperty("impMasRic")
    public void setImpMasRic(long impMasRic) {
        this.impMasRic = impMasRic;
    }

    @JsonProperty("panMsk")
    public String getPanMsk() {
        return panMsk;
    }

    @JsonProperty("panMsk")
    public void setPanMsk(String panMsk) {
        this.panMsk = panMsk;
    }

    @JsonProperty("ibanNazione")
    public String getIbanNazione() {
        return ibanNazione;
    }

    @JsonProperty("ibanNazione")
    public void setIbanNazione(String ibanNazione) {
        this.ibanNazione = ibanNazione;
    }

    @JsonProperty("ibanControllo")
    public String getIbanControllo() {
        return ibanControllo;
    }

    @JsonProperty("ibanControllo")
    public void setIbanControllo(String ibanControllo) {
        this.ibanControllo = ibanControllo;
    }

    @JsonProperty("ibanCin")
    public String getIbanCin() {
        return ibanCin;
    }

    @JsonProperty("ibanCin")
    public void setIbanCin(String ibanCin) {
        this.ibanCin = ibanCin;
    }

    @JsonProperty("ibanAbi")
    public String getIbanAbi() {
        return ibanAbi;
    }

    @JsonProperty("ibanAbi")
    public void setIbanAbi(String ibanAbi) {
        this.ibanAbi = ibanAbi;
    }

    @JsonProperty("ibanCab")
    public String getIbanCab() {
        return ibanCab;
    }

    @JsonProperty("ibanCab")
    public void setIbanCab(String ibanCab) {
        this.ibanCab = ibanCab;
    }

    @JsonProperty("ibanNumeroConto")
    public String getIbanNumeroConto() {
        return ibanNumeroConto;
    }

    @JsonProperty("ibanNumeroConto")
    public void setIbanNumeroConto(String ibanNumeroConto) {
        this.ibanNumeroConto = ibanNumeroConto;
    }

    @JsonProperty("numeroRapporto")
    public String getNumeroRapporto() {
        return numeroRapporto;
    }

    @JsonProperty("numeroRapporto")
    public void setNumeroRapporto(String numeroRapporto) {
        this.numeroRapporto = numeroRapporto;
    }

    @JsonProperty("filialeRapporto")
    public String getFilialeRapporto() {
        return filialeRapporto;
    }

    @JsonProperty("filialeRapporto")
    public void setFilialeRapporto(String filialeRapporto) {
        this.filialeRapporto = filialeRapporto;
    }

    @JsonProperty("categoriaRapporto")
    public String getCategoriaRapporto() {
        return categoriaRapporto;
    }

    @JsonProperty("categoriaRapporto")
    public void setCategoriaRapporto(String categoriaRapporto) {
        this.categoriaRapporto = categoriaRapporto;
    }

    @JsonProperty("attributoRapporto")
    public String getAttributoRapporto() {
        return attributoRapporto;
    }

    @JsonProperty("attributoRapporto")
    public void setAttributoRapporto(String attributoRapporto) {
        this.attributoRapporto = attributoRapporto;
    }

    @JsonProperty("plafondTemp")
    public long getPlafondTemp() {
        return plafondTemp;
    }

    @JsonProperty("plafondTemp")
    public void setPlafondTemp(long plafondTemp) {
        this.plafondTemp = plafondTemp;
    }

    @JsonProperty("scadenzaPlafond")
    public long getScadenzaPlafond() {
        return scadenzaPlafond;
    }

    @JsonProperty("scadenzaPlafond")
    public void setScadenzaPlafond(long scadenzaPlafond) {
        this.scadenzaPlafond = scadenzaPlafond;
    }

    @JsonProperty("areaGeografica")
    public String getAreaGeografica() {
        return areaGeografica;
    }

    @JsonProperty("areaGeografica")
    public void setAreaGeografica(String areaGeografica) {
        this.areaGeografica = areaGeografica;
    }

    @JsonProperty("massimalePrelevamentoATM")
    public long getMassimalePrelevamentoATM() {
        return massimalePrelevamentoATM;
    }

    @JsonProperty("massimalePrelevamentoATM")
    public void setMassimalePrelevamentoATM(long massimalePrelevamentoATM) {
        this.massimalePrelevamentoATM = massimalePrelevamentoATM;
    }

    // Serves only the "limiteFastPay" key. Jackson writes both fast-pay limit keys on
    // serialization, since both are primitive longs and NON_NULL never drops them.
    @JsonProperty("limiteFastPay")
    public long getLimiteFastPay() {
        return limiteFastPay;
    }

    @JsonProperty("limiteFastPay")
    public void setLimiteFastPay(long limiteFastPay) {
        this.limiteFastPay = limiteFastPay;
    }

    @JsonProperty("dataEmissione")
    public long getDataEmissione() {
        return dataEmissione;
    }

    @JsonProperty("dataEmissione")
    public void setDataEmissione(long dataEmissione) {
        this.dataEmissione = dataEmissione;
    }

    @JsonProperty("tipoTitolare")
    public String getTipoTitolare() {
        return tipoTitolare;
    }

    @JsonProperty("tipoTitolare")
    public void setTipoTitolare(String tipoTitolare) {
        this.tipoTitolare = tipoTitolare;
    }

    @JsonProperty("riemissBlocco")
    public String getRiemissBlocco() {
        return riemissBlocco;
    }

    @JsonProperty("riemissBlocco")
    public void setRiemissBlocco(String riemissBlocco) {
        this.riemissBlocco = riemissBlocco;
    }

    @JsonProperty("idCartaBloccata")
    public long getIdCartaBloccata() {
        return idCartaBloccata;
    }

    @JsonProperty("idCartaBloccata")
    public void setIdCartaBloccata(long idCartaBloccata) {
        this.idCartaBloccata = idCartaBloccata;
    }

    @JsonProperty("dataRichiesta")
    public long getDataRichiesta() {
        return dataRichiesta;
    }

    @JsonProperty("dataRichiesta")
    public void setDataRichiesta(long dataRichiesta) {
        this.dataRichiesta = dataRichiesta;
    }

    @JsonProperty("modalitaAcquisto")
    public String getModalitaAcquisto() {
        return modalitaAcquisto;
    }

    @JsonProperty("modalitaAcquisto")
    public void setModalitaAcquisto(String modalitaAcquisto) {
        this.modalitaAcquisto = modalitaAcquisto;
    }

    @JsonProperty("dataSpedizione")
    public long getDataSpedizione() {
        return dataSpedizione;
    }

    @JsonProperty("dataSpedizione")
    public void setDataSpedizione(long dataSpedizione) {
        this.dataSpedizione = dataSpedizione;
    }

    @JsonProperty("tipoSped")
    public String getTipoSped() {
        return tipoSped;
    }

    @JsonProperty("tipoSped")
    public void setTipoSped(String tipoSped) {
        this.tipoSped = tipoSped;
    }

    @JsonProperty("cabFilialeRecapito")
    public String getCabFilialeRecapito() {
        return cabFilialeRecapito;
    }

    @JsonProperty("cabFilialeRecapito")
    public void setCabFilialeRecapito(String cabFilialeRecapito) {
        this.cabFilialeRecapito = cabFilialeRecapito;
    }

    @JsonProperty("indirizzoRec")
    public String getIndirizzoRec() {
        return indirizzoRec;
    }

    @JsonProperty("indirizzoRec")
    public void setIndirizzoRec(String indirizzoRec) {
        this.indirizzoRec = indirizzoRec;
    }

    @JsonProperty("capRec")
    public long getCapRec() {
        return capRec;
    }

    @JsonProperty("capRec")
    public void setCapRec(long capRec) {
        this.capRec = capRec;
    }

    @JsonProperty("localitaRec")
    public String getLocalitaRec() {
        return localitaRec;
    }

    @JsonProperty("localitaRec")
    public void setLocalitaRec(String localitaRec) {
        this.localitaRec = localitaRec;
    }

    @JsonProperty("provinciaRec")
    public String getProvinciaRec() {
        return provinciaRec;
    }

    @JsonProperty("provinciaRec")
    public void setProvinciaRec(String provinciaRec) {
        this.provinciaRec = provinciaRec;
    }

    @JsonProperty("nazioneRec")
    public String getNazioneRec() {
        return nazioneRec;
    }

    @JsonProperty("nazioneRec")
    public void setNazioneRec(String nazioneRec) {
        this.nazioneRec = nazioneRec;
    }

    @JsonProperty("pressoRec")
    public String getPressoRec() {
        return pressoRec;
    }

    @JsonProperty("pressoRec")
    public void setPressoRec(String pressoRec) {
        this.pressoRec = pressoRec;
    }

    @JsonProperty("dataBlocco")
    public long getDataBlocco() {
        return dataBlocco;
    }

    @JsonProperty("dataBlocco")
    public void setDataBlocco(long dataBlocco) {
        this.dataBlocco = dataBlocco;
    }

    @JsonProperty("controlloRicarica")
    public String getControlloRicarica() {
        return controlloRicarica;
    }

    @JsonProperty("controlloRicarica")
    public void setControlloRicarica(String controlloRicarica) {
        this.controlloRicarica = controlloRicarica;
    }

    @JsonProperty("capacitaNominale")
    public long getCapacitaNominale() {
        return capacitaNominale;
    }

    @JsonProperty("capacitaNominale")
    public void setCapacitaNominale(long capacitaNominale) {
        this.capacitaNominale = capacitaNominale;
    }

    // Last property in the JSON order and in the Parcel order. A property added after it must be
    // appended in the same position in both writeToParcel and the Parcel constructor.
    @JsonProperty("nomeIntestatario")
    public String getNomeIntestatario() {
        return nomeIntestatario;
    }

    @JsonProperty("nomeIntestatario")
    public void setNomeIntestatario(String nomeIntestatario) {
        this.nomeIntestatario = nomeIntestatario;
    }

    // Returning 0 declares that the flattened data contains no file descriptors, which holds here
    // because only longs and Strings are written.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes every field in declaration order, and the Parcel constructor must read them back in
    // exactly this order. A Parcel is a flat stream with no field names, so inserting, removing or
    // reordering one write without the matching read shifts every later value. For example, if a
    // String were written before keyAnag, the read of keyAnag would get that String's entry, and
    // the cast to long would fail. The flags argument is not consulted.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes the primitive long into a Long and writes a type tag followed by the
        // 64-bit value. The constructor therefore reads this slot with readValue and unboxes the
        // result, rather than using readLong. For example, keyAnag 42 is written as the Long tag
        // plus 42, and readValue returns a Long 42 that the cast turns back into 42.
        dest.writeValue(this.keyAnag);
        // writeString records null distinctly from an empty string, so a null pan is rebuilt as
        // null, not as "".
        dest.writeString(this.pan);
        dest.writeValue(this.ndg);
        dest.writeString(this.intest);
        dest.writeValue(this.filiale);
        dest.writeString(this.codUtente);
        dest.writeString(this.codProd);
        dest.writeString(this.descProd);
        dest.writeString(this.stato);
        dest.writeString(this.categoria);
        dest.writeValue(this.idPosi);
        dest.writeValue(this.idDispReale);
        dest.writeString(this.iban);
        dest.writeValue(this.categoriaConto);
        dest.writeValue(this.conto);
        dest.writeString(this.motivoStato);
        dest.writeString(this.descStato);
        dest.writeString(this.intestaz);
        dest.writeString(this.descCateg);
        dest.writeString(this.circuito);
        dest.writeValue(this.scadenza);
        dest.writeString(this.flagCarta);
        dest.writeValue(this.limiteSpesa);
        dest.writeValue(this.limiteUtilizzo);
        dest.writeString(this.modPagam);
        dest.writeValue(this.impRata);
        dest.writeString(this.modPagFlex);
        dest.writeValue(this.debitoRes);
        dest.writeValue(this.disponRes);
        dest.writeValue(this.massBmtIntGi);
        dest.writeValue(this.massBmtIntMe);
        dest.writeValue(this.massPosIntGi);
        dest.writeValue(this.massPosIntMe);
        dest.writeValue(this.massBmtCircGi);
        dest.writeValue(this.massBmtCircMe);
        dest.writeValue(this.massPosCircGi);
        dest.writeValue(this.massPosCircMe);
        // The lower-case fast-pay limit is written here, between massPosCircMe and flCarteGre. Its
        // counterpart limiteFastPay is written much later, and each must be read at the same
        // position.
        dest.writeValue(this.limiteFastpay);
        dest.writeString(this.flCarteGre);
        dest.writeValue(this.impMasRic);
        dest.writeString(this.panMsk);
        dest.writeString(this.ibanNazione);
        dest.writeString(this.ibanControllo);
        dest.writeString(this.ibanCin);
        dest.writeString(this.ibanAbi);
        dest.writeString(this.ibanCab);
        dest.writeString(this.ibanNumeroConto);
        dest.writeString(this.numeroRapporto);
        dest.writeString(this.filialeRapporto);
        dest.writeString(this.categoriaRapporto);
        dest.writeString(this.attributoRapporto);
        dest.writeValue(this.plafondTemp);
        dest.writeValue(this.scadenzaPlafond);
        dest.writeString(this.areaGeografica);
        dest.writeValue(this.massimalePrelevamentoATM);
        // The camel-case fast-pay limit, written after massimalePrelevamentoATM. The read of
        // limiteFastPay in the constructor sits at the matching point.
        dest.writeValue(this.limiteFastPay);
        dest.writeValue(this.dataEmissione);
        dest.writeString(this.tipoTitolare);
        dest.writeString(this.riemissBlocco);
        dest.writeValue(this.idCartaBloccata);
        dest.writeValue(this.dataRichiesta);
        dest.writeString(this.modalitaAcquisto);
        dest.writeValue(this.dataSpedizione);
        dest.writeString(this.tipoSped);
        dest.writeString(this.cabFilialeRecapito);
        dest.writeString(this.indirizzoRec);
        dest.writeValue(this.capRec);
        dest.writeString(this.localitaRec);
        dest.writeString(this.provinciaRec);
        dest.writeString(this.nazioneRec);
        dest.writeString(this.pressoRec);
        dest.writeValue(this.dataBlocco);
        dest.writeString(this.controlloRicarica);
        dest.writeValue(this.capacitaNominale);
        // Final entry of the stream. Nothing is written after nomeIntestatario, so any reader
        // stops here.
        dest.writeString(this.nomeIntestatario);
    }

    // Jackson needs this no-argument constructor to create an instance before calling the setters.
    // Every long starts at 0 and every String at null until a setter runs.
    public GetDataCardDatiCarta() {
    }

    // Rebuilds an instance from a Parcel produced by writeToParcel, reading each field at the
    // position where it was written. It is protected and reached through CREATOR, so Android code
    // obtains instances through Parcel reads, not by calling it directly.
    protected GetDataCardDatiCarta(Parcel in) {
        // readValue returns the boxed Long written by writeValue, and the (long) cast unboxes it.
        // The loader argument is irrelevant for a Long entry. If this slot held a String or a null
        // entry, the cast would throw, which is why the read order must match the write order
        // exactly.
        this.keyAnag = (long) in.readValue(long.class.getClassLoader());
        // readString returns the stored String, or null when null was written, restoring pan
        // exactly as it was.
        this.pan = in.readString();
        this.ndg = (long) in.readValue(long.class.getClassLoader());
        this.intest = in.readString();
        this.filiale = (long) in.readValue(long.class.getClassLoader());
        this.codUtente = in.readString();
        this.codProd = in.readString();
        this.descProd = in.readString();
        this.stato = in.readString();
        this.categoria = in.readString();
        this.idPosi = (long) in.readValue(long.class.getClassLoader());
        this.idDispReale = (long) in.readValue(long.class.getClassLoader());
        this.iban = in.readString();
        this.categoriaConto = (long) in.readValue(long.class.getClassLoader());
        this.conto = (long) in.readValue(long.class.getClassLoader());
        this.motivoStato = in.readString();
        this.descStato = in.readString();
        this.intestaz = in.readString();
        this.descCateg = in.readString();
        this.circuito = in.readString();
        this.scadenza = (long) in.readValue(long.class.getClassLoader());
        this.flagCarta = in.readString();
        this.limiteSpesa = (long) in.readValue(long.class.getClassLoader());
        this.limiteUtilizzo = (long) in.readValue(long.class.getClassLoader());
        this.modPagam = in.readString();
        this.impRata = (long) in.readValue(long.class.getClassLoader());
        this.modPagFlex = in.readString();
        this.debitoRes = (long) in.readValue(long.class.getClassLoader());
        this.disponRes = (long) in.readValue(long.class.getClassLoader());
        this.massBmtIntGi = (long) in.readValue(long.class.getClassLoader());
        this.massBmtIntMe = (long) in.readValue(long.class.getClassLoader());
        this.massPosIntGi = (long) in.readValue(long.class.getClassLoader());
        this.massPosIntMe = (long) in.readValue(long.class.getClassLoader());
        this.massBmtCircGi = (long) in.readValue(long.class.getClassLoader());
        this.massBmtCircMe = (long) in.readValue(long.class.getClassLoader());
        this.massPosCircGi = (long) in.readValue(long.class.getClassLoader());
        this.massPosCircMe = (long) in.readValue(long.class.getClassLoader());
        // Reads the lower-case fast-pay limit at the same position where writeToParcel wrote it,
        // directly after massPosCircMe.
        this.limiteFastpay = (long) in.readValue(long.class.getClassLoader());
        this.flCarteGre = in.readString();
        this.impMasRic = (long) in.readValue(long.class.getClassLoader());
        this.panMsk = in.readString();
        this.ibanNazione = in.readString();
        this.ibanControllo = in.readString();
        this.ibanCin = in.readString();
        this.ibanAbi = in.readString();
        this.ibanCab = in.readString();
        this.ibanNumeroConto = in.readString();
        this.numeroRapporto = in.readString();
        this.filialeRapporto = in.readString();
        this.categoriaRapporto = in.readString();
        this.attributoRapporto = in.readString();
        this.plafondTemp = (long) in.readValue(long.class.getClassLoader());
        this.scadenzaPlafond = (long) in.readValue(long.class.getClassLoader());
        this.areaGeografica = in.readString();
        this.massimalePrelevamentoATM = (long) in.readValue(long.class.getClassLoader());
        // Reads the camel-case fast-pay limit. It must stay after massimalePrelevamentoATM and
        // before dataEmissione to line up with the writes.
        this.limiteFastPay = (long) in.readValue(long.class.getClassLoader());
        this.dataEmissione = (long) in.readValue(long.class.getClassLoader());
        this.tipoTitolare = in.readString();
        this.riemissBlocco = in.readString();
        this.idCartaBloccata = (long) in.readValue(long.class.getClassLoader());
        this.dataRichiesta = (long) in.readValue(long.class.getClassLoader());
        this.modalitaAcquisto = in.readString();
        this.dataSpedizione = (long) in.readValue(long.class.getClassLoader());
        this.tipoSped = in.readString();
        this.cabFilialeRecapito = in.readString();
        this.indirizzoRec = in.readString();
        this.capRec = (long) in.readValue(long.class.getClassLoader());
        this.localitaRec = in.readString();
        this.provinciaRec = in.readString();
        this.nazioneRec = in.readString();
        this.pressoRec = in.readString();
        this.dataBlocco = (long) in.readValue(long.class.getClassLoader());
        this.controlloRicarica = in.readString();
        this.capacitaNominale = (long) in.readValue(long.class.getClassLoader());
        // Last read, matching the last write. After this the Parcel position sits just past this
        // object's data, so a caller that reads further values from the same Parcel starts at the
        // next entry.
        this.nomeIntestatario = in.readString();
    }

    // Android's Parcelable contract requires a public static field named CREATOR. Parcel and
    // Bundle code look it up by that name to rebuild objects, so renaming it or making it
    // non-static breaks unparceling.
    public static final Creator<GetDataCardDatiCarta> CREATOR = new Creator<GetDataCardDatiCarta>() {
        // Called once per object to unparcel. It delegates to the Parcel constructor, which
        // consumes this object's whole block of entries from the source.
        @Override
        public GetDataCardDatiCarta createFromParcel(Parcel source) {
            return new GetDataCardDatiCarta(source);
        }

        // Used when a typed array of these objects is unparceled. It returns an array of the
        // requested size with every slot null, and the caller fills each slot afterwards.
        @Override
        public GetDataCardDatiCarta[] newArray(int size) {
            return new GetDataCardDatiCarta[size];
        }
    };
}
