/*
 * Holds the fields of the outcome request as a Jackson-mapped JSON object. Each field is bound to
 * a fixed key by @JsonProperty, values are read and written through plain getters and setters, and
 * toString prints every field for logs. Because of NON_NULL, any reference field left null is
 * skipped during serialization, so guarded-out or never-set values do not appear at all.
 * ignoreUnknown lets the same type be read back from JSON with extra keys without failing.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.getOutcomeVersamento;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetOutcomeVersamentoPayload {

    /**
     * String fields keep codes exactly as they are set; this class does no trimming, padding or
     * length check.
     */
    @JsonProperty("societa")
    private String societa;

    @JsonProperty("codFiscDelegato")
    private String codFiscDelegato;

    @JsonProperty("codFiscIntest")
    private String codFiscIntest;

    /**
     * Amounts are BigDecimal, so Jackson writes them as JSON numbers, and a null amount is left
     * out entirely.
     */
    @JsonProperty("importoConf")
    private BigDecimal importoConf;

    @JsonProperty("saldoDisp")
    private BigDecimal saldoDisp;

    /**
     * Primitive boolean, so it can never be null: NON_NULL never drops it, and it is written as
     * false when never set.
     */
    @JsonProperty("flagSalvadanaio")
    private boolean flagSalvadanaio;

    @JsonProperty("conto")
    private String conto;

    @JsonProperty("filConto")
    private String filConto;

    @JsonProperty("catgConto")
    private String catgConto;

    /**
     * The three salvad fields are strings, so an empty string is still non-null and is written as
     * an empty JSON string, while a null is omitted.
     */
    @JsonProperty("salvad")
    private String salvad;

    @JsonProperty("filSalvad")
    private String filSalvad;

    @JsonProperty("catgSalvad")
    private String catgSalvad;

    @JsonProperty("numDepTit")
    private String numDepTit;

    /**
     * Stays null, and so absent from the JSON, unless setCatDepTit is called.
     */
    @JsonProperty("catDepTit")
    private String catDepTit;

    @JsonProperty("filDepTit")
    private String filDepTit;

    @JsonProperty("rubrDepTit")
    private String rubrDepTit;

    @JsonProperty("tipoPiano")
    private String tipoPiano;

    @JsonProperty("codicePiano")
    private String codicePiano;

    @JsonProperty("codTitolo")
    private String codTitolo;

    /**
     * Dates here are strings, while the response type reads its date keys as integers; the request
     * builder fills dataContabile with eight year, month and day digits.
     */
    @JsonProperty("dataValuta")
    private String dataValuta;

    @JsonProperty("dataContabile")
    private String dataContabile;

    @JsonProperty("mezzoPag")
    private String mezzoPag;

    @JsonProperty("codDivisa")
    private String codDivisa;

    @JsonProperty("flagPrivacy")
    private String flagPrivacy;

    // <editor-fold desc="Getter e Setter">

    public String getSocieta() { return societa; }

    public void setSocieta(String societa) { this.societa = societa; }

    public String getCodFiscDelegato() { return codFiscDelegato; }

    public void setCodFiscDelegato(String codFiscDelegato) { this.codFiscDelegato = codFiscDelegato; }

    public String getCodFiscIntest() { return codFiscIntest; }

    public void setCodFiscIntest(String codFiscIntest) { this.codFiscIntest = codFiscIntest; }

    public BigDecimal getImportoConf() { return importoConf; }

    public void setImportoConf(BigDecimal importoConf) { this.importoConf = importoConf; }

    public BigDecimal getSaldoDisp() { return saldoDisp; }

    public void setSaldoDisp(BigDecimal saldoDisp) { this.saldoDisp = saldoDisp; }

    public boolean isFlagSalvadanaio() { return flagSalvadanaio; }

    public void setFlagSalvadanaio(boolean flagSalvadanaio) { this.flagSalvadanaio = flagSalvadanaio; }

    public String getConto() { return conto; }

    public void setConto(String conto) { this.conto = conto; }

    public String getFilConto() { return filConto; }

    public void setFilConto(String filConto) { this.filConto = filConto; }

    public String getCatgConto() { return catgConto; }

    public void setCatgConto(String catgConto) { this.catgConto = catgConto; }

    public String getSalvad() { return salvad; }

    public void setSalvad(String salvad) { this.salvad = salvad; }

    public String getFilSalvad() { return filSalvad; }

    public void setFilSalvad(String filSalvad) { this.filSalvad = filSalvad; }

    public String getCatgSalvad() { return catgSalvad; }

    public void setCatgSalvad(String catgSalvad) { this.catgSalvad = catgSalvad; }

    public String getNumDepTit() { return numDepTit; }

    public void setNumDepTit(String numDepTit) { this.numDepTit = numDepTit; }

    public String getCatDepTit() { return catDepTit; }

    public void setCatDepTit(String catDepTit) { this.catDepTit = catDepTit; }

    public String getFilDepTit() { return filDepTit; }

    public void setFilDepTit(String filDepTit) { this.filDepTit = filDepTit; }

    public String getRubrDepTit() { return rubrDepTit; }

    public void setRubrDepTit(String rubrDepTit) { this.rubrDepTit = rubrDepTit; }

    public String getTipoPiano() { return tipoPiano; }

    public void setTipoPiano(String tipoPiano) { this.tipoPiano = tipoPiano; }

    public String getCodicePiano() { return codicePiano; }

    public void setCodicePiano(String codicePiano) { this.codicePiano = codicePiano; }

    public String getCodTitolo() { return codTitolo; }

    public void setCodTitolo(String codTitolo) { this.codTitolo = codTitolo; }

    public String getDataValuta() { return dataValuta; }

    public void setDataValuta(String dataValuta) { this.dataValuta = dataValuta; }

    public String getDataContabile() { return dataContabile; }

    public void setDataContabile(String dataContabile) { this.dataContabile = dataContabile; }

    public String getMezzoPag() { return mezzoPag; }

    public void setMezzoPag(String mezzoPag) { this.mezzoPag = mezzoPag; }

    public String getCodDivisa() { return codDivisa; }

    public void setCodDivisa(String codDivisa) { this.codDivisa = codDivisa; }

    public String getFlagPrivacy() { return flagPrivacy; }

    public void setFlagPrivacy(String flagPrivacy) { this.flagPrivacy = flagPrivacy; }

    //</editor-fold>

    @Override
    public String toString() {
        // Prints every field and quotes string values; a null string shows as the text null inside
        // quotes, so in logs it looks the same as the literal word null.
        return "RequestGetOutcomeVersamentoPayload{" +
                "societa='" + societa + '\'' +
                ", codFiscDelegato='" + codFiscDelegato + '\'' +
                ", codFiscIntest='" + codFiscIntest + '\'' +
                ", importoConf=" + importoConf +
                ", saldoDisp=" + saldoDisp +
                ", flagSalvadanaio=" + flagSalvadanaio +
                ", conto='" + conto + '\'' +
                ", filConto='" + filConto + '\'' +
                ", catgConto='" + catgConto + '\'' +
                ", salvad='" + salvad + '\'' +
                ", filSalvad='" + filSalvad + '\'' +
                ", catgSalvad='" + catgSalvad + '\'' +
                ", numDepTit='" + numDepTit + '\'' +
                ", catDepTit='" + catDepTit + '\'' +
                ", filDepTit='" + filDepTit + '\'' +
                ", rubrDepTit='" + rubrDepTit + '\'' +
                ", tipoPiano='" + tipoPiano + '\'' +
                ", codicePiano='" + codicePiano + '\'' +
                ", codTitolo='" + codTitolo + '\'' +
                ", dataValuta='" + dataValuta + '\'' +
                ", dataContabile='" + dataContabile + '\'' +
                ", mezzoPag='" + mezzoPag + '\'' +
                ", codDivisa='" + codDivisa + '\'' +
                ", flagPrivacy='" + flagPrivacy + '\'' +
                '}';
    }
}
