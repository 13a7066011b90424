/*
 * Holds one flat set of named values that Jackson writes to, or reads from, a JSON object whose
 * keys are exactly the upper-case names given in @JsonProperty. Each key is bound on the field and
 * on its getter, and for most keys on the setter too, so renaming a Java member does not change
 * the JSON. The class-level settings decide what gets written: keys come out in the listed order
 * and null values are dropped. Nothing is computed here. Apart from the two outcome shortcuts,
 * every method reads or replaces exactly one field, and instances are plain mutable objects.
 */
package com.velvonia.model.networking.services.messaggiCommerciali;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL removes only null values from the output, so only the String fields can vanish. The
 * int, double and boolean fields are primitives, so they can never be null and are always written,
 * as 0, 0.0 or false when nothing was set. A reader of the JSON therefore cannot tell an unset
 * amount from a real zero. The order list fixes the sequence of keys when writing; when reading,
 * keys may arrive in any order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "VISTA",
    "SALDOCONT",
    "SALVADANAIO",
    "DISPONIBILITA",
    "LIMITE",
    "USCITE",
    "IDMOVIMENTOCC",
    "SALDODISP",
    "ENTRATE",
    "ESITO",
    "PRES_NUMCELL",
    "PRES_INDEMAIL",
    "PRES_INDRESIDENZA",
    "FLGCELLULARE",
    "FLGEMAIL",
    "FLGRESIDENZA",
    "IMPRESIDUO",
    "IMPCONCESSO",
    "IMPUTILIZZATO",
    "DTPROSSRATA",
    "IMPPROSSRATA",
    "IMPORTO",
    "DURATA",
    "POSGEOGRAFICA",
    "CODFISCALE",
    "RIFCAUSALE",
    "ABI",
    "CAB",
    "ORDINANTE",
    "BENEFICIARIO",
    "TIPOCARTA",
    "LMTPRELSPORTMM",
    "LMTPRELSPORTGG",
    "LMTPAGPOSGG",
    "LMTPAGPOSMM",
    "SALDO_PRELOGIN",
    "JIFFY_PRELOGIN",
    "RICCELL_PRELOGIN",
    "CONT_PRELOGIN",
    "SCANS_PRELOGIN",
    "CODOPERATORE",
    "INTESTATARIO",
    "TIPOAUTO",
    "MODELLO",
    "NOTE_ANDATA",
    "RESPONSE_TRACKING_CD",
    "COD_CAMPAGNA",
    "TREATMENT_TRACKING_CD",
    "FLAG_MULTIWAVE",
    "COD_CLUSTER",
    "SURR_NDG_REFERENTE",
    "COD_TREATMENT"
})
public class RTDMContextData {

