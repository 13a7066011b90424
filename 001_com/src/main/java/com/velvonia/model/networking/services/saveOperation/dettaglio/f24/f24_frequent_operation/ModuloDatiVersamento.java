/*
 * Maps a JSON object of nine text fields and eight row objects of type DatiRiga to Java and back
 * through Jackson. The rows occupy fixed slots keyed datiRiga0 to datiRiga7 rather than a list, so
 * the number of rows is capped by the fields declared. Null fields are omitted on write, which
 * means unused row slots produce no output at all. As in the other classes here, any undeclared
 * key is kept in a side map and written back after the declared properties.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * The listed order puts all the scalar fields first and then the rows in index order. Because of
 * NON_NULL, a payload that fills only datiRiga0 and datiRiga1 writes just those two row keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "numeroRiferimento",
        "codiceUfficio",
        "subCodiceUfficio",
        "codiceTerritoriale",
        "contenzioso",
        "causale",
        "anno",
        "numero",
        "euroLettere",
        "datiRiga0",
        "datiRiga1",
        "datiRiga2",
        "datiRiga3",
        "datiRiga4",
        "datiRiga5",
        "datiRiga6",
        "datiRiga7"
})
public class ModuloDatiVersamento {

    @JsonProperty("numeroRiferimento")
    private String numeroRiferimento;
    @JsonProperty("codiceUfficio")
    private String codiceUfficio;
    @JsonProperty("subCodiceUfficio")
    private String subCodiceUfficio;
    @JsonProperty("codiceTerritoriale")
    private String codiceTerritoriale;
    @JsonProperty("contenzioso")
    private String contenzioso;
    @JsonProperty("causale")
    private String causale;
    // The year and the number are held as Strings, so leading zeros or other formatting in the
    // input come back out unchanged.
    @JsonProperty("anno")
    private String anno;
    @JsonProperty("numero")
    private String numero;
    @JsonProperty("euroLettere")
    private String euroLettere;
    // This is the only row whose Java name lacks its index. The explicit "datiRiga0" annotations
    // tie it to the JSON key, and without them Jackson would derive "datiRiga" from the getter and
    // field names.
    @JsonProperty("datiRiga0")
    private DatiRiga datiRiga;
    // The slots are separate fields, not an array. A row sent as "datiRiga8" has no field to bind
    // to and so lands in additionalProperties.
    @JsonProperty("datiRiga1")
    private DatiRiga datiRiga1;
    @JsonProperty("datiRiga2")
    private DatiRiga datiRiga2;
    @JsonProperty("datiRiga3")
    private DatiRiga datiRiga3;
    @JsonProperty("datiRiga4")
    private DatiRiga datiRiga4;
    @JsonProperty("datiRiga5")
    private DatiRiga datiRiga5;
    @JsonProperty("datiRiga6")
    private DatiRiga datiRiga6;
    @JsonProperty("datiRiga7")
    private DatiRiga datiRiga7;
    // @JsonIgnore keeps the map from being serialized under its own name. It is created up front
    // so the any-setter can store into it without a null check.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("numeroRiferimento")
    public String getNumeroRiferimento() {
        return numeroRiferimento;
    }

    @JsonProperty("numeroRiferimento")
    public void setNumeroRiferimento(String numeroRiferimento) {
        this.numeroRiferimento = numeroRiferimento;
    }

    @JsonProperty("codiceUfficio")
    public String getCodiceUfficio() {
        return codiceUfficio;
    }

    @JsonProperty("codiceUfficio")
    public void setCodiceUfficio(String codiceUfficio) {
        this.codiceUfficio = codiceUfficio;
    }

    @JsonProperty("subCodiceUfficio")
    public String getSubCodiceUfficio() {
        return subCodiceUfficio;
    }

    @JsonProperty("subCodiceUfficio")
    public void setSubCodiceUfficio(String subCodiceUfficio) {
        this.subCodiceUfficio = subCodiceUfficio;
    }

    @JsonProperty("codiceTerritoriale")
    public String getCodiceTerritoriale() {
        return codiceTerritoriale;
    }

    @JsonProperty("codiceTerritoriale")
    public void setCodiceTerritoriale(String codiceTerritoriale) {
        this.codiceTerritoriale = codiceTerritoriale;
    }

    @JsonProperty("contenzioso")
    public String getContenzioso() {
        return contenzioso;
    }

    @JsonProperty("contenzioso")
    public void setContenzioso(String contenzioso) {
        this.contenzioso = contenzioso;
    }

    @JsonProperty("causale")
    public String getCausale() {
        return causale;
    }

    @JsonProperty("causale")
    public void setCausale(String causale) {
        this.causale = causale;
    }

    @JsonProperty("anno")
    public String getAnno() {
        return anno;
    }

    @JsonProperty("anno")
    public void setAnno(String anno) {
        this.anno = anno;
    }

    @JsonProperty("numero")
    public String getNumero() {
        return numero;
    }

    @JsonProperty("numero")
    public void setNumero(String numero) {
        this.numero = numero;
    }

    @JsonProperty("euroLettere")
    public String getEuroLettere() {
        return euroLettere;
    }

    @JsonProperty("euroLettere")
    public void setEuroLettere(String euroLettere) {
        this.euroLettere = euroLettere;
    }

    // The getter name carries no index, so code that walks rows by index has to special-case slot
    // 0 when calling accessors.
    @JsonProperty("datiRiga0")
    public DatiRiga getDatiRiga() {
        return datiRiga;
    }

    // Bound to "datiRiga0" by the annotation. A renamed method keeps working only while this
    // annotation stays in place.
    @JsonProperty("datiRiga0")
    public void setDatiRiga(DatiRiga datiRiga) {
        this.datiRiga = datiRiga;
    }

    @JsonProperty("datiRiga1")
    public DatiRiga getDatiRiga1() {
        return datiRiga1;
    }

    @JsonProperty("datiRiga1")
    public void setDatiRiga1(DatiRiga datiRiga1) {
        this.datiRiga1 = datiRiga1;
    }

    @JsonProperty("datiRiga2")
    public DatiRiga getDatiRiga2() {
        return datiRiga2;
    }

    @JsonProperty("datiRiga2")
    public void setDatiRiga2(DatiRiga datiRiga2) {
        this.datiRiga2 = datiRiga2;
    }

    @JsonProperty("datiRiga3")
    public DatiRiga getDatiRiga3() {
        return datiRiga3;
    }

    @JsonProperty("datiRiga3")
    public void setDatiRiga3(DatiRiga datiRiga3) {
        this.datiRiga3 = datiRiga3;
    }

    @JsonProperty("datiRiga4")
    public DatiRiga getDatiRiga4() {
        return datiRiga4;
    }

    @JsonProperty("datiRiga4")
    public void setDatiRiga4(DatiRiga datiRiga4) {
        this.datiRiga4 = datiRiga4;
    }

    @JsonProperty("datiRiga5")
    public DatiRiga getDatiRiga5() {
        return datiRiga5;
    }

    @JsonProperty("datiRiga5")
    public void setDatiRiga5(DatiRiga datiRiga5) {
        this.datiRiga5 = datiRiga5;
    }

    @JsonProperty("datiRiga6")
    public DatiRiga getDatiRiga6() {
        return datiRiga6;
    }

    @JsonProperty("datiRiga6")
    public void setDatiRiga6(DatiRiga datiRiga6) {
        this.datiRiga6 = datiRiga6;
    }

    @JsonProperty("datiRiga7")
    public DatiRiga getDatiRiga7() {
        return datiRiga7;
    }

    @JsonProperty("datiRiga7")
    public void setDatiRiga7(DatiRiga datiRiga7) {
        this.datiRiga7 = datiRiga7;
    }

    // Returns the live map, so changes a caller makes through it affect serialization. Jackson
    // writes each entry as a top-level key after datiRiga7.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for every incoming key that matches no declared property, including row
    // indices beyond 7. Later duplicates of a key replace earlier values.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
