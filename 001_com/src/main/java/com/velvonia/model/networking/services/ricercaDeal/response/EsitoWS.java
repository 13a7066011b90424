/*
 * Holds the outcome of a service call: a code string, two untyped values and two Boolean flags.
 * Jackson maps it from JSON, and Android can move it through a Parcel. Every field is parcelled
 * with writeValue and read back with readValue in the same order, which keeps nulls and the
 * runtime type of the untyped fields.
 */
package com.velvonia.model.networking.services.ricercaDeal.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Null fields are left out on output, and unknown keys are ignored on input.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true )
@JsonPropertyOrder({
    "codice",
    "descrizione",
    "messaggio",
    "esito",
    "avvertenza"
})
public class EsitoWS implements Parcelable {

    @JsonProperty("codice")
    private String codice;
    // Declared as Object, so Jackson binds whatever JSON type appears: a String, a number, a
    // Boolean, a Map, a List or null. Callers must check the runtime type before casting.
    @JsonProperty("descrizione")
    private Object descrizione;
    @JsonProperty("messaggio")
    private Object messaggio;
    @JsonProperty("esito")
    private Boolean esito;
    @JsonProperty("avvertenza")
    private Boolean avvertenza;

    /**
     *
     * @return
     *     The codice
     */
    @JsonProperty("codice")
    public String getCodice() {
        return codice;
    }

    /**
     *
     * @param codice
     *     The codice
     */
    @JsonProperty("codice")
    public void setCodice(String codice) {
        this.codice = codice;
    }

    /**
     *
     * @return
     *     The descrizione
     */
    @JsonProperty("descrizione")
    public Object getDescrizione() {
        return descrizione;
    }

    /**
     *
     * @param descrizione
     *     The descrizione
     */
    @JsonProperty("descrizione")
    public void setDescrizione(Object descrizione) {
        this.descrizione = descrizione;
    }

    /**
     *
     * @return
     *     The messaggio
     */
    @JsonProperty("messaggio")
    public Object getMessaggio() {
        return messaggio;
    }

    /**
     *
     * @param messaggio
     *     The messaggio
     */
    @JsonProperty("messaggio")
    public void setMessaggio(Object messaggio) {
        this.messaggio = messaggio;
    }

    /**
     *
     * @return
     *     The esito
     */
    @JsonProperty("esito")
    public Boolean getEsito() {
        return esito;
    }

    /**
     *
     * @param esito
     *     The esito
     */
    @JsonProperty("esito")
    public void setEsito(Boolean esito) {
        this.esito = esito;
    }

    /**
     *
     * @return
     *     The avvertenza
     */
    @JsonProperty("avvertenza")
    public Boolean getAvvertenza() {
        return avvertenza;
    }

    /**
     *
     * @param avvertenza
     *     The avvertenza
     */
    @JsonProperty("avvertenza")
    public void setAvvertenza(Boolean avvertenza) {
        this.avvertenza = avvertenza;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // codice is also written with writeValue rather than writeString, so the reader must use
        // readValue and the same order.
        dest.writeValue(codice);
        dest.writeValue(descrizione);
        dest.writeValue(messaggio);
        dest.writeValue(esito);
        dest.writeValue(avvertenza);
    }

    public EsitoWS() {
    }

    // Private, so it is reachable only through CREATOR. Each cast assumes the value at that
    // position was written by the matching writeValue call.
    private EsitoWS(Parcel in) {
        this.codice = ((String) in.readValue((String.class.getClassLoader())));
        this.descrizione = in.readValue((Object.class.getClassLoader()));
        this.messaggio = in.readValue((Object.class.getClassLoader()));
        this.esito = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.avvertenza = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
    }

    // Android rebuilds EsitoWS instances and arrays from a Parcel through this CREATOR.
    public static final Parcelable.Creator<EsitoWS> CREATOR = new Parcelable.Creator<EsitoWS>() {
        @Override
        public EsitoWS createFromParcel(Parcel source) {
            return new EsitoWS(source);
        }

        @Override
        public EsitoWS[] newArray(int size) {
            return new EsitoWS[size];
        }
    };
}
