/*
 * Reply body of the outcome call. Jackson fills integer and string fields from JSON, and the
 * getters turn the integers into display types. Date keys arrive as eight-digit integers and come
 * out as Calendar objects through one shared converter; the load time comes out as a colon-joined
 * hour and minute string; the total amount comes out as a BigDecimal. A missing key stays null and
 * its getter then returns null, so callers must check each result.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.getOutcomeVersamento;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.applogic.utils.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetOutcomeVersamentoPayload implements Serializable{

    @JsonProperty("dataValoreQuota")
    private Integer dataValoreQuota;

    @JsonProperty("dataRegolamento")
    private Integer dataRegolamento;

    @JsonProperty("oraCaricamento")
    private Integer oraCaricamento;

    @JsonProperty("dataRegRata")
    private Integer dataRegRata;

    /**
     * Held as an Integer, so this amount has no fractional digits.
     */
    @JsonProperty("impComplessivoPac")
    private Integer impComplessivoPac;

    @JsonProperty("dataValuta")
    private Integer dataValuta;

    @JsonProperty("numRatePiano")
    private Integer numRatePiano;

    @JsonProperty("fondo")
    private String fondo;

    @JsonProperty("dataCaricamento")
    private Integer dataCaricamento;

    @JsonProperty("numMovimento")
    private String numMovimento;

    //<editor-fold desc="Getter e Setter">

    public Calendar getDataValoreQuota() {  return convertToCalendarObject(dataValoreQuota); }

    public void setDataValoreQuota(Integer dataValoreQuota) { this.dataValoreQuota = dataValoreQuota; }

    public Calendar getDataRegolamento() {  return convertToCalendarObject(dataRegolamento); }

    public void setDataRegolamento(Integer dataRegolamento) { this.dataRegolamento = dataRegolamento; }

    /**
     * Builds an hour and minute string from the stored integer, which has lost its leading zero.
     * For example, 93015 becomes "93015", is padded to "093015", and gives the pairs 09 and 30,
     * which StringUtils.join combines with ":". 143000 gives 14 and 30, and a four-digit 1230
     * gives 12 and 30. Null, or fewer than four digits, returns null. Digits after the fourth are
     * dropped.
     */
    public String getOraCaricamento() {
        String hourChunk = null;
        if (oraCaricamento != null) {
            String hour = oraCaricamento.toString();
            if (hour.length() == 5) {
                hour = "0" + hour;
            }
            if (!StringUtils.isBlank(hour) && hour.length() >= 4) {
                hourChunk = StringUtils.join(":",
                        hour.substring(0, 2),
                        hour.substring(2,4));
            }
        }
        return hourChunk;
    }

    public void setOraCaricamento(Integer oraCaricamento) { this.oraCaricamento = oraCaricamento; }

    public Calendar getDataRegRata() { return convertToCalendarObject(dataRegRata); }

    public void setDataRegRata(Integer dataRegRata) { this.dataRegRata = dataRegRata; }

    /**
     * Wraps the Integer in a BigDecimal with scale 0, so 150 becomes 150; null stays null.
     */
    public BigDecimal getImpComplessivoPac() { return impComplessivoPac != null ? new BigDecimal(impComplessivoPac) : null; }

    public void setImpComplessivoPac(Integer impComplessivoPac) { this.impComplessivoPac = impComplessivoPac; }

    public Calendar getDataValuta() { return convertToCalendarObject(dataValuta); }

    public void setDataValuta(Integer dataValuta) { this.dataValuta = dataValuta; }

    public Integer getNumRatePiano() { return numRatePiano; }

    public void setNumRatePiano(Integer numRatePiano) { this.numRatePiano = numRatePiano; }

    public String getFondo() { return fondo; }

    public void setFondo(String fondo) { this.fondo = fondo; }

    public Calendar getDataCaricamento() { return convertToCalendarObject(dataCaricamento); }

    public void setDataCaricamento(Integer dataCaricamento) { this.dataCaricamento = dataCaricamento; }

    public String getNumMovimento() { return numMovimento; }

    public void setNumMovimento(String numMovimento) { this.numMovimento = numMovimento; }

    //</editor-fold>

    @Override
    public String toString() {
        // Prints the raw stored integers, not the converted Calendar or time values.
        return "ResponseGetOutcomeVersamentoPayload{" +
                "dataValoreQuota=" + dataValoreQuota +
                ", dataRegolamento=" + dataRegolamento +
                ", oraCaricamento=" + oraCaricamento +
                ", dataRegRata=" + dataRegRata +
                ", impComplessivoPac=" + impComplessivoPac +
                ", dataValuta=" + dataValuta +
                ", numRatePiano=" + numRatePiano +
                ", fondo='" + fondo + '\'' +
                ", dataCaricamento=" + dataCaricamento +
                ", numMovimento='" + numMovimento + '\'' +
                '}';
    }

    //<editor-fold desc="Converion Date from Integer to Calendar Obj">
    private Calendar convertToCalendarObject(Integer date) {
        // Only an eight-character string is converted. The first four characters become the year,
        // the next two the month, and the last two the day. Any other length, such as a
        // seven-digit value, returns null.
        Calendar calendar = null;
        if (date != null) {
            String dateString = date.toString();
            if (!StringUtils.isBlank(dateString) && dateString.length() == 8) {
                String[] dateChunks = new String[] {
                        dateString.substring(0, 4),
                        dateString.substring(4, 6),
                        dateString.substring(6, dateString.length())
                };
                // getInstance starts from the current moment, and set(year, month, day) changes
                // only the date fields, so the hour, minute, second and millisecond are those of
                // the call time. The month is lowered by one because Calendar months count from
                // zero. Calendar is lenient by default, so a month of 13 or a day of 32 rolls over
                // instead of failing.
                calendar = Calendar.getInstance();
                calendar.set(Integer.parseInt(dateChunks[0]), Integer.parseInt(dateChunks[1])-1, Integer.parseInt(dateChunks[2]));
            }
        }
        return calendar;
    }
    //</editor-fold>

}
