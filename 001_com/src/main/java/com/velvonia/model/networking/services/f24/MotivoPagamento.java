/*
 * Represents one payment-reason row whose text fields and three BigDecimal amounts are filled
 * either by Jackson from JSON or by translateMap from a String map. The static key constants name
 * the map entries translateMap looks for, and LIST_FIELD gathers all thirteen of them in
 * declaration order. Text fields start as empty strings and amounts as BigDecimal.ZERO, so any key
 * missing from either source leaves that default in place. isValid is excluded from JSON and
 * starts true.
 */
package com.velvonia.model.networking.services.f24;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

public class MotivoPagamento {

    /**
     * These are map keys for translateMap, not the JSON keys on the fields below. For example,
     * translateMap reads acc into acconto, whose JSON key is acconto, and impDebito into
     * importoDebito, whose JSON key is importoDebito. A map built from JSON key names would
     * therefore not be read back field for field.
     */
    public static String SEZIONE = "sezione";
    public static String CODICE_TRIBUTO = "codiceTributo";
    public static String CODICE_ENTE = "codiceEnte";
    public static String RAVV = "ravv";
    public static String IMMOBILI_VARIATI = "immmobiliVariati";
    public static String ACCONTO = "acc";
    public static String SALDO = "saldo";
    public static String NUMERO_IMMOBILE = "numeroImmobili";
    public static String RATEAZIONE_MESE_RIF = "rateazione";
    public static String ANNO_RIF = "annoRiferimento";
    public static String DETRAZIONE = "detrazione";
    public static String IMPORTA_DEBITO = "impDebito";
    public static String IMPORTA_CREDITO = "impCredito";


    /**
     * An anonymous ArrayList subclass adds the thirteen keys in declaration order in its instance
     * initializer. The strings are added when the class initializes, so later reassigning one of
     * the static key fields leaves this list unchanged.
     */
    public static final ArrayList<String> LIST_FIELD = new ArrayList<String>(){{
        add(SEZIONE);
        add(CODICE_TRIBUTO);
        add(CODICE_ENTE);
        add(RAVV);
        add(IMMOBILI_VARIATI);
        add(ACCONTO);
        add(SALDO);
        add(NUMERO_IMMOBILE);
        add(RATEAZIONE_MESE_RIF);
        add(ANNO_RIF);
        add(DETRAZIONE);
        add(IMPORTA_DEBITO);
        add(IMPORTA_CREDITO);
    }};

    /**
     * The empty-string defaults mean a field absent from the JSON or the map reads as empty, not
     * null. An explicit JSON null still overwrites the default with null.
     */
    @JsonProperty("sezione")
    private String sezione = "";
    @JsonProperty("codiceTributo")
    private String codiceTributo = "";
    @JsonProperty("codiceEnte")
    private String codiceEnte = "";
    @JsonProperty("ravv")
    private String ravv = "";
    @JsonProperty("immobiliVariati")
    private String immobiliVariati = "";
    @JsonProperty("acconto")
    private String acconto = "";
    @JsonProperty("saldo")
    private String saldo = "";
    @JsonProperty("numeroImmobile")
    private String numeroImmobile = "";
    @JsonProperty("rateazioneMeseRif")
    private String rateazioneMeseRif = "";
    @JsonProperty("annoRif")
    private String annoRif = "";
    /**
     * Amounts default to BigDecimal.ZERO, so an absent amount reads as zero rather than null.
     */
    @JsonProperty("detrazione")
    private BigDecimal detrazione = BigDecimal.ZERO;
    @JsonProperty("importoDebito")
    private BigDecimal importoDebito = BigDecimal.ZERO;
    @JsonProperty("importoCredito")
    private BigDecimal importoCredito = BigDecimal.ZERO;
    @JsonIgnore
    public boolean isValid = true;

    public String getSezione() {
        return sezione;
    }

    public void setSezione(String sezione) {
        this.sezione = sezione;
    }

    public String getCodiceTributo() {
        return codiceTributo;
    }

    public void setCodiceTributo(String codiceTributo) {
        this.codiceTributo = codiceTributo;
    }

    public String getCodiceEnte() {
        return codiceEnte;
    }

    public void setCodiceEnte(String codiceEnte) {
        this.codiceEnte = codiceEnte;
    }

    public String getRavv() {
        return ravv;
    }

    public void setRavv(String ravv) {
        this.ravv = ravv;
    }