    // Every field repeats its JSON key in @JsonProperty, matching the getter's annotation. To
    // change a key, the field, its accessors and the entry in the order list all have to change,
    // or the property drops out of its place in the written order.
    @JsonProperty("VISTA")
    private String VISTA;
    // A whole-number field: as a primitive it starts at 0 and stays 0 when the incoming JSON has
    // no SALDOCONT key.
    @JsonProperty("SALDOCONT")
    private int SALDOCONT;
    @JsonProperty("SALVADANAIO")
    private String SALVADANAIO;
    @JsonProperty("DISPONIBILITA")
    private int DISPONIBILITA;
    @JsonProperty("LIMITE")
    private int LIMITE;
    @JsonProperty("USCITE")
    private int USCITE;
    @JsonProperty("IDMOVIMENTOCC")
    private String IDMOVIMENTOCC;
    @JsonProperty("SALDODISP")
    private int SALDODISP;
    @JsonProperty("ENTRATE")
    private int ENTRATE;
    @JsonProperty("ESITO")
    private String ESITO;
    @JsonProperty("PRES_NUMCELL")
    private String PRES_NUMCELL;
    @JsonProperty("PRES_INDEMAIL")
    private String PRES_INDEMAIL;
    @JsonProperty("PRES_INDRESIDENZA")
    private String PRES_INDRESIDENZA;
    @JsonProperty("FLGCELLULARE")
    private String FLGCELLULARE;
    @JsonProperty("FLGEMAIL")
    private String FLGEMAIL;
    @JsonProperty("FLGRESIDENZA")
    private String FLGRESIDENZA;
    @JsonProperty("IMPRESIDUO")
    private int IMPRESIDUO;
    @JsonProperty("IMPCONCESSO")
    private int IMPCONCESSO;
    @JsonProperty("IMPUTILIZZATO")
    private int IMPUTILIZZATO;
    @JsonProperty("DTPROSSRATA")
    private String DTPROSSRATA;
    @JsonProperty("IMPPROSSRATA")
    private int IMPPROSSRATA;
    // IMPORTO is the only floating-point field; every other numeric field is an int and holds
    // whole numbers only.
    @JsonProperty("IMPORTO")
    private double IMPORTO;
    @JsonProperty("DURATA")
    private int DURATA;
    @JsonProperty("POSGEOGRAFICA")
    private String POSGEOGRAFICA;
    @JsonProperty("CODFISCALE")
    private String CODFISCALE;
    @JsonProperty("RIFCAUSALE")
    private String RIFCAUSALE;
    @JsonProperty("ABI")
    private String ABI;
    @JsonProperty("CAB")
    private String CAB;
    @JsonProperty("ORDINANTE")
    private String ORDINANTE;
    @JsonProperty("BENEFICIARIO")
    private String BENEFICIARIO;
    @JsonProperty("TIPOCARTA")
    private String TIPOCARTA;
    @JsonProperty("LMTPRELSPORTMM")
    private int LMTPRELSPORTMM;
    @JsonProperty("LMTPRELSPORTGG")
    private int LMTPRELSPORTGG;
    @JsonProperty("LMTPAGPOSGG")
    private int LMTPAGPOSGG;
    @JsonProperty("LMTPAGPOSMM")
    private int LMTPAGPOSMM;
    @JsonProperty("SALDO_PRELOGIN")
    private int SALDO_PRELOGIN;
    // The four *_PRELOGIN flags are primitives, so a missing key reads as false and false is
    // always written out.
    @JsonProperty("JIFFY_PRELOGIN")
    private boolean JIFFY_PRELOGIN;
    @JsonProperty("RICCELL_PRELOGIN")
    private boolean RICCELL_PRELOGIN;
    @JsonProperty("CONT_PRELOGIN")
    private boolean CONT_PRELOGIN;
    @JsonProperty("SCANS_PRELOGIN")
    private boolean SCANS_PRELOGIN;
    @JsonProperty("CODOPERATORE")
    private String CODOPERATORE;
    @JsonProperty("INTESTATARIO")
    private String INTESTATARIO;
    @JsonProperty("TIPOAUTO")
    private String TIPOAUTO;
    @JsonProperty("MODELLO")
    private String MODELLO;
    @JsonProperty("NOTE_ANDATA")
    private String NOTE_ANDATA;
    @JsonProperty("RESPONSE_TRACKING_CD")
    private String RESPONSE_TRACKING_CD;
    @JsonProperty("COD_CAMPAGNA")
    private String COD_CAMPAGNA;
    @JsonProperty("TREATMENT_TRACKING_CD")
    private String TREATMENT_TRACKING_CD;
    @JsonProperty("FLAG_MULTIWAVE")
    private String FLAG_MULTIWAVE;
    @JsonProperty("COD_CLUSTER")
    private String COD_CLUSTER;
    @JsonProperty("SURR_NDG_REFERENTE")
    private String SURR_NDG_REFERENTE;
    @JsonProperty("COD_TREATMENT")
    private String COD_TREATMENT;

    // The eight tracking keys from COD_TREATMENT down to NOTE_ANDATA are also the whole content of
    // RTDMContextDataRequest, under the same names.
    @JsonProperty("COD_TREATMENT")
    public String getCOD_TREATMENT() {
        return COD_TREATMENT;
    }

    public void setCOD_TREATMENT(String COD_TREATMENT) {
        // Like every String setter here, it stores the argument as given, with no trimming or
        // check. Passing null clears the value, and NON_NULL then leaves the key out of the
        // written JSON.
        this.COD_TREATMENT = COD_TREATMENT;
    }

