/*
 * Holds a card-information response decoded from JSON by Jackson, and carries it between Android
 * components as a Parcelable; it also declares java.io.Serializable. Jackson creates the object
 * with the no-argument constructor and fills it through the annotated fields and accessors. It
 * skips unknown keys and routes several BigDecimal amounts through Cents2UnitDeserializer.
 * writeToParcel flattens the object, and CREATOR rebuilds it through the protected Parcel
 * constructor, which must read the values in exactly the order they were written. Most long fields
 * are primitive but exposed as boxed Long values, so an absent number reads back as zero, never
 * null.
 */
package com.velvonia.model.networking.services.getinfocarta;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.velvonia.model.networking.json.deserializer.Cents2UnitDeserializer;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Unknown JSON keys are skipped instead of failing the whole decode, so extra keys in a response
 * do not break this class. On serialization, NON_NULL drops only null references, meaning the
 * String and BigDecimal fields. The long values can never be null, so they are always written, as
 * 0 when unset.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class InfoCartaOutput implements Parcelable, Serializable {
    /**
     * Public constants named after the areaGeografica field. That field keeps the raw string from
     * the response, and no code in this class compares it with these constants.
     */
    public static final String AREA_GEOGRAFICA_LIMITATO = "L";
    public static final String AREA_GEOGRAFICA_MONDO = "M";
    /**
     * Android rebuilds instances from a Parcel through this factory. A Parcelable must expose it
     * as a public static field named CREATOR, or unparcelling fails at run time.
     */
    public static final Parcelable.Creator<InfoCartaOutput> CREATOR = new Parcelable.Creator<InfoCartaOutput>() {
        @Override // android.os.Parcelable.Creator
        public InfoCartaOutput createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which reads the values back in the same
            // sequence writeToParcel wrote them.
            return new InfoCartaOutput(in);
        }

        @Override // android.os.Parcelable.Creator
        public InfoCartaOutput[] newArray(int size) {
            // Returns an array of the requested size whose slots all start as null.
            return new InfoCartaOutput[size];
        }
    };
    /**
     * Bound to the key limiteFastPay with a capital P. The field limiteFastpay further down is
     * separate and bound to the lower-case key. Under Jackson's default case-sensitive matching, a
     * response fills only the field whose spelling it uses. This is a plain BigDecimal, so the
     * JSON number is taken as is, with no Cents2UnitDeserializer step.
     */
    @JsonProperty("limiteFastPay")
    private BigDecimal limiteFastPay;
    /**
     * The massPos* and massBmt* fields, disponRes and impMasRic are converted by
     * Cents2UnitDeserializer, on input only. No matching serializer is declared, so Jackson
     * output, toString and writeToParcel all carry the stored, already converted value.
     */
    @JsonProperty("massBmtCircGi")
    @JsonDeserialize(using = Cents2UnitDeserializer.class)
    private BigDecimal massBmtCircGi;
    /**
     * Plain BigDecimal taken straight from the JSON number, unlike massBmtCircGi just above, which
     * passes through Cents2UnitDeserializer.
     */
    @JsonProperty("impRata")
    private BigDecimal impRata;
    @JsonProperty("localitaRec")
    private String localitaRec;
    @JsonProperty("flCarteGre")
    private String flCarteGre;
    /**
     * Primitive long: a key missing from the JSON leaves 0 here, and getIdPosi then returns Long
     * 0, never null. The other long fields behave the same way.
     */
    @JsonProperty("idPosi")
    private long idPosi;
    @JsonProperty("scadenzaPlafond")
    private long scadenzaPlafond;
    @JsonProperty("descStato")
    private String descStato;
    @JsonProperty("areaGeografica")
    private String areaGeografica;
    @JsonProperty("massPosIntGi")
    @JsonDeserialize(using = Cents2UnitDeserializer.class)
    private BigDecimal massPosIntGi;
    @JsonProperty("categoriaConto")
    private long categoriaConto;
    @JsonProperty("keyAnag")
    private long keyAnag;
    @JsonProperty("modPagFlex")
    private String modPagFlex;
    @JsonProperty("codProd")
    private String codProd;
    @JsonProperty("massPosCircMe")
    @JsonDeserialize(using = Cents2UnitDeserializer.class)
    private BigDecimal massPosCircMe;
    /**
     * Converted by Cents2UnitDeserializer like the massPos* and massBmt* amounts, while debitoRes,
     * limiteSpesa and the other plain BigDecimal fields are not. Moving a field from one group to
     * the other changes the values callers receive.
     */
    @JsonProperty("disponRes")
    @JsonDeserialize(using = Cents2UnitDeserializer.class)
    private BigDecimal disponRes;
    @JsonProperty("indirizzoRec")
    private String indirizzoRec;
    @JsonProperty("provinciaRec")
    private String provinciaRec;
    @JsonProperty("ibanNumeroConto")
    private String ibanNumeroConto;
    @JsonProperty("idDispReale")
    private long idDispReale;
    @JsonProperty("ndg")
    private long ndg;
    @JsonProperty("massBmtIntMe")
    @JsonDeserialize(using = Cents2UnitDeserializer.class)
    private BigDecimal massBmtIntMe;
    @JsonProperty("modalitaAcquisto")
    private String modalitaAcquisto;
    @JsonProperty("codUtente")
    private String codUtente;
    @JsonProperty("filialeRapporto")
    private String filialeRapporto;
    @JsonProperty("tipoSped")
    private String tipoSped;
    @JsonProperty("ibanAbi")
    private String ibanAbi;
    @JsonProperty("limiteSpesa")
    private BigDecimal limiteSpesa;
    @JsonProperty("iban")
    private String iban;
    @JsonProperty("debitoRes")
    private BigDecimal debitoRes;
    @JsonProperty("capRec")
    private String capRec;
    @JsonProperty("stato")
    private String stato;
    @JsonProperty("dataEmissione")
    private long dataEmissione;
    @JsonProperty("descProd")
    private String descProd;
    @JsonProperty("intestaz")
    private String intestaz;
    @JsonProperty("ibanCin")
    private String ibanCin;
    @JsonProperty("numeroRapporto")
    private String numeroRapporto;
    @JsonProperty("descCateg")
    private String descCateg;
    @JsonProperty("impMasRic")
    @JsonDeserialize(using = Cents2UnitDeserializer.class)
    private BigDecimal impMasRic;
    @JsonProperty("scadenza")
    private long scadenza;
    /**
     * Lower-case p variant of limiteFastPay. It has its own accessor pair, getLimiteFastpay and
     * setLimiteFastpay, and its own slot in the Parcel sequence.
     */
    @JsonProperty("limiteFastpay")
    private BigDecimal limiteFastpay;
    @JsonProperty("categoria")
    private String categoria;
    @JsonProperty("dataRichiesta")
    private long dataRichiesta;
    @JsonProperty("ibanControllo")
    private String ibanControllo;
    @JsonProperty("tipoTitolare")
    private String tipoTitolare;
    /**
     * This field and dataFineAreaGeografica use primitive long accessors, unlike the other long
     * fields. Callers therefore get and pass plain longs, with no boxing or unboxing.
     */
    @JsonProperty("dataInizioAreaGeografica")
    private long dataInizioAreaGeografica;
    @JsonProperty("massPosIntMe")
    @JsonDeserialize(using = Cents2UnitDeserializer.class)
    private BigDecimal massPosIntMe;
    @JsonProperty("massBmtCircMe")
    @JsonDeserialize(using = Cents2UnitDeserializer.class)
    private BigDecimal massBmtCircMe;
    @JsonProperty("conto")
    private BigDecimal conto;
    @JsonProperty("pressoRec")
    private String pressoRec;
    @JsonProperty("motivoStato")
    private String motivoStato;
    @JsonProperty("intest")
    private String intest;
    @JsonProperty("ibanNazione")
    private String ibanNazione;
    @JsonProperty("nazioneRec")
    private String nazioneRec;
    @JsonProperty("dataSpedizione")
    private long dataSpedizione;
    @JsonProperty("filiale")
    private long filiale;
    @JsonProperty("ibanCab")
    private String ibanCab;
    @JsonProperty("idCartaBloccata")
    private long idCartaBloccata;
    @JsonProperty("dataBlocco")
    private long dataBlocco;
    /**
     * Despite the mass prefix, this amount carries no Cents2UnitDeserializer annotation, so
     * Jackson reads the JSON number directly.
     */
    @JsonProperty("massimalePrelevamentoATM")
    private BigDecimal massimalePrelevamentoATM;
    @JsonProperty("dataFineAreaGeografica")
    private long dataFineAreaGeografica;
    @JsonProperty("pan")
    private String pan;
    @JsonProperty("panMsk")
    private String panMsk;
    @JsonProperty("flagCarta")
    private String flagCarta;
    @JsonProperty("plafondTemp")
    private BigDecimal plafondTemp;
    @JsonProperty("circuito")
    private String circuito;
    @JsonProperty("massBmtIntGi")
    @JsonDeserialize(using = Cents2UnitDeserializer.class)
    private BigDecimal massBmtIntGi;
    @JsonProperty("cabFilialeRecapito")
    private String cabFilialeRecapito;
    @JsonProperty("attributoRapporto")
    private String attributoRapporto;
    @JsonProperty("limiteUtilizzo")
    private BigDecimal limiteUtilizzo;
    @JsonProperty("categoriaRapporto")
    private String categoriaRapporto;
    @JsonProperty("riemissBlocco")
    private String riemissBlocco;
    @JsonProperty("massPosCircGi")
    @JsonDeserialize(using = Cents2UnitDeserializer.class)
    private BigDecimal massPosCircGi;
    @JsonProperty("modPagam")
    private String modPagam;
    @JsonProperty("codiceFiscaleIntestatario")
    private String codiceFiscaleIntestatario;
    @JsonProperty("statoDenuncia")
    private String statoDenuncia;
    @JsonProperty("flagAdeSky")
    private String flagAdeSky;

    /**
     * Returns the stored reference, or null if the key was absent. BigDecimal is immutable, so a
     * caller cannot change this object's value through the returned instance.
     */
    public BigDecimal getMassBmtCircGi() {
        return this.massBmtCircGi;
    }

    public void setMassBmtCircGi(BigDecimal massBmtCircGi) {
        this.massBmtCircGi = massBmtCircGi;
    }

    public BigDecimal getImpRata() {
        return this.impRata;
    }

    public void setImpRata(BigDecimal impRata) {
        this.impRata = impRata;
    }

    public String getLocalitaRec() {
        return this.localitaRec;
    }

    public void setLocalitaRec(String localitaRec) {
        this.localitaRec = localitaRec;
    }

    public String getFlCarteGre() {
        return this.flCarteGre;
    }

    public void setFlCarteGre(String flCarteGre) {
        this.flCarteGre = flCarteGre;
    }

    /**
     * Boxes the primitive. When the key was absent from the JSON, or the object came from the
     * no-argument constructor, the result is Long 0 rather than null. A null check therefore
     * cannot tell a missing value from a real zero.
     */
    public Long getIdPosi() {
        return Long.valueOf(this.idPosi);
    }

    /**
     * Unboxes the argument, so a null Long throws NullPointerException instead of clearing the
     * value. To reset the field, pass 0 explicitly.
     */
    public void setIdPosi(Long idPosi) {
        this.idPosi = idPosi.longValue();
    }

    public Long getScadenzaPlafond() {
        return Long.valueOf(this.scadenzaPlafond);
    }

    /**
     * Same unboxing rule as setIdPosi: a null argument throws NullPointerException.
     */
    public void setScadenzaPlafond(Long scadenzaPlafond) {
        this.scadenzaPlafond = scadenzaPlafond.longValue();
    }

    public String getDescStato() {
        return this.descStato;
    }

    public void setDescStato(String descStato) {
        this.descStato = descStato;
    }

    public String getAreaGeografica() {
        return this.areaGeografica;
    }

    public void setAreaGeografica(String areaGeografica) {
        this.areaGeografica = areaGeografica;
    }

    public BigDecimal getMassPosIntGi() {
        return this.massPosIntGi;
    }

    public void setMassPosIntGi(BigDecimal massPosIntGi) {
        this.massPosIntGi = massPosIntGi;
    }

    public Long getCategoriaConto() {
        return Long.valueOf(this.categoriaConto);
    }

    public void setCategoriaConto(Long categoriaConto) {
        this.categoriaConto = categoriaConto.longValue();
    }

    public Long getKeyAnag() {
        return Long.valueOf(this.keyAnag);
    }

    /**
     * Like the other Long setters, a null argument fails on unboxing, and the stored key stays a
     * primitive.
     */
    public void setKeyAnag(Long keyAnag) {
        this.keyAnag = keyAnag.longValue();
    }

    public String getModPagFlex() {
        return this.modPagFlex;
    }

    public void setModPagFlex(String modPagFlex) {
        this.modPagFlex = modPagFlex;
    }

    public String getCodProd() {
        return this.codProd;
    }

    public void setCodProd(String codProd) {
        this.codProd = codProd;
    }

    /**
     * Returns the value as left by Cents2UnitDeserializer, or null when the key was absent,
     * because BigDecimal fields have no default.
     */
    public BigDecimal getMassPosCircMe() {
        return this.massPosCircMe;
    }

    public void setMassPosCircMe(BigDecimal massPosCircMe) {
        this.massPosCircMe = massPosCircMe;
    }

    public BigDecimal getDisponRes() {
        return this.disponRes;
    }

    /**
     * Stores the value exactly as given. Only JSON input passes through Cents2UnitDeserializer, so
     * a value set here from code is not converted.
     */
    public void setDisponRes(BigDecimal disponRes) {
        this.disponRes = disponRes;
    }

    public String getIndirizzoRec() {
        return this.indirizzoRec;
    }

    public void setIndirizzoRec(String indirizzoRec) {
        this.indirizzoRec = indirizzoRec;
    }

    public String getProvinciaRec() {
        return this.provinciaRec;
    }

    public void setProvinciaRec(String provinciaRec) {
        this.provinciaRec = provinciaRec;
    }

    public String getIbanNumeroConto() {
        return this.ibanNumeroConto;
    }

    public void setIbanNumeroConto(String ibanNumeroConto) {
        this.ibanNumeroConto = ibanNumeroConto;
    }

    public Long getIdDispReale() {
        return Long.valueOf(this.idDispReale);
    }

    public void setIdDispReale(Long idDispReale) {
        this.idDispReale = idDispReale.longValue();
    }

    public Long getNdg() {
        return Long.valueOf(this.ndg);
    }

    public void setNdg(Long ndg) {
        this.ndg = ndg.longValue();
    }

    public BigDecimal getMassBmtIntMe() {
        return this.massBmtIntMe;
    }

    public void setMassBmtIntMe(BigDecimal massBmtIntMe) {
        this.massBmtIntMe = massBmtIntMe;
    }

    public String getModalitaAcquisto() {
        return this.modalitaAcquisto;
    }

    public void setModalitaAcquisto(String modalitaAcquisto) {
        this.modalitaAcquisto = modalitaAcquisto;
    }

    public String getCodUtente() {
        return this.codUtente;
    }

    public void setCodUtente(String codUtente) {
        this.codUtente = codUtente;
    }

    public String getFilialeRapporto() {
        return this.filialeRapporto;
    }

    public void setFilialeRapporto(String filialeRapporto) {
        this.filialeRapporto = filialeRapporto;
    }

    public String getTipoSped() {
        return this.tipoSped;
    }

    public void setTipoSped(String tipoSped) {
        this.tipoSped = tipoSped;
    }

    public String getIbanAbi() {
        return this.ibanAbi;
    }

    public void setIbanAbi(String ibanAbi) {
        this.ibanAbi = ibanAbi;
    }

    public BigDecimal getLimiteSpesa() {
        return this.limiteSpesa;
    }

    public void setLimiteSpesa(BigDecimal limiteSpesa) {
        this.limiteSpesa = limiteSpesa;
    }

    /**
     * Returns the iban string as received. ibanNazione, ibanCin, ibanAbi, ibanCab, ibanNumeroConto
     * and ibanControllo are stored separately, and this class never joins them or checks them
     * against this value.
     */
    public String getIban() {
        return this.iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public BigDecimal getDebitoRes() {
        return this.debitoRes;
    }

    public void setDebitoRes(BigDecimal debitoRes) {
        this.debitoRes = debitoRes;
    }

    public String getCapRec() {
        return this.capRec;
    }

    public void setCapRec(String capRec) {
        this.capRec = capRec;
    }

    /**
     * stato and descStato are independent fields, and nothing in this class keeps them consistent
     * with each other.
     */
    public String getStato() {
        return this.stato;
    }

    public void setStato(String stato) {
        this.stato = stato;
    }

    public Long getDataEmissione() {
        return Long.valueOf(this.dataEmissione);
    }

    /**
     * A null argument throws NullPointerException on unboxing. The number is stored in whatever
     * unit the JSON used, since nothing here converts it.
     */
    public void setDataEmissione(Long dataEmissione) {
        this.dataEmissione = dataEmissione.longValue();
    }

    public String getDescProd() {
        return this.descProd;
    }

    public void setDescProd(String descProd) {
        this.descProd = descProd;
    }

    public String getIntestaz() {
        return this.intestaz;
    }

    public void setIntestaz(String intestaz) {
        this.intestaz = intestaz;
    }

    public String getIbanCin() {
        return this.ibanCin;
    }

    public void setIbanCin(String ibanCin) {
        this.ibanCin = ibanCin;
    }

    public String getNumeroRapporto() {
        return this.numeroRapporto;
    }

    public void setNumeroRapporto(String numeroRapporto) {
        this.numeroRapporto = numeroRapporto;
    }

    public String getDescCateg() {
        return this.descCateg;
    }

    public void setDescCateg(String descCateg) {
        this.descCateg = descCateg;
    }

    public BigDecimal getImpMasRic() {
        return this.impMasRic;
    }

    public void setImpMasRic(BigDecimal impMasRic) {
        this.impMasRic = impMasRic;
    }

    public Long getScadenza() {
        return Long.valueOf(this.scadenza);
    }

    public void setScadenza(Long scadenza) {
        this.scadenza = scadenza.longValue();
    }

    public BigDecimal getLimiteFastpay() {
        return this.limiteFastpay;
    }

    public void setLimiteFastpay(BigDecimal limiteFastpay) {
        this.limiteFastpay = limiteFastpay;
    }

    public String getCategoria() {
        return this.categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public Long getDataRichiesta() {
        return Long.valueOf(this.dataRichiesta);
    }

    public void setDataRichiesta(Long dataRichiesta) {
        this.dataRichiesta = dataRichiesta.longValue();
    }

    public String getIbanControllo() {
        return this.ibanControllo;
    }

    public void setIbanControllo(String ibanControllo) {
        this.ibanControllo = ibanControllo;
    }

    public String getTipoTitolare() {
        return this.tipoTitolare;
    }

    public void setTipoTitolare(String tipoTitolare) {
        this.tipoTitolare = tipoTitolare;
    }

    /**
     * Returns the primitive directly, which is 0 when unset, matching what the boxed getters
     * report.
     */
    public long getDataInizioAreaGeografica() {
        return this.dataInizioAreaGeografica;
    }

    public void setDataInizioAreaGeografica(long dataInizioAreaGeografica) {
        this.dataInizioAreaGeografica = dataInizioAreaGeografica;
    }

    public BigDecimal getMassPosIntMe() {
        return this.massPosIntMe;
    }

    public void setMassPosIntMe(BigDecimal massPosIntMe) {
        this.massPosIntMe = massPosIntMe;
    }

    public BigDecimal getMassBmtCircMe() {
        return this.massBmtCircMe;
    }

    public void setMassBmtCircMe(BigDecimal massBmtCircMe) {
        this.massBmtCircMe = massBmtCircMe;
    }

    public BigDecimal getConto() {
        return this.conto;
    }

    public void setConto(BigDecimal conto) {
        this.conto = conto;
    }

    public String getPressoRec() {
        return this.pressoRec;
    }

    public void setPressoRec(String pressoRec) {
        this.pressoRec = pressoRec;
    }

    public String getMotivoStato() {
        return this.motivoStato;
    }

    public void setMotivoStato(String motivoStato) {
        this.motivoStato = motivoStato;
    }

    public String getIntest() {
        return this.intest;
    }

    public void setIntest(String intest) {
        this.intest = intest;
    }

    public String getIbanNazione() {
        return this.ibanNazione;
    }

    public void setIbanNazione(String ibanNazione) {
        this.ibanNazione = ibanNazione;
    }

    public String getNazioneRec() {
        return this.nazioneRec;
    }

    public void setNazioneRec(String nazioneRec) {
        this.nazioneRec = nazioneRec;
    }

    public Long getDataSpedizione() {
        return Long.valueOf(this.dataSpedizione);
    }

    public void setDataSpedizione(Long dataSpedizione) {
        this.dataSpedizione = dataSpedizione.longValue();
    }

    /**
     * Returns only the capital-P field. A response that used the key limiteFastpay leaves this
     * null and fills getLimiteFastpay instead.
     */
    public BigDecimal getLimiteFastPay() {
        return this.limiteFastPay;
    }

    public void setLimiteFastPay(BigDecimal limiteFastPay) {
        this.limiteFastPay = limiteFastPay;
    }

    public Long getFiliale() {
        return Long.valueOf(this.filiale);
    }

    public void setFiliale(Long filiale) {
        this.filiale = filiale.longValue();
    }

    public String getIbanCab() {
        return this.ibanCab;
    }

    public void setIbanCab(String ibanCab) {
        this.ibanCab = ibanCab;
    }

    public Long getIdCartaBloccata() {
        return Long.valueOf(this.idCartaBloccata);
    }

    public void setIdCartaBloccata(Long idCartaBloccata) {
        this.idCartaBloccata = idCartaBloccata.longValue();
    }

    public Long getDataBlocco() {
        return Long.valueOf(this.dataBlocco);
    }

    public void setDataBlocco(Long dataBlocco) {
        this.dataBlocco = dataBlocco.longValue();
    }

    public BigDecimal getMassimalePrelevamentoATM() {
        return this.massimalePrelevamentoATM;
    }

    public void setMassimalePrelevamentoATM(BigDecimal massimalePrelevamentoATM) {
        this.massimalePrelevamentoATM = massimalePrelevamentoATM;
    }

    public long getDataFineAreaGeografica() {
        return this.dataFineAreaGeografica;
    }

    public void setDataFineAreaGeografica(long dataFineAreaGeografica) {
        this.dataFineAreaGeografica = dataFineAreaGeografica;
    }

    /**
     * Returns the stored string unchanged. panMsk is filled on its own, and nothing here derives
     * one of the two from the other.
     */
    public String getPan() {
        return this.pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getPanMsk() {
        return this.panMsk;
    }

    public void setPanMsk(String panMsk) {
        this.panMsk = panMsk;
    }

    public String getFlagCarta() {
        return this.flagCarta;
    }

    public void setFlagCarta(String flagCarta) {
        this.flagCarta = flagCarta;
    }

    public BigDecimal getPlafondTemp() {
        return this.plafondTemp;
    }

    public void setPlafondTemp(BigDecimal plafondTemp) {
        this.plafondTemp = plafondTemp;
    }

    public String getCircuito() {
        return this.circuito;
    }

    public void setCircuito(String circuito) {
        this.circuito = circuito;
    }

    public BigDecimal getMassBmtIntGi() {
        return this.massBmtIntGi;
    }

    public void setMassBmtIntGi(BigDecimal massBmtIntGi) {
        this.massBmtIntGi = massBmtIntGi;
    }

    public String getCabFilialeRecapito() {
        return this.cabFilialeRecapito;
    }

    public void setCabFilialeRecapito(String cabFilialeRecapito) {
        this.cabFilialeRecapito = cabFilialeRecapito;
    }

    public String getAttributoRapporto() {
        return this.attributoRapporto;
    }

    public void setAttributoRapporto(String attributoRapporto) {
        this.attributoRapporto = attributoRapporto;
    }

    public BigDecimal getLimiteUtilizzo() {
        return this.limiteUtilizzo;
    }

    public void setLimiteUtilizzo(BigDecimal limiteUtilizzo) {
        this.limiteUtilizzo = limiteUtilizzo;
    }

    public String getCategoriaRapporto() {
        return this.categoriaRapporto;
    }

    public void setCategoriaRapporto(String categoriaRapporto) {
        this.categoriaRapporto = categoriaRapporto;
    }

    public String getRiemissBlocco() {
        return this.riemissBlocco;
    }

    public void setRiemissBlocco(String riemissBlocco) {
        this.riemissBlocco = riemissBlocco;
    }

    public BigDecimal getMassPosCircGi() {
        return this.massPosCircGi;
    }

    public void setMassPosCircGi(BigDecimal massPosCircGi) {
        this.massPosCircGi = massPosCircGi;
    }

    public String getModPagam() {
        return this.modPagam;
    }

    public void setModPagam(String modPagam) {
        this.modPagam = modPagam;
    }

    public String getCodiceFiscaleIntestatario() {
        return this.codiceFiscaleIntestatario;
    }

    public void setCodiceFiscaleIntestatario(String codiceFiscaleIntestatario) {
        this.codiceFiscaleIntestatario = codiceFiscaleIntestatario;
    }

    public String getStatoDenuncia() {
        return this.statoDenuncia;
    }

    public void setStatoDenuncia(String statoDenuncia) {
        this.statoDenuncia = statoDenuncia;
    }

    public String getFlagAdeSky() {
        return this.flagAdeSky;
    }

    public void setFlagAdeSky(String flagAdeSky) {
        this.flagAdeSky = flagAdeSky;
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. A Parcel keeps values only by
     * position, not by name, so each read must match the corresponding write in both type and
     * sequence. Adding, removing or reordering a field on one side only shifts every later read,
     * which yields wrong values or a runtime exception.
     */
    protected InfoCartaOutput(Parcel in) {
        // BigDecimal amounts go through Java serialization, which keeps the scale: 12.50 comes
        // back as 12.50, not 12.5. A null written with writeSerializable comes back as null.
        this.massBmtCircGi = (BigDecimal) in.readSerializable();
        this.impRata = (BigDecimal) in.readSerializable();
        // readString returns null where a null String was written, so absent text fields come back
        // as null after the round trip.
        this.localitaRec = in.readString();
        this.flCarteGre = in.readString();
        // Longs occupy fixed slots with no null marker, so an unset field written as 0 reads back
        // as 0.
        this.idPosi = in.readLong();
        this.scadenzaPlafond = in.readLong();
        this.descStato = in.readString();
        this.areaGeografica = in.readString();
        this.massPosIntGi = (BigDecimal) in.readSerializable();
        this.categoriaConto = in.readLong();
        this.keyAnag = in.readLong();
        this.modPagFlex = in.readString();
        this.codProd = in.readString();
        this.massPosCircMe = (BigDecimal) in.readSerializable();
        this.disponRes = (BigDecimal) in.readSerializable();
        this.indirizzoRec = in.readString();
        this.provinciaRec = in.readString();
        this.ibanNumeroConto = in.readString();
        this.idDispReale = in.readLong();
        this.ndg = in.readLong();
        this.massBmtIntMe = (BigDecimal) in.readSerializable();
        this.modalitaAcquisto = in.readString();
        this.codUtente = in.readString();
        this.filialeRapporto = in.readString();
        this.tipoSped = in.readString();
        this.ibanAbi = in.readString();
        this.limiteSpesa = (BigDecimal) in.readSerializable();
        this.iban = in.readString();
        this.debitoRes = (BigDecimal) in.readSerializable();
        this.capRec = in.readString();
        this.stato = in.readString();
        this.dataEmissione = in.readLong();
        this.descProd = in.readString();
        this.intestaz = in.readString();
        this.ibanCin = in.readString();
        this.numeroRapporto = in.readString();
        this.descCateg = in.readString();
        this.impMasRic = (BigDecimal) in.readSerializable();
        this.scadenza = in.readLong();
        this.limiteFastpay = (BigDecimal) in.readSerializable();
        this.categoria = in.readString();
        this.dataRichiesta = in.readLong();
        this.ibanControllo = in.readString();
        this.tipoTitolare = in.readString();
        this.dataInizioAreaGeografica = in.readLong();
        this.massPosIntMe = (BigDecimal) in.readSerializable();
        this.massBmtCircMe = (BigDecimal) in.readSerializable();
        this.conto = (BigDecimal) in.readSerializable();
        this.pressoRec = in.readString();
        this.motivoStato = in.readString();
        this.intest = in.readString();
        this.ibanNazione = in.readString();
        this.nazioneRec = in.readString();
        this.dataSpedizione = in.readLong();
        // limiteFastPay is read here, after dataSpedizione, not at its declaration position.
        // writeToParcel writes it at the same point, and the two must stay matched.
        this.limiteFastPay = (BigDecimal) in.readSerializable();
        this.filiale = in.readLong();
        this.ibanCab = in.readString();
        this.idCartaBloccata = in.readLong();
        this.dataBlocco = in.readLong();
        this.massimalePrelevamentoATM = (BigDecimal) in.readSerializable();
        // Read in sequence like the boxed-accessor longs; the accessor style has no effect on the
        // Parcel layout.
        this.dataFineAreaGeografica = in.readLong();
        this.pan = in.readString();
        this.panMsk = in.readString();
        this.flagCarta = in.readString();
        this.plafondTemp = (BigDecimal) in.readSerializable();
        this.circuito = in.readString();
        this.massBmtIntGi = (BigDecimal) in.readSerializable();
        this.cabFilialeRecapito = in.readString();
        this.attributoRapporto = in.readString();
        this.limiteUtilizzo = (BigDecimal) in.readSerializable();
        this.categoriaRapporto = in.readString();
        this.riemissBlocco = in.readString();
        this.massPosCircGi = (BigDecimal) in.readSerializable();
        this.modPagam = in.readString();
        this.codiceFiscaleIntestatario = in.readString();
        this.statoDenuncia = in.readString();
        // Last read. A field appended here needs a write appended at the end of writeToParcel as
        // well.
        this.flagAdeSky = in.readString();
    }

    /**
     * Jackson needs this no-argument constructor before it can apply the accessors. It leaves all
     * references null and all longs at 0.
     */
    public InfoCartaOutput() {
    }

    /**
     * Joins the fields into one line, wrapping String values in single quotes and leaving numbers
     * and BigDecimals unquoted. A null String therefore prints as 'null' in quotes, while a null
     * BigDecimal prints as a bare null, so the two cases can be told apart in the output.
     */
    @Override // java.lang.Object
    public String toString() {
        return "InfoCartaOutput{massBmtCircGi=" + this.massBmtCircGi + ", impRata=" + this.impRata + ", localitaRec='" + this.localitaRec + "', flCarteGre='" + this.flCarteGre + "', idPosi=" + this.idPosi + ", scadenzaPlafond=" + this.scadenzaPlafond + ", descStato='" + this.descStato + "', areaGeografica='" + this.areaGeografica + "', massPosIntGi=" + this.massPosIntGi + ", categoriaConto=" + this.categoriaConto + ", keyAnag=" + this.keyAnag + ", modPagFlex='" + this.modPagFlex + "', codProd='" + this.codProd + "', massPosCircMe=" + this.massPosCircMe + ", disponRes=" + this.disponRes + ", indirizzoRec='" + this.indirizzoRec + "', provinciaRec='" + this.provinciaRec + "', ibanNumeroConto='" + this.ibanNumeroConto + "', idDispReale=" + this.idDispReale + ", ndg=" + this.ndg + ", massBmtIntMe=" + this.massBmtIntMe + ", modalitaAcquisto='" + this.modalitaAcquisto + "', codUtente='" + this.codUtente + "', filialeRapporto='" + this.filialeRapporto + "', tipoSped='" + this.tipoSped + "', ibanAbi='" + this.ibanAbi + "', limiteSpesa=" + this.limiteSpesa + ", iban='" + this.iban + "', debitoRes=" + this.debitoRes + ", capRec='" + this.capRec + "', stato='" + this.stato + "', dataEmissione=" + this.dataEmissione + ", descProd='" + this.descProd + "', intestaz='" + this.intestaz + "', ibanCin='" + this.ibanCin + "', numeroRapporto='" + this.numeroRapporto + "', descCateg='" + this.descCateg + "', impMasRic=" + this.impMasRic + ", scadenza=" + this.scadenza + ", limiteFastpay=" + this.limiteFastpay + ", categoria='" + this.categoria + "', dataRichiesta=" + this.dataRichiesta + ", ibanControllo='" + this.ibanControllo + "', tipoTitolare='" + this.tipoTitolare + "', dataInizioAreaGeografica=" + this.dataInizioAreaGeografica + ", massPosIntMe=" + this.massPosIntMe + ", massBmtCircMe=" + this.massBmtCircMe + ", conto=" + this.conto + ", pressoRec='" + this.pressoRec + "', motivoStato='" + this.motivoStato + "', intest='" + this.intest + "', ibanNazione='" + this.ibanNazione + "', nazioneRec='" + this.nazioneRec + "', dataSpedizione=" + this.dataSpedizione + ", limiteFastPay=" + this.limiteFastPay + ", filiale=" + this.filiale + ", ibanCab='" + this.ibanCab + "', idCartaBloccata=" + this.idCartaBloccata + ", dataBlocco=" + this.dataBlocco + ", massimalePrelevamentoATM=" + this.massimalePrelevamentoATM + ", dataFineAreaGeografica=" + this.dataFineAreaGeografica + ", pan='" + this.pan + "', panMsk='" + this.panMsk + "', flagCarta='" + this.flagCarta + "', plafondTemp=" + this.plafondTemp + ", circuito='" + this.circuito + "', massBmtIntGi=" + this.massBmtIntGi + ", cabFilialeRecapito='" + this.cabFilialeRecapito + "', attributoRapporto='" + this.attributoRapporto + "', limiteUtilizzo=" + this.limiteUtilizzo + ", categoriaRapporto='" + this.categoriaRapporto + "', riemissBlocco='" + this.riemissBlocco + "', massPosCircGi=" + this.massPosCircGi + ", modPagam='" + this.modPagam + "', codiceFiscaleIntestatario='" + this.codiceFiscaleIntestatario + "', statoDenuncia='" + this.statoDenuncia + "', flagAdeSky='" + this.flagAdeSky + "'}";
    }

    /**
     * Returns 0 because the written data holds only strings, longs and serialized BigDecimals, and
     * no file descriptors.
     */
    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed sequence that the Parcel constructor mirrors read for read. The
     * flags argument is not consulted.
     */
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable stores the class name and the serialized bytes. This is heavier than
        // writeString, but it keeps the BigDecimal scale and accepts null.
        dest.writeSerializable(this.massBmtCircGi);
        dest.writeSerializable(this.impRata);
        dest.writeString(this.localitaRec);
        dest.writeString(this.flCarteGre);
        // Primitives go through writeLong. They cannot be null, so these slots carry no null
        // marker.
        dest.writeLong(this.idPosi);
        dest.writeLong(this.scadenzaPlafond);
        dest.writeString(this.descStato);
        dest.writeString(this.areaGeografica);
        dest.writeSerializable(this.massPosIntGi);
        dest.writeLong(this.categoriaConto);
        dest.writeLong(this.keyAnag);
        dest.writeString(this.modPagFlex);
        dest.writeString(this.codProd);
        dest.writeSerializable(this.massPosCircMe);
        dest.writeSerializable(this.disponRes);
        dest.writeString(this.indirizzoRec);
        dest.writeString(this.provinciaRec);
        dest.writeString(this.ibanNumeroConto);
        dest.writeLong(this.idDispReale);
        dest.writeLong(this.ndg);
        dest.writeSerializable(this.massBmtIntMe);
        dest.writeString(this.modalitaAcquisto);
        dest.writeString(this.codUtente);
        dest.writeString(this.filialeRapporto);
        dest.writeString(this.tipoSped);
        dest.writeString(this.ibanAbi);
        dest.writeSerializable(this.limiteSpesa);
        dest.writeString(this.iban);
        dest.writeSerializable(this.debitoRes);
        dest.writeString(this.capRec);
        dest.writeString(this.stato);
        dest.writeLong(this.dataEmissione);
        dest.writeString(this.descProd);
        dest.writeString(this.intestaz);
        dest.writeString(this.ibanCin);
        dest.writeString(this.numeroRapporto);
        dest.writeString(this.descCateg);
        dest.writeSerializable(this.impMasRic);
        dest.writeLong(this.scadenza);
        dest.writeSerializable(this.limiteFastpay);
        dest.writeString(this.categoria);
        dest.writeLong(this.dataRichiesta);
        dest.writeString(this.ibanControllo);
        dest.writeString(this.tipoTitolare);
        dest.writeLong(this.dataInizioAreaGeografica);
        dest.writeSerializable(this.massPosIntMe);
        dest.writeSerializable(this.massBmtCircMe);
        dest.writeSerializable(this.conto);
        dest.writeString(this.pressoRec);
        dest.writeString(this.motivoStato);
        dest.writeString(this.intest);
        dest.writeString(this.ibanNazione);
        dest.writeString(this.nazioneRec);
        dest.writeLong(this.dataSpedizione);
        // Slot for limiteFastPay: after dataSpedizione and before filiale, matching the read at
        // the same point in the constructor.
        dest.writeSerializable(this.limiteFastPay);
        dest.writeLong(this.filiale);
        dest.writeString(this.ibanCab);
        dest.writeLong(this.idCartaBloccata);
        dest.writeLong(this.dataBlocco);
        dest.writeSerializable(this.massimalePrelevamentoATM);
        dest.writeLong(this.dataFineAreaGeografica);
        dest.writeString(this.pan);
        dest.writeString(this.panMsk);
        dest.writeString(this.flagCarta);
        dest.writeSerializable(this.plafondTemp);
        dest.writeString(this.circuito);
        dest.writeSerializable(this.massBmtIntGi);
        dest.writeString(this.cabFilialeRecapito);
        dest.writeString(this.attributoRapporto);
        dest.writeSerializable(this.limiteUtilizzo);
        dest.writeString(this.categoriaRapporto);
        dest.writeString(this.riemissBlocco);
        dest.writeSerializable(this.massPosCircGi);
        dest.writeString(this.modPagam);
        dest.writeString(this.codiceFiscaleIntestatario);
        dest.writeString(this.statoDenuncia);
        // Final write, matching the constructor's last read of flagAdeSky. Any new field must be
        // added to both methods at the same relative position.
        dest.writeString(this.flagAdeSky);
    }
}
