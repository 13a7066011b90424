/*
 * Jackson-mapped payload holding an array of account records plus a service profile string. Each
 * field has a public getter and setter pair, and Jackson maps each JSON property through that bean
 * name. Unknown properties are ignored at both levels, so extra fields in the server reply do not
 * make parsing fail. NON_NULL leaves null fields out when this outer object is written. Every
 * value in a record, balances included, is kept as text, so any arithmetic needs parsing by the
 * caller.
 */
package com.velvonia.model.networking.services.moneybox.preLogin.settings;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseMoneyboxPayload {

    /**
     * C-style array declaration, same as Rapporti[] rapporti; it stays null when the JSON has no
     * rapporti property, and getRapporti then returns null.
     */
    private Rapporti rapporti[];
    /**
     * Kept as raw text, with no parsing or checks in this class.
     */
    private String updatedServiceProfile;

    /**
     * Returns the stored array itself, so changes a caller makes to its elements are seen by every
     * other holder of this object.
     */
    public Rapporti[] getRapporti() {

        return rapporti;
    }

    /**
     * Stores the given reference without copying.
     */
    public void setRapporti(Rapporti[] rapporti) {
        this.rapporti = rapporti;
    }

    public String getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    public void setUpdatedServiceProfile(String updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }

    @Override
    public String toString() {
        return "ClassPojo [rapporti = " + rapporti + ", updatedServiceProfile = " + updatedServiceProfile + "]";
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Rapporti {

        private String idRapporto;

        private String filiale;

        private String numero;

        private String categoria;

        private String codiceTipoRapporto;

        /**
         * Read as a String here, while the request side sends its flag as a boolean; a JSON true
         * arrives as the text true through Jackson's default scalar coercion.
         */
        private String flagDettaglio;

        private String carteAfferenti;

        /**
         * Declared as Object, so Jackson binds whatever JSON appears as untyped values: objects
         * become Maps, arrays become Lists, and scalars become strings, numbers or booleans.
         */
        private Object carte;

        private String operazioniNonContabilizzate;

        /**
         * Balance fields from here down are strings in the form the server sends, with no
         * conversion or validation in this class.
         */
        private String saldoDisponibileFidoIncluso;

        private String saldoDisponibileFidoEscluso;

        private String saldoDataFuturaData;

        private String saldoDataFuturaImporto;

        private String saldoContabile;

        private String saldoDisponibile;

        private String saldoDisponibileBuoniDiRisparmio;


        public String getIdRapporto() {
            return idRapporto;
        }

        public void setIdRapporto(String idRapporto) {
            this.idRapporto = idRapporto;
        }

        public String getFiliale() {
            return filiale;
        }

        public void setFiliale(String filiale) {
            this.filiale = filiale;
        }

        /**
         * The caller has to check the runtime type with instanceof before casting, since the JSON
         * shape decides whether this is a Map, a List or a scalar.
         */
        public Object getCarte() {
            return carte;
        }

        public void setCarte(Object carte) {
            this.carte = carte;
        }

        public String getSaldoDataFuturaImporto() {
            return saldoDataFuturaImporto;
        }

        public void setSaldoDataFuturaImporto(String saldoDataFuturaImporto) {
            this.saldoDataFuturaImporto = saldoDataFuturaImporto;
        }

        public String getOperazioniNonContabilizzate() {
            return operazioniNonContabilizzate;
        }

        public void setOperazioniNonContabilizzate(String operazioniNonContabilizzate) {
            this.operazioniNonContabilizzate = operazioniNonContabilizzate;
        }

        public String getNumero() {
            return numero;
        }

        public void setNumero(String numero) {
            this.numero = numero;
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

        public String getCodiceTipoRapporto() {
            return codiceTipoRapporto;
        }

        public void setCodiceTipoRapporto(String codiceTipoRapporto) {
            this.codiceTipoRapporto = codiceTipoRapporto;
        }

        public String getFlagDettaglio() {
            return flagDettaglio;
        }

        public void setFlagDettaglio(String flagDettaglio) {
            this.flagDettaglio = flagDettaglio;
        }

        public String getSaldoContabile() {
            return saldoContabile;
        }

        public void setSaldoContabile(String saldoContabile) {
            this.saldoContabile = saldoContabile;
        }

        public String getCarteAfferenti() {
            return carteAfferenti;
        }

        public void setCarteAfferenti(String carteAfferenti) {
            this.carteAfferenti = carteAfferenti;
        }

        public String getSaldoDisponibileFidoIncluso() {
            return saldoDisponibileFidoIncluso;
        }

        public void setSaldoDisponibileFidoIncluso(String saldoDisponibileFidoIncluso) {
            this.saldoDisponibileFidoIncluso = saldoDisponibileFidoIncluso;
        }

        public String getSaldoDisponibileFidoEscluso() {
            return saldoDisponibileFidoEscluso;
        }

        public void setSaldoDisponibileFidoEscluso(String saldoDisponibileFidoEscluso) {
            this.saldoDisponibileFidoEscluso = saldoDisponibileFidoEscluso;
        }

        public String getSaldoDataFuturaData() {
            return saldoDataFuturaData;
        }

        public void setSaldoDataFuturaData(String saldoDataFuturaData) {
            this.saldoDataFuturaData = saldoDataFuturaData;
        }

        public String getSaldoDisponibileBuoniDiRisparmio() {
            return saldoDisponibileBuoniDiRisparmio;
        }

        public void setSaldoDisponibileBuoniDiRisparmio(String saldoDisponibileBuoniDiRisparmio) {
            this.saldoDisponibileBuoniDiRisparmio = saldoDisponibileBuoniDiRisparmio;
        }

        @Override
        public String toString() {
            // Null fields print inside quotes, for example a missing idRapporto shows as
            // idRapporto='null'. saldoDisponibile and carte are printed without quotes, and carte
            // uses the toString of whatever type Jackson created.
            return "Rapporti{" +
                    "idRapporto='" + idRapporto + '\'' +
                    ", filiale='" + filiale + '\'' +
                    ", carte=" + carte +
                    ", saldoDataFuturaImporto='" + saldoDataFuturaImporto + '\'' +
                    ", operazioniNonContabilizzate='" + operazioniNonContabilizzate + '\'' +
                    ", numero='" + numero + '\'' +
                    ", categoria='" + categoria + '\'' +
                    ", saldoDisponibile=" + saldoDisponibile +
                    ", codiceTipoRapporto='" + codiceTipoRapporto + '\'' +
                    ", flagDettaglio='" + flagDettaglio + '\'' +
                    ", saldoContabile='" + saldoContabile + '\'' +
                    ", carteAfferenti='" + carteAfferenti + '\'' +
                    ", saldoDisponibileFidoIncluso='" + saldoDisponibileFidoIncluso + '\'' +
                    ", saldoDisponibileFidoEscluso='" + saldoDisponibileFidoEscluso + '\'' +
                    ", saldoDataFuturaData='" + saldoDataFuturaData + '\'' +
                    ", saldoDisponibileBuoniDiRisparmio='" + saldoDisponibileBuoniDiRisparmio + '\'' +
                    '}';
        }
    }
}
