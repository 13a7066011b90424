/*
 * Holds fourteen request values that Jackson writes and reads as one JSON object and that can also
 * be copied to and from an Android Parcel. Jackson maps each field by its @JsonProperty name,
 * writes the keys in the listed order and skips null strings. The Parcelable methods copy the same
 * fields positionally, so writeToParcel and the Parcel constructor must keep an identical
 * sequence. CREATOR is the entry point the framework uses to rebuild an instance from a Parcel.
 */
package com.velvonia.model.networking.services.ricaricaPrepagata;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL skips only null references; the three primitive float amounts are always written, as
 * 0.0 when never set. Keys come out in this listed order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idContatto",
        "codiceProdotto",
        "numeroCarta",
        "divisa",
        "importo",
        "importoCommissioni",
        "importoTotale",
        "idRapportoAddebito",
        "chiaveOperazioneConferma",
        "idRicarica",
        "divisaCommissioni",
        "OTS",
        "OTP",
        "idOp"
})
public class RequestEseguiCartaPrepagataPayload implements Parcelable {

    // Each field carries @JsonProperty, so Jackson can read and write it even though it is
    // private.
    @JsonProperty("idContatto")
    private String idContatto;
    @JsonProperty("codiceProdotto")
    private String codiceProdotto;
    @JsonProperty("numeroCarta")
    private String numeroCarta;
    @JsonProperty("divisa")
    private String divisa;
    // Primitive float, so it cannot be absent: an unset amount serializes as 0.0 rather than being
    // omitted. Float precision applies, e.g. 0.1f is stored as the nearest binary value.
    @JsonProperty("importo")
    private float importo;
    @JsonProperty("importoCommissioni")
    private float importoCommissioni;
    @JsonProperty("importoTotale")
    private float importoTotale;
    @JsonProperty("idRapportoAddebito")
    private String idRapportoAddebito;
    // The same JSON name is used by the chiaveOperazioneConferma field of
    // ResponseEseguiCartaPrepagataPayload.
    @JsonProperty("chiaveOperazioneConferma")
    private String chiaveOperazioneConferma;
    @JsonProperty("idRicarica")
    private String idRicarica;
    @JsonProperty("divisaCommissioni")
    private String divisaCommissioni;
    // The explicit annotation fixes the JSON name as uppercase OTS, rather than a name derived
    // from the getOTS and setOTS accessors.
    @JsonProperty("OTS")
    private String OTS;
    @JsonProperty("OTP")
    private String OTP;
    @JsonProperty("idOp")
    private String idOp;

    // This getter and its setter carry no annotation; the property is still named idContatto
    // through the annotated field and the matching bean name.
    public String getIdContatto() {
        return idContatto;
    }

    public void setIdContatto(String idContatto) {
        this.idContatto = idContatto;
    }

    /**
     * @return The codiceProdotto
     */
    @JsonProperty("codiceProdotto")
    public String getCodiceProdotto() {
        return codiceProdotto;
    }

    /**
     * @param codiceProdotto The codiceProdotto
     */
    @JsonProperty("codiceProdotto")
    public void setCodiceProdotto(String codiceProdotto) {
        this.codiceProdotto = codiceProdotto;
    }

    /**
     * @return The numeroCarta
     */
    @JsonProperty("numeroCarta")
    public String getNumeroCarta() {
        return numeroCarta;
    }

    /**
     * @param numeroCarta The numeroCarta
     */
    @JsonProperty("numeroCarta")
    public void setNumeroCarta(String numeroCarta) {
        this.numeroCarta = numeroCarta;
    }

    /**
     * @return The divisa
     */
    @JsonProperty("divisa")
    public String getDivisa() {
        return divisa;
    }

    /**
     * @param divisa The divisa
     */
    @JsonProperty("divisa")
    public void setDivisa(String divisa) {
        this.divisa = divisa;
    }

    /**
     * @return The importo
     */
    @JsonProperty("importo")
    public float getImporto() {
        return importo;
    }

    /**
     * @param importo The importo
     */
    @JsonProperty("importo")
    public void setImporto(float importo) {
        this.importo = importo;
    }

    /**
     * @return The importoCommissioni
     */
    @JsonProperty("importoCommissioni")
    public float getImportoCommissioni() {
        return importoCommissioni;
    }

    /**
     * @param importoCommissioni The importoCommissioni
     */
    @JsonProperty("importoCommissioni")
    public void setImportoCommissioni(float importoCommissioni) {
        this.importoCommissioni = importoCommissioni;
    }

    /**
     * @return The importoTotale
     */
    @JsonProperty("importoTotale")
    public float getImportoTotale() {
        return importoTotale;
    }

    /**
     * @param importoTotale The importoTotale
     */
    @JsonProperty("importoTotale")
    public void setImportoTotale(float importoTotale) {
        this.importoTotale = importoTotale;
    }

