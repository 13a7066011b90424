package com.velvonia.model.networking.services.cbill.getlistabiller;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.common.Bolletta;

import java.math.BigDecimal;

/**
 * The Class Biller is class used in Biller binding
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Biller implements Parcelable {

    /*
    Campi richiesti
     */

    /**
     * Campo identificativo del biller
     */
    @JsonProperty("id")
    private String id;

    /**
     * Campo codice del biller
     */
    @JsonProperty("codice")
    private String codice;

    /**
     * Descrizione Azienda
     */
    @JsonProperty("descrizione")
    private String descrizione;

    /**
     * Descrizione Servizio
     */
    @JsonProperty("descrizioneServizio")
    private String descrizioneServizio;

    /**
     * Codice ABI di riferimento
     */
    @JsonProperty("abiRiferimento")
    private String abiRiferimento;

    /**
     * Commissioni da applicare per il beneficiario.
     */
    @JsonProperty("commissioniBanca")
    private BigDecimal commissioniBanca;

    /**
     * True se il biller è già attivato in scadenzario.
     */
    @JsonProperty("attivatoInScadenzario")
    private boolean attivatoInScadenzario;

    @JsonProperty("flagDbBillerISP")
    private boolean flagDbBillerISP;

    /**
     * Iban di accredito
     */
    @JsonProperty("ibanAccredito")
    private String ibanAccredito;

    /**
     * Se True il biller è attivabile in scadenzario
     */
    @JsonProperty("flagAttivabileInScadenzario")
    private boolean flagAttivabileInScadenzario;

    @JsonProperty("dataAdesione")
    private String dataAdesione;

    /*
    Campi aggiunti
     */

    /**
     * Campo aggiuntivo, senza annotazione JSON esplicita,
     * usato all'interno dell'applicazione
     */
    private String codiceIdentificativo;

    /**
     * Jackson and makeMock use the public no-argument constructor.
     */
    public Biller() {
    }

