/*
 * Jackson-mapped holder for a phone number split into three string parts: the number, an
 * international prefix and a phone prefix. Each part is read and written through a getter and
 * setter that carry the same JSON key as the field.
 */
package com.velvonia.model.networking.services.checknumcell;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Numero {

    /**
     * The key on each field must match the key on its getter and setter, because all three name
     * one JSON property; changing only one of them would split it into two.
     */
    @JsonProperty("numeroTelefono")
    private String numeroTelefono;
    @JsonProperty("prefissoInternazionale")
    private String prefissoInternazionale;
    @JsonProperty("prefissoTelefono")
    private String prefissoTelefono;

    @JsonProperty("prefissoInternazionale")
    public String getPrefissoInternazionale() {
        return prefissoInternazionale;
    }

    @JsonProperty("prefissoInternazionale")
    public void setPrefissoInternazionale(String prefissoInternazionale) {
        this.prefissoInternazionale = prefissoInternazionale;
    }

    @JsonProperty("numeroTelefono")
    public String getNumeroTelefono() {
        return numeroTelefono;
    }

    @JsonProperty("numeroTelefono")
    public void setNumeroTelefono(String numeroTelefono) {
        this.numeroTelefono = numeroTelefono;
    }

    @JsonProperty("prefissoTelefono")
    public String getPrefissoTelefono() {
        return prefissoTelefono;
    }

    @JsonProperty("prefissoTelefono")
    public void setPrefissoTelefono(String prefissoTelefono) {
        this.prefissoTelefono = prefissoTelefono;
    }

}