    /**
     * @return The idRapportoAddebito
     */
    @JsonProperty("idRapportoAddebito")
    public String getIdRapportoAddebito() {
        return idRapportoAddebito;
    }

    /**
     * @param idRapportoAddebito The idRapportoAddebito
     */
    @JsonProperty("idRapportoAddebito")
    public void setIdRapportoAddebito(String idRapportoAddebito) {
        this.idRapportoAddebito = idRapportoAddebito;
    }

    /**
     * @return The chiaveOperazioneConferma
     */
    @JsonProperty("chiaveOperazioneConferma")
    public String getChiaveOperazioneConferma() {
        return chiaveOperazioneConferma;
    }

    /**
     * @param chiaveOperazioneConferma The chiaveOperazioneConferma
     */
    @JsonProperty("chiaveOperazioneConferma")
    public void setChiaveOperazioneConferma(String chiaveOperazioneConferma) {
        this.chiaveOperazioneConferma = chiaveOperazioneConferma;
    }

    /**
     * @return The idRicarica
     */
    @JsonProperty("idRicarica")
    public String getIdRicarica() {
        return idRicarica;
    }

    /**
     * @param idRicarica The idRicarica
     */
    @JsonProperty("idRicarica")
    public void setIdRicarica(String idRicarica) {
        this.idRicarica = idRicarica;
    }

    /**
     * @return The divisaCommissioni
     */
    @JsonProperty("divisaCommissioni")
    public String getDivisaCommissioni() {
        return divisaCommissioni;
    }

    /**
     * @param divisaCommissioni The divisaCommissioni
     */
    @JsonProperty("divisaCommissioni")
    public void setDivisaCommissioni(String divisaCommissioni) {
        this.divisaCommissioni = divisaCommissioni;
    }

    /**
     * @return The OTS
     */
    @JsonProperty("OTS")
    public String getOTS() {
        return OTS;
    }

    /**
     * @param oTS The OTS
     */
    @JsonProperty("OTS")
    public void setOTS(String oTS) {
        this.OTS = oTS;
    }

    /**
     * @return The OTP
     */
    @JsonProperty("OTP")
    public String getOTP() {
        return OTP;
    }

    /**
     * @param oTP The OTP
     */
    @JsonProperty("OTP")
    public void setOTP(String oTP) {
        this.OTP = oTP;
    }

    /**
     * @return The idOp
     */
    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    /**
     * @param idOp The idOp
     */
    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    // Returns 0 because no file descriptors are written into the Parcel.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes the fields positionally, with no names, so this order must match the Parcel
    // constructor exactly; a new field has to go at the same position in both.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; writeString records the null and readString returns null for it.
        dest.writeString(this.idContatto);
        dest.writeString(this.codiceProdotto);
        dest.writeString(this.numeroCarta);
        dest.writeString(this.divisa);
        // writeFloat stores the raw primitive with no type marker, so the reader must call
        // readFloat at this same position.
        dest.writeFloat(this.importo);
        dest.writeFloat(this.importoCommissioni);
        dest.writeFloat(this.importoTotale);
        dest.writeString(this.idRapportoAddebito);
        dest.writeString(this.chiaveOperazioneConferma);
        dest.writeString(this.idRicarica);
        dest.writeString(this.divisaCommissioni);
        dest.writeString(this.OTS);
        dest.writeString(this.OTP);
        dest.writeString(this.idOp);
    }

    // Public no-argument constructor that Jackson uses to create the object before calling the
    // setters.
    public RequestEseguiCartaPrepagataPayload() {
    }

    // Reads the values back in the same sequence writeToParcel wrote them; a mismatch would shift
    // every later field, e.g. a string read where a float was written.
    protected RequestEseguiCartaPrepagataPayload(Parcel in) {
        this.idContatto = in.readString();
        this.codiceProdotto = in.readString();
        this.numeroCarta = in.readString();
        this.divisa = in.readString();
        this.importo = in.readFloat();
        this.importoCommissioni = in.readFloat();
        this.importoTotale = in.readFloat();
        this.idRapportoAddebito = in.readString();
        this.chiaveOperazioneConferma = in.readString();
        this.idRicarica = in.readString();
        this.divisaCommissioni = in.readString();
        this.OTS = in.readString();
        this.OTP = in.readString();
        this.idOp = in.readString();
    }

    // The Parcelable contract requires this public static CREATOR field; the framework looks it up
    // by name to rebuild instances.
    public static final Parcelable.Creator<RequestEseguiCartaPrepagataPayload> CREATOR = new Parcelable.Creator<RequestEseguiCartaPrepagataPayload>() {
        @Override
        public RequestEseguiCartaPrepagataPayload createFromParcel(Parcel source) {
            return new RequestEseguiCartaPrepagataPayload(source);
        }

        @Override
        public RequestEseguiCartaPrepagataPayload[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new RequestEseguiCartaPrepagataPayload[size];
        }
    };
}
