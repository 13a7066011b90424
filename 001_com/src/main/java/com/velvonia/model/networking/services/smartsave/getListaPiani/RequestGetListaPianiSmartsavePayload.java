/*
 * Jackson model of the plan-list request payload. It holds a da block that identifies the deposit
 * by branch, deposit number and directory number, plus a retrieveAll flag. With NON_NULL
 * inclusion, any field that was never set is left out of the JSON, and unknown properties are
 * ignored when reading. The nested DaObj maps its camel-case fields to lower-case JSON keys such
 * as filialedeposito and numerodeposito.
 */
package com.velvonia.model.networking.services.smartsave.getListaPiani;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetListaPianiSmartsavePayload {

    @JsonProperty("da")
    private DaObj da;

    /**
     * Boxed Boolean, so an unset flag stays null and is omitted from the JSON instead of being
     * sent as false.
     */
    @JsonProperty("retrieveAll")
    private Boolean retrieveAll;


    public DaObj getDa() {
        return da;
    }

    public void setDa(DaObj da) {
        this.da = da;
    }

    public Boolean getRetrieveAll() {
        return retrieveAll;
    }

    public void setRetrieveAll(Boolean retrieveAll) {
        this.retrieveAll = retrieveAll;
    }

    @Override
    public String toString() {
        return "RequestGetListaPianiSmartsavePayload{" +
                ", DaObj=" + da +
                '}';
    }


    /**
     * Deposit identity, sent entirely as strings. The response has a separate DaObj class with the
     * same name that types branch and directory number as Integer, so the two are not
     * interchangeable.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class DaObj {

        @JsonProperty("filialedeposito")
        private String filialeDeposito;

        @JsonProperty("numerodeposito")
        private String numeroDeposito;

        @JsonProperty("numerorubrica")
        private String numeroRubrica;

        public String getFilialeDeposito() {
            return filialeDeposito;
        }

        public void setFilialeDeposito(String filialeDeposito) {
            this.filialeDeposito = filialeDeposito;
        }

        public String getNumeroDeposito() {
            return numeroDeposito;
        }

        public void setNumeroDeposito(String numeroDeposito) {
            this.numeroDeposito = numeroDeposito;
        }

        public String getNumeroRubrica() {
            return numeroRubrica;
        }

        public void setNumeroRubrica(String numeroRubrica) {
            this.numeroRubrica = numeroRubrica;
        }

        @Override
        public String toString() {
            return "DaObj{" +
                    "filialeDeposito=" + filialeDeposito +
                    ", numeroDeposito='" + numeroDeposito + '\'' +
                    ", numeroRubrica=" + numeroRubrica +
                    '}';
        }
    }

}