    @JsonProperty("SURR_NDG_REFERENTE")
    public String getSURR_NDG_REFERENTE() {
        return SURR_NDG_REFERENTE;
    }

    public void setSURR_NDG_REFERENTE(String SURR_NDG_REFERENTE) {
        this.SURR_NDG_REFERENTE = SURR_NDG_REFERENTE;
    }

    @JsonProperty("COD_CLUSTER")
    public String getCOD_CLUSTER() {
        return COD_CLUSTER;
    }

    public void setCOD_CLUSTER(String COD_CLUSTER) {
        this.COD_CLUSTER = COD_CLUSTER;
    }

    @JsonProperty("FLAG_MULTIWAVE")
    public String getFLAG_MULTIWAVE() {
        return FLAG_MULTIWAVE;
    }

    public void setFLAG_MULTIWAVE(String FLAG_MULTIWAVE) {
        this.FLAG_MULTIWAVE = FLAG_MULTIWAVE;
    }

    @JsonProperty("TREATMENT_TRACKING_CD")
    public String getTREATMENT_TRACKING_CD() {
        return TREATMENT_TRACKING_CD;
    }

    public void setTREATMENT_TRACKING_CD(String TREATMENT_TRACKING_CD) {
        this.TREATMENT_TRACKING_CD = TREATMENT_TRACKING_CD;
    }

    @JsonProperty("COD_CAMPAGNA")
    public String getCOD_CAMPAGNA() {
        return COD_CAMPAGNA;
    }

    public void setCOD_CAMPAGNA(String COD_CAMPAGNA) {
        this.COD_CAMPAGNA = COD_CAMPAGNA;
    }

    @JsonProperty("RESPONSE_TRACKING_CD")
    public String getRESPONSE_TRACKING_CD() {
        return RESPONSE_TRACKING_CD;
    }

    public void setRESPONSE_TRACKING_CD(String response_tracking_cd) {
        this.RESPONSE_TRACKING_CD = response_tracking_cd;
    }

    @JsonProperty("NOTE_ANDATA")
    public String getNOTE_ANDATA() {
        return NOTE_ANDATA;
    }

    public void setNOTE_ANDATA(String note_andata) {
        this.NOTE_ANDATA = note_andata;
    }

    // From here on both the getter and the setter carry the key, so reading and writing are bound
    // to the same name on each accessor.
    @JsonProperty("VISTA")
    public String getVISTA() {
        return VISTA;
    }

    @JsonProperty("VISTA")
    public void setVISTA(String VISTA) {
        this.VISTA = VISTA;
    }

    @JsonProperty("SALDOCONT")
    public int getSALDOCONT() {
        return SALDOCONT;
    }

    @JsonProperty("SALDOCONT")
    public void setSALDOCONT(int SALDOCONT) {
        this.SALDOCONT = SALDOCONT;
    }

    @JsonProperty("SALVADANAIO")
    public String getSALVADANAIO() { return SALVADANAIO; }

    @JsonProperty("SALVADANAIO")
    public void setSALVADANAIO(String SALVADANAIO) { this.SALVADANAIO = SALVADANAIO; }

    @JsonProperty("DISPONIBILITA")
    public int getDISPONIBILITA() {
        return DISPONIBILITA;
    }

    @JsonProperty("DISPONIBILITA")
    public void setDISPONIBILITA(int DISPONIBILITA) {
        this.DISPONIBILITA = DISPONIBILITA;
    }

    @JsonProperty("LIMITE")
    public int getLIMITE() {
        return LIMITE;
    }

    @JsonProperty("LIMITE")
    public void setLIMITE(int LIMITE) {
        this.LIMITE = LIMITE;
    }

    @JsonProperty("USCITE")
    public int getUSCITE() {
        return USCITE;
    }

    @JsonProperty("USCITE")
    public void setUSCITE(int USCITE) {
        this.USCITE = USCITE;
    }

    @JsonProperty("IDMOVIMENTOCC")
    public String getIDMOVIMENTOCC() {
        return IDMOVIMENTOCC;
    }

    @JsonProperty("IDMOVIMENTOCC")
    public void setIDMOVIMENTOCC(String IDMOVIMENTOCC) {
        this.IDMOVIMENTOCC = IDMOVIMENTOCC;
    }

