/*
 * Inner payload of the watering request, mapping each private field to its JSON key through the
 * annotations. The constructor puts the one target array into either the deposit slot or the
 * withdrawal slot, then copies the amount, report code and report type as given.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.watering;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.activity.moneybox.MoneyBoxConstants;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestWateringTargetPreloginPayload {

    @JsonProperty("obiettiviVersamento")
    private ResponseListTargetsPayload.Target[] listTargetToDeposit;

    @JsonProperty("versamentoReale")
    private BigDecimal amountWatering;

    @JsonProperty("codiceRapporto")
    private String reportCode;

    @JsonProperty("tipoRapporto")
    private Integer reportType;

    @JsonProperty("obiettiviPrelievo")
    private ResponseListTargetsPayload.Target[] listTargetsToWithdraw;

    public RequestWateringTargetPreloginPayload(ResponseListTargetsPayload.Target[] listTargets, BigDecimal valueToWatering, String reportCode, Integer reportType)
    {
        // the report type decides whether the targets are sent as deposits or as withdrawals
        if(reportType != null)
        {
            // Only an exact match with TYPE_MONEYBOX sends the targets as obiettiviVersamento. Any
            // other non-null type sends them as obiettiviPrelievo, and a null type leaves both
            // arrays null while reportType is still stored as null.
            if(reportType.intValue() == MoneyBoxConstants.TYPE_MONEYBOX)
            {
                // The caller's array is stored by reference, not copied, so changes made to it
                // before serialisation show up in the body.
                listTargetToDeposit = listTargets;
            }
            else
            {
                listTargetsToWithdraw = listTargets;
            }
        }

        // BigDecimal is immutable, so sharing the caller's amount cannot let later caller code
        // alter it.
        amountWatering = valueToWatering;
        this.reportCode = reportCode;
        this.reportType = reportType;

    }
}
