/*
 * Serializable Jackson model of one plan in the plan-list response. It holds identifiers, two
 * BigDecimal amounts, a fund, a smartsave flag, a state and a da block with deposit details.
 * Unknown properties are ignored, and only state has a setter. The last-update value arrives as an
 * integer and is turned into a Calendar only when it is read, so an unusable value shows up as
 * null from the getter rather than as a parsing error.
 */
package com.velvonia.model.networking.services.smartsave.getListaPiani;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.applogic.utils.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetListaPianiSmartsavePayload implements Serializable {

    @JsonProperty("cfsottoscrittore")
    private String cfsottoscrittore;

    @JsonProperty("da")
    private DaObj daObj;

    @JsonProperty("numServizio")
    private String numServizio;

    @JsonProperty("totaleversato")
    private BigDecimal totaleVersato;

    @JsonProperty("controvalore")
    private BigDecimal controvalore;

    @JsonProperty("fondo")
    private String fondo;

    @JsonProperty("isSmartSave")
    private Boolean isSmartSave;

    /**
     * ResponseGetListaPianiSmartsave.getPayload reads this field to prefer a plan in state A.
     */
    @JsonProperty("stato")
     private String state;

    /**
     * Kept as the raw number; getDataUltimoAgiornamento reads its digits as year, month and day.
     */
    @JsonProperty("dataultimoagiornamento")
    private Integer dataUltimoAgiornamento;

    public String getCfsottoscrittore()
    {
        return cfsottoscrittore;
    }

    public String getNumServizio()
    {
        return numServizio;
    }

    public BigDecimal getTotaleVersato()
    {
        return totaleVersato;
    }

    public BigDecimal getControvalore()
    {
        return controvalore;
    }

    public String getFondo()
    {
        return fondo;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    /**
     * Returns null unless the number prints as exactly eight characters. Otherwise the first four
     * characters become the year, the next two the month and the last two the day.
     */
    public Calendar getDataUltimoAgiornamento() {
        if (dataUltimoAgiornamento != null) {
            String dataUltimoAgiornamentoStr = dataUltimoAgiornamento.toString();
            if (!StringUtils.isBlank(dataUltimoAgiornamentoStr) && dataUltimoAgiornamentoStr.length() == 8) {
                String[] yearMonthDay = {  dataUltimoAgiornamentoStr.substring(0, 4),
                                            dataUltimoAgiornamentoStr.substring(4, 6),
                                            dataUltimoAgiornamentoStr.substring(6, dataUltimoAgiornamentoStr.length()) };
                // Calendar.getInstance starts from the current time, so the hour, minute, second
                // and millisecond keep their current values; set replaces only the year, month and
                // day.
                Calendar dataUltimoAgiornamento = Calendar.getInstance();
                // Calendar months are zero-based, hence the minus one: month digits 03 become
                // index 2. Calendar is lenient by default, so an out-of-range month or day rolls
                // forward instead of failing.
                dataUltimoAgiornamento.set(  Integer.parseInt(yearMonthDay[0]),
                                                    Integer.parseInt(yearMonthDay[1]) - 1,
                                                    Integer.parseInt(yearMonthDay[2]) );
                return dataUltimoAgiornamento;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public DaObj getDaObj()
    {
        return daObj;
    }

    /**
     * Returns the isSmartSave flag, which stays null when the response omits it.
     */
    public Boolean getSmartSave()
    {
        return isSmartSave;
    }


    /**
     * Deposit block as returned by the service. Unlike the request's DaObj, it also carries
     * numeroRapporto and types branch and directory number as Integer.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class DaObj implements Serializable
    {
        @JsonProperty("filialedeposito")
        private Integer filialeDeposito;

        @JsonProperty("numerodeposito")
        private String numeroDeposito;

        @JsonProperty("numeroRapporto")
        private String numeroRapporto;

        @JsonProperty("numerorubrica")
        private Integer numeroRubrica;

        public Integer getFilialeDeposito() {
            return filialeDeposito;
        }

        public String getNumeroDeposito() {
            return numeroDeposito;
        }

        public String getNumeroRapporto() {
            return numeroRapporto;
        }

        public Integer getNumeroRubrica() {
            return numeroRubrica;
        }

        @Override
        public String toString() {
            return "DaObj{" +
                    "filialeDeposito=" + filialeDeposito +
                    ", numeroDeposito='" + numeroDeposito + '\'' +
                    ", numeroRapporto='" + numeroRapporto + '\'' +
                    ", numeroRubrica=" + numeroRubrica +
                    '}';
        }
    }
}