    @JsonProperty("SALDODISP")
    public int getSALDODISP() {
        return SALDODISP;
    }

    @JsonProperty("SALDODISP")
    public void setSALDODISP(int SALDODISP) {
        this.SALDODISP = SALDODISP;
    }

    @JsonProperty("ENTRATE")
    public int getENTRATE() {
        return ENTRATE;
    }

    @JsonProperty("ENTRATE")
    public void setENTRATE(int ENTRATE) {
        this.ENTRATE = ENTRATE;
    }

    @JsonProperty("ESITO")
    public String getESITO() {
        return ESITO;
    }

    @JsonProperty("ESITO")
    public void setESITO(String ESITO) {
        this.ESITO = ESITO;
    }

    // Outcome codes used only by the two shortcuts below. Being private, they are not visible to
    // code that inspects getESITO(), which sees only the resulting string.
    private static final String OK = "OK";

    private static final String KO = "KO";

    // Each shortcut overwrites whatever ESITO held, including a value from setESITO or from parsed
    // JSON; setEsitoOk stores OK and setEsitoKo stores KO. Because they take no argument, Jackson
    // does not treat them as property setters, so they never run during deserialization.
    public void setEsitoOk() { ESITO = OK; }
    public void setEsitoKo() { ESITO = KO; }

    // The single-line accessors from here on behave exactly like the multi-line ones above: one
    // read or one write, with no conversion.
    @JsonProperty("PRES_NUMCELL")
    public String getPRES_NUMCELL() { return PRES_NUMCELL; }

    @JsonProperty("PRES_NUMCELL")
    public void setPRES_NUMCELL(String PRES_NUMCELL) { this.PRES_NUMCELL = PRES_NUMCELL; }

    @JsonProperty("PRES_INDEMAIL")
    public String getPRES_INDEMAIL() { return PRES_INDEMAIL; }

    @JsonProperty("PRES_INDEMAIL")
    public void setPRES_INDEMAIL(String PRES_INDEMAIL) { this.PRES_INDEMAIL = PRES_INDEMAIL; }

    @JsonProperty("PRES_INDRESIDENZA")
    public String getPRES_INDRESIDENZA() { return PRES_INDRESIDENZA; }

    @JsonProperty("PRES_INDRESIDENZA")
    public void setPRES_INDRESIDENZA(String PRES_INDRESIDENZA) { this.PRES_INDRESIDENZA = PRES_INDRESIDENZA; }

    // The FLG* flags are held as Strings rather than booleans, so their values pass through
    // unchanged. Unlike the *_PRELOGIN booleans, they are omitted from the JSON when null.
    @JsonProperty("FLGCELLULARE")
    public String getFLGCELLULARE() { return FLGCELLULARE; }

    @JsonProperty("FLGCELLULARE")
    public void setFLGCELLULARE(String FLGCELLULARE) { this.FLGCELLULARE = FLGCELLULARE; }

    @JsonProperty("FLGEMAIL")
    public String getFLGEMAIL() { return FLGEMAIL; }

    @JsonProperty("FLGEMAIL")
    public void setFLGEMAIL(String FLGEMAIL) { this.FLGEMAIL = FLGEMAIL; }

    @JsonProperty("FLGRESIDENZA")
    public String getFLGRESIDENZA() { return FLGRESIDENZA; }

    @JsonProperty("FLGRESIDENZA")
    public void setFLGRESIDENZA(String FLGRESIDENZA) { this.FLGRESIDENZA = FLGRESIDENZA; }

    @JsonProperty("IMPRESIDUO")
    public int getIMPRESIDUO() { return IMPRESIDUO; }

    @JsonProperty("IMPRESIDUO")
    public void setIMPRESIDUO(int IMPRESIDUO) { this.IMPRESIDUO = IMPRESIDUO; }

    @JsonProperty("IMPCONCESSO")
    public int getIMPCONCESSO() { return IMPCONCESSO; }

    @JsonProperty("IMPCONCESSO")
    public void setIMPCONCESSO(int IMPCONCESSO) { this.IMPCONCESSO = IMPCONCESSO; }

