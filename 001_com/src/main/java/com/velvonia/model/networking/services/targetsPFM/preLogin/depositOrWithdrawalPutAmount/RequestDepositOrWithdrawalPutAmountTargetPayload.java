/*
 * Holds the fields of a deposit-or-withdrawal amount request, which Jackson writes under the JSON
 * names on each field, leaving out nulls. The constructor keeps only the code and a last-update
 * date of each target. It copies them into fresh Target objects and adds the amount and the three
 * report identifiers.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.depositOrWithdrawalPutAmount;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)

public class RequestDepositOrWithdrawalPutAmountTargetPayload {

    /**
     * No constructor argument or setter fills this field, so it stays null and NON_NULL inclusion
     * keeps it out of the JSON.
     */
    @JsonProperty("tmpSaldoDisponibile")
    private BigDecimal tmpSaldoDisponibile;
    @JsonProperty("obiettivoVersamento")
    private ResponseListTargetsPayload.Target targetDeposit;
    @JsonProperty("obiettivoPrelievo")
    private ResponseListTargetsPayload.Target targetWithdrawal;
    @JsonProperty("versamentoReale")
    private BigDecimal realAmount;
    @JsonProperty("tipoRapporto")
    private Integer reportType;
    @JsonProperty("codiceRapporto")
    private String reportCode;
    @JsonProperty("idRapporto")
    private String reportId;

        public RequestDepositOrWithdrawalPutAmountTargetPayload(final ResponseListTargetsPayload.Target depositTarget, final ResponseListTargetsPayload.Target withdrawalTarget,
                                         final BigDecimal realAmount, final String reportCode, final Integer reportType, String reportId) {
            // Assigned first so that a null depositTarget leaves the field null; a non-null one is
            // replaced below by a trimmed copy.
            this.targetDeposit = depositTarget;

            if (withdrawalTarget != null) {
                // A fresh Target receives only code and date, so the caller's other Target values
                // are left unset on the copy, and the caller's object is never changed.
                this.targetWithdrawal = new ResponseListTargetsPayload.Target();
                this.targetWithdrawal.setCode(withdrawalTarget.getCode());
                // The copy's record update date is taken from the source's moneybox update getter,
                // so that value is what the server receives for this target.
                this.targetWithdrawal.setDateLastRecordUpdate(withdrawalTarget.getDateLastUpdateMoneybox());
            }

            if (depositTarget != null) {
                this.targetDeposit = new ResponseListTargetsPayload.Target();
                this.targetDeposit.setCode(depositTarget.getCode());
                this.targetDeposit.setDateLastRecordUpdate(depositTarget.getDateLastUpdateMoneybox());
            }


            // Amount and report fields are stored as given, with no null or range checks; a null
            // one is simply omitted from the JSON.
            this.realAmount = realAmount;
            this.reportType = reportType;
            this.reportCode = reportCode;
            this.reportId = reportId;
        }
    }