/* **************************************************** *
 *                 GETTERS & SETTERS 	                *
 * **************************************************** */

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCodice() {
        return codice;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public String getDescrizione() {
        // Only the read is trimmed. The stored value, and what goes into the parcel, keep the
        // original spaces. A description of only spaces therefore reads as empty.
        return descrizione == null ? descrizione : descrizione.trim();
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getDescrizioneServizio() {
        return descrizioneServizio;
    }

    public void setDescrizioneServizio(String descrizioneServizio) {
        this.descrizioneServizio = descrizioneServizio;
    }

    public String getAbiRiferimento() {
        return abiRiferimento;
    }

    public void setAbiRiferimento(String abiRiferimento) {
        this.abiRiferimento = abiRiferimento;
    }

    public BigDecimal getCommissioniBanca() {
        return commissioniBanca;
    }

    public void setCommissioniBanca(BigDecimal commissioniBanca) {
        this.commissioniBanca = commissioniBanca;
    }

    public boolean isAttivatoInScadenzario() {
        return attivatoInScadenzario;
    }

    public void setAttivatoInScadenzario(boolean attivatoInScadenzario) {
        this.attivatoInScadenzario = attivatoInScadenzario;
    }

    public boolean isFlagDbBillerISP() {
        return flagDbBillerISP;
    }

    public void setFlagDbBillerISP(boolean flagDbBillerISP) {
        this.flagDbBillerISP = flagDbBillerISP;
    }

    public String getIbanAccredito() {
        return ibanAccredito;
    }

    public void setIbanAccredito(String ibanAccredito) {
        this.ibanAccredito = ibanAccredito;
    }

    public boolean isFlagAttivabileInScadenzario() {
        return flagAttivabileInScadenzario;
    }

    public void setFlagAttivabileInScadenzario(boolean flagAttivabileInScadenzario) {
        this.flagAttivabileInScadenzario = flagAttivabileInScadenzario;
    }

    public String getDataAdesione() {
        return dataAdesione;
    }

    public void setDataAdesione(String dataAdesione) {
        this.dataAdesione = dataAdesione;
    }

    public String getCodiceIdentificativo() {
        return codiceIdentificativo;
    }

    public void setCodiceIdentificativo(String codiceIdentificativo) {
        this.codiceIdentificativo = codiceIdentificativo;
    }

/* **************************************************** *
 *                 HELPERS METHODS	                    *
 * **************************************************** */

    /**
     * Metodo di utility per la verifica eventuali errori
     * accedere a Bolletta.Biller
     *
     * @param pBolletta La bolletta da verificare
     * @return Vero se posso accedere a Bolletta.Biller
     */
    public static boolean isSafeAccess(final Bolletta pBolletta) {
        // pBolletta must not be null. The checks run in order, so getDescrizione and getCodice are
        // reached only once the biller is non-null. An empty description passes here.
        return
                pBolletta.getBiller() != null &&
                        pBolletta.getBiller().getDescrizione() != null &&
                        pBolletta.getBiller().getCodice() != null;
    }

    /**
     * Metodo di utility per la verifica eventuali errori
     * accedere a Bolletta.Biller con descrizione non vuota
     *
     * @param pBolletta La bolletta da verificare
     * @return Vero se posso accedere a Bolletta.Biller
     */
    public static boolean isSafeAccessWithDescription(final Bolletta pBolletta) {
        // The length is taken after trimming, so a description of only spaces fails this check
        // even though it passes isSafeAccess.
        return
                pBolletta.getBiller() != null &&
                        pBolletta.getBiller().getDescrizione() != null &&
                        pBolletta.getBiller().getDescrizione().length() > 0 &&
                        pBolletta.getBiller().getCodice() != null;
    }


    /**
     * Metodo di utility per la verifica eventuali errori
     * accedere a Bolletta.Biller, e solo al codice
     *
     * @param pBolletta La bolletta da verificare
     * @return Vero se posso accedere a Bolletta.Biller
     */
    public static boolean isSafeAccessOnlyCode(final Bolletta pBolletta) {
        // This lighter check is for callers that need only the code; the description may be null
        // here.
        return
                pBolletta.getBiller() != null &&
                        pBolletta.getBiller().getCodice() != null;
    }

/* **************************************************** *
 *                   PARCEL METHODS                     *
 * **************************************************** */

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel pDest, int flags) {
        // The write order must match the read order in Biller(Parcel), field for field. A new
        // field goes at the same position in both, or every later field is read wrongly.
        pDest.writeString(this.id);
        pDest.writeString(this.codice);
        pDest.writeString(this.descrizione);
        pDest.writeString(this.descrizioneServizio);
        pDest.writeString(this.abiRiferimento);
        // BigDecimal goes through writeSerializable because Parcel has no decimal type; a null
        // value comes back as null.
        pDest.writeSerializable(this.commissioniBanca);
        // Each flag takes one byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        pDest.writeByte(this.attivatoInScadenzario ? (byte) 1 : (byte) 0);
        pDest.writeByte(this.flagDbBillerISP ? (byte) 1 : (byte) 0);
        pDest.writeString(this.ibanAccredito);
        // This uses the same encoding as the other flags with the test inverted: false gives 0,
        // true gives 1.
        pDest.writeByte(!this.flagAttivabileInScadenzario ? (byte) 0 : (byte) 1);
        pDest.writeString(this.dataAdesione);
        // codiceIdentificativo has no @JsonProperty but is still carried in the parcel. It
        // survives when a Biller is passed between components.
        pDest.writeString(this.codiceIdentificativo);
    }

    protected Biller(Parcel pIn) {
        this.id = pIn.readString();
        this.codice = pIn.readString();
        this.descrizione = pIn.readString();
        this.descrizioneServizio = pIn.readString();
        this.abiRiferimento = pIn.readString();
        this.commissioniBanca = (BigDecimal) pIn.readSerializable();
        this.attivatoInScadenzario = pIn.readByte() != 0;
        this.flagDbBillerISP = pIn.readByte() != 0;
        this.ibanAccredito = pIn.readString();
        this.flagAttivabileInScadenzario = pIn.readByte() != 0;
        this.dataAdesione = pIn.readString();
        this.codiceIdentificativo = pIn.readString();
    }

    /**
     * Android needs this exact CREATOR field to rebuild Billers, and arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<Biller> CREATOR = new Parcelable.Creator<Biller>() {
        @Override
        public Biller createFromParcel(Parcel source) {
            return new Biller(source);
        }

        @Override
        public Biller[] newArray(int size) {
            return new Biller[size];
        }
    };

/* **************************************************** *
 *                   MOCK'N'DEMO METHODS                *
 * **************************************************** */

    public static class Mock extends Biller {

        /**
         * This placeholder has a non-empty description and code, so it passes isSafeAccess,
         * isSafeAccessWithDescription and isSafeAccessOnlyCode.
         */
        public Mock() {
            super();
            setDescrizione("Azienda non specificata");
            setCodice("non disponibile");
        }
    }

    /**
     * Metodo di utility per il settaggio del biller
     * nell'item, se necessario, a un codice tecnico
     *
     * @param pCode Il codice da applicare al Biller
     */
    public static Biller makeMock(final String pCode) {
        // Only the code and an empty description are set; every other field stays null or false.
        final Biller billerSelected = new Biller();
        billerSelected.setCodice(pCode);
        // An empty description is non-null with length 0. The result passes isSafeAccess but fails
        // isSafeAccessWithDescription.
        billerSelected.setDescrizione("");
        return billerSelected;
    }
}