    @JsonProperty("IMPUTILIZZATO")
    public int getIMPUTILIZZATO() { return IMPUTILIZZATO; }

    @JsonProperty("IMPUTILIZZATO")
    public void setIMPUTILIZZATO(int IMPUTILIZZATO) { this.IMPUTILIZZATO = IMPUTILIZZATO; }

    // The date is kept as plain text with no parsing or format check, so it carries whatever
    // format the caller or the incoming JSON supplies.
    @JsonProperty("DTPROSSRATA")
    public String getDTPROSSRATA() { return DTPROSSRATA; }

    @JsonProperty("DTPROSSRATA")
    public void setDTPROSSRATA(String DTPROSSRATA) { this.DTPROSSRATA = DTPROSSRATA; }

    @JsonProperty("IMPPROSSRATA")
    public int getIMPPROSSRATA() { return IMPPROSSRATA; }

    @JsonProperty("IMPPROSSRATA")
    public void setIMPPROSSRATA(int IMPPROSSRATA) { this.IMPPROSSRATA = IMPPROSSRATA; }

    @JsonProperty("IMPORTO")
    public double getIMPORTO() { return IMPORTO; }

    @JsonProperty("IMPORTO")
    public void setIMPORTO(double IMPORTO) { this.IMPORTO = IMPORTO; }

    @JsonProperty("DURATA")
    public int getDURATA() { return DURATA; }

    @JsonProperty("DURATA")
    public void setDURATA(int DURATA) { this.DURATA = DURATA; }

    @JsonProperty("POSGEOGRAFICA")
    public String getPOSGEOGRAFICA() { return POSGEOGRAFICA; }

    @JsonProperty("POSGEOGRAFICA")
    public void setPOSGEOGRAFICA(String POSGEOGRAFICA) { this.POSGEOGRAFICA = POSGEOGRAFICA; }

    @JsonProperty("CODFISCALE")
    public String getCODFISCALE() { return CODFISCALE; }

    @JsonProperty("CODFISCALE")
    public void setCODFISCALE(String CODFISCALE) { this.CODFISCALE = CODFISCALE; }

    @JsonProperty("RIFCAUSALE")
    public String getRIFCAUSALE() { return RIFCAUSALE; }

    @JsonProperty("RIFCAUSALE")
    public void setRIFCAUSALE(String RIFCAUSALE) { this.RIFCAUSALE = RIFCAUSALE; }

    // ABI and CAB are stored as Strings, so any leading zeros in the codes survive, which an int
    // field would drop.
    @JsonProperty("ABI")
    public String getABI() { return ABI; }

    @JsonProperty("ABI")
    public void setABI(String ABI) { this.ABI = ABI; }

    @JsonProperty("CAB")
    public String getCAB() { return CAB; }

    @JsonProperty("CAB")
    public void setCAB(String CAB) { this.CAB = CAB; }

    @JsonProperty("ORDINANTE")
    public String getORDINANTE() { return ORDINANTE; }

    @JsonProperty("ORDINANTE")
    public void setORDINANTE(String ORDINANTE) { this.ORDINANTE = ORDINANTE; }

    @JsonProperty("BENEFICIARIO")
    public String getBENEFICIARIO() { return BENEFICIARIO; }

    @JsonProperty("BENEFICIARIO")
    public void setBENEFICIARIO(String BENEFICIARIO) { this.BENEFICIARIO = BENEFICIARIO; }

    @JsonProperty("TIPOCARTA")
    public String getTIPOCARTA() { return TIPOCARTA; }

    @JsonProperty("TIPOCARTA")
    public void setTIPOCARTA(String TIPOCARTA) { this.TIPOCARTA = TIPOCARTA; }

    // The four limit values are ints: a missing key reads as 0, and numbers outside the int range
    // cannot be held in them.
    @JsonProperty("LMTPRELSPORTMM")
    public int getLMTPRELSPORTMM() { return LMTPRELSPORTMM; }

    @JsonProperty("LMTPRELSPORTMM")
    public void setLMTPRELSPORTMM(int LMTPRELSPORTMM) { this.LMTPRELSPORTMM = LMTPRELSPORTMM; }

