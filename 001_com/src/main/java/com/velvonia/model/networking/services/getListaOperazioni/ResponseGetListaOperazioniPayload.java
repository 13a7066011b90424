/*
 * Jackson-mapped body of a transaction-list response, holding a timestamp string plus arrays of
 * Rapporti and Operazioni entries, all filled in through setters when the JSON is read. Nested
 * Rapporti entries keep every value, balances included, as raw strings, so any parsing or number
 * formatting is left to the caller. Unknown JSON properties are skipped at both levels instead of
 * making the read fail. EmptyPayload offers an instance that carries no data.
 */
package com.velvonia.model.networking.services.getListaOperazioni;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * ignoreUnknown lets new server fields pass without breaking the read; NON_NULL leaves null fields
 * out whenever this outer object is written back to JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetListaOperazioniPayload {

    /**
     * Kept exactly as received; nothing here parses or checks its format.
     */
    private String timestamp;
    /**
     * Null, not an empty array, when the response lacks this property, so callers check before
     * iterating.
     */
    private Rapporti[] rapporti;
    private Operazioni[] operazioni;


    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public Rapporti[] getRapporti() {
        return rapporti;
    }

    public void setRapporti(Rapporti[] rapporti) {
        this.rapporti = rapporti;
    }

    public Operazioni[] getOperazioni() {
        return operazioni;
    }

    public void setOperazioni(Operazioni[] operazioni) {
        this.operazioni = operazioni;
    }

    @Override
    public String toString() {
        return "ClassPojo [timestamp = " + timestamp + ", rapporti = " + rapporti + ", operazioni = " + operazioni + "]";
    }

    /**
     * Every field of the returned instance is null, not an empty array, so code handling it still
     * needs the same null checks as for a real response.
     */
    public static ResponseGetListaOperazioniPayload EmptyPayload() {
        return new ResponseGetListaOperazioniPayload();
    }

    /**
     * Only ignoreUnknown is declared here; the outer NON_NULL annotation is not repeated on this
     * class.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Rapporti {

        private String categoria;
        private String numero;
        private String filiale;
        /**
         * Balances stay strings, so a value such as a decimal with a comma reaches the caller
         * untouched, with no rounding or validation.
         */
        private String saldoDisponibileFidoEscluso;
        private String saldoDisponibile;
        private String saldoDisponibileBuoniDiRisparmio;
        private String codiceTipoRapporto;
        private String idRapporto;


        public String getIdRapporto() {
            return idRapporto;
        }

        public void setIdRapporto(String idRapporto) {
            this.idRapporto = idRapporto;
        }

        public String getCategoria() {
            return categoria;
        }

        public void setCategoria(String categoria) {
            this.categoria = categoria;
        }

        public String getSaldoDisponibile() {
            return saldoDisponibile;
        }

        public void setSaldoDisponibile(String saldoDisponibile) {
            this.saldoDisponibile = saldoDisponibile;
        }

        public String getFiliale() {
            return filiale;
        }

        public void setFiliale(String filiale) {
            this.filiale = filiale;
        }

        public String getCodiceTipoRapporto() {
            return codiceTipoRapporto;
        }

        public void setCodiceTipoRapporto(String codiceTipoRapporto) {
            this.codiceTipoRapporto = codiceTipoRapporto;
        }

        public String getSaldoDisponibileBuoniDiRisparmio() {
            return saldoDisponibileBuoniDiRisparmio;
        }

        public void setSaldoDisponibileBuoniDiRisparmio(String saldoDisponibileBuoniDiRisparmio) {
            this.saldoDisponibileBuoniDiRisparmio = saldoDisponibileBuoniDiRisparmio;
        }

        public String getSaldoDisponibileFidoEscluso() {
            return saldoDisponibileFidoEscluso;
        }

        public void setSaldoDisponibileFidoEscluso(String saldoDisponibileFidoEscluso) {
            this.saldoDisponibileFidoEscluso = saldoDisponibileFidoEscluso;
        }

        public String getNumero() {
            return numero;
        }

        public void setNumero(String numero) {
            this.numero = numero;
        }

        @Override
        public String toString() {
            // Prints seven of the eight fields; saldoDisponibileFidoEscluso is not included.
            return "ClassPojo [idRapporto = " + idRapporto + ", categoria = " + categoria + ", saldoDisponibile = " + saldoDisponibile + ", filiale = " + filiale + ", codiceTipoRapporto = " + codiceTipoRapporto + ", saldoDisponibileBuoniDiRisparmio = " + saldoDisponibileBuoniDiRisparmio + ", numero = " + numero + "]";
        }
    }

    /**
     * The codice field is public and also has accessors, so it can be read or set either way.
     * Serializable, so that an operation carries it through a Parcel.
     */
    public static class Tipologia implements Serializable {

        public String codice;

        public String getCodice() {
            return codice;
        }

        public void setCodice(String codice) {
            this.codice = codice;
        }
    }
}
