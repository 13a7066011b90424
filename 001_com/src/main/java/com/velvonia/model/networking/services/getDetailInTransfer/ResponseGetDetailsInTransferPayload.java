/*
 * Holds the detail payload of a transfer as it comes back from a JSON service, and carries it
 * between Android components. Jackson builds the object through the no-argument constructor and
 * the annotated setters, skips unknown keys, and writes it back with null fields left out and keys
 * in the annotated order. For Android, writeToParcel flattens every field into a Parcel, and the
 * Parcel constructor, reached through CREATOR, reads them back in exactly the same sequence. The
 * nested Ordinante and Beneficiario values go through writeParcelable, so both types must
 * implement Parcelable; DettaglioSpese elements go through writeList.
 */
package com.velvonia.model.networking.services.getDetailInTransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getDetailTransfer.Beneficiario;
import com.velvonia.model.networking.services.getDetailsRevocable.ResponseDetailPayload;

import java.util.ArrayList;

/**
 * NON_NULL makes Jackson leave out any property whose value is null when serializing. For example,
 * a fresh instance with only setImporto(5.0) called serializes to importo plus dettaglioSpese as
 * an empty array, because that list starts non-null. ignoreUnknown lets extra keys in the response
 * be skipped instead of failing the parse. The order list fixes the key order of the output, and
 * the Parcel code follows this same order rather than the order in which the fields are declared.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({"flagOnUs",
        "ordinante",
        "beneficiario",
        "descrizioneTipoSpese",
        "codiceTipoSpese",
        "importoSpese",
        "cambioEuroDivisaContoAddebito",
        "descrizioneCausaleValutaria",
        "dataOperazione",
        "codiceOperazione",
        "codiceDivisa",
        "dataValutaOrdinante",
        "tipoPortafoglio",
        "importoTotale",
        "cambio",
        "codiceCanale",
        "dataRevocabilita",
        "numeroSchedario",
        "flagAmbito",
        "dettaglioSpese",
        "controvaloreInEuro",
        "codiceDivisaContoAddebito",
        "dataCutOff",
        "importo",
        "numeroOperazione",
        "controvaloreInDivisaAddebito",
        "codiceFilialePortafoglio",
        "causaleBonifico",
        "codiceRisorsa",
        "coIntestatarioOrdinante",
        "dataValutaBancaBenef",
        "filialeInserimento",
        "descAnagBenA",
        "descAnagBenB",
        "descAnagBenC",
        "descAnagBenD",
        "descBancaBenA",
        "descBancaBenB",
        "descBancaBenC",
        "descBancaBenD"
})
public class ResponseGetDetailsInTransferPayload implements ResponseDetailPayload {

    // The only field with an initial value, so a new instance never starts with a null list here.
    // setDettaglioSpese and the Parcel constructor replace the list object instead of adding to
    // it. It is declared first but sits twentieth in both the JSON order and the Parcel layout.
    @JsonProperty("dettaglioSpese")
    private ArrayList<DettaglioSpese> dettaglioSpese = new ArrayList<>();
    // Boxed so that a key missing from the JSON stays null and is then dropped on output by
    // NON_NULL. writeValue also keeps that null across a Parcel.
    @JsonProperty("flagOnUs")
    private Boolean flagOnUs;
    // Written with writeParcelable. A null reference is stored as a null marker and read back as
    // null.
    @JsonProperty("ordinante")
    private Ordinante ordinante;
    // Beneficiario comes from the getDetailTransfer package. Any change to its own parcel layout
    // therefore changes the bytes this payload writes too.
    @JsonProperty("beneficiario")
    private Beneficiario beneficiario;
    @JsonProperty("descrizioneTipoSpese")
    private String descrizioneTipoSpese;
    @JsonProperty("codiceTipoSpese")
    private String codiceTipoSpese;
    // Amounts are Double, so a JSON integer such as 12 is read as 12.0 and written back as 12.0.
    @JsonProperty("importoSpese")
    private Double importoSpese;
    @JsonProperty("cambioEuroDivisaContoAddebito")
    private Double cambioEuroDivisaContoAddebito;
    @JsonProperty("descrizioneCausaleValutaria")
    private String descrizioneCausaleValutaria;
    // dataOperazione and the other data* fields are plain Long values. Jackson reads them as JSON
    // integers, and this class converts none of them.
    @JsonProperty("dataOperazione")
    private Long dataOperazione;
    @JsonProperty("codiceOperazione")
    private String codiceOperazione;
    @JsonProperty("codiceDivisa")
    private String codiceDivisa;
    @JsonProperty("dataValutaOrdinante")
    private Long dataValutaOrdinante;
    @JsonProperty("tipoPortafoglio")
    private String tipoPortafoglio;
    // importoTotale, importo and importoSpese are each stored exactly as received. No relation
    // between them is computed or checked in this class.
    @JsonProperty("importoTotale")
    private Double importoTotale;
    @JsonProperty("cambio")
    private Double cambio;
    @JsonProperty("codiceCanale")
    private String codiceCanale;
    @JsonProperty("dataRevocabilita")
    private Long dataRevocabilita;
    @JsonProperty("numeroSchedario")
    private String numeroSchedario;
    @JsonProperty("flagAmbito")
    private String flagAmbito;
    @JsonProperty("controvaloreInEuro")
    private Double controvaloreInEuro;
    @JsonProperty("codiceDivisaContoAddebito")
    private String codiceDivisaContoAddebito;
    @JsonProperty("dataCutOff")
    private Long dataCutOff;
    @JsonProperty("importo")
    private Double importo;
    // The only Integer field. A JSON number outside the int range makes Jackson fail the parse
    // instead of truncating the value.
    @JsonProperty("numeroOperazione")
    private Integer numeroOperazione;
    @JsonProperty("controvaloreInDivisaAddebito")
    private Double controvaloreInDivisaAddebito;
    @JsonProperty("codiceFilialePortafoglio")
    private String codiceFilialePortafoglio;
    @JsonProperty("causaleBonifico")
    private String causaleBonifico;
    @JsonProperty("codiceRisorsa")
    private String codiceRisorsa;
    @JsonProperty("coIntestatarioOrdinante")
    private String coIntestatarioOrdinante;
    @JsonProperty("dataValutaBancaBenef")
    private Long dataValutaBancaBenef;
    @JsonProperty("filialeInserimento")
    private String filialeInserimento;
    // descAnagBenA to D and descBancaBenA to D are four string slots each, parceled in A to D
    // order. Any added slot needs a line at the same position in both the Parcel constructor and
    // writeToParcel.
    @JsonProperty("descAnagBenA")
    private String descAnagBenA;
    @JsonProperty("descAnagBenB")
    private String descAnagBenB;
    @JsonProperty("descAnagBenC")
    private String descAnagBenC;
    @JsonProperty("descAnagBenD")
    private String descAnagBenD;
    @JsonProperty("descBancaBenA")
    private String descBancaBenA;
    @JsonProperty("descBancaBenB")
    private String descBancaBenB;
    @JsonProperty("descBancaBenC")
    private String descBancaBenC;
    @JsonProperty("descBancaBenD")
    private String descBancaBenD;

    // Android looks up this static field by name to rebuild instances from a Parcel.
    // createFromParcel defers to the protected constructor. newArray only allocates an array of
    // the requested size, with every element null.
    public static final Parcelable.Creator<ResponseGetDetailsInTransferPayload> CREATOR = new Parcelable.Creator<ResponseGetDetailsInTransferPayload>() {
        @Override
        public ResponseGetDetailsInTransferPayload createFromParcel(Parcel in) {
            return new ResponseGetDetailsInTransferPayload(in);
        }

        @Override
        public ResponseGetDetailsInTransferPayload[] newArray(int size) {
            return new ResponseGetDetailsInTransferPayload[size];
        }
    };

    // Jackson needs this constructor: it creates the object empty and then fills it through the
    // setters. Every field starts null except dettaglioSpese.
    public ResponseGetDetailsInTransferPayload() {
    }


    // Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
    // names, so swapping two lines here, or adding a field to only one side, shifts every later
    // read onto the wrong bytes. Each cast on readValue holds only while the writer used the same
    // boxed type for that slot.
    protected ResponseGetDetailsInTransferPayload(Parcel in) {
        // readValue returns null when null was written, so a missing flag comes back as null, not
        // false.
        flagOnUs = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // The class loader of Ordinante lets the Parcel resolve the concrete Parcelable class
        // recorded in the stream.
        ordinante = in.readParcelable(Ordinante.class.getClassLoader());
        beneficiario = in.readParcelable(Beneficiario.class.getClassLoader());
        descrizioneTipoSpese = in.readString();
        codiceTipoSpese = in.readString();
        importoSpese = (Double) in.readValue(Double.class.getClassLoader());
        cambioEuroDivisaContoAddebito = (Double) in.readValue(Double.class.getClassLoader());
        descrizioneCausaleValutaria = in.readString();
        dataOperazione = (Long) in.readValue(Long.class.getClassLoader());
        codiceOperazione = in.readString();
        codiceDivisa = in.readString();
        dataValutaOrdinante = (Long) in.readValue(Long.class.getClassLoader());
        tipoPortafoglio = in.readString();
        importoTotale = (Double) in.readValue(Double.class.getClassLoader());
        cambio = (Double) in.readValue(Double.class.getClassLoader());
        codiceCanale = in.readString();
        dataRevocabilita = (Long) in.readValue(Long.class.getClassLoader());
        numeroSchedario = in.readString();
        flagAmbito = in.readString();
        // readList appends into the list it is given instead of creating one, so a fresh list is
        // made first. Elements are resolved with the class loader of DettaglioSpese.
        dettaglioSpese = new ArrayList<>();
        in.readList(dettaglioSpese, DettaglioSpese.class.getClassLoader());
        controvaloreInEuro = (Double) in.readValue(Double.class.getClassLoader());
        codiceDivisaContoAddebito = in.readString();
        dataCutOff = (Long) in.readValue(Long.class.getClassLoader());
        importo = (Double) in.readValue(Double.class.getClassLoader());
        // The cast matches the Integer that writeValue stored for numeroOperazione; changing the
        // field type means changing this cast too.
        numeroOperazione = (Integer) in.readValue(Integer.class.getClassLoader());
        controvaloreInDivisaAddebito = (Double) in.readValue(Double.class.getClassLoader());
        codiceFilialePortafoglio = in.readString();
        causaleBonifico = in.readString();
        codiceRisorsa = in.readString();
        coIntestatarioOrdinante = in.readString();
        dataValutaBancaBenef = (Long) in.readValue(Long.class.getClassLoader());
        filialeInserimento = in.readString();
        descAnagBenA = in.readString();
        descAnagBenB = in.readString();
        descAnagBenC = in.readString();
        descAnagBenD = in.readString();
        descBancaBenA = in.readString();
        descBancaBenB = in.readString();
        descBancaBenC = in.readString();
        descBancaBenD = in.readString();
    }

    // Returns null when the key was absent from the JSON, so callers that unbox the result must
    // check for null first.
    @JsonProperty("flagOnUs")
    public Boolean getFlagOnUs() {
        return flagOnUs;
    }

    // Stores the value without validation. Passing null removes the key from JSON output.
    @JsonProperty("flagOnUs")
    public void setFlagOnUs(Boolean flagOnUs) {
        this.flagOnUs = flagOnUs;
    }

    @JsonProperty("ordinante")
    public Ordinante getOrdinante() {
        return ordinante;
    }

    @JsonProperty("ordinante")
    public void setOrdinante(Ordinante ordinante) {
        this.ordinante = ordinante;
    }

    @JsonProperty("beneficiario")
    public Beneficiario getBeneficiario() {
        return beneficiario;
    }

    @JsonProperty("beneficiario")
    public void setBeneficiario(Beneficiario beneficiario) {
        this.beneficiario = beneficiario;
    }

    @JsonProperty("descrizioneTipoSpese")
    public String getDescrizioneTipoSpese() {
        return descrizioneTipoSpese;
    }

    @JsonProperty("descrizioneTipoSpese")
    public void setDescrizioneTipoSpese(String descrizioneTipoSpese) {
        this.descrizioneTipoSpese = descrizioneTipoSpese;
    }

    @JsonProperty("codiceTipoSpese")
    public String getCodiceTipoSpese() {
        return codiceTipoSpese;
    }

    @JsonProperty("codiceTipoSpese")
    public void setCodiceTipoSpese(String codiceTipoSpese) {
        this.codiceTipoSpese = codiceTipoSpese;
    }

    @JsonProperty("importoSpese")
    public Double getImportoSpese() {
        return importoSpese;
    }

    @JsonProperty("importoSpese")
    public void setImportoSpese(Double importoSpese) {
        this.importoSpese = importoSpese;
    }

    @JsonProperty("cambioEuroDivisaContoAddebito")
    public Double getCambioEuroDivisaContoAddebito() {
        return cambioEuroDivisaContoAddebito;
    }

    @JsonProperty("cambioEuroDivisaContoAddebito")
    public void setCambioEuroDivisaContoAddebito(Double cambioEuroDivisaContoAddebito) {
        this.cambioEuroDivisaContoAddebito = cambioEuroDivisaContoAddebito;
    }

    @JsonProperty("descrizioneCausaleValutaria")
    public String getDescrizioneCausaleValutaria() {
        return descrizioneCausaleValutaria;
    }

    @JsonProperty("descrizioneCausaleValutaria")
    public void setDescrizioneCausaleValutaria(String descrizioneCausaleValutaria) {
        this.descrizioneCausaleValutaria = descrizioneCausaleValutaria;
    }

    // The raw Long exactly as received; any formatting is left to callers.
    @JsonProperty("dataOperazione")
    public Long getDataOperazione() {
        return dataOperazione;
    }

    @JsonProperty("dataOperazione")
    public void setDataOperazione(Long dataOperazione) {
        this.dataOperazione = dataOperazione;
    }

    @JsonProperty("codiceOperazione")
    public String getCodiceOperazione() {
        return codiceOperazione;
    }

    @JsonProperty("codiceOperazione")
    public void setCodiceOperazione(String codiceOperazione) {
        this.codiceOperazione = codiceOperazione;
    }

    @JsonProperty("codiceDivisa")
    public String getCodiceDivisa() {
        return codiceDivisa;
    }

    @JsonProperty("codiceDivisa")
    public void setCodiceDivisa(String codiceDivisa) {
        this.codiceDivisa = codiceDivisa;
    }

    @JsonProperty("dataValutaOrdinante")
    public Long getDataValutaOrdinante() {
        return dataValutaOrdinante;
    }

    @JsonProperty("dataValutaOrdinante")
    public void setDataValutaOrdinante(Long dataValutaOrdinante) {
        this.dataValutaOrdinante = dataValutaOrdinante;
    }

    @JsonProperty("tipoPortafoglio")
    public String getTipoPortafoglio() {
        return tipoPortafoglio;
    }

    @JsonProperty("tipoPortafoglio")
    public void setTipoPortafoglio(String tipoPortafoglio) {
        this.tipoPortafoglio = tipoPortafoglio;
    }

    @JsonProperty("importoTotale")
    public Double getImportoTotale() {
        return importoTotale;
    }

    // Overwrites the total directly. Neither importo nor importoSpese is adjusted to match.
    @JsonProperty("importoTotale")
    public void setImportoTotale(Double importoTotale) {
        this.importoTotale = importoTotale;
    }

    @JsonProperty("cambio")
    public Double getCambio() {
        return cambio;
    }

    @JsonProperty("cambio")
    public void setCambio(Double cambio) {
        this.cambio = cambio;
    }

    @JsonProperty("codiceCanale")
    public String getCodiceCanale() {
        return codiceCanale;
    }

    @JsonProperty("codiceCanale")
    public void setCodiceCanale(String codiceCanale) {
        this.codiceCanale = codiceCanale;
    }

    @JsonProperty("dataRevocabilita")
    public Long getDataRevocabilita() {
        return dataRevocabilita;
    }

    @JsonProperty("dataRevocabilita")
    public void setDataRevocabilita(Long dataRevocabilita) {
        this.dataRevocabilita = dataRevocabilita;
    }

    @JsonProperty("numeroSchedario")
    public String getNumeroSchedario() {
        return numeroSchedario;
    }

    @JsonProperty("numeroSchedario")
    public void setNumeroSchedario(String numeroSchedario) {
        this.numeroSchedario = numeroSchedario;
    }

    @JsonProperty("flagAmbito")
    public String getFlagAmbito() {
        return flagAmbito;
    }

    @JsonProperty("flagAmbito")
    public void setFlagAmbito(String flagAmbito) {
        this.flagAmbito = flagAmbito;
    }

    // Returns the stored list itself, not a copy. Changes made by the caller show up in this
    // payload, in later JSON output and in any later writeToParcel.
    @JsonProperty("dettaglioSpese")
    public ArrayList<DettaglioSpese> getDettaglioSpese() {
        return dettaglioSpese;
    }

    // Accepts null. Jackson then leaves the key out of its output, and writeList stores a
    // null-list marker in place of the elements.
    @JsonProperty("dettaglioSpese")
    public void setDettaglioSpese(ArrayList<DettaglioSpese> dettaglioSpese) {
        this.dettaglioSpese = dettaglioSpese;
    }

    @JsonProperty("controvaloreInEuro")
    public Double getControvaloreInEuro() {
        return controvaloreInEuro;
    }

    @JsonProperty("controvaloreInEuro")
    public void setControvaloreInEuro(Double controvaloreInEuro) {
        this.controvaloreInEuro = controvaloreInEuro;
    }

    @JsonProperty("codiceDivisaContoAddebito")
    public String getCodiceDivisaContoAddebito() {
        return codiceDivisaContoAddebito;
    }

    @JsonProperty("codiceDivisaContoAddebito")
    public void setCodiceDivisaContoAddebito(String codiceDivisaContoAddebito) {
        this.codiceDivisaContoAddebito = codiceDivisaContoAddebito;
    }

    @JsonProperty("dataCutOff")
    public Long getDataCutOff() {
        return dataCutOff;
    }

    @JsonProperty("dataCutOff")
    public void setDataCutOff(Long dataCutOff) {
        this.dataCutOff = dataCutOff;
    }

    @JsonProperty("importo")
    public Double getImporto() {
        return importo;
    }

    @JsonProperty("importo")
    public void setImporto(Double importo) {
        this.importo = importo;
    }

    @JsonProperty("numeroOperazione")
    public Integer getNumeroOperazione() {
        return numeroOperazione;
    }

    // A plain assignment. Range limits apply only when Jackson parses JSON, not to values passed
    // in here.
    @JsonProperty("numeroOperazione")
    public void setNumeroOperazione(Integer numeroOperazione) {
        this.numeroOperazione = numeroOperazione;
    }

    @JsonProperty("controvaloreInDivisaAddebito")
    public Double getControvaloreInDivisaAddebito() {
        return controvaloreInDivisaAddebito;
    }

    @JsonProperty("controvaloreInDivisaAddebito")
    public void setControvaloreInDivisaAddebito(Double controvaloreInDivisaAddebito) {
        this.controvaloreInDivisaAddebito = controvaloreInDivisaAddebito;
    }

    @JsonProperty("codiceFilialePortafoglio")
    public String getCodiceFilialePortafoglio() {
        return codiceFilialePortafoglio;
    }

    @JsonProperty("codiceFilialePortafoglio")
    public void setCodiceFilialePortafoglio(String codiceFilialePortafoglio) {
        this.codiceFilialePortafoglio = codiceFilialePortafoglio;
    }

    @JsonProperty("causaleBonifico")
    public String getCausaleBonifico() {
        return causaleBonifico;
    }

    @JsonProperty("causaleBonifico")
    public void setCausaleBonifico(String causaleBonifico) {
        this.causaleBonifico = causaleBonifico;
    }

    @JsonProperty("codiceRisorsa")
    public String getCodiceRisorsa() {
        return codiceRisorsa;
    }

    @JsonProperty("codiceRisorsa")
    public void setCodiceRisorsa(String codiceRisorsa) {
        this.codiceRisorsa = codiceRisorsa;
    }

    @JsonProperty("coIntestatarioOrdinante")
    public String getCoIntestatarioOrdinante() {
        return coIntestatarioOrdinante;
    }

    @JsonProperty("coIntestatarioOrdinante")
    public void setCoIntestatarioOrdinante(String coIntestatarioOrdinante) {
        this.coIntestatarioOrdinante = coIntestatarioOrdinante;
    }

    @JsonProperty("dataValutaBancaBenef")
    public Long getDataValutaBancaBenef() {
        return dataValutaBancaBenef;
    }

    @JsonProperty("dataValutaBancaBenef")
    public void setDataValutaBancaBenef(Long dataValutaBancaBenef) {
        this.dataValutaBancaBenef = dataValutaBancaBenef;
    }

    @JsonProperty("filialeInserimento")
    public String getFilialeInserimento() {
        return filialeInserimento;
    }

    @JsonProperty("filialeInserimento")
    public void setFilialeInserimento(String filialeInserimento) {
        this.filialeInserimento = filialeInserimento;
    }

    // Like every getter here, this returns the field as stored, null included, with no trimming or
    // fallback between the four slots.
    @JsonProperty("descAnagBenA")
    public String getDescAnagBenA() {
        return descAnagBenA;
    }

    @JsonProperty("descAnagBenA")
    public void setDescAnagBenA(String descAnagBenA) {
        this.descAnagBenA = descAnagBenA;
    }

    @JsonProperty("descAnagBenB")
    public String getDescAnagBenB() {
        return descAnagBenB;
    }

    @JsonProperty("descAnagBenB")
    public void setDescAnagBenB(String descAnagBenB) {
        this.descAnagBenB = descAnagBenB;
    }

    @JsonProperty("descAnagBenC")
    public String getDescAnagBenC() {
        return descAnagBenC;
    }

    @JsonProperty("descAnagBenC")
    public void setDescAnagBenC(String descAnagBenC) {
        this.descAnagBenC = descAnagBenC;
    }

    @JsonProperty("descAnagBenD")
    public String getDescAnagBenD() {
        return descAnagBenD;
    }

    @JsonProperty("descAnagBenD")
    public void setDescAnagBenD(String descAnagBenD) {
        this.descAnagBenD = descAnagBenD;
    }

    @JsonProperty("descBancaBenA")
    public String getDescBancaBenA() {
        return descBancaBenA;
    }

    @JsonProperty("descBancaBenA")
    public void setDescBancaBenA(String descBancaBenA) {
        this.descBancaBenA = descBancaBenA;
    }

    @JsonProperty("descBancaBenB")
    public String getDescBancaBenB() {
        return descBancaBenB;
    }

    @JsonProperty("descBancaBenB")
    public void setDescBancaBenB(String descBancaBenB) {
        this.descBancaBenB = descBancaBenB;
    }

    @JsonProperty("descBancaBenC")
    public String getDescBancaBenC() {
        return descBancaBenC;
    }

    @JsonProperty("descBancaBenC")
    public void setDescBancaBenC(String descBancaBenC) {
        this.descBancaBenC = descBancaBenC;
    }

    @JsonProperty("descBancaBenD")
    public String getDescBancaBenD() {
        return descBancaBenD;
    }

    // Jackson calls this setter for the descBancaBenD key, as it does for each annotated setter
    // and its key.
    @JsonProperty("descBancaBenD")
    public void setDescBancaBenD(String descBancaBenD) {
        this.descBancaBenD = descBancaBenD;
    }

    // Returns 0 because no field holds a file descriptor, and that is the only case the
    // CONTENTS_FILE_DESCRIPTOR bit covers.
    @Override
    public int describeContents() {
        return 0;
    }

    // The order below is the parcel format and must match the Parcel constructor line for line.
    // Boxed numbers and the Boolean go through writeValue, which writes a type tag before the
    // value so that null survives the round trip. Strings use writeString, which also keeps null.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(flagOnUs);
        // The incoming flags are passed on so that the nested parcelables write under the same
        // context as this object.
        dest.writeParcelable(ordinante, flags);
        dest.writeParcelable(beneficiario, flags);
        dest.writeString(descrizioneTipoSpese);
        dest.writeString(codiceTipoSpese);
        dest.writeValue(importoSpese);
        dest.writeValue(cambioEuroDivisaContoAddebito);
        dest.writeString(descrizioneCausaleValutaria);
        dest.writeValue(dataOperazione);
        dest.writeString(codiceOperazione);
        dest.writeString(codiceDivisa);
        dest.writeValue(dataValutaOrdinante);
        dest.writeString(tipoPortafoglio);
        dest.writeValue(importoTotale);
        dest.writeValue(cambio);
        dest.writeString(codiceCanale);
        dest.writeValue(dataRevocabilita);
        dest.writeString(numeroSchedario);
        dest.writeString(flagAmbito);
        // Writes the element count, then each element through writeValue, so every DettaglioSpese
        // must be a type that Parcel can write. readList reads the count and then that many
        // elements.
        dest.writeList(dettaglioSpese);
        dest.writeValue(controvaloreInEuro);
        dest.writeString(codiceDivisaContoAddebito);
        dest.writeValue(dataCutOff);
        dest.writeValue(importo);
        // Written through writeValue like the other boxed numbers, so a null numeroOperazione is
        // read back as null and not as 0.
        dest.writeValue(numeroOperazione);
        dest.writeValue(controvaloreInDivisaAddebito);
        dest.writeString(codiceFilialePortafoglio);
        dest.writeString(causaleBonifico);
        dest.writeString(codiceRisorsa);
        dest.writeString(coIntestatarioOrdinante);
        dest.writeValue(dataValutaBancaBenef);
        dest.writeString(filialeInserimento);
        dest.writeString(descAnagBenA);
        dest.writeString(descAnagBenB);
        dest.writeString(descAnagBenC);
        dest.writeString(descAnagBenD);
        dest.writeString(descBancaBenA);
        dest.writeString(descBancaBenB);
        dest.writeString(descBancaBenC);
        // The last slot. A field appended after this line must also be read after descBancaBenD in
        // the Parcel constructor.
        dest.writeString(descBancaBenD);
    }
}