    @JsonProperty("LMTPRELSPORTGG")
    public int getLMTPRELSPORTGG() { return LMTPRELSPORTGG; }

    @JsonProperty("LMTPRELSPORTGG")
    public void setLMTPRELSPORTGG(int LMTPRELSPORTGG) { this.LMTPRELSPORTGG = LMTPRELSPORTGG; }

    @JsonProperty("LMTPAGPOSGG")
    public int getLMTPAGPOSGG() { return LMTPAGPOSGG; }

    @JsonProperty("LMTPAGPOSGG")
    public void setLMTPAGPOSGG(int LMTPAGPOSGG) { this.LMTPAGPOSGG = LMTPAGPOSGG; }

    @JsonProperty("LMTPAGPOSMM")
    public int getLMTPAGPOSMM() { return LMTPAGPOSMM; }

    @JsonProperty("LMTPAGPOSMM")
    public void setLMTPAGPOSMM(int LMTPAGPOSMM) { this.LMTPAGPOSMM = LMTPAGPOSMM; }

    @JsonProperty("SALDO_PRELOGIN")
    public int getSALDO_PRELOGIN() { return SALDO_PRELOGIN; }

    @JsonProperty("SALDO_PRELOGIN")
    public void setSALDO_PRELOGIN(int SALDO_PRELOGIN) { this.SALDO_PRELOGIN = SALDO_PRELOGIN; }

    // The boolean getters use the get prefix rather than is. The explicit @JsonProperty binds each
    // one to its key either way.
    @JsonProperty("JIFFY_PRELOGIN")
    public boolean getJIFFY_PRELOGIN() { return JIFFY_PRELOGIN; }

    @JsonProperty("JIFFY_PRELOGIN")
    public void setJIFFY_PRELOGIN(boolean JIFFY_PRELOGIN) { this.JIFFY_PRELOGIN = JIFFY_PRELOGIN; }

    @JsonProperty("RICCELL_PRELOGIN")
    public boolean getRICCELL_PRELOGIN() { return RICCELL_PRELOGIN; }

    @JsonProperty("RICCELL_PRELOGIN")
    public void setRICCELL_PRELOGIN(boolean RICCELL_PRELOGIN) { this.RICCELL_PRELOGIN = RICCELL_PRELOGIN; }

    @JsonProperty("CONT_PRELOGIN")
    public boolean getCONT_PRELOGIN() { return CONT_PRELOGIN; }

    @JsonProperty("CONT_PRELOGIN")
    public void setCONT_PRELOGIN(boolean CONT_PRELOGIN) { this.CONT_PRELOGIN = CONT_PRELOGIN; }

    @JsonProperty("SCANS_PRELOGIN")
    public boolean getSCANS_PRELOGIN() { return SCANS_PRELOGIN; }

    @JsonProperty("SCANS_PRELOGIN")
    public void setSCANS_PRELOGIN(boolean SCANS_PRELOGIN) { this.SCANS_PRELOGIN = SCANS_PRELOGIN; }

    @JsonProperty("CODOPERATORE")
    public String getCODOPERATORE() { return CODOPERATORE; }

    @JsonProperty("CODOPERATORE")
    public void setCODOPERATORE(String CODOPERATORE) { this.CODOPERATORE = CODOPERATORE; }

    @JsonProperty("INTESTATARIO")
    public String getINTESTATARIO() { return INTESTATARIO; }

    @JsonProperty("INTESTATARIO")
    public void setINTESTATARIO(String INTESTATARIO) { this.INTESTATARIO = INTESTATARIO; }

    @JsonProperty("TIPOAUTO")
    public String getTIPOAUTO() { return TIPOAUTO; }

    @JsonProperty("TIPOAUTO")
    public void setTIPOAUTO(String TIPOAUTO) { this.TIPOAUTO = TIPOAUTO; }

    @JsonProperty("MODELLO")
    public String getMODELLO() { return MODELLO; }

    // This is the last accessor pair. The class declares no constructor, so instances come from
    // the implicit no-argument one and are filled through setters or by Jackson.
    @JsonProperty("MODELLO")
    public void setMODELLO(String MODELLO) { this.MODELLO = MODELLO; }
}
