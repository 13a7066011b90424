/*
 * Holds the document-lookup criteria that Jackson writes, with keys in the fixed order listed
 * below, as the inner object of a prospect document request. It is carried inside
 * RequestGetDocumentForProspectPayload, which in turn sits under the payload key of
 * RequestGetDocumentForProspect.
 */
package com.velvonia.model.networking.services.prospect.getDocumentForProspect.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * There is no class-level inclusion rule, so null fields other than idDocumento are still written
 * as JSON null.
 */
@JsonPropertyOrder({
        "identificativoFiscale",
        "codicePropostaAUP",
        "tipologiaProposta",
        "idSuperPratica",
        "salvaPDF",
        "idDocumento",
        "idPratica"
})
public class DocumentiRequest {

    @JsonProperty("identificativoFiscale")
    private String identificativoFiscale;
    // Typed as Object, so any JSON value (string, number, object or array) is accepted on read and
    // written back as given; the same holds for idSuperPratica and idPratica.
    @JsonProperty("codicePropostaAUP")
    private Object codicePropostaAUP;
    @JsonProperty("tipologiaProposta")
    private String tipologiaProposta;
    @JsonProperty("idSuperPratica")
    private Object idSuperPratica;
    // Primitive, so it defaults to false and is written on every request, never omitted.
    @JsonProperty("salvaPDF")
    private boolean salvaPDF;
    // Only this field is dropped from the JSON when null; for example, leaving it unset yields no
    // idDocumento key, while unset Object ids such as idPratica still appear as null.
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("idDocumento")
    private String idDocumento;
    @JsonProperty("idPratica")
    private Object idPratica;

    @JsonProperty("identificativoFiscale")
    public String getIdentificativoFiscale() {
        return identificativoFiscale;
    }

    @JsonProperty("identificativoFiscale")
    public void setIdentificativoFiscale(String identificativoFiscale) {
        this.identificativoFiscale = identificativoFiscale;
    }

    @JsonProperty("codicePropostaAUP")
    public Object getCodicePropostaAUP() {
        return codicePropostaAUP;
    }

    @JsonProperty("codicePropostaAUP")
    public void setCodicePropostaAUP(Object codicePropostaAUP) {
        this.codicePropostaAUP = codicePropostaAUP;
    }

    @JsonProperty("tipologiaProposta")
    public String getTipologiaProposta() {
        return tipologiaProposta;
    }

    @JsonProperty("tipologiaProposta")
    public void setTipologiaProposta(String tipologiaProposta) {
        this.tipologiaProposta = tipologiaProposta;
    }

    @JsonProperty("idSuperPratica")
    public Object getIdSuperPratica() {
        return idSuperPratica;
    }

    @JsonProperty("idSuperPratica")
    public void setIdSuperPratica(Object idSuperPratica) {
        this.idSuperPratica = idSuperPratica;
    }

    @JsonProperty("salvaPDF")
    public boolean isSalvaPDF() {
        return salvaPDF;
    }

    @JsonProperty("salvaPDF")
    public void setSalvaPDF(boolean salvaPDF) {
        this.salvaPDF = salvaPDF;
    }

    @JsonProperty("idDocumento")
    public String getIdDocumento() {
        return idDocumento;
    }

    @JsonProperty("idDocumento")
    public void setIdDocumento(String idDocumento) {
        this.idDocumento = idDocumento;
    }

    @JsonProperty("idPratica")
    public Object getIdPratica() {
        return idPratica;
    }

    @JsonProperty("idPratica")
    public void setIdPratica(Object idPratica) {
        this.idPratica = idPratica;
    }

}
