/*
 * Abstract base for payment detail beans that holds the JSON fields shared by every payment:
 * transfer type, large-beneficiary and third-party flags, the fiscal-benefit flag, payer,
 * beneficiary, third parties and the dmlModal object. Subclasses supply toDettaglioLite and the
 * amount, commission and currency methods of SaveOperationDettaglioBean, while this class only
 * fixes isEmpty to false. JSON keys that no property maps are collected by the any-setter and
 * written out again by the any-getter.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.common;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.Beneficiary;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.DmlModal;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.ThirdParties;

import java.util.HashMap;
import java.util.Map;

/**
 * Bean di dettaglio comune ai pagamenti.
 */
public abstract class PagamentoDettaglioBean implements SaveOperationDettaglioBean  {

    // quelli comuni a tutti i pagamenti, che mettiamo qui
    @JsonProperty("tipoBonifico")
    private String tipoBonifico;
    /**
     * Boxed Boolean, so a value absent from the JSON stays null and can be told apart from false,
     * unlike isFiscalBenefitTransfer.
     */
    @JsonProperty("grandeBeneficiario")
    private Boolean grandeBeneficiario;
    /**
     * Primitive that defaults to false; the explicit JSON name on field, getter and setter keeps
     * the key as isFiscalBenefitTransfer instead of the name Jackson would derive from the
     * is-prefixed getter.
     */
    @JsonProperty("isFiscalBenefitTransfer")
    private boolean isFiscalBenefitTransfer = false;
    @JsonProperty("contoTerzi")
    private Boolean contoTerzi;
    @JsonProperty("payer")
    private Payer payer;
    /**
     * Holds JSON keys not mapped above so that they are written back when the bean is serialised.
     */
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();
    @JsonProperty("beneficiary")
    private Beneficiary beneficiary;
    @JsonProperty("thirdParties")
    private ThirdParties thirdParties;
    /**
     * Only the field carries the JSON name; the plain accessors below match it through bean
     * naming.
     */
    @JsonProperty("dmlModal")
    private DmlModal dmlModal;

    public PagamentoDettaglioBean() {
    }

    /**
     * Every payment detail reports itself as non-empty unless a subclass overrides this.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @JsonProperty("tipoBonifico")
    public String getTipoBonifico() {
        return tipoBonifico;
    }

    @JsonProperty("tipoBonifico")
    public void setTipoBonifico(String tipoBonifico) {
        this.tipoBonifico = tipoBonifico;
    }

    @JsonProperty("grandeBeneficiario")
    public Boolean getGrandeBeneficiario() {
        return grandeBeneficiario;
    }

    @JsonProperty("grandeBeneficiario")
    public void setGrandeBeneficiario(Boolean grandeBeneficiario) {
        this.grandeBeneficiario = grandeBeneficiario;
    }

    @JsonProperty("isFiscalBenefitTransfer")
    public void setFiscalBenefitTransfer(boolean isFiscalBenefitTransfer) {
        this.isFiscalBenefitTransfer = isFiscalBenefitTransfer;
    }

    @JsonProperty("isFiscalBenefitTransfer")
    public boolean isFiscalBenefitTransfer() {
        return this.isFiscalBenefitTransfer;
    }

    @JsonProperty("contoTerzi")
    public Boolean getContoTerzi() {
        return contoTerzi;
    }

    @JsonProperty("contoTerzi")
    public void setContoTerzi(Boolean contoTerzi) {
        this.contoTerzi = contoTerzi;
    }

    @JsonProperty("payer")
    public Payer getPayer() {
        return payer;
    }

    @JsonProperty("payer")
    public void setPayer(Payer payer) {
        this.payer = payer;
    }

    @JsonProperty("beneficiary")
    public Beneficiary getBeneficiary() {
        return beneficiary;
    }

    @JsonProperty("beneficiary")
    public void setBeneficiary(Beneficiary beneficiary) {
        this.beneficiary = beneficiary;
    }

    @JsonProperty("thirdParties")
    public ThirdParties getThirdParties() {
        return thirdParties;
    }

    @JsonProperty("thirdParties")
    public void setThirdParties(ThirdParties thirdParties) {
        this.thirdParties = thirdParties;
    }

    public void setDmlModal(DmlModal dmlModal) {
        this.dmlModal = dmlModal;
    }

    public DmlModal getDmlModal() {
        return dmlModal;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
