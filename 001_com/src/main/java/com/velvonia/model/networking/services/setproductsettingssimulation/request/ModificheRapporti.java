/*
 * Models one entry of the payload's modificheRapporti list as a Jackson bean. It holds a
 * DescrizioneRapporto taken from the setproductsettingsunsecure request package, a boolean flag
 * and an OperativitaRichiesta. Jackson writes the fields in the order listed in JsonPropertyOrder,
 * and NON_NULL drops either object field while it is null.
 */
package com.velvonia.model.networking.services.setproductsettingssimulation.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.setproductsettingsunsecure.request.DescrizioneRapporto;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "descrizioneRapporto",
        "variatoRapportoDiAddebito",
        "operativitaRichiesta"
})
public class ModificheRapporti {

    @JsonProperty("descrizioneRapporto")
    private DescrizioneRapporto descrizioneRapporto;
    // A primitive, so NON_NULL never omits it. It is always written, as false unless the setter
    // was called, and it stays false when the key is absent on read.
    @JsonProperty("variatoRapportoDiAddebito")
    private boolean variatoRapportoDiAddebito;
    @JsonProperty("operativitaRichiesta")
    private OperativitaRichiesta operativitaRichiesta;


    @JsonProperty("descrizioneRapporto")
    public DescrizioneRapporto getDescrizioneRapporto() {
        return descrizioneRapporto;
    }

    @JsonProperty("descrizioneRapporto")
    public void setDescrizioneRapporto(DescrizioneRapporto descrizioneRapporto) {
        this.descrizioneRapporto = descrizioneRapporto;
    }

    @JsonProperty("variatoRapportoDiAddebito")
    public boolean isVariatoRapportoDiAddebito() {
        return variatoRapportoDiAddebito;
    }

    @JsonProperty("variatoRapportoDiAddebito")
    public void setVariatoRapportoDiAddebito(boolean variatoRapportoDiAddebito) {
        this.variatoRapportoDiAddebito = variatoRapportoDiAddebito;
    }

    @JsonProperty("operativitaRichiesta")
    public OperativitaRichiesta getOperativitaRichiesta() {
        return operativitaRichiesta;
    }

    @JsonProperty("operativitaRichiesta")
    public void setOperativitaRichiesta(OperativitaRichiesta operativitaRichiesta) {
        this.operativitaRichiesta = operativitaRichiesta;
    }

}
