/*
 * Profile entry sent when saving profiles, holding dataOn, dataOff, a Profilo, a ForwardSystem, an
 * optional Recapito and an untyped profilaturaId. It can be built empty for Jackson, from a
 * listprofiles.Profile, or as a copy of another instance. Unset fields are omitted, and the rest
 * are written in the declared property order.
 */
package com.velvonia.model.networking.services.salvaProfili;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.listprofiles.ForwardSystem;
import com.velvonia.model.networking.services.listprofiles.Profilo;

import java.math.BigDecimal;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "profilaturaId", "dataOn", "dataOff", "profilo", "forwardSystem", "recapito" })
public class Profile {

	@JsonProperty("profilaturaId")
	private Object profilaturaId;
	
	@JsonProperty("dataOn")
	private BigDecimal dataOn;
	
	@JsonProperty("dataOff")
	private BigDecimal dataOff;
	
	@JsonProperty("profilo")
	private Profilo profilo;
	
	@JsonProperty("forwardSystem")
	private ForwardSystem forwardSystem;
	
	@JsonProperty("recapito")
	private Recapito recapito;


    public Profile() {
    }

    // Copies only dataOn, dataOff, profilo and forwardSystem. profilaturaId and recapito stay
    // null, so NON_NULL leaves them out of the serialized JSON.
    public Profile(com.velvonia.model.networking.services.listprofiles.Profile profiloRiferimento) {
        dataOn = profiloRiferimento.getDataOn();
        dataOff = profiloRiferimento.getDataOff();
        profilo = profiloRiferimento.getProfilo();
        forwardSystem = profiloRiferimento.getForwardSystem();
    }

    // Shallow copy: the new instance shares the profilo, forwardSystem and recapito objects with
    // toCopy, so changes to those objects show in both. A null argument yields a Profile with
    // every field null.
    public Profile(Profile toCopy) {
        if (toCopy != null) {
            profilaturaId = toCopy.profilaturaId;
            dataOn = toCopy.dataOn;
            dataOff = toCopy.dataOff;
            profilo = toCopy.profilo;
            forwardSystem = toCopy.forwardSystem;
            recapito = toCopy.recapito;
        }
    }

	@JsonProperty("profilaturaId")
	public Object getProfilaturaId() {
		return profilaturaId;
	}

	@JsonProperty("profilaturaId")
	public void setProfilaturaId(Object profilaturaId) {
		this.profilaturaId = profilaturaId;
	}

	@JsonProperty("dataOn")
	public BigDecimal getDataOn() {
		return dataOn;
	}

	@JsonProperty("dataOn")
	public void setDataOn(BigDecimal dataOn) {
		this.dataOn = dataOn;
	}

	@JsonProperty("dataOff")
	public BigDecimal getDataOff() {
		return dataOff;
	}

	@JsonProperty("dataOff")
	public void setDataOff(BigDecimal dataOff) {
		this.dataOff = dataOff;
	}

	@JsonProperty("profilo")
	public Profilo getProfilo() {
		return profilo;
	}

	@JsonProperty("profilo")
	public void setProfilo(Profilo profilo) {
		this.profilo = profilo;
	}

	@JsonProperty("forwardSystem")
	public ForwardSystem getForwardSystem() {
		return forwardSystem;
	}

	@JsonProperty("forwardSystem")
	public void setForwardSystem(ForwardSystem forwardSystem) {
		this.forwardSystem = forwardSystem;
	}
	
	@JsonProperty("recapito")
	public Recapito getRecapito() {
		return recapito;
	}

	@JsonProperty("recapito")
	public void setRecapito(Recapito recapito) {
		this.recapito = recapito;
	}
}
