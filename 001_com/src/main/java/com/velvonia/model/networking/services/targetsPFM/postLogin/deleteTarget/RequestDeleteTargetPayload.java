/*
 * Request body for deleting a target. It copies the target's code and last-update date from a
 * listed target, and the annotated fields carry the JSON names "codice" and
 * "dataAggiornamentoRecord". Unknown keys are ignored when this class is read back.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.deleteTarget;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestDeleteTargetPayload
{
    @JsonProperty("codice")
    private Long codice;

    @JsonProperty("dataAggiornamentoRecord")
    private Date dataAggiornamentoRecord;

    /**
     * A null target throws NullPointerException here. Null values returned by the target's getters
     * are stored as they are.
     */
    public RequestDeleteTargetPayload(ResponseListTargetsPayload.Target target)
    {
        this.codice = target.getCode();
        this.dataAggiornamentoRecord = target.getDateLastUpdateMoneybox();
    }

    public Long getCodice()
    {
        return codice;
    }

    public void setCodice(Long codice)
    {
        this.codice = codice;
    }

    /**
     * The accessor names differ from the field name, but the field's annotation still sets the
     * JSON key to "dataAggiornamentoRecord".
     */
    public Date getDataUltimoAggiornamentoRecord()
    {
        return dataAggiornamentoRecord;
    }

    public void setDataUltimoAggiornamentoRecord(Date dataAggiornamentoRecord)
    {
        this.dataAggiornamentoRecord = dataAggiornamentoRecord;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [codice=" + codice + ", dataAggiornamentoRecord=" + dataAggiornamentoRecord + "]";
    }
}
