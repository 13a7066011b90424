/*
 * Models one selectable recharge amount that Jackson reads from and writes to JSON, and that moves
 * between Android components as a Parcelable. The benefico flag is kept as a string but is written
 * to JSON as a boolean by the nested serializer. The Parcel constructor reads fields in exactly
 * the order writeToParcel writes them. equals and hashCode rest on importoRicarica alone. The
 * static getSelectedImporto picks the amount of the entry flagged sceltaCliente out of a list.
 */
package com.velvonia.model.networking.services.listaTagli;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Unknown JSON properties are ignored when reading, and null fields are left out when writing, so
 * a null benefico never reaches the custom serializer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "benefico",
        "importoRicarica",
        "importoCostoFisso",
        "divisa",
        "sceltaCliente"
})
public class TaglioRicarica implements Parcelable {
    // Stored as text but written as a JSON boolean: "true" and "false" become true and false, and
    // any other string becomes JSON null.
    @JsonProperty("benefico")
    @JsonSerialize(using = StringBooleanSerializer.class)
    private String benefico;
    @JsonProperty("importoRicarica")
    private Long importoRicarica;
    @JsonProperty("importoCostoFisso")
    private Long importoCostoFisso;
    @JsonProperty("divisa")
    private String divisa;
    @JsonProperty("sceltaCliente")
    private Boolean sceltaCliente;

    // region property
    public String getBenefico() {
        return benefico;
    }

    public void setBenefico(final String benefico) {
        this.benefico = benefico;
    }

    public Long getImportoRicarica() {
        return importoRicarica;
    }

    public void setImportoRicarica(final Long importoRicarica) {
        this.importoRicarica = importoRicarica;
    }

    public Long getImportoCostoFisso() {
        return importoCostoFisso;
    }

    public void setImportoCostoFisso(final Long importoCostoFisso) {
        this.importoCostoFisso = importoCostoFisso;
    }

    public String getDivisa() {
        return divisa;
    }

    public void setDivisa(final String divisa) {
        this.divisa = divisa;
    }

    public Boolean getSceltaCliente() {
        return sceltaCliente;
    }

    public void setSceltaCliente(final Boolean sceltaCliente) {
        this.sceltaCliente = sceltaCliente;
    }
    // endregion

    // region parcelable methods
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Boxed fields go through writeValue so that a null survives the round trip; the Parcel
        // constructor must read the same five values in this same order.
        dest.writeString(this.benefico);
        dest.writeValue(this.importoRicarica);
        dest.writeValue(this.importoCostoFisso);
        dest.writeString(this.divisa);
        dest.writeValue(this.sceltaCliente);
    }

    public TaglioRicarica() {
    }

    // Reads back in writeToParcel's order; readValue returns null where a null was written, so the
    // Long and Boolean casts keep nulls.
    protected TaglioRicarica(final Parcel in) {
        this.benefico = in.readString();
        this.importoRicarica = (Long) in.readValue(Long.class.getClassLoader());
        this.importoCostoFisso = (Long) in.readValue(Long.class.getClassLoader());
        this.divisa = in.readString();
        this.sceltaCliente = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<TaglioRicarica> CREATOR = new Parcelable.Creator<TaglioRicarica>() {
        @Override
        public TaglioRicarica createFromParcel(final Parcel source) {
            return new TaglioRicarica(source);
        }

        @Override
        public TaglioRicarica[] newArray(final int size) {
            return new TaglioRicarica[size];
        }
    };
    // endregion

    @Override
    public String toString() {
        // A benefico of exactly "Seleziona" wins over any amount; otherwise the amount is used, so
        // importoRicarica 50 gives "50", and with neither the result is "".
        if ("Seleziona".equals(benefico)) {
            return this.benefico;
        } else if (importoRicarica != null) {
            return this.importoRicarica.toString();
        } else {
            return "";
        }
    }

    // A raw JsonSerializer that casts the value to String; it is only attached to the String field
    // benefico.
    private static class StringBooleanSerializer extends JsonSerializer {
        @Override
        public void serialize(final Object value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException, JsonProcessingException {
            writeBooleanString((String) value, jgen, provider);
        }

        public void writeBooleanString(final String str, final JsonGenerator jgen, final SerializerProvider provider) throws IOException, JsonProcessingException {
            // The check is case-sensitive: "False" or "TRUE" fall through to writeNull.
            if ("false".equals(str)) {
                jgen.writeBoolean(false);
            } else {
                if ("true".equals(str)) {
                    jgen.writeBoolean(true);
                } else {
                    jgen.writeNull();
                }
            }
        }
    }

    /**
     * @param taglioRicaricas lista di taglioRicarica
     * @return l'importo opzionato dall'utente
     */
    public static BigDecimal getSelectedImporto(final ArrayList<TaglioRicarica> taglioRicaricas) {
        // Returns the amount of the first entry whose sceltaCliente is Boolean.TRUE; later
        // selected entries are ignored. A selected entry with a null amount gives ZERO, and so
        // does a list with no selected entry. A null list makes the for-each throw
        // NullPointerException.
        BigDecimal utilizzazione;
        for (final TaglioRicarica taglioRicarica : taglioRicaricas) {
            if (taglioRicarica.sceltaCliente != null && taglioRicarica.sceltaCliente) {
                // new BigDecimal(long) is exact, so an amount of 2500 gives 2500 with scale 0.
                utilizzazione = taglioRicarica.getImportoRicarica() != null ? new BigDecimal(taglioRicarica.getImportoRicarica()) : BigDecimal.ZERO;
                return utilizzazione;
            }
        }
        utilizzazione = BigDecimal.ZERO;
        return utilizzazione;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is also false for null, so equals(null) returns false here.
        if (!(o instanceof TaglioRicarica)) {
            return false;
        }

        final TaglioRicarica that = (TaglioRicarica) o;

        // Only importoRicarica is compared, so two entries with the same amount but a different
        // divisa or benefico are equal.
        if (this.importoRicarica != null ? !this.importoRicarica.equals(that.importoRicarica) : that.importoRicarica != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, with 0 for a null amount, so equal objects share a
        // hash code.
        return this.importoRicarica != null ? this.importoRicarica.hashCode() : 0;
    }
}
