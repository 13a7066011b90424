package com.velvonia.model.networking.services.simulaRicaricaCellulare;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.listaTagli.BsHostCookie;
import com.velvonia.model.networking.services.listaTagli.Operatore;
import com.velvonia.model.networking.services.listaTagli.TaglioRicarica;

import java.util.ArrayList;

/**
 * A phone top-up: the operator, the number (prefix, number, full number and international prefix),
 * the contact it belongs to, the account charged, the amounts offered with the selected one, and
 * the operator's session cookie. Parcelable because the summary screen receives it; the operator
 * and the cookie travel as values, so they must be Parcelable or Serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "operatore",
        "prefissoInternazionale",
        "prefisso",
        "numero",
        "numeroCompleto",
        "idContatto",
        "idRapporto",
        "listaTagli",
        "bsHostCookie"
})
public class RequestSimulaRicaricaCellularePayload implements Parcelable {

    @JsonProperty("operatore")
    private Operatore operatore;

    @JsonProperty("prefissoInternazionale")
    private String prefissoInternazionale;

    @JsonProperty("prefisso")
    private String prefisso;

    @JsonProperty("numero")
    private String numero;

    @JsonProperty("numeroCompleto")
    private String numeroCompleto;

    @JsonProperty("idContatto")
    private String idContatto;

    @JsonProperty("idRapporto")
    private String idRapporto;

    @JsonProperty("listaTagli")
    private ArrayList<TaglioRicarica> listaTagli;

    @JsonProperty("bsHostCookie")
    private BsHostCookie bsHostCookie;

    public RequestSimulaRicaricaCellularePayload() {
    }

    @JsonProperty("operatore")
    public Operatore getOperatore() {
        return operatore;
    }

    @JsonProperty("operatore")
    public void setOperatore(Operatore operatore) {
        this.operatore = operatore;
    }

    @JsonProperty("prefissoInternazionale")
    public void setPrefissoInternazionale(String prefissoInternazionale) {
        this.prefissoInternazionale = prefissoInternazionale;
    }

    @JsonProperty("prefisso")
    public String getPrefisso() {
        return prefisso;
    }

    @JsonProperty("prefisso")
    public void setPrefisso(String prefisso) {
        this.prefisso = prefisso;
    }

    @JsonProperty("numero")
    public String getNumero() {
        return numero;
    }

    @JsonProperty("numero")
    public void setNumero(String numero) {
        this.numero = numero;
    }

    @JsonProperty("numeroCompleto")
    public String getNumeroCompleto() {
        return numeroCompleto;
    }

    @JsonProperty("numeroCompleto")
    public void setNumeroCompleto(String numeroCompleto) {
        this.numeroCompleto = numeroCompleto;
    }

    @JsonProperty("idContatto")
    public String getIdContatto() {
        return idContatto;
    }

    @JsonProperty("idContatto")
    public void setIdContatto(String idContatto) {
        this.idContatto = idContatto;
    }

    @JsonProperty("idRapporto")
    public String getIdRapporto() {
        return idRapporto;
    }

    @JsonProperty("idRapporto")
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    @JsonProperty("listaTagli")
    public ArrayList<TaglioRicarica> getListaTagli() {
        return listaTagli;
    }

    @JsonProperty("listaTagli")
    public void setListaTagli(ArrayList<TaglioRicarica> listaTagli) {
        this.listaTagli = listaTagli;
    }

    @JsonProperty("bsHostCookie")
    public BsHostCookie getBsHostCookie() {
        return bsHostCookie;
    }

    @JsonProperty("bsHostCookie")
    public void setBsHostCookie(BsHostCookie bsHostCookie) {
        this.bsHostCookie = bsHostCookie;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel order must match the Parcel constructor below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.operatore);
        dest.writeString(this.prefissoInternazionale);
        dest.writeString(this.prefisso);
        dest.writeString(this.numero);
        dest.writeString(this.numeroCompleto);
        dest.writeString(this.idContatto);
        dest.writeString(this.idRapporto);
        dest.writeTypedList(this.listaTagli);
        dest.writeValue(this.bsHostCookie);
    }

    protected RequestSimulaRicaricaCellularePayload(Parcel in) {
        this.operatore = (Operatore) in.readValue(Operatore.class.getClassLoader());
        this.prefissoInternazionale = in.readString();
        this.prefisso = in.readString();
        this.numero = in.readString();
        this.numeroCompleto = in.readString();
        this.idContatto = in.readString();
        this.idRapporto = in.readString();
        this.listaTagli = in.createTypedArrayList(TaglioRicarica.CREATOR);
        this.bsHostCookie = (BsHostCookie) in.readValue(BsHostCookie.class.getClassLoader());
    }

    public static final Creator<RequestSimulaRicaricaCellularePayload> CREATOR = new Creator<RequestSimulaRicaricaCellularePayload>() {
        @Override
        public RequestSimulaRicaricaCellularePayload createFromParcel(Parcel source) {
            return new RequestSimulaRicaricaCellularePayload(source);
        }

        @Override
        public RequestSimulaRicaricaCellularePayload[] newArray(int size) {
            return new RequestSimulaRicaricaCellularePayload[size];
        }
    };
}