    public String getImmobiliVariati() {
        return immobiliVariati;
    }

    public void setImmobiliVariati(String immobiliVariati) {
        this.immobiliVariati = immobiliVariati;
    }

    public String getAcconto() {
        return acconto;
    }

    public void setAcconto(String acconto) {
        this.acconto = acconto;
    }

    public String getSaldo() {
        return saldo;
    }

    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    public String getNumeroImmobile() {
        return numeroImmobile;
    }

    public void setNumeroImmobile(String numeroImmobile) {
        this.numeroImmobile = numeroImmobile;
    }

    public String getRateazioneMeseRif() {
        return rateazioneMeseRif;
    }

    public void setRateazioneMeseRif(String rateazioneMeseRif) {
        this.rateazioneMeseRif = rateazioneMeseRif;
    }

    public String getAnnoRif() {
        return annoRif;
    }

    public void setAnnoRif(String annoRif) {
        this.annoRif = annoRif;
    }

    public BigDecimal getImportoDebito() {
        return importoDebito;
    }

    public void setImportoDebito(BigDecimal importoDebito) {
        this.importoDebito = importoDebito;
    }

    public BigDecimal getImportoCredito() {
        return importoCredito;
    }

    public void setImportoCredito(BigDecimal importoCredito) {
        this.importoCredito = importoCredito;
    }

    public BigDecimal getDetrazione() {
        return detrazione;
    }

    public void setDetrazione(BigDecimal detrazione) {
        this.detrazione = detrazione;
    }


    // Builds a payment reason from a key/value map; null when the map is null or empty.
    public static MotivoPagamento translateMap(Map<String, String> prop){
        // A key that is present but maps to null still passes containsKey, so the setter receives
        // null and replaces the default. Only an absent key keeps the default.
        if(prop != null && prop.size() > 0) {
            MotivoPagamento result = new MotivoPagamento();
            if (prop.containsKey(SEZIONE)) {
                result.setSezione(prop.get(SEZIONE));
            }

            if (prop.containsKey(CODICE_TRIBUTO)) {
                result.setCodiceTributo(prop.get(CODICE_TRIBUTO));
            }

            if (prop.containsKey(CODICE_ENTE)) {
                result.setCodiceEnte(prop.get(CODICE_ENTE));
            }

            if (prop.containsKey(RAVV)) {
                result.setRavv(prop.get(RAVV));
            }

            if (prop.containsKey(IMMOBILI_VARIATI)) {
                result.setImmobiliVariati(prop.get(IMMOBILI_VARIATI));
            }

            if (prop.containsKey(ACCONTO)) {
                result.setAcconto(prop.get(ACCONTO));
            }

            if (prop.containsKey(SALDO)) {
                result.setSaldo(prop.get(SALDO));
            }

            if (prop.containsKey(NUMERO_IMMOBILE)) {
                result.setNumeroImmobile(prop.get(NUMERO_IMMOBILE));
            }

            if (prop.containsKey(RATEAZIONE_MESE_RIF)) {
                result.setRateazioneMeseRif(prop.get(RATEAZIONE_MESE_RIF));
            }

            if (prop.containsKey(ANNO_RIF)) {
                result.setAnnoRif(prop.get(ANNO_RIF));
            }

            // new BigDecimal throws NumberFormatException on text such as "12,50" and
            // NullPointerException on a null value. One bad amount therefore makes the whole call
            // throw, with no partial result; "12.50" parses to 12.50 with scale 2.
            if (prop.containsKey(DETRAZIONE)) {
                result.setDetrazione(new BigDecimal(prop.get(DETRAZIONE)));
            }

            if (prop.containsKey(IMPORTA_DEBITO)) {
                // The text is parsed exactly as given, so "100" becomes 100 with scale 0 and
                // "100.00" becomes 100.00 with scale 2. The two compare equal with compareTo but
                // not with equals.
                String imp = prop.get(IMPORTA_DEBITO);
                result.setImportoDebito(new BigDecimal(imp));
            }

            if (prop.containsKey(IMPORTA_CREDITO)) {
                String imp = prop.get(IMPORTA_CREDITO);
                result.setImportoCredito(new BigDecimal(imp));
            }
            // Reached for any non-empty map, even one holding none of the known keys, in which
            // case every field keeps its default.
            return result;
        }
        // A null or empty map yields null rather than a default instance, so callers must check
        // the result before using it.
        return null;
    }


}
