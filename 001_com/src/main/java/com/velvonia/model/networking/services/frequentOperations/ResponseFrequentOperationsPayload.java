/*
 * Data holder for the payload of ResponseFrequentOperations: an array of Operazioni records, each
 * a flat set of String properties with getters and setters. Neither class annotates its
 * properties, so Jackson binds the operazioni array through the public setter and fills each
 * element through the nested class's setters. Nothing here converts or validates values, and
 * callers read the raw strings and must interpret them. ResponseFrequentOperations.toString
 * delegates to this class's toString.
 */
package com.velvonia.model.networking.services.frequentOperations;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Unknown properties at this level are ignored, and null properties are omitted if the payload is
 * serialized again.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseFrequentOperationsPayload {

    /**
     * This stays null when the reply has no operazioni property, while an empty JSON array gives a
     * zero-length array, so callers should check for both.
     */
    private Operazioni[] operazioni;

    /**
     * Returns the stored array itself, so changes to its elements affect this payload.
     */
    public Operazioni[] getOperazioni ()
    {
        return operazioni;
    }

    /**
     * Replaces the array reference without copying it. Jackson calls this during deserialization.
     */
    public void setOperazioni (Operazioni[] operazioni)
    {
        this.operazioni = operazioni;
    }

    /**
     * ResponseFrequentOperations.toString uses this when the payload is present.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [operazioni = "+operazioni+"]";
    }


    /**
     * The class is static so that Jackson can create elements without an enclosing payload
     * instance. Each element is built with the default constructor and then filled one setter at a
     * time.
     */
    public static class Operazioni {
        /**
         * Every field, including importoOperazione and numeroGiorniEstrazione, is a String. A JSON
         * number for any of them is kept as text, and callers must parse it.
         */
        private String idRapporto;

        private String statoOperazione;

        private String versione;

        private String importoOperazione;

        private String abi;

        private String datiCompleti;

        /**
         * dataInserimento, dataAggiornamento and dataScadenza keep whatever text format the reply
         * uses, because no date parsing is done in this class.
         */
        private String dataInserimento;

        private String ricorrenza;

        private String dettaglioOpFrequenti;

        private String idContatto;

        private String bt;

        private String tipologia;

        private String dataAggiornamento;

        private String idOperazione;

        private String dettaglio;

        private String chiaveOperazione;

        private String dettaglioLite;

        private String dataScadenza;

        private String step;

        private String numeroGiorniEstrazione;

        /**
         * Getter and setter pairs follow the JavaBean naming that Jackson uses to map each JSON
         * property to its field, for example idRapporto to setIdRapporto. Renaming a method
         * changes the JSON name it expects.
         */
        public String getIdRapporto() {
            return idRapporto;
        }

        /**
         * No setter validates its input, so null or empty strings are stored as given.
         */
        public void setIdRapporto(String idRapporto ) {
            this.idRapporto = idRapporto;
        }

        public String getStatoOperazione() {
            return statoOperazione;
        }

        public void setStatoOperazione(String statoOperazione) {
            this.statoOperazione = statoOperazione;
        }

        public String getVersione() {
            return versione;
        }

        public void setVersione(String versione) {
            this.versione = versione;
        }

        public String getImportoOperazione() {
            return importoOperazione;
        }

        public void setImportoOperazione(String importoOperazione) {
            this.importoOperazione = importoOperazione;
        }

        public String getAbi() {
            return abi;
        }

        public void setAbi(String abi) {
            this.abi = abi;
        }

        public String getDatiCompleti() {
            return datiCompleti;
        }

        public void setDatiCompleti(String datiCompleti) {
            this.datiCompleti = datiCompleti;
        }

        public String getDataInserimento() {
            return dataInserimento;
        }

        public void setDataInserimento(String dataInserimento) {
            this.dataInserimento = dataInserimento;
        }

        public String getRicorrenza() {
            return ricorrenza;
        }

        public void setRicorrenza(String ricorrenza) {
            this.ricorrenza = ricorrenza;
        }

        public String getDettaglioOpFrequenti() {
            return dettaglioOpFrequenti;
        }

        public void setDettaglioOpFrequenti(String dettaglioOpFrequenti) {
            this.dettaglioOpFrequenti = dettaglioOpFrequenti;
        }

        public String getIdContatto() {
            return idContatto;
        }

        public void setIdContatto(String idContatto) {
            this.idContatto = idContatto;
        }

        public String getBt() {
            return bt;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public String getTipologia() {
            return tipologia;
        }

        public void setTipologia(String tipologia) {
            this.tipologia = tipologia;
        }

        public String getDataAggiornamento() {
            return dataAggiornamento;
        }

        public void setDataAggiornamento(String dataAggiornamento) {
            this.dataAggiornamento = dataAggiornamento;
        }

        public String getIdOperazione() {
            return idOperazione;
        }

        public void setIdOperazione(String idOperazione) {
            this.idOperazione = idOperazione;
        }

        public String getDettaglio() {
            return dettaglio;
        }

        public void setDettaglio(String dettaglio) {
            this.dettaglio = dettaglio;
        }

        public String getChiaveOperazione() {
            return chiaveOperazione;
        }

        public void setChiaveOperazione(String chiaveOperazione) {
            this.chiaveOperazione = chiaveOperazione;
        }

        public String getDettaglioLite() {
            return dettaglioLite;
        }

        public void setDettaglioLite(String dettaglioLite) {
            this.dettaglioLite = dettaglioLite;
        }

        public String getDataScadenza() {
            return dataScadenza;
        }

        public void setDataScadenza(String dataScadenza) {
            this.dataScadenza = dataScadenza;
        }

        public String getStep() {
            return step;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public String getNumeroGiorniEstrazione() {
            return numeroGiorniEstrazione;
        }

        public void setNumeroGiorniEstrazione(String numeroGiorniEstrazione) {
            this.numeroGiorniEstrazione = numeroGiorniEstrazione;
        }

        /**
         * Lists all twenty fields in declaration order, and a null field shows as "null", which
         * helps when logging a single element.
         */
        @Override
        public String toString ()
        {
            return "ClassPojo [idRapporto = " + idRapporto + ", " +
                                "statoOperazione = " + statoOperazione + ", " +
                                "versione = " + versione + ", " +
                                "importoOperazione = " + importoOperazione + ", " +
                                "abi = " + abi + ", " +
                                "datiCompleti = " + datiCompleti + ", " +
                                "dataInserimento = " + dataInserimento + ", " +
                                "ricorrenza = " + ricorrenza + ", " +
                                "dettaglioOpFrequenti = " + dettaglioOpFrequenti + ", " +
                                "idContatto = " + idContatto + ", " +
                                "bt = " + bt + ", " +
                                "tipologia = " + tipologia + ", " +
                                "dataAggiornamento = " + dataAggiornamento + ", " +
                                "idOperazione = " + idOperazione + ", " +
                                "dettaglio = " + dettaglio + ", " +
                                "chiaveOperazione = " + chiaveOperazione + ", " +
                                "dettaglioLite = " + dettaglioLite + ", " +
                                "dataScadenza = " + dataScadenza + ", " +
                                "step = " + step + ", " +
                                "numeroGiorniEstrazione = " + numeroGiorniEstrazione + "]";
        }
    }
}
